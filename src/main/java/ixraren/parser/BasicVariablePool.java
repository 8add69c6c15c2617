/*
 * Keeps script variables as strings in a table keyed by upper-cased name, so names are
 * case-insensitive, and gives the parser instructions that read and write them. Getter and Setter
 * are inner classes, so each one made by getGETTER or getSETTTER works on this pool's table;
 * convert wraps literal text as a string value.
 */
package ixraren.parser;

import java.util.Enumeration;
import java.util.Hashtable;

public class BasicVariablePool implements VariablePool
	{
	Hashtable hVariables = new Hashtable();

	public void dump()
		{
		Enumeration e =
		    hVariables.keys();
		while (e.hasMoreElements())
			{
			Object o = e.nextElement();
			System.out.println(
			    o +
			    " ==> " +
			    hVariables.get(o));
			}
		}

	public class Getter implements Instruction
		{
		String str;

		public String toString() { return "get_"+str; }
		public Getter (String str)
			{
			this.str = str;
			}
		public Value execute(Value v[])
				throws InstructionError
			{
			// An unset name fails only when the getter is executed, not when it is parsed.
			String strValue = (String) hVariables.get(str);
			if (strValue == null)
				{
				throw
					new RuntimeError(
					"Variable '"+ str +"' not defined.");

				}
			return new Value_String(strValue);
			}
		}

	public class Setter implements Instruction
		{
		String str;
		public String toString() { return "set_"+str; }

		public Setter (String str)
			{
			this.str = str;
			}
		public Value execute(Value v[])
				throws InstructionError
			{
			// Only the first operand is stored, as text; the null result means an assignment
			// yields no value.
			hVariables.put(str,v[0].getString());
			return null;
			}
		}

	public Value convert(String str)
			throws InstructionError
		{
		return new Value_String(str);
		}

	public Instruction getGETTER(String strLabel)
			throws InstructionError
		{
		return new Getter(strLabel.toUpperCase());
		}

	public Instruction getSETTTER(String strLabel)
			throws InstructionError
		{
		return new Setter(strLabel.toUpperCase());
		}

	}
