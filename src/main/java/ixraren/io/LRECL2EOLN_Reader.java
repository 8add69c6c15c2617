package ixraren.io;

import java.io.IOException;
import java.io.Reader;

/**
 * Turns fixed-length records into lines by inserting a line feed (10) after each record.
 */
public class LRECL2EOLN_Reader extends Reader
{
	Reader rdr;
	int nLRECL;
	int nByte = 0;
	public LRECL2EOLN_Reader(Reader rdr,int nLRECL)
	{
		this.rdr = rdr;
		this.nLRECL = nLRECL;
	}
	public void close() throws IOException
	{
		rdr.close();
	}
	public void mark(int nReadLimit) throws IOException
	{
		rdr.mark(nReadLimit);
	}
	public boolean markSupported()
	{
		return rdr.markSupported();
	}
	public int read() throws IOException
	{
		nByte++;
		// With nLRECL 4, four characters pass through and then a line feed. The feed consumes
		// nothing from rdr. At the end of rdr the count stays put, so -1 repeats.
		if(nByte <= nLRECL)
		{
			int n = rdr.read();
			if(n < 0)
				nByte--;
			return n;
		}
		else
		{
			// end of a fixed-length record: emit a line feed
			nByte = 0;
			return 10;
		}
	}
	public int read(char[] ch) throws IOException
	{
		int nRead = 0;
		for(int nIndex = 0;nIndex < ch.length;nIndex++)
		{
			int value = read();
			if(value < 0)
				break;
				
			ch[nIndex] = (char)value;
			nRead++;
		}
		return (nRead == 0 && ch.length > 0) ? -1 : nRead;
	}

	public int read(char[] ch,int off,int len) throws IOException
	{
		int nRead = 0;
		for(int nIndex = off;nIndex < off + len;nIndex++)
		{
			int value = read();
			if(value < 0)
				break;
				
			ch[nIndex] = (char)value;
			nRead++;
		}
		return (nRead == 0 && len > 0) ? -1 : nRead;
	}
	public boolean ready() throws IOException
	{
		return rdr.ready();
	}
	public void reset() throws IOException
	{
		// Resets the record counter along with the stream position.
		nByte = 0;
		rdr.reset();
	}
	public long skip(long n) throws IOException
	{
		return rdr.skip(n);
	}
}
