/*
 * Holds a file name with a byte count and an XOR checksum, built by reading the file in 1 KB
 * chunks. Two results compare equal when name, count and checksum all match.
 */
package ixraren.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CopyResult {
	long nCount = 0;
	long nCRC = 0;
	String strFile;

	public String getFile() {
		return strFile.trim();
	}

	public long getCount() {
		return nCount;
	}

	public long getCRC() {
		return nCRC;
	}

	public CopyResult(String strFile, long nCount, long nCRC, String strVersion) {
		this.strFile = strFile;
		this.nCount = nCount;
		this.nCRC = nCRC;
	}

	public boolean isEqual(CopyResult cr) {
		return (strFile.equals(cr.strFile) && (nCount == cr.nCount) && (nCRC == cr.nCRC));
	}

	public CopyResult() {
	}

	public CopyResult(File file) throws IOException {
		strFile = file.getName();
		FileInputStream fis = new FileInputStream(file);
		byte[] bytes = new byte[1024];
		int nRead;
		nRead = fis.read(bytes);
		while (nRead > 0) {
			count(bytes, 0, nRead);
			nRead = fis.read(bytes);
		}
		fis.close();
	}

	void count(byte[] buffer, int nStart, int nRead) {
		for (int nIndex = nStart; nIndex < nRead; nIndex++)
			count(buffer[nIndex]);
	}

	/**
	 * Position within the current group of four bytes; it carries over between buffers, so chunk
	 * boundaries do not change the checksum.
	 */
	int nByte = 0;
	long nWord;

	void count(byte b) {
		nCount++;
		// Each byte is sign-extended into the long and shifted by 24, 16, 8 or 0 by its position,
		// then XORed in: bytes 01 02 03 04 give 0x01020304.
		switch (nByte) {
		case 0:
			nByte = 1;
			nWord = b;
			nWord <<= 24;
			nCRC ^= nWord;
			break;
		case 1:
			nByte = 2;
			nWord = b;
			nWord <<= 16;
			nCRC ^= nWord;
			break;
		case 2:
			nByte = 3;
			nWord = b;
			nWord <<= 8;
			nCRC ^= nWord;
			break;
		case 3:
			nByte = 0;
			nWord = b;
			nCRC ^= nWord;
			break;
		}
	}
}
