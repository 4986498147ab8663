/*
 * Stand-in for the maker's configuration library (javaconfig), which no registry serves: only the
 * members that the database layer calls.
 */
package net.za.pwnconsulting.javaconfig.core;

import java.util.logging.Logger;

/**
 * Logs the messages of the database layer, each marked with its owner.
 */
public class BasicLogger {
    /**
     * The one shared instance
     */
    private static final BasicLogger mBasicLogger = new BasicLogger();

    /**
     * @return The one shared instance
     */
    public static BasicLogger getBasicLogger() {
        return mBasicLogger;
    }

    /**
     * Logs a message at INFO.
     * @param pLogger The logger to log on
     * @param pOwner The owner of the message
     * @param pMessage The message
     */
    public void info(Logger pLogger, String pOwner, String pMessage) {
        pLogger.info(new StringBuffer().append("[").append(pOwner).append("] ").append(pMessage).toString());
    }

    /**
     * Logs a message at SEVERE.
     * @param pLogger The logger to log on
     * @param pOwner The owner of the message
     * @param pMessage The message
     */
    public void error(Logger pLogger, String pOwner, String pMessage) {
        pLogger.severe(new StringBuffer().append("[").append(pOwner).append("] ").append(pMessage).toString());
    }
}
