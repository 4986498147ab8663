/*
 * Pins the default values of XLayerProperties and checks that each constructor changes only its
 * own arguments. testDefaults lists every default in one place. testConstructorsOverride builds
 * one instance per constructor and checks the overridden values and, for some, a default that must
 * survive.
 */
package net.za.pwnconsulting.dblayer.locking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * The defaults of XLayerProperties and what its constructors override.
 */
public class XLayerPropertiesTest {
    /**
     * A forward-only, read-only ResultSet, READ_COMMITTED, transactions on, no generated keys,
     * paranoia -100 and a LockingData.
     */
    @Test
    public void testDefaults() {
        XLayerProperties vProperties = new XLayerProperties();
        assertEquals(ResultSet.TYPE_FORWARD_ONLY, vProperties.getResultSetType());
        assertEquals(ResultSet.CONCUR_READ_ONLY, vProperties.getResultSetConcurrency());
        assertEquals(Connection.TRANSACTION_READ_COMMITTED, vProperties.getTransactionIsolationLevel());
        assertTrue(vProperties.isUseTransactions());
        assertFalse(vProperties.isGeneratedKeys());
        // The default paranoia level is asserted by value, so changing that default means changing
        // this line.
        assertEquals(-100, vProperties.getParanoiaLevel());
        // Only the presence of a LockingData is checked, not which object it is.
        assertNotNull(vProperties.getLockingData());
    }

    /**
     * Each constructor overrides its own values and keeps the other defaults.
     */
    @Test
    public void testConstructorsOverride() {
        LockingData vLockingData = new LockingData();
        // assertSame requires the constructor to keep the given LockingData object itself.
        assertSame(vLockingData, new XLayerProperties(vLockingData).getLockingData());
        // Java picks the overload by argument type: a single int sets the paranoia level, while a
        // single boolean sets the use of transactions.
        assertEquals(5, new XLayerProperties(5).getParanoiaLevel());
        assertFalse(new XLayerProperties(false).isUseTransactions());

        // With two booleans, the first is use-transactions and the second is generated keys. The
        // unchanged paranoia level shows that the other fields keep their defaults.
        XLayerProperties vProperties = new XLayerProperties(false, true);
        assertFalse(vProperties.isUseTransactions());
        assertTrue(vProperties.isGeneratedKeys());
        assertEquals(-100, vProperties.getParanoiaLevel());

        // With a boolean then an int, the int is an isolation level, unlike the single-int
        // constructor where it is a paranoia level, and the result set type stays forward-only.
        vProperties = new XLayerProperties(true, Connection.TRANSACTION_SERIALIZABLE);
        assertEquals(Connection.TRANSACTION_SERIALIZABLE, vProperties.getTransactionIsolationLevel());
        assertEquals(ResultSet.TYPE_FORWARD_ONLY, vProperties.getResultSetType());

        // The arguments are, in order, type, concurrency, isolation, paranoia, locking data,
        // use-transactions and generated keys. Every value differs from its default, so each
        // assertion proves that its argument reached the right field.
        vProperties = new XLayerProperties(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE,
            Connection.TRANSACTION_REPEATABLE_READ, 2, vLockingData, false, true);
        assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, vProperties.getResultSetType());
        assertEquals(ResultSet.CONCUR_UPDATABLE, vProperties.getResultSetConcurrency());
        assertEquals(Connection.TRANSACTION_REPEATABLE_READ, vProperties.getTransactionIsolationLevel());
        assertEquals(2, vProperties.getParanoiaLevel());
        assertSame(vLockingData, vProperties.getLockingData());
        assertFalse(vProperties.isUseTransactions());
        assertTrue(vProperties.isGeneratedKeys());
    }
}
