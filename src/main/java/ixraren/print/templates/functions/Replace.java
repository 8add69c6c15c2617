package ixraren.print.templates.functions;

import ixraren.print.templates.DataSource;
import ixraren.util.StringExtras;

/**
* Replace all occurrences of a value within an operand
*/
public class Replace
  extends Base
{

  /**
   * All three arguments are trimmed, so a replacement cannot begin or end with spaces. Matching
   * is case-sensitive.
   */
  public static String eval(DataSource ds, Tokenizer st)
  {
    String strOperand = str(ds, st.nextToken()).trim();
    String strFind = str(ds, st.nextToken()).trim();
    String strReplace = str(ds, st.nextToken()).trim();
    return StringExtras.replaceAll(strOperand, strFind, strReplace);
  }
}
