/*
 * Checked exception for a statement that failed on a broken connection. The constructor sets only
 * the message and the cause, so getConnection and getPoolName return null until the thrower calls
 * the setters. A catcher uses that pair to find the pool and remove the connection from it. The
 * vendor tests require getPoolName to return the pool name that was handed to the vendor's check.
 */
package net.za.pwnconsulting.dblayer.query;

import java.sql.Connection;

/**
 * Thrown when a statement failed because the connection it was used on is broken. It carries the connection and
 * the name of its pool, so that the caller can take the connection out of its pool.
 */
public class BrokenConnectionException extends Exception {
    /**
     * The connection the statement ran on
     */
    private Connection mConnection;

    /**
     * The name of the pool the connection came from
     */
    private String mPoolName;

    /**
     * @param pMessage What went wrong
     * @param pCause The exception that caused it
     */
    public BrokenConnectionException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }

    /**
     * @return The connection the statement ran on
     */
    public Connection getConnection() {
        return mConnection;
    }

    /**
     * @param pConnection The connection the statement ran on
     */
    public void setConnection(Connection pConnection) {
        // This is public, so any code holding the exception can replace the connection after it
        // has been thrown.
        mConnection = pConnection;
    }

    /**
     * @return The name of the pool the connection came from
     */
    public String getPoolName() {
        return mPoolName;
    }

    /**
     * @param pPoolName The name of the pool the connection came from
     */
    public void setPoolName(String pPoolName) {
        mPoolName = pPoolName;
    }
}
