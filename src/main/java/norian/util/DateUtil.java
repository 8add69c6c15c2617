/*
 * Converts between dates and text and compares dates by calendar day. parseDate tries each pattern
 * from getPatterns in turn, strictly and against the whole text. It pulls any year below 100 into
 * a 100-year window through windowYear, which fixDate also uses to move stray years. The day
 * counts go through local dates in the system time zone.
 */
package norian.util;

import ixraren.util.XML;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class DateUtil {
	/**
	 * parseDate(String) places two-digit years from 79 years back to 20 ahead, as SimpleDateFormat
	 * does.
	 */
	static final int DEFAULT_YEAR_WINDOW = 20;

	/**
	 * Fixed forms first; MM/dd/yyyy comes before yyyy/MM/dd so "1/2/26" is not year 1.
	 */
	static final String[] PATTERNS = { "MM/dd/yyyy", "MM/dd/yyyy hh:mm a", "MM/dd/yyyy HH:mm:ss",
		"yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd" };

	public static Date parseDate(String str) {
		return parseDate(str, DEFAULT_YEAR_WINDOW);
	}

	/**
	 * The whole text must match one of PATTERNS or the locale forms print/Styles writes (DFormat,
	 * DTFormat, SDateTimeFormat). A two-digit year lands in the 100 years that end nYearWindow years
	 * after this one: with 15 in 2026, "1/2/40" is 2040 and "1/2/45" is 1945. Null when nothing
	 * matches.
	 */
	public static Date parseDate(String str, int nYearWindow) {
		if (str == null) return null;
		str = str.trim();

		int nFirstYear = Calendar.getInstance().get(Calendar.YEAR) + nYearWindow - 99;
		Date dateStart = new GregorianCalendar(nFirstYear, Calendar.JANUARY, 1).getTime();
		for (String strPattern : getPatterns()) {
			SimpleDateFormat sdf = new SimpleDateFormat(strPattern);
			// Strict parsing rejects impossible dates such as month 13 instead of rolling them
			// over.
			sdf.setLenient(false);
			// This sets the century for yy patterns, such as the locale's SHORT form.
			sdf.set2DigitYearStart(dateStart);
			ParsePosition pp = new ParsePosition(0);
			Date date = sdf.parse(str, pp);
			// The index check makes a pattern fail when it matches only a prefix, as a date-only
			// pattern would on a text with a time after it.
			if (date != null && pp.getIndex() == str.length()) {
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				int nYear = cal.get(Calendar.YEAR);
				// yyyy reads "26" literally as the year 26
				if (nYear < 100) {
					cal.set(Calendar.YEAR, windowYear(nYear, nFirstYear));
					date = cal.getTime();
				}
				return date;
			}
		}
		return null;
	}

	static Vector<String> getPatterns() {
		Vector<String> v = new Vector<String>();
		for (String str : PATTERNS)
			v.add(str);
		// The default locale's medium date and time patterns are added on every call, then its
		// SHORT date pattern; a locale whose formats are not SimpleDateFormat adds none.
		DateFormat df = DateFormat.getDateInstance();
		DateFormat tf = DateFormat.getTimeInstance();
		if (df instanceof SimpleDateFormat && tf instanceof SimpleDateFormat) {
			String strDate = ((SimpleDateFormat)df).toPattern();
			v.add(strDate);
			v.add(strDate + " " + ((SimpleDateFormat)tf).toPattern());
			v.add(strDate + " hh:mm a");
		}
		df = DateFormat.getDateInstance(DateFormat.SHORT);
		if (df instanceof SimpleDateFormat)
			v.add(((SimpleDateFormat)df).toPattern());
		return v;
	}

	/**
	 * The year from nFirstYear to nFirstYear+99 whose last two digits are nYear's.
	 */
	static int windowYear(int nYear, int nFirstYear) {
		// For windowYear(26, 1947), (26 - 1947) % 100 is -21, and adding 100 gives 79, so 1947 +
		// 79 = 2026. The second % 100 keeps an exact multiple at 0, so 47 gives 1947.
		return nFirstYear + (((nYear - nFirstYear) % 100) + 100) % 100;
	}

	/**
	 * True when the two dates are at most nDays calendar days apart, either way round.
	 */
	public static boolean withinDays(int nDays, Date date1, Date date2) {
		return Math.abs(daysBetweenDates(date1, date2)) <= nDays;
	}

	/**
	 * Calendar days from date2 to date1: negative when date1 is the earlier day, 0 on the same day
	 * whatever the times.
	 */
	public static long daysBetweenDates(Date date1, Date date2) {
		// Only the day in the local zone counts: 23:59 and 00:01 of the next day are 1 apart, and
		// a date1 one day before date2 gives -1.
		return ChronoUnit.DAYS.between(getLocalDate(date2), getLocalDate(date1));
	}

	static LocalDate getLocalDate(Date date) {
		// java.sql.Date.toInstant throws, so go through the milliseconds
		return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/**
	 * A year more than nMaxYearDelta from this one keeps its last two digits and moves to the
	 * nearest century, so the year 26 becomes 2026. The result is a copy of the same class; other
	 * dates and null come back as given.
	 */
	public static Date fixDate(Date date, int nMaxYearDelta) {
		if (date == null) return null;

		Calendar cal = Calendar.getInstance();
		int nNow = cal.get(Calendar.YEAR);
		cal.setTime(date);
		int nYear = cal.get(Calendar.YEAR);
		// Years within the delta come back as the same object, not a copy.
		if (Math.abs(nYear - nNow) <= nMaxYearDelta) return date;

		// The window runs from 49 years back to 50 ahead: with nNow - 49 as 1977, the year 1895
		// keeps 95 and becomes 1995.
		cal.set(Calendar.YEAR, windowYear(nYear % 100, nNow - 49));
		Date dateFixed = (Date)date.clone();
		dateFixed.setTime(cal.getTimeInMillis());
		return dateFixed;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" as ixraren.util.XML writes it; null gives null.
	 */
	public static String getDatabaseStandard(Date date) {
		if (date == null) return null;
		return XML.formatDate(date);
	}

	/**
	 * Reads getDatabaseStandard's form (or a date alone); null or unreadable text gives null.
	 */
	public static Date parseToDatabaseStandard(String str) {
		return XML.parseDate(str);
	}
}
