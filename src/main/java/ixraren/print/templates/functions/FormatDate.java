/*
 * Formats the date in the first token with the SimpleDateFormat pattern given literally by the
 * second token; a null date or a null pattern gives an empty string.
 */
package ixraren.print.templates.functions;

import ixraren.print.templates.DataSource;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
* null date becomes blank
*/
public class FormatDate
  extends Base
{
  public static String eval(DataSource ds, Tokenizer st)
  {
    String strReturn = "";
    Date date = getDate(ds, st.nextToken());
    String strFormat = st.nextToken();
    if (date != null && strFormat != null)
    {
      SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
      strReturn = sdf.format(date);
    }
    return strReturn;
  }
}
