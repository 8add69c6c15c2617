/*
 * Builds SQL literal text in one connection's dialect. The constructor asks RawConnect once which
 * database the connection is and keeps the answer in four flags. Each quote overload picks its
 * syntax from those flags, and strings and numbers go on to DBObject. getServerTime ignores the
 * flags and asks RawConnect again about the connection it is given.
 */
package norian.sql;

import ixraren.sql.DBObject;
import ixraren.sql.RawConnect;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes values as SQL literals in the dialect of one connection. A null connection, or one of a
 * kind RawConnect does not know, gets the JDBC escape forms.
 */
public class Quote {
	boolean bPostgreSQL = false;
	boolean bOracle = false;
	boolean bMSSQL = false;
	boolean bMySQL = false;

	/**
	 * @param conn connection whose dialect is used, or null.
	 * @return a Quote for that dialect.
	 */
	public static Quote getInstance(final Connection conn) {
		return new Quote(conn);
	}

	Quote(final Connection conn) {
		if (conn != null) {
			bPostgreSQL = RawConnect.isPostgreSQL(conn);
			bOracle = RawConnect.isOracle(conn);
			// Sybase and SQL Anywhere share the Transact-SQL literals.
			bMSSQL = RawConnect.isMSSQL(conn) || RawConnect.isSybase(conn);
			bMySQL = RawConnect.isMySQL(conn);
		}
	}

	/**
	 * @param s string to quote.
	 * @return the string in single quotes with quotes doubled, or NULL.
	 */
	public String quote(String s) {
		// MySQL also reads backslashes as escapes inside literals.
		if (s != null && bMySQL)
			s = s.replace("\\", "\\\\");
		return DBObject.quote(s);
	}

	public String quote(final int i) {
		return DBObject.quote(i);
	}

	public String quote(final BigDecimal bd) {
		return DBObject.quote(bd);
	}

	/**
	 * @param array bytes to quote.
	 * @return a binary literal, or NULL.
	 */
	public String quote(final byte[] array) {
		if (array == null)
			return "NULL";
		final StringBuilder sb = new StringBuilder();
		// Oracle's hex form comes whole from mkOracleHex, and the others wrap mkHex's digits.
		// PostgreSQL gets an escape string cast to bytea. SQL Server and Sybase get a bare 0x
		// prefix with no closing quote. Anything else gets the standard X'...'.
		if (bOracle) {
			DBObject.mkOracleHex(sb, array);
			return sb.toString();
		}
		if (bPostgreSQL)
			sb.append("E'\\\\x");
		else if (bMSSQL)
			sb.append("0x");
		else
			sb.append("X'");
		DBObject.mkHex(sb, array);
		if (bPostgreSQL)
			sb.append("'::bytea");
		else if (!bMSSQL)
			sb.append('\'');
		return sb.toString();
	}

	/**
	 * @param d date to quote; like DBObject.getD2S, the time of day is left out when it is midnight.
	 * @return a date or timestamp literal, or NULL.
	 */
	public String quote(final Date d) {
		// The time is kept unless the date, in the local time zone, falls exactly on midnight to
		// the millisecond; null passes through and gives NULL.
		return quote(d, d != null && !new SimpleDateFormat("HH:mm:ss.SSS").format(d).equals("00:00:00.000"));
	}

	/**
	 * @param d date to quote.
	 * @param bTime true to keep the time of day (to the millisecond).
	 * @return a date or timestamp literal, or NULL.
	 */
	public String quote(final Date d, final boolean bTime) {
		if (d == null)
			return "NULL";
		final String str = new SimpleDateFormat(bTime ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd").format(d);
		// SQL Server and Sybase fall through to the JDBC escapes {d '...'} and {ts '...'}, which
		// the driver rewrites into its own syntax.
		if (bPostgreSQL || bOracle || bMySQL)
			return (bTime ? "TIMESTAMP '" : "DATE '") + str + "'";
		return (bTime ? "{ts '" : "{d '") + str + "'}";
	}

	/**
	 * @param conn connection to ask, or null.
	 * @return the current time of the database server; the local time for a null connection.
	 * @throws SQLException when the server can not be asked.
	 */
	public Date getServerTime(final Connection conn) throws SQLException {
		if (conn == null)
			return new Date();
		String strQuery = "SELECT CURRENT_TIMESTAMP";
		// Oracle needs FROM DUAL and the Transact-SQL servers use GETDATE(); the rest take the
		// standard CURRENT_TIMESTAMP.
		if (RawConnect.isOracle(conn))
			strQuery = "SELECT SYSDATE FROM DUAL";
		else if (RawConnect.isMSSQL(conn) || RawConnect.isSybase(conn))
			strQuery = "SELECT GETDATE()";
		try (Statement stmt = conn.createStatement(); ResultSet res = stmt.executeQuery(strQuery)) {
			res.next();
			return new Date(res.getTimestamp(1).getTime());
		}
	}
}
