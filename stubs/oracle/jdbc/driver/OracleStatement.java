/*
 * Stand-in for the Oracle driver's OracleStatement: the served Oracle drivers hold it only as
 * package-private, and no Oracle server runs here. wrap hands every call on to a statement of a
 * served driver, so the Oracle vendor runs against another database.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Statement;

/**
 * A statement of the Oracle driver.
 */
public interface OracleStatement extends Statement {
    /**
     * @param pStatement The statement to hand every call on to
     * @return An OracleStatement that does what the given statement does
     */
    static OracleStatement wrap(Statement pStatement) {
        return (OracleStatement) Proxy.newProxyInstance(OracleStatement.class.getClassLoader(),
            new Class[] {OracleStatement.class}, (vProxy, vMethod, vArgs) -> {
                try {
                    return vMethod.invoke(pStatement, vArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
    }
}
