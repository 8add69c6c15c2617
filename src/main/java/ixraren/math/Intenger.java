package ixraren.math;

import ixraren.util.StringExtras;

public class Intenger
    {
    /**
     * Returns -1 if the strValue is null or cannot be parsed.
     */
    public static int parse( String strValue )
        {
        return parse( strValue, -1 );
        }

    /**
     * Returns nDefault if the strValue is null or cannot be parsed.  A '-' or '('
     * anywhere in the value makes the result negative.
     */
    public static int parse( String strValue, int nDefault )
        {
        boolean bNeg = false;

        try
            {
            // Any '-' or '(' anywhere negates: "(1,234)" gives -1234 and "1-2" gives -12. Null
            // input, nothing left after stripping, or overflow all return nDefault.
            bNeg = (strValue.indexOf("-")>=0 || strValue.indexOf("(")>=0);
            strValue = StringExtras.removeChars( strValue, "-$%(), " );
            int n = Integer.parseInt( strValue );
            if( bNeg )
                n = -n;
            return n;
            }
        catch( Exception ex )
            {
            }
        return nDefault;
        }

    /**
     * Returns a random non-negative integer.
     */
    public static int getRandomNumber()
        {
        // The range is 0 to Integer.MAX_VALUE - 1, since random() stays below 1 and the cast
        // truncates.
        double d = java.lang.Math.random();
        d *= Integer.MAX_VALUE;
        int n = (int) d;
        return n;
        }
    }
