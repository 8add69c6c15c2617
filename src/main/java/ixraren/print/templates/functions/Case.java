package ixraren.print.templates.functions;

import ixraren.print.templates.DataSource;

/**
* First token is field name.
* iteratively (when = then ...) last item is the default value
*/
public class Case
  extends Base
{
  /**
   * Tokens are the operand followed by when/then pairs, and an odd trailing token is the default.
   * The comparison ignores case, but only the operand is trimmed. A "then" value is resolved only
   * on a match. No match and no default yields "".
   */
  public static String eval(DataSource ds, Tokenizer st)
  {
    String strReturn = "";
    String strOperand = str(ds, st.nextToken()).toUpperCase().trim();
    while (st.hasMoreTokens())
    {
      String strWhen = str(ds, st.nextToken());
      if (!st.hasMoreTokens())
      {
        strReturn = strWhen;
        break;
      }
      String strThen = st.nextToken();
      if (strOperand.equals(strWhen.toUpperCase()))
      {
        strReturn = str(ds, strThen);
        break;
      }
     }
     return strReturn;
  }
}
