/*
 * Prints the shared report fixture and small inline templates through the HTML, simple HTML, Excel
 * (xls and xlsx) and XML printers, then reads the output back. HTML is checked by searching the
 * text, workbooks are opened with POI, and XML is parsed with DOM. Document.print fills a printer
 * and only save writes it out, so several documents can go into one file; the checks then show
 * that each document starts on a new page or sheet.
 */
package ixraren.print.templates;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.NodeList;

class PrintExportTest
	{
	/**
	 * JUnit gives each test its own empty directory and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	@Test
	void writesHtmlPagesAndFlowingTables() throws Exception
		{
		StringWriter sw = new StringWriter();
		HTMLPrinter printer = new HTMLPrinter(sw);
		PrintFixture.report(60).print(printer);
		printer.save();
		String str = sw.toString();
		// two pages, each with its header and footer and one page break
		assertEquals(2, str.split("HEADER TEXT", -1).length - 1);
		assertEquals(2, str.split("page-break-before", -1).length - 1);
		// it59 is the last of the 60 rows (it0 to it59), so the table flowed onto page 2 and the
		// footer counted both pages.
		assertTrue(str.contains("Page 2 of 2") && str.contains("it59"));
		sw = new StringWriter();
		HTMLSimplePrinter simple = new HTMLSimplePrinter(sw);
		PrintFixture.report(2).print(simple);
		simple.save();
		str = sw.toString();
		assertTrue(str.contains("<table class=\"name\"><tr>") && str.contains("<td class=\"item\">"), str);
		// it1 comes before it0 in the output, and row 1's amount 1.25 shows in currency form.
		assertTrue(str.indexOf("it1") < str.indexOf("it0") && str.contains("$1.25"), str);
		}

	@Test
	void writesHtmlFilesInTheDeclaredCharsetWithBlankBacks() throws Exception
		{
		for (String strKind : new String[] { "html", "simple" })
			{
			File file = dir.resolve(strKind + ".html").toFile();
			Printer printer = strKind.equals("html") ? new HTMLPrinter(file) : new HTMLSimplePrinter(file);
			// The same one-page document is printed twice into one printer, so one file holds two
			// documents.
			for (int n = 0; n < 2; n++)
				{
				Document doc = XMLDocument.parseString("<Document><Page><Content><Line name='a' height='20'>"
					+ "<Field width='200' data='PRICE'/></Line></Content></Page></Document>")[0];
				doc.setData("TITLE", "Caf\u00e9");
				doc.setData("PRICE", "12,50 \u20ac");
				doc.print(printer);
				}
			printer.save();
			byte[] b = Files.readAllBytes(file.toPath());
			// ISO-8859-1 maps every byte to one character, so the raw bytes can be searched for
			// the declared charset. The bytes are then decoded again with that charset.
			Matcher m = Pattern.compile("charset=([\\w-]+)").matcher(new String(b, "ISO-8859-1"));
			assertTrue(m.find(), strKind);
			String str = new String(b, m.group(1));
			// TITLE data becomes the page title, and the euro sign is written as a numeric
			// character reference.
			assertTrue(str.contains("<title>Caf\u00e9</title>") && str.contains("12,50 &#8364;"), str);
			// the first document's single page gets a blank back, so the second starts on a front
			if (strKind.equals("html"))
				assertEquals(3, str.split("page-break-before", -1).length - 1);
			}
		}

	@Test
	void writesSheetsWithTypesFontsAndPictures() throws Exception
		{
		for (String strExt : new String[] { "xls", "xlsx" })
			{
			File file = dir.resolve("report." + strExt).toFile();
			// Both Excel printers go through the Printer interface, so the same checks run on both
			// formats.
			Printer printer = strExt.equals("xls") ? new ExcelPrinter(file) : new ExcelXLSXPrinter(file);
			PrintFixture.report(3).print(printer);
			PrintFixture.report(2).print(printer);
			printer.save();
			try (Workbook wb = WorkbookFactory.create(file))
				{
				// Two documents give two sheets, and the first sheet takes its name from the first
				// document's title.
				assertEquals(2, wb.getNumberOfSheets(), strExt);
				assertEquals("Print Report", wb.getSheetName(0));
				Map<String, Cell> map = cells(wb.getSheetAt(0));
				// Row 2's amount is stored as the number 2.5 rather than as text.
				assertEquals(2.5, map.get("2.5").getNumericCellValue());
				Cell cell = map.get("3.75");
				// 3.75 is no row's amount (the rows hold 0, 1.25 and 2.5) but equals their sum;
				// its cell must carry the dollar data format.
				assertEquals(ExcelPrinter.DOLLAR_FORMAT, cell.getCellStyle().getDataFormat(), strExt);
				assertEquals(ExcelPrinter.PERCENT_FORMAT, map.get("0.125").getCellStyle().getDataFormat(), strExt);
				// Row text is set in italic, and the "Item" header in bold.
				Font font = wb.getFontAt(map.get("it1").getCellStyle().getFontIndex());
				assertTrue(font.getItalic() && !font.getBold(), strExt);
				font = wb.getFontAt(map.get("Item").getCellStyle().getFontIndex());
				assertTrue(font.getBold() && !font.getItalic(), strExt);
				// each sheet ends with its document's page footer
				assertTrue(map.containsKey("Page 1 of 1") && cells(wb.getSheetAt(1)).containsKey("Page 1 of 1"), strExt);
				Drawing<?> drawing = wb.getSheetAt(0).getDrawingPatriarch();
				// A Drawing iterates over its shapes, so every shape on the first sheet is
				// counted, and three are expected.
				int nPictures = 0;
				for (Object o : drawing)
					nPictures++;
				assertEquals(3, nPictures, strExt);
				}
			}
		}

	@Test
	void namesSheetsOnceAndAnchorsPicturesBelowTheRows() throws Exception
		{
		for (String strExt : new String[] { "xls", "xlsx" })
			{
			File file = dir.resolve("titles." + strExt).toFile();
			Printer printer = strExt.equals("xls") ? new ExcelPrinter(file) : new ExcelXLSXPrinter(file);
			// The two titles differ only in case, which Excel treats as the same sheet name. Two
			// sheets are still expected, with the first keeping its title as given.
			for (String strTitle : new String[] { "Report", "REPORT" })
				{
				// The line is 300 high and the 40-high image starts at y 200, so it lies well down
				// the block.
				Document doc = XMLDocument.parseString("<Document><Page><Content><Line name='a' height='300'>"
					+ "<Field width='100' text='TOP'/><Image name='logo' y='200' width='40' height='40' data='LOGO'/>"
					+ "</Line></Content></Page></Document>")[0];
				doc.setData("TITLE", strTitle);
				doc.setData("LOGO", PrintFixture.jpeg(Color.blue));
				doc.print(printer);
				}
			printer.save();
			try (Workbook wb = WorkbookFactory.create(file))
				{
				assertEquals(2, wb.getNumberOfSheets(), strExt);
				assertEquals("Report", wb.getSheetName(0));
				Sheet sheet = wb.getSheetAt(0);
				// Each picture's top anchor row must be the row just after the last row with
				// cells, so pictures sit below the printed rows.
				for (Object o : sheet.getDrawingPatriarch())
					assertEquals(sheet.getLastRowNum() + 1, ((Picture)o).getClientAnchor().getRow1(), strExt);
				}
			}
		}

	@Test
	void exportsDataAsXml() throws Exception
		{
		Document doc = PrintFixture.report(2);
		// PARTS is a raw Vector holding a table and a plain string, to show how mixed list data is
		// exported.
		Vector v = new Vector();
		v.add(PrintFixture.items(1));
		v.add("plain");
		doc.setData("PARTS", v);
		StringWriter sw = new StringWriter();
		XMLPrinter printer = new XMLPrinter(sw);
		doc.print(printer);
		printer.save();
		org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new ByteArrayInputStream(sw.toString().getBytes("UTF-8")));
		assertEquals("OASISReportData", xml.getDocumentElement().getTagName());
		NodeList list = xml.getElementsByTagName("Key");
		Map<String, Integer> map = new HashMap<>();
		// Maps each Key's name to the number of Row elements under it: ITEMS has 2 rows, and PARTS
		// has 1 from its one-row table.
		for (int n = 0; n < list.getLength(); n++)
			{
			org.w3c.dom.Element e = (org.w3c.dom.Element)list.item(n);
			map.put(e.getAttribute("name"), e.getElementsByTagName("Row").getLength());
			}
		assertEquals(Integer.valueOf(2), map.get("ITEMS"));
		assertEquals(Integer.valueOf(1), map.get("PARTS"));
		// The plain string in PARTS is written as attributes rather than as a Row.
		assertTrue(sw.toString().contains("key=\"PARTS\" value=\"plain\""));
		}

	/**
	 * The sheet's cells by their text; numbers as Double.toString gives them without ".0".
	 */
	static Map<String, Cell> cells(Sheet sheet)
		{
		// When several cells have the same text, the map keeps only the last one met.
		Map<String, Cell> map = new HashMap<>();
		for (Row row : sheet)
			for (Cell cell : row)
				map.put(cell.getCellType() == org.apache.poi.ss.usermodel.CellType.NUMERIC
					? ("" + cell.getNumericCellValue()).replaceAll("\\.0$", "") : cell.getStringCellValue(), cell);
		return map;
		}
	}
