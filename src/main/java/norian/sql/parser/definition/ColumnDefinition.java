/*
 * Holds what Parser read from one column line, fixed at construction: the first two tokens and the
 * two type arguments. "Amount DECIMAL(10,2)" gives precision 10 and scale 2, and "ID INTEGER"
 * gives -1 for both.
 */
package norian.sql.parser.definition;

/**
 * One column line of a CREATE TABLE statement.
 */
public class ColumnDefinition
{
	String strColumnName;
	String strType;
	int nPrecision;
	int nScale;

	/**
	 * @param strColumnName name as written.
	 * @param strType SQL type name as written, without its arguments.
	 * @param nPrecision first type argument, -1 when there is none.
	 * @param nScale second type argument, -1 when there is none.
	 */
	public ColumnDefinition(String strColumnName, String strType, int nPrecision, int nScale)
	{
		this.strColumnName = strColumnName;
		this.strType = strType;
		this.nPrecision = nPrecision;
		this.nScale = nScale;
	}

	public String getColumnName()
	{
		return strColumnName;
	}

	public String getType()
	{
		return strType;
	}

	public int getPrecision()
	{
		return nPrecision;
	}

	public int getScale()
	{
		return nScale;
	}
}
