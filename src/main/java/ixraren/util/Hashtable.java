/*
 * Static helpers for java.util.Hashtable. They return keys as sorted strings, values in key order,
 * and convert a table to and from XML shaped as <X><P><K>key</K><V>value</V></P>...</X>. When
 * writing, keys pass through Internet.normalize and values are encoded as UTF-8 bytes passed
 * through Internet.normalizeByte. When reading, the text is parsed with DocReader, each value is
 * decoded from Internet.getByte as UTF-8, and the pairs are put into the caller's table. main
 * reads Settings.txt in that form and prints each pair.
 */
package ixraren.util;

import java.util.Arrays;
import java.util.Enumeration;

import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * Hashtable.java
 * 
 * purpose:  Provide Hashtable meta data methods.
 *
 */
public class Hashtable
{
   /**
	* Hashtable.getAndSortKeys
	*
	* purpose:  to get the Hashtable keys in a sorted order.
	*/
	public static String[] getAndSortKeys(java.util.Hashtable h)
	{
		String[] strs = new String[h.size()];
		int n = 0;
		Enumeration e = h.keys();
		while(e.hasMoreElements())
		{
			// Keys are sorted as strings, so "10" sorts before "9".
			strs[n++] = e.nextElement().toString();
	    }
		Arrays.sort(strs);
		return strs;
	}

	public static java.util.Vector toSortedVector(java.util.Hashtable h)
	{
		java.util.Vector v = new java.util.Vector();
		String[] strs = getAndSortKeys(h);
		for (int nIndex = 0; nIndex < strs.length; nIndex++ )
		{
			// Values are looked up by the key's string form, so a non-String key whose toString is
			// not an equal key adds null.
			v.add(h.get(strs[nIndex]));
		}
		return v;
	}

	public static String getXML(java.util.Hashtable h)
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("<X>"); //$NON-NLS-1$
		
		Enumeration e = h.keys();
		while(e.hasMoreElements())
		{
			// Every key and value must be a String, or these casts throw ClassCastException.
			String strKey = (String)e.nextElement();
			String strValue = (String)h.get(strKey);
			
			sb.append("<P>"); //$NON-NLS-1$
			sb.append("<K>"); //$NON-NLS-1$
			sb.append(Internet.normalize(strKey));
			sb.append("</K>"); //$NON-NLS-1$
			sb.append("<V>"); //$NON-NLS-1$
			// UTF-8 at both ends, so any text reads back whatever the platform's charset.
			sb.append(Internet.normalizeByte(strValue.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
			sb.append("</V>"); //$NON-NLS-1$
			sb.append("</P>"); //$NON-NLS-1$
		}
		
		sb.append("</X>"); //$NON-NLS-1$
		
		return sb.toString();
	}
	
	public static void getXML(java.util.Hashtable h, String strXML)
	{
		try
		{
			IXMLNode nRoot = DocReader.getInstance().parse(strXML, true);
			Hashtable.parse(h, nRoot);
		}
		catch (Exception e)
		{
			// A parse failure is logged; pairs put before the failure stay in h.
			Debug.getInstance().log(e);
		}
	}

	static void parse(java.util.Hashtable h, IXMLNode nRoot)
	{
		// Any element other than P is searched recursively, so P elements are found under the X
		// root or at deeper nesting.
		if (nRoot != null && nRoot.getChildren() != null)
		{
			for (IXMLNode nodeP : nRoot.getChildren())
			{
				if (nodeP == null) continue;
				if (nodeP.getNodeName() == null) continue;
				if (nodeP.getNodeName().equals("P")) //$NON-NLS-1$
				{
					String strKey = null;
					// Each V uses the latest K seen in the same P; a V before any K is skipped.
					for (IXMLNode nodeK : nodeP.getChildren())
					{
						if (nodeK == null) continue;
						if (nodeK.getNodeName() == null) continue;
						if (nodeK.getNodeName().equals("K")) //$NON-NLS-1$
						{
							strKey = nodeK.getNodeValue();
						}
						else if (nodeK.getNodeName().equals("V") && strKey != null) //$NON-NLS-1$
						{
							String strValue = StringExtras.blankNULL(nodeK.getNodeValue());
							strValue = new String(Internet.getByte(strValue), java.nio.charset.StandardCharsets.UTF_8); 
							h.put(strKey, strValue);
						}
					}
				}
				else
				{
					Hashtable.parse(h, nodeP);
				}
			}
		}
	}
	
	public static void main(String[] args)
	{
		try
		{
			java.io.File file = new java.io.File("Settings.txt"); //$NON-NLS-1$
			byte[] bytes = ixraren.io.File.getBytes(file);
			java.util.Hashtable h = new java.util.Hashtable();
			Hashtable.getXML(h, new String(bytes));
			for (Object o : h.keySet())
			{
				System.out.println(o + " ==> " + h.get(o)); //$NON-NLS-1$
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
