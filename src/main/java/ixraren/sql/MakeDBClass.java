/*
 * Reads a SQL script of CREATE TABLE statements and, for each table, writes two Java source files
 * by copying template files and replacing placeholder lines with generated members, accessors and
 * SQL fragments. parse walks the script line by line and fills shared per-table state: column
 * types, declaration positions, declared lengths and primary-key columns. When a GO line closes a
 * table, createClass is called twice, once for each template, and the type-lookup helpers map each
 * column's type code to Java names, types, defaults and result-set calls. That state must be
 * complete before createClass runs, and each CREATE TABLE replaces it.
 */
package ixraren.sql;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MakeDBClass
{
	/**
	 * Type codes stored in hashData; parse assigns them from the SQL type keyword, and every
	 * switch in this class selects on them.
	 */
	final static public int D_INTEGER = 1;
	final static public int D_CHAR = 2;
	final static public int D_VARCHAR = 3;
	final static public int D_NUMERIC = 4;
	final static public int D_DATE = 5;
	final static public int D_DATETIME = 6;
	final static public int D_BINARY = 7;
	/**
	 * A VARBINARY or IMAGE column named ATTACHMENT gets this code; it is handled through a
	 * BLOBField object and left out of selects, inserts and updates.
	 */
	final static public int D_BINARY2 = 9;
	final static public int D_LONGVARCHAR = 8;

	/**
	 * Holds the Java source text backslash-quote, so generated string literals wrap upper-cased
	 * column names in escaped double quotes; for column name this emits \"NAME\" inside the
	 * literal, giving a quoted SQL identifier.
	 */
	String strDQuote = "\\\"";

	/**
	 * Java package written for the package_name placeholder; main also derives the output
	 * directory from it.
	 */
	String strPackage = null;
	String strDirectory = null;
	String strTableName = null;
	/**
	 * Every line read by parse is appended here without a separator; it is reset at each CREATE
	 * TABLE.
	 */
	String strTableDefinition = "";

	/**
	 * Primary-key column names, in the order they are listed after PRIMARY; the key placeholders
	 * emit in this order.
	 */
	Vector vKeys;
	/**
	 * Maps column name, as written in the script, to its type code; -1 is stored when the type
	 * keyword is not recognised.
	 */
	Hashtable hashData;
	/**
	 * Maps column name to its 0-based position among the table's columns, used for the DB_COL_
	 * constants and the positional get and set code.
	 */
	Hashtable hashOrder;
	/**
	 * Maps column name to its declared length for CHAR, VARCHAR and TEXT columns, and -1 for every
	 * other type or when the length does not parse.
	 */
	Hashtable hashLength;

	/**
	 * Builds the Java member name as a type prefix, then the modifier, then the column name; for
	 * an INTEGER column Qty with modifier Key the result is nKeyQty, and with an empty modifier it
	 * is nQty. The same prefixes are used by getFieldDefinition, so names and declarations always
	 * agree.
	 */
	String getFieldName(String strColumn, String strModifier)
	{
		String strResult = "";
		Integer nDT = (Integer)hashData.get(strColumn);
		// Prints a message for a column absent from hashData; for a -1 type code the default
		// branch returns unk.
		if (nDT == null)
			System.out.println("Unknown column: " + strColumn);

		switch (nDT )
		{
			case D_INTEGER:
				strResult = "n" + strModifier + strColumn;
				break;
			case D_CHAR:
			case D_VARCHAR:
			case D_LONGVARCHAR:
				strResult = "str" + strModifier + strColumn;
				break;
			case D_NUMERIC:
				strResult = "bd" + strModifier + strColumn;
				break;
			case D_DATE:
			case D_DATETIME:
				strResult = "date" + strModifier + strColumn;
				break;
			case D_BINARY:
				strResult = "byte" + strModifier + strColumn;
				break;
			case D_BINARY2:
				strResult = "blob" + strModifier + strColumn;
				break;
			default:
				System.out.println("Unknown data type for column: " + strColumn);
				strResult = "unk";
				break;
		}
		return strResult;
	}

	/**
	 * Gives the Java expression that the generated clear code assigns to a member. Date columns
	 * default to getDBTime(conn), so the generated code at clear_members and clear_keys needs a
	 * conn variable in scope.
	 */
	String getFieldDefault(String strColumn)
	{
		String strResult = "";
		Integer nDT = (Integer)hashData.get(strColumn);
		if (nDT == null)
			System.out.println("Unknown column: " + strColumn);

		switch (nDT )
		{
			case D_INTEGER:
				strResult = "0";
				break;
			case D_CHAR:
			case D_VARCHAR:
			case D_LONGVARCHAR:
				strResult = "\"\"";
				break;
			case D_NUMERIC:
				strResult = "new java.math.BigDecimal(0.0)";
				break;
			case D_DATE:
			case D_DATETIME:
				strResult = "getDBTime(conn)";
				break;
			case D_BINARY:
				strResult = "new byte[0]";
				break;
			case D_BINARY2:
				// Each BINARY2 member gets a fresh BLOBField bound to the generated object and the
				// column name, for example new ixraren.sql.BLOBField(this,"ATTACHMENT").
				strResult = "new ixraren.sql.BLOBField(this,\"" + strColumn + "\")";
				break;
			default:
				System.out.println("Unknown data type for column: " + strColumn);
				strResult = "unk";
				break;
		}
		return strResult;
	}

	// Pick the method for retrieving the field from the result set
	String getResFunction(String strColumn)
	{
		// The result is an unfinished call; set_res_members appends the 1-based column index and a
		// closing parenthesis, so INTEGER gives res.getInt(3) and BINARY gives getBLOB(res,3).
		String strResult = "";
		Integer nDT = (Integer)hashData.get(strColumn);
		if (nDT == null)
			System.out.println("Unknown column: " + strColumn);

		switch (nDT )
		{
			case D_INTEGER:
				strResult = "res.getInt(";
				break;
			case D_CHAR:
			case D_VARCHAR:
			case D_LONGVARCHAR:
				strResult = "res.getString(";
				break;
			case D_NUMERIC:
				strResult = "res.getBigDecimal(";
				break;
			case D_DATE:
			case D_DATETIME:
				strResult = "res.getTimestamp(";
				break;
			case D_BINARY:
				strResult = "getBLOB(res,";
				break;
			case D_BINARY2:
				// BINARY2 columns are never read from the result set, so no call is needed.
				strResult = "";
				break;
			default:
				System.out.println("Unknown data type for column: " + strColumn);
				strResult = "unk";
				break;
		}
		return strResult;
	}

	// Pick the member variable name and data-type for a column
	String getFieldDefinition(String strColumn, String strModifier)
	{
		String strResult = "";
		Integer nDT = (Integer)hashData.get(strColumn);
		if (nDT == null)
			System.out.println("Unknown column: " + strColumn);

		switch (nDT )
		{
			case D_INTEGER:
				strResult = "int\tn" + strModifier + strColumn;
				break;
			case D_CHAR:
			case D_VARCHAR:
			case D_LONGVARCHAR:
				strResult = "String\tstr" + strModifier + strColumn;
				break;
			case D_NUMERIC:
				strResult = "java.math.BigDecimal\tbd" + strModifier + strColumn;
				break;
			case D_DATE:
			case D_DATETIME:
				strResult = "java.util.Date\tdate" + strModifier + strColumn;
				break;
			case D_BINARY:
				strResult = "byte\tbyte" + strModifier + strColumn + "[]";
				break;
			case D_BINARY2:
				strResult = "ixraren.sql.BLOBField\tblob" + strModifier + strColumn;
				break;
			default:
				System.out.println("Unknown data type for column: " + strColumn);
				strResult = "unknown";
				break;
		}
		return strResult;
	}

	/**
	 * Unboxes the stored type code so callers can switch on it directly; the lookup is the same as
	 * in the other helpers.
	 */
	int getFieldDT(String strColumn)
	{
		int nResult;
		Integer nDT = (Integer)hashData.get(strColumn);
		if (nDT == null)
			System.out.println("Unknown column: " + strColumn);

		nResult = nDT.intValue();

		return nResult;
	}

	// Return the data type for the field
	String getFieldDataType(String strColumn)
	{
		String strResult = "";
		int nDT = getFieldDT(strColumn);
		switch (nDT )
		{
			case D_INTEGER:
				strResult = "int";
				break;
			case D_CHAR:
			case D_VARCHAR:
			case D_LONGVARCHAR:
				strResult = "String";
				break;
			case D_NUMERIC:
				strResult = "java.math.BigDecimal";
				break;
			case D_DATE:
			case D_DATETIME:
				strResult = "java.util.Date";
				break;
			case D_BINARY:
				strResult = "byte[]";
				break;
			case D_BINARY2:
				strResult = "ixraren.sql.BLOBField";
				break;
			default:
				System.out.println("Unknown data type for column: " + strColumn);
				strResult = "unknown";
				break;
		}
		return strResult;
	}

	// Copy the template to strFile, expanding placeholder lines into generated code
	void createClass(String strFile, String strTemplate)
		throws Exception
	{
		System.out.println("Creating " + strFile + " ...");
		// Opens the output before the template; FileWriter truncates an existing file and does not
		// create missing parent directories.
		PrintWriter writer = new PrintWriter(new FileWriter(new File(strFile)));
		BufferedReader reader = new BufferedReader(new FileReader(new File(strTemplate)));

		String strLine;
		while ((strLine = reader.readLine()) != null)
		{
			// Table and class names come from strTableName; the base class is the table name with
			// a leading underscore, matching the file name chosen in parse.
			if (strLine.equals("table_name"))
				writer.println("\"" + strTableName + "\"");
			else if (strLine.equals("base_class_name"))
				writer.println("_" + strTableName);
			else if (strLine.equals("user_class_name"))
				writer.println(strTableName);
			else if (strLine.equals("package_name"))
				writer.println(strPackage);
			else if (strLine.equals("key_definition"))
			{
				// Emits one protected member per key column with the Key modifier, for example
				// protected int\tnKeyId; so the generated class can keep the key values it loaded
				// separately from the editable members.
				for (int nIndex = 0; nIndex < vKeys.size(); nIndex++)
				{
					String strKeys = (String)vKeys.get(nIndex);
					writer.println("protected " + getFieldDefinition(strKeys, "Key") + ";");
				}
			}
			else if (strLine.equals("key_list"))
			{
				// Joins key member names with commas and no spaces, for example nKeyId,strKeyCode.
				String strList = null;
				for (int nIndex = 0; nIndex < vKeys.size(); nIndex++)
				{
					String strKeys = (String)vKeys.get(nIndex);
					if (strList == null)
						strList = getFieldName(strKeys, "Key");
					else
						strList = strList + "," + getFieldName(strKeys, "Key");
				}
				writer.println(strList);
			}
			else if (strLine.equals("data_definition"))
			{
				// BINARY2 members are declared with their BLOBField already constructed, because
				// the setters and getters call methods on it and no later step assigns it.
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strKeys = (String)keys.nextElement();
					if (getFieldDT(strKeys) == D_BINARY2)
						writer.println("protected " + getFieldDefinition(strKeys, "") + " = new ixraren.sql.BLOBField(this,\"" + strKeys + "\");");
					else
						writer.println("protected " + getFieldDefinition(strKeys, "") + ";");
				}
			}
			else if (strLine.equals("key_definition_list"))
			{
				// Prints each key declaration on its own line, with a leading comma from the
				// second key onward, so the output forms a parameter list such as int\tnKeyId then
				// ,String\tstrKeyCode.
				boolean bFirst = true;
				for (int nIndex = 0; nIndex < vKeys.size(); nIndex++)
				{
					String strKeys = (String)vKeys.get(nIndex);
					if (bFirst)
					{
						writer.println(getFieldDefinition(strKeys, "Key"));
						bFirst = false;
					}
					else
					{
						writer.println("," + getFieldDefinition(strKeys, "Key"));
					}
				}
			}
			else if (strLine.equals("data_definition_list"))
			{
				// Same comma-led layout as key_definition_list, but over every column, including
				// BINARY2 ones.
				boolean bFirst = true;
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strKeys = (String)keys.nextElement();
					if (bFirst)
					{
						writer.println(getFieldDefinition(strKeys, ""));
						bFirst = false;
					}
					else
					{
						writer.println("," + getFieldDefinition(strKeys, ""));
					}
				}
			}
			else if (strLine.equals("update_key_values"))
			{
				// Emits assignments copying each current member into its key copy, for example
				// nKeyId = nId;.
				for (int nIndex = 0; nIndex < vKeys.size(); nIndex++)
				{
					String strKeys = (String)vKeys.get(nIndex);
					writer.println(getFieldName(strKeys, "Key") + " = " + getFieldName(strKeys, "") + ";");
				}
			}
			else if (strLine.equals("generic_get_str"))
			{
				// Emits a chain of if statements returning a column's value as a String when the
				// name matches case-insensitively. Integers are concatenated onto an empty string,
				// NUMERIC and date members are tested for null first, binary columns return the
				// word binary, and a name that matches nothing falls through to the final return
				// null.
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strColumn = (String)keys.nextElement();
					Integer nOrder = (Integer)hashOrder.get(strColumn);
					Integer nLength = (Integer)hashLength.get(strColumn);
					switch (getFieldDT(strColumn))
					{
						case D_INTEGER:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0) return \"\"+" + getFieldName(strColumn, "") + ";");
							break;
						case D_CHAR:
						case D_VARCHAR:
						case D_LONGVARCHAR:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0) return " + getFieldName(strColumn, "") + ";");
							break;
						case D_NUMERIC:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0 && " + getFieldName(strColumn, "") + " != null) return " + getFieldName(strColumn, "") + ".toString();");
							break;
						case D_DATE:
						case D_DATETIME:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0 && " + getFieldName(strColumn, "") + " != null) return getD2S(" + getFieldName(strColumn, "") + ");");
							break;
						case D_BINARY:
						case D_BINARY2:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0) return \"binary\";");
							break;
					}
				}
				writer.println("return null;");
			}
			else if (strLine.equals("generic_length_get_str"))
			{
				// Emits lookups by name that return the declared length from hashLength; for
				// non-character columns that value is -1, the same value returned when no name
				// matches.
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strColumn = (String)keys.nextElement();
					Integer nOrder = (Integer)hashOrder.get(strColumn);
					Integer nLength = (Integer)hashLength.get(strColumn);
					switch (getFieldDT(strColumn))
					{
						case D_INTEGER:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0) return " + nLength + ";");
							break;
						case D_CHAR:
						case D_VARCHAR:
						case D_LONGVARCHAR:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0) return " + nLength + ";");
							break;
						case D_NUMERIC:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0 && " + getFieldName(strColumn, "") + " != null) return " + nLength + ";");
							break;
						case D_DATE:
						case D_DATETIME:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0 && " + getFieldName(strColumn, "") + " != null) return " + nLength + ";");
							break;
						case D_BINARY:
						case D_BINARY2:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0) return " + nLength + ";");
							break;
					}
				}
				writer.println("return -1;");
			}
			else if (strLine.equals("generic_set_str"))
			{
				// Emits setters by name that convert the incoming String: intOrZero for integers,
				// bdOrZero for NUMERIC, getS2D for dates. CHAR and VARCHAR values pass through
				// testLenAndSet with the declared length, while TEXT values are set unchanged.
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strColumn = (String)keys.nextElement();
					Integer nOrder = (Integer)hashOrder.get(strColumn);
					Integer nLength = (Integer)hashLength.get(strColumn);
					switch (getFieldDT(strColumn))
					{
						case D_INTEGER:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0) set" + strColumn + "(intOrZero(strValue));");
							break;
						case D_CHAR:
						case D_VARCHAR:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0) set" + strColumn + "(testLenAndSet(strValue," + nLength.intValue() + "));");
							break;
						case D_LONGVARCHAR:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0) set" + strColumn + "(strValue);");
							break;
						case D_NUMERIC:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0) set" + strColumn + "(bdOrZero(strValue));");
							break;
						case D_DATE:
						case D_DATETIME:
							writer.println("if (str.compareToIgnoreCase(\"" + strColumn + "\")==0) set" + strColumn + "(getS2D(strValue));");
							break;
						case D_BINARY:
						case D_BINARY2:
							// Binary lines are written as comments, so the generated method has no
							// branch for these columns and does nothing for them.
							writer.println("//if (str.compareToIgnoreCase(\"" + strColumn + "\")==0) return \"binary\";");
							break;
					}
				}
			}
			else if (strLine.equals("generic_get_int"))
			{
				// Same as generic_get_str but selects the column by its 0-based declaration
				// position n, and reads through the generated getters instead of the members.
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strColumn = (String)keys.nextElement();
					Integer nOrder = (Integer)hashOrder.get(strColumn);
					Integer nLength = (Integer)hashLength.get(strColumn);
					switch (getFieldDT(strColumn))
					{
						case D_INTEGER:
							writer.println("if (n == " + nOrder.toString() + ") return \"\"+get" + strColumn + "();");
							break;
						case D_CHAR:
						case D_VARCHAR:
						case D_LONGVARCHAR:
							writer.println("if (n == " + nOrder.intValue() + ") return get" + strColumn + "();");
							break;
						case D_NUMERIC:
							writer.println("if (n == " + nOrder.toString() + " && " + getFieldName(strColumn, "") + " != null) return get" + strColumn + "().toString();");
							break;
						case D_DATE:
						case D_DATETIME:
							writer.println("if (n == " + nOrder.toString() + " && " + getFieldName(strColumn, "") + " != null) return getD2S(get" + strColumn + "());");
							break;
						case D_BINARY:
						case D_BINARY2:
							writer.println("if (n == " + nOrder.toString() + ") return \"binary\";");
							break;
					}
				}
				writer.println("return null;");
			}
			else if (strLine.equals("generic_length_get_int"))
			{
				// Returns the declared length by position, with -1 for non-character columns and
				// for positions that match nothing.
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strColumn = (String)keys.nextElement();
					Integer nOrder = (Integer)hashOrder.get(strColumn);
					Integer nLength = (Integer)hashLength.get(strColumn);
					switch (getFieldDT(strColumn))
					{
						case D_INTEGER:
							writer.println("if (n == " + nOrder.toString() + ") return " + nLength + ";");
							break;
						case D_CHAR:
						case D_VARCHAR:
						case D_LONGVARCHAR:
							writer.println("if (n == " + nOrder.intValue() + ") return " + nLength + ";");
							break;
						case D_NUMERIC:
							writer.println("if (n == " + nOrder.toString() + " && " + getFieldName(strColumn, "") + " != null) return " + nLength + ";");
							break;
						case D_DATE:
						case D_DATETIME:
							writer.println("if (n == " + nOrder.toString() + " && " + getFieldName(strColumn, "") + " != null) return " + nLength + ";");
							break;
						case D_BINARY:
						case D_BINARY2:
							writer.println("if (n == " + nOrder.toString() + ") return " + nLength + ";");
							break;
					}
				}
				writer.println("return -1;");
			}
			else if (strLine.equals("generic_set_int"))
			{
				// Positional counterpart of generic_set_str, converting strValue with the same
				// helpers and leaving binary branches commented out.
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strColumn = (String)keys.nextElement();
					Integer nOrder = (Integer)hashOrder.get(strColumn);
					Integer nLength = (Integer)hashLength.get(strColumn);
					switch (getFieldDT(strColumn))
					{
						case D_INTEGER:
							writer.println("if (n == " + nOrder.toString() + ") set" + strColumn + "(intOrZero(strValue));");
							break;
						case D_CHAR:
						case D_VARCHAR:
							writer.println("if (n == " + nOrder.intValue() + ") set" + strColumn + "(testLenAndSet(strValue," + nLength.intValue() + "));");
							break;
						case D_LONGVARCHAR:
							writer.println("if (n == " + nOrder.intValue() + ") set" + strColumn + "(strValue);");
							break;
						case D_NUMERIC:
							writer.println("if (n == " + nOrder.toString() + ") set" + strColumn + "(bdOrZero(strValue));");
							break;
						case D_DATE:
						case D_DATETIME:
							writer.println("if (n == " + nOrder.toString() + ") set" + strColumn + "(getS2D(strValue));");
							break;
						case D_BINARY:
						case D_BINARY2:
							writer.println("//if (n == " + nOrder.toString() + ") return \"binary\";");
							break;
					}
				}
			}
			else if (strLine.equals("select_list"))
			{
				// Builds a single Java string literal of quoted, upper-cased column names
				// separated by commas; with columns id and name it prints "\"ID\",\"NAME\"".
				// BINARY2 columns are skipped, so the list holds only the columns that
				// set_res_members and insert_list also handle.
				String strList = null;
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strData2 = (String)keys.nextElement();
					switch (getFieldDT(strData2))
					{
						case D_BINARY2:		// no need to add Binary2 fields to select list
							break;

						default:
							if (strList == null)
								strList = "\"";
							else
								strList += ",";
							strList += strDQuote + strData2.toUpperCase() + strDQuote;
							break;
					}
				}
				// Closes the literal opened by the first column.
				strList = strList + "\"";
				writer.println(strList);
			}
			else if (strLine.equals("clear_members"))
			{
				// Resets every member to the default chosen by getFieldDefault.
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strData2 = (String)keys.nextElement();
					writer.println(getFieldName(strData2, "") + " = " + getFieldDefault(strData2) + ";");
				}
			}
			else if (strLine.equals("clear_keys"))
			{
				// Resets each key copy to its type's default as well, so a cleared object carries
				// no key values.
				for (int nIndex = 0; nIndex < vKeys.size(); nIndex++)
				{
					String strKeys = (String)vKeys.get(nIndex);
					writer.println(getFieldName(strKeys, "Key") + " = " + getFieldDefault(strKeys) + ";");
				}
			}
			else if (strLine.equals("set_res_members"))
			{
				// Result-set column indexes start at 1 and advance only for columns that are read.
				// BINARY2 columns are skipped here just as in select_list, and both loops
				// enumerate the same Hashtable, so index k matches the k-th name in the select
				// list.
				int nCol = 1;
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strData = (String)keys.nextElement();
					int nDT = getFieldDT(strData);
					switch (nDT)
					{
						case D_BINARY2:		// no need to retrieve Binary2 fields
							break;

						case D_CHAR:
						case D_VARCHAR:
						case D_LONGVARCHAR:
							{
								String strField = getFieldName(strData, "");
								writer.println(strField + " = " + getResFunction(strData) + nCol + ");");
								// Character values are right-trimmed after reading when not null,
								// so padding returned for fixed-width columns does not reach the
								// member.
								writer.println("if (" + strField + " != null) " + strField + " = ixraren.util.StringExtras.rtrim(" + strField + ");");
							}
							nCol++;
							break;

						default:
							writer.println(getFieldName(strData, "") + " = " + getResFunction(strData) + nCol + ");");
							nCol++;
							break;
					}
				}

				// After the row is loaded, the key copies are set from the members just read, so
				// the key conditions built later name the row that was loaded.
				for (int nIndex = 0; nIndex < vKeys.size(); nIndex++)
				{
					String strKeys = (String)vKeys.get(nIndex);
					writer.println(getFieldName(strKeys, "Key") + " = " + getFieldName(strKeys, "") + ";");
				}
			}
			else if (strLine.equals("copy_to_members"))
			{
				// Emits this.x = x; for every member, for a template method whose parameters carry
				// the member names.
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strData2 = (String)keys.nextElement();
					writer.println("this." + getFieldName(strData2, "") + " = " + getFieldName(strData2, "") + ";");
				}
			}
			else if (strLine.equals("copy_from_obj"))
			{
				// Emits a member-by-member copy from another object named obj in the template; for
				// a BINARY2 column the same BLOBField object is assigned.
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strData2 = (String)keys.nextElement();
					writer.println("this." + getFieldName(strData2, "") + " = obj." + getFieldName(strData2, "") + ";");
				}
			}
			else if (strLine.equals("getters"))
			{
				// Emits a plain getter for each column, named get plus the column name as written
				// in the script. A BINARY2 column instead gets two getters that take a connection
				// and read through its BLOBField, as bytes or into a named file.
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strData2 = (String)keys.nextElement();
					switch (getFieldDT(strData2))
					{
						case D_BINARY2:
							writer.println("public byte[] get" + strData2 + "(java.sql.Connection conn) throws Exception {return this." + getFieldName(strData2, "") + ".getBytes(conn);}");
							writer.println("public java.io.File get" + strData2 + "File(java.sql.Connection conn, String strFileName) throws Exception {return this." + getFieldName(strData2, "") + ".getFile(conn, strFileName);}");
							break;

						default:
							writer.println("public " + getFieldDataType(strData2) + " get" + strData2 + "() {return " + getFieldName(strData2, "") + ";}");
							break;
					}
				}
			}
			else if (strLine.equals("setters"))
			{
				// Each generated setter changes the member and sets bDirty only when isChange
				// reports a difference, so assigning an equal value leaves the object clean. CHAR
				// and VARCHAR values also pass through testLenAndSet with the declared length.
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strData2 = (String)keys.nextElement();
					Integer nOrder = (Integer)hashOrder.get(strData2);
					Integer nLength = (Integer)hashLength.get(strData2);
					switch (getFieldDT(strData2))
					{
						case D_CHAR:
						case D_VARCHAR:
							writer.println("public void set" + strData2 + "(" + getFieldDefinition(strData2, "") + ") {if ( isChange(this." + getFieldName(strData2, "") + ", " + getFieldName(strData2, "") + ")) {this." + getFieldName(strData2, "") + " = testLenAndSet(" + getFieldName(strData2, "") + "," + nLength.intValue() + ");bDirty=true;}}");
							break;

						case D_NUMERIC:
						case D_DATE:
						case D_DATETIME:
						case D_LONGVARCHAR:
							writer.println("public void set" + strData2 + "(" + getFieldDefinition(strData2, "") + ") {if ( isChange(this." + getFieldName(strData2, "") + ", " + getFieldName(strData2, "") + ")) {this." + getFieldName(strData2, "") + " = " + getFieldName(strData2, "") + ";bDirty=true;}}");
							break;

						case D_BINARY2:
							// BINARY2 setters hand bytes or a file to the BLOBField and always set
							// bDirty, without a change test.
							writer.println("public void set" + strData2 + "(byte bytes[]) {this." + getFieldName(strData2, "") + ".set(bytes);bDirty=true;}");
							writer.println("public void set" + strData2 + "(java.io.File file) {this." + getFieldName(strData2, "") + ".set(file);bDirty=true;}");
							break;

						default:
							writer.println("public void set" + strData2 + "(" + getFieldDefinition(strData2, "") + ") {if ( isChange(this." + getFieldName(strData2, "") + ", " + getFieldName(strData2, "") + ")) {this." + getFieldName(strData2, "") + " = " + getFieldName(strData2, "") + ";bDirty=true;}}");
							break;
					}
				}
			}
			else if (strLine.equals("col_constants"))
			{
				// Emits one public constant per column holding its 0-based declaration position,
				// for example DB_COL_Name = 1 for the second column; these are the n values tested
				// by the generic_*_int code.
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strData2 = (String)keys.nextElement();
					Integer nOrder = (Integer)hashOrder.get(strData2);
					Integer nLength = (Integer)hashLength.get(strData2);
					writer.println("public static final int DB_COL_" + strData2 + " = " + nOrder.intValue() + ";");
				}
			}
			else if (strLine.equals("insert_list"))
			{
				// Emits quoted values joined with a comma literal, one column per line, skipping
				// BINARY2 columns; it enumerates the same Hashtable as select_list, so the values
				// follow the same column order.
				boolean bFirst = true;
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strData2 = (String)keys.nextElement();
					if (getFieldDT(strData2) != D_BINARY2)		// exclude BINARY2 fields
					{
						if (bFirst)
						{
							writer.println("quote(conn," + getFieldName(strData2, "") + ")");
							bFirst = false;
						}
						else
						{
							writer.println("+\",\"+quote(conn," + getFieldName(strData2, "") + ")");
						}
					}
				}
			}
			else if (strLine.equals("binary2_updates"))
			{
				// Emits one save(conn) call per BINARY2 column, since those values are written
				// through BLOBField rather than in the insert or update lists.
				boolean bFirst = true;
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strData2 = (String)keys.nextElement();
					if (getFieldDT(strData2) == D_BINARY2)
					{
						// This is a binary2 field
						writer.println(getFieldName(strData2, "") + ".save(conn);");
					}
				}
			}
			else if (strLine.equals("update_list"))
			{
				// Emits the SET assignments as concatenated Java text, for example "\"NAME\" = " +
				// quote(conn,strName), with later lines led by a comma inside the literal; BINARY2
				// columns are excluded.
				boolean bFirst = true;
				Enumeration keys = hashData.keys();
				while (keys.hasMoreElements())
				{
					String strData2 = (String)keys.nextElement();
					if (getFieldDT(strData2) != D_BINARY2)		// exclude BINARY2 fields
					{
						if (bFirst)
						{
							writer.println("\"" + strDQuote + strData2.toUpperCase() + strDQuote + " = \" + quote(conn," + getFieldName(strData2, "") + ")");
							bFirst = false;
						}
						else
						{
							writer.println("+\"," + strDQuote + strData2.toUpperCase() + strDQuote + " = \" + quote(conn," + getFieldName(strData2, "") + ")");
						}
					}
				}
			}
			else if (strLine.equals("where_keys_equal"))
			{
				// Emits a WHERE clause matching every key column against its key copy, joined by
				// AND, in vKeys order.
				boolean bFirst = true;
				for (int nIndex = 0; nIndex < vKeys.size(); nIndex++)
				{
					String strKeys = (String)vKeys.get(nIndex);
					if (bFirst)
					{
						writer.println("\" WHERE " + strDQuote + strKeys.toUpperCase() + strDQuote + " = \" + quote(conn," + getFieldName(strKeys, "Key") + ")");
						bFirst = false;
					}
					else
					{
						writer.println(" + \" AND " + strDQuote + strKeys.toUpperCase() + strDQuote + " = \" + quote(conn," + getFieldName(strKeys, "Key") + ")");
					}
				}
			}
			else if (strLine.equals("where_keys_cond_equal"))
			{
				// Emits code that builds strWhere at run time, adding only keys that are set:
				// non-integer keys are wrapped in a null test, while int keys are always added
				// because a primitive cannot be null. strConj switches from WHERE to AND after the
				// first added key, so with keys Id and Code and Code null the result is " WHERE
				// \"ID\" = " plus the quoted id.
				writer.println("String strWhere = \"\";");
				writer.println("String strConj = \" WHERE \";");
				for (int nIndex = 0; nIndex < vKeys.size(); nIndex++)
				{
					String strKeys = (String)vKeys.get(nIndex);
					if (getFieldDT(strKeys) != D_INTEGER)
						writer.println("if (" + getFieldName(strKeys, "Key") + " != null)\n{");
					else
						writer.println("{");
					writer.println("strWhere += strConj + \"" + strDQuote + strKeys.toUpperCase() + strDQuote + " = \" + quote(conn," + getFieldName(strKeys, "Key") + ");");
					writer.println("strConj = \" AND \";\n}");
				}
				// Writes a lone semicolon, which ends the generated block as an empty statement.
				writer.println(";");
			}
			else
			{
				// Any line that is not a placeholder is copied unchanged.
				writer.println(strLine);
			}
		}
		// Closing the writer flushes the generated text; if an exception stops the loop first,
		// neither stream is closed here.
		writer.close();
		reader.close();
	}

	/**
	 * Scans the script one line at a time, classifying each line by its first two tokens. bInTable
	 * turns on at CREATE TABLE and collects column lines; bInKey turns on at PRIMARY and collects
	 * key names from the following lines until a line starting with a closing parenthesis. A GO
	 * line generates both classes for the current table.
	 */
	public void parse(String strFileName)
		throws Exception
	{
		StringTokenizer tokens;
		boolean bInTable = false;
		boolean bInKey = false;

		BufferedReader reader = new BufferedReader(new FileReader(new File(strFileName)));
		String strLine;
		int nOrder = 0;
		while ((strLine = reader.readLine()) != null)
		{
			// Commas, parentheses, tabs, spaces and double quotes are all delimiters, so a line
			// such as  name VARCHAR(40) NOT NULL, yields the tokens name, VARCHAR, 40, NOT and
			// NULL, and a quoted name like "Customer" comes out without its quotes.
			tokens = new StringTokenizer(strLine, ",()\t \"");

			String strFirst = null;
			String strType = null;
			int nDT = -1;
			int nLength = -1;
			String strArg = null;

			if (tokens.hasMoreElements())
				strFirst = tokens.nextToken();

			if (tokens.hasMoreElements())
			{
				// The type keyword is compared in upper case, so varchar and VARCHAR both map to
				// D_VARCHAR; unmatched keywords leave nDT at -1.
				strType = tokens.nextToken().toUpperCase();
				if (strType.equals("CHAR"))
					nDT = D_CHAR;
				else if (strType.equals("VARCHAR"))
					nDT = D_VARCHAR;
				else if (strType.equals("TEXT"))
					nDT = D_LONGVARCHAR;
				else if (strType.equals("INTEGER"))
					nDT = D_INTEGER;
				else if (strType.equals("NUMERIC"))
					nDT = D_NUMERIC;
				else if (strType.equals("DATE"))
					nDT = D_DATE;
				else if (strType.equals("DATETIME"))
					nDT = D_DATETIME;
				else if (strType.equals("IMAGE") || strType.equals("VARBINARY"))
				{
					nDT = D_BINARY;
					// The column name is compared case-insensitively with ATTACHMENT, so only a
					// binary column with that name becomes D_BINARY2.
					if (strFirst.toUpperCase().equals("ATTACHMENT"))
						nDT = D_BINARY2;
				}
			}

			if (tokens.hasMoreElements())
			{
				// The third token is kept upper-cased; it becomes the table name on a CREATE TABLE
				// line, so CREATE TABLE Customer generates _CUSTOMER.java and CUSTOMER.java.
				strArg = tokens.nextToken().toUpperCase();
				switch (nDT)
				{
					case D_VARCHAR:
					case D_CHAR:
					case D_LONGVARCHAR:
						// Only character types parse a length; for VARCHAR(40) it is 40, while
						// NUMERIC(10,2) keeps -1. A value that does not parse also leaves -1.
						try
						{
							nLength = Integer.parseInt(strArg);
						}
						catch (Exception e) { }
						break;
				}
			}

			if (strFirst != null && (strFirst.equals(",") || strFirst.equals("(") || strFirst.equals(")")) )
			{
				// Ignore this line
			}
			else if (strFirst != null && strType != null && strFirst.equals("CREATE") && strType.equals("TABLE"))
			{
				// Starts a new table: all per-table maps, the key list and the position counter
				// are replaced, so nothing from an earlier table carries over.
				bInTable = true;
				bInKey = false;
				strTableDefinition = "";
				strTableName = strArg;
				vKeys = new Vector();
				hashData = new Hashtable();
				hashOrder = new Hashtable();
				hashLength = new Hashtable();
				nOrder = 0;
			}
			else if (strFirst != null && strFirst.equals("GO"))
			{
				bInTable = false;
				bInKey = false;
				// Writes into strDirectory, the path derived from the package, and reads both
				// templates from the working directory. Clearing strTableName afterwards makes a
				// second GO without a new CREATE TABLE generate nothing.
				if (strTableName != null)
				{
					createClass(strDirectory + "/_" + strTableName + ".java", "BaseClassTemplate.java");
					createClass(strDirectory + "/" + strTableName + ".java", "UserClassTemplate.java");
				}
				strTableName = null;
			}
			else if (strFirst != null && strFirst.equals("PRIMARY"))
			{
				// The PRIMARY line itself adds no key; key names are taken from the first token of
				// the lines after it.
				bInKey = true;
			}
			else if (strFirst != null && strFirst.equals("FOREIGN"))
			{
				// FOREIGN, REFERENCES and INSERT lines stop column collection for the rest of the
				// table, so later column-like lines are not recorded.
				bInTable = false;
			}
			else if (strFirst != null && strFirst.equals("REFERENCES"))
			{
				bInTable = false;
			}
			else if (strFirst != null && strFirst.equals("INSERT"))
			{
				bInTable = false;
			}
			else if (strFirst != null && strFirst.startsWith("--"))
			{
				// Ignore this line
			}
			else
			{
				// A line starting with a closing parenthesis ends the key list and records no
				// column.
				if (strLine.trim().startsWith(")"))
				{
					bInKey = false;
				}
				else if (bInKey)
				{
					if (strFirst != null)
					{
						// Each line inside the key block adds its first token as written, so key
						// names must match the column names' case for the hashData lookups in
						// createClass.
						vKeys.add(strFirst);
					}
				}
				else if (bInTable)
				{
					// A column needs a name and a type token; a one-token line is ignored. An
					// unknown type is still stored, as -1, after the message is printed.
					if (strFirst != null && strType != null)
					{
						if (nDT < 0)
							System.out.println("Unknown data type: " + strLine);
						hashData.put(strFirst, new Integer(nDT));
						hashOrder.put(strFirst, new Integer(nOrder));
						hashLength.put(strFirst, new Integer(nLength));
						// Positions count only recorded columns, so the first column is 0, the
						// second 1, and so on.
						nOrder++;
					}
				}
			}
			strTableDefinition += strLine;
		}
	}

	/**
	 * Expects two arguments, the SQL script path and the target package; the output directory is
	 * the package with dots replaced by slashes, relative to the working directory, so
	 * com.example.db writes into com/example/db.
	 */
	static public void main(String[] args)
	{
		MakeDBClass mdbc;
		if (args.length != 2)
		{
			System.out.println("Syntax: MakeDBClass file.sql package");
			// A wrong argument count ends the process with status 16 before any file is read.
			System.exit(16);
		}

		try
		{
			mdbc = new MakeDBClass();
			mdbc.strPackage = args[1];
			mdbc.strDirectory = args[1].replace('.', '/');
			mdbc.parse(args[0]);
		}
		catch (Exception e)
		{
			// Any failure while parsing or generating is printed with its stack trace, and files
			// already generated are left in place.
			System.out.println("Error: " + e.toString());
			e.printStackTrace();
		}
	}
}
