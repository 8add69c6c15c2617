package ixraren.print.templates.functions;

import ixraren.print.templates.DataSource;

/**
* Return the left for an operand
*/
public class Left
  extends Base
{

  /**
   * The operand is trimmed before the cut. An n at or beyond the length returns the whole operand,
   * and a negative n makes substring throw.
   */
  public static String eval(DataSource ds, Tokenizer st)
  {
    String strOperand = str(ds, st.nextToken()).trim();
    int n = getInt(ds, st.nextToken());
    if (strOperand != null && n < strOperand.length())
      strOperand = strOperand.substring(0, n);
    return strOperand;
  }
}
