/*
 * Renders one PDF page to a java.awt.Image through pdfbox.
 */
package norian.pdf;

import java.awt.Image;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Turns PDF data into images through pdfbox.
 */
public class Convert
{
	/**
	 * Renders the first page.
	 * @param pdf bytes of a PDF file.
	 * @param scale 1 gives 72 pixels per inch.
	 * @return the first page as an image.
	 * @throws IOException when the data is not a readable PDF or has no page.
	 */
	public static Image convertToImage(byte[] pdf, double scale) throws IOException
	{
		try (PDDocument doc = Loader.loadPDF(pdf))
		{
			// Page index 0 is the first page; at scale 2, a Letter page of 612 by 792 points comes
			// out at 1224 by 1584 pixels. The document is closed once the image is rendered.
			return new PDFRenderer(doc).renderImage(0, (float) scale);
		}
	}
}
