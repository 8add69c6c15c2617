/*
 * Renders the report fixture to images in two ways. JavaImagePrinter draws straight into a
 * BufferedImage; JavaPrinter and JavaBufferedPrinter draw through ImageJob, a fake AWT PrintJob
 * that hands out a new white page image for each getGraphics call. Pixels are then sampled at
 * fixed points and areas to check where text, shapes and pictures land. With front and back on,
 * the tests check for blank back pages and mirrored margins.
 */
package ixraren.print.templates;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class PrintImageTest
	{
	/**
	 * The host's print job: each page is a white 612x792 image.
	 */
	static class ImageJob extends PrintJob
		{
		/**
		 * Each getGraphics call adds one image, so the vector's size is the number of pages drawn.
		 */
		Vector<BufferedImage> vPages = new Vector<>();
		/**
		 * Set by end(), so the tests can confirm that closing the printer ended the job.
		 */
		boolean bEnded = false;

		public Graphics getGraphics()
			{
			BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
			vPages.add(img);
			Graphics g = img.getGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, 612, 792);
			return g;
			}

		public Dimension getPageDimension() { return new Dimension(612, 792); }
		/**
		 * At 72 dots per inch, one point is one pixel on the 612x792 Letter page, so template
		 * coordinates can be used as pixel positions.
		 */
		public int getPageResolution() { return 72; }
		public boolean lastPageFirst() { return false; }
		public void end() { bEnded = true; }
		}

	@Test
	void drawsPagesIntoImages() throws Exception
		{
		JavaImagePrinter printer = new JavaImagePrinter();
		printer.setDensity(1);
		PrintFixture.report(3).print(printer);
		BufferedImage img = (BufferedImage)printer.getImage();
		assertEquals(612, img.getWidth());
		// More than 1% of the 300x20 strip from (72,36) must be dark, which shows the header text
		// was drawn there.
		assertTrue(dark(img, 72, 36, 300, 20) > 0.01, "header text");
		// the red rectangle's left edge, and the blue logo turned in its own box
		assertEquals(0xff0000, img.getRGB(282, 76) & 0xffffff);
		Color color = new Color(img.getRGB(442, 76));
		// The logo is a JPEG, so only mostly blue is required, not an exact colour.
		assertTrue(color.getBlue() > 200 && color.getRed() < 60, color.toString());
		}

	@Test
	void printsThroughHostPrintJobs() throws Exception
		{
		for (int nPrinter = 0; nPrinter < 2; nPrinter++)
			{
			ImageJob job = new ImageJob();
			JavaImagePrinter printer = (nPrinter == 0) ? new JavaPrinter(job) : new JavaBufferedPrinter(job);
			PrintFixture.report(3).print(printer);
			printer.close();
			assertTrue(job.bEnded);
			// A 3-row report fits on one page, so exactly one page image is requested.
			assertEquals(1, job.vPages.size());
			BufferedImage img = job.vPages.get(0);
			assertTrue(dark(img, 72, 36, 300, 20) > 0.01, "header text " + nPrinter);
			assertTrue(dark(img, 0, 0, 612, 792) < 0.2, "mostly white " + nPrinter);
			}
		// front and back: a blank back side after a 1-page report, and a back side mirrors the margins
		ImageJob job = new ImageJob();
		JavaPrinter printer = new JavaPrinter(job);
		printer.setFrontAndBack(true);
		PrintFixture.report(3).print(printer);
		PrintFixture.report(60).print(printer);
		printer.close();
		// The 3-row report takes 1 page plus a blank back, and the 60-row report takes 2 more, so
		// there are 4 pages.
		assertEquals(4, job.vPages.size());
		// Page image 1 is the blank back and must have no dark pixels at all.
		assertEquals(0.0, dark(job.vPages.get(1), 0, 0, 612, 792));
		// Page 3 is a front page, where the area at x 18 is empty. Page 4 is a back page, where
		// the header starts there because the margins swap sides.
		assertEquals(0.0, dark(job.vPages.get(2), 18, 36, 50, 20));
		assertTrue(dark(job.vPages.get(3), 18, 36, 50, 20) > 0.01, "back side header");
		}

	/**
	 * The share of dark pixels in the area.
	 */
	static double dark(BufferedImage img, int x, int y, int nWidth, int nHeight)
		{
		// Only the lowest byte (blue) is compared with 100, so white (blue 255) never counts,
		// while pure red or black (blue 0) does. A zero-sized area divides 0 by 0 and gives NaN.
		int nDark = 0;
		for (int nX = x; nX < x + nWidth; nX++)
			for (int nY = y; nY < y + nHeight; nY++)
				if ((img.getRGB(nX, nY) & 0xff) < 100)
					nDark++;
		return (double)nDark / (nWidth * nHeight);
		}
	}
