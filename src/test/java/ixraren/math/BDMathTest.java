/*
 * Tests the BDMath helpers and Intenger.parse. It covers money text with parentheses, a currency
 * sign, thousands separators, a trailing word or a trailing minus, null treated as zero in add and
 * subtract, division by zero giving null, rounding to a given scale, and Constants.bdP100.
 */
package ixraren.math;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class BDMathTest
	{
	static BigDecimal bd(String str) { return new BigDecimal(str); }

	@Test
	void nullSafeMathAndMoneyText()
		{
		assertEquals(bd("-1234.50"), BDMath.convert("($1,234.50)"));
		assertEquals(bd("5"), BDMath.convert("5 USD"));
		assertNull(BDMath.convert("abc"));
		assertEquals(bd("-5"), BDMath.subtract(null, bd("5")));
		assertEquals(bd("5"), BDMath.add(null, bd("5")));
		// 1.25 × 1.1 = 1.375, which rounds to 1.38 at scale 2.
		assertEquals(bd("1.38"), BDMath.multiply(bd("1.25"), bd("1.1"), 2));
		assertNull(BDMath.divide(bd("1"), bd("0"), 2));
		assertTrue(BDMath.isZero(bd("0.00")) && BDMath.lessThan(null, bd("1")));
		assertEquals(bd("5"), BDMath.min(null, bd("5"), bd("7")));
		assertEquals(-1234, Intenger.parse("(1,234)"));
		assertEquals(-1, Intenger.parse("abc"));
		}

	@Test
	void divideRoundsOnce()
		{
		// 449/1000 = 0.449 must round straight to 0.4. Rounding to 0.45 first and then to one
		// place would give 0.5. Likewise 29/200 = 0.145 must give 0.1 and not reach 0.2 by way of
		// 0.15.
		assertEquals(bd("0.4"), BDMath.divide(bd("449"), bd("1000"), 1));
		assertEquals(bd("0.1"), BDMath.divide(bd("29"), bd("200"), 1));
		assertEquals(bd("0.33"), BDMath.divide(bd("1"), bd("3"), 2));
		}

	@Test
	void convertDefaultsBlankText()
		{
		assertEquals(bd("7"), BDMath.convert("", bd("7")));
		assertEquals(bd("7"), BDMath.convert(" ", bd("7")));
		assertEquals(bd("7"), BDMath.convert("x", bd("7")));
		assertEquals(bd("-2.5"), BDMath.convert("2.5-", bd("7")));
		}

	@Test
	void hundredthIsExact()
		{
		// equals also compares scale, so bdP100 must be exactly 0.01, and 1234 × 0.01 gives 12.34
		// at scale 2.
		assertEquals(bd("0.01"), Constants.bdP100);
		assertEquals(bd("12.34"), bd("1234").multiply(Constants.bdP100));
		}
	}
