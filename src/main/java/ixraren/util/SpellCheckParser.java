/*
 * Implements WordParser over a copy of the area's text. locate finds the current word from a given
 * offset up to the end of the checked region. Every edit goes through the area, rereads the text
 * and locates again. nWordStart and strWord always describe the current word, and strWord is null
 * once no word remains before the region's end. The region ends nTail characters before the end of
 * the text, so edits inside it move that boundary with them.
 */
package ixraren.util;

import com.wintertree.ssce.WordParser;

import javax.swing.JTextArea;

/**
 * The words of a text area, for SpellCheck's session. A word is a run of letters and digits,
 * apostrophes inside it included. Edits go through the area's selection, so they take effect only
 * while the area is editable; SpellCheck switches that on around each edit.
 * With bSelection only the selected text is checked; with bSelectWords each word is selected as
 * the parser reaches it (SpellCheck selects it itself through highlightWord).
 */
public class SpellCheckParser implements WordParser {
	JTextArea ta;
	boolean bSelectWords;
	String strText;
	// Characters after the checked part; edits before them leave their count alone.
	int nTail = 0;
	/**
	 * Set by the parser or by SpellCheck through setCursor; nextWord and replaceWord move it to
	 * the current word's start.
	 */
	int nCursor = 0;
	int nWordStart = 0;
	String strWord = null;

	public SpellCheckParser(JTextArea ta, boolean bSelection, boolean bSelectWords) {
		this.ta = ta;
		this.bSelectWords = bSelectWords;
		strText = ta.getText();
		if (bSelection) {
			nCursor = ta.getSelectionStart();
			nTail = strText.length() - ta.getSelectionEnd();
		}
		locate(nCursor);
		// A start inside a word is pulled back to that word's first character.
		nCursor = nWordStart;
	}

	boolean isLetter(int n) {
		return n >= 0 && n < strText.length() && Character.isLetterOrDigit(strText.charAt(n));
	}

	boolean isWordChar(int n) {
		// An apostrophe counts only between two letters or digits, so "don't" is one word, while
		// quotes around a word are not part of it.
		return isLetter(n) || (n >= 0 && n < strText.length() && strText.charAt(n) == '\''
				&& isLetter(n - 1) && isLetter(n + 1));
	}

	/**
	 * Finds the current word: the one n is in, else the next one after n.
	 */
	void locate(int n) {
		int nEnd = strText.length() - nTail;
		n = Math.max(0, Math.min(n, nEnd));
		// Steps back to the start of the word that n sits in.
		while (n > 0 && isWordChar(n) && isWordChar(n - 1)) {
			n--;
		}
		// A word must begin with a letter or digit, never with an apostrophe.
		while (n < nEnd && !isLetter(n)) {
			n++;
		}
		int m = n;
		while (m < nEnd && isWordChar(m)) {
			m++;
		}
		nWordStart = n;
		strWord = m > n ? strText.substring(n, m) : null;
		if (bSelectWords) {
			highlightWord();
		}
	}

	void edit(int nStart, int nEnd, String str) {
		ta.select(nStart, nEnd);
		ta.replaceSelection(str);
		// The copy is reread because the edit shifts every later offset; nTail is left alone, so
		// the region's end moves with the change.
		strText = ta.getText();
	}

	public String getWord() {
		return strWord;
	}

	public void nextWord() {
		if (strWord != null) {
			locate(nWordStart + strWord.length());
			nCursor = nWordStart;
		}
	}

	public boolean isDoubledWord() {
		if (strWord == null) {
			return false;
		}
		int n = nWordStart;
		while (n > 0 && Character.isWhitespace(strText.charAt(n - 1))) {
			n--;
		}
		// Example: in "the the" the second word starts at 4, the blanks take n back to 3, and
		// nPrev is 0, which matches ignoring case.
		int nPrev = n - strWord.length();
		// The check before nPrev stops "bathe the" from counting, since the match there would be
		// the tail of a longer word.
		return n < nWordStart && nPrev >= 0 && !isWordChar(nPrev - 1)
				&& strText.regionMatches(true, nPrev, strWord, 0, strWord.length());
	}

	public int getCursor() {
		return nCursor;
	}

	public void setCursor(int nOffset) {
		nCursor = nOffset;
		locate(nOffset);
	}

	public void highlightWord() {
		ta.select(nWordStart, nWordStart + (strWord == null ? 0 : strWord.length()));
		ta.getCaret().setSelectionVisible(true);
	}

	public void replaceWord(String str) {
		if (strWord != null) {
			edit(nWordStart, nWordStart + strWord.length(), str);
			nCursor = nWordStart;
			locate(nCursor);
		}
	}

	/**
	 * The blanks before the word go with it; with none before it, the blanks after it.
	 */
	public int deleteWord(StringBuffer sbDeleted) {
		if (strWord == null) {
			return nCursor;
		}
		int nStart = nWordStart;
		int nEnd = nWordStart + strWord.length();
		while (nStart > 0 && Character.isWhitespace(strText.charAt(nStart - 1))) {
			nStart--;
		}
		if (nStart == nWordStart) {
			// Trailing blanks are taken only within the checked region.
			while (nEnd < strText.length() - nTail && Character.isWhitespace(strText.charAt(nEnd))) {
				nEnd++;
			}
		}
		sbDeleted.append(strText.substring(nStart, nEnd));
		edit(nStart, nEnd, "");
		nCursor = nStart;
		locate(nStart);
		return nStart;
	}

	public void deleteText(int n) {
		// The end is clamped, so a count past the end of the text removes only what is there.
		edit(nCursor, Math.min(nCursor + n, strText.length()), "");
		locate(nCursor);
	}

	public void insertText(int nOffset, String str) {
		edit(nOffset, nOffset, str);
		nCursor = nOffset;
		locate(nOffset);
	}
}
