package ixraren.parser;

class Subtract implements Instruction
	{

	public String toString() { return "Subtract";}

	/**
	 * Computes v[0] minus v[1]. The parser nests chains to the left, so "a-b-c" arrives as
	 * (a-b)-c.
	 */
	public Value execute(Value v[])
		{
		return new Value_BD(
		    v[0].getBD().subtract(
		      v[1].getBD()));
		}

	}
