package
package_name
;

/**
 * Base class of one table, written by ixraren.sql.MakeDBClass from BaseClassTemplate.java (in the
 * template, each line that holds only a placeholder name stands for the code generated for the
 * table). It is written again on each run: do not edit it, add to the table's class instead.
 */
public abstract class
base_class_name
extends ixraren.sql.DBObject
{
col_constants

data_definition

key_definition

	/**
	 * Construct an empty, new object
	 */
	public
base_class_name
	() throws java.sql.SQLException
	{
		clear(null);
	}

	/**
	 * Construct the object from the current row of a result set made with getSelectList
	 */
	public
base_class_name
	(java.sql.ResultSet res) throws java.sql.SQLException
	{
		set(res);
	}

	public String getTableName()
	{
		return
table_name
		;
	}

	public String getSelectList()
	{
		return
select_list
		;
	}

	public String get(String str)
	{
generic_get_str
	}

	public void setByName(String str, String strValue)
	{
generic_set_str
	}

	public String get(int n)
	{
generic_get_int
	}

	public void set(int n, String strValue)
	{
generic_set_int
	}

	public int getFieldLength(int n)
	{
generic_length_get_int
	}

	public int getFieldLength(String str)
	{
generic_length_get_str
	}

	public void clear(java.sql.Connection conn) throws java.sql.SQLException
	{
clear_members
		bNew = true;
	}

	public void clearKeys(java.sql.Connection conn) throws java.sql.SQLException
	{
clear_keys
	}

	public void set(java.sql.ResultSet res) throws java.sql.SQLException
	{
set_res_members
		bNew = false;
		bDirty = false;
	}

	public String getWhereFilter(java.sql.Connection conn)
	{
		return
where_keys_equal
		;
	}

	public void insert(java.sql.Connection conn) throws java.sql.SQLException
	{
		preInsert(conn);
		String strQuery = "INSERT INTO " + getTableName() + " (" + getSelectList() + ") VALUES ("
+
insert_list
		+ ")";
		try (java.sql.Statement stmt = conn.createStatement())
		{
			stmt.execute(strQuery);
		}
update_key_values
binary2_updates
		bNew = false;
		bDirty = false;
		postInsert(conn);
	}

	public void update(java.sql.Connection conn) throws java.sql.SQLException
	{
		preUpdate(conn);
		String strQuery = "UPDATE " + getTableName() + " SET "
+
update_list
		+ getWhereFilter(conn);
		try (java.sql.Statement stmt = conn.createStatement())
		{
			stmt.execute(strQuery);
		}
update_key_values
binary2_updates
		bDirty = false;
		postUpdate(conn);
	}

	public void delete(java.sql.Connection conn) throws java.sql.SQLException
	{
		preDelete(conn);
		try (java.sql.Statement stmt = conn.createStatement())
		{
			stmt.execute("DELETE FROM " + getTableName() + getWhereFilter(conn));
		}
		bDirty = false;
		postDelete(conn);
	}

getters

setters
}
