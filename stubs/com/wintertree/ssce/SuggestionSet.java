/*
 * Stand-in for the commercial spell-check engine (com.wintertree.ssce), which no package registry
 * serves. Only the members that ixraren.util.SpellCheck calls are here.
 */
package com.wintertree.ssce;

import java.util.Vector;

/**
 * The best nMax suggestions, lowest score first; among equal scores the first one found comes
 * first. A word is kept once, whatever its case.
 */
public class SuggestionSet {
	int nMax;
	Vector<String> vWords = new Vector<String>();
	Vector<Integer> vScores = new Vector<Integer>();

	public SuggestionSet(int nMax) {
		this.nMax = nMax;
	}

	public int size() {
		return vWords.size();
	}

	public String wordAt(int n) {
		return vWords.get(n);
	}

	void add(String strWord, int nScore) {
		for (int i = 0; i < vWords.size(); i++) {
			if (vWords.get(i).equalsIgnoreCase(strWord)) {
				if (vScores.get(i) <= nScore) {
					return;
				}
				vWords.remove(i);
				vScores.remove(i);
				break;
			}
		}
		int n = 0;
		while (n < vScores.size() && vScores.get(n) <= nScore) {
			n++;
		}
		if (n >= nMax) {
			return;
		}
		vWords.add(n, strWord);
		vScores.add(n, nScore);
		if (vWords.size() > nMax) {
			vWords.remove(nMax);
			vScores.remove(nMax);
		}
	}
}
