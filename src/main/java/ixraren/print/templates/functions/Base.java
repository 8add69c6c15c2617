/*
 * Shared helpers for the template functions. They resolve each token against the DataSource
 * through Reference.getObject and turn the result into a BigDecimal, Date, int or String. They
 * also map format names to the F codes, which format() renders through the Styles singleton. A
 * function usually reads its operand tokens with val or str, then passes the tokens left over to
 * format.
 */
package ixraren.print.templates.functions;

import ixraren.math.BDMath;
import ixraren.math.Constants;
import ixraren.print.Styles;
import ixraren.print.templates.DataSource;
import ixraren.print.templates.Reference;
import ixraren.util.StringExtras;

import java.math.BigDecimal;
import java.util.Date;

import norian.util.DateUtil;

public class Base
{
  /**
   * format() renders only these codes; any other code leaves its result empty.
   */
  public final static int FDOLLAR = 0;
  public final static int FPERCENT0 = 2;
  public final static int FNONE = 3;
  public final static int FDOLLARND = 4;
  public final static int FPERCENT2 = 5;
  static Styles styles = Styles.getInstance();

  public static BigDecimal val(DataSource ds, String strReference)
  {
    // val and getDate pass the reference itself as the third argument, whereas str passes an empty
    // string.
    Object o = Reference.getObject(ds, strReference, strReference);
    if (o instanceof BigDecimal)
      return (BigDecimal)o;
    else if (o instanceof String)
    {
      try
      {
        // Text is parsed with BDMath.convert; a parse exception falls through to Constants.bd0, as
        // does any other type, including null.
        return BDMath.convert((String)o);
      }
      catch (Exception ex)
      {
      }
    }
    return Constants.bd0;
  }

  public static Date getDate(DataSource ds, String strReference)
  {
    Date date = null;
    Object o = Reference.getObject(ds, strReference, strReference);
    // Only a Date, or a String that DateUtil can parse, yields a date; anything else returns null.
    if (o instanceof Date)
      date = (Date)o;
    else if (o instanceof String)
      date = DateUtil.parseDate((String)o);
    return date;
  }

  public static int getInt(DataSource ds, String strReference)
  {
    BigDecimal bd = val(ds, strReference);
    // This guard covers a null from BDMath.convert. intValue drops the fraction, so 2.9 gives 2.
    if (bd == null)
      return 0;
    return bd.intValue();
  }

  public static String str(DataSource ds, String strReference)
  {
    // A token written in single quotes, such as 'abc', is a literal: its quote characters are
    // removed and it is not looked up.
    if (strReference.startsWith("'") && strReference.endsWith("'"))
      return StringExtras.removeChar(strReference, '\'');
    Object o = Reference.getObject(ds, strReference, "");
    if (o == null)
      return "";
    else if (o instanceof BigDecimal)
      return o.toString();
    else if (o instanceof String)
      return (String)o;
    else
      return o.toString();
  }

  /**
   * The match ignores case, as in format(). Any other token returns -1, which callers use to treat
   * that token as a value.
   */
  public static int getFormat(String strFunction)
  {
    int nFormat = -1;
    // The switch runs on the upper-cased token, so "dollars" and "DOLLARS" both give FDOLLAR.
    switch (strFunction.toUpperCase())
    {
    case "DOLLARS":
      nFormat = FDOLLAR;
      break;
    case "PERCENT":
      nFormat = FPERCENT0;
      break;
    case "PERCENT2":
      nFormat = FPERCENT2;
      break;
    case "NUMBER":
      nFormat = FNONE;
      break;
    case "DOLLARSND":
      nFormat = FDOLLARND;
      break;
    }
    return nFormat;
  }

  /**
  * Formats the value; a remaining format token overrides nFormat.
  */
  public static String format(Tokenizer st, BigDecimal bd, int nFormat)
  {
    String strReturn = "";
    // Exactly one further token is consumed, even when it matches no format name; in that case
    // nFormat stays as passed.
    if (st.hasMoreTokens())
    {
      String strFunction = st.nextToken();
      strFunction = strFunction.toUpperCase();
      switch (strFunction)
      {
      case "DOLLARS":
        nFormat = FDOLLAR;
        break;
      case "PERCENT":
        nFormat = FPERCENT0;
        break;
      case "PERCENT2":
        nFormat = FPERCENT2;
        break;
      case "NUMBER":
        nFormat = FNONE;
        break;
      case "DOLLARSND":
        nFormat = FDOLLARND;
        break;
      }
    }
    // For example, FPERCENT2 goes to styles.P2Format and FNONE to styles.NFormat.
    switch (nFormat)
    {
      case FDOLLAR:
        strReturn = styles.CFormat(bd);
        break;
      case FPERCENT0:
        strReturn = styles.PFormat(bd);
        break;
      case FPERCENT2:
        strReturn = styles.P2Format(bd);
        break;
      case FNONE:
        strReturn = styles.NFormat(bd);
        break;
      case FDOLLARND:
        strReturn = styles.CFormatND(bd);
        break;
    }
    return strReturn;
  }
}
