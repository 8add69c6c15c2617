/*
 * Holds the integer codes and names that templates use for fonts, font styles and horizontal and
 * vertical alignment, and converts between them in both directions. The String-to-int lookups
 * ignore case and fall back to a default for unknown names: centre, Helvetica or plain. The
 * int-to-String lookups return null for unknown codes. getJavaFont and getJavaFontStyle map the
 * same codes onto AWT family names and style bits.
 */
package ixraren.print.templates;

public class Constants
{
    /**
     * No font code is 0, so a zero value maps to null in getFont(int) and to SansSerif in
     * getJavaFont.
     */
    public static final int nCourier = 1;
    public static final int nHelvetica = 2;
    public static final int nTimes = 3;
    public static final int nSymbol = 4;
    public static final int nZapfDingbats = 5;

    public static final String strHLeft   = "left";
    public static final String strHRight  = "right";
    public static final String strHCenter = "center";
    public static final String strVTop    = "top";
    public static final String strVBottom = "bottom";
    public static final String strVCenter = "center";

    /**
     * Horizontal and vertical codes share the values 1 to 3, so a code alone doesn't say which
     * axis it belongs to. nHCenter and nVCenter are both 3, and strHCenter and strVCenter are both
     * "center".
     */
    public static final int nHLeft    = 1;
    public static final int nHRight   = 2;
    public static final int nHCenter  = 3;
    public static final int nVTop     = 1;
    public static final int nVBottom  = 2;
    public static final int nVCenter  = 3;

    public static int getHAlign(String str)
    {
        // null and unrecognised text both give centre. For example, "LEFT" gives nHLeft and
        // "middle" gives nHCenter.
        if(str == null)
            return nHCenter;
        else if(str.compareToIgnoreCase(strHLeft) == 0)
            return nHLeft;
        else if(str.compareToIgnoreCase(strHRight) == 0)
            return nHRight;
        else if(str.compareToIgnoreCase(strHCenter) == 0)
            return nHCenter;
        return nHCenter;
    }
    public static String getHAlign(int n)
    {
        switch(n)
        {
            case nHLeft:
                return strHLeft;
            case nHRight:
                return strHRight;
            case nHCenter:
                return strHCenter;
            default:
                return null;
        }
    }
    public static int getVAlign(String str)
    {
        // As in getHAlign, null or unrecognised text gives centre.
        if(str == null)
            return nVCenter;
        else if(str.compareToIgnoreCase(strVBottom) == 0)
            return nVBottom;
        else if(str.compareToIgnoreCase(strVTop) == 0)
            return nVTop;
        else if(str.compareToIgnoreCase(strVCenter) == 0)
            return nVCenter;
        return nVCenter;
    }
    public static String getVAlign(int n)
    {
        switch(n)
        {
            case nVTop:
                return strVTop;
            case nVBottom:
                return strVBottom;
            case nVCenter:
                return strVCenter;
            default:
                return null;
        }
    }
    public static int getFont(String str)
    {
        // Unlike the alignment lookups there is no null check, so a null name throws
        // NullPointerException. Unknown names give Helvetica.
        if(str.compareToIgnoreCase("Courier") == 0)
            return nCourier;
        else if(str.compareToIgnoreCase("Helvetica") == 0)
            return nHelvetica;
        else if(str.compareToIgnoreCase("Times") == 0)
            return nTimes;
        else if(str.compareToIgnoreCase("Symbol") == 0)
            return nSymbol;
        else if(str.compareToIgnoreCase("ZapfDingbats") == 0)
            return nZapfDingbats;
        return nHelvetica;
    }
    public static String getFont(int n)
    {
        switch(n)
        {
            case nCourier:
                return "Courier";
            case nHelvetica:
                return "Helvetica";
            case nTimes:
                return "Times";
            case nSymbol:
                return "Symbol";
            case nZapfDingbats:
                return "ZapfDingbats";
            default:
                return null;
        }
    }
    /**
     * Maps a font code to an AWT family name: Courier to Monospaced, Times to Serif, Helvetica
     * and unknown codes to SansSerif. AWT substitutes Dialog for a family that is not installed.
     */
    public static String getJavaFont(int n)
    {
        switch(n)
        {
            case nCourier:
                return "Monospaced";
            case nTimes:
                return java.awt.Font.SERIF;
            // Symbol and ZapfDingbats go through under their own family names rather than a
            // logical AWT family.
            case nSymbol:
                return "Symbol";
            case nZapfDingbats:
                return "ZapfDingbats";
            default:
                return java.awt.Font.SANS_SERIF;
        }
    }
    /**
     * Takes a style code and returns an AWT style constant: italic, bold, bold italic, others
     * plain.
     */
    public static int getJavaFontStyle(int n)
    {
        switch(n)
        {
            // nPlain has no case of its own and takes the default, PLAIN, like any unknown code.
            case nItalic:
                return java.awt.Font.ITALIC;
            case nBold:
                return java.awt.Font.BOLD;
            case nBoldItalic:
                return java.awt.Font.BOLD | java.awt.Font.ITALIC;
            default:
                return java.awt.Font.PLAIN;
        }
    }
    public static final String strPlain = "plain";
    public static final String strItalic = "italic";
    public static final String strBold = "bold";
    public static final String strBoldItalic = "bolditalic";
    public static final int nPlain = 1;
    public static final int nItalic = 2;
    public static final int nBold = 3;
    public static final int nBoldItalic = 4;
    public static int getFontStyle(String str)
    {
        // null and unknown text give nPlain. "BoldItalic" gives nBoldItalic, but "bold italic"
        // with a space is unknown and gives nPlain.
        if(str == null)
            return nPlain;
        else if(str.compareToIgnoreCase(strItalic) == 0)
            return nItalic;
        else if(str.compareToIgnoreCase(strBold) == 0)
            return nBold;
        else if(str.compareToIgnoreCase(strBoldItalic) == 0)
            return nBoldItalic;
        return nPlain;
    }
    public static String getFontStyle(int n)
    {
        switch(n)
        {
            case nPlain:
                return strPlain;
            case nItalic:
                return strItalic;
            case nBold:
                return strBold;
            case nBoldItalic:
                return strBoldItalic;
            default:
                return null;
        }
    }
    public static final int MIN_DOWNSIZE = 6;
}
