/*
 * Drives the SelectConnection dialog on the Swing event thread. The test shows the dialog, adds
 * and fills an entry through its table model, clicks Ok and waits until the dialog is disposed. It
 * then checks the connection the dialog left in its conn field and reloads the preferences file to
 * find the entry saved under indexed keys.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixraren.util.Preferences;

import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class SelectConnectionTest
{
	/**
	 * Polls every 50 ms and fails with "timed out" after 30 seconds, which keeps each wait inside
	 * the 60-second test timeout.
	 */
	static void waitFor(BooleanSupplier condition) throws Exception
	{
		long nEnd = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean())
		{
			assertTrue(System.currentTimeMillis() < nEnd, "timed out");
			Thread.sleep(50);
		}
	}

	/** A PostgreSQL entry is added in the dialog, Ok connects it and the entry is saved. */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void addsConnectsAndSavesAnEntry() throws Exception
	{
		File file = File.createTempFile("sqlt", ".prefs");
		// Preferences point at a fresh temp file and are cleared, so entries saved elsewhere
		// cannot change the count checked below.
		Preferences.setFileName(file.getPath());
		Preferences.reset();
		SelectConnection[] sc = new SelectConnection[1];
		// The one-element array lets the lambda on the event thread hand the new dialog back to
		// this thread.
		SwingUtilities.invokeAndWait(() -> sc[0] = new SelectConnection(null));
		// invokeLater so this thread does not wait on setVisible, which does not return until a
		// modal dialog closes.
		SwingUtilities.invokeLater(() -> sc[0].setVisible(true));
		waitFor(() -> sc[0].isShowing());
		SwingUtilities.invokeAndWait(() -> {
			sc[0].cmdAdd.doClick();
			SelectConnection_model model = sc[0].model;
			// The new row is at index 0 because the list started empty after the reset.
			model.setValueAt("Dev", 0, SelectConnection_model.COL_Name);
			model.setValueAt("PostgreSQL", 0, SelectConnection_model.COL_Kind);
			model.setValueAt(SqlTestDB.env("IXRAREN_DB_HOST"), 0, SelectConnection_model.COL_Server);
			model.setValueAt(SqlTestDB.env("IXRAREN_DB_PORT") + "/" + SqlTestDB.env("IXRAREN_DB_NAME"), 0, SelectConnection_model.COL_Port);
			model.setValueAt(SqlTestDB.env("IXRAREN_DB_USER"), 0, SelectConnection_model.COL_User);
			model.setValueAt(SqlTestDB.env("IXRAREN_DB_PASSWORD"), 0, SelectConnection_model.COL_Password);
			model.setValueAt(Boolean.TRUE, 0, SelectConnection_model.COL_Default);
		});
		// The click is also queued with invokeLater, and the wait below detects the dialog being
		// disposed.
		SwingUtilities.invokeLater(() -> sc[0].cmdOk.doClick());
		waitFor(() -> !sc[0].isDisplayable());
		assertTrue(RawConnect.isPostgreSQL(sc[0].conn));
		sc[0].conn.close();
		// Reset and then load forces a read from the file, so the checks see what was written and
		// not what is held in memory.
		Preferences.reset();
		Preferences.load();
		// Entries are stored as a count key plus keys suffixed with the entry's index.
		assertEquals(1, Preferences.get("ixraren.sql.SelectConnection.Count", 0));
		assertEquals("PostgreSQL", Preferences.get("ixraren.sql.SelectConnection.Kind.0", ""));
		assertEquals(true, Preferences.get("ixraren.sql.SelectConnection.Default.0", false));
	}
}
