/*
 * Wraps a JDBC connection and forwards calls to it, but forwards commit only when something may
 * have changed since the previous commit. Nearly every forwarded call sets a change flag. Each
 * statement created through the wrapper is kept in a list until a commit finds it closed, because
 * work run through a statement does not pass through the wrapper. commit forwards when the flag is
 * set or a statement is kept, then clears the flag and drops closed statements. Five of the newer
 * Connection methods throw UnsupportedOperationException instead of forwarding.
 */
package ixraren.sql;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

import norian.sql.ConnectionIdetifier;
import norian.sql.IConnectionWrapper;

/**
 * This is a wrapper class that will defer commits to a connection until a change actually occurs for that connection. This reduces round trips.
 */
public class ConnectionCommitLimiter
  implements Connection, IConnectionWrapper
{

  /**
   * The wrapped connection; the protected no-argument constructor leaves it null, so a subclass
   * using that constructor must set it before any forwarded call.
   */
  protected Connection conn;

  @Override
  public void abort(Executor executor) throws SQLException
  {
    // abort and the four network-timeout and schema methods below throw rather than forward, and
    // they leave bCommit and the kept statements untouched.
    throw new UnsupportedOperationException("Not supported yet."); 

  }

  @Override
  public int getNetworkTimeout() throws SQLException
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public String getSchema() throws SQLException
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void setSchema(String schema) throws SQLException
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  
  /**
   * Every forwarded call except commit and isWrapperFor(String) sets this flag, even pure reads
   * such as getAutoCommit or isClosed. So a commit is skipped only when nothing at all went
   * through this wrapper since the last one and no statement created through it was still open at
   * the last commit. It starts false, so a commit right after construction is not forwarded.
   */
  boolean bCommit = false;

  /**
   * Statements created through this wrapper that were open at the last commit or created since;
   * work done through them is not seen here, so while one is kept every commit is forwarded.
   */
  Vector<Statement> vStatements = new Vector<Statement>();

  /**
   * Basic constructor that wraps a connection.
   *
   * @param conn
   */
  public ConnectionCommitLimiter(Connection conn)
  {
    // conn is stored as given without a null check; a null conn fails only at the first forwarded
    // call.
    this.conn = conn;
  }

  protected ConnectionCommitLimiter()
  {
  }

  @Override
  public <T> T unwrap(Class<T> iface)
    throws SQLException
  {
    bCommit = true;
    // The flag is set before delegating, so even a call that then throws marks the connection as
    // changed; rollback() is the only method that sets it after a successful call instead.
    return conn.unwrap(iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface)
    throws SQLException
  {
    bCommit = true;
    return conn.isWrapperFor(iface);
  }

  @Override
  public boolean isValid(int timeout)
    throws SQLException
  {
    bCommit = true;
    return conn.isValid(timeout);
  }

  @Override
  public SQLXML createSQLXML()
    throws SQLException
  {
    bCommit = true;
    return conn.createSQLXML();
  }

  @Override
  public NClob createNClob()
    throws SQLException
  {
    bCommit = true;
    return conn.createNClob();
  }

  @Override
  public Clob createClob()
    throws SQLException
  {
    bCommit = true;
    return conn.createClob();
  }

  @Override
  public Blob createBlob()
    throws SQLException
  {
    bCommit = true;
    return conn.createBlob();
  }

  @Override
  public void setClientInfo(Properties prop)
    throws SQLClientInfoException
  {
    bCommit = true;
    conn.setClientInfo(prop);
  }

  @Override
  public void setClientInfo(String name, String value)
    throws SQLClientInfoException
  {
    bCommit = true;
    conn.setClientInfo(name, value);
  }

  @Override
  public Properties getClientInfo()
    throws SQLException
  {
    bCommit = true;
    return conn.getClientInfo();
  }

  @Override
  public String getClientInfo(String name)
    throws SQLException
  {
    bCommit = true;
    return conn.getClientInfo(name);
  }

  @Override
  public Struct createStruct(String typeName, Object[] attributes)
    throws SQLException
  {
    bCommit = true;
    return conn.createStruct(typeName, attributes);
  }

  @Override
  public Array createArrayOf(String typeName, Object[] elements)
    throws SQLException
  {
    bCommit = true;
    return conn.createArrayOf(typeName, elements);
  }

  /**
   * Returns the actual connection (recursive).
   * @return The non-IConnectionWrapper object at the root of this stack.
   */
  @Override
  public Connection getRealConnection()
  {
    // Only one level is unwrapped here; deeper unwrapping comes from the inner wrapper's own
    // getRealConnection, so the result is whatever the innermost wrapper reports.
    Connection c = conn;
    if (c instanceof IConnectionWrapper)
    {
      c = ((IConnectionWrapper) c).getRealConnection();
    }
    return c;
  }

  public boolean isWrapperFor(String str)
  {
    // Unlike the Class overload, this check goes to ConnectionIdetifier with the wrapped
    // connection and does not set bCommit, so it never causes a later commit to be forwarded.
    return ConnectionIdetifier.getInstance().isWrapperFor(conn, str);
  }

  @Override
  public Statement createStatement()
    throws SQLException
  {
    // Work executed later through the returned statement is not seen here, so the statement is
    // kept until a commit finds it closed.
    bCommit = true;
    return keepStatement(conn.createStatement());
  }

  @Override
  public PreparedStatement prepareStatement(String sql)
    throws SQLException
  {
    bCommit = true;
    // Each statement factory hands the created statement to keepStatement so that commits keep
    // being forwarded while it stays open; a factory call that throws still sets the flag but
    // keeps nothing.
    return keepStatement(conn.prepareStatement(sql));
  }

  @Override
  public CallableStatement prepareCall(String sql)
    throws SQLException
  {
    bCommit = true;
    return keepStatement(conn.prepareCall(sql));
  }

  @Override
  public String nativeSQL(String sql)
    throws SQLException
  {
    bCommit = true;
    return conn.nativeSQL(sql);
  }

  @Override
  public void setAutoCommit(boolean autoCommit)
    throws SQLException
  {
    bCommit = true;
    conn.setAutoCommit(autoCommit);
  }

  @Override
  public boolean getAutoCommit()
    throws SQLException
  {
    bCommit = true;
    return conn.getAutoCommit();
  }

  @Override
  public void commit()
    throws SQLException
  {
    // Worked case: createStatement sets bCommit and keeps s. The first commit forwards, clears
    // bCommit and keeps s while it is open. If s is closed before the second commit, that commit
    // still forwards, because this test runs before the drop, and it then removes s. A third
    // commit with no call in between is skipped.
    if (bCommit || !vStatements.isEmpty()) conn.commit();
    // If conn.commit throws, these steps are not reached, so bCommit stays set, the kept
    // statements remain, and the next commit is forwarded again.
    bCommit = false;
    dropClosedStatements();
  }

  /**
   * Keeps a statement created through this wrapper; the closed ones are dropped, which is safe here
   * because creating a statement sets bCommit.
   */
  private <T extends Statement> T keepStatement(T stmt)
    throws SQLException
  {
    // Dropping before adding keeps the list from growing with statements that were created and
    // closed between commits.
    dropClosedStatements();
    vStatements.addElement(stmt);
    return stmt;
  }

  private void dropClosedStatements()
    throws SQLException
  {
    for (Iterator<Statement> it = vStatements.iterator(); it.hasNext(); )
    {
      // isClosed is asked of each statement itself; an SQLException from it stops the sweep and
      // propagates to commit or to the statement factory that called keepStatement.
      if (it.next().isClosed()) it.remove();
    }
  }

  @Override
  public void rollback()
    throws SQLException
  {
    // Setting the flag after the rollback means a following commit is forwarded; if rollback
    // throws, the flag keeps its previous value.
    conn.rollback();
    bCommit = true;
  }

  @Override
  public void close()
    throws SQLException
  {
    // The flag is set before closing, so a commit attempted afterwards is forwarded to the closed
    // connection rather than skipped silently.
    bCommit = true;
    conn.close();
  }

  @Override
  public boolean isClosed()
    throws SQLException
  {
    bCommit = true;
    return conn.isClosed();
  }

  @Override
  public DatabaseMetaData getMetaData()
    throws SQLException
  {
    bCommit = true;
    return conn.getMetaData();
  }

  @Override
  public void setReadOnly(boolean readOnly)
    throws SQLException
  {
    bCommit = true;
    conn.setReadOnly(readOnly);
  }

  @Override
  public boolean isReadOnly()
    throws SQLException
  {
    bCommit = true;
    return conn.isReadOnly();
  }

  @Override
  public void setCatalog(String catalog)
    throws SQLException
  {
    bCommit = true;
    conn.setCatalog(catalog);
  }

  @Override
  public String getCatalog()
    throws SQLException
  {
    bCommit = true;
    return conn.getCatalog();
  }

  @Override
  public void setTransactionIsolation(int level)
    throws SQLException
  {
    bCommit = true;
    conn.setTransactionIsolation(level);
  }

  @Override
  public int getTransactionIsolation()
    throws SQLException
  {
    bCommit = true;
    return conn.getTransactionIsolation();
  }

  @Override
  public SQLWarning getWarnings()
    throws SQLException
  {
    bCommit = true;
    return conn.getWarnings();
  }

  @Override
  public void clearWarnings()
    throws SQLException
  {
    bCommit = true;
    conn.clearWarnings();
  }

  @Override
  public Statement createStatement(int resultSetType,
				   int resultSetConcurrency)
    throws SQLException
  {
    bCommit = true;
    return keepStatement(conn.createStatement(resultSetType, resultSetConcurrency));
  }

  @Override
  public PreparedStatement prepareStatement(String sql,
					    int resultSetType,
					    int resultSetConcurrency)
    throws SQLException
  {
    bCommit = true;
    return keepStatement(conn.prepareStatement(sql, resultSetType, resultSetConcurrency));
  }

  @Override
  public CallableStatement prepareCall(String sql,
				       int resultSetType,
				       int resultSetConcurrency)
    throws SQLException
  {
    bCommit = true;
    return keepStatement(conn.prepareCall(sql, resultSetType, resultSetConcurrency));
  }

  @Override
  public Map getTypeMap()
    throws SQLException
  {
    bCommit = true;
    return conn.getTypeMap();
  }

  @Override
  public void setTypeMap(Map map)
    throws SQLException
  {
    bCommit = true;
    conn.setTypeMap(map);
  }

  @Override
  public void setHoldability(int holdability)
    throws SQLException
  {
    bCommit = true;
    conn.setHoldability(holdability);
  }

  @Override
  public int getHoldability()
    throws SQLException
  {
    bCommit = true;
    return conn.getHoldability();
  }

  @Override
  public Savepoint setSavepoint()
    throws SQLException
  {
    bCommit = true;
    return conn.setSavepoint();
  }

  @Override
  public Savepoint setSavepoint(String name)
    throws SQLException
  {
    bCommit = true;
    return conn.setSavepoint(name);
  }

  @Override
  public void rollback(Savepoint savepoint)
    throws SQLException
  {
    bCommit = true;
    // Unlike rollback(), this overload sets the flag before delegating, so a failed savepoint
    // rollback still marks the connection.
    conn.rollback(savepoint);
  }

  @Override
  public void releaseSavepoint(Savepoint savepoint)
    throws SQLException
  {
    bCommit = true;
    conn.releaseSavepoint(savepoint);
  }

  @Override
  public Statement createStatement(int resultSetType,
				   int resultSetConcurrency,
				   int resultSetHoldability)
    throws SQLException
  {
    bCommit = true;
    return keepStatement(conn.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
  }

  @Override
  public PreparedStatement prepareStatement(String sql,
					    int resultSetType,
					    int resultSetConcurrency,
					    int resultSetHoldability)
    throws SQLException
  {
    bCommit = true;
    return keepStatement(conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
  }

  @Override
  public CallableStatement prepareCall(String sql,
				       int resultSetType,
				       int resultSetConcurrency,
				       int resultSetHoldability)
    throws SQLException
  {
    bCommit = true;
    return keepStatement(conn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
  }

  @Override
  public PreparedStatement prepareStatement(String sql,
					    int autoGeneratedKeys)
    throws SQLException
  {
    bCommit = true;
    // The generated-key variants are kept like every other statement factory, so their open
    // statements also keep commits forwarded.
    return keepStatement(conn.prepareStatement(sql, autoGeneratedKeys));
  }

  @Override
  public PreparedStatement prepareStatement(String sql,
					    int[] columnIndexes)
    throws SQLException
  {
    bCommit = true;
    return keepStatement(conn.prepareStatement(sql, columnIndexes));
  }

  @Override
  public PreparedStatement prepareStatement(String sql,
					    String[] columnNames)
    throws SQLException
  {
    bCommit = true;
    return keepStatement(conn.prepareStatement(sql, columnNames));
  }
}
