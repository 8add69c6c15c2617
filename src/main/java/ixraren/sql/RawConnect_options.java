/*
 * Holds the options RawConnect.tryLogin reads, either left at their defaults or filled from the
 * attributes of one XML element. The string constructor parses that element with the JDK DOM
 * parser and copies four attributes. Auto-commit is never read from the XML and changes only
 * through setAutoCommit. The getters return the stored values as they are.
 */
package ixraren.sql;

import ixraren.util.Debug;
import ixraren.util.XML;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Extra login settings for RawConnect.tryLogin. The DBXML preference holds them as attributes of
 * one element, for example
 * &lt;Options ApplicationName="App" ConnectionName="Desk1" Compress="true" Encrypt="false"/&gt;;
 * a missing attribute keeps its default.
 */
public class RawConnect_options
{
	boolean bAutoCommit=true;
	String strApplicationName=null;
	String strConnectionName=null;
	boolean bCompress=false;
	boolean bEncrypt=false;

	public RawConnect_options()
	{
	}

	/**
	 * @param strXML the settings element, or null or blank for the defaults. Unreadable XML is
	 * logged and gives the defaults.
	 */
	public RawConnect_options(String strXML)
	{
		if(strXML==null || strXML.trim().length()==0)
			return;
		try
		{
			Element element=DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(strXML))).getDocumentElement();
			// The current value, null, is passed as the fallback, so a missing attribute leaves
			// the name null.
			strApplicationName=XML.getAttribute(element,"ApplicationName",strApplicationName);
			strConnectionName=XML.getAttribute(element,"ConnectionName",strConnectionName);
			// Boolean.parseBoolean is true only for "true" in any letter case, so "yes" or "1"
			// gives false.
			bCompress=Boolean.parseBoolean(XML.getAttribute(element,"Compress","false"));
			bEncrypt=Boolean.parseBoolean(XML.getAttribute(element,"Encrypt","false"));
		}
		catch(Exception ex)
		{
			// A malformed string fails in parse, before any field is assigned, so every default
			// stays.
			Debug.log(ex);
		}
	}

	public void setAutoCommit(boolean bAutoCommit)
	{
		this.bAutoCommit=bAutoCommit;
	}

	public boolean getAutoCommit()
	{
		return bAutoCommit;
	}

	/** @return the name the server shows for this client, or null when unset. */
	public String getApplicationName()
	{
		return strApplicationName;
	}

	/** @return the name of this connection, or null when unset. */
	public String getConnectionName()
	{
		return strConnectionName;
	}

	public boolean getCompress()
	{
		return bCompress;
	}

	public boolean getEncrypt()
	{
		return bEncrypt;
	}
}
