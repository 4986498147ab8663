/*
 * Stand-in for the maker's configuration library (javaconfig), which no registry serves: only the
 * members that the database layer calls.
 */
package net.za.pwnconsulting.javaconfig.core;

/**
 * The owners of log messages.
 */
public class LMS {
    /**
     * The owner of the database layer's log messages
     */
    public static final String OWNER_DBLAYER = "DBLAYER";
}
