/*
 * Takes one generated DBObject for SQLT_ITEM through a save that inserts, a save that updates and
 * a delete. After each step it checks the stored row with a plain query.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class DBObjectTest
{
	/**
	 * Gives NAME, PRICE and MADE joined by "|" in the database's string form, or null when no row
	 * has the ID, which is how the delete is detected.
	 */
	static String row(Connection conn, int nID) throws Exception
	{
		try (PreparedStatement ps = conn.prepareStatement("SELECT \"NAME\", \"PRICE\", \"MADE\" FROM sqlt_item WHERE \"ID\" = ?"))
		{
			ps.setInt(1, nID);
			try (ResultSet res = ps.executeQuery())
			{
				return res.next() ? res.getString(1) + "|" + res.getString(2) + "|" + res.getString(3) : null;
			}
		}
	}

	/** A generated DBObject is inserted, then updated, then deleted. */
	@Test
	@Timeout(120)
	void generatedObjectInsertsUpdatesDeletes() throws Exception
	{
		DBObject dbo = SqlTestDB.newObject("SQLT_ITEM");
		try (Connection conn = SqlTestDB.connect(true))
		{
			dbo.setByName("ID", "1");
			dbo.setByName("NAME", "Bolt");
			// "n/a" is not a number and is stored as 0.00. The later "$1,234.50" is stored as
			// 1234.50, so the currency sign and grouping comma are dropped.
			dbo.setByName("PRICE", "n/a");
			dbo.setByName("MADE", "2026-01-15 10:30:00");
			dbo.save(conn);
			assertEquals("Bolt|0.00|2026-01-15 10:30:00", row(conn, 1));
			assertFalse(dbo.isNew());
			dbo.setByName("NAME", "Nut");
			dbo.setByName("PRICE", "$1,234.50");
			// isNew is now false, so this save updates the row with ID 1 instead of inserting a
			// second one.
			dbo.save(conn);
			assertEquals("Nut|1234.50|2026-01-15 10:30:00", row(conn, 1));
			dbo.delete(conn);
			assertEquals(null, row(conn, 1));
		}
	}
}
