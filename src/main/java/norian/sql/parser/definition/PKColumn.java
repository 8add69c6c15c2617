/*
 * Points to the very ColumnDefinition in the table's column list, so the key column's type is read
 * through it.
 */
package norian.sql.parser.definition;

/**
 * A column of a table's primary key.
 */
public class PKColumn
{
	ColumnDefinition definition;

	public PKColumn(ColumnDefinition definition)
	{
		this.definition = definition;
	}

	public ColumnDefinition getDefinition()
	{
		return definition;
	}
}
