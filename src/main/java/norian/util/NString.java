/*
 * Thin wrappers over StringExtras and String that tolerate null. blank, removeChars and compare
 * pass straight through, and equals is compare returning 0. replace and trim return null for a
 * null source instead of calling the String method on it. The one-character getQuotedRemoved uses
 * the same character to open and to close.
 */
package norian.util;

import ixraren.util.StringExtras;

/**
 * Null-safe string helpers. compare and equals ignore case and surrounding spaces, and null
 * equals "".
 */
public class NString {

	public static boolean blank(String str) {
		return StringExtras.isBlankNULL(str);
	}

	public static String removeChars(String str, String strCH) {
		return StringExtras.removeChars(str, strCH);
	}

	/**
	 * Every occurrence is replaced, left to right; replaced text is not searched again.
	 */
	public static String replace(String strSource, String strTarget, String strReplace) {
		if (strSource == null) return null;
		// String.replace matches strTarget as literal text, not as a regular expression, so "." or
		// "*" need no escaping.
		return strSource.replace(strTarget, strReplace);
	}

	/**
	 * 0 when equal ignoring case, e.g. ("Description", "DESCRIPTION ").
	 */
	public static int compare(String str1, String str2) {
		return StringExtras.compareNULLIgnoreCase(str1, str2);
	}

	public static boolean equals(String str1, String str2) {
		return compare(str1, str2) == 0;
	}

	public static String trim(String str) {
		if (str == null) return null;
		return str.trim();
	}

	/**
	 * Removes each run enclosed by ch, the quote characters included: ("A 'B' C", '\'') gives "A  C".
	 */
	public static String getQuotedRemoved(String str, char ch) {
		return getQuotedRemoved(str, ch, ch);
	}

	/**
	 * Removes text from chL to its matching chR, nested pairs included: ("A (B (C)) D", '(', ')')
	 * gives "A  D". An unclosed chL removes the rest; a stray chR is kept.
	 */
	public static String getQuotedRemoved(String str, char chL, char chR) {
		if (str == null) return null;

		StringBuilder sb = new StringBuilder();
		// nDepth counts unclosed openers, and text is kept only at depth 0. Trace for "A (B (C))
		// D": each '(' raises the depth to 1 and then 2, each ')' lowers it again, so "B ", "C"
		// and the parentheses are all dropped.
		int nDepth = 0;
		for(int nIndex=0; nIndex < str.length(); nIndex++) {
			char ch = str.charAt(nIndex);
			// The closer is tested before the opener so that one character can act as both. With
			// chL equal to chR, the first quote opens the run and the second closes it. Requiring
			// nDepth > 0 lets a stray chR at depth 0 fall through and be appended.
			if (nDepth > 0 && ch == chR)
				nDepth--;
			else if (ch == chL)
				nDepth++;
			else if (nDepth == 0)
				sb.append(ch);
		}
		return sb.toString();
	}
}
