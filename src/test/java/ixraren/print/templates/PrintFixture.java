/*
 * Builds the inputs that the print tests share: it parses the report template from the class path,
 * fills its data keys, and makes table and image data. Every call parses the template again, so a
 * test can change or print its document without affecting other tests.
 */
package ixraren.print.templates;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import javax.imageio.ImageIO;

/**
 * The report template of the print tests (report.xml) with its data: NAME, URL, CODE, a blue
 * JPEG LOGO and an ITEMS table of nRows rows (Item itN, Amount N*1.25).
 */
class PrintFixture
	{
	static Document report(int nRows) throws Exception
		{
		// parse returns an array of documents, and only the first is used; the resource is looked
		// up next to this class in its package.
		Document doc = XMLDocument.parse(PrintFixture.class.getResourceAsStream("report.xml"))[0];
		doc.setData("NAME", "Smithers");
		doc.setData("URL", "http://example.test/visit");
		doc.setData("CODE", "ABC123");
		doc.setData("LOGO", jpeg(Color.blue));
		doc.setData("ITEMS", items(nRows));
		return doc;
		}

	static DynamicTable items(int nRows)
		{
		DynamicTable dt = new DynamicTable(2);
		dt.setHeader(0, "Item");
		dt.setHeader(1, "Amount");
		for (int nRow = 0; nRow < nRows; nRow++)
			{
			dt.addRow();
			dt.set(0, "it" + nRow);
			// The amount is 1.25 times the row index, kept as a string with BigDecimal's scale:
			// row 0 gives "0.00" and row 2 gives "2.50".
			dt.set(1, new BigDecimal("1.25").multiply(new BigDecimal(nRow)).toString());
			}
		return dt;
		}

	static byte[] jpeg(Color color) throws Exception
		{
		// A solid 20x20 square saved as JPEG. The lossy encoding makes colours approximate, so
		// callers compare them loosely or with masks.
		BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 20, 20);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", bos);
		return bos.toByteArray();
		}
	}
