/*
 * Walks through the call order a caller's program follows. It binds a DataSource into JNDI,
 * normally the application server's job, and builds a pool element. It then calls initPool, start
 * and getConnection, does its work, and finishes with commit, releaseConnection and stop. Each
 * command-line word is inserted with a prepared statement, and PostgreSQLRDBMSVendor.getSerial
 * reads back the id that the serial column produced. All inserts share one connection and one
 * commit at the end.
 */
package net.za.pwnconsulting.dblayer.example;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

import net.za.pwnconsulting.dblayer.conn.pool.Retries;
import net.za.pwnconsulting.dblayer.conn.pool.vendor_datasource.JDBC2DSDBConnectionPool;
import net.za.pwnconsulting.dblayer.trans.SQLStatement;
import net.za.pwnconsulting.dblayer.trans.support.PostgreSQLRDBMSVendor;

import org.dom4j.DocumentHelper;
import org.dom4j.Node;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * Uses the pool and the PostgreSQL vendor as a caller's program would: inserts each word given on
 * the command line and prints it with its new id.
 */
public class PoolExample {
    /**
     * @param pArgs The words to insert
     * @throws Exception When anything fails
     */
    public static void main(String[] pArgs) throws Exception {
        // The host's part: an application server would serve this DataSource in its JNDI tree
        PGSimpleDataSource vDataSource = new PGSimpleDataSource();
        vDataSource.setUrl("jdbc:postgresql://localhost:5432/dblayer");
        vDataSource.setUser("dblayer");
        vDataSource.setPassword("dblayer");
        Hashtable vEnv = new Hashtable();
        vEnv.put(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
        // bind, unlike the test's rebind, throws NameAlreadyBoundException if the name is already
        // bound.
        new InitialContext(vEnv).bind("dblayer", vDataSource);

        // The library's part
        Node vPool = DocumentHelper.parseText("<pool name=\"example\" datasource_jndi_name=\"dblayer\""
            + " initial_context_factory=\"org.osjava.sj.MemoryContextFactory\" supports_transactions=\"true\""
            + " date_fmt=\"yyyy-MM-dd\" time_fmt=\"HH:mm:ss\"><retries count=\"3\" delay=\"500\"/></pool>")
            .getRootElement();
        JDBC2DSDBConnectionPool vConnectionPool = new JDBC2DSDBConnectionPool();
        // The element has its own retries child, so these Retries are used only when the pool has
        // none of its own to use.
        vConnectionPool.initPool(vPool, new Retries(1, 1000));
        vConnectionPool.start();
        Connection vConnection = vConnectionPool.getConnection(false);
        // if not exists lets a rerun reuse the table, so ids keep counting on from earlier runs.
        vConnection.createStatement().execute(
            "create table if not exists pool_example (id serial primary key, word varchar(100))");
        PostgreSQLRDBMSVendor vVendor = new PostgreSQLRDBMSVendor();
        for (String vWord : pArgs) {
            PreparedStatement vStatement = vConnection.prepareStatement("insert into pool_example (word) values (?)");
            vStatement.setString(1, vWord);
            vStatement.executeUpdate();
            // pool_example_id_seq is the name PostgreSQL gives the sequence behind the serial
            // column id of pool_example, and true marks the statement as prepared. The serial is
            // read before the statement is closed.
            int vId = vVendor.getSerial(vStatement, new SQLStatement("pool_example_id_seq", true), vConnectionPool.getPoolName());
            System.out.println(new StringBuffer().append(vWord).append(" ").append(vId).toString());
            vStatement.close();
        }
        // Pool connections have auto-commit off, so without this commit the inserts are not kept
        // once the connection is released and closed.
        vConnection.commit();
        vConnectionPool.releaseConnection(vConnection);
        vConnectionPool.stop();
    }
}
