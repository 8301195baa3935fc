/*
 * Tests PoolDataSource over dummy data sources. It covers reuse of closed connections and the
 * pool's counters, waiting and then failing at maxActive, refusing a connection whose test SQL
 * returns no rows, refusing before start, reading properties by name with bad ones collected as
 * errors, the background sweep of idle and overlong connections, and the output of two main
 * programs. Each test keeps its pool in the field so that shutdown, run after every test, stops
 * it.
 */
package uk.ac.ebi.interpro.common.database.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;

import uk.ac.ebi.interpro.common.CollectionUtils;
import uk.ac.ebi.interpro.common.StringUtils;
import uk.ac.ebi.interpro.common.database.PoolDataSource;

public class PoolDataSourceTest {

    PoolDataSource pool;

    @After
    public void shutdown() {
        // The field is null when a test built no pool or cleared it.
        if (pool != null) pool.shutdown();
    }

    PoolDataSource start(DataSource ds, String props) {
        // props is text such as "maxActive=1,maxTimeWait=300ms", turned into Properties; any
        // property error fails the test before start, so a mistyped setting cannot go unnoticed.
        pool = new PoolDataSource(ds, CollectionUtils.mapToProperties(StringUtils.extract(props)));
        assertTrue(pool.getPropertyErrors().toString(), pool.getPropertyErrors().isEmpty());
        pool.start();
        return pool;
    }

    @Test
    public void closedConnectionIsReused() throws Exception {
        // DummyDataSource is an inner class of Test, so a Test instance is needed to create one.
        start(new uk.ac.ebi.interpro.common.database.test.Test().new DummyDataSource(), "");
        Connection c1 = pool.getConnection();
        c1.close();
        c1.close(); // a second close changes nothing
        // Two closes must still leave exactly one idle connection.
        assertEquals(1, pool.getIdleCount());
        Connection c2 = pool.getConnection();
        // The closed connection is handed out again; a third request while two are out creates a
        // new one, giving 1 cached, 2 created and 2 active.
        assertSame(c1, c2);
        assertNotSame(c1, pool.getConnection());
        assertEquals(1, pool.getCachedCount());
        assertEquals(2, pool.getCreatedCount());
        assertEquals(2, pool.getActiveCount());
    }

    @Test
    public void maxActiveReachedFailsAfterMaxTimeWait() throws Exception {
        start(new uk.ac.ebi.interpro.common.database.test.Test().new DummyDataSource(), "maxActive=1,maxTimeWait=300ms");
        // With maxActive=1 this first connection fills the pool, so the next request waits
        // maxTimeWait (300 ms) and then fails.
        pool.getConnection();
        long t = System.currentTimeMillis();
        try {
            pool.getConnection();
            fail("second connection beyond maxActive");
        } catch (SQLException e) {
            assertTrue(System.currentTimeMillis() - t >= 300);
            assertTrue(e.getMessage().indexOf("busy wait timeout") != -1);
        }
        assertEquals(1, pool.getFailedCount());
    }

    @Test
    public void failingTestSQLRefusesConnection() throws Exception {
        final uk.ac.ebi.interpro.common.database.test.Test t = new uk.ac.ebi.interpro.common.database.test.Test();
        start(t.new DummyDataSource() {
            public Connection getConnection() {
                uk.ac.ebi.interpro.common.database.test.Test.DummyConnection c = t.new DummyConnection();
                // With no rows, the connection fails testSQL: the pool must throw "no rows!",
                // close it and count nothing active.
                c.rows = 0;
                return c;
            }
        }, "testSQL=select * from dual");
        try {
            pool.getConnection();
            fail("connection that fails its test");
        } catch (SQLException e) {
            assertEquals("no rows!", e.getMessage());
        }
        assertEquals(0, pool.getActiveCount());
        assertEquals(1, pool.getClosedCount());
    }

    @Test
    public void getConnectionBeforeStartFails() {
        // Built without start, so getConnection must fail; the field is cleared afterwards so
        // shutdown is not called on a pool that never started.
        pool = new PoolDataSource(new uk.ac.ebi.interpro.common.database.test.Test().new DummyDataSource());
        try {
            pool.getConnection();
            fail("not started");
        } catch (SQLException e) {
            assertEquals("Datasource shutdown", e.getMessage());
        }
        pool = null;
    }

    @Test
    public void propertiesAreSetByName() {
        Properties p = new Properties();
        p.setProperty("maxActive", "3");
        p.setProperty("maxTimeWait", "500ms");
        p.setProperty("maxTimeIdle", "2m");
        p.setProperty("maxTimeActive", "1d");
        p.setProperty("checkFrequency", "5x");
        p.setProperty("noSuchProperty", "1");
        p.setProperty("creatingThreads", "two");
        PoolDataSource pds = new PoolDataSource(null, p);
        assertEquals(3, pds.getMaxActive());
        // Units scale the number: 500ms gives 500, 2m gives 120000, and 1d gives 86400000
        // milliseconds.
        assertEquals(500, pds.getMaxTimeWait().getMillis());
        assertEquals(120000, pds.getMaxTimeIdle().getMillis());
        assertEquals(86400000, pds.getMaxTimeActive().getMillis());
        // "5x", an unknown name and "two" are the three errors, keyed by property name;
        // checkFrequency still reads 5000 and creatingThreads 2.
        assertEquals(5000, pds.getCheckFrequency().getMillis());
        assertEquals(2, pds.getCreatingThreads());
        assertEquals(3, pds.getPropertyErrors().size());
        assertTrue(pds.getPropertyErrors().containsKey("checkFrequency"));
        assertTrue(pds.getPropertyErrors().containsKey("noSuchProperty"));
        assertTrue(pds.getPropertyErrors().containsKey("creatingThreads"));
    }

    @Test
    public void sweepClosesIdleAndOverlongConnections() throws Exception {
        start(new uk.ac.ebi.interpro.common.database.test.Test().new DummyDataSource(),
                "maxTimeIdle=100ms,maxTimeActive=100ms,checkFrequency=50ms");
        // The closed connection becomes idle and is then handed out again, so this leaves two
        // active and none idle.
        pool.getConnection().close();
        pool.getConnection();
        pool.getConnection();
        // The sweep every 50 ms kills both connections once they have been active past 100 ms.
        Thread.sleep(600);
        assertEquals(0, pool.getIdleCount());
        assertEquals(0, pool.getActiveCount());
        assertEquals(2, pool.getKilledActiveCount());
        // This connection is idle once closed, so the next sweep counts one killed idle
        // connection.
        pool.getConnection().close();
        Thread.sleep(600);
        assertEquals(0, pool.getIdleCount());
        assertEquals(1, pool.getKilledIdleCount());
    }

    /**
     * pool chooses which main runs; its output is captured the same way as in the term factory
     * test, and trimmed.
     */
    String printed(boolean pool) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes));
        try {
            if (pool) PoolDataSource.main(new String[0]);
            else uk.ac.ebi.interpro.common.database.test.Test.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        return bytes.toString().trim();
    }

    @Test
    public void mainPrintsMaxTimeActive() {
        // 3600000 ms is one hour.
        assertEquals("MTA ms:3600000", printed(true));
    }

    @Test
    public void testMainSleepsOnPooledConnection() {
        // Split on whitespace, the output alternates label and time, so labels sit at even indexes
        // and each time follows its label.
        String[] lines = printed(false).split("\\s+");
        assertEquals("[t0, t1, t2, t3, t4]", "[" + lines[0] + ", " + lines[2] + ", " + lines[4] + ", " + lines[6] + ", " + lines[8] + "]");
        // lines[3] and lines[5] are the times printed after t1 and t2, so their gap is the sleep,
        // which must be at least 4 s and under 6 s.
        long slept = Long.parseLong(lines[5]) - Long.parseLong(lines[3]);
        assertTrue("slept " + slept, slept >= 4000 && slept < 6000);
    }
}
