/*
 * Stand-in for the maker's configuration library (javaconfig), which no registry serves: only the
 * members that the database layer calls.
 */
package net.za.pwnconsulting.javaconfig.exceptions;

/**
 * Thrown when code is used in a way it must never be.
 */
public class ProgrammerMistakeException extends RuntimeException {
    /**
     * @param pMessage What the mistake is
     */
    public ProgrammerMistakeException(String pMessage) {
        super(pMessage);
    }
}
