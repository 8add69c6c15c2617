/*
 * Resolves an operand and its left and right delimiters, upper-cases all three, and passes them to
 * NString.getQuotedRemoved; the tokens LP and RP select parentheses directly, without a lookup.
 */
package ixraren.print.templates.functions;

import ixraren.print.templates.DataSource;

import norian.util.NString;

/**
* Applies NString.getQuotedRemoved to an operand; LP and RP stand for parentheses
*/
public class QuotedRemoved
  extends Base
{

  public static String eval(DataSource ds, Tokenizer st)
  {
    String strOperand = str(ds, st.nextToken()).toUpperCase().trim();
    String strLV = st.nextToken();
    String strL;
    if (NString.equals(strLV, "LP"))
      strL = "(";
    else
      strL = str(ds, strLV).toUpperCase().trim();
    String strRV = st.nextToken();
    String strR;
    if (NString.equals(strRV,"RP"))
      strR = ")";
    else
      strR = str(ds, strRV).toUpperCase().trim();
    String strRC = strOperand;
    // Only single-character delimiters are used. If the left delimiter is empty or longer than one
    // character, or the right one is not exactly one character, the upper-cased operand is
    // returned as it is.
    if (strOperand != null && strL != null && strL.length() == 1)
    {
      if (strR == null)
        strRC = NString.getQuotedRemoved(strOperand, strL.charAt(0));
      else if (strR.length() == 1)
        strRC = NString.getQuotedRemoved(strOperand, strL.charAt(0), strR.charAt(0));
    }
    return strRC;
  }
}
