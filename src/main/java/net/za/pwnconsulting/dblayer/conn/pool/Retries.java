/*
 * Pair of a retry count and a delay in milliseconds. Both are set once by the constructor and have
 * no setters, and no range check is made, so zero or negative values reach whoever reads them
 * unchanged.
 */
package net.za.pwnconsulting.dblayer.conn.pool;

/**
 * How many times to try again for a connection, and the wait between tries.
 */
public class Retries {
    /**
     * The number of times to try again
     */
    private int mCount;

    /**
     * The wait between tries in milliseconds
     */
    private long mDelay;

    /**
     * @param pCount The number of times to try again
     * @param pDelay The wait between tries in milliseconds
     */
    public Retries(int pCount, long pDelay) {
        mCount = pCount;
        mDelay = pDelay;
    }

    /**
     * @return The number of times to try again
     */
    public int getCount() {
        return mCount;
    }

    /**
     * @return The wait between tries in milliseconds
     */
    public long getDelay() {
        return mDelay;
    }
}
