/*
 * Message-only checked exception. The vendor tests expect it when getSerial gets a statement of
 * the wrong driver type.
 */
package net.za.pwnconsulting.dblayer.trans.support;

/**
 * Thrown when a vendor can't do what is asked of it.
 */
public class DBMSVendorException extends Exception
{
	/**
	 * @param pMessage What went wrong
	 */
	public DBMSVendorException(String pMessage)
	{
		super(pMessage);
	}
}
