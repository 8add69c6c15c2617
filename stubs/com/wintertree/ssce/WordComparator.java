/*
 * Stand-in for the commercial spell-check engine (com.wintertree.ssce), which no package registry
 * serves. Only the members that ixraren.util.SpellCheck calls are here.
 */
package com.wintertree.ssce;

/**
 * Scores how far one word is from another: an edit distance where two swapped neighbouring
 * letters cost 1 and a letter added, dropped or changed costs 2.
 */
public class WordComparator {
	static final int SWAP = 1;
	static final int EDIT = 2;

	/**
	 * The score of turning a into b, or nMax + 1 once it is sure to be more than nMax.
	 */
	int compare(String a, String b, int nMax) {
		int n = a.length();
		int m = b.length();
		if (Math.abs(n - m) * EDIT > nMax) {
			return nMax + 1;
		}
		int[] prev2 = new int[m + 1];
		int[] prev = new int[m + 1];
		int[] cur = new int[m + 1];
		for (int j = 0; j <= m; j++) {
			prev[j] = j * EDIT;
		}
		int nPrevMin = 0;
		for (int i = 1; i <= n; i++) {
			cur[0] = i * EDIT;
			int nMin = cur[0];
			for (int j = 1; j <= m; j++) {
				int c = prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : EDIT);
				c = Math.min(c, Math.min(prev[j], cur[j - 1]) + EDIT);
				if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
					c = Math.min(c, prev2[j - 2] + SWAP);
				}
				cur[j] = c;
				nMin = Math.min(nMin, c);
			}
			// A swap still reaches back a row, so both rows must be past nMax.
			if (nMin > nMax && nPrevMin + SWAP > nMax) {
				return nMax + 1;
			}
			nPrevMin = nMin;
			int[] t = prev2;
			prev2 = prev;
			prev = cur;
			cur = t;
		}
		return Math.min(prev[m], nMax + 1);
	}
}
