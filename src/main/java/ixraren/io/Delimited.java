package ixraren.io;

import ixraren.util.Debug;
import ixraren.util.StringExtras;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import norian.util.DateUtil;
import norian.util.NString;

/**
 * This class reads delimited files (Comma Seperated Value (CSV), tab delimited,
 * etc.) In particular, the quote style used by MS Excel "," is handled
 * correctly including the quote character being used inside the string (with
 * an extra quote) and proper handling of blank strings.
 */
public class Delimited {
	static final int ST_BASE = 0;
	static final int ST_EOLN = 1;
	static final int ST_EOLN_END = 2;
	static final int ST_READ_QUOTE = 3;

	Reader fr;
	char[] chEOLN = new char[] { '\n', '\r' };
	char[] chDelimeters = null;
	char[] chQuotes = new char[] { '\"' };
	int nLastCharacter = -1;

	boolean bTrim = true;

	String[] strLine = null;
	Hashtable hLineHeaders = null;
	String[] strHeaders = null;

	public void close() throws IOException {
		if (fr != null) {
			fr.close();
			strLine = null;
			strHeaders = null;
			hLineHeaders = null;
		}
	}

	public void setTrim(boolean b) {
		bTrim = b;
	}

	public void setEOLN(String str) {
		chEOLN = str.toCharArray();
	}

	public void setDelmimeters(String str) {
		chDelimeters = str.toCharArray();
	}

	public void setQuotes(String str) {
		chQuotes = str.toCharArray();
	}

	public String get(int nCell) {
		if (nCell < strLine.length)
			return strLine[nCell];
		return null;
	}

	public String get(String str) {
		Integer i = (Integer) hLineHeaders.get(str.toUpperCase());
		if (i != null)
			return get(i.intValue());
		return null;
	}

	public String get(String str, int nTH) {
		for (int nIndex = 0; nIndex < countHeaders(); nIndex++) {
			if (NString.compare(str, getHeader(nIndex)) == 0) {
				nTH--;
				if (nTH <= 0)
					return get(nIndex);
			}
		}
		return null;
	}

	public int getHeader(String str) {
		int nCol = -1;
		if (hLineHeaders != null) {
			Integer i = (Integer) hLineHeaders.get(str.toUpperCase());
			if (i != null)
				nCol = i.intValue();
		}
		return nCol;
	}

	public void setLineHeaders(String[] str) {
		hLineHeaders = new Hashtable();
		strHeaders = str;
		for (int nIndex = 0; nIndex < str.length; nIndex++) {
			hLineHeaders.put(str[nIndex].toUpperCase().trim(), nIndex);
		}
	}

	public String getHeader(int n) {
		return strHeaders[n];
	}

	public String[] getHeaders() {
		return strHeaders;
	}

	public int countHeaders() {
		return strHeaders == null ? 0 : strHeaders.length;
	}

	public boolean isEOLN(char ch) {
		if (ch == '\uFFFF')
			return true;
		for (int nIndex = 0; nIndex < chEOLN.length; nIndex++) {
			if (ch == chEOLN[nIndex])
				return true;
		}
		return false;
	}

	public boolean isDelimeter(char ch) {
		if (chDelimeters == null) {
			if (ch == '\t') {
				chDelimeters = new char[1];
				chDelimeters[0] = '\t';
				return true;
			} else if (ch == ',') {
				chDelimeters = new char[1];
				chDelimeters[0] = ',';
				return true;
			}
		} else {
			for (int nIndex = 0; nIndex < chDelimeters.length; nIndex++) {
				if (ch == chDelimeters[nIndex])
					return true;
			}
		}
		return false;
	}

	public boolean isQuote(char ch) {
		for (int nIndex = 0; nIndex < chQuotes.length; nIndex++) {
			if (ch == chQuotes[nIndex])
				return true;
		}
		return false;
	}

	public char convert(int n) {
		return (char) n;
	}

	public Delimited(Reader fr) throws IOException {
		this.fr = fr;
	}

	public boolean readHeaders() throws IOException {
		String[] strs = readLine();
		if (strs != null) {
			setLineHeaders(strs);
			return true;
		} else
			return false;
	}

	public String[] readLine() throws IOException {
		Vector v = new Vector();
		StringBuffer sb = new StringBuffer();
		strLine = null;

		int nState = ST_BASE;
		int nCharacter;
		char ch, chQuote = 0;

		if (nLastCharacter > 0)
			nCharacter = nLastCharacter;
		else
			nCharacter = fr.read();

		while (nState != ST_EOLN_END) {
			ch = convert(nCharacter);
			switch (nState) {
			case ST_BASE:
				if (nCharacter < 0)
					nState = ST_EOLN_END;
				else if (isEOLN(ch)) {
					nState = ST_EOLN;
					v.add(sb.toString());
					sb.setLength(0);
				} else if (isQuote(ch)) {
					nState = ST_READ_QUOTE;
					chQuote = ch;
				} else if (isDelimeter(ch)) {
					v.add(sb.toString());
					sb.setLength(0);
				} else
					sb.append(ch);
				nLastCharacter = nCharacter;
				nCharacter = fr.read();
				break;
			case ST_EOLN:
				if (nCharacter == nLastCharacter) {
					nState = ST_EOLN_END;
				} else {
					if (isEOLN(ch))
						nLastCharacter = fr.read();
					else
						nLastCharacter = nCharacter;
					nState = ST_EOLN_END;
				}
				break;
			case ST_READ_QUOTE:
				if (ch == chQuote) {
					nLastCharacter = nCharacter;
					nCharacter = fr.read();
					if (chQuote == convert(nCharacter)) {
						sb.append(chQuote);
						nLastCharacter = nCharacter;
						nCharacter = fr.read();
					} else {
						nState = ST_BASE;
					}
				} else if (chQuote == '\"' && ch == '\n') {
					// Special CSV handling of imbedded EOLN
					sb.append(ch);
					nLastCharacter = nCharacter;					
					nCharacter = fr.read();
				} else if (isEOLN(ch)) {
					System.out.println("Rejecting bad CSV file line- non terminated quote character: " + 
																	sb.toString());
					nState = ST_EOLN;
					nLastCharacter = nCharacter;
					nCharacter = fr.read();
				} else {
					sb.append(ch);
					nLastCharacter = nCharacter;
					nCharacter = fr.read();
				}
				break;
			}
			if (nCharacter < 0) {
				// a field that a delimiter opened counts even when empty: "1,2," gives [1, 2, ""]
				if (sb.length() > 0 || (nState != ST_EOLN && v.size() > 0))
					v.add(sb.toString());
				nState = ST_EOLN_END;
				nLastCharacter = nCharacter;
				break;
			}
		}
		if (v.size() > 0) {
			strLine = new String[v.size()];
			for (int nIndex = 0; nIndex < strLine.length; nIndex++) {
				strLine[nIndex] = (String) v.get(nIndex);
				if (bTrim)
					strLine[nIndex] = strLine[nIndex].trim();
			}
		}

		return strLine;
	}

	public int countColumns() {
		return strLine == null ? 0 : strLine.length;
	}

	public static void main(String[] args) {
		try {
			String FIELD_DELIM = "\u0002";
			FileReader rdr = new FileReader(new File(
					"/Users/sampleuser/Downloads/Test.csv"));
			Delimited del = new Delimited(rdr);
			del.setQuotes("");
			del.setDelmimeters(FIELD_DELIM);
			del.readHeaders();
			while(del.readLine() != null) {
				System.out.println(del.get("SendingToDBID"));
				System.out.println(del.get("TransactionTable"));
				System.out.println(del.get("TransactionDBID"));
				System.out.println(del.getInteger("TransactionID"));
				System.out.println(del.getInteger("AttachmentID"));
				System.out.println(del.get("DeleteIssued"));
				System.out.println(del.getDate("TriggerDate"));
				System.out.println(del.getDate("LastAttempted"));
				System.out.println(del.get("Transmitted"));
				System.out.println(del.getInteger("Priority"));
			}
		} catch (Exception ex) {
			Debug.log(ex);
		}
	}

	public int getInteger(int n) {
		try {
			return Integer.parseInt(get(n));
		} catch (Exception ex) {
			return -1;
		}
	}

	public int getInteger(String str) {
		try {
			return Integer.parseInt(get(str));
		} catch (Exception ex) {
			return -1;
		}
	}

	public BigDecimal getBigDecimal(int n) {
		try {
			String str = get(n);
			BigDecimal bd = new BigDecimal(StringExtras.removeChars(str, " %$,()"));
			if (str.indexOf("(") >= 0)
				bd = bd.negate();
			return bd;
		} catch (Exception ex) {
			return null;
		}
	}

	public BigDecimal getBigDecimal(String strP) {
		try {
			String str = get(strP);
			BigDecimal bd = new BigDecimal(StringExtras.removeChars(str, " %$,()"));
			if (str.indexOf("(") >= 0)
				bd = bd.negate();
			return bd;
		} catch (Exception ex) {
			return null;
		}
	}

	public Date getDate(int n) {
		return DateUtil.parseDate(get(n));
	}

	public Date getDate(String str) {
		return DateUtil.parseDate(get(str));
	}

	public boolean isBlank(int n) {
		if (strLine != null) {
			if (n >= 0 && n < strLine.length)
				return StringExtras.isBlankNULL(strLine[n]);
			else
				return true;
		} else
			return true;
	}

	public boolean isBlank(String str) {
		Integer i = (Integer) hLineHeaders.get(str.toUpperCase());
		if (i != null) {
			if (strLine != null) {
				if (i.intValue() < strLine.length)
					return StringExtras.isBlankNULL(strLine[i.intValue()]);
				else
					return true;
			} else
				return true;
		} else
			return true;
	}
}
