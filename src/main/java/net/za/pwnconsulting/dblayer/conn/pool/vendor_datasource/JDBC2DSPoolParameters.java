/*
 * Holds one JNDI DataSource pool's settings. The constructor takes all seven values at once and
 * the getters return them unchanged; there are no setters, so an instance never changes after it
 * is built. Nothing is validated or defaulted here, so any check on required values has to happen
 * before construction.
 */
package net.za.pwnconsulting.dblayer.conn.pool.vendor_datasource;

import net.za.pwnconsulting.dblayer.conn.pool.Retries;

/**
 * The settings of a JDBC2DSDBConnectionPool, as read from its configuration.
 */
public class JDBC2DSPoolParameters {
    /**
     * The name of the pool
     */
    private String mPoolName;

    /**
     * The JNDI name of the DataSource
     */
    private String mDatasourceJNDIName;

    /**
     * The class name of the JNDI initial context factory
     */
    private String mInitialContextFactory;

    /**
     * How often and how long apart to try again for a connection
     */
    private Retries mRetries;

    /**
     * True when the database supports transactions
     */
    private boolean mSupportsTransactions;

    /**
     * The date format of the database
     */
    private String mDateFormat;

    /**
     * The time format of the database
     */
    private String mTimeFormat;

    /**
     * @param pPoolName The name of the pool
     * @param pDatasourceJNDIName The JNDI name of the DataSource
     * @param pInitialContextFactory The class name of the JNDI initial context factory
     * @param pRetries How often and how long apart to try again for a connection
     * @param pSupportsTransactions True when the database supports transactions
     * @param pDateFormat The date format of the database
     * @param pTimeFormat The time format of the database
     */
    public JDBC2DSPoolParameters(String pPoolName, String pDatasourceJNDIName, String pInitialContextFactory,
                                 Retries pRetries, boolean pSupportsTransactions, String pDateFormat, String pTimeFormat) {
        // Every argument is stored as given; a null string stays null and the matching getter
        // returns null.
        mPoolName = pPoolName;
        mDatasourceJNDIName = pDatasourceJNDIName;
        mInitialContextFactory = pInitialContextFactory;
        // The Retries reference is kept rather than copied. Because Retries has no setters,
        // sharing one instance between several parameter objects cannot change the values any of
        // them sees.
        mRetries = pRetries;
        mSupportsTransactions = pSupportsTransactions;
        mDateFormat = pDateFormat;
        mTimeFormat = pTimeFormat;
    }

    /**
     * @return The name of the pool
     */
    public String getPoolName() {
        return mPoolName;
    }

    /**
     * @return The JNDI name of the DataSource
     */
    public String getDatasourceJNDIName() {
        return mDatasourceJNDIName;
    }

    /**
     * @return The class name of the JNDI initial context factory
     */
    public String getInitialContextFactory() {
        // Only the class name is kept; nothing here loads the class or checks that it exists.
        return mInitialContextFactory;
    }

    /**
     * @return How often and how long apart to try again for a connection
     */
    public Retries getRetries() {
        return mRetries;
    }

    /**
     * @return True when the database supports transactions
     */
    public boolean isSupportsTransactions() {
        // This is a primitive, so it is always exactly what the constructor received, with no null
        // or unknown state like the string fields can have.
        return mSupportsTransactions;
    }

    /**
     * @return The date format of the database
     */
    public String getDateFormat() {
        // The pattern is stored raw; nothing here parses it, so an invalid pattern only fails
        // where it is finally applied.
        return mDateFormat;
    }

    /**
     * @return The time format of the database
     */
    public String getTimeFormat() {
        return mTimeFormat;
    }
}
