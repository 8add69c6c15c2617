/*
 * Holds one shared set of java.text formatters for currency, plain numbers, percentages, dates and
 * times, and exposes small methods that format or parse with them. Most formatters are the default
 * locale's instances, created when getInstance first builds the single object. The constructor
 * narrows the fraction digits of the no-decimals currency format and of the two- and four-digit
 * percent formats. Null inputs give an empty string or null, and the ratio methods answer "0%" for
 * a zero divisor.
 */
package ixraren.print;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class Styles {
    private static Styles styles = null;
    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static Styles getInstance()
    {
        if ( styles == null )
            styles = new Styles();

        return styles;
    }

    private DateFormat tf = DateFormat.getTimeInstance();
    private NumberFormat cf = NumberFormat.getCurrencyInstance();
    /**
     * Built on first use by CFormat4 with 2 to 4 fraction digits, e.g. 1.5 shows two decimals and
     * 1.23456 shows 1.2346, with the locale's currency symbol.
     */
    private NumberFormat cf4 = null;
    private NumberFormat cfND = NumberFormat.getCurrencyInstance();
    private DateFormat df = DateFormat.getDateInstance();
    private DateFormat dfSD = new java.text.SimpleDateFormat("yyyy/MM/dd");
    private DateFormat dfSTime = new java.text.SimpleDateFormat("hh:mm a");
    private DateFormat dfTime = DateFormat.getDateTimeInstance();
    private NumberFormat nf = NumberFormat.getNumberInstance();
    private NumberFormat pf = NumberFormat.getPercentInstance();
    private NumberFormat pf2 = NumberFormat.getPercentInstance();
    private NumberFormat pf4 = NumberFormat.getPercentInstance();

    public String CFormat(BigDecimal bd)
    {
        if (bd == null) return "";
        return cf.format(bd);
    }
    
    public String CFormat4(BigDecimal bd)
    {
        if (bd == null ) return "";
        if (cf4 == null) {
            cf4 = NumberFormat.getCurrencyInstance();
            cf4.setMaximumFractionDigits(4);
            cf4.setMinimumFractionDigits(2);
        }
        return cf4.format(bd);
    }
    
    /**
     * Zero used when a null amount should still be shown as a formatted zero.
     */
    BigDecimal bd0 = new BigDecimal(0);

    public String CFormat(BigDecimal bd, boolean bShowOO)
    {
        if (bd == null)
        {
            if (bShowOO)
                return cf.format(bd0);
            else
                return "";
        }
        return cf.format(bd);
    }

    public String CFormatND(BigDecimal bd)
    {
        if (bd == null) return "";
        return cfND.format(bd);
    }

    public String CFormatND(BigDecimal bd, boolean bShow00)
    {
        if (bd == null)
        {
            if (bShow00)
                return cfND.format(bd0);
            else
                return "";
        }
        return cfND.format(bd);
    }

    /**
     * bShowND chooses the no-decimals currency format; bShow00 decides whether null prints as a
     * formatted zero or as an empty string.
     */
    public String CFormat(BigDecimal bd, boolean bShowND, boolean bShow00)
    {
        if (bShowND) return CFormatND(bd, bShow00);
        else return CFormat(bd, bShow00);
    }

    public String CFormat(double bd)
    {
        return cf.format(bd);
    }

    public String DFormat(java.util.Date bd)
    {
        if (bd == null) return "";
        return df.format(bd);
    }

    public String SDFormat(java.util.Date bd)
    {
        if (bd == null) return "";
        return dfSD.format(bd);
    }

    public String TFormat(java.util.Date bd)
    {
        if (bd == null) return "";
        return tf.format(bd);
    }

    /**
     * Returns null both for null input and for text the locale's date format can't parse, so
     * callers can't tell the two apart.
     */
    public java.util.Date DParse(String str)
    {
        if (str == null) return null;
        try
        {
            return df.parse(str);
        } 
        catch (ParseException pe)
        {
            return null;
        }
    }

    public java.util.Date SDParse(String str)
    {
        if (str == null) return null;
        try
        {
            return dfSD.parse(str);
        } 
        catch (ParseException pe)
        {
            return null;
        }
    }

    public String DFormatTime(java.util.Date bd)
    {
        if (bd == null) return "";
        return dfTime.format(bd);
    }

    public String NFormat(BigDecimal bd)
    {
        if (bd == null) return "";
        return nf.format(bd);
    }

    public String NFormat(int bd)
    {
        return nf.format((long) bd);
    }

    public String NFormat(double bd)
    {
        return nf.format(bd);
    }

    public String PFormat(BigDecimal bd)
    {
        if (bd == null) return "";
        return pf.format(bd);
    }
    
    public String PFormat(BigDecimal bdA, BigDecimal bdB)
    {
        // The ratio is computed in double; a null operand or a zero divisor yields "0%" instead of
        // dividing.
        if (bdA == null || bdB == null || bdB.doubleValue() == 0) return "0%";
        return pf.format(bdA.doubleValue()/bdB.doubleValue());
    }
    
    public String PFormat(int nA, int nB)
    {
        if (nB == 0) return "0%";
        return pf.format((double) nA/ (double) nB);
    }
    
    public String PFormat(double nA, double nB)
    {
        if (nB == 0) return "0%";
        return pf.format(nA/ nB);
    }
    
    public String P2Format(BigDecimal bdA, BigDecimal bdB)
    {
        if (bdA == null || bdB == null || bdB.doubleValue() == 0) return "0%";
        // Divides to 4 decimal places with rounding mode 4 (half up), so 1/3 becomes 0.3333, which
        // pf2 shows as 33.33% in a locale like en-US.
        return pf2.format(bdA.divide(bdB, 4, 4));
    }
    
    public String P2Format(int nA, int nB)
    {
        if (nB == 0) return "0%";
        return pf2.format((double) nA/ (double) nB);
    }
    
    public String P2Format(double nA, double nB)
    {
        if (nB == 0) return "0%";
        return pf2.format(nA/ nB);
    }

    public String PFormat(double bd)
    {
        return pf.format(bd);
    }

    public String PFormat100(BigDecimal bd)
    {
        if (bd == null) return "";
        // The input is already in percent units, so it is divided by 100 first; e.g. 25 becomes
        // 0.25 and prints as 25%.
        return pf.format(bd.doubleValue()/100);
    }

    public String PFormat100(double bd)
    {
        return pf.format(bd/100);
    }

    public String P2Format(BigDecimal bd)
    {
        if (bd == null) return "";
        return pf2.format(bd);
    }

    public String P2Format(double bd)
    {
        return pf2.format(bd);
    }

    public String P2Format100(BigDecimal bd)
    {
        if (bd == null) return "";
        return pf2.format(bd.doubleValue()/100);
    }
    
    public String P4Format100(BigDecimal bd)
    {
        if (bd == null) return "";
        return pf4.format(bd.doubleValue()/100);
    }

    public String P2Format100(double bd)
    {
        return pf2.format(bd/100);
    }

    public String DTFormat(java.util.Date date)
    {
        if (date == null) return "";
        // Joins the locale's date and time formats with one space.
        return DFormat(date) + " " + TFormat(date);
    }

    public String STimeFormat(java.util.Date date)
    {
        if (date == null) return "";
        // 12-hour clock with an AM/PM marker, per the pattern hh:mm a.
        return dfSTime.format(date);
    }

    public String SDateTimeFormat(java.util.Date date)
    {
        if (date == null) return "";
        return DFormat(date) + " " + STimeFormat(date);
    }

    protected Styles()
    {
        // Only these formatters are tuned; cf, nf and pf keep their locale defaults.
        cfND.setMaximumFractionDigits(0);
        pf2.setMaximumFractionDigits(2);
        pf2.setMinimumFractionDigits(0);
        pf4.setMaximumFractionDigits(4);
        pf4.setMinimumFractionDigits(0);
    }

}
