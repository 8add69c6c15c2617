/*
 * Splits a string into tokens once, in the constructor, using a three-state scan, and stores them
 * in a vector that the accessor methods read through a cursor. A run of non-white-space characters
 * forms a token, and a single-quoted run forms one token, quotes included, even when it holds
 * white space.
 */
package ixraren.print.templates.functions;

import java.util.Vector;

/**
 * A String tokenizer that separates on white space, and considers a quoted series of characters (or white space) as a single token.
 */
public class Tokenizer
{
  Vector v = new Vector();
  /**
   * Index of the next token to hand out; hasMoreTokens, nextToken and countTokens all compare it
   * with the vector size.
   */
  int nPos = 0; 
  public boolean hasMoreTokens() 
  {
    return nPos < v.size();
  }               

  public String nextToken() 
  {
    if (nPos < v.size())
    {
      return (String) v.get(nPos++);
    }        
    // Past the end, nextToken returns null rather than throwing.
    return null;
  }    

  public int countTokens()
  {
    return v.size() - nPos;
  }    

  public Tokenizer(String str)
  {                 
    final int STATE_NONE = 0,
		STATE_IN_QUOTE = 100,
		STATE_IN_TOKEN = 200;
    int nState = STATE_NONE;

    StringBuffer sb = new StringBuffer();

    for (int nIndex = 0; nIndex < str.length(); nIndex++)
    {
      char ch = str.charAt(nIndex);
      switch(nState)
      {            
	case STATE_IN_TOKEN:
	  if (Character.isWhitespace(ch))
	  {                        
	    nState = STATE_NONE;
	    v.add(sb.toString());
	  } else {
	    sb.append(ch);
	  }
	  break;
	case STATE_IN_QUOTE:
	  // The closing quote is kept, so the input 'a b' yields one token with both quotes.
	  if (ch == '\'')
	  {
	    nState = STATE_NONE;
	    sb.append(ch);
	    v.add(sb.toString());                                        
	  } else {
	    sb.append(ch);
	  }
	  break;
	default:
	// A quote only opens a quoted token here; one met inside a plain token, as in ab'c, is
	// appended as an ordinary character.
	case STATE_NONE:                    
	  if (ch == '\'')
	  {
	    nState = STATE_IN_QUOTE;
	    sb.setLength(0);
	    sb.append(ch);
	  } else if (Character.isWhitespace(ch))
	  {
	    // Skip white space between tokens
	  } else {
	    nState = STATE_IN_TOKEN;
	    sb.setLength(0);
	    sb.append(ch);                            
	  }
	  break;
      }
    }
    // A token running to the end of the string has no white space to end it, so it is added here;
    // a quote still open at the end adds nothing, so x 'y yields only x.
    if (nState == STATE_IN_TOKEN)
    {
      v.add(sb.toString());
    }

  }        
}
