/*
 * Checks SimpleMathEvaluator: variables set before evaluate are substituted by name, operators are
 * applied one after another from the left, a leading minus negates, and division keeps four
 * decimal places.
 */
package ixraren.math;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class SimpleMathEvaluatorTest
	{
	@Test
	void evaluatesLeftToRightWithVariables()
		{
		SimpleMathEvaluator sme = new SimpleMathEvaluator();
		sme.setVariable("x", new BigDecimal(5));
		assertEquals(new BigDecimal(10), sme.evaluate("x*2"));
		// There is no precedence: 2+3 gives 5 and 5*4 gives 20, where precedence would give 14.
		assertEquals(new BigDecimal(20), sme.evaluate("2+3*4"));
		assertEquals(new BigDecimal(-5), sme.evaluate("-x"));
		// A minus straight after another operator is rejected with ArithmeticException, although a
		// minus at the start is allowed.
		assertThrows(ArithmeticException.class, () -> sme.evaluate("2+-3"));
		}

	@Test
	void divideKeepsFourDecimals()
		{
		SimpleMathEvaluator sme = new SimpleMathEvaluator();
		// BigDecimal.equals also compares scale, so the quotient must carry exactly four decimals:
		// 3.5000, not 3.5.
		assertEquals(new BigDecimal("3.5000"), sme.evaluate("7/2"));
		assertEquals(new BigDecimal("0.3333"), sme.evaluate("1/3"));
		}
	}
