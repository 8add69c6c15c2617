/*
 * Drives the cell editors and renderers that GUI.addEditors wires into the fixture's tables,
 * asserting what cells show and what they commit. Most checks go through the fixture's render,
 * edit and type helpers, which run on the event thread and return values or copies. A call that
 * opens a modal dialog is started with later and its window found with window, because the call
 * blocks until the dialog closes. Several checks draw or edit one cell and then another to prove
 * that an editor or renderer shared by a column carries no state over from the previous cell.
 * Summary headers, key bindings, drag and copy through the transfer handler, and the row header
 * list are covered too.
 */
package ixraren.swing.jtable;

import static ixraren.swing.jtable.SwingSubFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ixraren.print.Styles;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.FontUIResource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The table editors and renderers on a real JTable, wired by GUI.addEditors.
 */
@Timeout(value = 60, unit = TimeUnit.SECONDS)
public class SwingSubEditorsTest
{
	static JTable shown;

	@AfterAll
	static void close() throws Exception
	{
		for (java.awt.Window w : java.awt.Window.getWindows())
			edt(() -> { w.dispose(); return null; });
	}

	/**
	 * Builds the table and also shows it in a frame, for editors that need a showing table, such
	 * as those that open dialogs or react to key presses.
	 */
	static JTable showTable(Class[] ac, Object[][] data, ComboEditorListener jel) throws Exception
	{
		JTable t = table(ac, data, jel);
		show(t);
		return t;
	}

	static BigDecimal bd(String str) { return new BigDecimal(str); }

	/**
	 * Throws ClassCastException if the rendered component is not a JLabel.
	 */
	static String text(java.awt.Component c) { return ((JLabel)c).getText(); }

	@Test
	void numericAndMoneyCells() throws Exception
	{
		// Columns in order are currency, debit currency, integer, number and percent; row 1 is all
		// null for the empty-cell cases.
		JTable t = table(new Class[] {CurrencyEditor.class, DebitCurrencyEditor.class, IntegerEditor.class,
			NumberEditor.class, PercentEditor.class},
			new Object[][] {{null, bd("-25"), bd("42"), bd("-5.25"), null}, {null, null, null, null, null}}, null);
		// The debit column holds -25 and renders as the positive amount 25 in the default locale's
		// currency format.
		assertEquals(NumberFormat.getCurrencyInstance().format(25), text(render(t, 0, 1)));
		// The negative number -5.25 renders in red.
		assertEquals(Color.red, render(t, 0, 3).getForeground());
		// assertEquals on BigDecimal compares scale too, so "$1,234.50" must commit as 1234.50
		// with two decimals.
		assertEquals(bd("1234.50"), type(t, 0, 0, "$1,234.50"));
		// A debit cell stores what is typed as negative: 25 commits as -25.
		assertEquals(bd("-25"), type(t, 1, 1, "25"));
		// Percent text commits as the number shown, 12.5 rather than 0.125.
		assertEquals(bd("12.5"), type(t, 0, 4, "12.5 %"));
		// an empty integer cell edits empty, not with the text of the cell edited before
		assertEquals("42", edit(t, 0, 2));
		assertEquals("", edit(t, 1, 2));
		// Committing empty text stores null.
		assertNull(type(t, 1, 2, ""));
		// more decimals than the format shows are kept when the edit is committed unchanged
		t.setValueAt(bd("1.23456"), 1, 3);
		edit(t, 1, 3);
		// The commit and the read happen in one event call, so the value read is the committed
		// one.
		assertEquals(bd("1.23456"), edt(() -> { t.getCellEditor().stopCellEditing(); return t.getValueAt(1, 3); }));
	}

	@Test
	void adderAndMultiplierCells() throws Exception
	{
		// Every cell starts at 100.
		JTable t = table(new Class[] {AdderEditor.class, CurrencyMultiplierEditor.class},
			new Object[][] {{bd("100"), bd("100")}, {bd("100"), bd("100")}}, null);
		// compareTo is used because only the amount is asserted, not the scale; "+25" gives 125,
		// and "- 10" with a space gives 90.
		assertEquals(0, bd("125").compareTo((BigDecimal)type(t, 0, 0, "+25")));
		assertEquals(0, bd("90").compareTo((BigDecimal)type(t, 1, 0, "- 10")));
		assertEquals(0, bd("25").compareTo((BigDecimal)type(t, 0, 1, "/4")));
		// dividing keeps four decimals whatever the dividend's scale
		assertEquals(bd("33.3333"), type(t, 1, 1, "/3"));
		// Text beginning with "=" is stored as the string itself rather than computed.
		assertEquals("=A1", type(t, 1, 1, "=A1"));
	}

	@Test
	void dateCells() throws Exception
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Six digits parse as month, day and two-digit year at midnight: "123126" gives 31
		// December 2026.
		assertEquals(sdf.parse("2026-12-31 00:00"), DateEditor.parse("123126", null));
		Date dateTime = sdf.parse("2024-03-10 14:30");
		JTable t = table(new Class[] {DateEditor.class, DateTimeEditor.class},
			new Object[][] {{sdf.parse("2020-05-05 00:00"), dateTime}, {"01/15/2024", null}}, null);
		// A date edits as month/day/year text.
		assertEquals("05/05/2020", edit(t, 0, 0));
		// a string cell edits as its own date, not the one edited before
		assertEquals("01/15/2024", edit(t, 1, 0));
		assertEquals(sdf.parse("2026-12-31 00:00"), type(t, 1, 0, "12/31/2026"));
		// the date-and-time editor shows and keeps the time
		assertEquals("2024-03-10 14.30.00", edit(t, 0, 1));
		assertEquals(dateTime, type(t, 0, 1, "2024-03-10 14.30.00"));
	}

	@Test
	void comboEditors() throws Exception
	{
		// Every column is offered the same two-item model, "Apple" and "Banana", with no popup
		// delay.
		ComboEditorListener jel = new ComboEditorListener()
		{
			public int getPopupDelay(int nModelIndex) { return 0; }
			public ComboBoxModel getModel(int nModelIndex, int nRow, String str) { return new DefaultComboBoxModel(new Object[] {"Apple", "Banana"}); }
			public String selected(int nModelIndex, int nRow, Object o) { return o == null ? "" : o.toString(); }
			public JMenuItem createMenuItem(int nModelCol, int nRow, Object o, String str) { return new JMenuItem(o.toString()); }
		};
		JTable t = showTable(new Class[] {ComboTextEditor.class, ComboEditor.class, ComboListEditor.class, ComboCenterTextEditor.class},
			new Object[][] {{"", "", "", "c"}, {"", "", "", ""}}, jel);
		// The centre-text combo column renders centred.
		assertEquals(SwingConstants.CENTER, ((JLabel)render(t, 0, 3)).getHorizontalAlignment());
		// type-ahead, Enter takes the matching item and the row stays selected
		edit(t, 0, 0);
		// Typing "ba" and pressing Enter commits the first match, "Banana", and moves the
		// selection to column 1 while the row stays 0.
		edt(() -> { ((ComboTextEditor)t.getEditorComponent()).setText("ba"); return null; });
		press(t.getEditorComponent(), KeyEvent.VK_ENTER);
		waitFor(() -> !t.isEditing() && t.getSelectedColumn() == 1);
		assertEquals("Banana", t.getValueAt(0, 0));
		assertEquals(0, t.getSelectedRow());
		// F2 opens the list dialog, F2 there takes the selected item
		edit(t, 1, 0);
		ComboTextEditor ed = (ComboTextEditor)t.getEditorComponent();
		// Posted with later because F2 opens a modal dialog, and the handler does not return until
		// that dialog closes.
		later(() -> { ed.keyPressed(new KeyEvent(ed, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED)); return null; });
		ComboTextEditorDialog dlg = (ComboTextEditorDialog)window(ComboTextEditorDialog.class);
		// The dialog starts with the first item, "Apple", selected.
		waitFor(() -> dlg.list.getSelectedIndex() == 0);
		press(dlg.list, KeyEvent.VK_F2);
		waitFor(() -> !dlg.isShowing() && "Apple".equals(ed.getText()));
		// the plain combo box commits the chosen item
		edit(t, 0, 1);
		// Choosing an item commits it at once, without stopCellEditing.
		edt(() -> { ((JComboBox)t.getEditorComponent()).setSelectedItem("Banana"); return null; });
		assertEquals("Banana", t.getValueAt(0, 1));
		// the list editor takes the armed item on Tab, which the table hears while editing
		edit(t, 0, 2);
		edt(() -> { ((ComboTextEditor)t.getEditorComponent()).setText("a"); return null; });
		// Tab is dispatched to the table, not to the editor component.
		press(t, KeyEvent.VK_TAB);
		assertEquals("Apple", t.getValueAt(0, 2));
		// combo editors set only as editors, with the default renderer, edit too
		JTable te = (JTable)edt(() -> {
			JTable tt = new JTable(new Model(new Class[] {ComboEditor.class, EditableComboEditor.class}, new Object[][] {{"", ""}}));
			tt.setDefaultEditor(ComboEditor.class, new ComboEditor(jel));
			tt.setDefaultEditor(EditableComboEditor.class, new EditableComboEditor(jel));
			return tt;
		});
		// Editing column 1 first and then column 0 checks that a combo editor started after
		// another still commits its choice.
		edit(te, 0, 1);
		edit(te, 0, 0);
		edt(() -> { ((JComboBox)te.getEditorComponent()).setSelectedItem("Apple"); return null; });
		assertEquals("Apple", te.getValueAt(0, 0));
	}

	@Test
	void largeTextAndItsDialog() throws Exception
	{
		JTable t = showTable(new Class[] {LargeTextEditor.class}, new Object[][] {{"short"}}, null);
		edit(t, 0, 0);
		LargeTextEditor ed = (LargeTextEditor)t.getEditorComponent();
		// The key event's source is the table, not the editor.
		later(() -> { ed.keyPressed(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED)); return null; });
		LargeTextEditorDialog dlg = (LargeTextEditorDialog)window(LargeTextEditorDialog.class);
		edt(() -> { dlg.taField.setText("a much longer text"); return null; });
		// Shift+Enter keeps the text
		key(dlg.taField, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, KeyEvent.SHIFT_DOWN_MASK, '\n');
		waitFor(() -> !dlg.isShowing() && "a much longer text".equals(ed.getText()));
		// The dialog wrote the editor's text only; stopCellEditing commits it to the model.
		edt(() -> t.getCellEditor().stopCellEditing());
		assertEquals("a much longer text", t.getValueAt(0, 0));
		// Escape in the text area closes without keeping the change
		String[] astr = new String[1];
		// edit blocks while its dialog is modal, so it runs through later and stores its result in
		// the array that the test polls.
		later(() -> astr[0] = LargeTextEditorDialog.edit(t, "keep"));
		LargeTextEditorDialog dlg2 = (LargeTextEditorDialog)window(LargeTextEditorDialog.class);
		edt(() -> { dlg2.taField.setText("changed"); return null; });
		press(dlg2.taField, KeyEvent.VK_ESCAPE);
		// Escape returns the text passed in, "keep", not the changed text.
		waitFor(() -> "keep".equals(astr[0]));
	}

	@Test
	void fontAndColorCells() throws Exception
	{
		// The font value "Dialog;1;14" renders bold at size 14, and the colour value "255;0;0"
		// renders a red background.
		JTable t = showTable(new Class[] {FontEditor.class, ColorEditor.class}, new Object[][] {{"Dialog;1;14", "255;0;0"}}, null);
		assertEquals(Color.red, render(t, 0, 1).getBackground());
		Font font = render(t, 0, 0).getFont();
		assertEquals(Font.BOLD, font.getStyle());
		assertEquals(14, font.getSize());
		// the font dialog hands italic back
		Font[] af = new Font[1];
		// activate blocks in its modal dialog, so it runs through later; Ok returns the given font
		// with bold and italic kept.
		later(() -> af[0] = FontEditorDialog.activate(t, new Font("Dialog", Font.BOLD | Font.ITALIC, 12)));
		FontEditorDialog dlg = (FontEditorDialog)window(FontEditorDialog.class);
		edt(() -> { dlg.cmdOk.doClick(); return null; });
		waitFor(() -> af[0] != null);
		assertEquals(Font.BOLD | Font.ITALIC, af[0].getStyle());
		edit(t, 0, 0);
		// Editing the font cell hands back the same string form it was given.
		assertEquals("Dialog;1;14", edt(() -> t.getCellEditor().getCellEditorValue()));
		// an empty cell keeps its value, not the font or colour edited before
		edt(() -> { ((Model)t.getModel()).addRow(new Object[] {null, null}); return null; });
		for (int nCol = 0; nCol < 2; nCol++)
		{
			edit(t, 0, nCol);
			edit(t, 1, nCol);
			edt(() -> t.getCellEditor().stopCellEditing());
			assertNull(t.getValueAt(1, nCol));
		}
	}

	@Test
	void otherCellKinds() throws Exception
	{
		// Row 0 of column 0 wraps TRUE in ColorableEditorWarning, and row 1 holds "N"; row 1 of
		// column 3 is a bare 4×4 icon. Column 8 is capped to a field length of 3 through nCapCol
		// below.
		JTable t = showTable(new Class[] {CheckEditor.class, PasswordEditor.class, ButtonEditor.class, ImageEditor.class,
			CenterTextEditor.class, RightTextEditor.class, BlankEditor.class, TextEditorUC.class, TextEditor.class},
			new Object[][] {{new ColorableEditorWarning(Boolean.TRUE), "abc", "Go", "text", "c", "r", "x", "", ""},
				{"N", "", "", new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB)), "", "", "", "", ""}}, null);
		((Model)t.getModel()).nCapCol = 8;
		// a wrapped TRUE edits checked, whatever cell was drawn last, so a click unchecks it
		// (edit and click in one event, as a mouse click does)
		assertTrue((Boolean)edt(() -> {
			// Rendering row 1's "N" first leaves the shared check box unchecked; the editor must
			// still start checked for the wrapped TRUE, and the click turns it into FALSE.
			boolean bN = ((JCheckBox)t.prepareRenderer(t.getCellRenderer(1, 0), 1, 0)).isSelected();
			t.editCellAt(0, 0);
			boolean bChecked = ((JCheckBox)t.getEditorComponent()).isSelected();
			((JCheckBox)t.getEditorComponent()).doClick();
			return !bN && bChecked;
		}));
		assertEquals(Boolean.FALSE, t.getValueAt(0, 0));
		// A "Y" string renders checked.
		t.setValueAt("Y", 1, 0);
		assertTrue(((JCheckBox)render(t, 1, 0)).isSelected());
		// drawing another cell of the column leaves the editor in place, with its own state
		assertTrue((Boolean)edt(() -> {
			t.editCellAt(0, 0);
			// Cell (0,0) now holds FALSE; painting row 1, which renders checked, must leave the
			// editor component on the table and unchecked.
			t.paintImmediately(t.getCellRect(1, 0, false));
			boolean bOk = t.getEditorComponent().getParent() == t && !((JCheckBox)t.getEditorComponent()).isSelected();
			t.getCellEditor().cancelCellEditing();
			return bOk;
		}));
		// The password cell holding "abc" renders masked as "***".
		assertEquals("***", text(render(t, 0, 1)));
		edit(t, 0, 2);
		// the button editor too
		assertEquals("Go", edt(() -> {
			// The same check for the button column: after row 1 is painted, the editor button is
			// still on the table with its text "Go".
			t.paintImmediately(t.getCellRect(1, 2, false));
			return t.getEditorComponent().getParent() == t ? ((javax.swing.JButton)t.getEditorComponent()).getText() : null;
		}));
		edt(() -> { ((javax.swing.JButton)t.getEditorComponent()).doClick(); return null; });
		// Clicking the editor button commits "HIT" to the cell.
		assertEquals("HIT", t.getValueAt(0, 2));
		// a bare icon after a text cell shows no stale text
		assertEquals("text", text(render(t, 0, 3)));
		// The bare icon in row 1 renders with empty text after row 0's "text".
		assertEquals("", text(render(t, 1, 3)));
		assertEquals(SwingConstants.CENTER, ((JLabel)render(t, 0, 4)).getHorizontalAlignment());
		assertEquals(SwingConstants.RIGHT, ((JLabel)render(t, 0, 5)).getHorizontalAlignment());
		// not in GUI.addEditors: callers register it by its class
		edt(() -> { BlankEditor be = new BlankEditor(); t.setDefaultRenderer(BlankEditor.class, be); t.setDefaultEditor(BlankEditor.class, be); return null; });
		assertEquals("-", text(render(t, 0, 6)));
		// typed text is ignored: the cell keeps its own value, not that of the row drawn last
		render(t, 1, 6);
		assertEquals("x", type(t, 0, 6, "typed"));
		// The upper-case editor turns "abc" into "ABC".
		assertEquals("ABC", type(t, 0, 7, "abc"));
		// the field length from the model cuts the text
		assertEquals("abc", type(t, 0, 8, "abcdef"));
	}

	@Test
	void imageEditorWrappedIconThenText() throws Exception
	{
		JTable t = table(new Class[] {ImageEditor.class}, new Object[][] {{null}}, null);
		// The renderer registered for ImageEditor is taken from the table and called directly.
		ImageEditor ie = (ImageEditor)t.getDefaultRenderer(ImageEditor.class);
		ImageEditorData ied = new ImageEditorData(new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB)), "tip");
		ied.setAltText("alt");
		// Data with an icon and alt text renders the alt text next to the icon; text-only data on
		// the same renderer must then clear the icon.
		JLabel lbl = (JLabel)edt(() -> ie.getTableCellRendererComponent(t, ied, false, false, 0, 0));
		assertEquals("alt", lbl.getText());
		assertNotNull(lbl.getIcon());
		lbl = (JLabel)edt(() -> ie.getTableCellRendererComponent(t, new ImageEditorData("words"), false, false, 0, 0));
		assertEquals("words", lbl.getText());
		assertNull(lbl.getIcon());
	}

	@Test
	void rendererStylingAndMarkers() throws Exception
	{
		JTable t = table(new Class[] {TextEditor.class}, new Object[][] {{"a"}, {"b"}}, null);
		// A warning with a tip renders on yellow with that tip; a plain value in row 1 gets the
		// RW1 colour and no tooltip.
		JLabel lbl = (JLabel)edt(() -> TableCellRendererCF.getLabel(t, 0, 0, false, false, new ColorableEditorWarning("x", "tip")));
		assertEquals(Color.yellow, lbl.getBackground());
		assertEquals("tip", lbl.getToolTipText());
		lbl = (JLabel)edt(() -> TableCellRendererCF.getLabel(t, 1, 0, false, false, "b"));
		assertEquals(TableCellRendererCF.getRW1(), lbl.getBackground());
		assertNull(lbl.getToolTipText());
		// The strikeout marker renders struck through in the colour (196, 98, 0).
		lbl = (JLabel)edt(() -> TableCellRendererCF.getLabel(t, 0, 0, false, false, new ColorableEditorStrikeout("x")));
		assertEquals(TextAttribute.STRIKETHROUGH_ON, lbl.getFont().getAttributes().get(TextAttribute.STRIKETHROUGH));
		assertEquals(new Color(196, 98, 0), lbl.getForeground());
		// colours go through the preferences
		TableCellRendererCF.setRW1(Color.pink);
		TableCellRendererCF.savePreferences();
		TableCellRendererCF.setRW1(Color.white);
		TableCellRendererCF.loadPreferences();
		assertEquals(Color.pink, TableCellRendererCF.getRW1());
		TableCellRendererCF.reset();
		// a larger look-and-feel table font is taken once, not added twice
		Object fontLAF = UIManager.get("Table.font");
		try
		{
			UIManager.put("Table.font", new FontUIResource("Dialog", Font.PLAIN, 14));
			TableCellRendererCF.fontI = null;
			assertEquals(14, TableCellRendererCF.getFont().getSize());
		}
		finally
		{
			UIManager.put("Table.font", fontLAF);
			TableCellRendererCF.fontI = null;
			TableCellRendererCF.reset();
		}
	}

	@Test
	void summaryHeaders() throws Exception
	{
		// The currency column sums to 1.50 + 2.25 + 4 = 7.75 in the all-rows header.
		JTable t = table(new Class[] {CurrencyEditor.class}, new Object[][] {{bd("1.50")}, {bd("2.25")}, {bd("4")}}, null);
		SummaryColumnHeader all = new SummaryColumnHeader();
		edt(() -> all.getTableCellRendererComponent(t, "Amt", false, false, -1, 0));
		assertEquals(Styles.getInstance().CFormat(bd("7.75")), all.lblBottom.getText());
		// Only rows 0 and 2 are selected, so the selected-rows header shows 1.50 + 4 = 5.50.
		SelectedSummaryColumnHeader sel = new SelectedSummaryColumnHeader();
		edt(() -> { t.getTableHeader().setDefaultRenderer(sel); t.setRowSelectionInterval(0, 0); t.addRowSelectionInterval(2, 2); return null; });
		// Rendering five times while row 1 is toggled in and out must leave the header registered
		// exactly once as a listener of the selection model.
		for (int nIndex = 0; nIndex < 5; nIndex++)
		{
			edt(() -> sel.getTableCellRendererComponent(t, "Amt", false, false, -1, 0));
			edt(() -> { t.addRowSelectionInterval(1, 1); t.removeRowSelectionInterval(1, 1); return null; });
		}
		assertEquals(Styles.getInstance().CFormat(bd("5.50")), sel.lblBottom.getText());
		int nCount = 0;
		for (ListSelectionListener l : ((javax.swing.DefaultListSelectionModel)t.getSelectionModel()).getListSelectionListeners())
			if (l == sel) nCount++;
		assertEquals(1, nCount);
	}

	@Test
	void tableKeysDragAndCopyPaste() throws Exception
	{
		JTable t = showTable(new Class[] {TextEditor.class, TextEditor.class, TextEditor.class},
			new Object[][] {{"a", "b", ""}, {"c", "d", ""}, {"", "", ""}}, null);
		TextOnlyJTable tj = (TextOnlyJTable)t;
		// F5 is neither bound on the table nor allowed to start editing.
		KeyEvent ke = new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED);
		assertFalse((Boolean)edt(() -> tj.processKeyBinding(KeyStroke.getKeyStrokeForEvent(ke), ke, JComponent.WHEN_FOCUSED, true)));
		assertFalse(TableCellEditorTools.isCellEditable(t, ke));
		// Extending the selection from (0,0) to (1,1) selects the 2×2 block.
		edt(() -> { t.setCellSelectionEnabled(true); t.changeSelection(0, 0, false, false); t.changeSelection(1, 1, false, true); return null; });
		// Ctrl+C copies the selected block through the table's transfer handler
		int nMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		KeyEvent keC = new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, nMask, KeyEvent.VK_C, KeyEvent.CHAR_UNDEFINED);
		assertTrue((Boolean)edt(() -> tj.processKeyBinding(KeyStroke.getKeyStrokeForEvent(keC), keC, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, true)));
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The block copies as rows joined by newlines and cells joined by tabs.
		waitFor(() -> "a\tb\nc\td".equals(clip.getData(DataFlavor.stringFlavor)));
		// a drag carries the same text and the drop pastes from the drop cell
		Clipboard drag = new Clipboard("drag");
		// The export goes to a private clipboard so the system clipboard keeps its text; importing
		// at (1,1) places the 2×2 block there, so (1,1) is "a" and (2,2) is "d".
		edt(() -> { t.getTransferHandler().exportToClipboard(t, drag, TransferHandler.COPY); t.changeSelection(1, 1, false, false); return null; });
		assertTrue((Boolean)edt(() -> t.getTransferHandler().importData(t, drag.getContents(null))));
		assertEquals("a", t.getValueAt(1, 1));
		assertEquals("d", t.getValueAt(2, 2));
		// TableCopyPaste paste from the clipboard, numbers into number cells
		edt(() -> { t.changeSelection(2, 0, false, false); TableCopyPaste.paste(t); return null; });
		assertEquals("a", t.getValueAt(2, 0));
		assertEquals("b", t.getValueAt(2, 1));
		JTable tn = table(new Class[] {NumberEditor.class}, new Object[][] {{bd("1")}}, null);
		// Currency text pasted into a number column commits as 1234.50.
		edt(() -> { tn.changeSelection(0, 0, false, false); TableCopyPaste.setPaste(tn, "$1,234.50"); return null; });
		assertEquals(bd("1234.50"), tn.getValueAt(0, 0));
	}

	@Test
	void rowHeaderList() throws Exception
	{
		JTable t = table(new Class[] {TextEditor.class}, new Object[][] {{"a"}, {"b"}}, null);
		RowHeaderList rhl = (RowHeaderList)edt(() -> new RowHeaderList(t, new Object[] {"1", "2"}));
		// Element 1 renders "2" in the table header's font; each row is as tall as a table row,
		// and there is one entry per label.
		JLabel lbl = (JLabel)edt(() -> rhl.getCellRenderer().getListCellRendererComponent(rhl, rhl.getModel().getElementAt(1), 1, false, false));
		assertEquals("2", lbl.getText());
		assertEquals(t.getTableHeader().getFont(), lbl.getFont());
		assertEquals(t.getRowHeight(), rhl.getFixedCellHeight());
		assertEquals(2, rhl.getModel().getSize());
	}
}
