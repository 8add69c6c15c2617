package ixraren.me.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Data
	{
	public static void writeInt(DataOutputStream dos,int n)
			throws IOException
		{
		dos.writeInt(n);
		}
	public static int readInt(DataInputStream dis)
			throws IOException
		{
		int n =	dis.readInt();
		return n;
		}

	/**
	 * Length counts chars, not bytes. Each char is written as two bytes, so "ab" takes a 4-byte
	 * length plus 4 bytes of data.
	 */
	public static void writePascal(DataOutputStream dos,String str)
			throws IOException
		{
		// First it writes out a length indicator for the string, then
		//  writes actual data.  If string is null, writes 0 length 
		//  indicator and no data.
		if (str==null)
			writeInt(dos,0);
		else
			{
			writeInt(dos,str.length());
			for (int nIndex=0;nIndex<str.length();nIndex++)
				{
				dos.writeChar(str.charAt(nIndex));
				}
			}
		}
	
	/**
	 * A null written by writePascal reads back as "", since both are stored with length 0.
	 */
	public static String readPascal(DataInputStream dis)
			throws IOException
		{
		StringBuffer sb = new StringBuffer();
		int nCount = readInt(dis);
		for (int nIndex=0;nIndex<nCount;nIndex++)
			{
			sb.append(dis.readChar());
			}
		return sb.toString();
		}

	}
