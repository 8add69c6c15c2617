/*
 * Resolves text references against a data source. A plain reference such as "ORDER.TOTAL" is
 * looked up by key and can be followed into a nested object. A reference in braces is an
 * expression that joins quoted text, looked-up values, newlines and function calls into one
 * string. A Reference object holds a reference and a default and resolves them each time toString
 * is called.
 */
package ixraren.print.templates;

import ixraren.print.templates.functions.Add;
import ixraren.print.templates.functions.Case;
import ixraren.print.templates.functions.FormatDate;
import ixraren.print.templates.functions.GetURL;
import ixraren.print.templates.functions.Left;
import ixraren.print.templates.functions.Multiply;
import ixraren.print.templates.functions.Percent;
import ixraren.print.templates.functions.PercentMarkup;
import ixraren.print.templates.functions.PercentOf;
import ixraren.print.templates.functions.QuotedRemoved;
import ixraren.print.templates.functions.Replace;
import ixraren.print.templates.functions.Split;
import ixraren.print.templates.functions.StripURL;
import ixraren.print.templates.functions.Subtract;
import ixraren.print.templates.functions.Sum;
import ixraren.print.templates.functions.Tokenizer;
import ixraren.sql.DBObject;
import ixraren.util.StringExtras;

import java.util.StringTokenizer;

public class Reference {

  public static final int FDOLLAR = 0;
	public static final int FPERCENT = 2;
  public static final int FNONE = 3;
	
  DataSource ds;
  String strReference;
  String strDefault;

  /**
   * Resolves on every call, so the text reflects the data source's values at the time it is
   * printed; a null result gives an empty string.
   */
  public String toString(){
    Object o = resolve(ds, strReference, strDefault);
    if (o == this) {
      System.out.println("WHAT! " + strReference);
      return "???";
    }
    return (o == null) ? "" : o.toString();
  }

  /**
   * Upper-cases the reference and splits it at the first dot. For "ORDER.TOTAL" it reads ORDER
   * from the source, then reads TOTAL from that result when the result is an IGet, a DBObject or a
   * DynamicTable; an IGet result may itself be a DBObject and is then read again. If the left
   * value is none of these types, it is returned as it is. A reference with no dot, or starting
   * with one, is treated as a single key. The default is returned when the lookup ends in null.
   */
  public static Object getObject(DataSource ds, String strReference, Object oDefault){

    Object result = oDefault;
    strReference = strReference.toUpperCase();

    int n = strReference.indexOf(".");
    Object o;
    if (n > 0){
      String strLHS = strReference.substring(0, n);
      String strRHS = strReference.substring(n+1, strReference.length());

      o = ds.getData(strLHS);

      if (o instanceof IGet){
        IGet g = (IGet)o;
        o = g.get(strRHS);
      } // if

      if (o instanceof DBObject){
        DBObject dbo = (DBObject)o;
        o = dbo.get(strRHS);
      } else if (o instanceof DynamicTable){
        DynamicTable dt = (DynamicTable)o;
        o = dt.getData(strRHS);
      } // if
    } else {
      o = ds.getData(strReference);
    } // if

    if (o != null){
      result = o;
    } // if

    return result;
  }

  
  /**
   * A null reference yields null and ignores the default. When the source has a DEBUG value, the
   * reference text itself is returned unresolved.
   */
  public static Object resolve(DataSource ds, String strReference, Object oDefault){
    
    Object result = oDefault;
    if (strReference == null){
      return null;
    } // if
    
    if (ds.getData("DEBUG") != null){
      result = strReference;
    } else if (strReference.startsWith("{")){
      StringBuffer sb = new StringBuffer();
      // Splits on "+", "(" and ")" and keeps them as tokens. For {'Total: ' + (ADD A B)} the
      // tokens are 'Total: ', +, (, ADD A B and ). Quoted text is copied without its quotes, text
      // after "(" goes to eval, and other tokens are looked up with getObject. Tokens are trimmed,
      // so spaces count only inside quotes.
      StringTokenizer st = new StringTokenizer(StringExtras.removeChars(strReference, "{}").trim(), "+()", true);
      char ch;
      String strPart;
      Object o;
      boolean bFunction = false;
      while (st.hasMoreElements()){
        strPart = st.nextToken().trim();
        if (strPart.length() > 0){
          ch = strPart.charAt(0);
        } else {
          ch = ' ';
        } // if
        if (ch == '"'){
          sb.append(StringExtras.removeChar(strPart, '"')); // text
        } else if (ch == '\''){
          sb.append(StringExtras.removeChar(strPart, '\'')); // text
        } else if (ch == '('){
          bFunction = true;
        } else if (ch == ')'){
          bFunction = false;
        } else if (ch == '+'){
          bFunction = false;
        } else if (strPart.equals("eoln")){
          sb.append('\n');
        } else if (bFunction){
          sb.append(eval(ds, strPart, oDefault));
        } else {
          // A value that resolves to null adds nothing, so with a null default a missing key
          // simply drops out.
          o = getObject(ds, strPart, oDefault);
          if (o != null){
            sb.append(o.toString());
          } // if
        } // if
      } // while
      result = sb.toString();
    } else {
      result = getObject(ds, strReference, oDefault);
    } // if
    
    return result;
  }

  /**
   * The first token, upper-cased, names the function and the remaining tokens are its arguments.
   * Each function needs a minimum number of arguments; an unknown name or too few arguments gives
   * an empty string.
   */
  public static String eval(DataSource ds, String strReference, Object oDefault){

    Tokenizer st = new Tokenizer(strReference);
    String strFunction = "";
    String strReturn = "";

    if (st.hasMoreTokens()){
      strFunction = st.nextToken();
      strFunction = strFunction.toUpperCase();
    } // if

    if (strFunction.equals("ADD") && (st.countTokens() >= 2)){
      strReturn = Add.eval(ds, st);
    } else if (strFunction.equals("SUBTRACT") && (st.countTokens() >= 2)){
      strReturn = Subtract.eval(ds, st);
    } else if (strFunction.equals("PERCENT") && (st.countTokens() >= 2)){
      strReturn = Percent.eval(ds, st);
    } else if (strFunction.equals("MULTIPLY") && (st.countTokens() >= 2)){
      strReturn = Multiply.eval(ds, st);
    } else if (strFunction.equals("PERCENTOF") && (st.countTokens() >= 2)){
      strReturn = PercentOf.eval(ds, st);
    } else if (strFunction.equals("PERCENTMARKUP") && (st.countTokens() >= 2)){
      strReturn = PercentMarkup.eval(ds, st);
    } else if (strFunction.equals("GETURL") && (st.countTokens() >= 1)){
      strReturn = GetURL.eval(ds, st);
    } else if (strFunction.equals("STRIPURL") && (st.countTokens() >= 1)){
      strReturn = StripURL.eval(ds, st);
    } else if (strFunction.equals("CASE") && (st.countTokens() >= 3)){
      strReturn = Case.eval(ds, st);
    } else if (strFunction.equals("LEFT") && (st.countTokens() >= 2)){
      strReturn = Left.eval(ds, st);
    } else if (strFunction.equals("SUM") && (st.countTokens() >= 2)){
      strReturn = Sum.eval(ds, st);
    } else if (strFunction.equals("REPLACE") && (st.countTokens() >= 3)){
      strReturn = Replace.eval(ds, st);
    } else if (strFunction.equals("QUOTEDREMOVED") && (st.countTokens() >= 2)){
      strReturn = QuotedRemoved.eval(ds, st);
    } else if (strFunction.equals("SPLIT") && (st.countTokens() >= 3)){
      strReturn = Split.eval(ds, st);
    } else if (strFunction.equals("FORMATDATE") && (st.countTokens() >= 2)){
      strReturn = FormatDate.eval(ds, st);
    } // if
    
    return strReturn;
  }

	public Reference(DataSource ds, String strReference, String strDefault){
    this.ds = ds;
		this.strReference = strReference;
    this.strDefault = strDefault;
	}
	
}
