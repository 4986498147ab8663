/*
 * Tests MySQLRDBMSVendor against a live MySQL-compatible server through the MM.MySQL driver.
 * getSerial must return the auto-increment id of the last insert run on the given statement, and
 * must refuse another driver's statement with DBMSVendorException. The two check methods must sort
 * error codes into broken connection, locked row or neither. The exception test builds its
 * SQLExceptions by hand and passes a null connection, so only the serial tests need a database.
 */
package net.za.pwnconsulting.dblayer.trans.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.SocketException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import net.za.pwnconsulting.dblayer.query.BrokenConnectionException;
import net.za.pwnconsulting.dblayer.query.LockedRowException;

import org.junit.Test;

/**
 * The MySQL vendor with MM.MySQL against the MariaDB server.
 */
public class MySQLRDBMSVendorTest {
    /**
     * The vendor under test
     */
    private MySQLRDBMSVendor mVendor = new MySQLRDBMSVendor();

    /**
     * The last insert id of the statement that ran the insert.
     * @throws Exception When the test fails
     */
    @Test
    public void testGetSerial() throws Exception {
        // Loading the class registers the MM.MySQL driver with DriverManager before the URL is
        // resolved.
        Class.forName("org.gjt.mm.mysql.Driver");
        Connection vConnection = DriverManager.getConnection("jdbc:mysql://localhost:3306/dblayer?user=dblayer");
        try {
            Statement vStatement = vConnection.createStatement();
            // A temporary table lasts only as long as this connection, so the close in finally
            // drops it and every run starts empty.
            vStatement.executeUpdate("create temporary table serial_test (id int auto_increment primary key, word varchar(20))");
            // Inserting id 41 by hand moves the counter, so the next generated id is 42 however
            // many rows earlier runs left behind.
            vStatement.executeUpdate("insert into serial_test (id, word) values (41, 'first')");
            vStatement.executeUpdate("insert into serial_test (word) values ('second')");
            // The same Statement that ran the second insert is handed in, and null is passed as
            // the SQLStatement, so the MySQL vendor must not need it.
            assertEquals(42, mVendor.getSerial(vStatement, null, "test"));
        } finally {
            vConnection.close();
        }
    }

    /**
     * Another driver's statement is refused.
     * @throws Exception When the test fails
     */
    @Test
    public void testGetSerialRejectsOtherDriver() throws Exception {
        // This is a PostgreSQL statement, which the vendor has to refuse by its type.
        Connection vConnection = DriverManager.getConnection("jdbc:postgresql://localhost:5432/dblayer", "dblayer", "dblayer");
        try {
            mVendor.getSerial(vConnection.createStatement(), null, "test");
            fail();
        } catch (DBMSVendorException e) {
            // The message must contain the expected class in square brackets, so that message
            // format is part of what this test fixes.
            assertTrue(e.getMessage(), e.getMessage().contains("[org.gjt.mm.mysql.Statement]"));
        } finally {
            vConnection.close();
        }
    }

    /**
     * Code 1203 and a SocketException mean a broken connection, 1205 a locked row, other codes
     * neither.
     * @throws Exception When the test fails
     */
    @Test
    public void testCheckExceptions() throws Exception {
        // A SocketException is not an SQLException, so the broken-connection check has to accept
        // any Exception. Both cases must throw BrokenConnectionException carrying the pool name
        // passed in, even with a null connection.
        for (Exception vException : new Exception[] {new SQLException("too many", "42000", 1203), new SocketException("reset")}) {
            try {
                mVendor.checkExceptionForBrokenConnection(vException, null, "test");
                fail(vException.getMessage());
            } catch (BrokenConnectionException e) {
                assertEquals("test", e.getPoolName());
            }
        }
        SQLException vLockWait = new SQLException("lock wait", "HY000", 1205);
        // Code 1205 must pass the broken-connection check without throwing and be caught only by
        // the locked-row check, so both checks can be run on the same exception.
        mVendor.checkExceptionForBrokenConnection(vLockWait, null, "test");
        try {
            mVendor.checkExceptionForLockedRow(vLockWait, null, "test");
            fail();
        } catch (LockedRowException e) {
            // The cause must be the original exception object, not a copy.
            assertSame(vLockWait, e.getCause());
            assertEquals("test", e.getPoolName());
        }
        // A code that neither method recognises must pass both checks without throwing; returning
        // normally is the whole expected outcome, so no assertion follows.
        SQLException vDuplicate = new SQLException("duplicate", "23000", 1062);
        mVendor.checkExceptionForBrokenConnection(vDuplicate, null, "test");
        mVendor.checkExceptionForLockedRow(vDuplicate, null, "test");
    }
}
