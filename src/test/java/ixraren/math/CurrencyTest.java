/*
 * Tests Currency, which holds an amount per currency code and uses USD for a bare amount. It
 * covers ISO and symbol formatting, parsing either form back, adding and subtracting per code, a
 * percentage of each held amount, ignoring null, and the static parsers.
 */
package ixraren.math;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class CurrencyTest
	{
	static BigDecimal bd(String str) { return new BigDecimal(str); }

	@Test
	void formatParseAndArithmetic()
		{
		Currency c = new Currency(bd("5"));
		c.add("CAD", bd("9.45"));
		c.add("EUR", bd("1000.5"));
		String strISO = c.formatISO();
		// Each amount prints with two decimals and thousands separators, and amounts are joined by
		// "; ".
		assertEquals("5.00 USD; 9.45 CAD; 1,000.50 EUR", strISO);
		assertEquals(strISO, new Currency(strISO).formatISO());
		assertEquals("$5.00 USD; $9.45 CAD; \u20ac1,000.50 EUR", c.formatSymbol());
		// The symbol form still names each code, so it parses back to the same ISO text.
		assertEquals(strISO, new Currency(c.formatSymbol()).formatISO());

		c.subtract(new Currency("CAD", bd("0.45")));
		c.add(new Currency(bd("1")));
		assertEquals("6.00 USD; 9.00 CAD; 1,000.50 EUR", c.formatISO());
		// Half of each amount: 6 → 3.00, 9 → 4.50 and 1000.50 → 500.25.
		assertEquals("3.00 USD; 4.50 CAD; 500.25 EUR", c.getPercentOf(0.5).formatISO());
		assertEquals(bd("1000.67"), Currency.CurrencyParse("$1,000.67 USD"));
		}

	@Test
	void parseKeepsExactAmounts()
		{
		assertEquals(bd("1000.67"), new Currency("1,000.67 USD").getValue());
		assertEquals(0, bd("9.45").compareTo(new Currency("5.00 USD; 9.45 CAD").get("CAD")));
		assertEquals(0, bd("17.52").compareTo(Currency.parseString("\u20ac17.52")));
		assertEquals(0, bd("9.45").compareTo(Currency.CurrencyParse("9.45 CAD")));
		}

	@Test
	void blankPayloadAndNullAmounts()
		{
		assertEquals(0, BigDecimal.ZERO.compareTo(new Currency("").getValue()));
		// A null CAD amount is left out of the text, so only the USD amount set afterwards
		// appears.
		Currency c = new Currency("CAD", null);
		c.set("USD", bd("2"));
		assertEquals("2.00 USD", c.formatISO());
		}

	@Test
	void percentOfKeepsOnlyHeldCodesAndNullIsIgnored()
		{
		Currency c = new Currency("CAD", bd("10"));
		// 10 CAD at 0.5 gives 5.00 CAD. No USD entry appears even though USD is the default code.
		assertEquals("5.00 CAD", c.getPercentOf(0.5).formatISO());
		c.subtract(null);
		c.add(null);
		assertEquals("10.00 CAD", c.formatISO());
		}
	}
