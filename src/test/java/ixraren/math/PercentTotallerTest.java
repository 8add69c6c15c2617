/*
 * Checks that PercentTotaller gives a part as a percentage of a total, rounded to two decimals. It
 * also checks that adding another totaller sums both parts and both totals, and that an empty
 * totaller or a zero total are handled without an error.
 */
package ixraren.math;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class PercentTotallerTest
	{
	@Test
	void runningPercent()
		{
		PercentTotaller pt = new PercentTotaller(BigDecimal.ONE, new BigDecimal(3));
		assertEquals(new BigDecimal("33.33"), pt.getPercent());
		assertTrue(pt.format().startsWith("33.33"), pt.format());
		pt.add(new PercentTotaller(BigDecimal.ONE, BigDecimal.ONE));
		// After the add the sums are 2 of 4, so the result is 50.00, not the 66.67 that averaging
		// 33.33 and 100 would give.
		assertEquals(new BigDecimal("50.00"), pt.getPercent());
		// With no part or total, getPercent returns null rather than a number.
		assertNull(new PercentTotaller().getPercent());
		}

	@Test
	void zeroTotalGivesZero()
		{
		PercentTotaller pt = new PercentTotaller(new BigDecimal(5), BigDecimal.ZERO);
		// A zero total gives 0.00 instead of throwing on the division, and format shows it as "0%"
		// with no decimals.
		assertEquals(new BigDecimal("0.00"), pt.getPercent());
		assertEquals("0%", pt.format());
		}
	}
