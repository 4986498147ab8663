/*
 * Gives Oracle-specific answers to the data layer's vendor contract: getSerial reads an insert's
 * generated key through the driver's own statement class, and checkExceptionForBrokenConnection
 * recognises a socket failure or one vendor error code. Callers route caught exceptions through
 * the check methods, which either throw the mapped exception or return.
 */
package net.za.pwnconsulting.dblayer.trans.support;

import java.net.SocketException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import net.za.pwnconsulting.dblayer.query.BrokenConnectionException;
import net.za.pwnconsulting.dblayer.query.LockedRowException;
import net.za.pwnconsulting.dblayer.support.AbstractBaseDBLayerConfiguration;
import net.za.pwnconsulting.dblayer.trans.SQLStatement;
import net.za.pwnconsulting.javaconfig.core.ConfigurationException;

import oracle.jdbc.driver.OracleStatement;

import org.dom4j.Node;

public class OracleRDBMSVendor extends AbstractBaseDBLayerConfiguration implements DBMSIndependentVendor
{

    /**
	 * @see net.za.pwnconsulting.dblayer.trans.support.DBMSIndependentVendor#getSerial(Statement, SQLStatement, String)
	 */
	public int getSerial(Statement pStatement, SQLStatement pSQLStatement, String pPoolName) throws SQLException, DBMSVendorException
	{
		if(!(pStatement instanceof OracleStatement))
            throw new DBMSVendorException("Statement passed is not of type [" + OracleStatement.class.getName() + "]");

		OracleStatement vStatement = (OracleStatement)pStatement;
		// Keys belong to the statement that ran the insert, so this must be called on that same
		// statement before it is reused or closed.
		ResultSet vKeyRS = vStatement.getGeneratedKeys();
		try
		{
			// Only the first column of the first row is read, so a multi-column key yields just
			// its first value.
			if(vKeyRS.next())
			{
				return vKeyRS.getInt(1);
			}
			else
			{
				// No generated key available
				return -1;
			}
		}
		finally
		{
			// Runs on both return paths and when getInt throws, so the key result set is released
			// in every case.
			vKeyRS.close();
		}
	}

	/**
	 * @see net.za.pwnconsulting.dblayer.trans.support.DBMSIndependentVendor#checkExceptionForBrokenConnection(Exception, Connection, String)
	 */
	public void checkExceptionForBrokenConnection(Exception pException, Connection p_Connection, String pPoolName) throws BrokenConnectionException
	{
		boolean vBrokenConnection = false;
		// A socket failure is not an SQLException, so it must be flagged before the type filter
		// below returns early.
		if(pException instanceof SocketException) vBrokenConnection = true;
	
		if(!vBrokenConnection && !(pException instanceof SQLException)) return;

		if(!vBrokenConnection)
		{
			SQLException vEx = (SQLException) pException;

			// Only error code 7 marks an SQLException as broken; every other code returns without
			// throwing.
			switch(vEx.getErrorCode())
			{
				case 7:
					vBrokenConnection = true;
					break;
			}
		}

		if(vBrokenConnection)
		{
			// The original exception is kept as the cause, together with the connection and pool
			// name.
			BrokenConnectionException vBC = new BrokenConnectionException("Connection is broken: "+ pException.getMessage(), pException);
			vBC.setConnection(p_Connection);
			vBC.setPoolName(pPoolName);
			throw vBC;
		}
	}

	/**
	 * @see net.za.pwnconsulting.dblayer.trans.support.DBMSIndependentVendor#checkExceptionForLockedRow(Exception, Connection, String)
	 */
	public void checkExceptionForLockedRow(Exception pException, Connection p_Connection, String pPoolName) throws LockedRowException
	{
	}

    /**
     * Called during the init lifecycle of a XML Configured Interface Implmenter - called before
	 * init is called.
	 * 
	 * @param pNode The element node that is configured.
	 * @throws net.za.pwnconsulting.javaconfig.core.ConfigurationException
	 */
	public void initIV(Node pNode) throws ConfigurationException
	{
		init(pNode);
	}

}
