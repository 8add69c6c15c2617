/*
 * Runs scripts of assignments through InstructionSet against a BasicVariablePool and reads the
 * results back through the pool's getters. The order of calls is fixed: give the set its pool,
 * pass the code to setCode (which parses it and throws SyntaxError), then call execute. The tests
 * cover left-to-right chains with precedence, nested function calls from a custom
 * InstructionFactory, four-decimal division and malformed statements.
 */
package ixraren.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class InstructionSetTest
	{
	/**
	 * Swaps System.out for an in-memory stream while r runs, so that printed output can be
	 * searched. The finally block puts the old stream back even if r throws.
	 */
	static String capture(Runnable r)
		{
		PrintStream ps = System.out;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bos, true));
		try { r.run(); } finally { System.setOut(ps); }
		return bos.toString();
		}

	/**
	 * Wraps the expression in an assignment to X, runs it in a fresh pool and returns X's value; a
	 * null argument is enough for the getter here.
	 */
	static BigDecimal eval(String strExpr) throws InstructionError
		{
		BasicVariablePool pool = new BasicVariablePool();
		InstructionSet set = new InstructionSet();
		set.set(pool);
		set.setCode("X = " + strExpr + ";");
		set.execute();
		return pool.getGETTER("X").execute(null).getBD();
		}

	@Test
	void readmeExampleAndDemo() throws Exception
		{
		BasicVariablePool pool = new BasicVariablePool();
		InstructionSet set = new InstructionSet();
		set.set(pool);
		set.setCode("Net = 100*.4; Price = RoundUp(Net/0.42);");
		set.execute();
		// dump prints the variables with upper-cased names. 100*.4 is 40.0, and 40.0/0.42 is about
		// 95.24, which RoundUp raises to 96.
		String str = capture(pool::dump);
		assertTrue(str.contains("NET ==> 40.0"), str);
		assertTrue(str.contains("PRICE ==> 96"), str);

		// Runs the package's own Test main program and checks four of the totals it prints.
		str = capture(() -> ixraren.parser.Test.main(new String[0]));
		for (String s : new String[] {"ABSORBED ==> 201.8012400", "TRADEPRICE ==> 481",
		    "CONTRACTOR ==> 408.85", "DISTRIBUTOR ==> 360.75"})
			assertTrue(str.contains(s), str);
		}

	@Test
	void chainsAreLeftAssociativeWithPrecedence() throws Exception
		{
		// Chains are left-associative: (10-4)-3 is 3, not 9, and (100/8)/2 is 6.25. compareTo
		// ignores scale, so 6.2500 still matches.
		assertEquals(0, eval("10-4-3").compareTo(new BigDecimal(3)));
		assertEquals(0, eval("100/8/2").compareTo(new BigDecimal("6.25")));
		assertEquals(0, eval("2*3+4").compareTo(new BigDecimal(10)));
		// Precedence applies: 3*4 is 12 and 6/2 is 3, so 2+12-3 is 11.
		assertEquals(0, eval("2+3*4-6/2").compareTo(new BigDecimal(11)));
		// RoundUp(1.2) is 2, and 2*3*2 is 12, so the result is 13; a function result takes part in
		// a chain like any number.
		assertEquals(0, eval("1+RoundUp(1.2)*3*2").compareTo(new BigDecimal(13)));
		}

	@Test
	void functionArgumentsMayBeCallsOrChains() throws Exception
		{
		BasicVariablePool pool = new BasicVariablePool();
		InstructionSet set = new InstructionSet();
		set.set(pool);
		// Max and Min of two values, beside the built-in instructions
		set.set((InstructionFactory) str -> str.equalsIgnoreCase("Max") ? v -> new Value_BD(v[0].getBD().max(v[1].getBD()))
		    : str.equalsIgnoreCase("Min") ? v -> new Value_BD(v[0].getBD().min(v[1].getBD()))
		    : new BasicInstructionFactory().getInstruction(str));
		// A is Max(1,3) = 3, B is Min(3,4) = 3, and C is Max(5,2) = 5, since 2*3-4 is 2.
		set.setCode("A = Max(Min(1,2),3); B = Min(1+2,4); C = Max(Min(5,9),2*3-4);");
		set.execute();
		assertEquals(0, pool.getGETTER("A").execute(null).getBD().compareTo(new BigDecimal(3)));
		assertEquals(0, pool.getGETTER("B").execute(null).getBD().compareTo(new BigDecimal(3)));
		assertEquals(0, pool.getGETTER("C").execute(null).getBD().compareTo(new BigDecimal(5)));
		}

	@Test
	void divideKeepsFourDecimals() throws Exception
		{
		// equals is used instead of compareTo, so the division must give exactly scale four.
		assertEquals(new BigDecimal("3.5000"), eval("7/2"));
		assertEquals(new BigDecimal("0.3333"), eval("1/3"));
		}

	@Test
	void badStatementsThrowInsteadOfHanging()
		{
		// Each statement must make setCode throw SyntaxError. The preemptive five-second timeout
		// turns a parser that loops into a failure instead of a hung build.
		for (String str : new String[] {"X=-5;", "X=(2+3);", "X;", "X=RoundUp();"})
			assertTimeoutPreemptively(Duration.ofSeconds(5),
			    () -> assertThrows(SyntaxError.class, () -> new InstructionSet().setCode(str), str));
		}
	}
