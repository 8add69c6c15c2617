package ixraren.parser;

public class BasicInstructionFactory implements InstructionFactory
	{
	/**
	* Instantiates and returns Instruction represented by strLabel
	* NOT Case sensitive.  
	* @exception SymantecError if strLabel not valid instruction.
	*/
	public Instruction getInstruction(String strLabel)
			throws InstructionError
		{
		// Upper-cased first so "roundup" and "RoundUp" both match; operator symbols are
		// unaffected. Any other label throws SymantecError at parse time.
		strLabel = strLabel.toUpperCase();

		if (strLabel.equals("+"))
			return new Add();

		else
		if (strLabel.equals("-"))
			return new Subtract();
		else
		if (strLabel.equals("*"))
			return new Multiply();
		else
		if (strLabel.equals("/"))
			return new Divide();
		else
		if (strLabel.equals("ROUNDUP"))
			return new RoundUp();

		else throw
			new SymantecError(
			  "Instruction not defined: "+strLabel);
		}

	}
