/*
 * Adapts the MySQL driver to the data layer's vendor-neutral contract: getSerial reads the last
 * insert id from the driver's own statement class, and the two check methods turn chosen vendor
 * error codes into BrokenConnectionException or LockedRowException. Callers pass any caught
 * exception through the checks, which either throw the mapped exception or return, leaving the
 * caller to carry on with its own handling.
 */
package net.za.pwnconsulting.dblayer.trans.support;

import java.net.SocketException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import net.za.pwnconsulting.dblayer.query.BrokenConnectionException;
import net.za.pwnconsulting.dblayer.query.LockedRowException;
import net.za.pwnconsulting.dblayer.support.AbstractBaseDBLayerConfiguration;
import net.za.pwnconsulting.dblayer.trans.SQLStatement;
import net.za.pwnconsulting.javaconfig.core.ConfigurationException;

import org.dom4j.Node;

public class MySQLRDBMSVendor extends AbstractBaseDBLayerConfiguration implements DBMSIndependentVendor
{

    /**
	 * @see net.za.pwnconsulting.dblayer.trans.support.DBMSIndependentVendor#getSerial(Statement, SQLStatement, String)
	 */
	public int getSerial(Statement pStatement, SQLStatement pSQLStatement, String pPoolName) throws SQLException, DBMSVendorException
	{
		// Any other Statement type is rejected outright, including a wrapper around the driver's
		// statement.
		if(!(pStatement instanceof org.gjt.mm.mysql.Statement))
            throw new DBMSVendorException("Statement passed is not of type [" + org.gjt.mm.mysql.Statement.class.getName() + "]");
		// Relies on the driver-specific statement class for the last insert id
		return (int) ((org.gjt.mm.mysql.Statement)pStatement).getLastInsertID();
	}

	/**
	 * @see net.za.pwnconsulting.dblayer.trans.support.DBMSIndependentVendor#checkExceptionForBrokenConnection(Exception, Connection, String)
	 */
	public void checkExceptionForBrokenConnection(Exception pException, Connection p_Connection, String pPoolName) throws BrokenConnectionException
	{
		boolean vBrokenConnection = false;
		// A socket failure is not an SQLException, so it is flagged before the type filter below
		// would return early.
		if(pException instanceof SocketException) vBrokenConnection = true;
	
		if(!vBrokenConnection && !(pException instanceof SQLException)) return;

		if(!vBrokenConnection)
		{
			SQLException vEx = (SQLException) pException;

			// Only the vendor error code decides: an SQLException with code 1203 throws here,
			// while code 1205 falls through and is caught by checkExceptionForLockedRow instead.
			switch(vEx.getErrorCode())
			{
				case 1203:
					vBrokenConnection = true;
					break;

				case 0:
					// Not reachable
					vBrokenConnection = true;
					break;
			}
		}

		if(vBrokenConnection)
		{
			// The original exception is kept as the cause, and the connection and pool name travel
			// with it.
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
		boolean vLockedRow = false;
	
		if(!(pException instanceof SQLException)) return;

		SQLException vEx = (SQLException) pException;
		// Any of these four codes throws; every other code returns silently.
		switch(vEx.getErrorCode())
		{
			case 1015:
			case 1192:
			case 1205:
			case 1206:
				vLockedRow = true;
				break;
		}

		if(vLockedRow)
		{
			LockedRowException vLR = new LockedRowException("Row is locked: "+ pException.getMessage(), pException);
			vLR.setConnection(p_Connection);
			vLR.setPoolName(pPoolName);

			throw vLR;
		}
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
