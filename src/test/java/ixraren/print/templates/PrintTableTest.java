/*
 * Checks DynamicTable rows filled from a database result set and sorted by column name or index,
 * sorting of a SortedModel from a template's sort attribute, column discovery in content
 * templates, and chart lookups of rows by name. print renders a document through HTMLSimplePrinter
 * and strips the tags, so output is compared as words separated by single spaces. The database
 * test only runs when IXRAREN_DB_* environment variables give the connection details.
 */
package ixraren.print.templates;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import ixraren.print.Styles;
import ixraren.swing.jtable.SortedModel;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class PrintTableTest
	{
	@Test
	void fillsAndSortsTablesFromResultSets() throws Exception
		{
		String strHost = System.getenv("IXRAREN_DB_HOST");
		// Without a host the test is skipped rather than failed.
		assumeTrue(strHost != null, "IXRAREN_DB_HOST not set");
		DynamicTable dt = new DynamicTable(3);
		dt.setHeader(0, "Item");
		dt.setHeader(1, "Amount");
		dt.setHeader(2, "Day");
		try (Connection con = DriverManager.getConnection("jdbc:postgresql://" + strHost + ":" + System.getenv("IXRAREN_DB_PORT")
				+ "/" + System.getenv("IXRAREN_DB_NAME"), System.getenv("IXRAREN_DB_USER"), System.getenv("IXRAREN_DB_PASSWORD"));
			ResultSet res = con.createStatement().executeQuery("SELECT 'b' AS item, 2.5 AS amount, DATE '2024-03-05' AS day"
				+ " UNION ALL SELECT 'C', 10, NULL UNION ALL SELECT 'a', 7, NULL"))
			{
			while (res.next())
				dt.addRow(res);
			}
		// The date column holds the text that Styles.DFormat produces, and the null dates stay
		// null.
		assertEquals(Styles.getInstance().DFormat(new GregorianCalendar(2024, 2, 5).getTime()), dt.getValueAt(0, 2));
		assertNull(dt.getValueAt(1, 2));
		// The column is found by name whatever its case. Descending by amount gives 10, 7, 2.5,
		// that is C a b.
		dt.sort("AMOUNT", false);
		assertEquals("C a b", dt.getValueAt(0, 0) + " " + dt.getValueAt(1, 0) + " " + dt.getValueAt(2, 0));
		// Ignoring case, ascending order is a b C.
		dt.sortIgnoreCase("item", true);
		assertEquals("a b C", dt.getValueAt(0, 0) + " " + dt.getValueAt(1, 0) + " " + dt.getValueAt(2, 0));
		// Compared with case, capitals sort before small letters, so C comes first.
		dt.sort("item", true);
		assertEquals("C a b", dt.getValueAt(0, 0) + " " + dt.getValueAt(1, 0) + " " + dt.getValueAt(2, 0));
		// C b a is reverse alphabetical order when case is ignored, for column index 0.
		dt.sortABC(0, false);
		assertEquals("C b a", dt.getValueAt(0, 0) + " " + dt.getValueAt(1, 0) + " " + dt.getValueAt(2, 0));
		}

	@Test
	void sortsSortedModelsByEveryKeyOnBothPasses() throws Exception
		{
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { "b", "2" }, { "a", "2" }, { "c", "5" }, { "d", "1" } },
			new Object[] { "Item", "Amount" });
		// Sorted by amount descending, then by item for ties: 5 c, then the two 2s as a and b,
		// then 1 d, giving c a b d.
		Document doc = XMLDocument.parseString("<Document><Page><Content data='ROWS' sort='amount,desc;item'>"
			+ "<Line name='Content'><Field data='Item'/></Line></Content></Page></Document>")[0];
		doc.setData("ROWS", new SortedModel(model));
		assertEquals("c a b d", print(doc));
		}

	@Test
	void discoversColumnsWithOrWithoutHeaderTemplates() throws Exception
		{
		// Three header variants: none, a fixed text header, and a header field that discovers
		// columns itself and carries a hint.
		String[] astrHeader = { "", "<Line name='Header'><Field text='Head'/></Line>",
			"<Line name='Header'><Field name='_discover' hint='hdr'/></Line>" };
		for (String strHeader : astrHeader)
			{
			Document doc = XMLDocument.parseString("<Document><Page><Content data='ITEMS'>" + strHeader
				+ "<Line name='Content'><Field name='_discover' NLChar='|'/></Line></Content></Page></Document>")[0];
			doc.setData("ITEMS", PrintFixture.items(2));
			// endsWith is used because some variants print a header before the rows; the amounts
			// are the fixture's "0.00" and "1.25".
			assertTrue(print(doc).endsWith("it0 0.00 it1 1.25"), strHeader);
			// Discovery creates a field for each column named "Content Generated " plus the column
			// header. The field keeps the template's NLChar, and in every variant its hint is
			// ss=1.
			Field field = (Field)doc.getElementByName("Content Generated Amount");
			assertEquals('|', field.chNLChar);
			assertEquals("ss=1", field.strHint);
			}
		}

	@Test
	void chartsRowsByName()
		{
		Chart chart = new Chart("c", "Bar", "ITEMS", "", 0, 0, 10, 10, 0);
		DynamicTable dt = PrintFixture.items(3);
		// row[IT2] finds the row named it2 despite the case, and index 1 of its values holds the
		// amount 2.5 as a number.
		Vector v = (Vector)chart.getValues(dt, "row[IT2]").get(0);
		assertEquals(2.5, v.get(1));
		// The labels of the row named it1 are its cell texts, in column order.
		assertArrayEquals(new String[] { "it1", "1.25" }, chart.getLabels(dt, "row[it1]"));
		}

	/**
	 * The words of the flowing HTML, without tags.
	 */
	static String print(Document doc) throws Exception
		{
		StringWriter sw = new StringWriter();
		HTMLSimplePrinter printer = new HTMLSimplePrinter(sw);
		doc.print(printer);
		printer.save();
		// Tags become spaces, then the text is trimmed and runs of whitespace collapse to single
		// spaces.
		return sw.toString().replaceAll("<[^>]*>", " ").trim().replaceAll("\\s+", " ");
		}
	}
