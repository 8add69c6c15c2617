/*
 * Decrypts by table lookup: the constructor fills chDecrypt once, and decrypt replaces each
 * printable character with the entry at its offset from space.
 */
package norian.util;

/**
 * Written for this project: the plainest keyed table substitution, not any other product's
 * scheme. The table is the printable ASCII characters (32 to 126) rotated by the key; decrypt
 * maps each character back, and any other character passes unchanged. Nothing in the tree
 * encrypts, so a "$$" password stored elsewhere by another tool will not read back.
 */
public class BasicTableEncryption {
	static final int FIRST = 32;
	static final int COUNT = 95;
	char[] chDecrypt = new char[COUNT];

	public BasicTableEncryption(int nKey) {
		// Brings any key, negative ones too, into 0..94, so -1 and 94 give the same shift.
		int nShift = ((nKey % COUNT) + COUNT) % COUNT;
		// With shift 1, entry 1 is ' ' and entry 0 is '~', so "!" decrypts to " " and a space
		// decrypts to "~".
		for(int nIndex=0; nIndex < COUNT; nIndex++)
			chDecrypt[(nIndex + nShift) % COUNT] = (char)(FIRST + nIndex);
	}

	public String decrypt(String str) {
		if (str == null) return null;

		StringBuilder sb = new StringBuilder();
		for(int nIndex=0; nIndex < str.length(); nIndex++) {
			char ch = str.charAt(nIndex);
			if (ch >= FIRST && ch < FIRST + COUNT)
				sb.append(chDecrypt[ch - FIRST]);
			else
				sb.append(ch);
		}
		return sb.toString();
	}
}
