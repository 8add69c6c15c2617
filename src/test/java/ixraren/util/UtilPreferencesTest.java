/*
 * Round-trips values of many types through the static Preferences file and through PreferencesXML,
 * and edits one key in PreferencesDialog. Because Preferences is global, the field records the
 * file name when the test instance is built. restore then puts that name back, resets, and
 * disposes every window after each test. A test that switches files calls reset first, so no
 * earlier values leak in.
 */
package ixraren.util;

import static org.junit.jupiter.api.Assertions.*;

import ixraren.swing.LabeledComboBox;

import java.awt.Color;
import java.awt.Font;
import java.nio.file.Path;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class UtilPreferencesTest
	{
	String strOldFile = Preferences.getFileName();

	@AfterEach
	void restore() throws Exception
		{
		Preferences.setFileName(strOldFile);
		Preferences.reset();
		new UtilSpellCheckTest().closeAll();
		}

	@Test
	void savesAndLoadsEveryType(@TempDir Path dir)
		{
		Preferences.setFileName(dir.resolve("Preferences").toString());
		Preferences.reset();
		// Milliseconds are cut off so that the comparison after reload does not depend on whether
		// they are stored.
		Date date = new Date(System.currentTimeMillis() / 1000 * 1000);
		// A Windows path full of backslash sequences, markup with entities and quotes, and line
		// breaks, tabs and a backslash all check that saved text is escaped and read back exactly.
		String[] strs = { "C:\\temp\\new\\Users", "<a b=\"1\">x &amp; 'y'</a>", "line 1\nline 2\r\n\"3\"\t\\" };
		for (int n = 0; n < strs.length; n++)
			Preferences.set("Text." + n, strs[n]);
		Preferences.set("Int", 5);
		Preferences.set("Dbl", 2.5);
		Preferences.set("Bool", true);
		Preferences.set("Date", date);
		Preferences.set("Font", new Font("Serif", Font.BOLD, 14));
		Preferences.set("Color", new Color(1, 2, 3, 4));
		JComboBox cmb = new JComboBox(new Integer[] { 7, 8 });
		cmb.setSelectedIndex(1);
		Preferences.set("Cmb", cmb);
		Preferences.save();
		Preferences.reset();
		// reset drops the in-memory values, so the gets below can only pass by reading the saved
		// file.
		assertNull(Preferences.get("Int"));
		Preferences.load();

		for (int n = 0; n < strs.length; n++)
			assertEquals(strs[n], Preferences.get("TEXT." + n));
		assertEquals(5, Preferences.get("int", 0));
		assertEquals(2.5, Preferences.get("Dbl", 0.0));
		assertTrue(Preferences.get("Bool", false));
		assertEquals(date, Preferences.get("Date", (Date) null));
		Font font = Preferences.get("Font", (Font) null);
		assertEquals(Font.BOLD, font.getStyle());
		assertEquals(14, font.getSize());
		assertEquals(new Color(1, 2, 3, 4), Preferences.get("Color", Color.white));
		// combos hold items that are not Strings
		JComboBox cmb2 = new JComboBox(new Integer[] { 7, 8 });
		Preferences.get("Cmb", cmb2);
		assertEquals(1, cmb2.getSelectedIndex());
		LabeledComboBox lcb = new LabeledComboBox("Cmb");
		lcb.getCMB().addItem(7);
		lcb.getCMB().addItem(8);
		Preferences.get("Cmb", lcb);
		assertEquals(8, lcb.getValue());
		}

	@Test
	@Timeout(120)
	void dialogEditIsWhatGetReturns() throws Exception
		{
		Preferences.set("h12.Key", "v");
		JLabel label = new JLabel("x");
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			frame.add(label);
			frame.pack();
			frame.setVisible(true);
		});
		SwingUtilities.invokeLater(() -> PreferencesDialog.activate(label));
		PreferencesDialog dlg = UtilSpellCheckTest.showing(PreferencesDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// Finds the key's row in the dialog table and edits its value column. Pressing OK must
			// then store that value where Preferences.get reads it.
			for (int nRow = 0; nRow < dlg.table.getRowCount(); nRow++)
				if ("h12.Key".equals(dlg.table.getValueAt(nRow, 0)))
					dlg.table.setValueAt("w", nRow, 1);
			dlg.cmdOK.doClick();
		});
		UtilSpellCheckTest.until(() -> !dlg.isShowing());
		assertEquals("w", Preferences.get("H12.KEY"));
		}

	@Test
	void unselectedRadioButtonStaysUnselected()
		{
		PreferencesXML px = new PreferencesXML();
		px.set("R", new JRadioButton());
		JRadioButton rb = new JRadioButton();
		// Even with true passed as the third argument, the stored unselected state must be kept,
		// both by PreferencesXML and by Preferences.
		px.get("R", rb, true);
		assertFalse(rb.isSelected());
		Preferences.set("R", new JRadioButton());
		rb = new JRadioButton();
		Preferences.get("R", rb, true);
		assertFalse(rb.isSelected());
		}

	@Test
	void xmlRoundTrip()
		{
		String str = "A\u00f9\u00ff\u20ac\u0153 <&> \"q\"\nZ";
		PreferencesXML px = new PreferencesXML();
		px.set("Test", str);
		px.set("N", 12);
		px.set("B", true);
		PreferencesXML pxCopy = new PreferencesXML(px.getXML());
		assertEquals(str, pxCopy.get("Test"));
		assertEquals(12, pxCopy.get("N", 0));
		assertTrue(pxCopy.get("B", false));
		}
	}
