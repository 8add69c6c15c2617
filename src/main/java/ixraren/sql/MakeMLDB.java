/*
 * Reads a SQL script of CREATE TABLE statements line by line and writes MLConsolidated.sql in the
 * working directory, with one download_delete_cursor table script registration per table. parse
 * keeps two flags, one for being inside a table body and one for being inside a primary-key list,
 * and fills per-table fields that each CREATE TABLE line replaces. When a GO line closes the
 * statement, parse calls createClass, so createClass sees the keys of the table just read.
 */
package ixraren.sql;

import ixraren.util.StringExtras;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MakeMLDB
{
public static final int     D_INTEGER=1;
public static final int     D_CHAR=2;
public static final int     D_VARCHAR=3;
public static final int     D_NUMERIC=4;
public static final int     D_DATE=5;
public static final int     D_DATETIME=6;
public static final int     D_BINARY=7;
	String strDQuote="\\\"";
	PrintWriter writer=null;
	String strTableName=null;
	String strTableDefinition="";
	Vector vKeys;
	Vector vFields;
	Hashtable hashKeys;
	Hashtable hashDataDefinition;
	Hashtable hashOrder;

	/**
	 * Appends the remainder stored by parse to the column name; an unknown column is reported on
	 * stdout and gives the name followed by null.
	 */
	String getFieldDefinition(String strColumn)
	{
		String strDT;
		strDT=(String)hashDataDefinition.get(strColumn);
		if ( strDT == null ) System.out.println("Unknown column: "+strColumn);
		return strColumn+" "+strDT;
	}

	String getFieldDataType(String strColumn)
	{
		String strDT;
		strDT=(String)hashDataDefinition.get(strColumn);
		if ( strDT == null ) System.out.println("Unknown column: "+strColumn);
		return strDT;
	}

	/**
	 * Writes two ml_add_table_script calls, each ended by GO: one with NULL as the script, and one
	 * selecting the key columns from the table's _DI companion. For table ORDERS with keys ID and
	 * LINE it writes 'SELECT ID,LINE FROM ORDERS_DI WHERE DeleteTime > ?').
	 */
	void createClass() throws Exception {
		System.out.println("Adding "+strTableName+" ...");

		writer.println("call ml_add_table_script(");
		writer.println("'default',");
		writer.println("'"+strTableName+"',");
		writer.println("'download_delete_cursor',");
		writer.println("NULL )");
		writer.println("GO");

		writer.println("call ml_add_table_script(");
		writer.println("'default',");
		writer.println("'"+strTableName+"',");
		writer.println("'download_delete_cursor',");
		writer.print("'SELECT ");
		for (int nIndex=0; nIndex<vKeys.size(); nIndex++) {
			if (nIndex>0) writer.print(",");
			writer.print(vKeys.get(nIndex));
		}
		writer.println(" FROM "+strTableName+"_DI WHERE DeleteTime > ?')");
		writer.println("GO");
	}

	public void parse(String strFile) throws Exception {
		BufferedReader reader=new BufferedReader(new FileReader(new File(strFile)));
		writer=new PrintWriter(new FileWriter(new File("MLConsolidated.sql")));
		String strLine;
		boolean bInTable=false;
		boolean bInKey=false;
		int nOrder=0;

		while ((strLine=reader.readLine())!=null) {
			StringTokenizer tokens=new StringTokenizer(strLine, ",()\t \"");
			String strToken=null;
			String strType=null;
			String strDT=null;
			int nLength=-1;
			String strName=null;
			// Only three tokens are read: the first keeps its case and the other two are
			// upper-cased, so CREATE, GO and PRIMARY must be upper case in the script while TABLE
			// may not. For '  ID integer not null,' they are ID, INTEGER and NOT.
			if (tokens.hasMoreElements()) strToken=tokens.nextToken();
			if (tokens.hasMoreElements()) {
				strType=tokens.nextToken().toUpperCase();
				if (strType.equals("CHAR")) {
					strDT=strType;
				} else if (strType.equals("VARCHAR")) {
					strDT=strType;
				} else if (strType.equals("INTEGER")) {
					strDT=strType;
				} else if (strType.equals("NUMERIC")) {
					strDT=strType;
				} else if (strType.equals("DATE")) {
					strDT=strType;
				} else if (strType.equals("DATETIME")) {
					strDT=strType;
				} else if (strType.equals("IMAGE") || strType.equals("VARBINARY")) {
					strDT=strType;
				}
        	}
	    	if (tokens.hasMoreElements()) strName=tokens.nextToken().toUpperCase();

			if (strToken!=null && (strToken.equals(",") || strToken.equals("(") || strToken.equals(")"))) {
			} else if (strToken!=null && strType!=null && strToken.equals("CREATE") && strType.equals("TABLE")) {
             bInTable=true;
             bInKey=false;
				strTableDefinition="";
				strTableName=strName;
				hashKeys=new Hashtable();
				vKeys=new Vector();
				vFields=new Vector();
				hashDataDefinition=new Hashtable();
				hashOrder=new Hashtable();
				nOrder=0;
			} else if (strToken!=null && strToken.equals("GO")) {
             bInTable=false;
             bInKey=false;
				if (strTableName!=null){
					createClass();
				}
				strTableName=null;
			} else if (strToken!=null && strToken.equals("PRIMARY")) {
				bInKey=true;
			} else if (strToken!=null && strToken.equals("FOREIGN")) {
				bInTable=false;
			} else if (strToken!=null && strToken.equals("REFERENCES")) {
				bInTable=false;
			} else if (strToken!=null && strToken.equals("INSERT")) {
				bInTable=false;
			} else if (strToken!=null && strToken.startsWith("--")) {
			} else if (strLine.trim().startsWith(")")) {
				bInKey=false;
			} else if (bInKey) {
				if (strToken!=null) {
					vKeys.add(strToken);
					hashKeys.put(strToken,strToken);
				}
		} else if (bInTable && strToken!=null && strType!=null) {
				hashDataDefinition.put(strToken,StringExtras.replaceAll(strLine,strToken,"").replace(',',' '));
				hashOrder.put(strToken,nOrder);
				vFields.addElement(strToken);
				nOrder++;
			}
			strTableDefinition+=strLine;
		}
		writer.close();
	}

	public static void main(String[] args)
	{
		// A missing argument exits with status 16; parse errors are only printed.
		if (args.length<1) {
			System.out.println("Syntax: MakeMLDB file.sql");
			System.exit(16);
		}
		try {
			MakeMLDB mdbc=new MakeMLDB();
			mdbc.parse(args[0]);
		} catch (Exception e) {
			System.out.println("Error: " + e.toString());
			e.printStackTrace();
		}
   }
}
