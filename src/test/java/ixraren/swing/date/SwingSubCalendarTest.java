/*
 * Checks the month grid of Calendar and SelectMonth_model: which date sits in each row and column,
 * how a mouse click selects a day, how a day cell shows its number and the component from the day
 * listener, and how a change of month or year keeps the day inside the new month. Mouse events are
 * built and dispatched straight to the table on the event thread, without Robot. Windows are
 * disposed once, after all tests.
 */
package ixraren.swing.date;

import static ixraren.swing.jtable.SwingSubFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The month picker: a real Calendar panel in a frame, days picked with the mouse.
 */
@Timeout(value = 60, unit = TimeUnit.SECONDS)
public class SwingSubCalendarTest
{
	@AfterAll
	static void close() throws Exception
	{
		for (java.awt.Window w : java.awt.Window.getWindows())
			edt(() -> { w.dispose(); return null; });
	}

	static Date date(int nYear, int nMonth, int nDay)
	{
		// nMonth counts from 1, while GregorianCalendar counts months from 0, so date(2026, 12, 1)
		// is 1 December.
		return new GregorianCalendar(nYear, nMonth - 1, nDay).getTime();
	}

	static void click(JTable t, int nRow, int nCol) throws Exception
	{
		edt(() -> {
			Rectangle r = t.getCellRect(nRow, nCol, false);
			// The click goes to the middle of the cell.
			Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
			for (int nId : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
				t.dispatchEvent(new MouseEvent(t, nId, System.currentTimeMillis(), nId == MouseEvent.MOUSE_CLICKED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
					p.x, p.y, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	@Test
	void monthPicker() throws Exception
	{
		Calendar c = (Calendar)edt(() -> new Calendar());
		show(c);
		int[] anChanges = new int[1];
		edt(() -> {
			c.set(date(2026, 12, 1));
			c.addChangeListener(e -> anChanges[0]++);
			c.setDayListener(cal -> cal.get(java.util.Calendar.DAY_OF_MONTH) == 25 ? new JLabel("party") : null);
			return null;
		});
		// December 2026 starts on a Tuesday; the 31st is a Thursday in the fifth row
		assertEquals(date(2026, 12, 1), c.getDate(0, 2));
		// Rows begin on Sundays 6, 13, 20 and 27, so row 4, column 4 is Thursday the 31st.
		click(c.table.table, 4, 4);
		assertEquals(date(2026, 12, 31), c.getSelectedDate());
		// One click fires exactly one change.
		assertEquals(1, anChanges[0]);
		// Row 3 begins on Sunday the 20th, so column 5 is Friday the 25th.
		SelectMonth_day day = (SelectMonth_day)edt(() -> c.table.table.prepareRenderer(c.table.table.getCellRenderer(3, 5), 3, 5));
		assertEquals("25", day.lbl.getText());
		// the day number fits inside the label's border, so it is drawn and not cut to "..."
		java.awt.FontMetrics fm = day.lbl.getFontMetrics(day.lbl.getFont());
		java.awt.Insets insets = day.lbl.getInsets();
		assertTrue(day.lbl.getWidth() - insets.left - insets.right >= fm.stringWidth("25"));
		assertTrue(day.lbl.getHeight() - insets.top - insets.bottom >= fm.getHeight());
		// The day listener returned "party" for the 25th only.
		assertEquals("party", ((JLabel)day.cmp).getText());
		assertFalse(day.lbl.bX);
		edt(() -> { c.set(date(2000, 1, 31)); return null; });
		// 1 January 2000 is a Saturday, so row 0, column 6 holds it.
		day = (SelectMonth_day)edt(() -> c.table.table.prepareRenderer(c.table.table.getCellRenderer(0, 6), 0, 6));
		assertTrue(day.lbl.bX);
		// a new month keeps the day inside it: January 31 becomes February 29, 2000
		edt(() -> { c.lblMonth.setMonth(2); return null; });
		// 31 January becomes 29 February because 2000 is a leap year; 1 February 2000, a Tuesday,
		// goes to column 2.
		assertEquals(date(2000, 2, 29), c.getAnchorDate());
		assertEquals(date(2000, 2, 1), c.getDate(0, 2));
		edt(() -> { c.lblYear.setYear(2001); return null; });
		// 2001 is no leap year, so the day drops to 28.
		assertEquals(date(2001, 2, 28), c.getAnchorDate());
	}

	@Test
	void mondayFirstLocale() throws Exception
	{
		Locale locale = Locale.getDefault();
		try
		{
			Locale.setDefault(Locale.GERMANY);
			SelectMonth_model model = new SelectMonth_model();
			// Month 7 counts from 0, so this is 15 August 2026.
			model.set(new GregorianCalendar(2026, 7, 15));
			// August 1, 2026 is a Saturday: still column 6 of the first row, Sunday the 2nd opens row 2
			assertEquals(date(2026, 8, 1), model.getDate(0, 6));
			assertEquals(date(2026, 8, 2), model.getDate(1, 0));
			assertEquals(date(2026, 8, 3), model.getDate(1, 1));
			// Even in a German locale, column 0 is Sunday and is named "Sun".
			assertEquals("Sun", model.getColumnName(0));
		}
		finally
		{
			Locale.setDefault(locale);
		}
	}
}
