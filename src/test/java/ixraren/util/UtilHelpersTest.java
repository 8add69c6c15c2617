/*
 * Checks the small utility classes: SpreadSheetFile tab-separated load and save, string helpers
 * for replacing, wrapping, trimming, number and phone parsing and glob matching, and collection
 * helpers that sort and convert. It also reads JPEG sizes from baseline and progressive images and
 * tests XML serialisation, attribute and date helpers, and diagnostics output. The last test
 * registers caches with the shared CacheMonitor singleton and checks that flush reaches each
 * registered one only until it is removed.
 */
package ixraren.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilHelpersTest
	{
	@Test
	void spreadSheetRoundTrip(@TempDir Path dir) throws Exception
		{
		java.io.File file = dir.resolve("s.txt").toFile();
		// The first line is the header, so two data records follow.
		Files.writeString(file.toPath(), "A\tB\n1\t2\n3\t4\n");
		SpreadSheetFile ssf = new SpreadSheetFile(file);
		ssf.load();
		assertEquals(2, ssf.getRecordCount());
		assertEquals("B", ssf.getColumnName(1));
		// get takes the data row first, then the column: row 1, column 1 is 4.
		assertEquals("4", ssf.get(1, 1));
		// A value with a tab, a newline and quotes must survive the save, so the reread file still
		// has two records of two columns.
		ssf.set(0, 1, "x\ty\nz \"q\"");
		ssf.save();
		SpreadSheetFile ssf2 = new SpreadSheetFile(file);
		ssf2.load();
		assertEquals(2, ssf2.getRecordCount());
		assertEquals(2, ssf2.getMaxColumnCount());
		assertEquals("x\ty\nz \"q\"", ssf2.get(0, 1));
		}

	@Test
	void spreadSheetSavesUnsetCells(@TempDir Path dir) throws Exception
		{
		java.io.File file = dir.resolve("s.txt").toFile();
		Files.writeString(file.toPath(), "A\tB\n1\t2\n");
		SpreadSheetFile ssf = new SpreadSheetFile(file);
		ssf.load();
		ssf.setColumns(2);
		ssf.setColumnName(1, "B");
		// The cleared cell is written as empty with its tab kept, so the header and the row both
		// start with a tab.
		ssf.set(0, 0, null);
		ssf.save();
		assertEquals("\tB\n\t2\n", Files.readString(file.toPath()));
		}

	@Test
	void stringAndCollectionHelpers()
		{
		// Each "." is doubled, and the inserted dots are not replaced again.
		assertEquals("a..b..c", StringExtras.replaceAll("a.b.c", ".", ".."));
		assertEquals("*", StringExtras.replaceAll("***", "**", "*"));
		// Width 5 breaks at the space, giving one word per line.
		assertArrayEquals(new String[] { "hello", "world" }, StringExtras.wordWrap("hello world", 5));
		// ten pixels a character: a newline read as the line fills the box ends it, and keeps "c"
		FontMetrics fm = new FontMetrics(new Font(Font.DIALOG, Font.PLAIN, 10)) {
			// Every string measures ten pixels per character, so the 60-pixel box fits six
			// characters.
			public Rectangle2D getStringBounds(String str, Graphics g)
				{
				return new Rectangle(str.length() * 10, 10);
				}
			};
		assertArrayEquals(new String[] { "ab cd", "ef" }, StringExtras.wordWrap("ab cd\nef", null, fm, 60));
		// wordWrapN returns the wrapped lines joined by newlines instead of an array.
		assertEquals("one\ntwo\nthree", StringExtras.wordWrapN("one two three", 5));
		assertEquals("", StringExtras.rtrim("   "));
		assertEquals(" ab", StringExtras.rtrim(" ab  "));
		// The char form trims that character from the right instead of spaces.
		assertEquals("x", StringExtras.rtrim("x..", '.'));
		// Parentheses, dollar sign and grouping comma are read as a negative amount, with the
		// scale of two decimals kept.
		assertEquals(new BigDecimal("-1234.50"), StringExtras.getNumber("($1,234.50)"));
		assertTrue(StringExtras.isNumber("50%") && !StringExtras.isNumber("5 5"));
		// Ten digits separated by dots are regrouped into the area-code form.
		assertEquals("(123) 456-7890", StringExtras.fixPhone("123.456.7890"));
		assertEquals("Ab Cd", StringExtras.mixCase("aB cD"));
		// left pads on the right to width 4, and right pads on the left.
		assertEquals("ab  |  AB", StringExtras.left("ab", 4) + "|" + StringExtras.right("ab", 4));
		// A quote and a newline come back as backslash escapes.
		assertEquals("a\\\"b\\n", StringExtras.escapeChars("a\"b\n"));
		// The pattern matches regardless of case, and * spans dots.
		assertTrue(StringGlobbing.isMatch("*.TXT", "a.b.txt") && !StringGlobbing.isMatch("a*c", "abd"));
		// A double star matches like a single one, so only "abc" fits a**c.
		assertArrayEquals(new Object[] { "abc" }, StringGlobbing.getMatches("a**c", new Object[] { "abc", "ab" }));

		java.util.Hashtable h = new java.util.Hashtable();
		h.put("b", "2");
		h.put("a", "1");
		// Keys come back sorted even though "b" went in first.
		assertArrayEquals(new String[] { "a", "b" }, Hashtable.getAndSortKeys(h));
		// toSortedVector sorts the values, here 1 then 2.
		assertEquals(Vector.asVector(new Object[] { "1", "2" }), Hashtable.toSortedVector(h));
		assertEquals("a, b", HashSet.getCommaList(new java.util.HashSet(h.keySet())));
		assertArrayEquals(new String[] { "x" }, Vector.stringArray(Vector.asVector(new Object[] { "x" })));
		ArrayEnumeration ae = new ArrayEnumeration(new Object[] { "e" });
		assertEquals("e", ae.nextElement());
		assertFalse(ae.hasMoreElements());
		}

	@Test
	void jpegSizeAndEncode() throws Exception
		{
		BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		byte[] b = JPEG.createJPEG(image);
		assertEquals(new Dimension(30, 20), JPEG.getSize(b));
		// The file must end with the two-byte end-of-image marker, byteFF followed by byteEOI.
		assertEquals(JPEG.byteFF, b[b.length - 2]);
		assertEquals(JPEG.byteEOI, b[b.length - 1]);
		// progressive
		ImageWriter iw = ImageIO.getImageWritersByFormatName("jpg").next();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		iw.setOutput(ImageIO.createImageOutputStream(baos));
		ImageWriteParam iwp = iw.getDefaultWriteParam();
		iwp.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
		iw.write(null, new IIOImage(image, null, null), iwp);
		iw.dispose();
		assertEquals(new Dimension(30, 20), JPEG.getSize(baos.toByteArray()));
		}

	@Test
	void xmlHelpers() throws Exception
		{
		org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
			new ByteArrayInputStream("<r a=\"x&amp;y\" n=\"4\">1 &lt; 2</r>".getBytes()));
		// The element is written back with its escaping and attribute order intact.
		assertEquals("<r a=\"x&amp;y\" n=\"4\">1 &lt; 2</r>", XML.getXML(doc.getDocumentElement()));
		// The numeric attribute is parsed, and a missing one gives the default passed in.
		assertEquals(4, XML.getAttribute(doc.getDocumentElement(), "n", 0));
		assertEquals(9, XML.getAttribute(doc.getDocumentElement(), "m", 9));
		Date date = XML.parseDate("2024-02-03 04:05:06");
		assertEquals("2024-02-03 04:05:06", XML.formatDate(date));
		// A date-only string is read as midnight.
		assertEquals("2024-02-03 00:00:00", XML.formatDate(XML.parseDate("2024-02-03")));
		}

	static class Probe implements CacheControl
		{
		/**
		 * Starting at 42 gives both the dump output and the flush counter a known value.
		 */
		int nFlushed = 42;

		public void flush()
			{
			nFlushed++;
			}
		}

	@Test
	void diagnostics() throws Exception
		{
		PrintStream psOld = System.out;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// dumpObject writes to System.out, so output is captured in a buffer and the old stream is
		// restored in finally.
		System.setOut(new PrintStream(baos, true));
		try
			{
			Debug.dumpObject(new Probe(), 1);
			}
		finally
			{
			System.setOut(psOld);
			}
		assertTrue(baos.toString().contains("Field: nFlushed = 42\n"), baos.toString());
		// getTimestamp must use this pattern and lie within ten seconds of now.
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Debug.getTimestamp());
		assertTrue(Math.abs(date.getTime() - System.currentTimeMillis()) < 10000, Debug.getTimestamp());

		Exception ex = new Exception("boom");
		// The stack list starts with the class and method that created the exception, followed by
		// @.
		assertTrue(Exceptions.getStackList(ex).startsWith("ixraren.util.UtilHelpersTest.diagnostics@"));
		assertTrue(Exceptions.containsClass(ex, UtilHelpersTest.class.getName(), "diagnostics"));
		assertFalse(Exceptions.containsClass(ex, "no.Such"));
		assertTrue(Exceptions.getStackTrace(ex).startsWith("java.lang.Exception: boom"));

		// These are mutable copies, because List.of and Map.of are unmodifiable and flush must be
		// able to clear them.
		java.util.Vector v = new java.util.Vector(java.util.List.of(1));
		java.util.Hashtable h = new java.util.Hashtable(java.util.Map.of(1, 2));
		Probe probe = new Probe();
		CacheMonitor.getInstance().add(v);
		CacheMonitor.getInstance().add(h);
		CacheMonitor.getInstance().add(probe);
		// One flush empties the Vector and the Hashtable and calls the probe's flush once, taking
		// it from 42 to 43.
		CacheMonitor.getInstance().flush();
		assertTrue(v.isEmpty() && h.isEmpty());
		assertEquals(43, probe.nFlushed);
		// After remove, a flush no longer reaches the probe, so it stays at 43.
		CacheMonitor.getInstance().remove(probe);
		CacheMonitor.getInstance().flush();
		assertEquals(43, probe.nFlushed);
		}
	}
