/*
 * Shared BigDecimal values for zero, one, ten, one hundred and one hundredth, plus a double value
 * of pi. BDMath compares against bd0.
 */
package ixraren.math;

import java.math.BigDecimal;

public class Constants
{
    public static final BigDecimal bd0   = new BigDecimal(0);
    public static final BigDecimal bd1   = new BigDecimal(1);
    public static final BigDecimal bd10  = new BigDecimal(10);
    public static final BigDecimal bd100 = new BigDecimal(100);

    public static final double pi = 3.1415926536;

    public static final BigDecimal bdP100 = new BigDecimal("0.01");

}
