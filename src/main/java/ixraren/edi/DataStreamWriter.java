/*
 * Builds EDI text one segment at a time. tok adds an element, with the separator before every
 * element except the first of a line, and endl closes the segment.
 */
package ixraren.edi;

import ixraren.util.StringExtras;

public class DataStreamWriter {
	public String toString() {
		return (sb.toString());
	}
	StringBuffer sb = new StringBuffer();
	String strTok;
	String strENDC;
	boolean bSOL = true;
	int nLoopCount = 0;

	public DataStreamWriter(String strTok, String strENDC) {
		this.strTok = strTok;
		this.strENDC = strENDC;
	}

	public void tok(String strData) {
		tok(0, strData);
	}
	
	public void resetLoopCount() {
		nLoopCount = 0;
	}
	
	public int getLoopCount() {
		return(nLoopCount);
	}

	/**
	 * A null element still gets its separator, so with "*" and "~" the calls tok("N1"), tok(null),
	 * tok("X"), endl() give "N1**X~". Each new segment adds one to the loop count.
	 */
	public void tok(int nMaxLength, String strData) {
		if (!bSOL) {
			sb.append(strTok);
		} else {
			nLoopCount++;
			bSOL = false;
		}
		if (strData != null) {
			if (nMaxLength <= 0) {
				sb.append(strData);
			} else {
				sb.append(StringExtras.left(strData, nMaxLength));
			}
		}
	}

	public void endl() {
		sb.append(strENDC);
		bSOL = true;
	}
}
