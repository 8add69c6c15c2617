/*
 * Multiplies two numeric operands, returning the exact BigDecimal product as a value.
 */
package ixraren.parser;

class Multiply implements Instruction
	{

	public String toString() { return "Multiply";}

	public Value execute(Value v[])
		{
		return new Value_BD(
		    v[0].getBD().multiply(
		      v[1].getBD()));
		}

	}
