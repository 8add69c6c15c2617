/*
 * Multiplies two resolved values with BDMath.multiply and formats the product, as dollars unless a
 * third token names another format.
 */
package ixraren.print.templates.functions;

import ixraren.print.templates.DataSource;

import java.math.BigDecimal;

import ixraren.math.BDMath;

public class Multiply
  extends Base
{

  public static String eval(DataSource ds, Tokenizer st)
  {
    BigDecimal bd1 = val(ds, st.nextToken());
    BigDecimal bd2 = val(ds, st.nextToken());
    BigDecimal bd = BDMath.multiply(bd1, bd2);
    return format(st, bd, FDOLLAR);
  }
}
