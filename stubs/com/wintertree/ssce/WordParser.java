/*
 * Stand-in for the commercial spell-check engine (com.wintertree.ssce), which no package registry
 * serves. Only the members that ixraren.util.SpellCheck and the session's check call are here.
 */
package com.wintertree.ssce;

/**
 * The words of a text, one at a time, with the edits the spell-check dialog makes. The cursor is
 * an offset into the text; the current word is the first one at or after it.
 */
public interface WordParser {
	/** The current word, or null at the end of the text. */
	String getWord();

	/** Moves to the word after the current one. */
	void nextWord();

	/** True when the word before the current one, with only blanks between, is the same word. */
	boolean isDoubledWord();

	int getCursor();

	void setCursor(int nOffset);

	/** Selects the current word in the text's view. */
	void highlightWord();

	/** Puts str in place of the current word; the cursor stays where the word began. */
	void replaceWord(String str);

	/**
	 * Deletes the current word with the blanks that part it from its neighbour; puts the deleted
	 * text in sbDeleted and returns where it began.
	 */
	int deleteWord(StringBuffer sbDeleted);

	/** Deletes n characters at the cursor. */
	void deleteText(int n);

	/** Inserts str at nOffset and puts the cursor there. */
	void insertText(int nOffset, String str);
}
