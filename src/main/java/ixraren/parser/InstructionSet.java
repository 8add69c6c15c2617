/*
 * Holds the ordered statement trees of one program and wires a parser, variable pool and
 * instruction factory together. setCode fills in any missing collaborator with the basic ones,
 * clears earlier statements and parses, with the parser appending each finished statement through
 * add; execute then runs the statements in order.
 */
package ixraren.parser;

import java.util.Vector;

public class InstructionSet
	{
	VariablePool pool;
	InstructionFactory fact;
	Parser parser;
	Vector vInstructions = new Vector();

	public void dump()
		{
		for (int nIndex=0;nIndex<vInstructions.size();nIndex++)
			{
			System.out.println(vInstructions.get(nIndex).toString()+";");
			}
		}

	public void add(InstructionFrame iframe)
		{
		vInstructions.add(iframe);
		}

	public void set(VariablePool pool)
		{
		this.pool = pool;
		if (parser != null)
			parser.set(pool);
		}

	public void set(InstructionFactory fact)
		{
		this.fact = fact;
		if (parser != null)
			parser.set(fact);
		}

	/**
	 * Setting order does not matter: whichever of the parser or its collaborators arrives later,
	 * the pool and factory still reach the parser.
	 */
	public void set(Parser parser)
		{
		this.parser = parser;
		if (pool != null)
			parser.set(pool);
		if (fact != null)
			parser.set(fact);
		}

	public void setCode(String str)
			throws InstructionError
		{
		if (parser==null)
			set(new QBParser());
		if (pool==null)
			set(new BasicVariablePool());
		if (fact==null)

			set(new BasicInstructionFactory());
		vInstructions.clear();

		parser.set(this);

		parser.parse(str);
		}

	public void execute()
			throws InstructionError
		{
		for (int nIndex=0;nIndex<vInstructions.size();nIndex++)
			{
			InstructionFrame i = (InstructionFrame) vInstructions.get(nIndex);
			i.execute();
			}
		}

	}
