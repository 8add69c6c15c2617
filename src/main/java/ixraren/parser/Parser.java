/*
 * Turns source text into statement frames, given a pool, factory and instruction set.
 */
package ixraren.parser;

public interface Parser
	{
	void set(VariablePool pool);
	void set(InstructionFactory fact);
	void set(InstructionSet iset);
	void parse(String str)
		throws InstructionError;
	}
