package ixraren.math;

import ixraren.util.StringExtras;

import java.math.BigDecimal;

/**
 *  A Collection of standard Math calls on BigDecimal
 *
 */
public class BDMath
{
    /**
     *  Converts the given string to a BigDecimal
     *
     *  @param  strVal  A String containing a numeric value
     *
     * @return  A BigDecimal Object.  If string cannot be converted to a BigDecimal, null is returned
     *
     */
    static public BigDecimal convert(String strVal)
    {
        BigDecimal bd;

        if (StringExtras.isBlankNULL(strVal))
        {
            return(null);
        }

        try {
            // A minus sign or opening parenthesis anywhere makes the value negative, so "(12.50)"
            // and "12.50-" both give -12.50. Signs, $, %, commas and spaces are then removed:
            // "$1,234.50" gives 1234.50, and "45%" gives 45, not 0.45.
            boolean bNegative = ((strVal.indexOf("-") >= 0) || (strVal.indexOf("(") >= 0));

            strVal = StringExtras.removeChars(strVal, "-$%(), ");
            // USD and CAD are removed after the symbols. Any other text left over makes BigDecimal
            // throw, and null is returned.
            strVal = StringExtras.replace(strVal, "USD", "");
            strVal = StringExtras.replace(strVal, "CAD", "");
            bd = new BigDecimal(strVal);

            if (bNegative) {
                bd = bd.negate();
            }
        } catch (Exception ex) {
            bd = null;
        }

        return (bd);
    }

    /**
     *  Converts the given string to a BigDecimal
     *
     *  @param  strVal  A String containing a numeric value
     *
     * @return  A BigDecimal Object.  If string cannot be converted to a BigDecimal, bdDefault is returned
     *
     */
    static public BigDecimal convert(String strVal, BigDecimal bdDefault)
    {
        BigDecimal bd;

        // Blank input returns bdDefault, as does input that fails to parse. USD and CAD are not
        // removed here, so "USD 5" returns bdDefault.
        if (StringExtras.isBlankNULL(strVal))
        {
            return(bdDefault);
        }

        try {
            boolean bNegative = ((strVal.indexOf("-") >= 0) || (strVal.indexOf("(") >= 0));

            strVal = StringExtras.removeChars(strVal, "-$%(), ");
            bd = new BigDecimal(strVal);

            if (bNegative) {
                bd = bd.negate();
            }
        } catch (Exception ex) {
            bd = bdDefault;
        }

        return (bd);
    }

    static public BigDecimal subtract(BigDecimal bd1, BigDecimal bd2)
    {
        // Null counts as zero: null - 5 gives -5, and 5 - null gives 5. null - null gives null.
        if (bd2 == null)
        {
            return (bd1);
        }
        else {
            if (bd1 == null) {
                return (bd2.negate());
            }
            else {
                return (bd1.subtract(bd2));
            }
        }
    }

    /**
     *  Subtract bd1 and bd2 and then bd3 from the result.
     *
     *  Any of the parameters can be null.  Answer is treated as if
     *  the value is zero.
     *
     *  @param  bd1     A BigDecimal value
     *
     *  @param  bd2     A BigDecimal value
     *
     *  @param  bd3     A BigDecimal value
     *
     *  @return         If bd1 is null the negate of bd2 and bd3 are returned.  If bd2 is null bd1 and bd3 are retuirned.
     *
     */
    static public BigDecimal subtract(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3)
    {
        return (subtract(subtract(bd1,bd2), bd3));
    }

    static public BigDecimal subtract(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3, BigDecimal bd4)
    {
        return (subtract(subtract(subtract(bd1,bd2), bd3), bd4));
    }

    static public BigDecimal subtract(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3, BigDecimal bd4, BigDecimal bd5)
    {
        return (subtract(subtract(subtract(subtract(bd1,bd2), bd3), bd4), bd5));
    }

    static public BigDecimal multiply(BigDecimal bd1, BigDecimal bd2)
    {
        BigDecimal                  bdR;

        // Either operand being null gives null here, rather than being treated as zero.
        if ( (bd2 == null) || (bd1 == null) )
        {
            bdR = null;
        }
        else {
            bdR = bd1.multiply(bd2);
        }

        return(bdR);
    }

    static public BigDecimal multiply(BigDecimal bd1, BigDecimal bd2, int nScale)
    {
        BigDecimal                  bdR;

        if ( (bd2 == null) || (bd1 == null) )
        {
            bdR = null;
        }
        else {
            bdR = bd1.multiply(bd2);
        }

        if (bdR != null)
        {
            // The product is rounded HALF_UP to nScale: 1.25 x 1.1 = 1.375 gives 1.38 at scale 2.
            bdR = bdR.setScale(nScale, BigDecimal.ROUND_HALF_UP);
        }

        return(bdR);
    }

    static public BigDecimal divide(BigDecimal bd1, BigDecimal bd2, int nScale)
    {
        BigDecimal                  bdR = null;

        if ( (bd2 == null) || (bd1 == null) )
        {
            bdR = null;
        }
        else if(bd2.doubleValue() != 0d) {
            // The exact quotient is rounded HALF_UP once, to nScale: 1/3 at nScale 2 gives 0.33.
            bdR = bd1.divide(bd2, nScale, BigDecimal.ROUND_HALF_UP);
        }

        if (bdR != null)
        {
            bdR = bdR.setScale(nScale, BigDecimal.ROUND_HALF_UP);
        }

        return(bdR);
    }

    /**
     *  Determines if BigDecimal object is zero.  Handles with null objects
     *
     *  @param    bd  Number.
     *
     *  @return     true if number is Zero or input is null.
     *
     */
    static public boolean isZero(BigDecimal bd)
    {
        if (bd == null) {
            return (true);
        }
        else {
            // compareTo ignores scale, so 0.00 counts as zero.
            return (bd.compareTo(Constants.bd0) == 0);
        }
    }

    /**
     *  Determines if BigDecimal object is negative.  Handles with null objects
     *
     *  @param    bd  Number.
     *
     *  @return     true if number is < zero.
     *
     */
    static public boolean isNegative(BigDecimal bd)
    {
        if (bd == null) {
            return (false);
        }
        else {
            return (bd.compareTo(Constants.bd0) < 0);
        }
    }

    /**
     *  Determines if BigDecimal object is positive.  Handles with null objects
     *
     *  @param    bd  Number.
     *
     *  @return     true if number is > zero.
     *
     */
    static public boolean isPositive(BigDecimal bd)
    {
        if (bd == null) {
            return (false);
        }
        else {
            return (bd.compareTo(Constants.bd0) > 0);
        }
    }

    static public BigDecimal add(BigDecimal bd1, BigDecimal bd2)
    {
        // Null counts as zero. The result is null only when both inputs are null.
        if (bd1 == null)
        {
            return (bd2);
        }
        else if (bd2 == null)
        {
            return (bd1);
        }
        return (bd1.add(bd2));
    }

    static public BigDecimal add(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3)
    {
        return (add(add(bd1,bd2), bd3));
    }

    static public BigDecimal add(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3, BigDecimal bd4)
    {
        return (add(add(add(bd1,bd2), bd3),bd4));
    }

    static public BigDecimal add(BigDecimal bd1, BigDecimal bd2, int nScale)
    {
        BigDecimal                  bdR;

        // The result is null only when both inputs are null. Otherwise the sum is rounded HALF_UP
        // to nScale.
        if (bd1 == null)
        {
            bdR = bd2;
        }
        else if (bd2 == null)
        {
            bdR = bd1;
        }
        else {
            bdR = bd1.add(bd2);
        }

        if (bdR != null)
        {
            bdR = bdR.setScale(nScale, BigDecimal.ROUND_HALF_UP);
        }

        return(bdR);
    }

    static public BigDecimal add(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3, int nScale)
    {
        // Only the final sum is rounded; the earlier sums keep full precision.
        return (add(add(bd1,bd2), bd3, nScale));
    }

    static public BigDecimal add(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3, BigDecimal bd4, int nScale)
    {
        return (add(add(add(bd1,bd2), bd3),bd4, nScale));
    }

    /**
     *  See if bd1 is less than bd2.  Null values will be treated as zero.
     *
     *  @param  bd1     A BigDecimal value
     *
     *  @param  bd2     A BigDecimal value
     *
     *  @return         true if bd1 < bd2 or null is treated as zero
     *
     */
    static public boolean lessThan(BigDecimal bd1, BigDecimal bd2)
    {
        if (bd1 == null)
        {
            bd1 = Constants.bd0;
        }
        if (bd2 == null)
        {
            bd2 = Constants.bd0;
        }
        return (bd1.compareTo(bd2) < 0);
    }

    /**
     *  See if bd1 is less than or equal to bd2.  Null values will be treated as zero.
     *
     *  @param  bd1     A BigDecimal value
     *
     *  @param  bd2     A BigDecimal value
     *
     *  @return         true if bd1 <= bd2 or null is treated as zero
     *
     */
    static public boolean lessThanEqual(BigDecimal bd1, BigDecimal bd2)
    {
        if (bd1 == null)
        {
            bd1 = Constants.bd0;
        }
        if (bd2 == null)
        {
            bd2 = Constants.bd0;
        }
        return (bd1.compareTo(bd2) <= 0);
    }

    /**
     *  See if bd1 and bd2 are equal. Null values will be treated as zero.
     *
     *  @param  bd1     A BigDecimal value
     *
     *  @param  bd2     A BigDecimal value
     *
     *  @return         true if bd1 equals bd2 or null is treated as zero
     *
     */
    static public boolean equal(BigDecimal bd1, BigDecimal bd2)
    {
        if (bd1 == null)
        {
            bd1 = Constants.bd0;
        }
        if (bd2 == null)
        {
            bd2 = Constants.bd0;
        }
        return (bd1.compareTo(bd2) == 0);
    }

    /**
     *  See if bd1 is greater than bd2.  Null values will be treated as zero.
     *
     *  @param  bd1     A BigDecimal value
     *
     *  @param  bd2     A BigDecimal value
     *
     *  @return         true if bd1 > bd2 or null is treated as zero
     *
     */
    static public boolean greaterThan(BigDecimal bd1, BigDecimal bd2)
    {
        if (bd1 == null)
        {
            bd1 = Constants.bd0;
        }
        if (bd2 == null)
        {
            bd2 = Constants.bd0;
        }
        return (bd1.compareTo(bd2) > 0);
    }

    /**
     *  See if bd1 is greater than or equal to bd2.  Null values will be treated as zero.
     *
     *  @param  bd1     A BigDecimal value
     *
     *  @param  bd2     A BigDecimal value
     *
     *  @return         true if bd1 >= bd2 or null is treated as zero
     *
     */
    static public boolean greaterThanEqual(BigDecimal bd1, BigDecimal bd2)
    {
        if (bd1 == null)
        {
            bd1 = Constants.bd0;
        }
        if (bd2 == null)
        {
            bd2 = Constants.bd0;
        }
        return (bd1.compareTo(bd2) >= 0);
    }

    /**
     *  See if bd1 is not equal to bd2.  Null values will be treated as zero.
     *
     *  @param  bd1     A BigDecimal value
     *
     *  @param  bd2     A BigDecimal value
     *
     *  @return         true if bd1 <> bd2 or null is treated as zero
     *
     */
    static public boolean notEqual(BigDecimal bd1, BigDecimal bd2)
    {
        if (bd1 == null)
        {
            bd1 = Constants.bd0;
        }
        if (bd2 == null)
        {
            bd2 = Constants.bd0;
        }
        return (bd1.compareTo(bd2) != 0);
    }

    static public boolean notEqual(BigDecimal bd1, BigDecimal bd2, int nScale)
    {
        if (bd1 == null)
        {
            bd1 = Constants.bd0;
        }
        if (bd2 == null)
        {
            bd2 = Constants.bd0;
        }


        // Both values are rounded to nScale before comparing, so 1.004 and 1.001 at scale 2 are
        // equal and this returns false.
        if (bd1.scale() != nScale) {
            bd1 = bd1.setScale(nScale, BigDecimal.ROUND_HALF_UP);
        }

        if (bd2.scale() != nScale) {
            bd2 = bd2.setScale(nScale, BigDecimal.ROUND_HALF_UP);
        }

        return (bd1.compareTo(bd2) != 0);
    }

    public static BigDecimal min(BigDecimal b1,BigDecimal b2)
    {
        BigDecimal    bd;

        // A null operand is ignored, so min(null, 5) is 5, unlike the comparisons, which treat
        // null as zero. When both values are equal, b2 is returned.
        if (b1 == null)
        {
            bd = b2;
        }
        else if (b2 == null)
        {
            bd = b1;
        }
        else {
            int n = b1.compareTo(b2);
            if (n < 0)
            {
                bd = b1;
            }
            else {
                bd = b2;
            }
        }

        return (bd);
    }

    public static BigDecimal min(BigDecimal b1,BigDecimal b2, BigDecimal b3)
    {
        BigDecimal                  bd;

        bd = min(b1, b2);
        bd = min(bd, b3);

        return (bd);
    }

    public static BigDecimal min(BigDecimal b1,BigDecimal b2, BigDecimal b3, BigDecimal b4)
    {
        BigDecimal                  bd;

        bd = min(b1, b2);
        bd = min(bd, b3);
        bd = min(bd, b4);

        return (bd);
    }

}
