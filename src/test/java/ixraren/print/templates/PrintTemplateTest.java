/*
 * Checks the print template layer: reading XML documents from a file path, a stream and a string,
 * resolving brace expressions and function calls against document data, and dumping that data to a
 * stream. Each test builds its own Document, either parsed or created empty and filled with
 * setData. It then reads the result back through getPage, getElementByName, Reference.resolve or
 * dump.
 */
package ixraren.print.templates;

import static org.junit.jupiter.api.Assertions.*;

import ixraren.print.Styles;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class PrintTemplateTest
	{
	@Test
	void parsesFilesStreamsAndStrings() throws Exception
		{
		// report.xml is found as a class-path resource next to this class, and toURI turns it into
		// a File so that both the path and the stream forms of parse can read it.
		File file = new File(PrintTemplateTest.class.getResource("report.xml").toURI());
		Document doc = XMLDocument.parse(file.getPath())[0];
		assertEquals(1, doc.getPageCount());
		assertEquals(2, doc.getPage(0).getContentCount());
		assertEquals("Print Report", doc.getData("title"));
		assertNotNull(XMLDocument.parse(new FileInputStream(file))[0].getElementByName("chart"));
		// A root element other than Document gives an empty array instead of an exception.
		assertEquals(0, XMLDocument.parseString("<Report><Page/></Report>").length);
		// text is the fallback of data
		Field field = (Field)XMLDocument.parseString("<Document><Page><Content><Line>"
			+ "<Field name='f' text='Fallback' data='MISSING'/></Line></Content></Page></Document>")[0].getElementByName("f");
		assertEquals("Fallback", field.ref.toString());
		}

	@Test
	@Timeout(20)
	void evaluatesExpressionsAndFunctions() throws Exception
		{
		Styles styles = Styles.getInstance();
		Document doc = new Document(null);
		DynamicTable dt = PrintFixture.items(3);
		dt.setData("inv.total", "42");
		doc.setData("ITEMS", dt);
		doc.setData("NAME", "Smithers");
		doc.setData("CODE", "b");
		doc.setData("NOTE", "see http://x.test/p now (not this)");
		doc.setData("WHEN", new GregorianCalendar(2024, 2, 5).getTime());
		doc.setData("DAY", styles.DFormat(new GregorianCalendar(2024, 2, 6).getTime()));
		// Each pair holds an expression and its expected text. For example, ADD 1 2 SUB 0.5 gives
		// 1 + 2 - 0.5 = 2.5, PERCENTOF 1234 1000 expects (1234 - 1000) / 1000 = 0.234, and
		// PERCENTMARKUP 80 60 expects (80 - 60) / 80 = 0.25. CASE matches 'B' against the value
		// "b", so the match ignores case.
		String[][] astr = {
			{ "{'Hi ' + NAME + eoln}", "Hi Smithers\n" },
			{ "{(LEFT NAME 3)}", "Smi" },
			{ "{(REPLACE NAME 'th' 'thth')}", "Smiththers" },
			{ "{(SPLIT 'aXbXc' 'X' 1)}", "b" },
			{ "{(ADD 1 2 SUB 0.5 NUMBER)}", "2.5" },
			{ "{(SUBTRACT 10 4 NUMBER)}", "6" },
			{ "{(MULTIPLY 3 2.5 NUMBER)}", "7.5" },
			{ "{(PERCENT 1 8 PERCENT2)}", styles.P2Format(0.125) },
			{ "{(PERCENTOF 1234 1000 PERCENT2)}", styles.P2Format(0.234) },
			{ "{(PERCENTMARKUP 80 60)}", styles.PFormat(0.25) },
			{ "{(SUM ITEMS Amount NUMBER)}", "3.75" },
			{ "{(SUM ITEMS __LINENUMBER__ number)}", "6" },
			{ "{(CASE CODE 'a' 'Alpha' 'B' 'Beta' 'Other')}", "Beta" },
			{ "{(GETURL NOTE)}", "http://x.test/p" },
			{ "{(STRIPURL NOTE)}", "see  now (not this)" },
			{ "{(QUOTEDREMOVED NOTE LP RP)}", "SEE HTTP://X.TEST/P NOW " },
			{ "{(FORMATDATE WHEN yyyy-MM-dd)}", "2024-03-05" },
			{ "{(FORMATDATE DAY MM/dd)}", "03/06" },
			{ "ITEMS.inv.total", "42" } };
		for (String[] a : astr)
			assertEquals(a[1], Reference.resolve(doc, a[0], null).toString(), a[0]);
		// Line numbers start at 1, so row index 1 holds "2"; the SUM over three rows above relies
		// on this, giving 1 + 2 + 3 = 6.
		assertEquals("2", dt.getValueAt(1, "__LINENUMBER__"));
		}

	@Test
	void dumpsDocumentData() throws Exception
		{
		Document doc = PrintFixture.report(2);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		doc.dump(new PrintStream(bos, true));
		String str = bos.toString();
		// dump writes each value as name ==> value and heads a table's rows with its DYNAMIC TABLE
		// name.
		assertTrue(str.contains("DYNAMIC TABLE: ITEMS") && str.contains("Amount ==> 1.25") && str.contains("NAME ==> Smithers"), str);
		}
	}
