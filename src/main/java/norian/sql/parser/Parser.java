/*
 * Works line by line. parseLine splits each line into tokens and sorts it as a comment, a control
 * line, a statement start, or a continuation of the open statement. endStatement reports the open
 * statement to the handler before a new one starts, at GO, and at the end of the file. A CREATE
 * TABLE is built up in td with its key names in vKeys, while an INSERT, UPDATE or DELETE is
 * gathered as raw text in sbStatement.
 */
package norian.sql.parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;
import java.util.Vector;

import norian.sql.parser.definition.ColumnDefinition;
import norian.sql.parser.definition.DeleteDefinition;
import norian.sql.parser.definition.InsertDefinition;
import norian.sql.parser.definition.PKColumn;
import norian.sql.parser.definition.TableDefinition;
import norian.sql.parser.definition.UpdateDefinition;

/**
 * Reads a DDL script in the line format of ixraren.sql.MakeDBClass and ixraren.sql.DBA and hands
 * each statement to an IHandler. One column per line ("Name VARCHAR(40) NULL,"), a PRIMARY KEY
 * whose columns follow on the same or the next lines up to a ")", statements ended by GO lines,
 * "--" comments, ON ERROR CONTINUE / ON ERROR FAIL lines, and MICROSOFT / ORACLE / JDATASTORE
 * marker lines, which are skipped.
 */
public class Parser
{
	IHandler handler;

	TableDefinition td = null;
	/**
	 * Primary key names in the order found. They are matched to columns only in endStatement, so a
	 * key list may come before its columns.
	 */
	Vector<String> vKeys = null;
	/**
	 * Column lines are taken only while this is true; FOREIGN, REFERENCES or a second CREATE turn
	 * it off.
	 */
	boolean bInTable = false;
	/**
	 * True from a PRIMARY line up to the line with the closing ")".
	 */
	boolean bInKey = false;

	String strStatement = null;
	String strStatementTable = null;
	/**
	 * Text of the open data statement; while it is non-null, every line not otherwise handled is
	 * appended to it.
	 */
	StringBuilder sbStatement = null;

	public Parser(IHandler handler)
	{
		this.handler = handler;
	}

	public void parse(File file)
		throws Exception
	{
		td = null;
		strStatement = null;
		try (BufferedReader reader = new BufferedReader(new FileReader(file)))
		{
			String strLine;
			while ((strLine = reader.readLine()) != null)
			{
				parseLine(strLine);
			}
		}
		// A last statement with no GO after it is reported here.
		endStatement();
	}

	void parseLine(String strLine)
		throws Exception
	{
		// The separators of MakeDBClass.parse: "Name VARCHAR(40)," gives Name, VARCHAR and 40.
		StringTokenizer tokenizer = new StringTokenizer(strLine, ",()\t \"");
		Vector<String> vTokens = new Vector<String>();
		while (tokenizer.hasMoreTokens())
			vTokens.add(tokenizer.nextToken());
		String strTrim = strLine.trim();
		String strUC = strTrim.toUpperCase();

		if (vTokens.size() > 2 && vTokens.get(0).equalsIgnoreCase("CONSTRAINT"))
		{
			// "CONSTRAINT PK_X PRIMARY KEY (ID)" reads as "PRIMARY KEY (ID)".
			vTokens.remove(0);
			vTokens.remove(0);
		}
		String strFirst = vTokens.size() > 0 ? vTokens.get(0).toUpperCase() : "";
		String strSecond = vTokens.size() > 1 ? vTokens.get(1).toUpperCase() : "";

		if (vTokens.isEmpty())
		{
			// a line of brackets and commas only; a ")" closes the key list
			if (bInKey && strTrim.startsWith(")"))
				bInKey = false;
			if (sbStatement != null)
				sbStatement.append('\n').append(strLine);
		}
		else if (strFirst.startsWith("--"))
		{
			// Ignore this line
		}
		else if (strUC.equals("GO"))
		{
			// GO must be the whole line; the open statement is reported before the handler hears
			// of the GO.
			endStatement();
			handler.evaluateGO();
		}
		else if (strUC.startsWith("ON ERROR"))
		{
			// substring(8) skips the eight characters of "ON ERROR", so "ON ERROR CONTINUE" passes
			// "CONTINUE". Like GO, this line is taken even inside an open data statement and is
			// not added to its text.
			handler.evaluateOnError(strTrim.substring(8).trim());
		}
		else if (strFirst.equals("MICROSOFT") || strFirst.equals("ORACLE") || strFirst.equals("JDATASTORE"))
		{
			// dialect markers of DBA: they choose where a batch runs, not what it holds
		}
		else if (strFirst.equals("CREATE") && strSecond.equals("TABLE") && vTokens.size() > 2)
		{
			endStatement();
			// The third token is the name: "CREATE TABLE Orders (" gives Orders.
			td = new TableDefinition(vTokens.get(2));
			vKeys = new Vector<String>();
			bInTable = true;
			bInKey = false;
		}
		else if (strFirst.equals("INSERT") || strFirst.equals("UPDATE") || strFirst.equals("DELETE"))
		{
			endStatement();
			strStatement = strFirst;
			// INSERT INTO t, DELETE FROM t, UPDATE t
			int nTable = strSecond.equals("INTO") || strSecond.equals("FROM") ? 2 : 1;
			// With too few tokens, as in a bare "DELETE" line, the table name is null.
			strStatementTable = vTokens.size() > nTable ? vTokens.get(nTable) : null;
			sbStatement = new StringBuilder(strLine);
		}
		else if (sbStatement != null)
		{
			// This branch is checked before the table branches, so once a data statement is open,
			// lines such as PRIMARY go into its text, not into a table.
			sbStatement.append('\n').append(strLine);
		}
		else if (td == null)
		{
			// other statements carry no definition
		}
		else if (strFirst.equals("PRIMARY"))
		{
			bInKey = true;
			addKeys(vTokens, 1, strLine);
		}
		else if (strFirst.equals("FOREIGN") || strFirst.equals("REFERENCES") || strFirst.equals("CREATE"))
		{
			// These end column collection but leave key collection as it is.
			bInTable = false;
		}
		else if (bInKey)
		{
			addKeys(vTokens, 0, strLine);
		}
		else if (bInTable && vTokens.size() > 1)
		{
			// Type arguments come from tokens 2 and 3: "Amount DECIMAL(10,2) NULL" gives 10 and 2,
			// and "Name VARCHAR(40) NULL" gives 40 and -1, since NULL is no number.
			td.getColumns().add(new ColumnDefinition(vTokens.get(0), vTokens.get(1), getNumber(vTokens, 2), getNumber(vTokens, 3)));
			if (strUC.contains("PRIMARY KEY"))
				vKeys.add(vTokens.get(0));
		}
	}

	/**
	 * Takes the key columns of one line; KEY, CLUSTERED, NONCLUSTERED, ASC and DESC are no
	 * column names, and a ")" ends the list.
	 */
	void addKeys(Vector<String> vTokens, int nFrom, String strLine)
	{
		for (int nIndex = nFrom; nIndex < vTokens.size(); nIndex++)
		{
			String str = vTokens.get(nIndex);
			String strUC = str.toUpperCase();
			if (!strUC.equals("KEY") && !strUC.equals("CLUSTERED") && !strUC.equals("NONCLUSTERED")
				&& !strUC.equals("ASC") && !strUC.equals("DESC"))
				vKeys.add(str);
		}
		// The ")" may close the list on the same line, as in "PRIMARY KEY (ID, Name)", which
		// yields ID and Name.
		if (strLine.contains(")"))
			bInKey = false;
	}

	/**
	 * @return the token as a number, -1 when it is missing or no number (as "NOT" in
	 * "ID INTEGER NOT NULL").
	 */
	int getNumber(Vector<String> vTokens, int nIndex)
	{
		try
		{
			return Integer.parseInt(vTokens.get(nIndex));
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/**
	 * Hands the open statement, if any, to the handler.
	 */
	void endStatement()
		throws Exception
	{
		if (td != null)
		{
			TableDefinition tdEnded = td;
			td = null;
			bInTable = false;
			bInKey = false;
			for (String strKey : vKeys)
			{
				ColumnDefinition cdKey = null;
				// Names match ignoring case, and with two columns of the same name the last one
				// wins. A key that names no column stops the parse with an exception.
				for (ColumnDefinition cd : tdEnded.getColumns())
				{
					if (cd.getColumnName().equalsIgnoreCase(strKey))
						cdKey = cd;
				}
				if (cdKey == null)
					throw new Exception("Primary key " + strKey + " is no column of " + tdEnded.getTableName());
				tdEnded.getPrimaryKeyColumns().add(new PKColumn(cdKey));
			}
			handler.evaluateTable(tdEnded);
		}
		if (sbStatement != null)
		{
			String strSQL = sbStatement.toString();
			sbStatement = null;
			if (strStatement.equals("INSERT"))
				handler.evaluateInsert(new InsertDefinition(strStatementTable, strSQL));
			else if (strStatement.equals("UPDATE"))
				handler.evaluateUpdate(new UpdateDefinition(strStatementTable, strSQL));
			else
				handler.evaluateDelete(new DeleteDefinition(strStatementTable, strSQL));
		}
	}
}
