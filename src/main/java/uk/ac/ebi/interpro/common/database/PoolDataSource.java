/*
 * Pools connections taken from a wrapped DataSource and hands them out as PoolConnection proxies,
 * whose close() closes their tracked statements, rolls back and puts them back on the idle list.
 * getConnection takes the oldest idle connection, or reserves a new slot limited by maxActive and
 * waits up to maxTimeWait for one. Each connection is checked by validate before it is handed out:
 * on an Executor thread limited by maxWaitConnect, it connects lazily and runs testSQL. A
 * Destroyer thread closes idle and active connections that have outlived their time limits, and
 * after shutdown it closes every idle connection and stops. start() must be called before
 * getConnection, because shutdown begins true and creator is null until then; the two lists and
 * the counters are guarded by the pool's monitor.
 */
package uk.ac.ebi.interpro.common.database;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

import uk.ac.ebi.interpro.common.CollectionUtils;
import uk.ac.ebi.interpro.common.IntrospectiveBeanInfo;
import uk.ac.ebi.interpro.common.StringUtils;
import uk.ac.ebi.interpro.common.Time;
import uk.ac.ebi.interpro.common.database.test.Test;

public class PoolDataSource implements DataSource {

    /**
     * Source of the real connections; inside validate's Runnable the unqualified name underlying
     * refers to this field.
     */
    DataSource underlying;

    /**
     * Both are created by start(), so they are null until it runs.
     */
    Thread destroyer;
    Executor creator;

    /**
     * Guarded by the pool's monitor; a PoolConnection moves from active to idle on return and back
     * on checkout, and the Destroyer drops it from either list.
     */
    public List idleConnections = new ArrayList();
    public List activeConnections = new ArrayList();

    /**
     * Starts true so that getConnection refuses callers until start() is called.
     */
    boolean shutdown = true;

    /**
     * When null, validate only connects and runs no query.
     */
    String testSQL;

    // these may be set via Java Reflection with property files
    public int maxActive = 10;
    Time maxTimeActive = Time.seconds(100);
    Time maxTimeIdle = Time.seconds(200);
    Time maxTimeWait = Time.seconds(1);
    Time checkFrequency = Time.seconds(5);
    /**
     * Read only by start(), so changing it after start() has no effect on the running Executor.
     */
    int creatingThreads = 2;
    Time maxWaitConnect = Time.seconds(10);


    private PrintWriter logWriter;

    public PoolDataSource(DataSource underlying) {
        this.underlying = underlying;
    }

    /**
     * Statistics updated under the pool's monitor; the getters read them without locking.
     */
    private int cachedCount;
    private int createdCount;
    private int failedCount;
    private int closedCount;
    private int killedActiveCount;
    private int killedIdleCount;
    private int returnedCount;

    static Class poolDataSourceClass;

    /**
     * poolDataSourceClass is still null during static initialisation, so this always loads the
     * class through classForName.
     */
    static IntrospectiveBeanInfo self =
            new IntrospectiveBeanInfo(poolDataSourceClass == null
                    ? (poolDataSourceClass =
                    classForName("uk.ac.ebi.interpro.common.database.PoolDataSource"))
                    : poolDataSourceClass);


    /**
     * Passes back a static instance
     */
    public static IntrospectiveBeanInfo getSelf() {
        return self;
    }

    /**
     * Properties that didn't work OK
     * <p/>
     * Property name ->exception
     */
    public Map propertyErrors = new HashMap();

    public Map getPropertyErrors() {
        return propertyErrors;
    }

    /**
     * Applies each property to this bean by reflection, collecting per-property failures in
     * propertyErrors.
     */
    public PoolDataSource(DataSource underlying, Properties props) {
        this(underlying);
        self.set(this, props, propertyErrors);
    }


    /**
     * Calling this twice would start a second Destroyer thread and replace creator.
     */
    public void start() {
        shutdown = false;

        destroyer = new Thread(new Destroyer(), "ConnectionAgent");
        destroyer.start();

        creator = new Executor(creatingThreads);

    }

    public int getActiveCount() {
        return activeConnections.size();
    }

    public int getIdleCount() {
        return idleConnections.size();
    }

    public int getFailedCount() {
        return failedCount;
    }

    public int getCachedCount() {
        return cachedCount;
    }

    public int getCreatedCount() {
        return createdCount;
    }

    public int getClosedCount() {
        return closedCount;
    }

    public int getKilledActiveCount() {
        return killedActiveCount;
    }

    public int getKilledIdleCount() {
        return killedIdleCount;
    }

    public int getReturnedCount() {
        return returnedCount;
    }

    public int getMaxActive() {
        return maxActive;
    }

    public Time getMaxTimeActive() {
        return maxTimeActive;
    }

    public Time getMaxTimeIdle() {
        return maxTimeIdle;
    }

    public Time getMaxTimeWait() {
        return maxTimeWait;
    }

    public Time getCheckFrequency() {
        return checkFrequency;
    }

    public int getCreatingThreads() {
        return creatingThreads;
    }

    public Time getMaxWaitConnect() {
        return maxWaitConnect;
    }

    public void setCreatingThreads(int creatingThreads) {
        this.creatingThreads = creatingThreads;
    }

    public void setMaxTimeActive(Time maxTimeActive) {
        this.maxTimeActive = maxTimeActive;
    }

    public void setMaxActive(int maxActive) {
        this.maxActive = maxActive;
    }

    public void setMaxTimeIdle(Time maxTimeIdle) {
        this.maxTimeIdle = maxTimeIdle;
    }

    public void setMaxTimeWait(Time maxTimeWait) {
        this.maxTimeWait = maxTimeWait;
    }

    public void setCheckFrequency(Time checkFrequency) {
        this.checkFrequency = checkFrequency;
    }

    public void setTestSQL(String testSQL) {
        this.testSQL = testSQL;
    }

    public void setMaxWaitConnect(Time maxWaitConnect) {
        this.maxWaitConnect = maxWaitConnect;
    }

    /**
     * The remove check keeps a connection that the Destroyer has already reaped from coming back;
     * notify wakes one caller waiting for a slot in getNewConnection, and resetting lastActive
     * makes idle age count from the return.
     */
    private synchronized void returnConnection(PoolConnection poolConnection) {
        // A connection that is no longer active, such as one closed twice, is not pooled again.
        if (!activeConnections.remove(poolConnection)) return;
        ++returnedCount;
        idleConnections.add(poolConnection);
        poolConnection.lastActive = System.currentTimeMillis();
        notify();
    }

    /**
     * Frees the slot of a connection that failed validation and wakes one waiting caller.
     */
    private synchronized void removeConnection(PoolConnection poolConnection) {
        activeConnections.remove(poolConnection);
        notify();
    }

    /**
     * The Destroyer sees the flag on its next pass, closes every idle connection and then ends its
     * thread.
     */
    public synchronized void shutdown() {
        shutdown = true;
        creator.shutdown();
    }

    /**
     * Returns a connection retrieved from the cache, if any exists (and is ready)
     *
     * @return cached connection or null if none available
     */
    public synchronized PoolConnection getCachedConnection() {

        if (idleConnections.size() == 0) return null;
        // Taking index 0 hands out the connection that has been idle longest.
        PoolConnection c = (PoolConnection) idleConnections.remove(0);
        c.lastActive = System.currentTimeMillis();
        activeConnections.add(c);
        return c;
    }

    /**
     * Returns a new (not yet connected) connection, or waits if over threshold.
     * <p/>
     * If a slot becomes free before maxTimeWait, then a new connection is created
     * and placed on the active list.
     *
     * @return the new connection
     */
    public PoolConnection getNewConnection() throws SQLException {

        // Taken before locking so that the wait limit counts from the call, including any wait for
        // the monitor.
        long start = System.currentTimeMillis();
        PoolConnection c;
        synchronized (this) {


            try {

                while (activeConnections.size() >= maxActive) {
                    // With maxTimeWait at 1 s and 300 ms already gone, remaining is 700; the loop
                    // checks the count again after every wake-up, because notify or a spurious
                    // wake does not promise a free slot.
                    long remaining = maxTimeWait.getMillis() - (System.currentTimeMillis() - start);
                    if (remaining <= 0) {
                        throw new SQLException("Datasource not available (busy wait timeout)");
                    }

                    wait(remaining); // wait for a connection to be freed

                }

            } catch (InterruptedException e) {
                throw new SQLException("Datasource not available (busy wait interrupted)");

            }

            // The new proxy has no real connection yet; it only reserves a slot, and validate
            // connects it outside this lock.
            c = new PoolConnection();
            activeConnections.add(c);
        }

        c.lastActive = System.currentTimeMillis();
        return c;
    }

    /**
     * Gets a connection, reusing an idle one if available, otherwise creating a new one.
     *
     * @return a connection
     * @throws SQLException if none is available before maxTimeWait
     */
    public Connection getConnection() throws SQLException {

        // These flags choose which counter the finally block increments; any exception or early
        // failure counts as failedCount.
        boolean created = false;
        boolean cached = false;
        try {

            if (shutdown)
                throw new SQLException("Datasource shutdown");

            PoolConnection c;

            // validate has already removed and closed each cached connection that fails, so the
            // loop tries the next idle one until it gets a valid one or the list runs out.
            do {
                c = getCachedConnection();
                if (c == null) {
                    PoolConnection c1 = getNewConnection();
                    // A failed new connection has already been removed from the active list and
                    // closed, so only the exception is left to pass on.
                    SQLException e = validate(c1);
                    if (e != null) throw e;
                    created = true;
                    return c1;
                }
            } while (validate(c) != null);

            cached = true;
            return c;

        } finally {
            synchronized (this) {
                if (cached) cachedCount++; else if (created) createdCount++; else failedCount++;
            }
        }
    }

    /**
     * Initially acquire a connection if unavailable, then
     * test this against the test query (if there is one).
     *
     * @return a SQLException if test fails
     */
    private SQLException validate(final PoolConnection connection) {

        // A one-element array lets the Runnable report its failure back to this thread.
        final SQLException[] failed = new SQLException[1];

        try {
            // Running on the Executor with maxWaitConnect as its limit bounds how long a slow
            // connect or test query can hold the caller.
            creator.execute(new Runnable() {
                public void run() {
                    try {

                        // Only new connections lack a real connection; cached ones skip straight
                        // to the test query.
                        if (connection.underlying == null) {
                            connection.connect(underlying.getConnection()); // creates in separate thread
                        }

                        if (testSQL != null) {
                            // This goes through PoolConnection's override, so the statement is
                            // tracked and closed when the connection is closed.
                            PreparedStatement ps = connection.prepareStatement(testSQL);
                            ResultSet rs = ps.executeQuery();
                            // The test passes only if the query returns at least one row.
                            if (!rs.next()) {
                                throw new SQLException("no rows!");
                            }
                            rs.close();
                        }

                    }
                    catch (SQLException e) {
                        // Any failure, in connecting or in testing, releases the slot and closes
                        // the connection, so a bad connection is never handed out.
                        failed[0] = e;
                        try {
                            removeConnection(connection);
                            connection.reallyClose();
                        }
                        catch (SQLException e1) {
                            // nothing we can do with this - they know it is bad anyway
                        }

                    }
                }
            }, maxWaitConnect.getMillis()); // we don't get a connection unless it's valid
        } catch (InterruptedException e) {
            // Returned instead of thrown, so getConnection treats it the same as a failed test and
            // throws it.
            return new SQLException("Connection interrupted: " + e.getMessage());
        }

        // Null means the connection is valid.
        return failed[0]; // may be null - that's fine

    }

    /**
     * Only the credentials configured on the wrapped DataSource are supported.
     */
    public Connection getConnection(String username, String password) throws SQLException {
        throw new SQLException("unsupported operation");
    }

    public PrintWriter getLogWriter() throws SQLException {
        return logWriter;
    }

    public void setLogWriter(PrintWriter logWriter) throws SQLException {
        this.logWriter = logWriter;
    }

    public void setLoginTimeout(int loginTimeout) throws SQLException {
        // Login timeout is mapped onto maxWaitConnect.
        maxWaitConnect = Time.seconds(loginTimeout);
    }

    public int getLoginTimeout() throws SQLException {
        // Integer division truncates: 2500 ms reports as 2 seconds.
        return (int) (maxWaitConnect.getMillis() / 1000);
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    public Object unwrap(Class iface) throws SQLException {
        if (iface.isInstance(this)) return this;
        throw new SQLException("Not a wrapper for " + iface.getName());
    }

    public boolean isWrapperFor(Class iface) throws SQLException {
        return iface.isInstance(this);
    }

    /**
     * test code
     */
    public static void main(String[] args) {

        // Builds a pool from a property string to check that maxTimeActive is parsed into a Time.
        PoolDataSource pds = new PoolDataSource((new Test()).new DummyDataSource(),
                CollectionUtils.mapToProperties(StringUtils.extract("maxTimeActive=1h")));
        System.out.println("MTA ms:" + pds.maxTimeActive.getMillis());
    }


    /**
     * Loads a class by name
     *
     * @param className fully qualified class name
     * @return class
     */
    static Class classForName(String className) {
        try {
            // Turning the checked exception into an Error lets the static initialiser of self call
            // this.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());

        }
    }


    /**
     * Scans for connections that have aged and need to die.
     */
    public class Destroyer implements Runnable {

        /**
         * Reused on every pass; only the Destroyer thread touches it.
         */
        List deceased = new ArrayList();

        /**
         * Removes aged connections from the pool and closes them
         *
         * @return true once the pool has been shut down
         */
        public boolean destroy() {

            // One timestamp for the whole pass, so every connection is judged against the same
            // instant.
            long now = System.currentTimeMillis();
            deceased.clear(); // ready for cycle
            synchronized (PoolDataSource.this) {
                for (Iterator iterator = idleConnections.iterator(); iterator.hasNext();) {
                    PoolConnection poolConnection = (PoolConnection) iterator.next();
                    // Once shut down, every idle connection is removed whatever its age;
                    // otherwise, with maxTimeIdle at 200 s, a connection idle for 250 s is removed
                    // and one idle for 150 s stays.
                    if ((!shutdown)
                            && (now - poolConnection.lastActive) <= maxTimeIdle.getMillis())
                        continue; // still good an alive
                    ++killedIdleCount; // not "alive" anymore
                    deceased.add(poolConnection);
                    iterator.remove();

                }

                // Active connections older than maxTimeActive since checkout are reaped even while
                // in use; when the borrower later closes one, returnConnection finds it missing
                // and does not pool it again.
                for (Iterator iterator = activeConnections.iterator(); iterator.hasNext();) {
                    PoolConnection poolConnection = (PoolConnection) iterator.next();
                    long sinceActive = now - poolConnection.lastActive;
                    if (sinceActive <= maxTimeActive.getMillis())
                        continue; // still good an alive

                    ++killedActiveCount; // not "alive" anymore
                    deceased.add(poolConnection);
                    iterator.remove();
                }

            }

            // Closing outside the lock keeps slow closes from blocking callers of getConnection.
            for (int i = 0; i < deceased.size(); i++) {
                PoolConnection poolConnection = (PoolConnection) deceased.get(i);
                try {
                    poolConnection.reallyClose();
                }
                catch (SQLException e) {
                    ; // there is really nothing to do with this...
                }

            }


            // Records the start time of the last finished pass.
            lastCompleted = now;
            return shutdown;
        }

        public void run() {
            // Stops after the first pass that sees shutdown, which has already emptied the idle
            // list.
            while (!destroy()) {
                try {
                    // An interrupted sleep just starts the next pass early.
                    Thread.sleep(checkFrequency.getMillis());
                } catch (Exception e) {
                    ; // it's not a long sleep, so OK
                }

            }
        }

    } // destroyer

    public long lastCompleted;


    /**
     * When a connection gets close() it is returned to the pool
     */
    public class PoolConnection extends ProxyConnection {

        /**
         * Set by reallyClose before a real connection exists, so that a late connect closes what
         * it gets.
         */
        boolean abort;

        /**
         * Set at creation, checkout and return; the Destroyer measures idle and active age from
         * it.
         */
        long lastActive = System.currentTimeMillis();

        /**
         * The order leaves the connection clean before it is pooled again; if closing statements
         * or the rollback throws, it is not returned and stays active until the Destroyer reaps
         * it.
         */
        public void close() throws SQLException {
            closeStatements();
            rollback(); // may not commit but guaranteed to return clean state
            returnConnection(this);
        }

        /**
         * Every statement made through the overrides below is added here, so close() can close
         * them all.
         */
        List statements = new ArrayList();

        /**
         * Each factory override delegates to the proxy and records the statement it returns.
         */
        public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
            Statement statement = super.createStatement(resultSetType, resultSetConcurrency);
            statements.add(statement);
            return statement;
        }

        public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
            PreparedStatement statement = super.prepareStatement(sql, resultSetType, resultSetConcurrency);
            statements.add(statement);
            return statement;
        }

        public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
            CallableStatement statement = super.prepareCall(sql, resultSetType, resultSetConcurrency);
            statements.add(statement);
            return statement;
        }

        public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
            Statement statement = super.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
            statements.add(statement);
            return statement;
        }

        public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
            PreparedStatement statement = super.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
            statements.add(statement);
            return statement;
        }

        public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
            CallableStatement statement = super.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
            statements.add(statement);
            return statement;
        }

        public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
            PreparedStatement statement = super.prepareStatement(sql, autoGeneratedKeys);
            statements.add(statement);
            return statement;
        }

        public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
            PreparedStatement statement = super.prepareStatement(sql, columnIndexes);
            statements.add(statement);
            return statement;
        }

        public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
            PreparedStatement statement = super.prepareStatement(sql, columnNames);
            statements.add(statement);
            return statement;
        }

        public Statement createStatement() throws SQLException {
            Statement statement = super.createStatement();
            statements.add(statement);
            return statement;
        }

        public PreparedStatement prepareStatement(String sql) throws SQLException {
            PreparedStatement statement = super.prepareStatement(sql);
            statements.add(statement);
            return statement;
        }

        public CallableStatement prepareCall(String sql) throws SQLException {
            CallableStatement statement = super.prepareCall(sql);
            statements.add(statement);
            return statement;
        }

        /**
         * Closes all statements created (opened) in this connection
         */
        private void closeStatements() throws SQLException {
            // If one close throws, the later statements stay open and the list is not cleared.
            for (int i = 0; i < statements.size(); i++) {
                Statement statement = (Statement) statements.get(i);
                statement.close();

            }
            statements.clear();

        }

        public PoolConnection() {
            // No real connection yet; connect supplies it once validate obtains one.
            super(null);
        }


        /**
         * Really closes the underlying connection, or marks it to be aborted if not yet connected
         */
        public void reallyClose() throws SQLException {

            synchronized (PoolDataSource.this) {
                // Counted even when the connection is only marked to abort.
                ++closedCount;
            }

            if (underlying != null) {
                // Calls the proxy's close directly, bypassing the pooling close() above so the
                // real connection is closed.
                super.close();
            }
            else {
                abort = true; // prevents 'zombies'
            }
        }

        /**
         * Called when connection is OK
         */
        public void connect(Connection c) throws SQLException {

            // A connection that was closed while it was still connecting closes the fresh real
            // connection and fails, which validate records as a failure.
            if (abort) {
                c.close();
                throw new SQLException("Connection aborted");
            }

            underlying = c;
        }

    } // connection

}
