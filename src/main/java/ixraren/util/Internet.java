/*
 * Pairs of static encode and decode helpers: normalize and denormalize for XML escapes,
 * normalizeByte and getByte for Base64, normalizeDate and getDate for a fixed timestamp pattern,
 * plus form URL encoding. Each pair is meant to round-trip, and each helper has its own fixed
 * result for null.
 */
package ixraren.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

/**
 * Text, bytes and dates written into XML and read back.
 */
public class Internet {
	/**
	 * Z writes the offset as +hhmm or -hhmm with no colon, and getDate expects the same form.
	 */
	static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	/**
	 * Escapes the XML markup characters, and CR as "&#13;" so a parser keeps it. null gives "".
	 */
	public static String normalize(String str) {
		if (str == null) return "";

		StringBuilder sb = new StringBuilder();
		for(int nIndex=0; nIndex < str.length(); nIndex++) {
			char ch = str.charAt(nIndex);
			switch(ch) {
			case '&':	sb.append("&amp;");
						break;
			case '<':	sb.append("&lt;");
						break;
			case '>':	sb.append("&gt;");
						break;
			case '"':	sb.append("&quot;");
						break;
			case '\'':	sb.append("&#39;");
						break;
			// CR is the only control character escaped; LF and tab pass through as they are.
			case '\r':	sb.append("&#13;");
						break;
			default:	sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Decodes &amp; &lt; &gt; &quot; &apos; &nbsp; and &#nnn; / &#xhh; references; anything else
	 * after "&" stays as written. null gives "".
	 */
	public static String denormalize(String str) {
		if (str == null) return "";

		StringBuilder sb = new StringBuilder();
		int nIndex = 0;
		while(nIndex < str.length()) {
			char ch = str.charAt(nIndex);
			// The name runs to the next ';' anywhere ahead, so "&amp b;" looks up "amp b", fails,
			// and the '&' is copied literally; scanning then resumes at the next character.
			int nEnd = (ch == '&') ? str.indexOf(';', nIndex) : -1;
			// A lone "&;" gives an empty name, which getEntity rejects.
			String strChar = (nEnd > nIndex) ? getEntity(str.substring(nIndex+1, nEnd)) : null;
			if (strChar != null) {
				sb.append(strChar);
				nIndex = nEnd+1;
			} else {
				sb.append(ch);
				nIndex++;
			}
		}
		return sb.toString();
	}

	static String getEntity(String strName) {
		switch(strName) {
		case "amp":		return "&";
		case "lt":		return "<";
		case "gt":		return ">";
		case "quot":	return "\"";
		case "apos":	return "'";
		case "nbsp":	return "\u00a0";
		}
		try {
			if (strName.startsWith("#x") || strName.startsWith("#X"))
				return new String(Character.toChars(Integer.parseInt(strName.substring(2), 16)));
			if (strName.startsWith("#"))
				return new String(Character.toChars(Integer.parseInt(strName.substring(1))));
		} catch(Exception ex) { }
		return null;
	}

	/**
	 * Base64; null gives null.
	 */
	public static String normalizeByte(byte[] bytes) {
		if (bytes == null) return null;
		return Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * Reads normalizeByte's text, ignoring line breaks and spaces in it; null gives null.
	 */
	public static byte[] getByte(String str) {
		if (str == null) return null;
		// The MIME decoder skips characters outside the Base64 alphabet, which is how line breaks
		// are tolerated.
		return Base64.getMimeDecoder().decode(str);
	}

	/**
	 * To the millisecond with the zone offset, e.g. "2026-01-02T15:04:05.000-0500"; null gives null.
	 */
	public static String normalizeDate(Date date) {
		if (date == null) return null;
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(DATE_PATTERN).format(date);
	}

	/**
	 * Reads normalizeDate's text; null or any other text gives null.
	 */
	public static Date getDate(String str) {
		if (str == null) return null;
		str = str.trim();
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
		// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over.
		sdf.setLenient(false);
		ParsePosition pp = new ParsePosition(0);
		Date date = sdf.parse(str, pp);
		// Text left after the date, or a failed parse that leaves the index at 0, makes the result
		// null.
		if (pp.getIndex() != str.length()) return null;
		return date;
	}

	/**
	 * UTF-8 form encoding: spaces become "+", other reserved characters %XX. null gives "".
	 */
	public static String url_encode(String str) {
		if (str == null) return "";
		return URLEncoder.encode(str, StandardCharsets.UTF_8);
	}
}
