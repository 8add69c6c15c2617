/*
 * Runs SQL scripts through DBA.runDBScript, whose batches are separated by GO lines, once without
 * a user interface and once behind a progress dialog. The first test feeds a script that ends in a
 * failure and then checks which rows were kept. The second records the owner of the visible
 * DBA_dialog from inside the listener, which is called while the script runs.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class DBATest
{
	/**
	 * getBytes uses the platform's default charset; the scripts here contain only ASCII.
	 */
	static InputStream script(String str)
	{
		return new ByteArrayInputStream(str.getBytes());
	}

	/** Batches run and commit, DATETIME becomes a timestamp, MICROSOFT is skipped, ON ERROR is honoured. */
	@Test
	@Timeout(60)
	void runsAGoBatchedScript() throws Exception
	{
		try (Connection conn = SqlTestDB.connect(false))
		{
			// Trace: row 1 is inserted, and the marked DROP batch is skipped. Under ON ERROR
			// CONTINUE the first insert into the missing table is passed over and row 2 goes in.
			// Under ON ERROR FAIL the second missing-table insert throws, so the batch inserting
			// row 3 never runs.
			SQLException ex = assertThrows(SQLException.class, () -> DBA.runDBScript(conn, null, script(
				"DROP TABLE IF EXISTS sqlt_dba\nGO\nCREATE TABLE sqlt_dba (ID INTEGER,\nD DATETIME NULL)\nGO\n"
				+ "INSERT INTO sqlt_dba VALUES (1, '2026-01-15 10:30:00')\nGO\nMICROSOFT\nDROP TABLE sqlt_dba\nGO\n"
				+ "ON ERROR CONTINUE\nINSERT INTO sqlt_missing VALUES (1)\nGO\nINSERT INTO sqlt_dba VALUES (2, NULL)\nGO\n"
				+ "ON ERROR FAIL\nINSERT INTO sqlt_missing VALUES (2)\nGO\nINSERT INTO sqlt_dba VALUES (3, NULL)\nGO\n")));
			assertTrue(ex.getMessage().contains("sqlt_missing"), ex.getMessage());
			// The rollback drops anything left uncommitted after the failure, yet rows 1 and 2
			// remain, which shows each batch was committed as it ran.
			conn.rollback();
			try (Statement stmt = conn.createStatement(); ResultSet res = stmt.executeQuery("SELECT ID, D FROM sqlt_dba ORDER BY ID"))
			{
				res.next();
				assertEquals("1 2026-01-15 10:30:00.0", res.getInt(1) + " " + res.getTimestamp(2));
				res.next();
				assertEquals(2, res.getInt(1));
				assertEquals(false, res.next());
			}
		}
	}

	/** The dialog form runs the script behind a progress dialog owned by the caller's window. */
	@Test
	@Timeout(60)
	void dialogFormIsOwnedByTheCallersWindow() throws Exception
	{
		JFrame[] frame = new JFrame[1];
		Window[] owner = new Window[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new JFrame("DBA"));
		// The listener runs while the dialog is up, so it is the one point where the owner of the
		// visible dialog can be read.
		DBAListener listener = sql -> {
			for (Window w : Window.getWindows())
				if (w instanceof DBA_dialog && w.isVisible())
					owner[0] = w.getOwner();
			return true;
		};
		try (Connection conn = SqlTestDB.connect(false))
		{
			assertTrue(DBA.runDBScript(frame[0], conn, listener, script("DROP TABLE IF EXISTS sqlt_dba2\nGO\nCREATE TABLE sqlt_dba2 (ID INTEGER)\nGO\n")));
		}
		assertSame(frame[0], owner[0]);
		SwingUtilities.invokeAndWait(() -> frame[0].dispose());
	}
}
