/*
 * Checks DOMNavigator's dotted paths before and after doSOAP follows an href to its multiRef. Also
 * checks the HTML Document's text extraction, its dropping of script text, and its parsing of an
 * unquoted attribute value.
 */
package ixraren.util.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

class UtilXmlTest
	{
	@Test
	void dottedPathsFollowSoapHrefs() throws Exception
		{
		DOMNavigator dn = new DOMNavigator(("<Envelope><Body><Response a=\"1\"><result href=\"#id1\"/></Response>"
			+ "<multiRef id=\"id1\">42</multiRef></Body></Envelope>").getBytes());
		assertEquals("1", dn.getPath("Body.Response").getAttribute("a"));
		assertEquals(2, dn.getPath("Body").getChildren().size());
		// Before doSOAP the result element is empty; its value sits in the multiRef whose id
		// matches the href.
		assertNull(dn.getText("Body.Response.result"));
		assertNull(dn.getPath("Body.Nothing"));
		dn.doSOAP();
		assertEquals("42", dn.getText("Body.Response.result"));
		}

	@Test
	void htmlToText() throws Exception
		{
		Document d = new Document();
		d.parse(new StringReader("<html><body><p>Hello</p><script>x</script><table><tr><td>A</td><td>B</td></tr></table>"
			+ "<a href=http://host/path>link</a> tail &amp; end"));
		// Block tags add newlines, table cells are joined by spaces, script text is dropped, and
		// &amp; becomes &.
		assertEquals("\nHello\n\n\n A B\n\nlink tail & end", d.getText());
		assertFalse(d.getHTML3().toString().contains("x"));
		Node a = d.getNodes().stream().filter(n -> n.getName().equals("a")).findFirst().get();
		assertFalse(a.isEnd());
		assertEquals("href", a.getAttributes().get(0).getName());
		assertEquals("http://host/path", a.getAttributes().get(0).getValue());
		}
	}
