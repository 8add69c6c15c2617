/*
 * Parses XML text from a string or a Reader with a new JDK DocumentBuilder on each call, and wraps
 * the document element in XMLNode. XMLNode answers every IXMLNode query directly from its DOM
 * element. getChildren builds the child wrappers lazily, and each one inherits the whitespace
 * flag, so the flag chosen at parse time holds for the whole tree. getNodeValueAtPath walks
 * getChildren by tag name, and getNodeBigDecimalValue builds on getNodeValue.
 */
package norian.xml.doc;

import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads XML text into IXMLNode elements through the JDK DOM parser and returns the root element.
 * Malformed text throws.
 */
public class DocReader {

	static DocReader dr;

	/**
	 * The instance is created on the first call and then shared. DocReader keeps no state between
	 * parses, so every parse is independent of the ones before it.
	 */
	public static DocReader getInstance() {
		if (dr==null) {
			dr=new DocReader();
		}
		return dr;
	}

	/**
	 * With bIgnoreWhitespace, white space between child elements is not a value: an element that
	 * holds elements and only white space text gives a null getNodeValue. A leaf keeps its text as
	 * is either way.
	 */
	public IXMLNode parse(String strXML, boolean bIgnoreWhitespace) throws Exception {
		return parse(new StringReader(strXML), bIgnoreWhitespace);
	}

	public IXMLNode parse(Reader rdr, boolean bIgnoreWhitespace) throws Exception {
		// The factory is used with its defaults. Malformed text ends in an exception from
		// DocumentBuilder.parse, which is passed to the caller.
		org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(rdr));
		return new XMLNode(doc.getDocumentElement(), bIgnoreWhitespace);
	}

	static class XMLNode implements IXMLNode {
		Element element;
		boolean bIgnoreWhitespace;
		/**
		 * Filled on the first getChildren call and reused afterwards, so later calls return the
		 * same list.
		 */
		List<IXMLNode> listChildren;

		XMLNode(Element element, boolean bIgnoreWhitespace) {
			this.element=element;
			this.bIgnoreWhitespace=bIgnoreWhitespace;
		}

		public String getNodeName() {
			return element.getTagName();
		}

		public String getNodeValue() {
			StringBuilder sb=null;
			boolean bHasElements=false;
			NodeList list=element.getChildNodes();
			for (int nIndex=0; nIndex<list.getLength(); nIndex++) {
				Node n=list.item(nIndex);
				// Only the element's own text and CDATA children are joined, in document order.
				// Text inside nested elements and comments is skipped, so "<a>x<b>y</b>z</a>"
				// gives "xz".
				if (n.getNodeType()==Node.TEXT_NODE || n.getNodeType()==Node.CDATA_SECTION_NODE) {
					if (sb==null) sb=new StringBuilder();
					sb.append(n.getNodeValue());
				} else if (n.getNodeType()==Node.ELEMENT_NODE) {
					bHasElements=true;
				}
			}
			// A null sb means there was no text child at all, as in "<a/>" or "<a><b/></a>". Such
			// elements give null whatever the flag.
			if (sb==null) return null;
			// Whitespace-only text counts as empty only when elements sit beside it. "<a> </a>"
			// keeps " ", while "<a> <b/> </a>" with the flag set gives null.
			if (bIgnoreWhitespace && bHasElements && sb.toString().trim().length()==0) return null;
			return sb.toString();
		}

		public String getNodeValueAtPath(String strPath) {
			IXMLNode node=this;
			// The delimiters "./" accept both "KEY.FIELD" and "KEY/FIELD". Empty tokens are
			// skipped, so an empty path returns this element's own value.
			StringTokenizer st=new StringTokenizer(strPath, "./");
			while (node!=null && st.hasMoreTokens()) {
				String strName=st.nextToken();
				IXMLNode nodeChild=null;
				// The first child with the exact, case-sensitive tag name is taken. A step that
				// matches nothing sets node to null, which ends the loop.
				for (IXMLNode n : node.getChildren()) {
					if (n.getNodeName().equals(strName)) {
						nodeChild=n;
						break;
					}
				}
				node=nodeChild;
			}
			if (node==null) return null;
			return node.getNodeValue();
		}

		public String getAttributeValue(String strName) {
			// DOM getAttribute returns "" for a missing attribute. hasAttribute is checked first
			// so that a missing attribute gives null and one present but empty gives "".
			if (!element.hasAttribute(strName)) return null;
			return element.getAttribute(strName);
		}

		public String getAttributeValue(String strName, String strDefault) {
			String str=getAttributeValue(strName);
			if (str==null) str=strDefault;
			return str;
		}

		public BigDecimal getNodeBigDecimalValue() {
			try {
				// A null value makes trim throw NullPointerException, and text that is not a
				// number throws NumberFormatException. Both are caught and give null.
				return new BigDecimal(getNodeValue().trim());
			} catch (Exception ex) {
				return null;
			}
		}

		public List<IXMLNode> getChildren() {
			if (listChildren==null) {
				listChildren=new ArrayList<IXMLNode>();
				NodeList list=element.getChildNodes();
				for (int nIndex=0; nIndex<list.getLength(); nIndex++) {
					if (list.item(nIndex).getNodeType()==Node.ELEMENT_NODE) {
						listChildren.add(new XMLNode((Element)list.item(nIndex), bIgnoreWhitespace));
					}
				}
			}
			return listChildren;
		}
	}
}
