/*
 * Generated subclass template whose two constructors only forward to the base class: one clears to
 * a new record, the other loads the current result-set row.
 */
package
package_name
;

/**
 * Class of one table, written by ixraren.sql.MakeDBClass from UserClassTemplate.java: the one
 * callers use, extending the generated base class, and the place for the table's own code.
 */
public class
user_class_name
extends
base_class_name
{
	public
user_class_name
	() throws java.sql.SQLException
	{
		super();
	}

	public
user_class_name
	(java.sql.ResultSet res) throws java.sql.SQLException
	{
		super(res);
	}
}
