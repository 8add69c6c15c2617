/*
 * Parser creates it with the name token and fills the lists in place through the getters: columns
 * while reading, key columns at the statement's end. The getters return the live Vectors, not
 * copies.
 */
package norian.sql.parser.definition;

import java.util.Vector;

/**
 * A CREATE TABLE statement: the table name, its columns and its primary key, in script order.
 */
public class TableDefinition
{
	String strTableName;
	Vector<ColumnDefinition> vColumns = new Vector<ColumnDefinition>();
	Vector<PKColumn> vPrimaryKeyColumns = new Vector<PKColumn>();

	public TableDefinition(String strTableName)
	{
		this.strTableName = strTableName;
	}

	public String getTableName()
	{
		return strTableName;
	}

	public Vector<ColumnDefinition> getColumns()
	{
		return vColumns;
	}

	public Vector<PKColumn> getPrimaryKeyColumns()
	{
		return vPrimaryKeyColumns;
	}
}
