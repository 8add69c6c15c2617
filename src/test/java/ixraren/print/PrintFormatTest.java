/*
 * Checks that the shared Styles instance formats and parses percentages, currency, dates, numbers
 * and times, and that JTableEditors shows a value the same way the named table editor class does.
 */
package ixraren.print;

import static org.junit.jupiter.api.Assertions.*;

import ixraren.swing.jtable.CurrencyEditor;
import ixraren.swing.jtable.CurrencyMultiplierEditor;
import ixraren.swing.jtable.DateEditor;
import ixraren.swing.jtable.IntegerEditor;
import ixraren.swing.jtable.PercentEditor;
import ixraren.swing.jtable.TextEditor;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class PrintFormatTest
	{
	@Test
	void formatsAndParsesValues()
		{
		Styles styles = Styles.getInstance();
		// Calendar months count from zero, so month 2 here is the same day that the
		// slash-separated string parsed by SDParse below stands for.
		Date date = new GregorianCalendar(2024, 2, 5).getTime();
		// P2Format takes a fraction (0.1234 becomes 12.34%), while P4Format100 takes a value that
		// is already in percent.
		assertEquals("12.34%", styles.P2Format(0.1234));
		assertEquals("12.3456%", styles.P4Format100(new BigDecimal("12.3456")));
		// With the flag set, a null amount is formatted as zero; with the flag cleared, CFormat
		// gives an empty string.
		assertEquals(styles.CFormatND(BigDecimal.ZERO), styles.CFormatND(null, true));
		assertEquals("", styles.CFormat(null, false));
		assertEquals(date, styles.DParse(styles.DFormat(date)));
		assertEquals(date, styles.SDParse("2024/03/05"));
		assertEquals("1,234.5", styles.NFormat(new BigDecimal("1234.5")));
		// An afternoon hour of 15 is shown on a 12-hour clock with PM.
		assertEquals("03:04 PM", styles.STimeFormat(new GregorianCalendar(2024, 2, 5, 15, 4).getTime()));
		}

	@Test
	void showsCellsAsTheirEditorsDo()
		{
		Styles styles = Styles.getInstance();
		assertEquals("12.5%", JTableEditors.getEditorRepresentation(PercentEditor.class, new BigDecimal("12.5")));
		// CurrencyEditor shows a zero amount as blank, and any other amount as CFormat does.
		assertEquals("", JTableEditors.getEditorRepresentation(CurrencyEditor.class, new BigDecimal("0.00")));
		assertEquals(styles.CFormat(new BigDecimal("5")), JTableEditors.getEditorRepresentation(CurrencyEditor.class, new BigDecimal("5")));
		assertEquals("1,000", JTableEditors.getEditorRepresentation(IntegerEditor.class, new BigDecimal("1000")));
		Date date = new Date();
		assertEquals(styles.DFormat(date), JTableEditors.getEditorRepresentation(DateEditor.class, date));
		assertEquals("x", JTableEditors.getEditorRepresentation(TextEditor.class, "x"));
		assertEquals("", JTableEditors.getEditorRepresentation(TextEditor.class, null));
		// CurrencyMultiplierEditor counts as a currency editor for isCurrency.
		assertTrue(JTableEditors.isCurrency(CurrencyMultiplierEditor.class));
		}
	}
