package net.za.pwnconsulting.dblayer.locking;

import java.sql.Connection;
import java.sql.ResultSet;

/**
 * This class is used to pass data needed for different situations.
 * It is a very convenient pojo for lots of minor yet interesting data
 * that should be General Knowledge(TM).
 */
public class XLayerProperties {
    
    /**
     * The ResultSet type we want
     */
    private int mResultSetType;
    
    /**
     * The ResultSet concurrency we want
     */
    private int mResultSetConcurrency;
    
    /**
     * The transaction isolation level
     */
    private int mTransactionIsolationLevel;
    
    /**
     * The data needed to facilitate locking
     */
    private LockingData mLockingData;
    
    /**
     * Defines if, when false, the connection is set to autocommit
     */
    private boolean mUseTransactions;
    
    /**
     * The generated keys to return from the insert statement, if true
     */
    private boolean mGeneratedKeys;
    
    /**
     * Defines how much extra checking to do before we send the statement to the DB.
     */
    private int mParanoiaLevel = -100;
    
    /**
     * Initializes the XLayerProperties by setting the defaults
     */
    public XLayerProperties() {
        // Defaults are a forward-only, read-only ResultSet, READ_COMMITTED isolation, transactions
        // on and no generated keys. The int values are JDBC constants and are stored without any
        // check.
        mResultSetType = ResultSet.TYPE_FORWARD_ONLY;
        mResultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
        mTransactionIsolationLevel = Connection.TRANSACTION_READ_COMMITTED;
        mLockingData = new LockingData();
        mUseTransactions = true;
        mGeneratedKeys = false;
    }
    
    /**
     * Used when we only wish to set the locking data
     * @param pLockingData The locking data
     */
    public XLayerProperties(LockingData pLockingData) {
        this();
        // this() runs first and sets the defaults, so only the locking data differs. A null
        // argument is stored as it is.
        mLockingData = pLockingData;
    }
    
    /**
     * Used when we only want to set the paranoia level
     * @param pParanoiaLevel The paranoia level
     */
    public XLayerProperties(int pParanoiaLevel) {
        this();
        // The -100 field initializer runs before every constructor body and this() does not touch
        // it, so -100 stays unless a constructor overrides it.
        mParanoiaLevel = pParanoiaLevel;
    }
    
    /**
     * Used when we only want to set whether we are using transactions
     * @param pUseTransactions When true we shall be using transactions
     */
    public XLayerProperties(boolean pUseTransactions) {
        this();
        // Setting this to false tells users of this object to run with auto-commit on.
        mUseTransactions = pUseTransactions;
    }
    
    /**
     * Used when we want to set only the useTransactions and genratedKeys values
     * @param pUseTransactions When true we shall be using transactions
     * @param pGeneratedKeys When true the generated keys from an insert should be returned
     */
    public XLayerProperties(boolean pUseTransactions, boolean pGeneratedKeys) {
        this();
        mUseTransactions = pUseTransactions;
        mGeneratedKeys = pGeneratedKeys;
    }
    
    /**
     * Used when we only wish to set the useTransactions and transactionIsolationLevel
     * @param pUseTransactions When true we shall be using transactions
     * @param pTransactionIsolationLevel The transaction isolation level to utilise in a transaction
     */
    public XLayerProperties(boolean pUseTransactions, int pTransactionIsolationLevel) {
        this();
        mUseTransactions = pUseTransactions;
        mTransactionIsolationLevel = pTransactionIsolationLevel;
    }
    
    /**
     * Used when we want to specify a bunch of things
     * @param pResultSetType The ResultSet type
     * @param pResultSetConcurrency The ResultSet concurrency
     * @param pTransactionIsolationLevel The transaction isolation level
     * @param pParanoiaLevel The paranoia level
     * @param pLockingData The locking data
     * @param pUseTransactions When true we shall be using transactions
     * @param pGeneratedKeys When true the generated keys from an insert should be returned
     */
    public XLayerProperties(int pResultSetType, int pResultSetConcurrency, int pTransactionIsolationLevel, 
                            int pParanoiaLevel, LockingData pLockingData, boolean pUseTransactions, boolean pGeneratedKeys) {
        // this() first builds a LockingData that the assignment below then replaces. Every field
        // is overwritten, so no default survives.
        this();
        mResultSetType = pResultSetType;
        mResultSetConcurrency = pResultSetConcurrency;
        mTransactionIsolationLevel = pTransactionIsolationLevel;
        mLockingData = pLockingData;
        mParanoiaLevel = pParanoiaLevel;
        mUseTransactions = pUseTransactions;
        mGeneratedKeys = pGeneratedKeys;
    }
    
    /**
     * mResultSetType
     * @return the mResultSetType
     */
    public int getResultSetType() {
        return mResultSetType;
    }
    /**
     * mResultSetConcurrency
     * @return the mResultSetConcurrency
     */
    public int getResultSetConcurrency() {
        return mResultSetConcurrency;
    }
    /**
     * mTransactionIsolationLevel
     * @return the mTransactionIsolationLevel
     */
    public int getTransactionIsolationLevel() {
        return mTransactionIsolationLevel;
    }
    /**
     * mLockingData
     * @return the mLockingData
     */
    public LockingData getLockingData() {
        // Returns the held instance itself, not a copy.
        return mLockingData;
    }
    /**
     * mParanoiaLevel
     * @return the mParanoiaLevel
     */
    public int getParanoiaLevel() {
        return mParanoiaLevel;
    }
    /**
     * mUseTransactions
     * @return the mUseTransactions
     */
    public boolean isUseTransactions() {
        return mUseTransactions;
    }
    
    /**
     * mGeneratedKeys
     * @return the mGeneratedKeys
     */
    public boolean isGeneratedKeys() {
        return mGeneratedKeys;
    }
}
