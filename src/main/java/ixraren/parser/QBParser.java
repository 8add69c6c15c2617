/*
 * Parses ';'-separated statements into InstructionFrame trees using an explicit stack of states
 * instead of recursion. Each pass dispatches on the top frame's state, which either consumes
 * tokens, or switches itself to a *_return state and pushes a child, or pops so its parent reads
 * the result through getLastData. Finished statements go to the instruction set; the pool supplies
 * getters, setters and literal values and the factory supplies operators and functions, so all
 * three must be set before parse.
 */
package ixraren.parser;

import java.util.Vector;

public class QBParser
	implements Parser
	{


	/**
	 * State codes kept in each stack frame; a *_return state is the one a frame switches to before
	 * pushing a child, and it runs once that child pops.
	 */
	public static final int prog = 0x01;
	public static final int next_stmt = 0x02;
	public static final int 
	    expr = 0x03;
	public static final int  
	    expr_return = 0x04;
	public static final int set = 
	    0x05;
	public static final int 
	    set_return = 0x06;
	public static final int fn = 0x07;
	public static final int 
	    fn_return = 0x08;
	public static final int list = 
	    0x09;
	public static final int 
	    list_return = 0x0A;
	public static final int list_next = 
	    0x0B;
	public static final int 
	    list_next_return = 
	      0x0C;
	public static final int value = 
	    0x0D;
	public static final int 
	    value_return = 0x0E;
	public static final int 
	    value_biop = 0x0F;
	public static final int 
	    biop_e = 0x10;

	VariablePool pool;
	InstructionFactory fact;
	InstructionSet iset;

	public void set(VariablePool pool)
		{
		this.pool = pool;
		}

	public void set(InstructionFactory fact)
		{
		this.fact = fact;
		}

	public void set(InstructionSet iset)
		{
		this.iset = iset;
		}

	public static String getStateText(int n)
		{
		switch (n)
			{
		case prog:
			return "prog";
		case next_stmt:
			return "next_stmt";
		case expr:
			return "expr";
		case expr_return:
			return "expr_return";
		case set:
			return "set";
		case set_return:
			return "set_return";
		case fn:
			return "fn";
		case fn_return:
			return "fn_return";
		case list:
			return "list";
		case list_return:
			return "list_return";
		case list_next:
			return "list_next";
		case list_next_return:
			return "list_next_return";
		case value:
			return "value";
		case value_return:
			return "value_return";
		case value_biop:
			return "value_biop";
		case biop_e:
			return "biop_e";
		default:
			return "unknown";

			}
		}

	/**
	 * Tokens are consumed only by explicit nextToken calls, so a state may read the same token on
	 * several passes; the loop ends once expr or next_stmt meets end of input.
	 */
	public void parse(String str)
			throws InstructionError
		{
		// create & initialize
		ParseStack ps = new ParseStack();
		Tokenizer tok =
		    new Tokenizer(str);

		ps.push(prog);
		boolean bEnd = false;
		while (!bEnd)
			{
			int nThisTok = tok.getToken();
			switch (ps.getState())
				{
			case prog:
				{
				ps.nextState(next_stmt);
				ps.push(expr);
				break;
				}
			case next_stmt:
				{
				// the frame's data
				// contains the 
				// result of the 
				// expr
				if (ps.getData() instanceof InstructionFrame)
					{
					// Storing the frame before the separator check keeps the final statement even
					// when no ';' follows it.
					iset.add((InstructionFrame)
					    ps.getData());
					}
				if (nThisTok == 
				    Tokenizer.TOK_EOF)
					{
					bEnd =
					    true;
					}
				else
				if (nThisTok == 
				    Tokenizer.TOK_ES)
					{
					// The ';' is consumed and this same bottom frame is reset and sent back to
					// prog, so it serves every statement.
					tok.nextToken();
					ps.setData(null);
					ps.setInstruction(
					    null);
					ps.nextState(prog);
					}
				else
					{
					throw
						new SyntaxError(
						"Expected ';', got: "+ tok.getTokenText());
					}
				break;
				}
			case expr:
				{
				// identifier followed by assignment or function call
				if (nThisTok ==
				    Tokenizer.TOK_IDENTIFIER && (tok.peekToken() == Tokenizer.TOK_EQUALS || tok.peekToken() == Tokenizer.TOK_LP))

					{
					// The identifier is left unconsumed; lookahead alone picks assignment or call,
					// and set or fn reads the name from the current token.
					if (tok.peekToken()==Tokenizer.TOK_EQUALS)
						{
						ps.nextState(expr_return);
						ps.push(set);
						}
					else if(tok.peekToken() == Tokenizer.TOK_LP)
						{
						ps.nextState(expr_return);
						ps.push(fn);
						}
					}
				else
				if (nThisTok ==
				    Tokenizer.TOK_EOF)
					{
					// End of input where a statement would start, e.g. after a trailing ';', ends
					// parsing.
					bEnd = true;
					}
				else
					{
					throw new SyntaxError("Expected assignment, function or binary operator expression. Got: "+ tok.getTokenText());
					}
				break;
				}
			case expr_return:
				{
				// Pops this expr frame and passes the finished setter or call frame to the waiting
				// next_stmt frame.
				ps.pop();
				ps.setData(ps.getLastData());
				break;
				}
			case set:
				{
				// Records the target name, skips it and the '=', then parses the right side as an
				// operator chain: 'MUF=0.42' records MUF and parses 0.42.
				ps.setInstruction(tok.getTokenText());
				tok.nextToken();
				tok.nextToken();
				ps.nextState(set_return);
				ps.push(value_biop);
				break;
				}
			case set_return:
				{
				// The name is read before the pop because it lives in this set frame; the pop
				// exposes the right-side result, and the setter frame goes to the expr frame
				// below.
				Instruction i = pool.getSETTTER(
				      ps.getInstruction());
				ps.pop();
				InstructionFrame iframe = 
				    newFrame(i,ps.getLastData());

				ps.setData(iframe);
				break;
				}
			case fn:
				{
				if (tok.getToken()
				    ==
				      Tokenizer.TOK_IDENTIFIER
				    &&
				    tok.peekToken()
				    ==
				      Tokenizer.TOK_LP)
					{
					// Stores the function name, skips it and '(', and parses the arguments as a
					// list returning to fn_return.
					ps.setInstruction(
					    tok.getTokenText());
					tok.nextToken();
					tok.nextToken();
					ps.nextState(fn_return);
					ps.push(list);
					}
				else
					{
					throw
						new SyntaxError(
						"Expected FN(..)");
					}
				break;
				}
			case fn_return:
				{
				// Only ')' may follow the arguments; the factory resolves the saved name, and
				// newFrame spreads a Vector result into several operands.
				if (tok.getToken()
				    ==
				      Tokenizer.TOK_RP)
					{
					tok.nextToken();
					Instruction i = fact.getInstruction(
					      ps.getInstruction());
					ps.pop();
					InstructionFrame iframe = 
					    newFrame(i, ps.getLastData());
					ps.setData(iframe);
					}
				else
					{
					throw
						new SyntaxError(
						"Expected )");
					}
				break;
				}
			case list:
				{
				// Each element is a full operator chain; list_next then handles any comma after
				// it.
				ps.nextState(list_next);
				ps.push(value_biop);
				break;
				}
			case list_next:
				{
				if (tok.getToken()
				    ==
				      Tokenizer.TOK_COMMA)
					{
					// A list frame already holding its first element hands the separator to a
					// child list_next, so that element is kept as the parent's data.
					if (ps.getData() != null)
						{
						ps.push(list_next);
						}
					else
						{
						// This list_next sits just above the frame holding the element before the
						// comma: the comma is consumed, the rest is parsed as a child, and
						// list_next_return joins them.
						tok.nextToken();
						ps.nextState(list_next_return);
						ps.push(list);
						}
					}
				else
					{
					// No comma ends this part of the list; a non-null result goes to the frame
					// below, while null leaves that frame's data, such as an element already
					// stored, in place.
					ps.pop();
					if (ps.getLastData() != null)
						{
						ps.setData(ps.getLastData());
						}
					}
				break;
				}
			case list_next_return:
				{
				ps.pop();
				// We get here because a list_next returned
				// a value or because something bailed on
				// its own into a lower state.
				if (ps.getLastData() instanceof Vector)
					{
					// A tail of two or more elements is already a Vector, so the element goes in
					// front: for 'f(a,b,c)' the tail [b,c] becomes [a,b,c].
					Vector v = (Vector) ps.getLastData();
					v.insertElementAt(
					    ps.getData(),0);
					ps.setData(v);
					}
				else
					{
					Vector v = new Vector();
					v.add(ps.getData());
					v.add(ps.getLastData());
					ps.setData(v);
					}
				break;
				}
			case value:
				{
				// A call is tested first since it also starts with an identifier; the other
				// branches store the value here and push list_next for a following comma.
				if (tok.getToken() == Tokenizer.TOK_IDENTIFIER &&
				    tok.peekToken() == Tokenizer.TOK_LP)
					{
					ps.nextState(value_return);
					ps.push(fn);
					}
				else
				if (tok.getToken() ==
				    Tokenizer.TOK_IDENTIFIER)
					{
					// A bare identifier becomes a getter, so its value is read only at execution.
					ps.setData(pool.getGETTER(
					        tok.getTokenText()));
					tok.nextToken();
					ps.nextState(value_return);
					ps.push(list_next);
					}
				else
				if (tok.getToken() ==
				    Tokenizer.TOK_NUMBER)
					{
					// Numbers and strings take the same path: their text becomes a Value through the
					// pool.
					ps.setData(pool.convert(
					        tok.getTokenText()));
					tok.nextToken();
					ps.nextState(value_return);
					ps.push(list_next);
					}
				else
				if (tok.getToken() ==
				    Tokenizer.TOK_STRING)
					{
					ps.setData(pool.convert(
					        tok.getTokenText()));
					tok.nextToken();
					ps.nextState(value_return);
					ps.push(list_next);
					}
				else
					{
					throw
						new SyntaxError(
						"Expected value, identifier or function, got: "+ tok.getTokenText());
					}
				break;
				}
			case value_return:
				{
				ps.pop();
				break;
				}
			case value_biop:
				{
				ps.nextState(biop_e);
				ps.push(value);
				break;
				}
			case biop_e:
				{
				if (tok.getToken() ==
				    Tokenizer.TOK_BIOP)
					{
					// The operator text goes through the factory, so an unknown operator raises
					// its error here.
					Instruction i = fact.getInstruction(
					      tok.getTokenText());
					// The first operator's node becomes the root. Each later one first closes the
					// open node with the last value, then takes the whole chain as its first
					// operand, or only the root's second operand when '*' or '/' follows '+' or
					// '-': "a-b-c" builds (a-b)-c and "a+b*c" builds a+(b*c).
					if (ps.getData() == null)
						{
						ps.setData(
						    newFrame(i,ps.getLastData()));
						}
					else
					if (ps.getData()
					    instanceof
					      InstructionFrame)
						{
						InstructionFrame iR;
						iR = (InstructionFrame) ps.getData();
						// Descends through second operands to the node still lacking its right
						// operand; get returns null past a node's last operand, which stops the
						// walk.
						while (iR.get(1) instanceof InstructionFrame)
							{
							iR = (InstructionFrame) iR.get(1);
							}
						addFrame(iR,
						    ps.getLastData());
						iR = (InstructionFrame) ps.getData();
						if ((iR.i instanceof Add || iR.i instanceof Subtract)
						    && (i instanceof Multiply || i instanceof Divide))
							iR.vParms.set(1, newFrame(i, iR.get(1)));
						else
							ps.setData(newFrame(i, iR));
						}
					tok.nextToken();
					ps.nextState(
					    biop_e);
					ps.push(value);
					}
				else
					{
					// Without an operator the chain ends: an open node takes its last operand, and
					// a lone value passes through.
					if (ps.getData()
					    instanceof
					      InstructionFrame)
						{
						// A last value followed by more list elements arrives in their Vector: its
						// first element closes the node, and the finished tree takes its place.
						Object o = ps.getLastData();
						Vector v = null;
						if (o instanceof Vector)
							{
							v = (Vector) o;
							o = v.get(0);
							}
						InstructionFrame iR;
						iR = (InstructionFrame) ps.getData();
						while (iR.get(1) instanceof InstructionFrame)
							{
							iR = (InstructionFrame) iR.get(1);
							}
						addFrame(iR,
						    o);
						if (v != null)
							{
							v.set(0, ps.getData());
							ps.setData(v);
							}
						}
					else
						{
						ps.setData(ps.getLastData());
						}
					// Pops this chain frame and hands its result to the set or list frame below as
					// that frame's data.
					ps.pop();
					ps.setData(ps.getLastData());
					}
				break;
				}
			default:
				{
				throw
					new SyntaxError(
					"Syntax Error: "+tok.getTokenText());
				}

				} // end of switch
			} // end of while
		}

	InstructionFrame newFrame(Instruction i,Object o)
		{
		// A Vector gives one operand per element in order and any other object one operand; null
		// gives none, since addFrame skips it.
		InstructionFrame iframe = 
		    new InstructionFrame(i);
		if (o instanceof Vector)
			{
			Vector v = (Vector) o;
			for (int nIndex=0;nIndex<v.size();nIndex++)
				addFrame(iframe,
				    v.get(
				      nIndex));
			}
		else
			{
			addFrame(iframe,o);
			}
		return iframe;
		}

	void addFrame(InstructionFrame iframe, Object o)
		{
		// Each object is added under its own type; one that is none of the three, null included,
		// is skipped.
		if (o instanceof Value)
			{
			iframe.add((Value) o);
			}
		if (o instanceof InstructionFrame)
			{
			iframe.add((InstructionFrame) o);
			}
		if (o instanceof Instruction)
			{
			iframe.add((Instruction) o);
			}
		}

	}
