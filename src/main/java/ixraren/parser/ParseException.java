/*
 * Parse failure type: an InstructionError subclass carrying only a message.
 */
package ixraren.parser;

public class ParseException
	extends InstructionError
	{
	public ParseException(String str)
		{
		super(str);
		}
	}
