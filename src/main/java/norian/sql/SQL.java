/*
 * Runs a single query on a connection the caller owns and reads one value; the statement and
 * result set are closed here, the connection never is.
 */
package norian.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Small helpers that run one query.
 */
public class SQL
{
	/**
	 * Runs a query and gives the first column of its first row as an int.
	 * @param conn connection to use.
	 * @param strQuery the query.
	 * @return the value; 0 when the query gives no row or a NULL.
	 * @throws SQLException from the query.
	 */
	public static int getInt(Connection conn, String strQuery) throws SQLException
	{
		int nResult = 0;
		try (Statement stmt = conn.createStatement(); ResultSet res = stmt.executeQuery(strQuery))
		{
			// Rows after the first are never read.
			if (res.next())
				nResult = res.getInt(1);
		}
		return nResult;
	}
}
