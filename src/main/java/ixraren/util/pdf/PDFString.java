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
			// The -08'00 offset is literal text, not computed from the date or the time zone.
			dfTime = new SimpleDateFormat(
					"('D':yyyyMMddHHmmss-08''00'')");
		}
		str = dfTime.format(d);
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

	public void write(CounterFileStream cfs)
			throws IOException {
		cfs.write(str);
	}
}
