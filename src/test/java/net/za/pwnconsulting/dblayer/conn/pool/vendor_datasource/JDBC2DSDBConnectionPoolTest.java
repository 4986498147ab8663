/*
 * Tests JDBC2DSDBConnectionPool end to end. A class-level setup binds a PostgreSQL DataSource and
 * a plain string into an in-memory JNDI context. Every test then builds its pool through the pool
 * helper, which parses a working pool element, overrides chosen attributes and calls initPool with
 * CALLER_RETRIES. The pool receives only the factory's class name, so the bindings made here must
 * be visible to any context created from that factory. The configuration tests need no database,
 * but testConnectionLife needs a reachable one.
 */
package net.za.pwnconsulting.dblayer.conn.pool.vendor_datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

import net.za.pwnconsulting.dblayer.conn.pool.DBConnectionPoolException;
import net.za.pwnconsulting.dblayer.conn.pool.Retries;
import net.za.pwnconsulting.javaconfig.core.ConfigurationException;

import org.dom4j.DocumentHelper;
import org.dom4j.Node;
import org.junit.BeforeClass;
import org.junit.Test;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * Configures, starts and uses the pool on a PostgreSQL DataSource bound in an in-memory JNDI tree.
 */
public class JDBC2DSDBConnectionPoolTest {
    /**
     * The retries the caller hands in
     */
    private static final Retries CALLER_RETRIES = new Retries(1, 1000);

    /**
     * Binds the host's DataSource, and something that is not one.
     * @throws Exception When JNDI fails
     */
    @BeforeClass
    public static void bindDataSource() throws Exception {
        // Setting a URL and credentials does not connect; a connection is first tried when the
        // pool asks for one, so a missing database fails testConnectionLife rather than this
        // setup.
        PGSimpleDataSource vDataSource = new PGSimpleDataSource();
        vDataSource.setUrl("jdbc:postgresql://localhost:5432/dblayer");
        vDataSource.setUser("dblayer");
        vDataSource.setPassword("dblayer");
        Hashtable vEnv = new Hashtable();
        vEnv.put(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
        InitialContext vContext = new InitialContext(vEnv);
        // rebind replaces an existing binding instead of throwing NameAlreadyBoundException, so
        // running the setup again in the same JVM still works.
        vContext.rebind("pooltest", vDataSource);
        // A String bound under a second name gives testStartRejectsNonDataSource a lookup that
        // succeeds but returns the wrong type.
        vContext.rebind("notadatasource", "just a string");
    }

    /**
     * @param pAttributes The attributes that override the working ones
     * @param pRetries The retries element, or ""
     * @return A pool initialised from that configuration
     * @throws Exception When the configuration is rejected
     */
    private static JDBC2DSDBConnectionPool pool(String pAttributes, String pRetries) throws Exception {
        // This is the baseline that initPool accepts. supports_transactions is written in upper
        // case, yet testInitPoolReadsConfiguration expects true, so that assertion needs the pool
        // to read the flag case-insensitively.
        String vXML = "<pool name=\"test\" datasource_jndi_name=\"pooltest\" initial_context_factory=\"org.osjava.sj.MemoryContextFactory\""
            + " supports_transactions=\"TRUE\" date_fmt=\"yyyy-MM-dd\" time_fmt=\"HH:mm\">" + pRetries + "</pool>";
        Node vNode = DocumentHelper.parseText(vXML).getRootElement();
        // pAttributes holds name=value pairs separated by spaces, so values cannot contain spaces.
        // Splitting "" yields one empty string, which the length check skips, so "" means no
        // override.
        for (String vAttribute : pAttributes.split(" ")) {
            if (vAttribute.length() > 0) {
                // split("=", 2) separates at the first '=' only: "name=" gives an empty value,
                // which is how the rejection test empties an attribute. Only attributes already in
                // the baseline can be overridden, because selectSingleNode returns null for any
                // other.
                vNode.selectSingleNode("@" + vAttribute.split("=")[0]).setText(vAttribute.split("=", 2)[1]);
            }
        }
        JDBC2DSDBConnectionPool vPool = new JDBC2DSDBConnectionPool();
        // CALLER_RETRIES is the fallback object that testInitPoolFallsBackToCallerRetries compares
        // by identity.
        vPool.initPool(vNode, CALLER_RETRIES);
        return vPool;
    }

    /**
     * The pool's own attributes and retries are read.
     * @throws Exception When the test fails
     */
    @Test
    public void testInitPoolReadsConfiguration() throws Exception {
        JDBC2DSDBConnectionPool vPool = pool("", "<retries count=\"3\" delay=\"500\"/>");
        assertEquals("test", vPool.getPoolName());
        assertTrue(vPool.supportsTransactions());
        assertEquals("yyyy-MM-dd", vPool.getDateFormat());
        assertEquals("HH:mm", vPool.getTimeFormat());
        assertEquals(3, vPool.getPoolRetries().getCount());
        assertEquals(500, vPool.getPoolRetries().getDelay());
        // The value no must read as false, and the pool must accept an element that has no retries
        // child.
        assertFalse(pool("supports_transactions=no", "").supportsTransactions());
    }

    /**
     * Without a usable retries element the caller's retries are used.
     * @throws Exception When the test fails
     */
    @Test
    public void testInitPoolFallsBackToCallerRetries() throws Exception {
        // assertSame requires the pool to keep the caller's object itself, not an equal copy. The
        // three cases are no element, a missing delay and a non-numeric count, each of which
        // loadRetries reports as ConfigurationException, so the pool is expected to fall back
        // instead of failing.
        assertSame(CALLER_RETRIES, pool("", "").getPoolRetries());
        assertSame(CALLER_RETRIES, pool("", "<retries count=\"3\"/>").getPoolRetries());
        assertSame(CALLER_RETRIES, pool("", "<retries count=\"three\" delay=\"500\"/>").getPoolRetries());
    }

    /**
     * An empty name, JNDI name or context factory rejects the pool.
     * @throws Exception When the test fails
     */
    @Test
    public void testInitPoolRejectsEmptyRequiredAttribute() throws Exception {
        // Each entry empties one required attribute. fail(vAttribute) names the attribute that was
        // wrongly accepted, and any exception other than ConfigurationException escapes and errors
        // the test.
        for (String vAttribute : new String[] {"name=", "datasource_jndi_name=", "initial_context_factory="}) {
            try {
                pool(vAttribute, "");
                fail(vAttribute);
            } catch (ConfigurationException e) {
                // expected
            }
        }
    }

    /**
     * A started pool hands out working connections with auto-commit off, and release and remove
     * close them.
     * @throws Exception When the test fails
     */
    @Test
    public void testConnectionLife() throws Exception {
        JDBC2DSDBConnectionPool vPool = pool("", "");
        // start has to come before getConnection, and isStarted only turns true after it.
        vPool.start();
        assertTrue(vPool.isStarted());
        // false leaves pForceNew off; the assertions below do not depend on whether the connection
        // is new.
        Connection vConnection = vPool.getConnection(false);
        // Connections come out with auto-commit off, so work done on them needs an explicit
        // commit, as PoolExample does.
        assertFalse(vConnection.getAutoCommit());
        ResultSet vRS = vConnection.createStatement().executeQuery("select 1");
        assertTrue(vRS.next());
        assertEquals(1, vRS.getInt(1));
        vPool.releaseConnection(vConnection);
        // Release closes the connection itself instead of keeping it open, so a connection must
        // never be used after it has been released.
        assertTrue(vConnection.isClosed());
        vConnection = vPool.getConnection(false);
        // A second getConnection after the release still works, and removeConnection closes its
        // connection too, so both ways of handing a connection back end it.
        vPool.removeConnection(vConnection);
        assertTrue(vConnection.isClosed());
        // stop must reset the flag that start set.
        vPool.stop();
        assertFalse(vPool.isStarted());
    }

    /**
     * A JNDI name that holds something other than a DataSource leaves the pool stopped.
     * @throws Exception When the test fails
     */
    @Test
    public void testStartRejectsNonDataSource() throws Exception {
        JDBC2DSDBConnectionPool vPool = pool("datasource_jndi_name=notadatasource", "");
        try {
            // The lookup returns a String here. start has to report that as
            // DBConnectionPoolException, not let a ClassCastException escape, and must leave
            // isStarted false.
            vPool.start();
            fail();
        } catch (DBConnectionPoolException e) {
            assertFalse(vPool.isStarted());
        }
    }
}
