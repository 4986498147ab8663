/*
 * Stand-in for the maker's configuration library (javaconfig), which no registry serves: only the
 * members that the database layer calls.
 */
package net.za.pwnconsulting.javaconfig.j2ee.jndi;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Looks names up in a JNDI tree.
 */
public class JNDISupport {
    /**
     * The context names are looked up in
     */
    private InitialContext mContext;

    /**
     * @param pEnvironment The environment of the initial context
     * @throws JNDIException When the initial context can't be created
     */
    public JNDISupport(Hashtable pEnvironment) throws JNDIException {
        try {
            mContext = new InitialContext(pEnvironment);
        } catch (NamingException e) {
            throw new JNDIException(e.getMessage());
        }
    }

    /**
     * @param pName The name to look up
     * @return What is bound under the name
     * @throws JNDIException When the lookup fails
     */
    public Object lookup(String pName) throws JNDIException {
        try {
            return mContext.lookup(pName);
        } catch (NamingException e) {
            throw new JNDIException(e.getMessage());
        }
    }
}
