/*
 * Stand-in for the maker's configuration library (javaconfig), which no registry serves: only the
 * members that the database layer calls.
 */
package net.za.pwnconsulting.javaconfig.core;

/**
 * Thrown when a configuration is invalid.
 */
public class ConfigurationException extends Exception {
    /**
     * @param pMessage What is wrong
     */
    public ConfigurationException(String pMessage) {
        super(pMessage);
    }
}
