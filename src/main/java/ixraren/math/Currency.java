package ixraren.math;

import ixraren.util.Debug;
import ixraren.util.StringExtras;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Currency represents multiple currency values and has support for
 * basic arithmetic.  All instances share the same default currency
 * type.
 */

public class Currency
    {
    /**
     * Changing this affects only Currency objects created afterwards. Existing pairs keep the code
     * they were built with.
     */
    public static String DEFAULT_CURRENCY = "USD";

    /**
     * This is shared by all instances. It is read when the no-argument and BigDecimal-only
     * constructors run.
     */
    public static void setDefaultCurrency( String str )
        {
        DEFAULT_CURRENCY = str;
        }

    public static String getDefaultCurrency()
        {
        return DEFAULT_CURRENCY;
        }

    // These are the supported currency types:
    public static String[] getCurrencyList()
        {
        // A new array is built on each call, so a caller may change it without altering the
        // supported list.
        return new String[] { "USD", "CAD", "EUR" };
        }

    /**
     * Codes are matched case-sensitively. Blank, null or unlisted codes give null.
     */
    public static String getCurrencyDescription( String strCurrency )
        {
        if( !StringExtras.isBlankNULL(strCurrency) )
            {
            if( "USD".equals(strCurrency) )
                return "US Dollar";
            if( "CAD".equals(strCurrency) )
                return "Canadian Dollar";
            if( "EUR".equals(strCurrency) )
                return "Euro";
            }
        return null;
        }

    /**
     * Creates a new Currency object with a zero value in the default
     * currency type.
     */
    public Currency()
        {
        this( BigDecimal.ZERO );
        }

    /**
     * Creates a new Currency object with a single value in one of the
     * supported currency types.
     */
    public Currency( String strCurrency, BigDecimal bd )
        {
        CurrencyPair p = new CurrencyPair();
        p.strCurrency = strCurrency;
        p.bdValue = bd;
        pairs = new CurrencyPair[1];
        pairs[0] = p;
        }

    /**
     * Creates a new Currency object with a single value in the
     * default currency type.
     */
    public Currency( BigDecimal bd )
        {
        this( getDefaultCurrency(), bd );
        }

    /**
     * Creates a new Currency object by parsing the payload string.
     */

    public Currency( String strParse )
        {
        // Starts empty, so if nothing in strParse can be read the object holds no pairs.
        pairs = new CurrencyPair[0];
        parse( strParse );
        }

    /**
     * Returns the first value, rounded to two decimal places.
     */
    public BigDecimal getValue()
        {
        // Only the first pair is read. A null value there reads as zero.
        if( pairs.length==0 || pairs[0].bdValue == null )
            return BigDecimal.ZERO;

        // The result always has scale 2: 10.5 gives 10.50 and 1000.675 gives 1000.68 under
        // HALF_UP.
        return new BigDecimal(pairs[0].bdValue.toString()).setScale( 2, RoundingMode.HALF_UP );
        }

    /**
     * Sets the currency value denominated in the specified currency type.
     */
    public void set( String strCurrency, BigDecimal bd )
        {
        for( CurrencyPair p : pairs )
            {
            if( p.strCurrency.equals(strCurrency) )
                {
                p.bdValue = bd;
                return;
                }
            }
        // Codes match exactly and case-sensitively, so "usd" becomes a separate pair from "USD".
        append( strCurrency, bd );
        }

    /**
     * Returns the currency value denominated in the desired currency type.
     * If the currency is not present or set, null is returned.
     */
    public BigDecimal get( String strCurrency )
        {
        for( CurrencyPair p : pairs )
            {
            if( p.strCurrency.equals(strCurrency) )
                return p.bdValue;
            }
        return null;
        }

    private class CurrencyPair
        {
        /**
         * A pair's value may be null. getValue reads it as zero and formatSymbol skips it.
         */
        String strCurrency;
        BigDecimal bdValue;
        }

    private CurrencyPair[] pairs;

    /**
     * Adds the amount specified to the one of the denominated currency values.
     * If the currency type is not present, a new CurrencyPair is created and
     * added to the object.
     */
    public void add( String strCurrency, BigDecimal bd )
        {
        for( CurrencyPair p : pairs )
            {
            if( p.strCurrency.equals(strCurrency) )
                {
                p.bdValue = BDMath.add( p.bdValue, bd );
                return;
                }
            }
        append( strCurrency, bd );
        }

    /**
     * Subtracts the amount specified from the one of the denominated currency values.
     * If the currency type is not present, a new CurrencyPair is created and
     * added to the object.
     */
    public void subtract( String strCurrency, BigDecimal bd )
        {
        for( CurrencyPair p : pairs )
            {
            if( p.strCurrency.equals(strCurrency) )
                {
                p.bdValue = BDMath.subtract( p.bdValue, bd );
                return;
                }
            }
        // With no existing pair the amount is stored negated: subtracting 5 CAD from an object
        // without CAD records -5 CAD.
        append( strCurrency, BDMath.subtract( BigDecimal.ZERO, bd ) );
        }

    /**
     * Appends the supplied pair to the list of existing pairs.  This method is
     * only called when the desired currency does not exist.
     */
    private void append( String strCurrency, BigDecimal bd )
        {
        CurrencyPair p;
        // Pairs keep insertion order. That order fixes the output order of formatISO and
        // formatSymbol and decides which pair getValue reads.
        CurrencyPair[] newPairs = new CurrencyPair[pairs.length+1];
        int nIndex = 0;
        for( nIndex=0; nIndex<pairs.length; nIndex++ )
            {
            newPairs[nIndex] = pairs[nIndex];
            }
        p = new CurrencyPair();
        p.strCurrency = strCurrency;
        p.bdValue = bd;
        newPairs[nIndex] = p;
        pairs = newPairs;
        }

    /**
     * Adds all of the currency types from the supplied Currency object to the
     * object that this method is referenced on.
     */
    public void add( Currency c )
        {
        if( c==null )
            return;

        // Only the supported codes are copied, and any other code held by c is ignored. Null and
        // zero amounts are skipped, so no zero pairs are appended.
        for( String strCode : getCurrencyList() )
            {
            BigDecimal bd = c.get(strCode);
            if( bd==null || BDMath.equal(BigDecimal.ZERO, bd) )
                continue;
            add( strCode, bd );
            }
        }

    /**
     * Subtracts all of the currency types from the supplied Currency object from the
     * object that this method is referenced on.
     */
    public void subtract( Currency c )
        {
        if( c==null )
            return;

        // As in add(Currency), only supported codes with non-zero amounts are applied.
        for( String strCode : getCurrencyList() )
            {
            BigDecimal bd = c.get(strCode);
            if( bd==null || BDMath.equal(BigDecimal.ZERO, bd) )
                continue;
            subtract( strCode, bd );
            }
        }

    /**
     * Creates a new Currency object with the percentage value multiplied to every
     * existing currency type.
     */
    public Currency getPercentOf( double dPercent )
        {
        Currency c;

        // The result holds the same codes as this object, in the same order.
        c = new Currency();
        // Non-finite percents return a zero in the default currency, since new BigDecimal(double)
        // rejects NaN and infinities with NumberFormatException.
        if( Double.isNaN(dPercent) || dPercent==Double.NEGATIVE_INFINITY ||
            dPercent==Double.POSITIVE_INFINITY )
            {
            return c;
            }
        c.pairs = new CurrencyPair[0];

        for( CurrencyPair p : pairs )
            {
            // dPercent is a fraction: 0.5 halves each value. new BigDecimal(double) keeps the
            // double's exact binary value, so 0.1 is not exactly one tenth.
            BigDecimal bdVal = BDMath.multiply( p.bdValue, new BigDecimal( dPercent ), 4 );
            c.set( p.strCurrency, bdVal );
            }
        return c;
        }

    /**
     * Returns a payload string based on the pairs in this object. The ISO Codes
     * are populated into the string, i.e. CAD, USD.
     */
    public String formatISO()
        {
        String strResult = "";
        for( CurrencyPair p : pairs )
            {
            if( p.bdValue==null )
                continue;

            if( !StringExtras.isBlankNULL(strResult) )
                strResult += "; ";

            // Uses the same "; " separator that parse splits on, plus grouping commas that
            // format.parse accepts, so "1,000.67 USD" reads back.
            strResult += format.format( p.bdValue.doubleValue() ) + " " + p.strCurrency;
            }
        return strResult;
        }

    /**
     * Returns a human readable string based on the pairs in this object, using the
     * currency symbols $ and \u20ac.  Amounts are followed by their ISO Code.
     */
    public String formatSymbol()
        {
        String strResult = "";
        for( CurrencyPair p : pairs )
            {
            if( p.bdValue==null )
                continue;

            BigDecimal bd = p.bdValue;
            // Values with two decimals or fewer are left alone. The pattern's two fixed fraction
            // digits pad them, so 10.5 prints as $10.50.
            if( bd.scale()>2 )
                bd = bd.setScale( 2, BigDecimal.ROUND_HALF_UP );

            if( !StringExtras.isBlankNULL(strResult) )
                strResult += "; ";

            // Every amount carries its ISO code, so USD and CAD stay apart and parse reads it back.
            if( p.strCurrency.equals("EUR") )
                strResult += euroFormat.format( bd ) + " " + p.strCurrency;
            else
                strResult += symbolFormat.format( bd ) + " " + p.strCurrency;
            }
        return strResult;
        }

    static DecimalFormat format = new DecimalFormat("#,###,###,###,##0.00");
    static DecimalFormat symbolFormat = new DecimalFormat("$#,###,###,###,##0.00");
    static DecimalFormat euroFormat = new DecimalFormat("€#,###,###,###,##0.00");

    /**
     * Parses a payload of semicolon separated amount and currency pairs,
     * i.e. "5.00 USD; 9.45 CAD".  Zero amounts are skipped.
     */
    public void parse( String strParse )
        {
        if( !StringExtras.isBlankNULL(strParse) )
            {
            String[] array = strParse.split(";");
            if( array!=null )
                {
                for( int nIndex=0; nIndex<array.length; nIndex++ )
                    {
                    String strPart = array[nIndex].trim();
                    if( StringExtras.isBlankNULL(strPart) )
                        continue;

                    // Parts are split on each single space, so the code must follow the amount
                    // after exactly one space. Tokens after the code are ignored.
                    if( strPart.contains(" ") )
                        {
                        String[] arrValues = strPart.split( " " );
                        if( arrValues==null || arrValues.length<2 )
                            continue;

                        BigDecimal bd = BigDecimal.ZERO;
                        String strDollars = arrValues[0];
                        String strCurrency = arrValues[1];
                        try
                            {
                            // The formats are tried in turn: plain, then the "$" prefix, then the
                            // "€" prefix, because DecimalFormat.parse throws ParseException when
                            // the start does not match. If all three fail, bd stays zero and the
                            // part is dropped.
                            Number number = format.parse( strDollars );
                            bd = BigDecimal.valueOf( number.doubleValue() );
                            }
                        catch( Exception ex )
                            {
                            try
                                {
                                Number number = symbolFormat.parse( strDollars );
                                bd = BigDecimal.valueOf( number.doubleValue() );
                                }
                            catch( Exception ex2 )
                                {
                                try
                                    {
                                    Number number = euroFormat.parse( strDollars );
                                    bd = BigDecimal.valueOf( number.doubleValue() );
                                    }
                                catch( Exception ex3 )
                                    {
                                    Debug.log(ex3);
                                    }
                                }
                            }
                        // Zero amounts and blank codes are dropped. set overwrites an existing
                        // code, so a repeated code keeps its last amount.
                        if( bd==null || BDMath.equal(BigDecimal.ZERO, bd) || StringExtras.isBlankNULL(strCurrency) )
                            continue;
                        set( strCurrency.trim(), bd );
                        }
                    }
                }
            }
        }

    /**
     * Parses the amount of a single amount and currency pair, i.e. "5.00 USD".
     */
    public static BigDecimal CurrencyParse( String strParse )
        {
        // Returns null for blank input, for input without a space, or for an amount none of the
        // three formats can read. The currency code is not checked.
        BigDecimal bd = null;
        if( StringExtras.isBlankNULL(strParse) )
            return bd;

        String strTrimmed = strParse.trim();
        if( StringExtras.isBlankNULL(strTrimmed) )
            return bd;

        if( strTrimmed.contains(" ") )
            {
            String[] arrValues = strTrimmed.split( " " );
            if( arrValues==null || arrValues.length<2 )
                return bd;

            String strDollars = arrValues[0];
            try
                {
                Number number = format.parse( strDollars );
                bd = BigDecimal.valueOf( number.doubleValue() );
                }
            catch( Exception ex )
                {
                try
                    {
                    Number number = symbolFormat.parse( strDollars );
                    bd = BigDecimal.valueOf( number.doubleValue() );
                    }
                catch( Exception ex2 )
                    {
                    try
                        {
                        Number number = euroFormat.parse( strDollars );
                        bd = BigDecimal.valueOf( number.doubleValue() );
                        }
                    catch( Exception ex3 )
                        {
                        Debug.log(ex3);
                        }
                    }
                }
            }
        return bd;
        }

    /**
     * An attempt will be made to parse any of the supported formats
     */
    public static BigDecimal parseString( String strDollars )
        {
        // Uses the same plain, "$", "€" cascade on a bare amount such as "$1,234.50". Returns null
        // when the input is blank or unreadable.
        BigDecimal bd = null;
        if( StringExtras.isBlankNULL(strDollars) )
            return bd;

        strDollars = strDollars.trim();
        try
            {
            Number number = format.parse( strDollars );
            bd = BigDecimal.valueOf( number.doubleValue() );
            }
        catch( Exception ex )
            {
            try
                {
                Number number = symbolFormat.parse( strDollars );
                bd = BigDecimal.valueOf( number.doubleValue() );
                }
            catch( Exception ex2 )
                {
                try
                    {
                    Number number = euroFormat.parse( strDollars );
                    bd = BigDecimal.valueOf( number.doubleValue() );
                    }
                catch( Exception ex3 )
                    {
                    Debug.log(ex3);
                    }
                }
            }
        return bd;
        }

    public static void main( String[] args )
        {
        System.out.println( "testing" );
        Currency tiny = new Currency( new BigDecimal( 10.50 ) );
        Currency small = new Currency( new BigDecimal( 100.00 ) );
        Currency mid = new Currency( new BigDecimal( 1000.67 ) );
        Currency large = new Currency( new BigDecimal( 1E06 ) );

        tiny.add( "CAD", new BigDecimal( 15.80 ) );
        tiny.add( "EUR", new BigDecimal( 17.52 ) );

        small.add( "CAD", new BigDecimal( 142.0 ) );

        mid.add( "EUR", new BigDecimal( 1256.54 ) );

        System.out.println( tiny.formatISO() );
        System.out.println( small.formatISO() );
        System.out.println( mid.formatISO() );
        System.out.println( large.formatISO() );

        System.out.println( tiny.formatSymbol() );
        System.out.println( small.formatSymbol() );
        System.out.println( mid.formatSymbol() );
        System.out.println( large.formatSymbol() );

        Currency testparse = new Currency( tiny.formatISO() );
        System.out.println( testparse.formatISO() );

        Currency testparse2 = new Currency( tiny.formatSymbol() );
        System.out.println( testparse2.formatISO() );

        Currency testparse3 = testparse2.getPercentOf( 0.5 );
        System.out.println( testparse3.formatISO() );
        }
    }
