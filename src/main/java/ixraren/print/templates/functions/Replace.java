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
   * All three arguments are upper-cased and trimmed. Matching therefore ignores case, the result
   * is upper-case, and a replacement cannot begin or end with spaces.
   */
  public static String eval(DataSource ds, Tokenizer st)
  {
    String strOperand = str(ds, st.nextToken()).toUpperCase().trim();
    String strFind = str(ds, st.nextToken()).toUpperCase().trim();
    String strReplace = str(ds, st.nextToken()).toUpperCase().trim();
    return StringExtras.replaceAll(strOperand, strFind, strReplace);
  }
}
