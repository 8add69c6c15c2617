/*
 * Exercises Find on a JTable, SortableTable's sorting, selection mapping and type-to-search,
 * TablePreferences' saved column order and widths, and the window helpers in GUI. Modal dialogs
 * are opened with async or later and found with window. State is read back through edt, and
 * waitFor polls wherever a Robot event must first reach the event thread. column reads one model
 * column from top to bottom, so a sort order can be compared with a List.
 */
package ixraren.swing;

import static ixraren.swing.SwingFixture.*;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.math.BigDecimal;
import java.util.Vector;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Find, the sortable table, saved column layouts and the window helpers.
 */
@Timeout(60)
class SwingTablesTest
	{
	@AfterEach
	void close() throws Exception
		{
		closeAll();
		}

	static Vector<Object> column(TableModel model, int nCol)
		{
		Vector<Object> v = new Vector<Object>();
		// Returned as a Vector, which equals a List with the same elements in the same order.
		for (int nRow = 0; nRow < model.getRowCount(); nRow++) v.add(model.getValueAt(nRow, nCol));
		return v;
		}

	@Test
	void findInTable() throws Exception
		{
		// Cells containing "be" regardless of case are "Beta" at (0,1) and "beta" at (2,2).
		JTable table = edt(() -> new JTable(new Object[][] {{"alpha", "Beta", "x"}, {"y", "abc", "gamma"}, {"z", "w", "beta"}}, new Object[] {"A", "B", "C"}));
		JFrame frm = frame(new JScrollPane(table));
		Find find = new Find(frm.getContentPane(), table);
		// startFind blocks until the Find_dialog closes, so it runs on a thread of its own; Enter
		// in the field closes it with a match.
		FutureTask<Boolean> fb = async(() -> find.startFind());
		Find_dialog fd = window(Find_dialog.class);
		focus(fd.tfFind);
		type("be");
		key(VK_ENTER);
		assertTrue(result(fb));
		// The Point here holds row and column.
		assertEquals(new Point(0, 1), edt(() -> new Point(table.getSelectedRow(), table.getSelectedColumn())));
		assertTrue(edt(() -> find.nextFind()));
		assertEquals(new Point(2, 2), edt(() -> new Point(table.getSelectedRow(), table.getSelectedColumn())));
		// After the last match, nextFind returns false, and the call after that starts over at the
		// first match.
		assertFalse(edt(() -> find.nextFind()));
		assertTrue(edt(() -> find.nextFind()));
		assertEquals(new Point(0, 1), edt(() -> new Point(table.getSelectedRow(), table.getSelectedColumn())));
		assertTrue(find.isFindTarget("Be"));
		}

	@Test
	void sortableTable() throws Exception
		{
		DefaultTableModel dm = new DefaultTableModel(new Object[][] {{"pear", new BigDecimal("3")}, {"Apple", new BigDecimal("10")}, {"fig", new BigDecimal("2")}}, new Object[] {"Name", "Qty"})
			{
			// Qty is BigDecimal so it sorts by number, giving 2, 3, 10 rather than the string
			// order "10", "2", "3".
			public Class getColumnClass(int nCol) { return nCol == 1 ? BigDecimal.class : String.class; }
			public boolean isCellEditable(int nRow, int nCol) { return false; }
			};
		SortableTable st = edt(() -> new SortableTable());
		run(() -> { st.setModel(dm); st.setPreferredSize(new Dimension(300, 150)); });
		Vector<String> vEvents = new Vector<String>();
		st.addActionListener((model, nRow, nClicks) -> vEvents.add(model.getValueAt(nRow, 0) + "/" + nClicks));
		frame(st);
		JTableHeader header = edt(() -> st.table.getTableHeader());
		clickAt(header, 10, -1, InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> column(st.getModel(), 0).equals(java.util.List.of("Apple", "fig", "pear")), "sorted by name");
		clickAt(header, 85, -1, InputEvent.BUTTON1_DOWN_MASK);
		// By amount, fig (2), pear (3) and Apple (10) come in that order.
		waitFor(() -> column(st.getModel(), 0).equals(java.util.List.of("fig", "pear", "Apple")), "sorted by amount");

		// a row of the wrapped model is selected where the sort shows it
		run(() -> st.setSelectedRow(1));
		// Model row 1 is Apple, which the amount sort shows at row 2; getSelectList reports the
		// model index 1.
		assertEquals(2, edt(() -> st.getSelectedRow()));
		assertArrayEquals(new int[] {1}, edt(() -> st.getSelectList()));

		// type-to-search on the sorted column, Enter reports two clicks
		clickAt(st.table, 10, 5, InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> st.table.isFocusOwner(), "table focus");
		// Clicking the Name header again sorts by name, Apple, fig, pear, so typing "p" should
		// land on pear at row 2.
		clickAt(header, 10, -1, InputEvent.BUTTON1_DOWN_MASK);
		type("p");
		waitFor(() -> st.getSelectedRow() == 2, "pear selected");
		key(VK_ENTER);
		waitFor(() -> vEvents.contains("pear/2"), "enter: " + vEvents);
		// The first event comes from the click on row 0 at y 5, which held fig under the amount
		// sort.
		assertEquals("fig/1", vEvents.get(0));

		// rows added to the wrapped model show and sort
		run(() -> dm.addRow(new Object[] {"banana", new BigDecimal("1")}));
		// The new row shows at once, without setting the model again.
		assertEquals(4, edt(() -> st.getRowCount()));
		run(() -> st.getModel().sortOnColumn(1));
		// banana has amount 1, the smallest, so it sorts first.
		assertEquals(java.util.List.of("banana", "fig", "pear", "Apple"), edt(() -> column(st.getModel(), 0)));

		// an empty cell in the searched column is passed over
		run(() -> { dm.addRow(new Object[] {null, new BigDecimal("0")}); st.getModel().sortOnColumn(1); st.table.clearSelection(); });
		type("b");
		waitFor(() -> st.getSelectedRow() == 1, "banana selected");
		}

	@Test
	void tablePreferences() throws Exception
		{
		Object[] aCols = {"A", "B", "C"};
		// These tables are never shown, so they are built and changed off the event thread.
		JTable table = new JTable(new DefaultTableModel(aCols, 1));
		int[] anWidths = {50, 80, 120};
		for (int n = 0; n < 3; n++) table.getColumnModel().getColumn(n).setPreferredWidth(anWidths[n]);
		// Column C moves to the front, giving the view order C, A, B; each width stays with its
		// column.
		table.moveColumn(2, 0);
		JTable table2 = new JTable(new DefaultTableModel(aCols, 1));
		TablePreferences.setPreferences(TablePreferences.getPreferences(table), table2, true);
		assertEquals("CAB", "" + table2.getColumnName(0) + table2.getColumnName(1) + table2.getColumnName(2));
		assertEquals(120, table2.getColumnModel().getColumn(0).getPreferredWidth());
		// After copying, C leads with 120, and B, now at index 2, keeps 80.
		assertEquals(80, table2.getColumnModel().getColumn(2).getPreferredWidth());

		TablePreferences.savePreferences("swt_columns", table);
		// The saved widths come back in model order, 50, 80, 120, although the view order of table
		// was C, A, B.
		assertArrayEquals(anWidths, TablePreferences.getPreferences("swt_columns", table.getModel()));
		JTable table3 = new JTable(new DefaultTableModel(aCols, 1));
		TablePreferences.setPreferences(TablePreferences.getPreferences(table, null, null), table3, null, null);
		// Through the overloads taking nulls, C's width of 120 lands on table3 but C stays at
		// index 2.
		assertEquals(120, table3.getColumnModel().getColumn(2).getPreferredWidth());
		}

	/**
	 * A panel marked with EnableProtection, whose child button GUI.setEnabled must leave alone.
	 */
	static class Protected extends JPanel implements EnableProtection
		{
		}

	@Test
	void windowHelpers() throws Exception
		{
		JTextField tf = edt(() -> new JTextField(5));
		JButton cmdKept = edt(() -> new JButton("kept"));
		Protected pnlProtected = edt(() -> new Protected());
		JTable table = edt(() -> new JTable(3, 4));
		run(() -> { tf.setName("name"); pnlProtected.add(cmdKept); });
		JFrame frm = frame(SwingFieldsTest.panel(tf, pnlProtected, table));
		// centred against a frame never shown, so no window system moves it meanwhile
		JFrame frmOff = edt(() -> new JFrame());
		JDialog dlg = edt(() -> new JDialog(frmOff));
		// Centring 200 × 100 in 800 × 600 gives ((800 − 200) / 2, (600 − 100) / 2) = (300, 250).
		run(() -> { frmOff.setBounds(0, 0, 800, 600); dlg.setSize(200, 100); GUI.centerWindowOnWindow(dlg, frmOff.getContentPane()); });
		assertEquals(new Point(300, 250), edt(() -> dlg.getLocation()));
		assertSame(frm, GUI.locateJFrame(tf));
		// The search starts from cmdKept inside the protected panel and still finds the field
		// named "name" elsewhere in the frame.
		assertSame(tf, GUI.locate(cmdKept, "name"));

		run(() -> GUI.setEnabled(frm.getContentPane(), false));
		// Disabling turns the field both not enabled and not editable.
		assertFalse(edt(() -> tf.isEnabled() || tf.isEditable()));
		assertTrue(edt(() -> cmdKept.isEnabled()));

		run(() -> GUI.setCell(table, 2, 3));
		assertEquals(new Point(2, 3), edt(() -> new Point(table.getSelectedRow(), table.getSelectedColumn())));
		// setCell both selects the cell and starts editing it.
		assertEquals(3, edt(() -> table.getEditingColumn()));

		// a component outside any window is sized and placed itself
		Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
		JPanel pnl = new JPanel();
		GUI.positionHelpWindow(pnl, 300);
		// The panel is 300 wide, screen height minus 20 tall, and sits against the right edge at
		// the top.
		assertEquals(new Dimension(300, dimScreen.height - 20), pnl.getSize());
		assertEquals(new Point(dimScreen.width - 300, 0), pnl.getLocation());
		}
	}
