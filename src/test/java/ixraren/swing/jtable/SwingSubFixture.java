/*
 * Helpers shared by the swing tests, all called from the test thread. edt runs a step on the event
 * thread with invokeAndWait and rethrows its failure; waitFor polls a condition through edt until
 * it holds or times out. later posts calls that block in modal dialogs, and window then waits for
 * that dialog to show. table builds a TextOnlyJTable over Model and wires it through
 * GUI.addEditors, and edit, type and render drive single cells of it on the event thread.
 */
package ixraren.swing.jtable;

import static org.junit.jupiter.api.Assertions.fail;

import ixraren.sql.DBObject;
import ixraren.sql.DBTableInterface;
import ixraren.swing.GUI;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

/**
 * Shared by the tests of the swing sub-packages: runs code on the event thread, waits for conditions, and builds
 * tables whose columns are typed by editor class and wired through GUI.addEditors.
 */
public class SwingSubFixture
{
	/**
	 * A unit of work that may throw and returns a value, so that code run on the event thread can
	 * hand a result back.
	 */
	public interface Step { Object run() throws Exception; }

	public static Object edt(Step s) throws Exception
	{
		// Slot 0 takes the result and slot 1 anything thrown, since the Runnable can neither throw
		// checked exceptions nor assign locals.
		Object[] ao = new Object[2];
		SwingUtilities.invokeAndWait(() -> { try { ao[0] = s.run(); } catch (Throwable t) { ao[1] = t; } });
		if (ao[1] instanceof Exception) throw (Exception)ao[1];
		if (ao[1] instanceof Error) throw (Error)ao[1];
		return ao[0];
	}

	/** Runs s later on the event thread; for calls that block in a modal dialog. */
	public static void later(Step s)
	{
		// Nothing waits for this call, so exceptions are printed; a test notices a failure only
		// through the conditions it waits for.
		SwingUtilities.invokeLater(() -> { try { s.run(); } catch (Exception ex) { ex.printStackTrace(); } });
	}

	public static void waitFor(Step cond) throws Exception
	{
		// Polls every 20 ms for up to 20 seconds, within the 60-second class timeout; only
		// Boolean.TRUE ends the wait, so null keeps waiting.
		long nEnd = System.currentTimeMillis() + 20000;
		while (!Boolean.TRUE.equals(edt(cond)))
		{
			if (System.currentTimeMillis() > nEnd) fail("condition not met in time");
			Thread.sleep(20);
		}
	}

	/** Waits for a showing window of class c. */
	public static Window window(Class c) throws Exception
	{
		// The last matching window that is showing wins; the array lets the lambda hand it out.
		Window[] aw = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing()) aw[0] = w;
			return aw[0] != null;
		});
		return aw[0];
	}

	public static void key(Component cmp, int nId, int nCode, int nMods, char ch) throws Exception
	{
		// The event is dispatched synchronously to the component, with the current time as its
		// timestamp.
		edt(() -> { cmp.dispatchEvent(new KeyEvent(cmp, nId, System.currentTimeMillis(), nMods, nCode, ch)); return null; });
	}

	public static void press(Component cmp, int nCode) throws Exception
	{
		key(cmp, KeyEvent.KEY_PRESSED, nCode, 0, KeyEvent.CHAR_UNDEFINED);
	}

	public static JFrame show(JComponent cmp) throws Exception
	{
		JFrame frm = (JFrame)edt(() -> {
			JFrame f = new JFrame();
			// A table goes inside a scroll pane, which also puts its header on screen.
			f.getContentPane().add(cmp instanceof JTable ? new JScrollPane(cmp) : cmp);
			f.setSize(700, 300);
			f.setVisible(true);
			return f;
		});
		waitFor(() -> cmp.isShowing());
		// Paints once after showing, so renderers have drawn before the test reads them.
		edt(() -> { cmp.paintImmediately(cmp.getVisibleRect()); return null; });
		// the pointer is kept off the window, so it arms no popup item on its own
		java.awt.Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		// new Robot throws in a headless environment, so these tests need a display.
		new java.awt.Robot().mouseMove(d.width - 1, d.height - 1);
		return frm;
	}

	/** The fixture's model: column classes as given, editable, field length 3 in column nCapCol. */
	public static class Model extends DefaultTableModel implements DBTableInterface
	{
		/**
		 * The column classes are editor classes, so the table picks its renderer and editor per
		 * column through the defaults registered by class.
		 */
		Class[] ac;
		/**
		 * The default of -1 caps no column.
		 */
		public int nCapCol = -1;
		public Model(Class[] ac, Object[][] data)
		{
			// Column identifiers are nulls, one for each class, so the column count matches ac.
			super(data, new Object[ac.length]);
			this.ac = ac;
		}
		public Class getColumnClass(int nCol) { return ac[nCol]; }
		/**
		 * -1 means no length limit; only column nCapCol reports 3.
		 */
		public int getFieldLength(int nRow, int nCol) { return nCol == nCapCol ? 3 : -1; }
		public DBObject getRowDBObject(int nRow) { return null; }
	}

	public static JTable table(Class[] ac, Object[][] data, ComboEditorListener jel) throws Exception
	{
		return (JTable)edt(() -> {
			// A TextOnlyJTable, which tableKeysDragAndCopyPaste casts to.
			JTable t = new TextOnlyJTable();
			t.setModel(new Model(ac, data));
			if (jel == null)
				GUI.addEditors(t);
			else
				GUI.addEditors(t, jel);
			return t;
		});
	}

	/** Edits a cell, puts text in the editor, presses Enter there and returns the cell's value. */
	public static Object type(JTable t, int nRow, int nCol, String str) throws Exception
	{
		edit(t, nRow, nCol);
		return edt(() -> {
			((JTextComponent)t.getEditorComponent()).setText(str);
			if (t.getEditorComponent() instanceof javax.swing.JTextField)
				((javax.swing.JTextField)t.getEditorComponent()).postActionEvent();
			if (t.isEditing())
				t.getCellEditor().stopCellEditing();
			return t.getValueAt(nRow, nCol);
		});
	}

	/** Starts editing a cell and returns the editor's text, if it has any. */
	public static String edit(JTable t, int nRow, int nCol) throws Exception
	{
		return (String)edt(() -> {
			// Cancels any running edit first, so that its text is not committed into the previous
			// cell.
			if (t.isEditing())
				t.getCellEditor().cancelCellEditing();
			t.changeSelection(nRow, nCol, false, false);
			if (!t.editCellAt(nRow, nCol))
				fail("no edit");
			Component c = t.getEditorComponent();
			return c instanceof JTextComponent ? ((JTextComponent)c).getText() : null;
		});
	}

	/** A copy taken on the event thread: a repaint may reuse the shared renderer at once. */
	public static Component render(JTable t, int nRow, int nCol) throws Exception
	{
		return (Component)edt(() -> {
			// Check boxes keep only their selection, and labels keep their text, icon, alignment,
			// font and colours; any other component is returned as it is.
			Component c = t.prepareRenderer(t.getCellRenderer(nRow, nCol), nRow, nCol);
			if (c instanceof javax.swing.JCheckBox)
				return new javax.swing.JCheckBox("", ((javax.swing.JCheckBox)c).isSelected());
			if (!(c instanceof javax.swing.JLabel))
				return c;
			javax.swing.JLabel l = (javax.swing.JLabel)c, copy = new javax.swing.JLabel(l.getText(), l.getIcon(), l.getHorizontalAlignment());
			copy.setFont(l.getFont());
			copy.setForeground(l.getForeground());
			copy.setBackground(l.getBackground());
			return copy;
		});
	}
}
