/*
 * Tests OracleRDBMSVendor without an Oracle database. PostgreSQL statements are passed through
 * OracleStatement.wrap so that getSerial accepts them. That shows the serial comes from the
 * statement's generated keys, that the result is -1 when there are none, and that a statement left
 * unwrapped is refused. The broken-connection check is tested on hand-built SQLExceptions with a
 * null connection.
 */
package net.za.pwnconsulting.dblayer.trans.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import net.za.pwnconsulting.dblayer.query.BrokenConnectionException;

import oracle.jdbc.driver.OracleStatement;

import org.junit.Test;

/**
 * The Oracle vendor on PostgreSQL statements handed in through the OracleStatement stand-in.
 */
public class OracleRDBMSVendorTest {
    /**
     * The vendor under test
     */
    private OracleRDBMSVendor mVendor = new OracleRDBMSVendor();

    /**
     * The generated key of the insert, -1 when it generated none, and a plain statement is refused.
     * @throws Exception When the test fails
     */
    @Test
    public void testGetSerial() throws Exception {
        Connection vConnection = DriverManager.getConnection("jdbc:postgresql://localhost:5432/dblayer", "dblayer", "dblayer");
        try {
            Statement vStatement = vConnection.createStatement();
            vStatement.execute("create temporary table serial_test (id serial primary key, word varchar(20))");
            // setval to 41 makes the sequence's next value 42, which fixes the expected key.
            vStatement.execute("select setval('serial_test_id_seq', 41)");
            // RETURN_GENERATED_KEYS makes the driver return the new id as a generated key. The
            // next insert leaves it out, so for that one getSerial has to return -1.
            vStatement.executeUpdate("insert into serial_test (word) values ('keys')", Statement.RETURN_GENERATED_KEYS);
            // Each call wraps the same statement after its latest execution, so the result always
            // follows the insert that ran last.
            assertEquals(42, mVendor.getSerial(OracleStatement.wrap(vStatement), null, "test"));

            vStatement.executeUpdate("insert into serial_test (word) values ('nokeys')");
            assertEquals(-1, mVendor.getSerial(OracleStatement.wrap(vStatement), null, "test"));
            try {
                // The plain PostgreSQL statement is not an OracleStatement, so getSerial must
                // refuse it with DBMSVendorException.
                mVendor.getSerial(vStatement, null, "test");
                fail();
            } catch (DBMSVendorException e) {
                // expected
            }
        } finally {
            vConnection.close();
        }
    }

    /**
     * Error code 7 means a broken connection, other codes do not.
     * @throws Exception When the test fails
     */
    @Test
    public void testCheckExceptionForBrokenConnection() throws Exception {
        try {
            // Code 7 must throw with the pool name passed in, while code 1 below must return
            // normally.
            mVendor.checkExceptionForBrokenConnection(new SQLException("no more data", "08000", 7), null, "test");
            fail();
        } catch (BrokenConnectionException e) {
            assertEquals("test", e.getPoolName());
        }
        mVendor.checkExceptionForBrokenConnection(new SQLException("unique", "23000", 1), null, "test");
    }
}
