/*
 * Stand-in for the maker's configuration library (javaconfig), which no registry serves: only the
 * members that the database layer calls.
 */
package net.za.pwnconsulting.javaconfig.utils;

/**
 * Small helpers for configuration values.
 */
public class Utils {
    /**
     * @param pValue The value
     * @return True when the value is null or ""
     */
    public static boolean isEmptyString(String pValue) {
        return pValue == null || pValue.length() == 0;
    }

    /**
     * @param pValue The value
     * @return True when the value is "true" in any case
     */
    public static boolean getBool(String pValue) {
        return "true".equalsIgnoreCase(pValue);
    }
}
