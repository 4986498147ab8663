/*
 * Checks that the Paradox vendor supports no serial lookup, throwing DBMSVendorException even when
 * given null statement and SQL arguments, and that neither of its exception checks throws, even
 * for an SQLState that marks a broken connection.
 */
package net.za.pwnconsulting.dblayer.trans.support;

import java.sql.SQLException;

import org.junit.Test;

/**
 * The Paradox vendor has no serial and classifies no exception.
 */
public class ParadoxRDBMSVendorTest {
    /**
     * @throws Exception When the test fails
     */
    @Test(expected = DBMSVendorException.class)
    public void testGetSerial() throws Exception {
        // The test passes only if DBMSVendorException comes out, so the vendor must throw it
        // without using either null argument.
        new ParadoxRDBMSVendor().getSerial(null, null, "test");
    }

    /**
     * @throws Exception When either check throws
     */
    @Test
    public void testChecksNeverThrow() throws Exception {
        // State 08006 is in class 08, which the PostgreSQL vendor treats as a broken connection,
        // yet here both checks must return quietly even with a null connection.
        SQLException vException = new SQLException("broken", "08006", 7);
        new ParadoxRDBMSVendor().checkExceptionForBrokenConnection(vException, null, "test");
        new ParadoxRDBMSVendor().checkExceptionForLockedRow(vException, null, "test");
    }
}
