package ixraren.sql;

import ixraren.math.BDMath;
import ixraren.util.Debug;
import ixraren.util.StringExtras;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import norian.sql.Quote;
import norian.util.DateUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract class used as a base class to model a single table in a database. Use constructions based on the source of the data: ResultSet:
 * set(ResultSet result), Node Liste: set(Node xmlNode). Insert, etc: insert(Connection conn) and save(Connection conn).
 */
public abstract class DBObject {
	public static final int MAX_YEAR_DELTA_AUTO_FIX = 100;
	protected static final char[] chHex = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Starts as not new, so save updates unless a subclass or caller sets bNew.
	 */
	protected boolean bNew = false;
	/**
	 * Starts dirty so that a newly built object is written on its first save.
	 */
	protected boolean bDirty = true; // by default, everything should be set to
										// be inserted or updated.

	static SimpleDateFormat df2 = null; // simple date format w/o time of day
	static SimpleDateFormat df2DT = null; // simple date format including time
											// of day

	/**
	 * Static initialization of the shared date formats.
	 */
	private static synchronized void dbInit() {
		// Runs only while df2 is null, so every call after the first does nothing. For Locale.US
		// the localized pattern letters are the same as the standard ones.
		if (df2 == null) {
			try {
				df2 = (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG, Locale.US);
				df2.applyLocalizedPattern("yyyy-MM-dd");
				df2DT = (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG, Locale.US);
				df2DT.applyLocalizedPattern("yyyy-MM-dd HH.mm.ss");
			} catch (Exception e) {
				Debug.log(e);
			}
		}
	}

	/**
	 * Basic constructor. Initializes the shared date formats.
	 */
	public DBObject() {
		dbInit();
	}

	/**
	 * The row node as the 'set' parameters and is passed to fill in this
	 * DBObject.
	 *
	 * @param nodeData
	 *            XML node whose child nodes hold the column values
	 *
	 */
	public void set(final Node nodeData) throws Exception {
		// copy node values to variables
		final NodeList nl = nodeData.getChildNodes();
		Node childNode;
		for (int i = 0; i < nl.getLength(); i++) { // one set
			childNode = nl.item(i);
			// Only elements with a first child are copied, and only that child's value is used.
			// Empty elements and whitespace text nodes are skipped, so the matching fields keep
			// their current values.
			if (childNode != null && childNode.getNodeName() != null
					&& childNode.getFirstChild() != null) // expect text node
															// value
				setByName(mapNode(childNode.getNodeName()), conditionXMLData(
						childNode.getFirstChild().getNodeValue()));
		} // for each row node in the set node
	}

	/**
	 * Override this method to translate the DBObject fieldname for when using
	 * set(XMLNode)
	 *
	 * @param nodeName the node name from the XML set.
	 * @return the field name in this DBObject
	 */
	public String mapNode(final String nodeName) {
		return nodeName;
	}

	/**
	 * Abstract method to obtain the table name.
	 *
	 * @return The names of the tables .
	 */
	public abstract String getTableName();

	/**
	 * Breaks the select list into elements to get the order and name of columns
	 * in the DB table.
	 *
	 * @return column names
	 */
	public String[] getSelectListColumnNames() {
		// The order of the returned names follows the order of getSelectList.
		String sl = getSelectList();

		sl = StringExtras.removeChar(sl, '"'); // if the select column contains a
												// column the is reserved
												// keyword
		// " around the word
		// breaks the StringTokenizer.

		return StringExtras.tokenize(sl, ",");
	}

	/**
	 * Override this method if the XML values need formatting
	 * @param nodeValue Value copied over
	 */
	public String conditionXMLData(final String nodeValue) {
		return nodeValue;
	}

	/** static use of date format, without time of day.
	 * @return date String.
	 * @param d Date object
	 */
	public static String getD2S_s(final java.util.Date d) {
		dbInit();
		// Unlike the other formatting methods, there is no null check here before formatting.
		synchronized (DBObject.class) { return df2.format(d); }
	}

	/**
	 * Format a date as a JDBC date string; the time of day is left out when it
	 * is midnight.
	 * @param d Date object to use.
	 * @return String with the date.
	 */
	public synchronized String getD2S(final java.util.Date d) {
		dbInit();
		if (d == null)
			return null;
		final Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Only hour, minute and second are tested, in the default time zone. A time of 00:00:00
		// plus some milliseconds is still written as date only.
		if (c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0
				&& c.get(Calendar.SECOND) == 0) {
			synchronized (DBObject.class) { return df2.format(d); }
		}
		synchronized (DBObject.class) { return df2DT.format(d); }
	}

	/**
	 * Format a date including the time of day as a JDBC date string.
	 * @param d Date object to use.
	 * @return String with the date.
	 */
	public String getDT2S(final java.util.Date d) {
		dbInit();
		if (d == null)
			return null;
		synchronized (DBObject.class) { return df2DT.format(d); }
	}

	/** static to format dates including the time of day as database strings */
	public static String getDT2S_s(final java.util.Date d) {
		dbInit();
		if (d == null)
			return null;
		synchronized (DBObject.class) { return df2DT.format(d); }
	}

	/**
	 * A date is presented as a String in JDBC date format. Static convert of the
	 * JDBC date string to a java date.
	 * @param d String to parse.
	 * @return Date converted from the String.
	 */
	public static java.util.Date getS2D_s(final String d) {
		if (d == null)
			return null;
		dbInit();
		try {
			// A "yyyy-MM-dd" string is exactly 10 characters. Anything longer than 11 is parsed
			// with the time-of-day pattern, and anything up to 11 with the date-only pattern. A
			// parse failure returns null instead of throwing.
			synchronized (DBObject.class) {
				if (d.length() > 11)
					return df2DT.parse(d);
				return df2.parse(d);
			}
		} catch (final ParseException e) {
			return null;
		}
	}

	/** set a DATE field from a String. Colons in the time part are accepted.
	 * @param d String with date.
	 * @return Date created from date String.
	 */
	public java.util.Date getS2D(String d) {
		if (d == null)
			return null;
		dbInit();
		try {
			if (d.length() > 11) {
				// The time pattern separates hours, minutes and seconds with dots, so "HH:mm:ss"
				// input is turned into "HH.mm.ss" before parsing.
				if (d.contains(":"))
					d = d.replace(':', '.');
				synchronized (DBObject.class) { return df2DT.parse(d); }
			}
			synchronized (DBObject.class) { return df2.parse(d); }
		} catch (final ParseException e) {
			return null;
		}
	}

	/**
	 * Retrieve the field from a ResultSet for storage in this BLOB object.
	 * @param res ResultSet to get the data from.
	 * @param col Column with the BLOB.
	 * @return Byte array retrieved.
	 */
	public static byte[] getBLOB(final ResultSet res, int col)
			throws SQLException {
		return res.getBytes(col);
	}

	/**
	 *
	 * Do an update statement to write an BLOB field by using a preparedStatement.
	 * @param conn Database connection to use for the transfer.
	 * @param b Byte array to store in the BLOB field.
	 * @param strTable Database table name.
	 * @param strField Field to use for update.
	 * @param strFilter Filter expression to use.
	 * @exception SQLException from use of PreparedStatement.
	 */
	public static void updateImage(final Connection conn, byte[] b,
			final String strTable, final String strField, final String strFilter)
			throws SQLException {
		// A null array leaves the column untouched, and no statement is sent.
		if (b == null)
			return;

		try {
			// on Sybase an empty array is written as a single zero byte
			if (RawConnect.isSybase(conn) && b.length == 0) {
				b = new byte[1];
				b[0] = 0;
			}
			// Only the bytes are bound as a parameter. Table, field and filter go into the SQL
			// text exactly as given.
			final String strQuery = "UPDATE " + strTable + " SET " + strField
					+ " = ? WHERE " + strFilter;
			final PreparedStatement ps = conn.prepareStatement(strQuery);
			ps.setBytes(1, b);
			ps.execute();
			ps.close();
		} catch (final SQLException e) {
			System.out.println("Error writing BLOB: " + e);
			if (b == null)
				System.out.println("BYTE:  IS NULL");
			else
				System.out.println("BYTE:  LEN: " + b.length);

			System.out.println("TABLE:  " + strTable);
			System.out.println("FIELD:  " + strField);
			System.out.println("FILTER: " + strFilter);
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Return the length of the field. Overriding this method preserves the string
	 * length of the object field to the database field length. <p>
	 * If this function
	 * is not overriden, this returns -1.
	 * @param col Column length to get.
	 * @return int with length of the column.
	 */
	public int getFieldLength(int col) {
		return -1;
	}

	/**
	 * Return the max length of a field, used for test and set methods
	 * @param fieldName the field name.
	 * @return int - If this method is not overriden, this returns -1.
	 */
	public int getFieldLength(String fieldName) {
		return -1;
	}

	/**
	 * this method factors in null values. In this case we say "" equals null.
	 * If one is null and the other is empty, they are the same. Leading and
	 * trailing blanks are ignored.
	 * @param a String to compare against b.
	 * @param b String to compare against a.
	 * @return boolean with comparison results.
	 */
	public boolean isChange(final String a, final String b) {
		// Null, empty and blank all compare equal. Surrounding spaces are ignored, so " x " and
		// "x" count as unchanged.
		final String aTrim = (a == null) ? "" : a.trim();
		final String bTrim = (b == null) ? "" : b.trim();
		return !aTrim.equals(bTrim);
	}

	/**
	 * compare two decimal types.
	 * @param a Decimal number to compare against b.
	 * @param b Decimal number to compare against a.
	 * @return boolean with comparison results.
	 */
	public boolean isChange(final BigDecimal a, final BigDecimal b) {
		if (a == null && b != null)
			return true;
		if (a != null && b == null)
			return true;

		if (a != null && b != null) {
			// compareTo ignores scale, so 1.0 and 1.00 count as unchanged, where equals would
			// report a change. Two nulls count as unchanged.
			return (a.compareTo(b) != 0);
		}
		return false;
	}

	/**
	 * compare two dates.
	 * @param a Date to compare against b.
	 * @param b Date to compare against a.
	 * @return boolean with whther the comparison is the same or not.
	 */
	public boolean isChange(java.util.Date a, java.util.Date b) {
		if (a == null && b != null)
			return true;
		if (a != null && b == null)
			return true;
		if (a != null && b != null) {
			// Both sides become plain Dates holding only the millisecond value. A Timestamp and a
			// Date for the same instant then compare equal, and nanoseconds below the millisecond
			// play no part.
			if (a instanceof Timestamp)
				a = new java.util.Date(a.getTime());
			if (b instanceof Timestamp)
				b = new java.util.Date(b.getTime());
			return (a.compareTo(b) != 0);
		}
		return false;
	}

	/**
	 * compare two byte arrays. Two non-null arrays always count as changed.
	 * @param a byte array to compare against b.
	 * @param b byte array to compare aginst a.
	 * @return boolean whether the two differ.
	 */
	public boolean isChange(final byte[] a, final byte[] b) {
		if (a == null && b != null)
			return true;
		if (a != null && b == null)
			return true;
		// Contents are never compared. Any two non-null arrays, even the same array, report a
		// change.
		if (a != null && b != null)
			return true;
		return false;
	}

	/**
	 * All other primitives and objects are easy compares. This method is
	 * introduced here for consistency (multiple methods).
	 * @param a int value to compare against b.
	 * @param b int value to compare against a.
	 * @return boolean whether the two differ.
	 */
	public boolean isChange(int a, int b) {
		return a != b;
	}

	/**
	 * Cut a string to the given length; a length of -1 means no limit.
	 * @param s String to test.
	 * @param len maximum length.
	 * @return String that fits into the length.
	 */
	public String testLenAndSet(final String s, final int len) {
		// Only -1 means no limit. For example, "abcdef" with 3 gives "abc", and null is returned
		// as null.
		if (len == -1)
			return s;
		if (s != null && s.length() > len)
			return s.substring(0, len);
		return s;
	}

	/**
	 * test if this is new or an update
	 * @return boolean whether the object is new or not.
	 */
	public boolean isNew() {
		return bNew;
	}

	/**
	 * Test if the user still needs to save changes to the DB
	 * @return boolean wheather the model is dirty or not.
	 */
	public boolean isDirty() {
		return bDirty;
	}

	/**
	 * User sets this to dirty ... performance over protecting the innards
	 * @param dirty flag whether the model is dirty or not.
	 */
	public void setDirty(final boolean dirty) {
		bDirty = dirty;
	}

	/**
	 *
	 * @param s String to convert to integer.
	 * @return int comverted from String.
	 */
	public int intOrZero(final String s) {
		int ret = 0;
		try {
			// Any exception from the parse, including on null, gives 0.
			ret = ixraren.math.Intenger.parse(s, 0);
		} catch (final Exception e) {
		}
		return ret;
	}

	/**
	 *
	 * @param s String to convert to long.
	 * @return long converted from String.
	 */
	public long longOrZero(final String s) {
		long ret = 0;
		try {
			// Null, text with other characters, or a number outside the long range all give 0.
			// Surrounding spaces are trimmed first.
			ret = Long.parseLong(s.trim());
		} catch (final NumberFormatException | NullPointerException ne) {
		}
		return ret;
	}

	/**
	 *
	 * @param s String to convert to double.
	 * @return double converted from String.
	 */
	public double doubleOrZero(final String s) {
		double ret = 0;
		try {
			// Null and unparsable text give 0. Double.parseDouble also accepts "NaN" and
			// "Infinity", which are returned as those values, not 0.
			ret = Double.parseDouble(s);
		} catch (final NumberFormatException | NullPointerException ne) {
		}
		return ret;
	}

	/**
	 * use this to always get a number if a DB or UI string is processed.
	 * @param bd String to convert to BigDecimal.
	 * @return BigDecimal converted from String.
	 */
	public BigDecimal bdOrZero(final String bd) {
		BigDecimal res;
		// Null, blank and unparsable text, for which BDMath.convert gives null, all become ZERO.
		res = BDMath.convert(bd);
		if (res == null)
			res = BigDecimal.ZERO;
		return res;
	}

	/**
	 * Format a string according to JDBC specification: replace all single quotes
	 * with 2 single quotes.
	 * @param s String to convert to quote-able string.
	 * @return String that was set as quote-able.
	 */
	static public String quote(final String s) {
		// Null gives the unquoted SQL literal NULL. Otherwise each single quote is doubled and the
		// whole string is wrapped in single quotes. For example, it's becomes 'it''s', and an
		// empty string becomes ''.
		if (s == null)
			return "NULL";
		final StringBuilder sb = new StringBuilder();
		final int len = s.length();
		sb.append('\'');
		for (int i = 0; i < len; i++) {
			final char ch = s.charAt(i);
			if (ch == '\'')
				sb.append('\'');
			sb.append(ch);
		}
		sb.append('\'');
		return sb.toString();
	}

	/**
	 * String utility using models connection to see if string needs quote.
	 * @param conn Database connection to use.
	 * @param s String to convert to quote-able string for this connection/database.
	 * @return String that is quote-able version.
	 */
	public static String quote(final Connection conn, String s) {
		return Quote.getInstance(conn).quote(s);
	}

	/**
	 * Format an integer according to JDBC specification.
	 * @param i int to use to get String from.
	 * @return String with the int converted to String.
	 */
	static public String quote(final int i) {
		return "" + i;
	}

	/**
	 * to quote ints
	 * @param conn Database connection to use.
	 * @param i int to convert to String, quoted if needed.
	 * @return String with quotes setup for database.
	 */
	static public String quote(final Connection conn, final int i) {
		return Quote.getInstance(conn).quote(i);
	}

	/**
	 * Format an BigDecimal according to JDBC specification, cut to 25 characters.
	 * @param bd BigDecimal to convert to String.
	 * @return String with the BigDecimal converted to String.
	 */
	static public String quote(final BigDecimal bd) {
		if (bd == null)
			return "NULL";

		String s = bd.toString();
		// The text is cut, not rounded. A 27-character string keeps its first 25 characters.
		if(s.length()>25)s=s.substring(0,25);
		return s;
	}

	/**
	 * Quote-ize the BigDecimal.
	 * @param conn Database connection to use.
	 * @param bd BigDecimal to convert to String, quoted if needed.
	 * @return String with the BigDecimal converted to String.
	 */
	static public String quote(final Connection conn, final BigDecimal bd) {
		return Quote.getInstance(conn).quote(bd);
	}

	/**
	 * Format a date according to JDBC specification to a time or not.
	 * @param conn Database connection to use.
	 * @param d Date object to use.
	 * @param bTime if need to quote time on timestamp.
	 * @return String with the date converted to JDBC string format quoted.
	 */
	static public String quote(final Connection conn, final Date d,
			final boolean bTime) {
		return Quote.getInstance(conn).quote(d, bTime);
	}

	/**
	 * Format a date according to JDBC specification. The date is first fixed
	 * with DateUtil.fixDate.
	 * @param conn Database connection to use.
	 * @param d Date object to use.
	 * @return String with the date converted to JDBC string format quoted.
	 */
	static public String quote(final Connection conn, final Date d) {
		return Quote.getInstance(conn).quote(DateUtil.fixDate(d,MAX_YEAR_DELTA_AUTO_FIX));
	}

	/**
	 * Format a date according to JDBC date specification.
	 * @param conn Database connection to use.
	 * @param d Date object to use.
	 * @return String with the date converted to JDBC string format quoted date
	 * only.
	 */
	static public String quoteDateOnly(final Connection conn, final Date d) {
		return Quote.getInstance(conn).quote(d);
	}

	/**
	 * sometimes a select on interesting tables has to alias the table names,
	 * for instance for joins or to tie together columns of different tables
	 * that have the same names. Each column of the comma separated list is
	 * prefixed with the alias; NULL entries are left as they are.
	 * @param list comma separated select list.
	 * @param strAlias table alias to prefix each column with.
	 * @return String that was aliased to target one table.
	 */
	public static String aliasSelectList(final String list,
			final String strAlias) {
		final StringTokenizer tok = new StringTokenizer(list, ",");
		String strReturn = null;
		while (tok.hasMoreElements()) {
			// The result starts with a space and columns are joined by commas. For example,
			// "a,b,NULL" with alias t gives " t.a,t.b,NULL ".
			if (strReturn == null)
				strReturn = " ";
			else
				strReturn += ",";
			String strNext = tok.nextToken();
			// The NULL test ignores case but needs the token to be exactly NULL, with no spaces
			// around it. Tokens are not trimmed, so spaces after a comma end up between the alias
			// and the column.
			if (!strNext.toUpperCase().equals("NULL"))
				strReturn += strAlias + ".";
			strReturn += strNext;
		}
		strReturn += " ";
		return strReturn;
	}

	/**
	 * Format a byte array as a JDBC quoted hex string
	 * @param conn Database connection to use.
	 * @param array array of bytes to be converted.
	 * @return String of the converted array.
	 */
	static public String quote(final Connection conn, final byte[] array) {
		return Quote.getInstance(conn).quote(array);
	}

	/**
	 * Append byte data as a string of hexadecimal digits to a buffer.
	 * @param buffer buffer to use.
	 * @param array To be appended to buffer.
	 */
	public static void mkHex(final StringBuilder buffer, final byte[] array) {
		for (int i = 0; i < array.length; i++) {
			int b = array[i];
			// Java bytes are signed, so negatives are shifted into 0-255 before indexing. For
			// example, -1 becomes 255 and is written "FF", and 10 is written "0A".
			if (b < 0)
				b += 256;
			// Each byte becomes exactly two digits: the high nibble first, then the low one.
			buffer.append(chHex[b / 16 % 16]);
			buffer.append(chHex[b % 16]);
		}
	}

	/**
	 * Append byte data as hexadecimal digits wrapped in Oracle to_blob calls,
	 * a new call every 2000 bytes.
	 * @param buffer buffer to use.
	 * @param array To be appended to buffer.
	 */
	public static void mkOracleHex(final StringBuilder buffer, final byte[] array) {
		buffer.append("to_blob('");
		for (int i = 0; i < array.length; i++) {
			// A fresh "') || to_blob('" starts every 2000 bytes, which is 4000 hex characters. For
			// example, 4500 bytes give three calls: bytes 0-1999, 2000-3999 and 4000-4499. An
			// empty array gives to_blob('').
			if (i > 0 && i % 2000 == 0)
				buffer.append("') || to_blob('");
			int b = array[i];
			if (b < 0)
				b += 256;
			buffer.append(chHex[b / 16 % 16]);
			buffer.append(chHex[b % 16]);
		}
		buffer.append("')");
	}

	/** Get the fields by field name. */
	public abstract String get(String strFieldName);

	/** "Set the fields" by field name. */
	public abstract void setByName(String strFieldName,String value);

	/** Get the fields by field index. */
	public abstract String get(int iFieldNumber);

	/** "Set the fields" by field index. */
	public abstract void set(int iFieldNumber, String value);

	/**
	 * Hook called before an insert.
	 * @param conn Connection to use.
	 * @exception SQLException from use of Connection Object.
	 */
	public void preInsert(final Connection conn) throws SQLException {
	}

	/**
	 * Hook called after an insert.
	 * @param conn Connection to use.
	 * @exception SQLException from use of Connection Object.
	 */
	public void postInsert(final Connection conn) throws SQLException {
	}

	/**
	 * Hook called before an update.
	 * @param conn Connection to use.
	 * @exception SQLException from use of Connection Object.
	 */
	public void preUpdate(final Connection conn) throws SQLException {
	}

	/**
	 * Hook called after an update.
	 * @param conn Connection to use.
	 * @exception SQLException from use of Connection Object.
	 */
	public void postUpdate(final Connection conn) throws SQLException {
	}

	/**
	 * Hook called before a delete.
	 * @param conn Connection to use.
	 * @exception SQLException from use of Connection Object.
	 */
	public void preDelete(final Connection conn) throws SQLException {
	}

	/**
	 * Hook called after a delete.
	 * @param conn Connection to use.
	 * @exception SQLException from use of Connection Object.
	 */
	public void postDelete(final Connection conn) throws SQLException {
	}

	/**
	 * Create a simple select list that can be used to create a dynanic query.
	 * @return List of columns separated by ,.
	 */
	public abstract String getSelectList();

	/**
	 * append the comma separated alias name to each field, using the alias in the
	 * parameters. See select list for details.
	 * @param a Table alias. For instance b.fxrate, b.swift, etc.
	 * @return Columns aliased using the parameters. Each column of select list, typically
	 * simple.
	 */
	public String getSelectList(final String a) {
		// Each column of getSelectList is prefixed with "a.", as done by aliasSelectList.
		return aliasSelectList(getSelectList(), a);
	}

	/**
	 * Clears all fields.
	 *
	 * @param conn
	 *            A valid Connection object to give implementing classes any
	 *            information to set the clear values.
	 */
	public abstract void clear(Connection conn) throws SQLException;

	/**
	 * Clears the key fields
	 */
	public abstract void clearKeys(Connection conn) throws SQLException;

	/**
	 * Fills the object with values from the supplied ResultSet. Does not advance
	 * rs.next()
	 */
	public abstract void set(final ResultSet rs) throws SQLException;

	/**
	 * Write the values to the database: inserted if new, updated otherwise.
	 * The new and dirty flags are set to false after saving.
	 */
	public void save(final Connection conn) throws SQLException {
		try {
			if (isNew())
				insert(conn);
			else
				update(conn);
			// The flags are cleared only after insert or update returns normally. If they throw,
			// bNew and bDirty keep their values, so a later save takes the same path again.
			bNew = false;
			bDirty = false;
		} catch (final SQLException e) {
			throw e;
		}
	}

	public static String fnMonthsFromNow(final Connection conn, final String col) {
		if (RawConnect.isMSSQL(conn)) {
			return " DATEDIFF(Month, " + col + ", GetDate()) ";
		} else if (RawConnect.isSybase(conn)) {
			return " DATEDIFF(Month, " + col + ", GetDate()) ";
		} else {
			// Each date is turned into a month count as year*12+month, so the day of the month
			// plays no part in the difference. Like DATEDIFF, a past date gives a positive count.
			return " ( (EXTRACT(YEAR FROM CURRENT_DATE)*12) + EXTRACT(MONTH FROM CURRENT_DATE) - (EXTRACT(YEAR FROM "
					+ col
					+ ")*12) - EXTRACT(MONTH FROM "
					+ col
					+ ")) ";
		}
	}

	/**
	 * Get the server time of the connection.
	 * @return server time, or the local time if it can not be read.
	 */
	public static java.util.Date getDBTime(final Connection conn) {
		java.util.Date time;
		try {
			// If the server time cannot be read, the local clock of this JVM is used instead, so
			// the two may differ.
			time = Quote.getInstance(conn).getServerTime(conn);
		} catch (final SQLException e) { // give local time to go as the best
			// option
			time = new java.util.Date();
		}
		return time;
	}

	/**
	 * Closes all related objects.
	 * @param res result that is closed.
	 * @exception SQLException from use of Statement.
	 */
	public static void close(final ResultSet res) throws SQLException {
		if (res != null) {
			// The statement is read before the ResultSet is closed, because JDBC methods on a
			// closed ResultSet may throw. The result is closed first, then the statement.
			final Statement st = res.getStatement();
			res.close();
			if (st != null)
				st.close();
		}
	}

	/**
	 * Closes all related objects.
	 * @param res result that is closed.
	 * @param commit whether to commit the connection afterwards.
	 * @exception SQLException from use of Statement.
	 */
	public static void close(final ResultSet res, final boolean commit)
			throws SQLException {
		// Unlike close(ResultSet), res must be non-null and have a statement. The connection is
		// read before the statement is closed, so commit can still run afterwards.
		final Statement st = res.getStatement();
		final Connection conn = st.getConnection();
		res.close();
		st.close();
		if (commit) {
			conn.commit();
		}
	}

	public static String fnYear(final Connection conn, final String col) {
		if (RawConnect.isMSSQL(conn)) {
			return " Year(" + col + ") ";
		}
		else if (RawConnect.isSybase(conn)) {
			return " Year(" + col + ") ";
		}
		else if (RawConnect.isMySQL(conn)) {
			return " YEAR(" + col + ") ";
		}
		else
			return " EXTRACT(YEAR FROM " + col + ") ";
	}

	/**
	 * YYYYMM
	 */
	public static String fnYearMonth(Connection conn, String col) {
		if (RawConnect.isMSSQL(conn)) {
			// year*100+month keeps the month in the last two digits, so month 3 ends in 03. ltrim
			// removes the leading spaces that str() pads with.
			return " ltrim(str(year("+col+") * 100 +month("+col+"))) ";
		}
		else if (RawConnect.isSybase(conn)) {
			return " ltrim(str(year(" + col + ") * 100 +month(" + col + "))) ";
		}
		else if (RawConnect.isMySQL(conn)) {
			return " DATE_FORMAT(" + col + ",'%Y%m') ";
		}
		else
			return " CAST(EXTRACT(YEAR FROM " + col + ") * 100 +EXTRACT(MONTH FROM "
					+ col + ") AS VARCHAR(8)) ";
	}

	/** YYYYMMDD as a string */
	public static String fnYearMonthDay(final Connection conn, final String col) {
		if (RawConnect.isMSSQL(conn)) {
			// year*10000+month*100+day gives the digits in YYYYMMDD order, with month and day each
			// taking two digits.
			return "ltrim(str(year("
					+ col
					+ ") * 10000 +month("
					+ col + ") * 100 +day(" + col + ")))";
		}
		else if (RawConnect.isSybase(conn)) {
			return "ltrim(str(year("
					+ col
					+ ") * 10000 +month("
					+ col + ") * 100 +day(" + col + ")))";
		}
		else if (RawConnect.isMySQL(conn)) {
			return " DATE_FORMAT(" + col + ",'%Y%m%d') ";
		}
		return"CAST(EXTRACT(YEAR FROM "
				+ col
				+ ") *10000 + EXTRACT(MONTH FROM "
				+ col
				+ ") * 100 +EXTRACT(DAY FROM " + col + ") AS VARCHAR(8))";
	}

	public static String fnTrim(Connection conn, String col) {
		if (RawConnect.isSybase(conn))
			return "TRIM(" + col + ")";
		return "RTRIM(LTRIM(" + col + "))";
	}

	public static String fnSTDDEV(Connection conn, String col) {
		if (RawConnect.isSybase(conn) || RawConnect.isOracle(conn) || RawConnect.isPostgreSQL(conn) || RawConnect.isMySQL(conn))
			return "STDDEV(" + col + ")";
		else
			return "STDEV(" + col + ")";
	}

	/**
	 * Day of the month as a string.
	 */
	public static String fnDay(Connection conn, String col) {
		if (RawConnect.isMSSQL(conn))
			return "ltrim(str(day(" + col + ")))";
		else if (RawConnect.isSybase(conn))
			return "ltrim(str(day(" + col + ")))";
		else if (RawConnect.isMySQL(conn))
			return " DATE_FORMAT(" + col + ",'%d') ";
		else
			return "CAST(EXTRACT(DAY FROM " + col + ") AS VARCHAR(8))";
	}

	public static String fnMonth(Connection conn, String col) {
		if (RawConnect.isMSSQL(conn))
			return " Month(" + col + ") ";
		else if (RawConnect.isSybase(conn))
			return " Month(" + col + ") ";
		else if (RawConnect.isMySQL(conn))
			return " MONTH(" + col + ") ";
		else
			return " EXTRACT(MONTH FROM " + col + ") ";
	}

	public static String fnLength(Connection conn, String col) {
		if (RawConnect.isMSSQL(conn))
			return " LEN(" + col + ")";
		else
			return " Length(" + col + ")";
	}

	/**
	 * not a blank record, some fields are set.
	 * @return Flag whether is blank.
	 */
	public boolean isBlank() {
		return false;
	}

	/**
	 * for checking fields in isBlank()
	 * @param s String to test for blank.
	 * @return boolean whether the string is blank.
	 */
	public boolean isBlank(final String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Utility routine to concatenate DBObject arrays.
	 * @param a array 2 concatenate to array b.
	 * @param b array to concatenate with array a.
	 * @return DBObject array with both contents.
	 */
	static public DBObject[] concat(final DBObject[] a, final DBObject[] b) {
		// When either array is null the other one is returned itself, not a copy. If both are null
		// the result is null.
		if (a == null)
			return b;
		if (b == null)
			return a;
		// Elements of a come first, followed by those of b, in their original order.
		final DBObject[] merged = new DBObject[a.length + b.length];
		System.arraycopy(a, 0, merged, 0, a.length);
		System.arraycopy(b, 0, merged, a.length, b.length);
		return merged;
	}

	/**
	 * Typically this is the column name of the last key column: columnName =
	 * columnValue and columnpName = columnValue
	 * @param conn Database connection to use.
	 * @return String with the filter that will be added to filter used to select table rows.
	 * @exception SQLException from use of Connection.
	 */
	public String getWhereFilter(Connection conn) throws SQLException {
		return "";
	}

	public abstract void insert(Connection conn) throws SQLException;

	public abstract void update(Connection conn) throws SQLException;

	public abstract void delete(Connection conn) throws SQLException;

	/**
	 * make sure the fields are in boundaries
	 * @param strColumnName String of the name of the column that is rounded.
	 * @param bd Original BigDecimal that will be rounded.
	 * @param iPrecision Database column precision.
	 * @param iScale Database column scale.
	 * @return BigDecimal that was rounded.
	 * @exception SQLException Error that normally occurs.
	 */
	protected BigDecimal doBDRounding(final String strColumnName,
			BigDecimal bd, int iPrecision, int iScale) throws SQLException {
		if (bd != null) {
			// A negative scale is treated as 0, so the value is rounded to a whole number.
			if (iScale < 0)
				iScale = 0;

			// The scale is reduced before the precision check, and rounding can add a digit. For
			// example, 99.995 at scale 2 becomes 100.00. Its precision is 5, so a precision of 4
			// throws.
			if (bd.scale() > iScale)
				bd = bd.setScale(iScale, BigDecimal.ROUND_HALF_UP);

			if (bd.precision() > iPrecision) {
				throw new SQLException(
						"DBObject.doDBRounding: precision exceeds definition for column "
								+ strColumnName + ". Precision defined is "
								+ iPrecision + ". Value is " + bd);
			}
		}
		return bd;
	}

	/** static 2 use do double remove of the quote */
	static boolean bSQLDoubleRemoveQuotes = false;

	/**
	 * set the flag for the double removal of quotes
	 * @param doDouble new value of the flag.
	 *
	 */
	public static void setSQLDoubleRemoveQuotes(final boolean doDouble) {
		bSQLDoubleRemoveQuotes = doDouble;
	}

	/**
	 * Hook to condition a select list; returns it unchanged.
	 * @param s select list string to condition.
	 * @return select list string.
	 */
	public static String conditionSelectListS(final String s) {
		return s;
	}

}
