/*
 * Divides v[0] by v[1], rounding the quotient half-up to four decimal places.
 */
package ixraren.parser;

class Divide implements Instruction
	{

	public String toString() { return "Divide";}

	public Value execute(Value v[])
		{
		return new Value_BD(
		    v[0].getBD().divide(
		      v[1].getBD(),4,java.math.RoundingMode.HALF_UP));
		}

	}
