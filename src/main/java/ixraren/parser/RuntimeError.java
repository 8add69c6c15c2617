/*
 * Error raised during execution, such as reading an undefined variable.
 */
package ixraren.parser;

public class RuntimeError
	extends InstructionError
	{
	public RuntimeError(String str)
		{
		super(str);
		}
	}
