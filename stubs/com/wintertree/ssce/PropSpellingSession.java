/*
 * Stand-in for the commercial spell-check engine (com.wintertree.ssce), which no package registry
 * serves. Only the members that ixraren.util.SpellCheck calls are here.
 */
package com.wintertree.ssce;

import java.io.IOException;
import java.util.Properties;

/**
 * A spell-check session set up from properties (spell.properties):
 * <ul>
 * <li>mainLexicons, userLexicons: word-list files, separated by commas (userLexicons may be empty);</li>
 * <li>minSuggestDepth: how far suggest looks, 0-99 (default 50);</li>
 * <li>options: option bits (default 0); 16384 strips possessives before a word is looked up.</li>
 * </ul>
 * The session's lexicons are a temporary MemTextLexicon, looked up first, then the main and user
 * word lists. A word no lexicon holds, in any case, is misspelled.
 */
public class PropSpellingSession {
	// check's result bits.
	static final int AUTO_CHANGE_WORD = 1;
	static final int DOUBLED_WORD = 4;
	static final int END_OF_TEXT = 8;
	static final int MISSPELLED_WORD = 16;
	static final int STRIP_POSSESSIVES_OPT = 16384;

	Lexicon[] lexicons;
	FileTextLexicon[] userLexicons;
	WordComparator comparator = new WordComparator();
	int nMinSuggestDepth;
	int nOptions;

	public PropSpellingSession(Properties properties) throws IOException {
		FileTextLexicon[] mainLexicons = load(properties.getProperty("mainLexicons", ""));
		userLexicons = load(properties.getProperty("userLexicons", ""));
		nMinSuggestDepth = Integer.parseInt(properties.getProperty("minSuggestDepth", "50").trim());
		nOptions = Integer.parseInt(properties.getProperty("options", "0").trim());
		lexicons = new Lexicon[1 + mainLexicons.length + userLexicons.length];
		lexicons[0] = new MemTextLexicon();
		System.arraycopy(mainLexicons, 0, lexicons, 1, mainLexicons.length);
		System.arraycopy(userLexicons, 0, lexicons, 1 + mainLexicons.length, userLexicons.length);
	}

	static FileTextLexicon[] load(String strFiles) throws IOException {
		String[] files = strFiles.trim().length() == 0 ? new String[0] : strFiles.split(",");
		FileTextLexicon[] lex = new FileTextLexicon[files.length];
		for (int i = 0; i < files.length; i++) {
			lex[i] = new FileTextLexicon(files[i].trim());
		}
		return lex;
	}

	public Lexicon[] getLexicons() {
		return lexicons;
	}

	public FileTextLexicon[] getUserLexicons() {
		return userLexicons;
	}

	public WordComparator getComparator() {
		return comparator;
	}

	public int getMinSuggestDepth() {
		return nMinSuggestDepth;
	}

	public boolean getOption(int nOption) {
		return (nOptions & nOption) != 0;
	}

	/**
	 * Drops a trailing 's or ' from the word.
	 */
	public static String stripPossessives(String strWord) {
		if (strWord.endsWith("'s") || strWord.endsWith("'S")) {
			return strWord.substring(0, strWord.length() - 2);
		}
		if (strWord.endsWith("'")) {
			return strWord.substring(0, strWord.length() - 1);
		}
		return strWord;
	}

	/**
	 * Gives strWord the case of strModel when strModel begins with a capital (all capitals when
	 * strModel is all capitals).
	 */
	static String matchCase(String strModel, String strWord) {
		if (strWord.length() == 0 || strModel.length() == 0 || !Character.isUpperCase(strModel.charAt(0))) {
			return strWord;
		}
		if (strModel.length() > 1 && strModel.equals(strModel.toUpperCase())) {
			return strWord.toUpperCase();
		}
		return Character.toUpperCase(strWord.charAt(0)) + strWord.substring(1);
	}

	/**
	 * Checks from the parser's current word on and stops at the first problem, leaving the parser
	 * on that word: DOUBLED_WORD, MISSPELLED_WORD, or AUTO_CHANGE_WORD with the replacement in
	 * sbOther. Words holding a digit are passed over. END_OF_TEXT when no problem is left.
	 */
	public int check(WordParser parser, StringBuffer sbOther) {
		sbOther.setLength(0);
		StringBuffer sbFound = new StringBuffer();
		for (String strWord = parser.getWord(); strWord != null; parser.nextWord(), strWord = parser.getWord()) {
			if (parser.isDoubledWord()) {
				return DOUBLED_WORD;
			}
			if (strWord.matches(".*\\d.*")) {
				continue;
			}
			String strFind = getOption(STRIP_POSSESSIVES_OPT) ? stripPossessives(strWord) : strWord;
			int nAction = 0;
			for (int i = 0; i < lexicons.length && nAction == 0; i++) {
				nAction = lexicons[i].findWord(strFind, false, sbFound);
			}
			if (nAction == Lexicon.AUTO_CHANGE) {
				sbOther.append(matchCase(strWord, sbFound.toString()));
				sbOther.append(strWord.substring(strFind.length()));
				return AUTO_CHANGE_WORD;
			}
			if (nAction == 0) {
				return MISSPELLED_WORD;
			}
		}
		return END_OF_TEXT;
	}

	/**
	 * Puts the word-list words nearest to strWord in the set, in strWord's case. Depth 0 finds
	 * words one letter off, 50 and more two letters off.
	 */
	public void suggest(String strWord, int nDepth, WordComparator wc, SuggestionSet ss) {
		if (wc == null) {
			wc = comparator;
		}
		String strLower = strWord.toLowerCase();
		int nMax = WordComparator.EDIT * (1 + Math.max(nDepth, 0) / 50);
		for (int i = 0; i < lexicons.length; i++) {
			if (lexicons[i] instanceof FileTextLexicon) {
				FileTextLexicon lex = (FileTextLexicon) lexicons[i];
				for (int j = 0; j < lex.lower.length; j++) {
					int nScore = wc.compare(strLower, lex.lower[j], nMax);
					if (nScore <= nMax) {
						// Between equal scores, a word whose first letter has strWord's case wins.
						boolean bCaseDiffers = Character.isUpperCase(lex.words[j].charAt(0)) != Character.isUpperCase(strWord.charAt(0));
						ss.add(matchCase(strWord, lex.words[j]), nScore * 2 + (bCaseDiffers ? 1 : 0));
					}
				}
			}
		}
	}
}
