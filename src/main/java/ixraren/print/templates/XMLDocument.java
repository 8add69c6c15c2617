/*
 * Builds print templates from an XML tree read from a file, stream, reader or string, whose root
 * must be named Document. Its Page children become pages, whose Header, Footer, Content and Group
 * children become contents holding Line and VLine rows of elements. Each parse step walks one
 * node's children, matches names case-insensitively, ignores unknown names and passes the parent
 * template down so that children are built against it. The attribute helpers fall back to a
 * default when a value is missing, and getInteger also falls back when a value does not parse.
 */
package ixraren.print.templates;

import ixraren.util.StringExtras;

import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLDocument
{
	/**
	 * Creates the Document from the root's data attribute, then sets title, author and the dump
	 * flag and adds pages in child order; title and author may be plain text or a data reference.
	 */
	static Document	parseDocument(IXMLNode docXML)
	{
		Document docTMPL = new Document(docXML.getAttributeValue("data"));

		if (docXML.getChildren() != null)
			for (final IXMLNode node : docXML.getChildren())
				switch (node.getNodeName().toUpperCase())
				{
					case "TITLE" :	docTMPL.setData("Title", getTextOrData(docTMPL, node));
									break;

					case "AUTHOR" :	docTMPL.setData("Author", getTextOrData(docTMPL, node));
									break;

					// A Dump child prints a marker to standard output and sets the document's
					// "dump" entry to "all".
					case "DUMP" :	System.out.println("DMP! ");
									docTMPL.setData("dump", "all");
									break;

					case "PAGE" :	docTMPL.addPage(parsePage(docTMPL, node));
									break;
				}

		return docTMPL;
	}

	/**
	 * Unset page attributes take the defaults given here; Content and Group children are both
	 * added as contents in document order.
	 */
	static Page parsePage(Document docTMPL, IXMLNode node)
	{
		final Page pg =	new Page(docTMPL,
								 getString(node, "name", "name"),
								 getInteger(node, "width", 612),
								 getInteger(node, "height", 792),
								 getInteger(node, "leftmargin", 72),
								 getInteger(node, "rightmargin", 18),
								 getInteger(node, "topmargin", 18),
								 getInteger(node, "bottommargin", 50),
								 getString(node, "data", null),
								 getString(node, "tag", null),
								 getInteger(node, "rotate", 0)
		);

		if (node.getChildren() != null)
			for (final IXMLNode n : node.getChildren())
				switch (n.getNodeName().toUpperCase())
				{
					case "HEADER" :	pg.setHeader(parseContent(pg, n));
									break;

					case "FOOTER" :	pg.setFooter(parseContent(pg, n));
									break;

					case "CONTENT" :	pg.addContent(parseContent(pg, n));
										break;

					case "GROUP" :	pg.addContent(parseGroup(pg, n));
									break;
				}

		return pg;
	}

	/**
	 * Debug helper that writes a DOM node's name, its value and each of its attributes to standard
	 * output.
	 */
	static void print(final Node node)
	{
		System.out.println("N: " + node.getNodeName() + " = " + node.getNodeValue());

		final NamedNodeMap	map = node.getAttributes();
		if (map != null)
			for (int nIndex = 0; nIndex < map.getLength(); nIndex++)
				System.out.println("   M: " + map.item(nIndex).getNodeName() + " = " + map.item(nIndex).getNodeValue());
	}

	/**
	 * Content width defaults to the page width; each Line or VLine child is built and then filled
	 * with elements by parseLine before it is added.
	 */
	static Content	parseContent(Page pageTMPL, final IXMLNode node)
	{
		final Content c = new Content(pageTMPL,
							   getString(node, "name", "name"),
							   getString(node, "data", ""),
							   getString(node, "sort", ""),
							   getBoolean(node, "span", false),
							   getInteger(node, "width", pageTMPL.getWidth()),
							   getBoolean(node, "origin", false)
		);

		if (node.getChildren() != null)
			for (final IXMLNode n : node.getChildren())
			{
				switch (n.getNodeName().toUpperCase())
				{
					case "LINE" :
						{
							final Line l =	new Line(c,
											 getString(n, "name", ""),
											 getInteger(n, "height", 12),
											 getInteger(n, "width", pageTMPL.getContentWidth()),
											 getString(n, "break", "")
							);
							c.addLine(parseLine(l, c, n));
						}
						break;

					case "VLINE" :
						{
							// A VLine's width defaults to the page content width but its datawidth
							// defaults to this content's width; an empty hardspace or newline
							// string leaves VLine's own defaults in place.
							final VLine vl =	new VLine(c,
											 getString(n, "name", ""),
											 getString(n, "data", null),
											 getInteger(n, "height", 12),
											 getInteger(n, "width", pageTMPL.getContentWidth()),
											 getString(n, "break", ""),
											 getString(n, "LineType", ""),
											 getInteger(n, "datawidth", c.getWidth()),
											 Constants.getFont(getString(n, "font", "times")),
											 getInteger(n, "fontsize", 12),
											 Constants.getFontStyle(getString(n, "fontstyle", "plain")),
											 getString(n, "hardspace", ""),
											 getString(n, "newline", ""),
											 getBoolean(n, "alwaysshow", false),
											 getString(n, "hint","")
							);
							c.addLine(parseLine(vl, c, n));
						}
						break;
				}
			}

		return c;
	}

	/**
	 * A group collects only Content children, each parsed against the page rather than the group;
	 * other children are skipped.
	 */
	static Content	parseGroup(final Page pageTMPL, final IXMLNode node)
	{
		final Group c =	new Group(pageTMPL,
							   getString(node, "name", "name"),
							   getString(node, "data", ""),
							   getString(node, "sort", "")
		);

		for (final IXMLNode n : node.getChildren())
		{
			if (n.getNodeName().compareToIgnoreCase("Content") == 0)
			{
				c.addContent(parseContent(pageTMPL, n));
			}
		}
		return c;
	}

	/**
	 * Adds one element per recognised child, in order. A Field whose model attribute reads as true
	 * is skipped. Heights default to l.getHeight(null), which for a VLine can be zero when its
	 * data does not resolve at parse time and alwaysshow is off.
	 */
	static Line	parseLine(Line l, Content contentTMPL, final IXMLNode node)
	{
		if (node.getChildren() != null)
			for (final IXMLNode n : node.getChildren())
			{
				switch (n.getNodeName().toUpperCase())
				{
					case "FIELD" :
						if (!getBoolean(n, "model", false))
							l.addElement(new Field(contentTMPL,
											getString(n, "name", ""),
											getInteger(n, "x", 0),
											getInteger(n, "y", 0),
											getInteger(n, "height", l.getHeight(null)),
											getInteger(n, "width", l.getWidth()),
											Constants.getHAlign(getString(n, "halign", "left")),
											Constants.getVAlign(getString(n, "valign", "center")),
											getBoolean(n, "LineWrap", false),
											Constants.getFont(getString(n, "font", "times")),
											getInteger(n, "fontsize", 12),
											Constants.getFontStyle(getString(n, "fontstyle", "plain")),
											getBoolean(n, "DownSize", false),
											getBoolean(n, "once", false),
											getString(n, "hint",""),
											getInteger(n, "color", 0),
											getTextOrData(contentTMPL, n),
											getLink(contentTMPL, n),
											getString(n, "NLChar", "")
								)
							);
							break;

					case "RECTANGLE" :	l.addElement(new Rectangle(
												getString(n, "name", ""),
												getInteger(n, "x", 0),
												getInteger(n, "y", 0),
												getInteger(n, "height", l.getHeight(null)),
												getInteger(n, "width", -1),
							 					getInteger(n, "color", 0)
								)
							);
							break;

					case "FILL" :	l.addElement(new Fill(
											getString(n, "name", ""),
											getInteger(n, "x", 0),
											getInteger(n, "y", 0),
											getInteger(n, "height", l.getHeight(null)),
											getInteger(n, "width", l.getWidth()),
						 					getInteger(n, "color", 0),
						 					getTextOrData(contentTMPL, n)
								)
							);
							break;

					case "IMAGE" :	l.addElement(
										new Image(
											getString(n, "name", ""),
											getString(n, "data", ""),
											getInteger(n, "x", 0),
											getInteger(n, "y", 0),
											getInteger(n, "height", l.getHeight(null)),
											getInteger(n, "width", l.getWidth()),
											getInteger(n, "rotate", 0),
											Constants.getHAlign(getString(n, "halign", "center")),
											getString(n, "hint","")
										)
							);
							break;

					case "CHART" :	l.addElement(new Chart(
											getString(n, "name", ""),
											getString(n, "kind", ""),
											getString(n, "data", ""),
											getString(n, "hint",""),
											getInteger(n, "x", 0),
											getInteger(n, "y", 0),
											getInteger(n, "height", l.getHeight(null)),
											getInteger(n, "width", l.getWidth()),
		 									getInteger(n, "rotate", 0)
									)
							);

							break;

					case "BARCODE"	 :	l.addElement(
											new Barcode(
													getString(n, "name", ""),
													getTextOrData(contentTMPL, n),
													getInteger(n, "x", 0),
													getInteger(n, "y", 0),
													getInteger(n, "height", l.getHeight(null)),
													getInteger(n, "width", l.getWidth()),
						 							getInteger(n, "rotate", 0)
											)
							);
							break;

				}
			}

		return l;
	}

	/**
	 * When data is present, the result is a Reference to it that defaults to the text, or to ""
	 * without text. Text comes back as a plain String only when data is absent. Returns null when
	 * neither is set.
	 */
	static Object	getTextOrData(DataSource ds, final IXMLNode node)
	{
		Object	o = null;

		String	strText = getString(node, "text", null);
		String	strData = getString(node, "data", null);

		if (strText != null && strData != null)
			o = new Reference(ds, strData, strText);
		else
		if (strData != null)
			o = new Reference(ds, strData, "");
		else
		if (strText != null)
			o = strText;

		return o;
	}

	/**
	 * A link attribute becomes a Reference with an empty default; without one the element gets
	 * null.
	 */
	static Object	getLink(DataSource ds, final IXMLNode node)
	{
		Object	o = null;
		String	strData = getString(node, "link", null);
		if (strData != null)
			o = new Reference(ds, strData, "");

		return o;
	}

	static String	getString(final IXMLNode node, String strName, String strDefault)
	{
		final String	str = node.getAttributeValue(strName, strDefault);

		return str;
	}

	/**
	 * Any present value other than exactly "N" or "F" counts as true, so "Y", "n" and "false" all
	 * give true; a missing attribute or a null node gives the default.
	 */
	static boolean	getBoolean(final IXMLNode node, String strName, boolean bDefault)
	{
		boolean	b = bDefault;
		if (node != null)
		{
			final String	str = node.getAttributeValue(strName);
			if (str != null)
				b = !str.equals("N") && !str.equals("F");
		}

		return b;
	}

	/**
	 * Values starting with '#' are read as hexadecimal with the '#' removed, so "#FF0000" gives
	 * 16711680, and other values are read as decimal. A missing attribute reads as "", which fails
	 * to parse, so any missing or unparsable value returns nDefault silently.
	 */
	static int	getInteger(final IXMLNode node, String strName, int nDefault)
	{
		int		n = nDefault;

		try
		{
			final String	str = node.getAttributeValue(strName, "");
			if (str.startsWith("#"))
				n = Integer.parseInt(StringExtras.removeChar(str, '#'), 16);
			else
				n = Integer.parseInt(str);
		}
		catch (final Exception e)
		{
		}

		return n;
	}

	/**
	 * read file and return Array of Document.
	 *
	 * @param strFile
	 * @return
	 * @throws Exception
	 */
	public static Document[]	parse(String strFile) throws Exception
	{
		// Every entry point turns its input into an IXMLNode and ends in parse(IXMLNode).
		return	parse(new FileReader(strFile));
	}

	/**
	 * read string and return Array of Document.
	 *
	 * @param strFile
	 * @return
	 * @throws Exception
	 */
	public static Document[]	parseString(String strFile) throws Exception
	{
		final IXMLNode nRoot = DocReader.getInstance().parse(strFile, true);
		return	parse(nRoot);
	}

	/**
	 * read stream and return Array of Document.
	 *
	 * @param is
	 * @return
	 * @throws Exception
	 */
	public static Document[]	parse(InputStream is) throws Exception
	{
		return	parse(new InputStreamReader(is));
	}

	/**
	 * read Reader and return Array of Document.
	 *
	 * @param rdr
	 * @return
	 * @throws Exception
	 */
	public static Document[]	parse(Reader rdr) throws Exception
	{
		final IXMLNode nRoot = DocReader.getInstance().parse(rdr, true);

		return	parse(nRoot);
	}

	/**
	 * read node and return Array of Document.
	 *
	 * @param nRoot
	 * @return
	 * @throws Exception
	 */
	public static Document[]	parse(final IXMLNode nRoot) throws Exception
	{
		// Only the root itself is examined, so the array holds one Document when the root is named
		// Document and has children, and is empty otherwise, including for a null root.
		final Vector	v = new Vector<>();
		if (nRoot != null && nRoot.getChildren() != null)
		{
			if (nRoot.getNodeName().compareToIgnoreCase("Document") == 0)
				v.addElement(parseDocument(nRoot));
		}

		final Document	docs[] = new Document[v.size()];

		for (int nIndex = 0; nIndex < docs.length; nIndex++)
			docs[nIndex] = (Document)v.get(nIndex);

		return docs;
	}
}
