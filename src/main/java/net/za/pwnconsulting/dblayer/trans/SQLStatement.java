/*
 * Immutable facts about an executed statement, handed to a vendor's getSerial together with that
 * statement: a sequence name to read the serial from, and whether the statement was prepared.
 * PoolExample passes the sequence behind a serial column and true, while the MySQL and Oracle
 * vendor tests pass null for the whole object.
 */
package net.za.pwnconsulting.dblayer.trans;

/**
 * What a vendor needs to know of the statement that ran.
 */
public class SQLStatement {
    /**
     * The sequence that gives the serial of an inserted row
     */
    private String mSequenceName;

    /**
     * True when the statement is run as a prepared statement
     */
    private boolean mUsePreparedStatements;

    /**
     * @param pSequenceName The sequence that gives the serial of an inserted row
     * @param pUsePreparedStatements True when the statement is run as a prepared statement
     */
    public SQLStatement(String pSequenceName, boolean pUsePreparedStatements) {
        mSequenceName = pSequenceName;
        mUsePreparedStatements = pUsePreparedStatements;
    }

    /**
     * @return The sequence that gives the serial of an inserted row
     */
    public String getSequenceName() {
        return mSequenceName;
    }

    /**
     * @return True when the statement is run as a prepared statement
     */
    public boolean isUsePreparedStatements() {
        return mUsePreparedStatements;
    }
}
