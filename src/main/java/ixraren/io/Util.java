/*
 * Reads bytes up to '\n' or end of stream, each byte as one char, dropping the newline.
 */
package ixraren.io;

import java.io.IOException;
import java.io.InputStream;

public class Util
{
	public static String readLine(InputStream is) throws IOException
	{
		StringBuffer sb = new StringBuffer();
		int n = is.read();
		while (n >= 0 && n != '\n')
		{
			sb.append((char) n);
			n = is.read();
		}
		return sb.toString();
	}

}
