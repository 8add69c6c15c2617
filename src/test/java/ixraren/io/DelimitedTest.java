/*
 * Tests Delimited on comma- and tab-separated text with a header row. It covers quoted fields with
 * doubled quotes, and header lookup that ignores case and takes an occurrence index for repeated
 * names. It also covers typed reads of numbers, money, percents and dates, blank and unparsable
 * fields, and a trailing empty field.
 */
package ixraren.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class DelimitedTest
	{
	@Test
	void readsCsvAndTabWithHeaders() throws Exception
		{
		// The first data row holds a quoted name with an inner comma and doubled quotes, a padded
		// number, a money amount in parentheses and a month/day/year date. The header has "Name"
		// and "name" twice.
		Delimited del = new Delimited(new StringReader("Name,Qty,Amount,Date,name\r\n"
			+ "\"Smith, \"\"Jr\"\"\", 12 ,\"($1,234.50)\",1/2/2026,Second\r\n"
			+ "Ann,x,,,\n"));
		assertTrue(del.readHeaders());
		assertEquals(5, del.countHeaders());
		assertEquals(5, del.readLine().length);
		assertEquals("Smith, \"Jr\"", del.get("name", 1));
		assertEquals("Second", del.get("Name", 2));
		// " 12 " reads as 12, and the lookup "QTY" finds the header "Qty".
		assertEquals(12, del.getInteger("QTY"));
		assertEquals(new BigDecimal("-1234.50"), del.getBigDecimal(2));
		assertEquals(new GregorianCalendar(2026, Calendar.JANUARY, 2).getTime(), del.getDate("Date"));
		assertEquals(5, del.readLine().length);
		// The unparsable "x" gives -1, and the empty date field gives null.
		assertEquals(-1, del.getInteger(1));
		assertTrue(del.isBlank("Amount"));
		assertNull(del.getDate(3));
		assertNull(del.readLine());

		// The fields are split on tabs here, so "1,5" stays one field and the quoted "x\ty" keeps
		// its tab.
		Delimited tab = new Delimited(new StringReader("A\tB\n1,5\t\"x\ty\"\n"));
		tab.readHeaders();
		tab.readLine();
		assertEquals("1,5", tab.get("A"));
		assertEquals("x\ty", tab.get(1));
		}

	@Test
	void percentByNameAndTrailingEmptyField() throws Exception
		{
		// The last row has no newline and ends in a comma, yet it still yields three fields, the
		// last of them "".
		Delimited del = new Delimited(new StringReader("P,Q,R\n45%,1,\n1,2,"));
		del.readHeaders();
		del.readLine();
		assertEquals(new BigDecimal("45"), del.getBigDecimal("P"));
		assertEquals(del.getBigDecimal(0), del.getBigDecimal("P"));
		assertEquals(3, del.readLine().length);
		assertEquals("", del.get("R"));
		assertNull(del.readLine());
		}
	}
