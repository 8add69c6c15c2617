/*
 * Removes the first space-separated word starting with HTTP, in any case, from the resolved text
 * through StringExtras.replace. The spaces around it stay, so the remaining words are returned
 * with their gaps.
 */
package ixraren.print.templates.functions;

import ixraren.print.templates.DataSource;
import ixraren.util.StringExtras;

public class StripURL
  extends Base
{

  public static String eval(DataSource ds, Tokenizer st)
  {
    String strText = str(ds, st.nextToken());
    String strURL = "";
    if (strText != null)
    {
      String astr[] = StringExtras.tokenize(strText, " ");
      for (String str : astr)
      {
        if (str.toUpperCase().startsWith("HTTP"))
        {
          strURL = str;
          strText = StringExtras.replace(strText, strURL, "");
          break;
        }
      }
    }
    return strText;
  }
}
