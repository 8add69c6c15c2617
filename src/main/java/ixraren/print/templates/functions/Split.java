package ixraren.print.templates.functions;

import ixraren.math.Intenger;
import ixraren.print.templates.DataSource;
import ixraren.util.StringExtras;

/**
 * split a string based on delimiter and return the element based on delimited position
 * note position is zero based.
 */
public class Split
  extends Base
{

  /**
   * expected tokens
   * Split(string delim pos)
   * return the delim position token
   * @param ds DataSource
   * @param st Tokenizer
   * @return String
   */
  
  public static String eval(DataSource ds, Tokenizer st)
  {
    // Exactly three tokens must remain, otherwise "" is returned. For example, source "A-B-C",
    // delimiter '-' and position 1 give "B".
    String strReturn = "";
    //check the arguments
    if (st.countTokens() == 3)
    {
      //get the source string
      String strSource = st.nextToken();
      strSource = str(ds, strSource.trim());

      //get the delim str
      String strDelim = st.nextToken();
      strDelim = str(ds, strDelim.trim());
      
      //get the position
      String strPos = st.nextToken();
      // The position is a literal number, not resolved through the DataSource.
      int nPos = Intenger.parse(strPos.toLowerCase().trim());

      if (StringExtras.isBlankNULL(strSource) ||
          StringExtras.isBlankNULL(strDelim) ||
          nPos < 0)
      {
        //note something is blank, return an empty string
      }
      else
      {
        //tokenize the string based on delim
        String astr[] = StringExtras.tokenize(strSource, strDelim);

        //parse out the position item
        if (nPos < astr.length)
          strReturn = astr[nPos];

      }
    }



    return strReturn;
  }
}
