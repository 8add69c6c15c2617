/*
 * Drives an IntegratedTable over a four-row DefaultTableModel shown in a real frame. The tests
 * cover sorting by a header click, type-ahead search through the key handler, linear search over
 * projected fields, saving and restoring preferences, and the owner of the settings dialog. All
 * Swing work runs on the event thread through invokeAndWait, and every window is disposed after
 * each test.
 */
package ixraren.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class IntegratedTableTest
{
	JFrame frame;
	IntegratedTable table;
	/**
	 * The rows start unsorted. Sorted by Name they read Apple, Bean, Blue, Cherry, and the two
	 * names starting with B let a second typed key narrow the match.
	 */
	DefaultTableModel model = new DefaultTableModel(new Object[][] { { "3", "Cherry" }, { "1", "Bean" }, { "4", "Apple" }, { "2", "Blue" } },
		new Object[] { "Code", "Name" });

	void show() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame("IntegratedTable");
			table = new IntegratedTable();
			table.setModel(model);
			frame.getContentPane().add(table);
			frame.setSize(400, 300);
			frame.setVisible(true);
		});
	}

	String selectedName()
	{
		// Reads the last visible column of the selected row, which is Name while both columns are
		// shown.
		return (String) table.getValueAt(table.getTable().getSelectedRow(), table.getTable().getColumnCount() - 1);
	}

	/**
	 * Calls the key handler directly with a chosen timestamp instead of going through the event
	 * queue, so the gap between keys is fixed at 10 ms.
	 */
	void key(int nCode, char ch, long nWhen)
	{
		table.keyPressed(new KeyEvent(table.getTable(), KeyEvent.KEY_PRESSED, nWhen, 0, nCode, ch));
	}

	@AfterEach
	void close() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/** Header click sorts, typing finds, hidden columns and preferences come back. */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void sortsFindsAndKeepsPreferences() throws Exception
	{
		show();
		SwingUtilities.invokeAndWait(() -> {
			JTableHeader header = table.getTable().getTableHeader();
			Rectangle r = header.getHeaderRect(1);
			// dispatchEvent delivers the click on the Name header, column 1, straight to the
			// header, which sorts by that column.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false));
		});
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("Apple Bean Blue Cherry", table.getValueAt(0, 1) + " " + table.getValueAt(1, 1) + " " + table.getValueAt(2, 1) + " "
				+ table.getValueAt(3, 1));
			long nWhen = System.currentTimeMillis();
			// "b" selects Bean, "l" 10 ms later widens the search to "bl" and selects Blue, Shift
			// adds no character, and backspace cuts the search back to "b" and returns to Bean.
			key(KeyEvent.VK_B, 'b', nWhen);
			key(KeyEvent.VK_L, 'l', nWhen + 10);
			assertEquals("Blue", selectedName());
			key(KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, nWhen + 20);
			key(KeyEvent.VK_BACK_SPACE, '\b', nWhen + 30);
			assertEquals("Bean", selectedName());
			// The search uses only Name after this, and upper-case "CH" finds Cherry, so the match
			// ignores case.
			table.getProjectionModel().setFields(new String[] { "Name" });
			table.searchLinear("CH");
			assertEquals("Cherry", selectedName());
		});
		// The string is taken after setFields left only Name visible. A second table given the
		// same model and these preferences shows one column, already sorted.
		String strPreferences = table.getPreferences();
		SwingUtilities.invokeAndWait(() -> {
			IntegratedTable table2 = new IntegratedTable();
			table2.setModel(model);
			table2.setPreferences(strPreferences);
			assertEquals(1, table2.getTable().getColumnCount());
			assertEquals("Apple", table2.getValueAt(0, 0));
			assertEquals("Cherry", table2.getValueAt(3, 0));
		});
	}

	/** Typing finds in the sort column after the user dragged the columns. */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void findsAfterColumnsAreDragged() throws Exception
	{
		show();
		SwingUtilities.invokeAndWait(() -> {
			// After the move, Name is view column 0, and the click on header 0 sorts by it, so
			// type-ahead must follow the sort column through the move.
			table.getTable().moveColumn(1, 0);
			JTableHeader header = table.getTable().getTableHeader();
			Rectangle r = header.getHeaderRect(0);
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false));
		});
		SwingUtilities.invokeAndWait(() -> {
			long nWhen = System.currentTimeMillis();
			key(KeyEvent.VK_B, 'b', nWhen);
			key(KeyEvent.VK_L, 'l', nWhen + 10);
			assertEquals("Blue", table.getValueAt(table.getTable().getSelectedRow(), 0));
			table.searchLinear("CH");
			assertEquals("Cherry", table.getValueAt(table.getTable().getSelectedRow(), 0));
		});
	}

	/** The settings dialog of a table inside a dialog is owned by that dialog. */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void settingsDialogIsOwnedByTheNearestDialog() throws Exception
	{
		show();
		JDialog[] dlg = new JDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dlg[0] = new JDialog(frame, "Inner");
			dlg[0].getContentPane().add(table);
		});
		// invokeLater returns at once, so this thread can poll for the dialog while the event
		// thread opens it; waitFor keeps checking the open windows until it shows.
		SwingUtilities.invokeLater(() -> table.configure(table, "Columns"));
		IntegratedTableDialog[] settings = new IntegratedTableDialog[1];
		SelectConnectionTest.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof IntegratedTableDialog && w.isShowing())
					settings[0] = (IntegratedTableDialog) w;
			return settings[0] != null;
		});
		assertSame(dlg[0], settings[0].getOwner());
		// Cancel closes the settings dialog so that the window cleanup after the test can run.
		SwingUtilities.invokeAndWait(() -> settings[0].cmdCancel.doClick());
	}
}
