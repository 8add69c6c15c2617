/*
 * DOM helpers that parse and format dates, turn nodes back into markup text by recursion, and read
 * attributes with defaults. getXML on a NodeList and getXML on a Node call each other to descend
 * through the child nodes. The int getAttribute builds on the String one.
 */
package ixraren.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XML {
	static SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
	static SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static String formatDate(Date date) {
		return sdfDateTime.format(date);
	}

	/**
	 * Tries the full date-time pattern first and falls back to date only, which yields midnight;
	 * when both fail, or str is null, the result is null.
	 */
	public static Date parseDate(String str) {
		Date date = null;
		try {
			try {
				date = sdfDateTime.parse(str);
			} catch (Exception ex) {
				date = sdfDate.parse(str);
			}
		} catch (Exception ex) {
		}
		return date;
	}
	
    /**
     * Concatenates each node's markup in order; an empty list gives an empty string.
     */
    public static String getXML(NodeList list) {
        String str = "";
        for (int nIndex = 0; nIndex < list.getLength(); nIndex++) {
            Node node = list.item(nIndex);
            str += getXML(node);
        }
        return str;
    }

    /**
     * Text and attribute values are escaped, and a space always follows the tag name. For
     * example, b with x="1" and text t gives <b x="1">t</b>, and an empty b gives <b />. Any node
     * that is not text goes through the element path.
     */
    public static String getXML(Node node) {
        String str = "";
        if (node.getNodeType() == Node.TEXT_NODE) {
            str += Internet.normalize(node.getNodeValue());
        } else {
            str += "<" + node.getNodeName() + " ";
            NamedNodeMap nnm = node.getAttributes();
            if (nnm != null) {
                for (int nIndex = 0; nIndex < nnm.getLength(); nIndex++) {
                    Node nodeA = nnm.item(nIndex);
                    String strAttr = nodeA.getNodeName();
					String strValue = nodeA.getNodeValue();
					// Attributes are separated by single spaces, and one with a null value is
					// written as a bare name.
					if (nIndex > 0)
						str += " ";
					str += strAttr;
					if (strValue != null)
						str += "=\""+Internet.normalize(strValue)+"\"";
                }
            }
            NodeList list = node.getChildNodes();
            if (list != null && list.getLength() > 0) {
                str += ">";
                str += getXML(list);
                str += "</" + node.getNodeName() + ">";
            } else {
                str += "/>";
            }
        }
        return str;
    }

	/**
	 * A missing attribute or text that is not an integer gives nDefault: "12" gives 12, "abc"
	 * gives nDefault.
	 */
	public static int getAttribute(Node node, String strName, int nDefault) {
		int nReturn = nDefault;
		try {
			// The cast selects the String overload instead of this method.
			String str = getAttribute(node, strName, (String) null);
			if (str != null)
				nReturn = Integer.parseInt(str);
		} catch (Exception ex) {

		}
		return nReturn;
	}	
    /**
     * Nodes without an attribute map, such as text nodes, and missing attributes both give
     * strDefault.
     */
    public static String getAttribute(Node node, String strName, String strDefault) {
        String strValue = null;
        NamedNodeMap nnm = node.getAttributes();
        if (nnm != null) {
            Node nodeA = nnm.getNamedItem(strName);
            if (nodeA != null)
                strValue = nodeA.getNodeValue();
        }
        if (strValue == null)
            strValue = strDefault;
        return strValue;
    }

}
