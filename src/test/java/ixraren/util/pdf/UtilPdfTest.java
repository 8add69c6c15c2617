/*
 * Tests a PDF library against PDFBox in both directions. One test draws text, shapes, clips, an
 * XOR rectangle and a JPEG through the library's Graphics and adds an annotation and info fields.
 * It then reloads the file with PDFBox to check the text, metadata, resources and q/Q nesting.
 * Another test feeds raw strings to the Tokenizer. A third writes a PDF with PDFBox, reads it
 * here, stamps a copy and the original page, and reloads a truncated file.
 */
package ixraren.util.pdf;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * PDFs written here are read back with PDFBox, and PDFBox's are read here.
 */
class UtilPdfTest
	{
	/**
	 * JUnit gives each test a fresh directory, so both tests can write out.pdf without clashing.
	 */
	@TempDir
	Path dir;

	@Test
	void createsPdf() throws Exception
		{
		Document doc = new Document();
		OPage page = doc.newPage();
		Content c = page.getNewContent();
		Graphics g = c.getGraphics();
		g.setFont(new Font("Serif", Font.BOLD, 14));
		g.setColor(Color.blue);
		// Parentheses and a non-ASCII letter must survive string escaping, which the text
		// extraction below checks.
		g.drawString("caf\u00e9 (1)", 50, 100);
		g.drawLine(10, 10, 100, 10);
		g.drawRect(10, 20, 50, 30);
		g.fillRect(70, 20, 50, 30);
		g.drawOval(10, 60, 40, 20);
		g.fillOval(60, 60, 40, 20);
		// Clip changes and XOR mode alter the graphics state; the q/Q count below checks that
		// saves and restores still balance.
		g.setClip(0, 0, 300, 300);
		g.setClip(null);
		g.setClip(0, 0, 200, 200);
		g.setClip(null);
		g.setXORMode(Color.white);
		g.drawRect(20, 20, 10, 10);
		g.setPaintMode();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", baos);
		// A blank 30 by 20 JPEG is drawn through the Content.Graphics subtype, and its boolean
		// result must be true.
		assertTrue(((Content.Graphics) g).drawJPEGImage(baos.toByteArray(), 100, 200));
		page.append(c);
		page.addAnnotJ(50, 300, 100, 20);
		// Milliseconds are cut to whole seconds because PDF dates hold seconds, so the reloaded
		// date can equal this one.
		Date date = new Date(System.currentTimeMillis() / 1000 * 1000);
		// The parentheses and trailing backslash need escaping in a PDF string literal.
		doc.getInfo().setTitle("Title (x)\\");
		doc.getInfo().setCreationDate(date);
		assertEquals("Title (x)\\", doc.getInfo().getTitle());
		File file = dir.resolve("out.pdf").toFile();
		doc.write(file);

		try (PDDocument pd = Loader.loadPDF(file))
			{
			assertEquals(1, pd.getNumberOfPages());
			assertTrue(new PDFTextStripper().getText(pd).contains("caf\u00e9 (1)"));
			PDDocumentInformation info = pd.getDocumentInformation();
			assertEquals("Title (x)\\", info.getTitle());
			assertEquals(date, info.getCreationDate().getTime());
			PDPage p = pd.getPage(0);
			assertEquals("Widget", p.getAnnotations().get(0).getSubtype());
			// Exactly one XObject (the JPEG) and two ExtGState entries are expected on the page.
			assertEquals(1, p.getResources().getXObjectNames().spliterator().getExactSizeIfKnown());
			assertEquals(2, p.getResources().getExtGStateNames().spliterator().getExactSizeIfKnown());
			String str = new String(p.getContents().readAllBytes());
			// Each line that is exactly q adds one and each Q subtracts one; the depth must never
			// go negative and must end at zero.
			int nDepth = 0;
			for (String strLine : str.split("\n"))
				{
				nDepth += strLine.equals("q") ? 1 : strLine.equals("Q") ? -1 : 0;
				assertTrue(nDepth >= 0, str);
				}
			assertEquals(0, nDepth, str);
			}
		}

	/**
	 * Collects token strings, passing nHint on every call, until end of input; the 100-token cap
	 * keeps a tokenizer that never ends from looping forever.
	 */
	static java.util.List<String> tokens(String str, int nHint) throws IOException
		{
		Tokenizer tok = new Tokenizer(new StringBuffer(str));
		java.util.List<String> list = new java.util.ArrayList<String>();
		// -2: end of input
		while (tok.nextToken(nHint) != -2 && list.size() < 100)
			list.add(tok.getTokenString());
		return list;
		}

	@Test
	void tokenizerReadsTabsAndStreamsAndEnds() throws Exception
		{
		// Tab and form feed count as whitespace, and "<</A" splits into "<<" and "/A".
		assertEquals(Arrays.asList("%PDF-1.4", "1", "0", "obj", "<<", "/A", "1", ">>", "endobj"),
		    tokens("%PDF-1.4\n1\t0 obj\t<</A\t1>>\fendobj\n", 0));
		// With hint 3, the stream body comes back as one token "abc", and neither stream keyword
		// is listed; the next line repeats this with CRLF and no newline before endstream.
		assertEquals(Arrays.asList("%PDF-1.4", "abc"), tokens("%PDF-1.4\nstream\nabc\nendstream\n", 3));
		assertEquals(Arrays.asList("%PDF-1.4", "abc"), tokens("%PDF-1.4\nstream\r\nabcendstream\n", 3));
		// a stream is not reported as a dictionary end
		Tokenizer tok = new Tokenizer(new StringBuffer("%PDF-1.4\nstream\nabc\nendstream\n"));
		tok.nextToken(3);
		tok.nextToken(3);
		assertEquals("abc", tok.getTokenString());
		assertNotEquals(Tokenizer.BODY_DICTIONARY_END, tok.getToken());
		// input cut off inside the cross-reference table
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			assertEquals(2, tokens("%PDF-1.4\nxref", 0).size());
			assertEquals(5, tokens("%PDF-1.4\nxref\n0 1\n0000000000 65535 f \n", 0).size());
		});
		}

	@Test
	void readsCopiesAndStampsPdf() throws Exception
		{
		File fileIn = dir.resolve("in.pdf").toFile();
		try (PDDocument pd = new PDDocument())
			{
			PDPage p = new PDPage(PDRectangle.A4);
			pd.addPage(p);
			try (PDPageContentStream cs = new PDPageContentStream(pd, p))
				{
				cs.beginText();
				cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
				cs.newLineAtOffset(50, 700);
				cs.showText("original");
				cs.endText();
				}
			pd.getDocumentInformation().setTitle("\u03a9mega");
			// Saving uncompressed keeps the "stream" keyword readable in the raw bytes used at the
			// end.
			pd.save(fileIn, CompressParameters.NO_COMPRESSION);
			}

		Document doc = new Document(fileIn);
		assertEquals("\u03a9mega", doc.getInfo().getTitle());
		OPage[] pages = doc.getCatalog().getPages();
		assertEquals(1, pages.length);
		// A4 measures about 595.28 by 841.89 points, which the page reports as 595 and 842.
		assertEquals(595, pages[0].getWidth());
		assertEquals(842, pages[0].getHeight());
		Document docOut = new Document();
		// The copied page is stamped, and the output must hold both the original text and the
		// stamp.
		OPage page = docOut.copy(pages[0]);
		Content c = page.getNewContent();
		c.getGraphics().drawString("stamp", 50, 100);
		page.append(c);
		File fileOut = dir.resolve("out.pdf").toFile();
		docOut.write(fileOut);
		try (PDDocument pd = Loader.loadPDF(fileOut))
			{
			String str = new PDFTextStripper().getText(pd);
			assertTrue(str.contains("original") && str.contains("stamp"), str);
			}

		// a page that was read shares its document's resources, so a stamp and an annotation stay
		c = pages[0].getNewContent();
		c.getGraphics().drawString("inplace", 50, 100);
		pages[0].append(c);
		pages[0].addAnnot(10, 10, 60, 30);
		doc.write(fileOut);
		try (PDDocument pd = Loader.loadPDF(fileOut))
			{
			String str = new PDFTextStripper().getText(pd);
			assertTrue(str.contains("original") && str.contains("inplace"), str);
			assertEquals(1, pd.getPage(0).getAnnotations().size());
			}

		// in memory, cut inside a stream
		byte[] b = Files.readAllBytes(fileIn.toPath());
		// Six letters of "stream", its end of line and a few data bytes put the cut inside the
		// stream data.
		int n = new String(b, "ISO-8859-1").indexOf("stream") + 12;
		// Either a clean load or an IOException passes; only a hang or another exception fails.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			try
				{
				new Document(Arrays.copyOf(b, n));
				}
			catch (IOException ex)
				{
				}
		});
		}
	}
