package net.za.pwnconsulting.dblayer.trans.support;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import net.za.pwnconsulting.dblayer.query.BrokenConnectionException;
import net.za.pwnconsulting.dblayer.query.LockedRowException;
import net.za.pwnconsulting.dblayer.support.AbstractBaseDBLayerConfiguration;
import net.za.pwnconsulting.dblayer.trans.SQLStatement;
import net.za.pwnconsulting.javaconfig.core.ConfigurationException;

import org.dom4j.Node;

/**
 * getSerial always throws DBMSVendorException, and neither check method ever throws, so no
 * exception is classified as a broken connection or a locked row.
 */
public class ParadoxRDBMSVendor extends AbstractBaseDBLayerConfiguration implements DBMSIndependentVendor
{

	/**
	 * @see net.za.pwnconsulting.dblayer.trans.support.DBMSIndependentVendor#getSerial(Statement, SQLStatement, String)
	 */
	public int getSerial(Statement pStatement, SQLStatement pSQLStatement, String pPoolName) throws SQLException, DBMSVendorException
	{
		throw new DBMSVendorException("Not yet implemented");
	}

	/**
	 * @see net.za.pwnconsulting.dblayer.trans.support.DBMSIndependentVendor#checkExceptionForBrokenConnection(Exception, Connection, String)
	 */
	public void checkExceptionForBrokenConnection(Exception pException, Connection p_Connection, String pPoolName) throws BrokenConnectionException
	{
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
		// All configuration is left to the inherited init.
		init(pNode);
	}
}
