/*
 * Stand-in for the maker's configuration library (javaconfig), which no registry serves: only the
 * members that the database layer calls.
 */
package net.za.pwnconsulting.javaconfig.j2ee.jndi;

/**
 * Thrown when JNDI fails.
 */
public class JNDIException extends Exception {
    /**
     * @param pMessage What went wrong
     */
    public JNDIException(String pMessage) {
        super(pMessage);
    }
}
