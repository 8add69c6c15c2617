/*
 * Drives the custom Swing form fields in a real window through SwingFixture: number, currency and
 * percent fields; date and date-time fields with their null box and day picker; labeled text,
 * password, combo, month and year fields; combo text box popups; the file selector dialog; and the
 * copy, cut and paste menus and actions. Components are built and read on the event dispatch
 * thread through edt and run. Key and mouse input goes through the fixture, and waitFor polls
 * until an asynchronous result appears. closeAll after each test disposes the windows so the next
 * test starts with none open.
 */
package ixraren.swing;

import static ixraren.swing.SwingFixture.*;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The form fields, filled by typing through Robot and read back after the focus moves on.
 */
@Timeout(60)
class SwingFieldsTest
	{
	/**
	 * Per-test directory holding the files the file chooser picks.
	 */
	@TempDir
	Path dir;

	@AfterEach
	void close() throws Exception
		{
		closeAll();
		}

	static JPanel panel(Component... acmp) throws Exception
		{
		// The panel is built on the event thread like the other components here, and edt returns
		// the lambda's value.
		return edt(() -> {
			JPanel pnl = new JPanel();
			for (Component cmp : acmp) pnl.add(cmp);
			return pnl;
			});
		}

	/**
	 * Types into the field, then tabs away so its focus-lost handling runs.
	 */
	static void enter(Component cmp, String str) throws Exception
		{
		focus(cmp);
		// Selecting all first makes the typed text replace any value already in the field.
		run(() -> ((JTextField) cmp).selectAll());
		type(str);
		key(VK_TAB);
		// Waiting for focus to leave ensures the field's focus-lost handling has parsed and
		// reformatted the text before callers read the value.
		waitFor(() -> !cmp.isFocusOwner(), "focus leaving");
		}

	static boolean same(BigDecimal bd1, String str)
		{
		// compareTo ignores scale, so 12.5 and 12.50 count as the same; a null value never
		// matches.
		return bd1 != null && bd1.compareTo(new BigDecimal(str)) == 0;
		}

	@Test
	void numberCurrencyPercent() throws Exception
		{
		NumberField nf = edt(() -> new NumberField());
		CurrencyField cf = edt(() -> new CurrencyField());
		PercentField pf = edt(() -> new PercentField());
		LabeledNumberField lnf = edt(() -> new LabeledNumberField());
		LabeledCurrencyField lcf = edt(() -> new LabeledCurrencyField());
		LabeledPercentField lpf = edt(() -> new LabeledPercentField());
		// Setting columns gives the plain fields a width to type into.
		run(() -> { nf.setColumns(8); cf.setColumns(8); pf.setColumns(8); });
		frame(panel(nf, cf, pf, lnf, lcf, lpf));
		enter(nf, "1234.5");
		// On leaving the field the parsed number is shown with a grouping comma.
		assertEquals("1,234.5", edt(() -> nf.getText()));
		assertTrue(same(edt(() -> nf.getBigDecimalValue()), "1234.5"));
		// Parentheses mean a negative amount, and the currency field then shows it in red.
		run(() -> cf.setText("(12.50)"));
		assertTrue(same(edt(() -> cf.getBigDecimalValue()), "-12.50"));
		assertEquals(Color.red, edt(() -> cf.getForeground()));
		enter(pf, "12.5");
		// The field text is the failure message, so a wrongly scaled percent shows what was
		// displayed.
		assertTrue(same(edt(() -> pf.getBigDecimalValue()), "12.5"), edt(() -> pf.getText()));
		run(() -> pf.setValue(new BigDecimal(1500)));
		assertTrue(same(edt(() -> pf.getBigDecimalValue()), "1500"), edt(() -> pf.getText()));
		// The labeled currency field accepts a formatted string with parentheses, dollar sign and
		// grouping, and reads it back as -1234.50.
		run(() -> { lnf.setValue(new BigDecimal("1234.5")); lcf.setValue("($1,234.50)"); lpf.setValue(new BigDecimal("12.5")); });
		assertTrue(same(edt(() -> lnf.getBigDecimalValue()), "1234.5"));
		assertTrue(same(edt(() -> lcf.getBigDecimalValue()), "-1234.50"));
		assertTrue(same(edt(() -> lpf.getBigDecimalValue()), "12.5"));
		}

	@Test
	void dateAndDateTimeFields() throws Exception
		{
		// Dates use the current year, and year warnings are switched off so no warning interrupts
		// the typing.
		int nYear = Calendar.getInstance().get(Calendar.YEAR);
		String strValue = "03/04/" + nYear + " 10:30 AM";
		LabeledDateField ldf = edt(() -> new LabeledDateField("Due"));
		LabeledDateTimeField ldtf = edt(() -> new LabeledDateTimeField("When", strValue));
		run(() -> { ldf.setWarnIfNotThisYear(false); ldtf.field.setWarnIfNotThisYear(false); });
		frame(panel(ldf, ldtf, new JTextField(4)));
		// GregorianCalendar months start at 0, so month 2 is March, and the initial string is read
		// as March 4 at 10:30.
		assertEquals(new GregorianCalendar(nYear, 2, 4, 10, 30).getTime(), edt(() -> ldtf.getValue()));

		// the value set first is the original, so a typed date is a change
		run(() -> ldf.setValue(new GregorianCalendar(nYear, 0, 1).getTime()));
		// The typed month "6" comes back padded to "06" once the field loses focus.
		enter(ldf.getTF(), "6/15/" + nYear);
		assertTrue(edt(() -> ldf.field.isDirty()));
		assertEquals(new GregorianCalendar(nYear, 5, 15).getTime(), edt(() -> ldf.getDateValue()));
		assertEquals("06/15/" + nYear, edt(() -> ldf.getTF().getText()));
		// (nYear + 10) % 100 keeps only the last two digits, and the field must expand them to the
		// year ten years ahead.
		enter(ldf.getTF(), "1/2/" + (nYear + 10) % 100);
		assertEquals(new GregorianCalendar(nYear + 10, 0, 2).getTime(), edt(() -> ldf.getDateValue()));

		// the null box hides the date; ticking it shows the date again
		run(() -> { ldf.setAllowNull(true); ldf.setValue(null); });
		assertNull(edt(() -> ldf.getValue()));
		JCheckBox cb = edt(() -> ldf.field.cbNull);
		// doClick runs later on the event thread, so waitFor polls until the date is back.
		later(() -> cb.doClick());
		waitFor(() -> ldf.getValue() != null, "date back");

		// the picker starts at the field's date and writes the picked day back
		press(ldf, "...");
		TimeframeComboPickDay pd = window(TimeframeComboPickDay.class);
		// The picker opens on the date the field held, the one typed ten years ahead.
		assertEquals(new GregorianCalendar(nYear + 10, 0, 2).getTime(), edt(() -> pd.date.getCalendar().getTime()));
		run(() -> pd.date.setCalendar(new GregorianCalendar(nYear, 6, 9)));
		press(pd, "Ok");
		waitFor(() -> ("07/09/" + nYear).equals(ldf.getTF().getText()), "picked day");

		// typed date and time, then text that does not parse
		enter(ldtf.field.field, "12/24/" + nYear + " 08:15 pm");
		assertEquals(new GregorianCalendar(nYear, 11, 24, 20, 15).getTime(), edt(() -> ldtf.getValue()));
		// Text that does not parse leaves the previous value in place, whether it is set in code
		// or typed.
		run(() -> ldtf.setValue("no date"));
		assertEquals(new GregorianCalendar(nYear, 11, 24, 20, 15).getTime(), edt(() -> ldtf.getValue()));
		enter(ldtf.field.field, "no date");
		assertEquals(new GregorianCalendar(nYear, 11, 24, 20, 15).getTime(), edt(() -> ldtf.getValue()));
		// Null is allowed first, so setting null clears the value.
		run(() -> { ldtf.setAllowNull(true); ldtf.setValue(null); });
		assertNull(edt(() -> ldtf.getValue()));
		// Setting the original string again restores March 4 at 10:30.
		run(() -> ldtf.setValue(strValue));
		assertEquals(new GregorianCalendar(nYear, 2, 4, 10, 30).getTime(), edt(() -> ldtf.getValue()));
		}

	@Test
	void labeledFields() throws Exception
		{
		LabeledField lf = edt(() -> new LabeledField());
		LabeledPasswordField lpw = edt(() -> new LabeledPasswordField("Password", ""));
		LabeledComboBox lcb = edt(() -> new LabeledComboBox("Kind", "Retail"));
		LabeledMonth lm = edt(() -> new LabeledMonth());
		LabeledYear ly = edt(() -> new LabeledYear("Year", 2026));
		TextArea ta = edt(() -> new TextArea(5));
		// Upper case and a five-character limit apply to typed input, so "abcdefg" is kept as
		// ABCDE.
		run(() -> { lf.setUpperCase(true); lf.setMaxCharacterLength(5); ta.setColumns(8); });
		frame(panel(lf, lpw, lcb, lm, ly, ta));
		enter(lf.getTF(), "abcdefg");
		assertEquals("ABCDE", edt(() -> lf.getValue()));
		// The password field is the first JPasswordField found inside the labeled component.
		enter(edt(() -> find(lpw, JPasswordField.class, x -> true)), "secret");
		assertEquals("secret", edt(() -> lpw.getValue()));
		assertEquals("Retail", edt(() -> lcb.getValue()));
		run(() -> lm.setMonth(3));
		assertEquals("March", edt(() -> lm.getValue()));
		assertEquals(3, edt(() -> lm.getMonth()));
		// The year spinner's text must read exactly "2026", with no grouping separator.
		assertEquals("2026", edt(() -> ((JSpinner.DefaultEditor) ly.field.getEditor()).getTextField().getText()));
		focus(ta);
		type("abcdefgh");
		// The area built with 5 keeps only five of the eight typed characters.
		assertEquals("abcde", edt(() -> ta.getText()));
		}

	static void popupBelow(JTextField tf, JPopupMenu popup) throws Exception
		{
		// The popup must sit directly under the field: its screen location is the field's location
		// moved down by the field height.
		waitFor(() -> popup != null && popup.isShowing(), "popup");
		Point pt = edt(() -> tf.getLocationOnScreen());
		pt.translate(0, edt(() -> tf.getHeight()));
		assertEquals(pt, edt(() -> popup.getLocationOnScreen()));
		}

	@Test
	void comboTextBoxPopups() throws Exception
		{
		JComboBoxArrayModel model = new JComboBoxArrayModel(new Object[] {"apple", "apricot", "banana"});
		ComboTextBox ctb = edt(() -> new ComboTextBox());
		LabeledComboTextBox lctb = edt(() -> new LabeledComboTextBox("Fruit"));
		JTextField tfNext = edt(() -> new JTextField(4));
		run(() -> { ctb.setColumns(10); ctb.setModel(model); lctb.setModel(model); });
		frame(panel(new JLabel("Fruit first"), ctb, lctb, tfNext));
		focus(ctb);
		type("apri");
		// the popup follows the text a key behind at most: "apr" leaves one item
		waitFor(() -> ctb.popup != null && ctb.popup.getComponentCount() == 1, "one item");
		popupBelow(ctb, edt(() -> ctb.popup));
		// Enter takes the single remaining item into the field.
		key(VK_ENTER);
		waitFor(() -> "apricot".equals(ctb.getValue()), "apricot");

		// Clicking the popup label of the labeled box opens the list with all three items.
		clickOn(edt(() -> lctb.lblPopup), InputEvent.BUTTON1_DOWN_MASK);
		popupBelow(lctb.getTF(), edt(() -> lctb.popup));
		assertEquals(3, edt(() -> lctb.popup.getComponentCount()));
		// Two Down presses and then Enter pick banana, the third item, which becomes both the text
		// value and the selected item.
		key(VK_DOWN, VK_DOWN, VK_ENTER);
		waitFor(() -> "banana".equals(lctb.getValue()), "banana");
		assertEquals("banana", edt(() -> lctb.getSelectedItem()));

		// suggestions from a listener of its own leave the model given by setModel in place
		LabeledComboTextBoxModel jel = new LabeledComboTextBoxModel(new Object[] {"cherry"});
		// adjustPopup with "ch" draws suggestions from the listener, while index 2 of each box
		// must still hold banana from the original model.
		run(() -> { ctb.setMenuListener(jel); lctb.setMenuListener(jel); ctb.adjustPopup("ch", false); lctb.adjustPopup("ch", false); });
		assertEquals("banana", edt(() -> ctb.getItemAt(2)));
		assertEquals("banana", edt(() -> lctb.getItemAt(2)));
		}

	@Test
	void fileSelector() throws Exception
		{
		// writeString returns the path, which is turned into a File for the chooser.
		File file1 = Files.writeString(dir.resolve("one.txt"), "1").toFile();
		File file2 = Files.writeString(dir.resolve("two.txt"), "2").toFile();
		LabeledFileSelectorField lfs = edt(() -> new LabeledFileSelectorField("Input", ""));
		frame(lfs);
		press(lfs, "...");
		JDialog dlg = window(JDialog.class);
		// The first text field in the dialog takes the typed full path, and Enter approves it.
		JTextField tfName = edt(() -> find(dlg, JTextField.class, x -> true));
		focus(tfName);
		type(file1.getPath());
		key(VK_ENTER);
		waitFor(() -> file1.getPath().equals(lfs.getValue()), "file taken");

		// Cancel leaves the field alone, even with another file highlighted
		press(lfs, "...");
		JDialog dlg2 = window(JDialog.class);
		run(() -> find(dlg2, JFileChooser.class, x -> true).setSelectedFile(file2));
		press(dlg2, "Cancel");
		waitFor(() -> !dlg2.isShowing(), "cancel");
		assertEquals(file1.getPath(), edt(() -> lfs.getValue()));

		// directory mode is titled with the caption
		run(() -> { lfs.setSelectionType(LabeledFileSelectorField.TYPE_DIRECTORIES); lfs.setValue("/tmp"); });
		press(lfs, "...");
		JDialog dlg3 = window(JDialog.class);
		assertEquals("Input", edt(() -> dlg3.getTitle()));
		press(dlg3, "Cancel");
		waitFor(() -> !dlg3.isShowing(), "cancel");
		}

	static String clipboard()
		{
		try
			{
			// Any failure to read a string from the clipboard gives null, so waitFor keeps polling
			// instead of throwing.
			return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			}
		catch (Exception e)
			{
			return null;
			}
		}

	/**
	 * Right-clicks the component and picks the item of the menu it opens.
	 */
	static void menu(Component cmp, String strItem) throws Exception
		{
		clickOn(cmp, InputEvent.BUTTON3_DOWN_MASK);
		JMenuItem[] ami = new JMenuItem[1];
		// The popup is reached through whichever copy-paste mouse listener GUI.addCopyPasteMenu
		// installed on the component. Polling continues until one of their popups is showing with
		// the named item.
		waitFor(() -> {
			for (java.awt.event.MouseListener ml : cmp.getMouseListeners())
				{
				JPopupMenu popup = ml instanceof AreaCopyPaste ? ((AreaCopyPaste) ml).popup
					: ml instanceof FieldCopyPaste ? ((FieldCopyPaste) ml).popup
					: ml instanceof EditorPaneCopyPaste ? ((EditorPaneCopyPaste) ml).popup : null;
				if (popup != null && popup.isShowing()) ami[0] = find(popup, JMenuItem.class, mi -> strItem.equals(mi.getText()));
				}
			return ami[0] != null;
			}, "menu " + strItem);
		clickOn(ami[0], InputEvent.BUTTON1_DOWN_MASK);
		// Waiting for the item to hide ensures the click was handled and the menu is gone before
		// the next step.
		waitFor(() -> !ami[0].isShowing(), "menu closing");
		}

	@Test
	void copyCutPaste() throws Exception
		{
		JTextField tf = edt(() -> new JTextField("hello world"));
		JTextArea ta = edt(() -> new JTextArea("one two"));
		JEditorPane ep = edt(() -> new JEditorPane("text/plain", "abc"));
		JTable table = edt(() -> new JTable(new DefaultTableModel(new Object[][] {{"a", "b"}, {"c", "d"}}, new Object[] {"X", "Y"})));
		run(() -> { GUI.addCopyPasteMenu(tf); GUI.addCopyPasteMenu(ta); GUI.addCopyPasteMenu(ep); });
		frame(panel(tf, ta, ep, table));

		// Characters 6 to 11 of "hello world" are "world".
		run(() -> tf.select(6, 11));
		menu(tf, "Copy");
		waitFor(() -> "world".equals(clipboard()), "field copy");
		// Characters 4 to 7 of "one two" are "two", which the pane then pastes at caret position 3
		// to give "abctwo".
		run(() -> ta.select(4, 7));
		menu(ta, "Copy");
		waitFor(() -> "two".equals(clipboard()), "area copy");
		run(() -> ep.setCaretPosition(3));
		menu(ep, "Paste");
		waitFor(() -> "abctwo".equals(ep.getText()), "pane paste");

		// Cut on a table takes the cells out; Paste puts them back elsewhere
		focus(table);
		run(() -> { table.setRowSelectionInterval(0, 0); table.setColumnSelectionInterval(0, 1); });
		// With row 0 and both columns selected, Cut puts the cells on the clipboard tab-separated
		// and empties them.
		new CutAction(table).actionPerformed(null);
		waitFor(() -> "a\tb".equals(clipboard()) && "".equals(table.getValueAt(0, 0)) && "".equals(table.getValueAt(0, 1)), "cut");
		// Paste writes the clipboard cells starting from the selected cell, row 1 column 0.
		run(() -> table.changeSelection(1, 0, false, false));
		new PasteAction(table).actionPerformed(null);
		waitFor(() -> "a".equals(table.getValueAt(1, 0)) && "b".equals(table.getValueAt(1, 1)), "paste");
		run(() -> { tf.requestFocusInWindow(); tf.select(0, 5); });
		// The copy action runs only once the field owns focus and "hello" is selected.
		waitFor(() -> tf.isFocusOwner(), "field focus");
		new CopyAction(tf).actionPerformed(null);
		waitFor(() -> "hello".equals(clipboard()), "copy action");
		}
	}
