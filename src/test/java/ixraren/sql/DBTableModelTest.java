/*
 * Fills a DBTableModel with two SQLT_ITEM rows read by a query and edits one of them with
 * setValueAt. It then types a new row into the extra row the model offers and saves everything.
 * The result is read back with a query over the same ID range.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class DBTableModelTest
{
	/** Rows from a query are edited in the model, a new row is entered, all is saved. */
	@Test
	@Timeout(120)
	void editsAndSavesRows() throws Exception
	{
		SqlTestDB.newObject("SQLT_ITEM");
		try (Connection conn = SqlTestDB.connect(true); Statement stmt = conn.createStatement())
		{
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO sqlt_item (\"ID\", \"NAME\") VALUES (?, ?)"))
			{
				for (int nID = 10; nID <= 11; nID++)
				{
					ps.setInt(1, nID);
					ps.setString(2, nID == 10 ? "Bolt" : "Nut");
					ps.execute();
				}
			}
			DBObject[] rows = new DBObject[2];
			try (ResultSet res = stmt.executeQuery("SELECT " + SqlTestDB.newObject("SQLT_ITEM").getSelectList()
				+ " FROM sqlt_item WHERE \"ID\" BETWEEN 10 AND 19 ORDER BY \"ID\""))
			{
				for (int nIndex = 0; res.next(); nIndex++)
				{
					rows[nIndex] = SqlTestDB.newObject("SQLT_ITEM");
					rows[nIndex].set(res);
				}
			}
			// The second argument of addColumn is the DBObject column position (0, 1 and 3), while
			// setValueAt below uses the model's own column indexes 0, 1 and 2, so column 2 is
			// Made.
			DBTableModel model = new DBTableModel(rows);
			model.addColumn("Id", 0, true);
			model.addColumn("Name", 1, true);
			model.addColumn("Made", 3, true);
			model.setEditable(true);
			model.setFactory(o -> SqlTestDB.newObject("SQLT_ITEM"));
			// The count is the two loaded rows plus one empty row for entry; setFactory supplies
			// the object behind that row.
			assertEquals(3, model.getRowCount());
			model.setAutoAdd(false);
			model.setValueAt("Washer", 1, 1);
			model.setValueAt(new GregorianCalendar(2026, 0, 15, 10, 30).getTime(), 1, 2);
			// Row 2 is the entry row; giving it ID 12 and a name makes save insert it as a new
			// row.
			model.setValueAt("12", 2, 0);
			model.setValueAt("Screw", 2, 1);
			model.save(conn);
			try (ResultSet res = stmt.executeQuery("SELECT \"ID\", \"NAME\", \"MADE\" FROM sqlt_item WHERE \"ID\" BETWEEN 10 AND 19 ORDER BY \"ID\""))
			{
				String str = "";
				while (res.next())
					str += res.getInt(1) + " " + res.getString(2) + (res.getInt(1) == 11 ? " " + res.getTimestamp(3) : "") + ";";
				assertEquals("10 Bolt;11 Washer 2026-01-15 10:30:00.0;12 Screw;", str);
			}
		}
	}
}
