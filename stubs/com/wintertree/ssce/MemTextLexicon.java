/*
 * Stand-in for the commercial spell-check engine (com.wintertree.ssce), which no package registry
 * serves. Only the members that ixraren.util.SpellCheck calls are here.
 */
package com.wintertree.ssce;

import java.util.Hashtable;

/**
 * A lexicon kept in memory only: words to ignore, and words to change into another word. Words are
 * kept under their lower case, so one entry serves every spelling of the word.
 */
public class MemTextLexicon implements Lexicon {
	Hashtable<String, Entry> hash = new Hashtable<String, Entry>();

	static class Entry {
		String strWord;
		int nAction;
		String strOther;
	}

	public void clear() {
		hash.clear();
	}

	public void addWord(String strWord) {
		addWord(strWord, IGNORE, "");
	}

	public void addWord(String strWord, int nAction, String strOther) {
		Entry e = new Entry();
		e.strWord = strWord;
		e.nAction = nAction;
		e.strOther = strOther;
		hash.put(strWord.toLowerCase(), e);
	}

	public void deleteWord(String strWord) {
		hash.remove(strWord.toLowerCase());
	}

	public int findWord(String strWord, boolean bCaseSensitive, StringBuffer sbOther) {
		Entry e = hash.get(strWord.toLowerCase());
		if (e == null || (bCaseSensitive && !e.strWord.equals(strWord))) {
			return 0;
		}
		if (sbOther != null) {
			sbOther.setLength(0);
			sbOther.append(e.strOther);
		}
		return e.nAction;
	}
}
