/*
 * Static helpers for temporary files, file-name extensions, whole-file reads and writes, and gzip
 * compression. The field fileTemp is shared state: setTempFileSubDirectory sets it, createTempFile
 * writes into it, getTempDirectory reports it and cleanTempSubDirectory empties it. Until that
 * setter succeeds, temp files go to the system temp directory. Extension checks all build on
 * getExtension. The known-extension set is filled lazily on its first add or lookup.
 */
package ixraren.io;

import ixraren.util.StringExtras;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;


public class File
{
	/**
	 * Null means the system temp directory is used. A failed setTempFileSubDirectory also leaves
	 * it null.
	 */
	static java.io.File fileTemp = null;

	/**
		@param strSubdir subdirectory created in the standard java.io.tmpdir folder.
	*/
	public static void setTempFileSubDirectory(String strSubdir)
	{
		fileTemp = new java.io.File(System.getProperty("java.io.tmpdir"), strSubdir);
		fileTemp.mkdirs();
		// mkdirs returns false when the directory already exists, so existence is tested instead.
		// When the folder cannot be made, later calls fall back to the system temp directory.
		if(!fileTemp.exists())
		{
			fileTemp = null;
		}
	}
	public static boolean hasSubDirectory() { return fileTemp != null; }

	/**
	 * Deletes only the direct entries of the subdirectory and leaves the directory itself. A
	 * non-empty nested directory is not removed, since File.delete just returns false.
	 */
	public static void cleanTempSubDirectory()
	{
		if(fileTemp != null && fileTemp.exists() && fileTemp.isDirectory())
		{
			java.io.File[] files = fileTemp.listFiles();
			if (files != null)
			{
				for(int nIndex = 0;nIndex < files.length;nIndex++)
				{
					files[nIndex].delete();
				}
			}
		}
	}

	public static String getTempDirectory()
	{
		if(fileTemp == null)
			return System.getProperty("java.io.tmpdir");
		else
			return fileTemp.getAbsolutePath();
	}



	/**
	 * Splits at the last dot and keeps the dot in the suffix, so "report.v2.pdf" becomes prefix
	 * "report.v2" and suffix ".pdf". A name with no dot gets suffix "". Failures are printed and
	 * rethrown.
	 */
	public static java.io.File createTempFile(String strOldFile) throws java.io.IOException
	{
		String strExtension;
		String strFile;
		int nLoc = strOldFile.lastIndexOf(".");
		if(nLoc < 0)
		{
			strExtension = "";
			strFile = strOldFile;
		}
		else
		{
			strExtension = strOldFile.substring(nLoc);
			strFile = strOldFile.substring(0,nLoc);
		}
		try
		{
			return createTempFile(strFile,strExtension);
		}
		catch(IOException ex)
		{
			System.out.println("Could not create temp file: path='" + strFile + "', ext='" + strExtension + ", ex=" + ex.toString());
			throw ex;
		}
	}
	public static java.io.File createTempFile(String strPrefix,String strSuffix) throws java.io.IOException
	{
		// java.io.File.createTempFile rejects prefixes under three characters, so "ab" becomes
		// "abxxx" once the characters it may not hold are removed.
		strPrefix = zapBadCharacters(strPrefix);
		if(strPrefix.length() < 3)
		{
			strPrefix += "xxx";
		}
		try
		{
			// With no subdirectory set, the JDK's default temp directory is used.
			if(fileTemp == null)
			{
				return java.io.File.createTempFile(strPrefix,strSuffix);
			}
			return java.io.File.createTempFile(strPrefix,strSuffix,fileTemp);
		}
		catch(IOException ex)
		{
			System.out.println("Could not create temp file: " + strPrefix + ", " + strSuffix + ", " + fileTemp + ", Err=" + ex);
			throw ex;
		}
	}
	public static String getExtension(java.io.File file)
	{
		return getExtension(file.getName());
	}

	/**
	 * Keeps only ASCII letters, digits, '-', '.' and '_', so "a b/c.pdf" becomes "abc.pdf". A null
	 * input gives "blank".
	 */
	public static String zapBadCharacters(String str)
	{
		if(str == null)
			return "blank";

		StringBuffer sb = new StringBuffer();
		for(int nIndex = 0;nIndex < str.length();nIndex++)
		{
			char ch = str.charAt(nIndex);
			if((Character.isLetterOrDigit(ch) || ch == '-' || ch == '.' || ch == '_') && ch < 128)
			{
				sb.append(ch);
			}
		}
		str = sb.toString();
		return StringExtras.removeChars(str, "`~!@#\\/[]&*;:,<>?\"()");
	}

	/**
		returns the text after the last dot.
	*/
	public static String getExtension(String strName)
	{
		String strReturn = null;
		if(strName != null)
		{
			// StringTokenizer skips empty tokens. "a.b.pdf" gives "pdf", "a.pdf." gives "pdf", and
			// a name with no dot gives "". A null name returns null.
			if(strName.indexOf('.') < 0)
				return "";
			StringTokenizer st = new StringTokenizer(strName,".");
			while(st.hasMoreTokens())
			{
				strReturn = st.nextToken();
			}
		}
		return strReturn;
	}
	/**
	 * Returns the text before the last dot. A name with no dot comes back whole; one whose only dot
	 * leads (".cfg") gives "". A null name returns null.
	 */
	public static String getNameNoExtension(String strName)
	{
		String strR = null;
		if (strName != null)
		{
			int n = strName.lastIndexOf(".");
			if (n > 0)
			{
				strR = strName.substring(0,n);
			}
			else
			{
				strR = n < 0 ? strName : "";
			}
		}
		return strR;
	}

	public static boolean isPDF(java.io.File file)
	{
		return isPDF(file.getName());
	}

	/**
	 * The comparison ignores case, so "x.Pdf" is true. A name without a dot yields "", and a null
	 * name yields null, so both give false.
	 */
	public static boolean isPDF(String str)
	{
		boolean b = false;
		String strExt = getExtension(str);
		if(strExt != null)
		{
			strExt = strExt.toUpperCase();
			b = strExt.equals("PDF");
		}
		return b;
	}

	/**
	 * Holds upper-case extensions. It starts with five defaults, created on the first call to
	 * addKnownExtension or isKnownExtension.
	 */
	static HashSet hsExt = null;
	static void initExtensions()
	{
		if(hsExt == null)
		{
			hsExt = new HashSet();

			hsExt.add("DOC");
			hsExt.add("XLS");
			hsExt.add("CSV");
			hsExt.add("PDF");
			hsExt.add("EDI");
		}
	}

	/**
	 * Add and lookup normalise the value the same way, with removeChar on '.' then upper case.
	 * This keeps stored and queried forms comparable.
	 */
	public static void addKnownExtension(String strExt)
	{
		if(strExt != null)
		{
			initExtensions();
			strExt = StringExtras.removeChar(strExt,'.').toUpperCase();
			hsExt.add(strExt);
		}
	}
	public static boolean isKnownExtension(String strExt)
	{
		if(strExt != null)
		{
			initExtensions();
			strExt = StringExtras.removeChar(strExt,'.').toUpperCase();
			return hsExt.contains(strExt);
		}
		return false;
	}


	public static boolean isExtension(java.io.File file,String strTargetExt)
	{
		return isExtension(file.getName(),strTargetExt);
	}

	/**
	 * Case-insensitive. strTargetExt must be non-null and given without the dot, e.g. "pdf",
	 * because getExtension returns only the text after the last dot.
	 */
	public static boolean isExtension(String str,String strTargetExt)
	{
		boolean b = false;
		String strExt = getExtension(str);
		if(strExt != null)
		{
			strExt = strExt.toUpperCase();
			b = strExt.equals(strTargetExt.toUpperCase());
		}
		return b;
	}


	/**
	 * Reads the file into one array sized by available(), using a single read call.
	 */
	public static byte[] getBytes(java.io.File file) throws IOException
	{
		FileInputStream fis = new FileInputStream(file);
		byte[] bytes = new byte[fis.available()];
		fis.read(bytes);
		fis.close();
		return bytes;
	}
	public static String getString(java.io.File file) throws IOException
	{
		FileInputStream fis = new FileInputStream(file);
		byte[] bytes = new byte[fis.available()];
		fis.read(bytes);
		fis.close();
		// Bytes are decoded with the platform default charset.
		return new String(bytes);
	}
	/**
	 * Inflates a gzip file fully into memory in 1024-byte chunks, then decodes it with the
	 * platform default charset.
	 */
	public static String getStringZ(java.io.File fileZip) throws IOException
	{
		java.io.ByteArrayOutputStream sb = new java.io.ByteArrayOutputStream();

		FileInputStream fis = new FileInputStream(fileZip);
		GZIPInputStream gis = new GZIPInputStream(fis);

		byte[] buffer = new byte[1024];
		int nRead = gis.read(buffer);
		while(nRead > 0)
		{
			sb.write(buffer,0,nRead);
			nRead = gis.read(buffer);
		}
		gis.close();

		return sb.toString();
	}


	public static void save(java.io.File file,byte[] bytes) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(bytes);
		fos.close();
	}

	/**
	 * Closing the gzip stream writes the gzip trailer and closes the underlying file stream.
	 * Without the close, the output is incomplete.
	 */
	public static void saveCompressedFile(java.io.File fileTo,byte[] bytes) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(fileTo);
		GZIPOutputStream gos = new GZIPOutputStream(fos);
		gos.write(bytes);
		gos.close();
	}
	/**
	 * The destination is the first argument and the source the second.
	 */
	public static void copyFile(java.io.File fileTo,java.io.File fileFrom) throws IOException
	{
		FileInputStream fis = new FileInputStream(fileFrom);
		try
		{
			FileOutputStream fos = new FileOutputStream(fileTo);
			byte[] bytes = new byte[1024];
			int nRead = fis.read(bytes);
			while(nRead > 0)
			{
				fos.write(bytes,0,nRead);
				nRead = fis.read(bytes);
			}
			fis.close();
			fos.close();
		}
		catch (IOException ex)
		{
			fis.close();
			throw ex;
		}
	}
	/**
	 * The destination comes first and the gzip source second. Data is inflated in 1024-byte
	 * chunks.
	 */
	public static void uncompressFile(java.io.File fileToUncompressed,java.io.File fileFromCompressed) throws IOException
	{
		FileInputStream fis = new FileInputStream(fileFromCompressed);
		GZIPInputStream gis = new GZIPInputStream(fis);
		FileOutputStream fos = new FileOutputStream(fileToUncompressed);
		byte[] buffer = new byte[1024];
		int nRead = gis.read(buffer);
		while(nRead > 0)
		{
			fos.write(buffer,0,nRead);
			nRead = gis.read(buffer);
		}
		fos.close();
		gis.close();
	}

	/**
	 * The destination comes first. gos.close finishes the gzip trailer after the source is fully
	 * read.
	 */
	public static void compressFile(java.io.File fileToCompressed,java.io.File fileFromUncompressed) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(fileToCompressed);
		GZIPOutputStream gos = new GZIPOutputStream(fos);
		FileInputStream fis = new FileInputStream(fileFromUncompressed);

		byte[] buffer = new byte[1024];
		int nRead = fis.read(buffer);
		while(nRead > 0)
		{
			gos.write(buffer,0,nRead);
			nRead = fis.read(buffer);
		}
		fis.close();
		gos.close();
	}


}
