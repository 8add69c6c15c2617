/*
 * Stand-in for the commercial spell-check engine (com.wintertree.ssce), which no package registry
 * serves. Only the members that ixraren.util.SpellCheck calls are here.
 */
package com.wintertree.ssce;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * A word-list file (UTF-8, one word a line, e.g. /usr/share/dict/american-english) read into
 * memory. Every word it holds is spelled right.
 */
public class FileTextLexicon implements Lexicon {
	String strFileName;
	// The words as the file spells them, and in lower case, in file order (suggest runs over them).
	String[] words;
	String[] lower;
	HashSet<String> hsWords = new HashSet<String>();
	HashSet<String> hsLower = new HashSet<String>();

	public FileTextLexicon(String strFileName) throws IOException {
		this.strFileName = strFileName;
		ArrayList<String> v = new ArrayList<String>();
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(strFileName), StandardCharsets.UTF_8));
		try {
			String strLine;
			while ((strLine = br.readLine()) != null) {
				strLine = strLine.trim();
				if (strLine.length() > 0 && hsWords.add(strLine)) {
					v.add(strLine);
				}
			}
		} finally {
			br.close();
		}
		words = v.toArray(new String[v.size()]);
		lower = new String[words.length];
		for (int i = 0; i < words.length; i++) {
			lower[i] = words[i].toLowerCase();
			hsLower.add(lower[i]);
		}
	}

	public String getFileName() {
		return strFileName;
	}

	public int findWord(String strWord, boolean bCaseSensitive, StringBuffer sbOther) {
		if (bCaseSensitive ? hsWords.contains(strWord) : hsLower.contains(strWord.toLowerCase())) {
			return IGNORE;
		}
		return 0;
	}
}
