/*
 * Builds a table of dates on the PostgreSQL server, then checks that the conditions from
 * TimeframeCombo.conditionDBValue select the expected rows, and that a day chosen in
 * TimeframeComboPickDay comes back from getValue as an ISO date. query wraps a condition in a
 * count(*) and min(d) select and leaves the cursor on its single row. The table is dropped and
 * rebuilt first, so rows left by an earlier run do not count.
 */
package ixraren.swing;

import static ixraren.swing.SwingFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * TimeframeCombo's values as SQL conditions, counted on the PostgreSQL server the IXRAREN_DB_*
 * variables name. The table holds one row a day from 20 days back to 20 days ahead.
 */
@Timeout(60)
class SwingTimeframeTest
	{
	@AfterEach
	void close() throws Exception
		{
		closeAll();
		}

	static ResultSet query(Connection c, String strCondition) throws Exception
		{
		// An aggregate without group by always gives exactly one row, so one next() reaches it.
		ResultSet rs = c.createStatement().executeQuery("select count(*), min(d) from swt_timeframe where " + strCondition);
		rs.next();
		return rs;
		}

	@Test
	void conditionsCountRows() throws Exception
		{
		String strUrl = "jdbc:postgresql://" + System.getenv("IXRAREN_DB_HOST") + ":" + System.getenv("IXRAREN_DB_PORT") + "/" + System.getenv("IXRAREN_DB_NAME");
		try (Connection c = DriverManager.getConnection(strUrl, System.getenv("IXRAREN_DB_USER"), System.getenv("IXRAREN_DB_PASSWORD")))
			{
			c.createStatement().execute("drop table if exists swt_timeframe");
			c.createStatement().execute("create table swt_timeframe (d date)");
			LocalDate today = LocalDate.now();
			PreparedStatement ps = c.prepareStatement("insert into swt_timeframe values (?)");
			int nThisMonth = 0;
			for (int n = -20; n <= 20; n++)
				{
				ps.setDate(1, java.sql.Date.valueOf(today.plusDays(n)));
				ps.executeUpdate();
				// Counts the 41 days that fall in today's month; on the 5th of a month, days −4 to
				// 20 qualify if the month has at least 25 days, giving 25.
				if (today.plusDays(n).getMonth() == today.getMonth()) nThisMonth++;
				}

			TimeframeCombo tc = edt(() -> new TimeframeCombo());
			frame(tc);
			run(() -> tc.setValue("This Month"));
			assertEquals(nThisMonth, query(c, TimeframeCombo.conditionDBValue(c, "d", "=", tc.getValue())).getInt(1));

			// Choosing Pick Day opens the modal picker, so the choice is queued.
			later(() -> tc.getCMB().setSelectedItem("Pick Day"));
			TimeframeComboPickDay pd = window(TimeframeComboPickDay.class);
			LocalDate day = today.minusDays(3);
			run(() -> pd.date.setCalendar(GregorianCalendar.from(day.atStartOfDay(ZoneId.systemDefault()))));
			press(pd, "Ok");
			waitFor(() -> day.toString().equals(tc.getValue()), "picked day");
			// A single day within the 41 rows matches exactly one row.
			assertEquals(1, query(c, TimeframeCombo.conditionDBValue(c, "d", "=", tc.getValue())).getInt(1));

			Locale locale = Locale.getDefault();
			// In the UK locale, weeks start on Monday, so Last Week should be seven rows starting
			// on a Monday; 20 days back always covers it.
			Locale.setDefault(Locale.UK);
			try
				{
				ResultSet rs = query(c, TimeframeCombo.conditionDBValue(c, "d", "=", "Last Week"));
				assertEquals(7, rs.getInt(1));
				assertEquals(DayOfWeek.MONDAY, rs.getDate(2).toLocalDate().getDayOfWeek());
				// Today falls in This Week, so compare gives 0.
				assertEquals(0, TimeframeCombo.compare(new java.util.Date(), "This Week"));
				}
			finally
				{
				Locale.setDefault(locale);
				}
			c.createStatement().execute("drop table swt_timeframe");
			}
		}

	@Test
	void pickItemFirstInList() throws Exception
		{
		TimeframeCombo tc = edt(() -> new TimeframeCombo());
		frame(tc);
		// without This and Last the list starts with Pick Day; only the user's choice opens the picker
		later(() -> { tc.setThis(false); tc.setLast(false); tc.getCMB().setSelectedItem("Pick Day"); });
		TimeframeComboPickDay pd = window(TimeframeComboPickDay.class);
		LocalDate day = LocalDate.now().minusDays(3);
		run(() -> pd.date.setCalendar(GregorianCalendar.from(day.atStartOfDay(ZoneId.systemDefault()))));
		press(pd, "Ok");
		waitFor(() -> day.toString().equals(tc.getValue()), "picked day");
		// Pick Day stays the first item in the list.
		assertEquals("Pick Day", edt(() -> tc.getCMB().getItemAt(0)));
		}
	}
