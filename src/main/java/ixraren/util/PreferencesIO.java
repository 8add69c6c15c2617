package ixraren.util;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Enumeration;

public class PreferencesIO
{
	String strFileName="Preferences";

	public void setFileName(String strName)
	{
		strFileName=strName;
	}

	public String getFileName()
	{
		return strFileName;
	}

	public void load(java.util.Hashtable hash)
	{
		try
		{
			String strFileNameLocal=strFileName;
			if (strFileNameLocal.indexOf(":")<3)
			{
				// no protocol given, treat it as a local file
				strFileNameLocal="file:"+strFileNameLocal;
			}

			Preferences.get("DBServer");

			URL url=new URL(strFileNameLocal);

			InputStream streamIn=(InputStream)url.
				getContent();
			StreamTokenizer st=new StreamTokenizer(
				new InputStreamReader(streamIn));
			// Lines are name = value. Any token out of that sequence resets to expecting a name,
			// so malformed input is skipped.
			int nState=0; // state 0 - name, 1 - '=', 2 - value
			String strName="";
			st.wordChars('_','_');
			st.ordinaryChar('\\');
			while (st.nextToken()!=StreamTokenizer.TT_EOF)
			{
				if ((nState==0) && (st.ttype==StreamTokenizer.TT_WORD))
				{
					nState++;
					strName=st.sval;
				}
				else if ((nState==1) && (st.ttype=='='))
				{
					nState++;
				}
				else if ((nState==2) && ((st.ttype==StreamTokenizer.TT_WORD)
					|| (st.ttype=='"')))
				{
					// A name that appears again later in the file overwrites the earlier value.
					hash.put(strName,st.sval);
					nState=0;
				}
				else
				{
					nState=0;
				}
			}
		}
		catch (Exception ex)
		{
			// ignore it for now
			System.out.println("ERR: " + ex);
			// Any failure, including a missing file, is printed; entries read before it stay in
			// hash.
			System.out.println("DIR: " + System.getProperty("user.dir"));
		}
	}

	/**
	 * Save all items to the preferences file.
	 */
	public void save(java.util.Hashtable hashAll)
	{
		save(null,null,hashAll);
	}

	/**
	 * Writes every entry of hashAll as name="value"; hsDelete and hashNew
	 * are not used here.
	 */
	@SuppressWarnings("unchecked")
	public void save(
		java.util.HashSet hsDelete,
		java.util.Hashtable hashNew,
		java.util.Hashtable hashAll)
	{
		try
		{
			// Writes to strFileName as a plain path, not the URL form that load builds;
			// FileOutputStream replaces the file's previous contents.
			PrintStream ps=new PrintStream(new FileOutputStream(
				strFileName));


			Enumeration en=hashAll.keys();
			while (en.hasMoreElements())
			{
				String strName=(String)en.nextElement();
				String strValue=(String)hashAll.get(strName);

				ps.print(strName);
				ps.print("=\"");
				// load reads the value with StreamTokenizer's escapes, so backslashes, quotes
				// and line breaks are written as escapes.
				ps.print(strValue.replace("\\","\\\\").replace("\"","\\\"").replace("\n","\\n").replace("\r","\\r"));
				ps.print("\"");
				ps.println();
			}

			ps.println();

			ps.flush();
			ps.close();
		}
		catch (Exception ex)
		{
			String str=ex.toString();
			// A permission failure is reduced to a warning; anything else goes to the debug log.
			if (str.indexOf("Access is denied")>=0)
			{
				System.out.println("WARNING: Preferences not saved.");
			}
			else
			{
				Debug.log(ex);
			}
		}

	}
}
