/*
 * Error the parser raises when a token does not fit the expected grammar.
 */
package ixraren.parser;

public class SyntaxError
	extends InstructionError
	{
	public SyntaxError(String str)
		{
		super(str);
		}
	}
