/*
 * Error the basic factory raises for an instruction name it does not know.
 */
package ixraren.parser;

public class SymantecError
	extends InstructionError
	{
	public SymantecError(String str)
		{
		super(str);
		}
	}
