/*
 * Runs the PostgreSQL vendor against a live server on localhost. Before each test a new connection
 * gets a temporary serial table whose sequence is set so the next id is 42, and after each test
 * closing the connection drops that table. The serial test inserts through a plain and then a
 * prepared statement and expects getSerial to read 42, then 43, from the sequence named in the
 * SQLStatement. An empty sequence name must be rejected. The broken-connection test checks which
 * PSQLExceptions become a BrokenConnectionException, and that this exception carries the
 * connection, the pool name and the cause.
 */
package net.za.pwnconsulting.dblayer.trans.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import net.za.pwnconsulting.dblayer.query.BrokenConnectionException;
import net.za.pwnconsulting.dblayer.trans.SQLStatement;
import net.za.pwnconsulting.javaconfig.exceptions.ProgrammerMistakeException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.postgresql.util.PSQLException;
import org.postgresql.util.PSQLState;
import org.postgresql.util.ServerErrorMessage;

/**
 * The PostgreSQL vendor against the PostgreSQL server.
 */
public class PostgreSQLRDBMSVendorTest {
    /**
     * The vendor under test
     */
    private PostgreSQLRDBMSVendor mVendor = new PostgreSQLRDBMSVendor();

    /**
     * A connection with a fresh temporary table whose serial next gives 42
     */
    private Connection mConnection;

    /**
     * @throws SQLException When the database fails
     */
    @Before
    public void connect() throws SQLException {
        // Needs a PostgreSQL server on localhost:5432 with a dblayer database and user; each test
        // runs in its own session.
        mConnection = DriverManager.getConnection("jdbc:postgresql://localhost:5432/dblayer", "dblayer", "dblayer");
        Statement vStatement = mConnection.createStatement();
        // A temporary table and its serial_test_id_seq sequence live only in this session, so runs
        // never see each other's rows or sequence values.
        vStatement.execute("create temporary table serial_test (id serial primary key, word varchar(20))");
        // setval to 41 makes the next nextval return 42, the value that testGetSerial expects for
        // its first insert.
        vStatement.execute("select setval('serial_test_id_seq', 41)");
    }

    /**
     * @throws SQLException When the database fails
     */
    @After
    public void close() throws SQLException {
        // Ending the session drops the temporary table, so the next test starts again from a
        // sequence that gives 42.
        mConnection.close();
    }

    /**
     * The serial of the row just inserted, on the caller's statement and with prepared statements.
     * @throws Exception When the test fails
     */
    @Test
    public void testGetSerial() throws Exception {
        Statement vStatement = mConnection.createStatement();
        vStatement.executeUpdate("insert into serial_test (word) values ('plain')");
        // The sequence is named in the SQLStatement, and its second argument is false here and
        // true for the prepared statement below; with setval at 41, this insert took 42.
        assertEquals(42, mVendor.getSerial(vStatement, new SQLStatement("serial_test_id_seq", false), "test"));

        PreparedStatement vPrepared = mConnection.prepareStatement("insert into serial_test (word) values (?)");
        vPrepared.setString(1, "prepared");
        vPrepared.executeUpdate();
        // The second insert draws the next value, 43, from the same sequence in the same session.
        assertEquals(43, mVendor.getSerial(vPrepared, new SQLStatement("serial_test_id_seq", true), "test"));
    }

    /**
     * The sequence name is mandatory.
     * @throws Exception When the test fails
     */
    @Test(expected = ProgrammerMistakeException.class)
    public void testGetSerialWithoutSequence() throws Exception {
        // An empty sequence name must give ProgrammerMistakeException, which is unchecked, so
        // callers are not forced to catch it.
        mVendor.getSerial(mConnection.createStatement(), new SQLStatement("", true), "test");
    }

    /**
     * SQLState class 08 and the listed states mean a broken connection, other states do not.
     * @throws Exception When the test fails
     */
    @Test
    public void testCheckExceptionForBrokenConnection() throws Exception {
        // One exception carries the client-side CONNECTION_FAILURE state. The other is built from
        // a server message whose NUL-ended fields, each led by a one-letter tag, give severity
        // FATAL, SQLState 57P01 and the text. Since 57P01 is outside class 08, the vendor must
        // list it itself.
        SQLException[] vBroken = {new PSQLException("gone", PSQLState.CONNECTION_FAILURE),
            new PSQLException(new ServerErrorMessage("SFATAL\0C57P01\0Mterminating connection\0"))};
        for (SQLException vException : vBroken) {
            try {
                mVendor.checkExceptionForBrokenConnection(vException, mConnection, "test");
                // Reached only if no exception came, and the failure message is the SQLState that
                // slipped through.
                fail(vException.getSQLState());
            } catch (BrokenConnectionException e) {
                // The exception must hold the very connection and pool name passed in, and wrap
                // the original SQLException as its cause.
                assertSame(mConnection, e.getConnection());
                assertEquals("test", e.getPoolName());
                assertSame(vException, e.getCause());
            }
        }
        // A unique violation (class 23) is not a broken connection, so this call must return
        // without throwing.
        mVendor.checkExceptionForBrokenConnection(new PSQLException("dup", PSQLState.UNIQUE_VIOLATION), mConnection, "test");
    }
}
