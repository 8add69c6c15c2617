package ixraren.print.templates.functions;

import ixraren.print.templates.DataSource;

import java.math.BigDecimal;

public class PercentMarkup
  extends Base
{

  /**
   * Computes 1 - d2 / d1, for example d1 = 80 and d2 = 60 give 0.25, rounded to 4 places. When |d|
   * is below 0.0001 the int cast yields 0 and "=" is returned instead of a figure.
   */
  public static String eval(DataSource ds, Tokenizer st)
  {
    String strReturn = "";
    BigDecimal bd = null;
    BigDecimal bd1 = val(ds, st.nextToken());
    BigDecimal bd2 = val(ds, st.nextToken());
    if (bd1 != null && bd2 != null && bd1.doubleValue() != 0)
    {
      double d1 = bd1.doubleValue();
      double d2 = bd2.doubleValue();
      if (d1 != 0)
      {
        double d = 1 - ((d2/d1));
        int rI = (int)(d*10000);
        if (rI == 0)
          return "=";
        bd = new BigDecimal(d);
        bd = bd.setScale(4, BigDecimal.ROUND_HALF_UP);
      }
    }
    return format(st, bd, Base.FPERCENT0);
  }
}
