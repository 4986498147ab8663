package net.za.pwnconsulting.dblayer.trans.support;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import net.za.pwnconsulting.dblayer.query.BrokenConnectionException;
import net.za.pwnconsulting.dblayer.query.LockedRowException;
import net.za.pwnconsulting.dblayer.trans.SQLStatement;
import net.za.pwnconsulting.javaconfig.core.ConfigurationException;

import org.dom4j.Node;

/**
 * What the database layer needs of each RDBMS that it does not get from JDBC alike: the serial of
 * a row just inserted, and which exceptions mean a broken connection or a locked row.
 */
public interface DBMSIndependentVendor
{
	/**
	 * Gets the serial that the insert just run on the statement gave.
	 * @param pStatement The statement that ran the insert
	 * @param pSQLStatement What is known of that statement
	 * @param pPoolName The name of the pool the connection came from
	 * @return The serial
	 * @throws SQLException When the database fails
	 * @throws DBMSVendorException When the serial can't be had this way
	 */
	public int getSerial(Statement pStatement, SQLStatement pSQLStatement, String pPoolName) throws SQLException, DBMSVendorException;

	/**
	 * Throws BrokenConnectionException when the exception means that the connection is broken.
	 * @param pException The exception to check
	 * @param p_Connection The connection it came from
	 * @param pPoolName The name of the pool the connection came from
	 * @throws BrokenConnectionException When the connection is broken
	 */
	public void checkExceptionForBrokenConnection(Exception pException, Connection p_Connection, String pPoolName) throws BrokenConnectionException;

	/**
	 * Throws LockedRowException when the exception means that a row is locked.
	 * @param pException The exception to check
	 * @param p_Connection The connection it came from
	 * @param pPoolName The name of the pool the connection came from
	 * @throws LockedRowException When a row is locked
	 */
	public void checkExceptionForLockedRow(Exception pException, Connection p_Connection, String pPoolName) throws LockedRowException;

	/**
	 * Reads the vendor's configuration.
	 * @param pNode The element node that is configured.
	 * @throws ConfigurationException When the configuration is invalid
	 */
	public void initIV(Node pNode) throws ConfigurationException;
}
