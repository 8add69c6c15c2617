/*
 * Built by Parser.endStatement from the token after UPDATE, null if absent, and the statement's
 * lines joined by newlines.
 */
package norian.sql.parser.definition;

/**
 * An UPDATE statement: the table it changes and its text.
 */
public class UpdateDefinition
{
	String strTableName;
	String strSQL;

	public UpdateDefinition(String strTableName, String strSQL)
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
