/*
 * Holds the state every concrete pool shares: a logger named after the runtime subclass, the pool
 * name, the started flag and the database product name. The class adds getters for the name and
 * the flag, and leaves initPool, start, stop and all connection handling to subclasses. Nothing
 * here assigns mPoolName or mStarted, so they stay null and false until a subclass sets them. The
 * static loadRetries turns a retries element into a Retries and reports every failure as
 * ConfigurationException.
 */
package net.za.pwnconsulting.dblayer.conn.pool;

import java.util.logging.Logger;

import net.za.pwnconsulting.javaconfig.core.ConfigurationException;

import org.dom4j.Node;

/**
 * What every connection pool holds: its logger, name, state and the RDBMS it serves.
 */
public abstract class AbstractDBConnectionPool implements DBConnectionPool {
    /**
     * The logger of the concrete pool class
     */
    protected Logger mLogger = Logger.getLogger(getClass().getName());

    /**
     * The name of the pool
     */
    protected String mPoolName;

    /**
     * True while the pool is started
     */
    protected boolean mStarted;

    /**
     * The product name of the RDBMS, "Unknown" until it is detected
     */
    protected String mDatabaseProductName = "Unknown";

    /**
     * @return True while the pool is started
     */
    public boolean isStarted() {
        return mStarted;
    }

    /**
     * @return The name of the pool
     */
    public String getPoolName() {
        return mPoolName;
    }

    /**
     * Reads a &lt;retries count="N" delay="MS"/&gt; element.
     * @param pRetries The retries element, or null when there is none
     * @return The retries it gives
     * @throws ConfigurationException When there is no element, or an attribute is missing or not a number
     */
    public static Retries loadRetries(Node pRetries) throws ConfigurationException {
        // A null element is refused, not defaulted, so a caller that wants a default has to catch
        // the ConfigurationException.
        if (pRetries == null) {
            throw new ConfigurationException("No retries are configured");
        }

        try {
            // A missing or non-numeric attribute makes the parse throw NumberFormatException.
            // There is no range check: zero or negative values are accepted, and a count of
            // 3000000000 is refused because it overflows int, while the same number is a valid
            // delay because delay is parsed as a long.
            return new Retries(Integer.parseInt(pRetries.valueOf("./@count")), Long.parseLong(pRetries.valueOf("./@delay")));
        } catch (NumberFormatException e) {
            // Only the parser's message is kept, so the original NumberFormatException is not
            // attached as the cause.
            throw new ConfigurationException(new StringBuffer().append("Invalid retries configuration because: ")
                .append(e.getMessage()).toString());
        }
    }
}
