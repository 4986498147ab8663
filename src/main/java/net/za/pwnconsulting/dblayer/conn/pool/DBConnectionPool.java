package net.za.pwnconsulting.dblayer.conn.pool;

import java.sql.Connection;

import net.za.pwnconsulting.javaconfig.core.ConfigurationException;

import org.dom4j.Node;

/**
 * A pool of database connections, configured from an XML element, that hands connections out and
 * takes them back.
 */
public interface DBConnectionPool {
    /**
     * Reads the pool's configuration.
     * @param pPool The pool's configuration element
     * @param pRetries The retries to use when the pool configures none of its own
     * @throws ConfigurationException When the configuration is invalid
     */
    public void initPool(Node pPool, Retries pRetries) throws ConfigurationException;

    /**
     * Starts the pool so that it can hand out connections.
     * @throws DBConnectionPoolException When the pool could not be started
     */
    public void start() throws DBConnectionPoolException;

    /**
     * Stops the pool.
     * @throws DBConnectionPoolException When the pool could not be stopped
     */
    public void stop() throws DBConnectionPoolException;

    /**
     * Gets a connection from the pool.
     * @param pForceNew When true a new connection is wanted
     * @return The connection
     * @throws DBConnectionPoolException When no connection could be had
     */
    public Connection getConnection(boolean pForceNew) throws DBConnectionPoolException;

    /**
     * Hands a connection back to the pool.
     * @param pConnection The connection
     * @throws DBConnectionPoolException When the connection could not be released
     */
    public void releaseConnection(Connection pConnection) throws DBConnectionPoolException;

    /**
     * Takes a connection, such as a broken one, out of the pool.
     * @param pConnection The connection
     * @throws DBConnectionPoolException When the connection could not be removed
     */
    public void removeConnection(Connection pConnection) throws DBConnectionPoolException;

    /**
     * @return How often and how long apart to try again for a connection
     */
    public Retries getPoolRetries();

    /**
     * @return True when the pool's database supports transactions
     */
    public boolean supportsTransactions();

    /**
     * @return The date format of the pool's database
     */
    public String getDateFormat();

    /**
     * @return The time format of the pool's database
     */
    public String getTimeFormat();
}
