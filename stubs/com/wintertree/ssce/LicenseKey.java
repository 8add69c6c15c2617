/*
 * Stand-in for the commercial spell-check engine (com.wintertree.ssce), which no package registry
 * serves. Only the members that ixraren.util.SpellCheck calls are here.
 */
package com.wintertree.ssce;

/**
 * Keeps the licence key the program hands over. The key belongs to the engine this replaces;
 * nothing here makes, changes or checks one.
 */
public class LicenseKey {
	static int nKey = 0;

	public static void setKey(int nKey) {
		LicenseKey.nKey = nKey;
	}
}
