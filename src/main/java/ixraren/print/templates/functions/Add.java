package ixraren.print.templates.functions;

import ixraren.math.BDMath;
import ixraren.print.templates.DataSource;

import java.math.BigDecimal;

/**
* First token is DS reference.
* Further tokens are values to add, SUB/ADD switch between subtracting and adding,
* and a format token ends the list.
*/
public class Add
  extends Base
{
  /**
   * The first token is the starting value. A recognised format token ends the list, and format()
   * may then read one more token as an override. For example, "a b SUB c PERCENT" yields a + b - c
   * formatted as a percent; the default format is dollars.
   */
  public static String eval(DataSource ds, Tokenizer st)
  {
     BigDecimal bd = val(ds, st.nextToken());
     int nFormat = FDOLLAR;
     boolean bSub = false;
     while (st.hasMoreTokens())
     {
       String str = st.nextToken();
       if (str.equals("SUB"))
         bSub = true;
       else if (str.equals("ADD"))
         bSub = false;
       else
       {
         int nTestFormat = getFormat(str);
         if (nTestFormat >= 0)
         {
           nFormat = nTestFormat;
           break;
         }
         BigDecimal bd2 = val(ds, str);
         if (bd2 != null)
         {
           if (bSub)
             bd = BDMath.subtract(bd, bd2);
           else
             bd = BDMath.add(bd, bd2);
         }
       }
     }
     return format(st, bd, nFormat);
  }
}
