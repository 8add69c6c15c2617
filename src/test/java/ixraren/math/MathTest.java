/*
 * Tests Math.round5, which rounds to a multiple of 0.5. With true it goes to the nearest half, as
 * in 2.2 → 2.0 and 2.3 → 2.5. With false it goes up to the next half, as in 2.1 → 2.5. The double
 * and BigDecimal forms must agree, negatives included.
 */
package ixraren.math;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class MathTest
	{
	@Test
	void roundsToHalves()
		{
		assertEquals(2.5, Math.round5(2.1, false));
		assertEquals(3.0, Math.round5(2.6, false));
		assertEquals(2.0, Math.round5(2.2, true));
		assertEquals(3.0, Math.round5(2.8, true));
		assertEquals(new BigDecimal("2.500"), Math.round5(new BigDecimal("2.3"), true));
		}

	@Test
	void bigDecimalNegativesMatchDouble()
		{
		assertEquals(-1.5, Math.round5(-1.3, true));
		// The BigDecimal result has scale 3, so -1.500 is expected. With false, -1.7 goes toward
		// positive, to -1.5, and with true -0.8 goes to the nearest half, -1.0.
		assertEquals(new BigDecimal("-1.500"), Math.round5(new BigDecimal("-1.3"), true));
		assertEquals(new BigDecimal("-1.500"), Math.round5(new BigDecimal("-1.7"), false));
		assertEquals(new BigDecimal("-1.000"), Math.round5(new BigDecimal("-0.8"), true));
		}
	}
