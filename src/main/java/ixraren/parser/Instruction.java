/*
 * One executable operation, applied to its already evaluated operand values.
 */
package ixraren.parser;

public interface Instruction
	{
	Value execute(Value v[])
		throws InstructionError;
	}
