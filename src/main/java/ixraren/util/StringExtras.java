/*
 * Static string helpers with no shared state: null-tolerant joining and comparison, splitting,
 * parsing formatted numbers, case and phone formatting, padding and trimming, wrapping by char
 * count or font width, and substring replacement. Many return null or "" for null input, but
 * isNumber, rtrim and leftCommonCount need non-null strings. getNumber strips marks with
 * removeChars, wordWrapN joins the lines of the char-count wordWrap, and ltrim0 delegates to
 * ltrim.
 */
package ixraren.util;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.math.BigDecimal;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringExtras {

	/**
	 * Either null argument returns the other unchanged, so two nulls give null; the newline goes
	 * in only when both are present.
	 */
	public static String concatNL(String s1, String s2) {
    if (s1 == null) return s2;
    if (s2 == null) return s1;
    return s1 + "\n" + s2;
	}


	public static String concat(String s1, String s2) {
    if (s1 == null) return s2;
    if (s2 == null) return s1;
    return s1 + s2;
	}

  /**
   * Returns the text before the first strS, or all of str when strS is absent; ("a=b=c", "=")
   * gives "a".
   */
  public static String splitL(String str, String strS) {
    String strReturn = null;
    if (str != null && strS != null) {
  		int n = str.indexOf(strS);
  		if (n < 0) strReturn = str;
  		else strReturn = str.substring(0, n);
    }
		return strReturn;
  }

	/**
	 * Returns the text after the first strS, or "" when it is absent; ("a=b=c", "=") gives "b=c".
	 */
	public static String splitR(String str, String strS) {
    String strReturn = null;
    if (str != null && strS != null) {
  		int n = str.indexOf(strS);
  		if (n < 0) strReturn = "";
  		else strReturn = str.substring(n+strS.length(), str.length());
    }
		return strReturn;
	}

	public static String addWithComma(String strTarget, String strAdd) {
		if (strAdd == null) return strTarget;
		if (strTarget == null) return strAdd;
		return strTarget + ", " + strAdd;
	}

	/**
	 * Strips $ , ( ) % + and blanks, parses the rest and negates it when a '(' was present, so
	 * "(1,234.50)" gives -1234.50. Any parse failure leaves null.
	 */
	public static BigDecimal getNumber(String str) {
		BigDecimal bd = null;
		if (str != null) {
			try {
				bd = new BigDecimal(removeChars(str, "$,()%+ "));
				if (str.indexOf("(") >= 0)
					bd = bd.negate();
			} catch(Exception e) { }
		}
		return bd;
	}


	/**
	 * One pass with flags: a sign, '$' or '(' may come only before the first digit, ')' only after
	 * '(', and no digit may follow ')' or a blank that follows a digit. At least one digit is
	 * needed, so "$ 1,234" passes while "12 34" and "5(" fail.
	 */
	public static boolean isNumber(String str) {
		boolean bNotNumber 	= false;
		boolean bFoundLP 		= false;
		boolean bFoundRP 		= false;
		boolean bFoundNumber= false;
		boolean bFoundSpace	= false;
		for(char ch : str.toCharArray()) {

			switch(ch) {
			case '.':
			case ',':
			case '%':
				 break;
			case ')':
				 bFoundRP = true;
				 if (!bFoundLP) bNotNumber = true;
				 break;
			case '(':
				 bFoundLP = true;
				 if (bFoundNumber) bNotNumber = true;
				 break;
			case '+':
			case '-':
			case '$':
				 if (bFoundNumber) bNotNumber = true;
				 break;
			case ' ':
				 bFoundSpace = true;
				 break;
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				 if (bFoundSpace && bFoundNumber)
					 bNotNumber = true;
				 bFoundNumber = true;
				 bFoundSpace = false;
				 if (bFoundRP) bNotNumber = true;
				 break;

			default:
				 bNotNumber = true;
				 break;
			}
			if (bNotNumber) break;
		}

		return bFoundNumber && !bNotNumber;
	}


  // upcase first letter of each word
	public static String mixCase(String str) {
		// Only a blank starts a new word, so "o'neil-smith jr" becomes "O'neil-smith Jr".
		if (str == null) return null;

		StringBuilder sb = new StringBuilder();
		boolean bFirst = true;
		for(int nIndex=0; nIndex < str.length(); nIndex++) {
			char ch = str.charAt(nIndex);
			if (ch == ' ') {
				bFirst = true;
				sb.append(ch);
			} else if (bFirst) {
				sb.append(Character.toUpperCase(ch));
				bFirst = false;
			} else
				sb.append(Character.toLowerCase(ch));
		}

		return sb.toString();
	}


	/**
	 * Keeps only the digits and formats 7, 10, or 11 with a leading 1; any other count returns the
	 * input untouched. "555.123.4567" gives "(555) 123-4567".
	 */
	public static String fixPhone(String strOriginal) {
		String str = strOriginal;
		if (str == null) return null;

		StringBuilder sb = new StringBuilder();
		for(int nIndex=0; nIndex < str.length(); nIndex++) {
			char chTemp = str.charAt(nIndex);
			if (Character.isDigit(chTemp))
				sb.append(chTemp);
		}

		str = sb.toString();
		switch(str.length()) {
		case 7:
			return str.substring(0,3) + "-" + str.substring(3,7);
		case 10:
			return "(" + str.substring(0,3) + ") "
				+ str.substring(3,6) + "-" + str.substring(6,10);
		case 11:
			if (str.charAt(0) == '1')
				return "1 (" + str.substring(1,4) + ") "
					+ str.substring(4,7) + "-" + str.substring(7,11);
			break;
		}
		return strOriginal;
	}


  public static String repeatChars(char ch, int n) {
    StringBuilder sb = new StringBuilder();
		for(int nIndex=0; nIndex < n; nIndex++)
			sb.append(ch);

		return sb.toString();
  }

  public static boolean isEqualNULL(String str1, String str2) {
    str1 = str1 == null ? "" : str1.trim();
    str2 = str2 == null ? "" : str2.trim();
    return str1.equals(str2);
  }

  public static boolean isBlankNULL(String str) {
    return str == null || str.trim().length() == 0;
  }

  public static String ifBlankNULL(String str, String strElse) {
    if (str == null || str.trim().length() == 0) return strElse;
    return str;
  }

  /**
   * With a null side, a non-empty string sorts before null and null ties with null or "";
   * otherwise the trimmed strings are compared.
   */
  public static int compareNULL(String str1, String str2) {
		if (str1 == null || str2 == null) {
      if (str1 != null && str1.length() > 0) return -1;
      if (str2 != null && str2.length() > 0) return 1;
			return 0;
    }

    return str1.trim().compareTo(str2.trim());
  }


  public static int compareNULLIgnoreCase(String str1, String str2) {
		if (str1 == null || str2 == null) {
      if (str1 != null && str1.length() > 0) return -1;
      if (str2 != null && str2.length() > 0) return 1;
			return 0;
    }

    return str1.trim().compareToIgnoreCase(str2.trim());
  }

  public static int countCharacters(String str, char ch) {
	  int nCount = 0;
		for(int nIndex=0; nIndex < str.length(); nIndex++) {
			if (str.charAt(nIndex) == ch)
				nCount++;
		}
		return nCount;
  }

  public static String blankNULL(String str) {
    if (str == null) return "";
    return str.trim();
  }

  /**
   * Fits lines to nBoxWidth pixels as measured by fm in g, less two pixels. Each line grows one
   * char at a time and is measured whole again; a newline ends it and is dropped. A width of zero
   * or less returns the text as one line.
   */
  public static String[] wordWrap(String str, Graphics g, FontMetrics fm, int nBoxWidth) {
    Vector v = new Vector();

    if (nBoxWidth <= 0)
      v.add(str);
    else {
      StringBuilder sb = new StringBuilder();

      int nOffset = 0;
      nBoxWidth -= 2;
      while(nOffset < str.length()) {
        int nSpaceAt = -1;
        int nTotalWidth = 0;
        char chSpaceAt = 0;
        int nIndex = 0;
        while(nTotalWidth < nBoxWidth && nOffset < str.length()) {
          char ch = str.charAt(nOffset++);
          if (ch == '\n') break;
          nTotalWidth = (int)fm.getStringBounds(sb.toString()+ch, g).getWidth();
          if ((nOffset%3) == 0) nTotalWidth++;
          sb.append(ch);
          if (ch == ' ' || ch == '-' || ch == '/' || ch == '_') {
            chSpaceAt = ch;
            nSpaceAt = nIndex;
          }
          nIndex++;
        } // while(


        // Over width with a break char past the first position: the line is cut there and nOffset
        // steps back so the next line starts after it. A space is dropped, while '-', '/' or '_'
        // stays at the line end.
        if (nTotalWidth >= nBoxWidth && nSpaceAt > 0) {
          sb.setLength(nSpaceAt);
          if (chSpaceAt != ' ') sb.append(chSpaceAt);
          nOffset -= (nIndex - nSpaceAt - 1);
        }

        // last char wraps!
        else if (nTotalWidth >= nBoxWidth && sb.length() > 1) {
          sb.setLength(sb.length()-1);
          nOffset--;
        }


        v.add(sb.toString());
        sb.setLength(0);
      }
    }

    String []strReturn = new String[v.size()];
    for(int nIndex=0; nIndex < v.size(); nIndex++)
      strReturn[nIndex] = (String)v.get(nIndex);

    return strReturn;
  } // wordWrap()


  /**
   * Counts chars instead of pixels: each line holds at most nWidth chars, and a newline ends a
   * line early and is dropped, so "\n\n" gives two empty lines.
   */
  public static String[] wordWrap(String str, int nWidth) {
    Vector v = new Vector();
    StringBuilder sb = new StringBuilder();

    int nOffset = 0;
    while(nOffset < str.length()) {
      int nSpaceAt = -1;
      int nIndex = 0;
      while(nIndex < nWidth && nOffset < str.length()) {
        char ch = str.charAt(nOffset++);
        if (ch == '\n') break;
        sb.append(ch);
        if (ch == ' ')
          nSpaceAt = nIndex;
        nIndex++;
      }


      // A line that ends where a word ends drops the space or newline after it.
      if (nIndex >= nWidth && nOffset < str.length() && (str.charAt(nOffset) == ' ' || str.charAt(nOffset) == '\n')) {
        nOffset++;
      }
      else if (nIndex >= nWidth && nSpaceAt > 0) {
        sb.setLength(nSpaceAt);
        nOffset -= (nIndex - nSpaceAt - 1);
      }


      v.add(sb.toString());
      sb.setLength(0);
    }

    String []strReturn = new String[v.size()];
    for(int nIndex=0; nIndex < v.size(); nIndex++)
      strReturn[nIndex] = (String)v.get(nIndex);

    return strReturn;
  } // wordWrap()


  /**
   * Joins the wrapped lines with newlines; empty input yields no lines and so returns null.
   */
  public static String wordWrapN(String strIn, int nWidth) {
    String []str = wordWrap(strIn, nWidth);

    String strReturn = null;
		for(int nIndex=0; nIndex < str.length; nIndex++) {
      if (strReturn == null)
        strReturn = str[nIndex];
      else
        strReturn += "\n" + str[nIndex];
		}

    return strReturn;
  }

 	/**
 	 * Every trailing blank goes, so a string of blanks gives "".
 	 */
 	public static String rtrim(String str) {
 		int nLength = str.length()-1;
		if (nLength >= 0) {
			while(nLength >= 0 && str.charAt(nLength) == ' ')
				nLength--;

	 		int nEnd = nLength+1;
			if (nEnd < str.length())
  			str = str.substring(0,nLength+1);
		}
 		return str;
 	}

 	/**
 	 * Strips trailing copies of ch instead of blanks; ("1.500", '0') gives "1.5".
 	 */
 	public static String rtrim(String str, char ch) {
 		int nLength = str.length()-1;
		if (nLength >= 0) {
			while(nLength >= 0 && str.charAt(nLength) == ch)
				nLength--;

	 		int nEnd = nLength+1;
			if (nEnd < str.length())
  			str = str.substring(0,nLength+1);
		}
 		return str;
 	}

  public static String ltrim0(String str) {
    return ltrim(str, '0');
  }
 	/**
 	 * Drops leading copies of chT, so ltrim0("0070") gives "70" and ltrim0("000") gives ""; null
 	 * also gives "".
 	 */
 	public static String ltrim(String str, char chT) {
		StringBuilder sb = new StringBuilder();

		if (str != null) {
 			boolean bFirst = false;
			for(int nIndex=0; nIndex < str.length(); nIndex++) {
				char ch = str.charAt(nIndex);
				if (bFirst)
					sb.append(ch);
				else if (ch != chT) {
					sb.append(ch);
					bFirst = true;
				}
			}
		} // if()

 		return sb.toString();
 	}

  public static String[] tokenize(String strData, String strDelim) {
	  StringTokenizer st = new StringTokenizer(strData, strDelim);
		String []strs = new String[st.countTokens()];
    int nIndex = 0;
    while(st.hasMoreTokens())
    	strs[nIndex++] = st.nextToken();

    return strs;
  }

  public static String[] toArray(Vector v) {
    if (v == null) return null;

    String str[] = new String[v.size()];
    for(int nIndex=0; nIndex < v.size(); nIndex++)
      str[nIndex] = (String)v.get(nIndex);
    return str;
  }

  /**
   * Pads with blanks or truncates to exactly n chars; ("ab", 4) gives "ab  " and null gives n
   * blanks.
   */
  public static String left(String str, int n) {
    if (str == null) {
      StringBuilder sb = new StringBuilder();
      for(int nIndex=0; nIndex < n; nIndex++)
        sb.append(' ');
      return sb.toString();
    }

    if (str.length() == n)  // no change..
      return str;

    if (str.length() < n) {
      StringBuilder sb = new StringBuilder(str);
      for(int nIndex=str.length(); nIndex < n; nIndex++)
        sb.append(' ');
      return sb.toString();
    }

    return str.substring(0,n);
  }

  /**
   * Keeps chars 32 to 127 plus tab, CR and LF, dropping other control chars and all above 127,
   * then trims both ends.
   */
  public static String trimANSI(String str) {
    if (str == null) return null;

    StringBuilder sb = new StringBuilder();
    for(char ch : str.toCharArray()) {
      if (ch >=32 && ch <= 127)
        sb.append(ch);
      else if (ch == '\t')
        sb.append(ch);
      else if (ch == '\n' || ch == '\r')
        sb.append(ch);
    }

    return sb.toString().trim();
  }


  public static String trimANSINoControls(String str) {
    if (str == null) return null;

    StringBuilder sb = new StringBuilder();
    for(char ch : str.toCharArray()) {
      if (ch >=32 && ch <= 127)
        sb.append(ch);
    }

    return sb.toString().trim();
  }


  public static void main(String []str) {
    System.out.println("Left: " + left(null, 2));
  }


  /**
   * Prefixes blanks and keeps the last n chars upper-cased, right-aligning the text: ("ab", 4)
   * gives "  AB" and ("abcdef", 3) gives "DEF".
   */
  public static String right(String str, int n) {
    if (str == null)
      str = "";

    str = "                                                                                               " + str;
    return str.substring(str.length()-n, str.length()).toUpperCase();
  }



  // left trim and truncate
	public static String leftTrim(String str, int n) {
    if (str == null)
      str = "";
    else {
      str  = str.trim();
      if (str.length() > n)
        str = str.substring(0,n);
    }

    return str;
	}

  /**
   * Skips leading blanks on each side separately, then counts matching chars, so ("  abcx",
   * "abcy") gives 3.
   */
  public static int leftCommonCount(String str1, String str2) {
    int nStart1 = 0;
    int nStart2 = 0;
    int nCount = 0;

    while(nStart1 < str1.length() && str1.charAt(nStart1) == ' ') nStart1++;
    while(nStart2 < str2.length() && str2.charAt(nStart2) == ' ') nStart2++;

    while(nStart1 < str1.length() && nStart2 < str2.length() && str1.charAt(nStart1) == str2.charAt(nStart2)) {
      nStart1++;
      nStart2++;
      nCount++;
    }

    return nCount;
  }


	public static String removeChar(String str, char ch) {
	  if (str == null) return null;

    StringBuilder sb = new StringBuilder();
		for(int nIndex=0; nIndex < str.length(); nIndex++) {
			char chTemp = str.charAt(nIndex);
			if (chTemp != ch) sb.append(chTemp);
		}
		return sb.toString();
	}

	public static String removeChars(String str, String strCH) {
	  if (str == null) return null;

    StringBuilder sb = new StringBuilder();
		for(int nIndex=0; nIndex < str.length(); nIndex++) {
			char chTemp = str.charAt(nIndex);
			if (strCH.indexOf(chTemp) < 0) sb.append(chTemp);
		}
		return sb.toString();
	}


	/**
	 * Puts a backslash before each backslash, & and double quote and writes CR and LF as \r and
	 * \n, so a"b becomes a\"b.
	 */
	public static String escapeChars(String strMessage) {
		if (strMessage == null) return "";
		StringBuilder sb = new StringBuilder();

		for(int nChar=0; nChar < strMessage.length(); nChar++) {
			char ch = strMessage.charAt(nChar);
			switch(ch) {
			case '\\':
			case '&':
			case '"':
					 sb.append('\\');
					 break;
			}

			if (ch=='\n')
				sb.append("\\n");
			else if (ch=='\r')
  			sb.append("\\r");
  		else
				sb.append(ch);

		}
		return sb.toString();
	}

 	public static String replace(String strSource, String strTarget, String strReplace) {
  	if (strSource != null) {
  		int n = strSource.indexOf(strTarget);
  		if (n >= 0) {
    		int nLength = strTarget.length();

    		String strStart = strSource.substring(0,n);
  			String strEnd = strSource.substring(n+nLength,
    				strSource.length());

  			return strStart + strReplace + strEnd;
  		}
  	}
  	return strSource;
 	}

 	/**
 	 * Each pass searches the whole result again, so "***" becomes "*" for ("**", "*"). When
 	 * strReplace holds strTarget the search goes on after the replacement; an empty target
 	 * changes nothing.
 	 */
 	public static String replaceAll(String strSource, String strTarget, String strReplace) {
  	if (strSource != null && strTarget != null && strTarget.length() > 0) {
      // bRescan is set when the replacement cannot contain the target, so each search may restart
      // from the beginning; otherwise it resumes after the inserted text so the loop never rescans
      // its own output. ("a", "a", "aa") gives "aa".
      boolean bRescan = strReplace == null || strReplace.indexOf(strTarget) < 0;
      int n = strSource.indexOf(strTarget);
      while(n>=0) {
         int nLength = strTarget.length();

         String strStart = strSource.substring(0,n);
  			 String strEnd = strSource.substring(n+nLength,strSource.length());

         strSource = strStart + strReplace + strEnd;

  			 n = bRescan ? strSource.indexOf(strTarget) : strSource.indexOf(strTarget, n + strReplace.length());
      } // while()
   }
   return strSource;
  }


  /**
   * Compares chars backwards from the ends; when one string ends with the other the longer sorts
   * first, so ("xabc", "abc") gives -1. Each call prints its result to standard output.
   */
  public static int rightCompare(String str1, String str2) {
	  int nRC = 0;
    int n1 = str1.length()-1;
    int n2 = str2.length()-1;

    while(nRC== 0 && n1>=0 && n2>=0) {
      nRC = str1.charAt(n1)-str2.charAt(n2);
      n1--;
      n2--;
    } // while()

    if (nRC == 0) {
      if (n1 >= 0) nRC = -1;
      if (n2 >= 0) nRC = 1;
    }

    System.out.println(str1 + " ~= " + str2 + " => " + nRC);
    return nRC;
  }

}
