/*
 * A read-only view of one XML element: its name, own text, a child's text by path, its attributes
 * and its child elements. DocReader.XMLNode implements it.
 */
package norian.xml.doc;

import java.math.BigDecimal;
import java.util.List;

/**
 * An element of a document read by DocReader.
 */
public interface IXMLNode {

	public String getNodeName();

	/**
	 * The element's own text with entities decoded; null when it has none.
	 */
	public String getNodeValue();

	/**
	 * The value of the child element the dotted path names, e.g. "KEY.FIELD"; null when there is
	 * none.
	 */
	public String getNodeValueAtPath(String strPath);

	/**
	 * Null when the attribute is absent.
	 */
	public String getAttributeValue(String strName);

	/**
	 * Returns strDefault only when the attribute is absent. In DocReader an attribute that is
	 * present but empty gives "".
	 */
	public String getAttributeValue(String strName, String strDefault);

	/**
	 * Null when the value is missing or not a number.
	 */
	public BigDecimal getNodeBigDecimalValue();

	/**
	 * The child elements in document order; empty, never null, for a leaf.
	 */
	public List<IXMLNode> getChildren();
}
