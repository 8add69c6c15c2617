package ixraren.util.pdf;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class PDFString implements DictionaryObject {

	/**
	 * Wraps the text in parentheses and backslash-escapes only "(", ")" and "\": a(b becomes
	 * (a\(b).
	 */
	public static String escapeString(
			String str) {
		StringBuffer sb = new StringBuffer();
		sb.append('(');
		for (int nIndex = 0; nIndex < str
				.length(); nIndex++) {
			char ch = str.charAt(nIndex);
			if (ch == ')' || ch == '('
					|| ch == '\\') {
				sb.append('\\');
			}
			sb.append(ch);
		}
		sb.append(')');
		return sb.toString();
	}

	String str;

	public PDFString(String str) {
		this.str = escapeString(str);
	}

	private static SimpleDateFormat dfTime = null;

	public PDFString(Date d) {
		if (dfTime == null) {
			// The offset is the local zone's at that date, +hhmm, written below as +hh'mm'.
			dfTime = new SimpleDateFormat(
					"('D':yyyyMMddHHmmssZ");
		}
		str = dfTime.format(d);
		str = str.substring(0, str.length() - 2) + "'" + str.substring(str.length() - 2) + "')";
	}

	public DictionaryObject newCopy(
			NewCopyFactory ncf) {
		// Returns itself instead of a copy, so copies share the same string.
		return this;
	}

	public PDFString(Tokenizer tok)
			throws IOException {
		// Token text is stored as read, without escaping.
		str = tok.getTokenString();
	}

	public void resolveReferences(Hashtable h) {
	}

	/**
	 * The text the string holds: escapes are undone in a (literal) string, the digits of a <hex>
	 * string are read as bytes, and a text that starts with the FE FF mark is read as UTF-16BE.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (str.startsWith("<")) {
			String strHex = str.substring(1, str.length() - 1).replaceAll("\\s", "") + "0";
			for (int nIndex = 0; nIndex + 1 < strHex.length(); nIndex += 2) {
				sb.append((char) Integer.parseInt(strHex.substring(nIndex, nIndex + 2), 16));
			}
		} else {
			for (int nIndex = 1; nIndex < str.length() - 1; nIndex++) {
				char ch = str.charAt(nIndex);
				if (ch == '\\' && nIndex + 2 < str.length()) {
					ch = str.charAt(++nIndex);
					int nEnd = nIndex;
					while (nEnd < nIndex + 3 && nEnd < str.length() - 1 && str.charAt(nEnd) >= '0' && str.charAt(nEnd) <= '7') nEnd++;
					if (nEnd > nIndex) {
						ch = (char) Integer.parseInt(str.substring(nIndex, nEnd), 8);
						nIndex = nEnd - 1;
					} else if ("nrtbf".indexOf(ch) >= 0) {
						ch = "\n\r\t\b\f".charAt("nrtbf".indexOf(ch));
					}
				}
				sb.append(ch);
			}
		}
		String strText = sb.toString();
		if (strText.startsWith("\u00fe\u00ff")) {
			strText = new String(strText.substring(2).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), java.nio.charset.StandardCharsets.UTF_16BE);
		}
		return strText;
	}

	public void write(CounterFileStream cfs)
			throws IOException {
		cfs.write(str);
	}
}
