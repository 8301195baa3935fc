/*
 * STAND-IN for Oracle's JDBC driver, for tests and the sample programs only: Oracle cannot be had
 * here. It is not the real driver and is never part of the library jar.
 *
 * It accepts jdbc:oracle: URLs and hands each connection on to an in-memory H2 database in Oracle
 * mode, named after the URL's last part (jdbc:oracle:thin:@localhost:1521:IPRO uses the database
 * IPRO), whatever user and password it is given. On the first connection to a name it runs the SQL
 * script of that name (IPRO.sql) from the classpath, when there is one. An anonymous PL/SQL block
 * holding one call, such as "begin dbms_lock.sleep(4);end;", is run as a CALL, and
 * DBMS_LOCK.SLEEP(seconds) really sleeps.
 */
package oracle.jdbc.driver;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.ac.ebi.interpro.common.database.ProxyConnection;

public class OracleDriver implements Driver {

    static {
        // H2 reads this once, when it first loads: it lets H2 run Oracle's (+) outer joins.
        System.setProperty("h2.oldStyleOuterJoin", "true");
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Names of the databases already set up in this JVM.
     */
    private static Set started = new HashSet();

    private static final Pattern BLOCK = Pattern.compile("\\s*begin\\s+(.*?);?\\s*end\\s*;?\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith("jdbc:oracle:");
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        String name = url.substring(Math.max(url.lastIndexOf(':'), url.lastIndexOf('/')) + 1);
        Connection c = new org.h2.Driver().connect("jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1",
                new Properties());
        synchronized (started) {
            if (started.add(name)) {
                Statement s = c.createStatement();
                s.execute("CREATE SCHEMA IF NOT EXISTS DBMS_LOCK");
                s.execute("CREATE ALIAS IF NOT EXISTS DBMS_LOCK.SLEEP FOR \"oracle.jdbc.driver.OracleDriver.sleep\"");
                if (OracleDriver.class.getClassLoader().getResource(name + ".sql") != null) {
                    s.execute("RUNSCRIPT FROM 'classpath:/" + name + ".sql'");
                }
                s.close();
            }
        }
        return new OracleConnection(c);
    }

    /**
     * DBMS_LOCK.SLEEP
     */
    public static void sleep(int seconds) throws InterruptedException {
        Thread.sleep(seconds * 1000L);
    }

    /**
     * Turns an anonymous block holding one call into a CALL; other SQL is left alone.
     */
    static String translate(String sql) {
        Matcher m = BLOCK.matcher(sql);
        return m.matches() ? "CALL " + m.group(1) : sql;
    }

    static class OracleConnection extends ProxyConnection {
        OracleConnection(Connection c) {
            super(c);
        }

        public PreparedStatement prepareStatement(String sql) throws SQLException {
            return super.prepareStatement(translate(sql));
        }

        public CallableStatement prepareCall(String sql) throws SQLException {
            return super.prepareCall(translate(sql));
        }
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
