/*
 * Supplies JDBC connections from a DataSource that is looked up in JNDI, with no pooling of its
 * own. initPool reads the pool's XML element into a JDBC2DSPoolParameters. start uses those
 * parameters to look up and keep the DataSource, and stop drops it again. getConnection,
 * releaseConnection and removeConnection then hand out and close connections from that DataSource.
 * Calls must follow the order initPool, then start, then connection calls; the started flag, pool
 * name and detected product name are fields inherited from AbstractDBConnectionPool.
 */
package net.za.pwnconsulting.dblayer.conn.pool.vendor_datasource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.sql.DataSource;

import net.za.pwnconsulting.dblayer.conn.pool.AbstractDBConnectionPool;
import net.za.pwnconsulting.dblayer.conn.pool.DBConnectionPoolException;
import net.za.pwnconsulting.dblayer.conn.pool.Retries;
import net.za.pwnconsulting.javaconfig.core.BasicLogger;
import net.za.pwnconsulting.javaconfig.core.ConfigurationException;
import net.za.pwnconsulting.javaconfig.core.LMS;
import net.za.pwnconsulting.javaconfig.j2ee.jndi.JNDIException;
import net.za.pwnconsulting.javaconfig.j2ee.jndi.JNDISupport;
import net.za.pwnconsulting.javaconfig.utils.Utils;

import org.dom4j.Node;

public class JDBC2DSDBConnectionPool extends AbstractDBConnectionPool {
    /**
     * The parameters for the pool
     */
    private JDBC2DSPoolParameters mPoolParameters;
    
    /**
     * The DataSource to retrieve connections from
     */
    private DataSource mDataSource;
    
    public JDBC2DSDBConnectionPool() {
        super();
    }
    
    /**
     * @see net.za.pwnconsulting.dblayer.conn.pool.DBConnectionPool#initPool(org.dom4j.Node, net.za.pwnconsulting.dblayer.conn.pool.Retries)
     */
    public void initPool(Node pPool, Retries pRetries) throws ConfigurationException {
        BasicLogger.getBasicLogger().info(mLogger, LMS.OWNER_DBLAYER, "Reading pool configuration...");
        
        // dom4j's valueOf returns the XPath string value, so a missing attribute reads as an empty
        // string rather than null.
        String vPoolName = pPool.valueOf("./@name");
        String vDatasourceJNDIName = pPool.valueOf("./@datasource_jndi_name");
        String vInitialContextFactory = pPool.valueOf("./@initial_context_factory");
        
        // All three attributes are required, and an empty value for any one of them rejects the
        // whole pool element before any parameters are stored.
        if (Utils.isEmptyString(vPoolName) || 
            Utils.isEmptyString(vDatasourceJNDIName) ||
            Utils.isEmptyString(vInitialContextFactory)) {
            throw new ConfigurationException("The XML configuration document contains an invalid pool configuration");
        }
        
        Retries vRetries;
        try {
            // A retries child on this pool takes precedence; if loading it throws
            // ConfigurationException, the retries passed in by the caller are used instead.
            vRetries = AbstractDBConnectionPool.loadRetries(pPool.selectSingleNode("./retries"));
        } catch (ConfigurationException e) {
            vRetries = pRetries;
        }
        
        boolean vSupportsTransactions = Utils.getBool(pPool.valueOf("./@supports_transactions"));
        
        // The date and time formats are stored as read, without validation, so either may be an
        // empty string.
        String vDateFormat = pPool.valueOf("./@date_fmt");
        String vTimeFormat = pPool.valueOf("./@time_fmt");
        
        mPoolParameters = new JDBC2DSPoolParameters(vPoolName, vDatasourceJNDIName, vInitialContextFactory, vRetries, 
                                                    vSupportsTransactions, vDateFormat, vTimeFormat);
        // The inherited mPoolName is taken from the parameters so that getPoolName and the log
        // messages report the configured name.
        mPoolName = mPoolParameters.getPoolName();
        
        BasicLogger.getBasicLogger().info(mLogger, LMS.OWNER_DBLAYER, new StringBuffer().append("Initialized pool [")
                .append(mPoolName).append("]").toString());
    }

    /**
     * @see net.za.pwnconsulting.dblayer.conn.pool.DBConnectionPool#start()
     */
    public void start() throws DBConnectionPoolException {
        // Only start the pool if we need to
        if (isStarted()) {
            // A second start is a no-op and keeps the DataSource already looked up.
            return;
        }
        
        try {
            BasicLogger.getBasicLogger().info(mLogger, LMS.OWNER_DBLAYER, new StringBuffer().append("Starting pool [")
                .append(mPoolName).append("]...").toString());
            
            // The JNDI environment here carries only the initial context factory class; no other
            // context properties are set.
            Hashtable vEnv = new Hashtable();
            vEnv.put(Context.INITIAL_CONTEXT_FACTORY, mPoolParameters.getInitialContextFactory());
            
            JNDISupport vJNDISupport = new JNDISupport(vEnv);
            Object vDatasource = vJNDISupport.lookup(mPoolParameters.getDatasourceJNDIName());
            // instanceof is false for null as well, so a lookup that yields null is rejected the
            // same way as an object of the wrong type.
            if (!(vDatasource instanceof DataSource)) {
                throw new DBConnectionPoolException(
                    "Could not lookup DataSource in JNDI tree as it is not of type DataSource");
            }
            
            mDataSource = (DataSource) vDatasource;
            
            BasicLogger.getBasicLogger().info(mLogger, LMS.OWNER_DBLAYER, new StringBuffer().append("Started pool [")
                .append(mPoolName).append("]...").toString());
            // mStarted is set only after mDataSource is assigned, so a failed lookup leaves the
            // pool unstarted and start can be called again.
            mStarted = true;
        } catch (JNDIException e) {
            String vMessage = new StringBuffer().append("Could not start pool [").append(getPoolName()).append("] because: ")
                .append(e.getMessage()).toString();
            
            BasicLogger.getBasicLogger().error(mLogger, LMS.OWNER_DBLAYER, vMessage);
            
            // The JNDI failure is logged and then rethrown wrapped, keeping the original exception
            // as the cause.
            throw new DBConnectionPoolException(vMessage, e);
        }
    }

    /**
     * @see net.za.pwnconsulting.dblayer.conn.pool.DBConnectionPool#stop()
     */
    public void stop() throws DBConnectionPoolException {
        // Only stop the pool if we need to
        if (!isStarted()) {
            return;
        }
        
        BasicLogger.getBasicLogger().info(mLogger, LMS.OWNER_DBLAYER, new StringBuffer().append("Stopping pool [")
            .append(mPoolName).append("]...").toString());
        
        // Set the data source to null so that it can be taken away by the garbage collector
        mDataSource = null;
        
        BasicLogger.getBasicLogger().info(mLogger, LMS.OWNER_DBLAYER, new StringBuffer().append("Stopped pool [")
                .append(mPoolName).append("]...").toString());
        // Clearing the flag makes the next start perform a fresh JNDI lookup, because mDataSource
        // is now null.
        mStarted = false;
    }

    /**
     * @see net.za.pwnconsulting.dblayer.conn.pool.DBConnectionPool#getConnection(boolean)
     */
    public Connection getConnection(boolean pForceNew) throws DBConnectionPoolException {
        Connection vConnection = null;
        try {
            // start must have succeeded before this call, since mDataSource is null before start
            // and again after stop; every call asks the DataSource for a connection.
            vConnection = mDataSource.getConnection();
            
            // It is safer to do this
            vConnection.setAutoCommit(false);

            // We will want to detect the RDBMS so set it up
            if (mDatabaseProductName.equals("Unknown")) {
                // Detection runs only while the inherited product name still holds "Unknown", so
                // the first successful connection sets it and later calls skip the metadata query.
                BasicLogger.getBasicLogger().info(mLogger, LMS.OWNER_DBLAYER, "Detecting RDBMS type...");
                
                mDatabaseProductName = vConnection.getMetaData().getDatabaseProductName();
                
                BasicLogger.getBasicLogger().info(mLogger, LMS.OWNER_DBLAYER, new StringBuffer().append("Detected pool [")
                        .append(mPoolName).append("] as servicing an [").append(mDatabaseProductName).append("] RDBMS").toString());
            }
            
            return vConnection;
        } catch (SQLException e) {
            String vMessage = new StringBuffer().append("Could not retrieve a connection in pool [").append(getPoolName())
                .append("] because: ").append(e.getMessage()).toString();
            
            BasicLogger.getBasicLogger().error(mLogger, LMS.OWNER_DBLAYER, vMessage);
            
            // A connection that was obtained but could not be set up goes back to the DataSource
            if (vConnection != null) {
                try {
                    vConnection.close();
                } catch (SQLException eClose) {
                    // The failure reported is the one that came first
                }
            }
            
            // The caller receives the wrapped SQLException that came from getConnection,
            // setAutoCommit or the metadata query, with the pool name in the message.
            throw new DBConnectionPoolException(vMessage, e);
        }
    }

    /**
     * @see net.za.pwnconsulting.dblayer.conn.pool.DBConnectionPool#releaseConnection(java.sql.Connection)
     */
    public void releaseConnection(Connection pConnection) throws DBConnectionPoolException {
        try {
            if (pConnection != null) {
                // Closing returns the connection to whatever pooling the DataSource provides; a
                // null connection is silently ignored.
                pConnection.close();
            }
        } catch (SQLException e) {
            String vMessage = new StringBuffer().append("Could not release the connection back to the pool [")
                .append(getPoolName()).append("] because: ").append(e.getMessage()).toString();
            
            BasicLogger.getBasicLogger().error(mLogger, LMS.OWNER_DBLAYER, vMessage);

            throw new DBConnectionPoolException(vMessage, e);
        }
    }
    
    /**
     * @see net.za.pwnconsulting.dblayer.conn.pool.DBConnectionPool#removeConnection(java.sql.Connection)
     */
    public void removeConnection(Connection pConnection) throws DBConnectionPoolException {
        try {
            if (pConnection != null) {
                // Removal does the same as releaseConnection: closing is the only action, and the
                // DataSource decides what happens to the underlying connection.
                pConnection.close();
            }
        } catch (SQLException e) {
            String vMessage = new StringBuffer().append("Could not remove the connection from the pool [").append(getPoolName())
                .append("] because: ").append(e.getMessage()).toString();
            
            BasicLogger.getBasicLogger().error(mLogger, LMS.OWNER_DBLAYER, vMessage);
            
            throw new DBConnectionPoolException(vMessage, e);
        }
    }

    /**
     * @see net.za.pwnconsulting.dblayer.conn.pool.DBConnectionPool#getPoolRetries()
     */
    public Retries getPoolRetries() {
        // mPoolParameters is null until initPool has run, so this getter and the three below it
        // must not be called before initPool.
        return mPoolParameters.getRetries();
    }

    /**
     * @see net.za.pwnconsulting.dblayer.conn.pool.DBConnectionPool#supportsTransactions()
     */
    public boolean supportsTransactions() {
        // The value comes from the supports_transactions attribute that initPool read.
        return mPoolParameters.isSupportsTransactions();
    }

    /**
     * @see net.za.pwnconsulting.dblayer.conn.pool.DBConnectionPool#getDateFormat()
     */
    public String getDateFormat() {
        // This may be an empty string when the pool element has no date_fmt attribute.
        return mPoolParameters.getDateFormat();
    }

    /**
     * @see net.za.pwnconsulting.dblayer.conn.pool.DBConnectionPool#getTimeFormat()
     */
    public String getTimeFormat() {
        // This may be an empty string when the pool element has no time_fmt attribute.
        return mPoolParameters.getTimeFormat();
    }

}
