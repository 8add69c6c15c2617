/*
 * Rounds its single operand away from zero to a whole number, so 2.01 becomes 3 and -2.01 becomes
 * -3.
 */
package ixraren.parser;

import java.math.BigDecimal;

class RoundUp implements Instruction
	{

	public String toString() { return "RoundUp";}

	public Value execute(Value v[])
		{
		return new Value_BD(
		    v[0].getBD().setScale(0,BigDecimal.ROUND_UP));
		}

	}
