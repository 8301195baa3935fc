/*
 * Exercises PoolDataSource in two ways. run1 wraps a stub data source whose connections print
 * their id on rollback and close, and whose queries return a fixed number of rows. run2 wraps a
 * DriverDataSource for a live database, sets a test query, runs a blocking statement on one
 * connection and prints elapsed times. In both, start is called before any connection is requested
 * and shutdown comes last.
 */
package uk.ac.ebi.interpro.common.database.test;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

import uk.ac.ebi.interpro.common.database.DriverDataSource;
import uk.ac.ebi.interpro.common.database.PoolDataSource;
import uk.ac.ebi.interpro.common.database.ProxyConnection;
import uk.ac.ebi.interpro.common.database.ProxyPreparedStatement;
import uk.ac.ebi.interpro.common.database.ProxyResultSet;

public class Test
{

    /**
     * Result set with a null delegate that only answers next() itself, taking its row limit from
     * the connection that created it.
     */
    class DummyResultSet extends ProxyResultSet
    {
        int count = 0;
        private DummyConnection dc;

        public DummyResultSet(DummyConnection dc)
        {
            super(null);
            this.dc = dc;
        }

        /**
         * With rows = 1, the first call raises count to 1 and returns true, and the second raises
         * it to 2 and returns false.
         */
        public boolean next() throws SQLException
        {
            count++;
            return (count <= dc.rows);
        }
    }

    ;

    /**
     * Statement stub whose executeQuery returns a new DummyResultSet tied to the same connection,
     * so the row count comes from that connection.
     */
    class DummyPreparedStatement extends ProxyPreparedStatement
    {
        private DummyConnection dc;

        public DummyPreparedStatement(DummyConnection dc)
        {
            super(null);
            this.dc = dc;
        }

        public ResultSet executeQuery() throws SQLException
        {
            return new DummyResultSet(dc);
        }

    }

    ;

    /**
     * Counter shared by every DummyConnection made from this Test instance; each new connection
     * takes the current value and then increments it, giving ids C0, C1, C2 in creation order.
     */
    int code = 0;

    /**
     * Connection stub over a null delegate; rollback and close only print the id, so the pool's
     * handling of each connection shows on the console.
     */
    class DummyConnection extends ProxyConnection
    {
        int rows           = 1;
        String id = "C" + (code++);

        public void rollback() throws SQLException
        {
            System.out.println("Rollback " + id);
        }

        public void close() throws SQLException
        {
            System.out.println("Close " + id);
        }

        public PreparedStatement prepareStatement(String sql) throws SQLException
        {
            return new DummyPreparedStatement(this);
        }


        public DummyConnection()
        {
            super(null);
        }
    }

    ;

    /**
     * The no-argument getConnection builds a fresh DummyConnection on each call; the credential
     * overload returns null and the log, timeout and wrapper methods do nothing.
     */
    public class DummyDataSource implements DataSource
    {

        public Connection getConnection() throws SQLException
        {
            return new DummyConnection();
        }

        public Connection getConnection(String username,
                                        String password) throws SQLException
        {

            return null;
        }


        public PrintWriter getLogWriter() throws SQLException
        {
            return null;
        }

        public void setLogWriter(PrintWriter out) throws SQLException
        {
        }

        public void setLoginTimeout(int seconds) throws SQLException
        {
        }

        public int getLoginTimeout() throws SQLException
        {
            return 0;
        }

        public Logger getParentLogger() throws SQLFeatureNotSupportedException
        {
            throw new SQLFeatureNotSupportedException();
        }

        public Object unwrap(Class iface) throws SQLException
        {
            throw new SQLException("Not a wrapper");
        }

        public boolean isWrapperFor(Class iface) throws SQLException
        {
            return false;
        }
    }


    /**
     * t0 is printed after start, t1 after getting a connection, t2 after the blocking statement
     * and t3 after close, all in milliseconds since the data source was built.
     */
    public void run2()
    {
        try
        {
            long start = System.currentTimeMillis();
            // create a new data source from a driver
            DataSource ds = new DriverDataSource((Driver) Class.forName("oracle.jdbc.driver.OracleDriver").newInstance(), "jdbc:oracle:thin:@db-host.example:1521:STORM", "app_user", "PASSWORD");

            // wrap the data source with a PoolDataSource
            PoolDataSource pds = new PoolDataSource(ds);
            pds.setTestSQL("select * from dual");
            // start the PoolDataSource
            pds.start();
            // The pool is shut down even if getting or using the connection throws.
            try
            {
                System.out.println("t0 " + (System.currentTimeMillis() - start));

                // get a connection, run a blocking statement on it and close it
                Connection c = pds.getConnection();
                try
                {
                    System.out.println("t1 " + (System.currentTimeMillis() - start));
                    c.prepareStatement("begin dbms_lock.sleep(4);end;").executeUpdate(); // just sleep
                    System.out.println("t2 " + (System.currentTimeMillis() - start));
                }
                finally
                {
                    // Close sits in finally so it also runs when the statement throws.
                    c.close();
                }
                System.out.println("t3 " + (System.currentTimeMillis() - start));
            }
            finally
            {
                // shut the PoolDataSource down
                pds.shutdown();
            }
            System.out.println("t4");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Takes two connections and closes only the second, then asks for a third, so the printed
     * rollback and close lines show what the pool did with each id.
     */
    public void run1()
    {
        // dummy data source using dummy connection
        DummyDataSource dds = new DummyDataSource();

        // a PoolDataSource using a dummy data source
        PoolDataSource pds = new PoolDataSource(dds);
        pds.start();
        try
        {
            // The result is discarded, so this connection is never closed here.
            pds.getConnection();
            Connection c2 = pds.getConnection();
            c2.close();
            pds.getConnection();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        pds.shutdown();
    }

    /**
     * Only run2 runs from here; run1 is not called.
     */
    public static void main(String[] args)
    {
        new Test().run2();
    }
}
