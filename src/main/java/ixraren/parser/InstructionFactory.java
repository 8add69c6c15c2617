/*
 * Maps an operator or function name to an Instruction, failing for others.
 */
package ixraren.parser;

public interface InstructionFactory
	{
	Instruction getInstruction(String strLabel)
			throws InstructionError;
	}
