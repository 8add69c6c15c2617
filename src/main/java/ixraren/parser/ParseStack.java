package ixraren.parser;

import java.util.Stack;

/**
* ParseStack is kept W/ Parsers to hold the
* parsing state.
*/
class ParseStack
	{
	Stack stack = new Stack();
	/**
	 * Kept after pop so the parent, now on top, can read the finished child's data through
	 * getLastData.
	 */
	StackFrame framePoped = null;

	public void dump()
		{
		System.out.print("Stack: ");
		for (int nIndex=0;nIndex<stack.size();nIndex++)
			{
			StackFrame frame = (StackFrame) stack.get(nIndex);
			if (nIndex>0)
				System.out.print(", ");
			System.out.print(QBParser.getStateText(frame.nState)+"="+frame.o);
			}
		System.out.println(".");
		}

	/**
	 * The caller must keep at least one frame on the stack.
	 */
	public int getState()
		{
		StackFrame frame = (StackFrame) stack.peek();
		if (frame == null)
			return 0;
		return frame.nState;
		}

	/**
	* Tells stack that next call will be in state "state".
	* Also sit in "state" until another is set.
	* @param nState state to sit in
	* until further states are preset.
	*/
	public void nextState(int nState)
		{
		// Rewrites the top frame's state in place, so after a pushed child pops, this frame
		// resumes in the new state.
		StackFrame frame = (StackFrame) stack.peek();
		frame.nState = nState;
		}

	/**
	* Pops one off the stack and saves frame as last
	* as well.
	*/
	public StackFrame pop()
		{
		// remember for returns
		framePoped = (StackFrame) stack.pop();
		return framePoped;
		}

	/**
	* Adds a state to the stack.  Called by state controllers
	* at beginnings.<br>
	* @param nState integer code for the state being advanced to
	*/
	public void push(int nState)
		{
		StackFrame frame = new StackFrame();
		frame.nState = nState;
		stack.push(frame);
		}

	public void setData(Object o)
		{
		StackFrame frame = (StackFrame) stack.peek();
		frame.o = o;
		}
	public Object getData()
		{
		StackFrame frame = (StackFrame) stack.peek();
		return frame.o;
		}

	/**
	* Makes available last data popped.
	*/
	public Object getLastData()
		{
		// Valid only after at least one pop; before that framePoped is null.
		return framePoped.o;
		}

	/**
	* Keeps track of an instruction we might be processing.
	*/
	public void setInstruction(String str)
		{
		StackFrame frame = (StackFrame) stack.peek();
		// Stored per frame, so the name of a nested call does not overwrite the outer one.
		frame.strInstruction = str;
		}

	public String getInstruction()
		{
		StackFrame frame = (StackFrame) stack.peek();
		return frame.strInstruction;
		}

	}
