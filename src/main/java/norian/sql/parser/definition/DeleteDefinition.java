/*
 * Built by Parser.endStatement: the table is the token after DELETE FROM, null if absent, and the
 * text is the statement's lines joined by newlines.
 */
package norian.sql.parser.definition;

/**
 * A DELETE statement: the table it changes and its text.
 */
public class DeleteDefinition
{
	String strTableName;
	String strSQL;

	public DeleteDefinition(String strTableName, String strSQL)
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
