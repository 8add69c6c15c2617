package ixraren.parser;

/**
* Holds state information for paser as
* it goes back and forth in recursive
* fashion.
*/
class StackFrame
	{
	/**
	 * Holds one of the QBParser state codes; 0 matches none of them.
	 */
	int nState=0;					// State you are now in
	Object o = null;				// Return data for parse just done
	String strInstruction = null;	// Instruction being dealt with
	}
