/*
 * Stand-in for the commercial spell-check engine (com.wintertree.ssce), which no package registry
 * serves. Only the members that ixraren.util.SpellCheck calls are here.
 */
package com.wintertree.ssce;

/**
 * A set of words the session looks words up in.
 */
public interface Lexicon {
	/** Action of a word that is spelled right. */
	int IGNORE = 'I';
	/** Action of a word that is replaced by its other word. */
	int AUTO_CHANGE = 'A';

	/**
	 * Returns the word's action, or 0 when the lexicon does not hold it. The other word, if the
	 * entry has one, is put in sbOther.
	 */
	int findWord(String strWord, boolean bCaseSensitive, StringBuffer sbOther);
}
