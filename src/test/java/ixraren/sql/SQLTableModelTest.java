/*
 * Checks that SQLTableModel reads and writes the rows of a live query. A write goes through the
 * JDBC cursor when the driver can update it, or through a named table and key column when it
 * cannot. Each test drops and recreates its own table and commits, since the connection has
 * autocommit off. The second test reads one row past the end, as a table view does for its
 * new-record row, and then checks that the last row still reads correctly.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class SQLTableModelTest
{
	/** A cell of a non-updatable query is saved through the key column and reads back; dates on both paths. */
	@Test
	@Timeout(60)
	void editsInPlaceThroughTheKeyColumn() throws Exception
	{
		try (Connection conn = SqlTestDB.connect(false); Statement stmt = conn.createStatement())
		{
			stmt.execute("DROP TABLE IF EXISTS sqlt_sqltm");
			stmt.execute("CREATE TABLE sqlt_sqltm (id INTEGER PRIMARY KEY, code VARCHAR(10), name VARCHAR(20), d TIMESTAMP)");
			try (PreparedStatement ps = conn.prepareStatement("INSERT INTO sqlt_sqltm VALUES (?, ?, ?, ?)"))
			{
				for (int nIndex = 1; nIndex <= 3; nIndex++)
				{
					ps.setInt(1, nIndex);
					ps.setString(2, "C" + nIndex);
					ps.setString(3, "Name" + nIndex);
					// Every row gets the same timestamp; only rows 0 and 2 are changed below.
					ps.setTimestamp(4, Timestamp.valueOf("2026-01-15 10:30:00"));
					ps.execute();
				}
			}
			// With autocommit off, the inserted rows are committed here before the model queries
			// them.
			conn.commit();
			// without the primary key the driver cannot update the cursor, so the key column is used
			SQLTableModel model = new SQLTableModel(conn, "SELECT code, name, d FROM sqlt_sqltm ORDER BY code");
			model.setTable("sqlt_sqltm");
			model.getColumnDefinition("code").setKey("", false);
			// Typed as DATETIME, the column reads back as a Timestamp that keeps its time, which
			// the check on row 0 needs.
			model.getColumnDefinition("d").setType(SQLTableModel.DATETIME);
			assertEquals(3, model.getRowCount());
			assertEquals(Timestamp.valueOf("2026-01-15 10:30:00"), model.getValueAt(0, 2));
			assertEquals("Name2", model.getValueAt(1, 1));
			// Rows are in code order, so row 1 is C2, whose name is Name2.
			model.setValueAt("Zed", 1, 1);
			assertEquals("Zed", model.getValueAt(1, 1));
			// Row 0 keeps its name, so the write reached only the row whose code matched.
			assertEquals("Name1", model.getValueAt(0, 1));
			// A java.util.Date is passed rather than a Timestamp, so the model has to convert it
			// on the way in.
			java.util.Date date = new java.util.Date(Timestamp.valueOf("2026-03-04 05:06:07").getTime());
			model.setValueAt(date, 0, 2);
			assertEquals(Timestamp.valueOf("2026-03-04 05:06:07"), model.getValueAt(0, 2));
			// with the primary key the driver updates the cursor: a date column takes the date, a date-time one its time
			SQLTableModel updatable = new SQLTableModel(conn, "SELECT id, d FROM sqlt_sqltm ORDER BY id");
			updatable.setValueAt(date, 2, 1);
			// With no type set, the timestamp column comes back as a date and the time is dropped.
			assertEquals(java.sql.Date.valueOf("2026-03-04"), updatable.getValueAt(2, 1));
			updatable.getColumnDefinition("d").setType(SQLTableModel.DATETIME);
			// One second later than before, so the read-back differs only in its seconds and shows
			// that the full time was stored.
			updatable.setValueAt(new java.util.Date(date.getTime() + 1000), 2, 1);
			assertEquals(Timestamp.valueOf("2026-03-04 05:06:08"), updatable.getValueAt(2, 1));
		}
	}

	/** After the row past the end is read, as a view paints the new-record row, the last row still reads right. */
	@Test
	@Timeout(60)
	void readsTheLastRowAfterThePastEndRow() throws Exception
	{
		try (Connection conn = SqlTestDB.connect(false); Statement stmt = conn.createStatement())
		{
			stmt.execute("DROP TABLE IF EXISTS sqlt_sqltm_end");
			stmt.execute("CREATE TABLE sqlt_sqltm_end (id INTEGER PRIMARY KEY, name VARCHAR(20))");
			stmt.execute("INSERT INTO sqlt_sqltm_end VALUES (1, 'One'), (2, 'Two')");
			conn.commit();
			SQLTableModel model = new SQLTableModel(conn, "SELECT id, name FROM sqlt_sqltm_end ORDER BY id");
			assertEquals(2, model.getRowCount());
			assertEquals("2", String.valueOf(model.getValueAt(1, 0)));
			// Index 2 is one past the last of two rows and reads as null instead of failing.
			assertEquals(null, model.getValueAt(2, 0));
			// Reading row 1 again after the past-end read shows that the model's position was
			// restored.
			assertEquals("Two", model.getValueAt(1, 1));
		}
	}
}
