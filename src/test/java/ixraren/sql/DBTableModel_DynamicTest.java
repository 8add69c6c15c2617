/*
 * Runs the paged table models against a test database. DBTableModel_Dynamic loads whole rows
 * through a result-set loader, and DBTableModel_Dynamic_D2 builds each row from a string array of
 * selected columns. Helpers insert ID ranges with generate_series and count rows in a range, so
 * each test can check what save really wrote. The tests cover paging a 1000-row query, removing
 * rows before and after they are read, a failed save retried after correction, a new row, and the
 * TableModelEvents that edits fire.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.function.Executable;

class DBTableModel_DynamicTest
{
	/**
	 * Renders an event as first-last:column so assertions can compare it with a short string such
	 * as "3-3:1".
	 */
	static String event(TableModelEvent e)
	{
		return e.getFirstRow() + "-" + e.getLastRow() + ":" + e.getColumn();
	}

	static void insert(Connection conn, int nFrom, int nTo) throws Exception
	{
		// generate_series makes one row for each ID from nFrom to nTo inclusive, each named 'N'
		// followed by its ID. For example, 1001 to 2000 gives 1000 rows ending with N2000.
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO sqlt_item (\"ID\", \"NAME\") SELECT g, 'N' || g FROM generate_series(?, ?) g"))
		{
			ps.setInt(1, nFrom);
			ps.setInt(2, nTo);
			ps.execute();
		}
	}

	/** Loads SQLT_ITEM rows from the result set. */
	static DBObjectFactoryLoader itemLoader()
	{
		// Each loadObject call builds a fresh SQLT_ITEM object and fills it from the current
		// result-set row.
		return new DBObjectFactoryLoader() {
			public DBObject newDBObject(Object o)
			{
				return SqlTestDB.newObject("SQLT_ITEM");
			}

			public DBObject loadObject(ResultSet res) throws java.sql.SQLException
			{
				DBObject dbo = newDBObject(null);
				dbo.set(res);
				return dbo;
			}
		};
	}

	/** A 1000-row query paged in; removed rows, placeholders and events stay right. */
	@Test
	@Timeout(120)
	void pagesAThousandRowQuery() throws Exception
	{
		// The select list comes from the object itself, so the columns line up with what
		// set(ResultSet) reads.
		String strSelect = SqlTestDB.newObject("SQLT_ITEM").getSelectList();
		try (Connection conn = SqlTestDB.connect(true))
		{
			insert(conn, 1001, 2000);
			DBTableModel_Dynamic model = new DBTableModel_Dynamic(conn, itemLoader(), null, "SELECT " + strSelect + " FROM sqlt_item WHERE \"ID\" > 1000 ORDER BY \"ID\"", false);
			model.addColumn("Id", 0);
			model.addColumn("Name", 1, true);
			model.setAutoAdd(false);
			// The last row is asked for before the first, so rows must be fetchable out of order.
			assertEquals(1000, model.getRowCount());
			assertEquals("2000", model.getValueAt(999, 0));
			assertEquals("1001", model.getValueAt(0, 0));
			// Removing index 5 (ID 1006) shifts later rows up: index 5 now holds 1007 while index
			// 4 still holds 1005.
			model.removeRows(new int[] { 5 });
			assertEquals("1007", model.getValueAt(5, 0));
			assertEquals("1005", model.getValueAt(4, 0));
			// Removing index 0 (ID 1001) shifts again, so 1002 is first, 998 rows remain, and 2000
			// is at index 997.
			model.removeRows(new int[] { 0 });
			assertEquals("1002", model.getValueAt(0, 0));
			assertEquals(998, model.getRowCount());
			assertEquals("2000", model.getValueAt(997, 0));
			Vector<TableModelEvent> vEvents = new Vector<TableModelEvent>();
			model.addTableModelListener(e -> vEvents.add(e));
			// Rows are now 1002, 1003, 1004, 1005 and so on, so row 3 is ID 1005. Only its NAME
			// may change: row 2 keeps N1004, and the last event names just row 3, column 1.
			model.setValueAt("Zed", 3, 1);
			assertEquals("N1004", model.getValueAt(2, 1));
			assertEquals("Zed", model.getValueAt(3, 1));
			assertEquals("3-3:1", event(vEvents.lastElement()));
		}
	}

	static int count(Connection conn, int nFrom, int nTo) throws Exception
	{
		try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM sqlt_item WHERE \"ID\" BETWEEN ? AND ?"))
		{
			ps.setInt(1, nFrom);
			ps.setInt(2, nTo);
			try (ResultSet res = ps.executeQuery())
			{
				// COUNT(*) returns exactly one row, so the result of next() is not checked.
				res.next();
				return res.getInt(1);
			}
		}
	}

	/**
	 * A changed row whose insert fails (the price is too large) stays in the model and is saved
	 * once corrected.
	 */
	static void savesCorrectedPrice(TableModel model, Executable save) throws Throwable
	{
		// Per the doc comment, an eleven-digit price is too large, so save must throw. The row
		// must stay changed in the model for the corrected retry.
		model.setValueAt("12345678901", 0, 1);
		assertThrows(SQLException.class, save);
		model.setValueAt("12.5", 0, 1);
		save.execute();
		// The saved price reads back with two decimals, so 12.5 becomes 12.50.
		assertEquals("12.50", model.getValueAt(0, 1));
	}

	/** Rows removed before they were ever read are deleted by save, in both models. */
	@Test
	@Timeout(120)
	void savesRemovalsOfUnreadRows() throws Throwable
	{
		SqlTestDB.newObject("SQLT_ITEM");
		try (Connection conn = SqlTestDB.connect(true))
		{
			insert(conn, 501, 506);
			DBTableModel_Dynamic model = new DBTableModel_Dynamic(conn, itemLoader(), null, "SELECT " + SqlTestDB.newObject("SQLT_ITEM").getSelectList() + " FROM sqlt_item WHERE \"ID\" BETWEEN 501 AND 506 ORDER BY \"ID\"", true);
			model.addColumn("Id", 0);
			model.setAutoAdd(false);
			// Only row 0 is read here. Rows 2 and 3 are removed without having been read before,
			// and save must still delete them.
			assertEquals("501", model.getValueAt(0, 0));
			model.removeRows(new int[] { 0, 2, 3 });
			model.save(conn);
			// Three of the six IDs were removed, so three remain both in the table and in the
			// model.
			assertEquals(3, count(conn, 501, 506));
			assertEquals(3, model.getRowCount());
			// Row 0 is now ID 502; its Price column is added as editable so the shared correction
			// check can change it.
			model.addColumn("Price", 2, true);
			savesCorrectedPrice(model, () -> model.save(conn));
			assertEquals(3, count(conn, 501, 506));

			insert(conn, 601, 606);
			// The D2 loader gets the selected ID column in strs and reads the full row with its
			// own query on the same connection.
			DBTableModel_Dynamic_D2 modelD2 = new DBTableModel_Dynamic_D2(conn, new DBObjectFactoryLoader_D2() {
				public DBObject newDBObject(Object o)
				{
					return SqlTestDB.newObject("SQLT_ITEM");
				}

				public DBObject loadObject(String[] strs) throws java.sql.SQLException
				{
					DBObject dbo = newDBObject(null);
					try (Statement stmt = conn.createStatement();
						ResultSet res = stmt.executeQuery("SELECT " + dbo.getSelectList() + " FROM sqlt_item WHERE \"ID\" = " + strs[0]))
					{
						res.next();
						dbo.set(res);
					}
					return dbo;
				}
			}, null, "SELECT \"ID\" FROM sqlt_item WHERE \"ID\" BETWEEN 601 AND 606 ORDER BY \"ID\"", true);
			modelD2.addColumn("Id", 0);
			modelD2.setAutoAdd(false);
			// Indexes 1 and 2 (IDs 602 and 603) go first. Index 3 of the four left is ID 606, so
			// 601, 604 and 605 remain.
			modelD2.removeRows(new int[] { 1, 2 });
			modelD2.removeRow(3);
			modelD2.save(conn);
			assertEquals(3, count(conn, 601, 606));
			assertEquals(3, modelD2.getRowCount());
			modelD2.addColumn("Price", 2, true);
			savesCorrectedPrice(modelD2, () -> modelD2.save(conn));
			assertEquals(3, count(conn, 601, 606));
		}
	}

	/** DBTableModel_Dynamic_D2: a new row is entered and saved, then no insert is pending; events name the cell. */
	@Test
	@Timeout(120)
	void d2SavesEditsAndNewRows() throws Exception
	{
		SqlTestDB.newObject("SQLT_ITEM");
		try (Connection conn = SqlTestDB.connect(true))
		{
			insert(conn, 20, 22);
			// This loader builds the object straight from the four selected strings and marks it
			// neither new nor dirty. Loaded rows therefore do not count as pending inserts or
			// updates.
			DBTableModel_Dynamic_D2 model = new DBTableModel_Dynamic_D2(conn, new DBObjectFactoryLoader_D2() {
				public DBObject newDBObject(Object o)
				{
					return SqlTestDB.newObject("SQLT_ITEM");
				}

				public DBObject loadObject(String[] strs)
				{
					DBObject dbo = newDBObject(null);
					for (int nIndex = 0; nIndex < strs.length; nIndex++)
						dbo.set(nIndex, strs[nIndex]);
					dbo.bNew = false;
					dbo.setDirty(false);
					return dbo;
				}
			}, null, "SELECT \"ID\", \"NAME\", \"PRICE\", \"MADE\" FROM sqlt_item WHERE \"ID\" BETWEEN 20 AND 29 ORDER BY \"ID\"", true);
			model.addColumn("Id", 0, true);
			model.addColumn("Name", 1, true);
			model.setAutoAdd(false);
			assertEquals(3, model.getRowCount());
			// The new row lands at index 3, after the three loaded rows, as the edits below
			// expect.
			model.addRow(-1);
			Vector<TableModelEvent> vEvents = new Vector<TableModelEvent>();
			model.addTableModelListener(e -> vEvents.add(e));
			model.setValueAt("23", 3, 0);
			model.setValueAt("New", 3, 1);
			assertEquals("3-3:1", event(vEvents.lastElement()));
			// The new row is the one pending insert until save writes it; afterwards none remain,
			// and the row keeps its entered name.
			assertEquals(1, model.getInsertCount());
			model.save(conn);
			assertEquals(0, model.getInsertCount());
			assertEquals(4, model.getRowCount());
			assertEquals("New", model.getValueAt(3, 1));
		}
	}
}
