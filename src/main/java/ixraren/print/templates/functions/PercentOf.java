package ixraren.print.templates.functions;

import ixraren.print.templates.DataSource;

import java.math.BigDecimal;

public class PercentOf
  extends Base
{

  /**
   * Computes the relative change (d1 - d2) / d2, for example 110 against 100 gives 0.10, rounded
   * to 4 places. A zero base passes null to format().
   */
  public static String eval(DataSource ds, Tokenizer st)
  {
    String strReturn = "";
    BigDecimal bd = null;
    BigDecimal bd1 = val(ds, st.nextToken());
    BigDecimal bd2 = val(ds, st.nextToken());
    if (bd1 != null && bd2 != null && bd2.doubleValue() != 0)
    {
      double d1 = bd1.doubleValue();
      double d2 = bd2.doubleValue();
      if (d2 != 0)
      {
        double d = ((d1-d2) / d2);
        bd = new BigDecimal(d);
        bd = bd.setScale(4, BigDecimal.ROUND_HALF_UP);
      }
    }
    return format(st, bd, Base.FPERCENT0);
  }
}
