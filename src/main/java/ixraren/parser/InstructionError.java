/*
 * Checked exception carrying a message, base of the parser and instruction errors.
 */
package ixraren.parser;

public class InstructionError 
	extends Exception
	{
	public InstructionError(String str)
		{
		super(str);
		}
	}
