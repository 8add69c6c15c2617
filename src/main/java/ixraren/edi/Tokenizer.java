package ixraren.edi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * A line oriented tokenizer for EDI.  It operates more or less
 * like the Enumeration interface, however you have to actually
 * call nextLine () in order to go to the next line.  A trailing
 * ENDC is stripped from each line.  An ISA line supplies the
 * ENDC as its last character and, when no separator is given,
 * the separator as its fourth character.
 */
public class Tokenizer {
	BufferedReader br;
	boolean bEnd = false;
	String[] astr = null;
	/**
	 * A null separator tells nextLine to take it from an ISA line.
	 */
	String strTok = "|";
	String strENDC = ">";
	String strLine = null;

	public Tokenizer(String s, String tok) throws IOException {
		br = new BufferedReader(new FileReader(new File(s)));
		strTok = tok;
	}
	
	public Tokenizer(File file, String tok) throws IOException {
		br = new BufferedReader(new FileReader(file));
		strTok = tok;
	}
	
	public Tokenizer(BufferedReader br, String tok) {
		this.br = br;
		strTok = tok;
	}

	public String getCurrentLine() {
		return strLine;
	}
	
	/**
	 * Returns true at end of input, not when a line was read.
	 */
	public boolean nextLine() throws IOException {
		// read the next line of this EDI transaction
		strLine = br.readLine();
		bEnd = strLine == null;
		
		if (!bEnd) {
			// tokenize
			if (strLine.startsWith("ISA") && strLine.length() > 4) {
				// An ISA line longer than 4 characters gives the end character, and the separator
				// while that is still unknown.
				if (strTok == null) {
					strTok = "" + strLine.charAt(3);
				}
				strENDC = "" + strLine.charAt(strLine.length() - 1);
			} else if (strTok == null) {
				// separator not known yet: default token
				strTok = "|";
			}
			
			// Only one trailing end character is removed.
			if (strLine.endsWith(strENDC)) {
				strLine = strLine.substring(0, strLine.length() - 1);
			}
			
			// Separators are returned as tokens so that empty elements keep their positions. For
			// "A||B", astr[0]="A", astr[1]=null, astr[2]="B".
			StringTokenizer st = new StringTokenizer(strLine, strTok, true);
				
			// countTokens counts separators too, so the array is never smaller than the number of
			// elements.
			astr = new String[st.countTokens()];
			int nCount = 0;
			for (int n=0; n<astr.length; n++) {
				String strN = st.nextToken();
				if (strN.equals(strTok)) {
					nCount++;
				} else {
					astr[nCount] = strN;
				}
			}

		} else {
			astr = null;
		}

		return bEnd;
	}
	
	/**
	 * This is true before the first nextLine, while astr is still null and every get returns "".
	 */
	public boolean hasMore() {
		return !bEnd;
	}

	/**
	 * Out-of-range or empty elements give "". Values are trimmed.
	 */
	public String get(int n) {
		if (this.astr == null) return "";
		if (n < 0 || n >= this.astr.length) return "";
		if (astr[n] == null) return "";
		return astr[n].trim();
	}
}
