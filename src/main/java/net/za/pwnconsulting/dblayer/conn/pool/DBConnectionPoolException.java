/*
 * Checked exception for pool failures. The two-argument form keeps the underlying exception, which
 * callers can reach through getCause; the one-argument form carries only a message.
 */
package net.za.pwnconsulting.dblayer.conn.pool;

/**
 * Thrown when a pool can't start, or can't hand out, release or remove a connection.
 */
public class DBConnectionPoolException extends Exception {
    /**
     * @param pMessage What went wrong
     */
    public DBConnectionPoolException(String pMessage) {
        super(pMessage);
    }

    /**
     * @param pMessage What went wrong
     * @param pCause The exception that caused it
     */
    public DBConnectionPoolException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }
}
