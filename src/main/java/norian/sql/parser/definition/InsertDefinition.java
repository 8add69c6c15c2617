/*
 * Built by Parser.endStatement from the token after INSERT INTO, null if absent, and the
 * statement's lines joined by newlines.
 */
package norian.sql.parser.definition;

/**
 * An INSERT statement: the table it changes and its text.
 */
public class InsertDefinition
{
	String strTableName;
	String strSQL;

	public InsertDefinition(String strTableName, String strSQL)
	{
		this.strTableName = strTableName;
		this.strSQL = strSQL;
	}

	public String getTableName()
	{
		return strTableName;
	}

	public String getSQL()
	{
		return strSQL;
	}
}
