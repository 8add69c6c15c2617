/*
 * Represents one node of a parsed expression tree: an instruction plus an ordered operand list
 * whose entries are plain values, bare instructions or nested frames. execute evaluates the
 * operands left to right, running nested frames recursively and bare instructions with no
 * arguments, then passes the resulting array to the node's own instruction.
 */
package ixraren.parser;

import java.util.Vector;

public class InstructionFrame
	{
	Instruction i;
	Vector vParms = new Vector();

	public String toString()
		{
		String str="(f)"+i+"(";
		for (int nIndex=0;nIndex<vParms.size();nIndex++)
			{
			if (nIndex>0)
				str += ",";
			str += vParms.get(nIndex).toString();
			}
		str += ")";
		return str;
		}

	public InstructionFrame(Instruction i)
		{
		this.i = i;
		}

	public void add(Value v)
		{
		vParms.add(v);
		}

	public void add(Instruction v)
		{
		vParms.add(v);
		}

	public void add(InstructionFrame v)
		{
		vParms.add(v);
		}

	/**
	 * Returns null rather than throwing past the end, which lets the parser walk second operands
	 * until it finds a node still missing one.
	 */
	public Object get(int n)
		{
		if (n >= vParms.size())
			return null;

		return vParms.get(n);
		}

	public Value execute()
			throws InstructionError
		{
		Value vList[] =
		    new Value[vParms.size()];

		for (int nIndex=0;
		     nIndex<vParms.size();
		     nIndex++)
			{
			// make sure our parameters come to us all
			// operationalized.  If not, evaluate them
			// now.
			if (vParms.get(nIndex)
			    instanceof
			      Value)
				{
				vList[nIndex] = (Value)
				        vParms.get(nIndex);
				}

			else
			if (vParms.get(nIndex)
			    instanceof
			      Instruction)
				{
				Instruction i = (Instruction)
				        vParms.get(nIndex);
				vList[nIndex] = i.execute(
				        new Value[0]);
				}
			else
			if (vParms.get(nIndex)
			    instanceof
			      InstructionFrame)
				{
				InstructionFrame i = (InstructionFrame)
				        vParms.get(nIndex);
				vList[nIndex] = i.execute();
				}
			}
		return i.execute(vList);
		}

	}
