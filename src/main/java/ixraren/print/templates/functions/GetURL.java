/*
 * Returns the first space-separated word of the resolved text whose upper-cased form starts with
 * HTTP, so HTTPS words also match; if there is none, it returns an empty string.
 */
package ixraren.print.templates.functions;

import ixraren.print.templates.DataSource;
import ixraren.util.StringExtras;

public class GetURL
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
          break;
        }
      }
    }
    return strURL;
  }
}
