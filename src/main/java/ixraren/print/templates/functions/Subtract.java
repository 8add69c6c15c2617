/*
 * Subtracts the second resolved value from the first and formats the result as dollars unless a
 * third token names another format; a null second value leaves the first unchanged.
 */
package ixraren.print.templates.functions;

import ixraren.print.templates.DataSource;

import java.math.BigDecimal;

public class Subtract
  extends Base
{

  public static String eval(DataSource ds, Tokenizer st)
  {
    String strReturn = "";
    BigDecimal bd = null;
    BigDecimal bd1 = val(ds, st.nextToken());
    BigDecimal bd2 = val(ds, st.nextToken());
    if (bd1 != null && bd2 != null)
      bd = bd1.subtract(bd2);
    else if (bd1 != null && bd2 == null)
      bd = bd1;
    return format(st, bd, FDOLLAR);
  }
}
