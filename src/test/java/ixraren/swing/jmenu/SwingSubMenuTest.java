/*
 * Checks that the Copy, Paste, Cut and SelectAll menu items act on whichever component of the
 * frame owns the focus. A table's selected row goes to the system clipboard as tab-separated text
 * and pastes back starting at another selected cell. A text field is selected whole and then cut
 * to the clipboard. Every step runs on the event thread through the fixture's edt, and waitFor
 * polls for focus and clipboard contents because both may settle only after the triggering call
 * has returned.
 */
package ixraren.swing.jmenu;

import static ixraren.swing.jtable.SwingSubFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ixraren.swing.jtable.TextEditor;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The text menu items act on the focused component of their window: a table or a text field.
 */
@Timeout(value = 60, unit = TimeUnit.SECONDS)
public class SwingSubMenuTest
{
	/**
	 * Disposes every window still open once all tests here have run, so these frames do not linger
	 * into later test classes.
	 */
	@AfterAll
	static void close() throws Exception
	{
		for (java.awt.Window w : java.awt.Window.getWindows())
			edt(() -> { w.dispose(); return null; });
	}

	/**
	 * Reads the system clipboard as a string; it is called inside waitFor, so it is polled on the
	 * event thread.
	 */
	static Object clip() throws Exception
	{
		return Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	@Test
	void cutCopyPasteSelectAll() throws Exception
	{
		JTable t = table(new Class[] {TextEditor.class, TextEditor.class}, new Object[][] {{"a", "b"}, {"", ""}}, null);
		JTextField tf = new JTextField("hello world");
		JPanel pnl = new JPanel();
		edt(() -> { pnl.add(t); pnl.add(tf); return null; });
		// show puts the panel in a visible frame and waits until it is showing, which focus
		// requests below need to succeed.
		JFrame frm = show(pnl);
		Copy copy = new Copy(t);
		Paste paste = new Paste(t);
		Cut cut = new Cut(tf);
		SelectAll all = new SelectAll(tf);
		// a table copies its selected row and pastes it at the selected cell
		edt(() -> { frm.toFront(); t.requestFocusInWindow(); t.changeSelection(0, 0, false, false); return null; });
		waitFor(() -> t.isFocusOwner());
		edt(() -> { copy.doClick(); return null; });
		// Row 0 holds "a" and "b", so the copy joins its cells with a tab.
		waitFor(() -> "a\tb".equals(clip()));
		edt(() -> { t.changeSelection(1, 0, false, false); paste.doClick(); return null; });
		// Pasting "a\tb" at (1,0) fills row 1 rightward from column 0, so "b" lands at (1,1).
		waitFor(() -> "b".equals(t.getValueAt(1, 1)));
		// a text field: select all, then cut
		edt(() -> { tf.requestFocusInWindow(); return null; });
		waitFor(() -> tf.isFocusOwner());
		edt(() -> { all.doClick(); return null; });
		// Read off the event thread right after a synchronous click, with no later event that
		// could change the selection.
		assertEquals("hello world", tf.getSelectedText());
		edt(() -> { cut.doClick(); return null; });
		waitFor(() -> "".equals(tf.getText()) && "hello world".equals(clip()));
	}
}
