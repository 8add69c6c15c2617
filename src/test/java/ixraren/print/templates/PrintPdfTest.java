/*
 * Prints templates to PDF with JPDFPrinter, opens the file again with PDFBox, and checks document
 * info, page count, extracted text, link annotations, embedded images, glyph positions and
 * rendered pixels. text gets one page's text, words maps each text run to its first glyph, images
 * counts image XObjects including those nested in forms, and letterPage builds a one-page PDF to
 * embed. Documents printed into one printer share one file and are padded to start on a front page
 * unless setFrontAndBack(false) is called.
 */
package ixraren.print.templates;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrintPdfTest
	{
	@TempDir
	Path dir;

	@Test
	void printsDocumentsWithHeadersPicturesAndLinks() throws Exception
		{
		File file = dir.resolve("report.pdf").toFile();
		JPDFPrinter printer = new JPDFPrinter(file);
		Document doc = PrintFixture.report(3);
		doc.setWatermark("DRAFT");
		doc.print(printer);
		PrintFixture.report(60).print(printer);
		printer.save();
		try (PDDocument pdf = Loader.loadPDF(file))
			{
			assertEquals("Print Report", pdf.getDocumentInformation().getTitle());
			assertEquals("nobody", pdf.getDocumentInformation().getAuthor());
			// the first document's single page gets a blank back, so the second starts on page 3
			String[] astrFooter = { "Page 1 of 1", null, "Page 1 of 2", "Page 2 of 2" };
			// 1 page for the first report, 1 blank back and 2 pages for the second report make 4
			// pages.
			assertEquals(astrFooter.length, pdf.getNumberOfPages());
			for (int nPage = 0; nPage < astrFooter.length; nPage++)
				{
				String str = text(pdf, nPage + 1);
				// Only printed pages carry the header; the blank back (null in the array) has
				// neither header nor footer.
				assertEquals(astrFooter[nPage] != null, str.contains("HEADER TEXT"), "page " + (nPage + 1));
				if (astrFooter[nPage] != null)
					assertTrue(str.contains(astrFooter[nPage]), str);
				}
			String str = text(pdf, 1);
			assertTrue(str.contains("Hello Smith") && str.contains("DRAFT"), str);
			// it2 comes before it0 in the extracted text, and $3.75 equals 0 + 1.25 + 2.5.
			assertTrue(str.indexOf("it2") < str.indexOf("it0"), str);
			assertTrue(str.contains("$3.75"), str);
			// The first annotation on page 1 must be a link whose URI action is the URL data.
			PDAnnotationLink link = (PDAnnotationLink)pdf.getPage(0).getAnnotations().get(0);
			assertEquals("http://example.test/visit", ((PDActionURI)link.getAction()).getURI());
			// barcode, logo and chart
			assertEquals(3, images(pdf.getPage(0).getResources()));
			}
		}

	@Test
	void placesImportedPagesImagesFontsAndLinks() throws Exception
		{
		// A 400x500 page with 20-point margins. The 153x198 box is a quarter of Letter's 612x792
		// in each direction.
		Document doc = XMLDocument.parseString("<Document><Page width='400' height='500' leftmargin='20' topmargin='20'>"
			+ "<Content><Line name='a' height='200'><Image name='pdf' data='PDF' width='153' height='198'/>"
			+ "<Image name='right' data='LOGO' x='200' width='100' height='20' halign='right'/>"
			+ "<Field name='money' x='200' y='40' width='150' height='20' data='MONEY' font='Times' link='URL'/>"
			+ "</Line></Content></Page></Document>")[0];
		doc.setData("PDF", letterPage());
		doc.setData("LOGO", PrintFixture.jpeg(Color.blue));
		// The amount uses a narrow no-break space (U+202F) as thousands separator and a euro sign;
		// it must still come out as one text run in a Times font.
		doc.setData("MONEY", "1\u202f234,56 \u20ac");
		doc.setData("URL", "http://example.test/");
		File file = dir.resolve("geometry.pdf").toFile();
		JPDFPrinter printer = new JPDFPrinter(file);
		printer.setFrontAndBack(false);
		doc.print(printer);
		printer.save();
		try (PDDocument pdf = Loader.loadPDF(file))
			{
			Map<String, TextPosition> map = words(pdf);
			// a Letter page in a quarter-size box is drawn at a quarter of its size
			assertEquals(6, map.get("IMPORTED").getXScale(), 0.5);
			TextPosition tp = map.get("1 234,56 \u20ac");
			assertNotNull(tp, map.keySet().toString());
			assertTrue(tp.getFont().getName().contains("Times"), tp.getFont().getName());
			PDRectangle rect = ((PDAnnotationLink)pdf.getPage(0).getAnnotations().get(0)).getRectangle();
			// YDirAdj is measured from the top, so subtracting it from the page height gives the
			// baseline measured from the bottom, as the link rectangle is. A point 1 above the
			// baseline must lie inside the link.
			float fBaseline = tp.getPageHeight() - tp.getYDirAdj();
			assertTrue(rect.getLowerLeftY() <= fBaseline + 1 && fBaseline + 1 <= rect.getUpperRightY(), rect + " " + fBaseline);
			// the right-aligned 20x20 logo ends at the right edge of its box (x 220 to 320)
			BufferedImage img = new PDFRenderer(pdf).renderImage(0);
			// Rendering is at 72 dpi, so pixels are points. The 20x20 logo fills x 300 to 320 of
			// the box, so (310,30) is blue and (230,30), left of it, is white. The 0xC0C0C0 mask
			// keeps only the top two bits of each channel to allow for JPEG and rendering noise.
			assertEquals(Color.blue.getRGB() & 0xC0C0C0, img.getRGB(310, 30) & 0xC0C0C0);
			assertEquals(Color.white.getRGB(), img.getRGB(230, 30));
			}
		}

	@Test
	void laysOutSpansAndWrappedLines() throws Exception
		{
		// The first content flows the ITEMS rows side by side (span='Y') and ends with a footer
		// line. The second has a VLine that wraps the NOTE text at width 50, in 12-point lines,
		// next to a barcode.
		Document doc = XMLDocument.parseString("<Document><Page width='612' height='792' leftmargin='72' topmargin='40'>"
			+ "<Content data='ITEMS' span='Y'><Line name='Content' height='20' width='200'><Field width='190' data='Item'/></Line>"
			+ "<Line name='Footer' height='20' width='200'><Field width='190' text='FOOT'/></Line></Content>"
			+ "<Content><VLine name='VLine' data='NOTE' height='12' datawidth='50'><Field width='300' data='LineText'/>"
			+ "<Barcode name='vbc' width='60' height='30' data='CODE'/></VLine></Content></Page></Document>")[0];
		doc.setData("ITEMS", PrintFixture.items(5));
		doc.setData("NOTE", "X".repeat(40));
		doc.setData("CODE", "V1");
		File file = dir.resolve("layout.pdf").toFile();
		JPDFPrinter printer = new JPDFPrinter(file);
		doc.print(printer);
		printer.save();
		try (PDDocument pdf = Loader.loadPDF(file))
			{
			Map<String, TextPosition> map = words(pdf);
			// rows 200 wide fit twice between 72 and 540; the footer follows the last row
			for (int nRow = 0; nRow < 5; nRow++)
				assertEquals(nRow % 2 == 0 ? 72 : 272, map.get("it" + nRow).getXDirAdj(), 1, "it" + nRow);
			// it4 is at x 72, so the footer takes the next slot at 272 on the same row.
			assertEquals(map.get("it4").getYDirAdj(), map.get("FOOT").getYDirAdj(), 1);
			assertEquals(272, map.get("FOOT").getXDirAdj(), 1);
			String[] astrPieces = text(pdf, 1).lines().filter(s -> s.matches("X+")).toArray(String[]::new);
			// The 40 X's are spread over several wrapped lines, and together they must add up to
			// exactly 40.
			assertEquals(40, String.join("", astrPieces).length());
			// The wrapped content measures 12 points for each printed piece, so the height the
			// printer computes agrees with what was drawn.
			assertEquals(12 * astrPieces.length, doc.getPage(0).getContent(1).getHeight(printer));
			// The barcode's last height is its declared height of 30, even though the wrapped text
			// beside it may be shorter or taller.
			assertEquals(30, doc.getElementByName("vbc").getLastHeight());
			}
		}

	@Test
	void countsWrappedFooterLinesAsTheyPrint() throws Exception
		{
		// The second note adds a leading newline and a trailing space. They must not be counted as
		// extra footer lines, or the 745-point body would no longer fit and a second page would
		// appear.
		for (String strNote : new String[] { "Footer note", "\nFooter note " })
			{
			// the body line fits above a footer of two 12-point lines, and only just
			Document doc = XMLDocument.parseString("<Document><Page width='612' height='792' topmargin='18'><Footer>"
				+ "<VLine name='VLine' data='NOTE' height='12' datawidth='0'><Field width='300' data='LineText'/></VLine>"
				+ "<Line name='p' height='12'><Field width='300' data=\"{'Page ' + PageNumber + ' of ' + NumberOfPages}\"/></Line></Footer>"
				+ "<Content><Line name='a' height='745'><Field width='100' text='BODY'/></Line></Content></Page></Document>")[0];
			doc.setData("NOTE", strNote);
			File file = dir.resolve("footer.pdf").toFile();
			JPDFPrinter printer = new JPDFPrinter(file);
			printer.setFrontAndBack(false);
			doc.print(printer);
			printer.save();
			try (PDDocument pdf = Loader.loadPDF(file))
				{
				String str = text(pdf, 1);
				assertEquals(1, pdf.getNumberOfPages(), str);
				assertTrue(str.contains("Footer note") && str.contains("Page 1 of 1"), str);
				}
			}
		}

	/**
	 * PDFTextStripper numbers pages from 1, so setting start and end to the same number extracts
	 * that page alone.
	 */
	static String text(PDDocument pdf, int nPage) throws IOException
		{
		PDFTextStripper st = new PDFTextStripper();
		st.setStartPage(nPage);
		st.setEndPage(nPage);
		return st.getText(pdf);
		}

	static Map<String, TextPosition> words(PDDocument pdf) throws IOException
		{
		Map<String, TextPosition> map = new LinkedHashMap<>();
		// writeString is overridden to record each run's first glyph instead of writing text, so
		// the string getText returns is thrown away. A later run with the same text replaces an
		// earlier one, and LinkedHashMap keeps the order in which runs were found.
		PDFTextStripper st = new PDFTextStripper()
			{
			@Override
			protected void writeString(String str, List<TextPosition> list)
				{
				map.put(str, list.get(0));
				}
			};
		st.getText(pdf);
		return map;
		}

	/**
	 * Images drawn inside form XObjects are found by recursing into each form's resources. Only
	 * XObject resources are counted, not inline images.
	 */
	static int images(PDResources res) throws IOException
		{
		int n = 0;
		for (COSName name : res.getXObjectNames())
			{
			PDXObject x = res.getXObject(name);
			if (x instanceof PDImageXObject)
				n++;
			else if (x instanceof PDFormXObject)
				n += images(((PDFormXObject)x).getResources());
			}
		return n;
		}

	static byte[] letterPage() throws IOException
		{
		// A single Letter page with IMPORTED in 24-point Helvetica, 72 points from the left and
		// 700 up from the bottom.
		try (PDDocument pdf = new PDDocument())
			{
			PDPage page = new PDPage(PDRectangle.LETTER);
			pdf.addPage(page);
			try (PDPageContentStream cs = new PDPageContentStream(pdf, page))
				{
				cs.beginText();
				cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
				cs.newLineAtOffset(72, 700);
				cs.showText("IMPORTED");
				cs.endText();
				}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			pdf.save(bos);
			return bos.toByteArray();
			}
		}
	}
