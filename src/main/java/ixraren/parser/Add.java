/*
 * Adds two numeric operands, v[0] plus v[1], returning the BigDecimal sum as a value.
 */
package ixraren.parser;

class Add implements Instruction
	{

	public String toString() { return "Add";}

	public Value execute(Value v[])
		{
		return new Value_BD(
		    v[0].getBD().add(
		      v[1].getBD()));
		}

	}
