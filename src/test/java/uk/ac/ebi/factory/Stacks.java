package uk.ac.ebi.factory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import uk.ac.ebi.factory.implementation.DefaultFactoryBag;

/**
 * Test helper: factory stacks configured from XML, and statements run on the sample database
 * through the Oracle stand-in.
 */
public class Stacks {

    public static final String URL = "jdbc:oracle:thin:@localhost:1521:IPRO";

    /**
     * The sample configuration that SampleEBIOracleGO reads.
     */
    public static FactoryBag sample() throws FactoryConfigurationException {
        FactoryBag bag = new DefaultFactoryBag();
        DefaultFactoryBag.configure(Stacks.class.getClassLoader().getResource("uk/ac/ebi/ego/examples/sample-config.xml"), bag);
        return bag;
    }

    /**
     * A configuration holding the factoryconfig block "oracle" for the sample database, then the
     * given XML.
     */
    public static FactoryBag configure(String xml) throws FactoryConfigurationException, IOException {
        File f = File.createTempFile("factory-config", ".xml");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write("<factories><factoryconfig name=\"oracle\">"
                + "<factoryparameter name=\"driver\">oracle.jdbc.driver.OracleDriver</factoryparameter>"
                + "<factoryparameter name=\"url\">" + URL + "</factoryparameter>"
                + "<factoryparameter name=\"user\">u</factoryparameter><factoryparameter name=\"pass\">p</factoryparameter>"
                + "</factoryconfig>" + xml + "</factories>");
        w.close();
        FactoryBag bag = new DefaultFactoryBag();
        DefaultFactoryBag.configure(f.toURI().toURL(), bag);
        return bag;
    }

    /**
     * Runs an update on the sample database, as another client would.
     */
    public static void update(String sql) throws Exception {
        Class.forName("oracle.jdbc.driver.OracleDriver");
        Connection c = DriverManager.getConnection(URL, "u", "p");
        Statement s = c.createStatement();
        s.executeUpdate(sql);
        s.close();
        c.close();
    }
}
