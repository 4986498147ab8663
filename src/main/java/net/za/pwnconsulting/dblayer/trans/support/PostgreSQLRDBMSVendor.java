/*
 * Serves the data layer's vendor contract for PostgreSQL by reading a named sequence's current
 * value after an insert and by classifying PSQLExceptions through their SQLSTATE. getSerial needs
 * the SQLStatement to carry a sequence name and must get the insert's statement, because currval
 * answers only within the session that last called nextval on that sequence. Exceptions mapped to
 * a broken connection are rethrown as BrokenConnectionException; all others go back to the caller
 * untouched.
 */
package net.za.pwnconsulting.dblayer.trans.support;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.za.pwnconsulting.dblayer.query.BrokenConnectionException;
import net.za.pwnconsulting.dblayer.query.LockedRowException;
import net.za.pwnconsulting.dblayer.support.AbstractBaseDBLayerConfiguration;
import net.za.pwnconsulting.dblayer.trans.SQLStatement;
import net.za.pwnconsulting.javaconfig.core.ConfigurationException;
import net.za.pwnconsulting.javaconfig.exceptions.ProgrammerMistakeException;

import org.dom4j.Node;
import org.postgresql.util.PSQLException;

public class PostgreSQLRDBMSVendor extends AbstractBaseDBLayerConfiguration implements DBMSIndependentVendor
{

	/**
	 * @see net.za.pwnconsulting.dblayer.trans.support.DBMSIndependentVendor#getSerial(Statement, SQLStatement, String)
	 */
	public int getSerial(Statement pStatement, SQLStatement pSQLStatement, String pPoolName) throws SQLException, DBMSVendorException
	{
		// A null or empty name ends in ProgrammerMistakeException without touching the database.
		if((pSQLStatement.getSequenceName() != null) && !pSQLStatement.getSequenceName().equals(""))
		{
			ResultSet vRS = null;
			// For a sequence named order_seq this builds select currval('order_seq').
			String vSQL = "select currval('"+ pSQLStatement.getSequenceName() +"')";
			if(!pSQLStatement.isUsePreparedStatements())
			{
				// Running the query on pStatement replaces any result the insert left open on it.
				vRS = pStatement.executeQuery(vSQL);
				if(vRS.next())
				{
					return vRS.getInt(1);
				}
				else
				{
					throw new DBMSVendorException("Could not retrieve the sequence value");
				}
			}
			else
			{
				// Preparing on pStatement's connection keeps the query in the insert's session,
				// which currval depends on.
				PreparedStatement vStatement = pStatement.getConnection().prepareStatement(vSQL);
				try { 
					vRS = vStatement.executeQuery();
					if(vRS.next())
					{
						return vRS.getInt(1);
					}
					else
					{
						throw new DBMSVendorException("Could not retrieve the sequence value");
					}
				} finally {
					// Closing the prepared statement also closes vRS, and it runs whether a value
					// is returned or the exception is thrown.
					vStatement.close();
				}
			}
		}
		else
		{
			throw new ProgrammerMistakeException("Programmer Error: The sequence value in SQLStatement is mandatory for PostgreSQL databases");
		}
	}

	/**
	 * @see net.za.pwnconsulting.dblayer.trans.support.DBMSIndependentVendor#checkExceptionForBrokenConnection(Exception, Connection, String)
	 */
	public void checkExceptionForBrokenConnection(Exception pException, Connection p_Connection, String pPoolName) throws BrokenConnectionException
	{
		boolean vBrokenConnection = false;
		// Besides these listed states, any state in the standard connection-exception class 08
		// counts: 08006 matches by prefix, 57P01 by the list.
		List vErrorCodes = new ArrayList();
		vErrorCodes.add("57P01");
		vErrorCodes.add("57P02");
		vErrorCodes.add("57P03");
		vErrorCodes.add("58030");
		vErrorCodes.add("53300");
		// Only PSQLException is inspected; a plain SQLException never sets the flag, and a null
		// SQLSTATE leaves it false.
		if(pException instanceof PSQLException)
		{
			if(((PSQLException)pException).getSQLState() != null)
			{
				String vSQLState = ((PSQLException)pException).getSQLState();
				vBrokenConnection = (vSQLState.startsWith("08") || vErrorCodes.contains(vSQLState));
			}
		}
	
		// Non-SQL exceptions return here; SQL ones without a matching state return at the end of
		// the method.
		if(!vBrokenConnection && !(pException instanceof SQLException)) return;

		if(vBrokenConnection)
		{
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
