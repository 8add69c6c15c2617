/*
 * Renders template-driven documents into a PDF file with PDFBox. For each page, text, boxes and
 * most images are drawn on a PdfBoxGraphics2D canvas, and when the page ends the canvas becomes a
 * form XObject drawn into the page's content stream. A vertical cursor nY moves line by line
 * through startLine and endLine and ends the page when it reaches the footer's top; the next page
 * opens lazily with its watermark, header and footer, and the cursor is reset below the header.
 * Imported PDF pages skip the canvas and write straight to the content stream. setPage must come
 * before any drawing because it measures header and footer and opens the first page, and save ends
 * the last page and writes the file.
 */
package ixraren.print.templates;

import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2D;
import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2DFontTextDrawerDefaultFonts;

import javax.swing.DebugGraphics;
import ixraren.swing.GUI;
import ixraren.util.StringExtras;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;

import ixraren.util.Debug;
import norian.util.NString;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.util.Matrix;

public class JPDFPrinter extends Printer
{
	/**
	 * Header and footer heights come from the page in setPage; nContentWindowEnd is page height
	 * minus footer height, the y at which body content stops.
	 */
	int nHeader;
	int nFooter;
	int nContentWindowEnd;

	/**
	 * nY is the top of the current line, nX the left offset used for every drawing call on this
	 * page, and nLine the height reserved by the last startLine; nY is -1 until a page opens.
	 */
	int nY = -1;
	int nX;
	int nLine;

	/**
	 * While the header and footer print, this turns off the page-end checks in startLine and
	 * endLine, so footer lines below nContentWindowEnd do not break the page.
	 */
	boolean bInHeaderFooter = false;

	/**
	 * bOddPage flips each time a page with content ends; with bFrontAndBack, even pages start at
	 * the right margin and a document ending on an odd page gets a blank padding page, which
	 * bSuppressHF keeps free of header and footer.
	 */
	boolean bOddPage = true;
	boolean bFrontAndBack = true;
	boolean bSuppressHF = false;

	int nPageCount = 0;
	/**
	 * Taken off the long edge of a Letter or Legal size chosen in newPage.
	 */
	static final int nAdjust = 20;

	File file;

	PDDocument docPDF;
	PDPage pagePDF;
	/**
	 * Appending content stream for pagePDF, opened in openGraphics and closed and nulled in
	 * endPage.
	 */
	PDPageContentStream contentWriter;

	/**
	 * Drawing calls use graphics, which is graphics2d itself or a DebugGraphics around it when
	 * bDebug is set; it is null between pages, and the print methods test this to skip drawing.
	 */
	Graphics graphics = null;
	PdfBoxGraphics2D graphics2d = null;

	/**
	 * True from the end of newPage until endPage; endPage does nothing while it is false, so a
	 * second endPage neither flips parity again nor closes the stream twice.
	 */
	boolean bHasContent = false;
	boolean bDebug = false;

	public JPDFPrinter(File file) throws Exception
	{
		this.file = file;
	}

	public boolean isActive()
	{
		return true;
	}

	public int getPagesPrinted()
	{
		return nPageCount;
	}

	public Graphics getGraphics()
	{
		return graphics;
	}

	/**
	 * Color objects keyed by their packed RGB int, filled by getColor.
	 */
	HashMap<Integer, Color> hColor = new HashMap<Integer, Color>();

	/**
	 * new Color(int) reads the low 24 bits as RGB with full opacity, so 0 gives black.
	 */
	public Color getColor(int nColor)
	{
		Integer key = nColor;
		Color color = hColor.get(key);

		if (color == null)
		{
			color = new Color(nColor);
			hColor.put(key, color);
		}

		return color;
	}

	/**
	 * The first call installs the document and writes its metadata. Later calls end the current
	 * page first; if front-and-back printing left an odd page count, a blank page with no header
	 * or footer is added so the next document starts on a front side. For example, after a 3-page
	 * document bOddPage is false, so a fourth blank page is emitted before the switch.
	 */
	public void setDocument(Document doc) throws Exception
	{
		if (document == null)
		{
			super.setDocument(doc);
			setupDocument();
		}
		else
		{
			endPage();

			if (!bOddPage && bFrontAndBack)
			{
				bSuppressHF = true;
				this.newPage();
				this.startLine(1);
				bSuppressHF = false;
				endPage();
			}

			super.setDocument(doc);
		}
	}

	/**
	 * Copies AUTHOR, SUBJECT and TITLE from the document's data into the PDF info, with the
	 * current time and fixed producer and creator strings. It does nothing until both the PDF and
	 * a document exist; newPage calls it for each page, so the creation date ends up as the time
	 * the last page was opened. Errors are only logged.
	 */
	void setupDocument()
	{
		if ((docPDF != null) && (this.getDocument() != null))
		{
			try
			{
				PDDocumentInformation pdi = docPDF.getDocumentInformation();
				Calendar now = Calendar.getInstance();
				pdi.setCreationDate(now);
				pdi.setProducer("Sample Vendor Corp. (Creator)");
				pdi.setCreator("OASIS");

				Object o = this.getDocument().getData("AUTHOR");

				if (o != null)
				{
					pdi.setAuthor(o.toString());
				}

				o = this.getDocument().getData("SUBJECT");

				if (o != null)
				{
					pdi.setSubject(o.toString());
				}

				o = this.getDocument().getData("TITLE");

				if (o != null)
				{
					pdi.setTitle(o.toString());
				}
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}

	/**
	 * Ends the open page so its canvas and stream are flushed, then writes docPDF to the file,
	 * wrapping any error in IOException; if no page was ever opened, docPDF is null and nothing is
	 * written.
	 */
	public void save() throws IOException
	{
		endPage();

		try
		{
			if (docPDF != null)
			{
				docPDF.save(file);
			}
		}
		catch (Exception ex)
		{
			throw new IOException(ex);
		}

		pagePDF = null;
	}

	public void setFrontAndBack(boolean bValue)
	{
		this.bFrontAndBack = bValue;
	}

	public boolean getFrontAndBack()
	{
		return bFrontAndBack;
	}

	/**
	 * For example, a page 792 high with a footer 40 high puts nContentWindowEnd at 752.
	 */
	public void setPage(Page page)
	{
		super.setPage(page);

		if (page.getHeader() != null)
		{
			nHeader = page.getHeader().getHeight(this);
		}
		else
		{
			nHeader = 0;
		}

		if (page.getFooter() != null)
		{
			nFooter = page.getFooter().getHeight(this);
		}
		else
		{
			nFooter = 0;
		}

		nContentWindowEnd = page.getHeight() - nFooter;

		newPage();
	}

	/**
	 * Creates a fresh canvas for the current page; for a 90-degree rotation its width and height
	 * are swapped. Text goes through the default-fonts drawer, which maps AWT fonts to PDF
	 * standard fonts. The content stream is opened in append mode with compression only if none is
	 * open. For rotated pages the canvas is turned about the template's centre, shifted by a fixed
	 * amount, and clipped to the template size.
	 */
	void openGraphics() throws Exception
	{
		if (page.getRotate() == 90)
		{
			graphics2d = new PdfBoxGraphics2D(docPDF, page.getHeight(), page.getWidth());
		}
		else
		{
			PDRectangle rect = new PDRectangle(0, 0, page.getWidth(), page.getHeight());
			graphics2d = new PdfBoxGraphics2D(docPDF, rect);
		}

		graphics2d.setFontTextDrawer(new PdfBoxGraphics2DFontTextDrawerDefaultFonts());

		graphics = graphics2d;

		if (bDebug)
		{
			graphics = new DebugGraphics(graphics);
		}

		if (contentWriter == null)
		{
			contentWriter = new PDPageContentStream(docPDF, pagePDF, PDPageContentStream.AppendMode.APPEND, true);
		}

		if (page.getRotate() != 0)
		{
			// Degrees to radians, so 90 gives π/2.
			double dRads = (Math.PI * page.getRotate()) / 180;

			AffineTransform af = (AffineTransform) graphics2d.getTransform().clone();

			af.rotate(dRads, page.getWidth() / 2, page.getHeight() / 2);

			af.translate(-81, -81);
			graphics2d.setTransform(af);
			graphics.setClip(0, 0, page.getWidth(), page.getHeight());
		}
	}

	/**
	 * Disposing the canvas finishes its recording; its form XObject is then drawn into the page
	 * stream with an identity matrix. This needs contentWriter open, which openGraphics ensures.
	 */
	void closeGraphics()
	{
		if (graphics != null)
		{
			graphics.dispose();

			PDFormXObject xform = graphics2d.getXFormObject();

			try
			{
				AffineTransform transform = AffineTransform.getTranslateInstance(0, 0);
				xform.setMatrix(transform);
				contentWriter.drawForm(xform);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}

			graphics = null;
		}
	}

	public void endPage()
	{
		if (bHasContent)
		{
			// The canvas has to go first, because drawing its form writes into contentWriter,
			// which is closed just after.
			closeGraphics();

			if (contentWriter != null)
			{
				try
				{
					contentWriter.close();
				}
				catch (Exception ex)
				{
					Debug.getInstance().log(ex);
				}

				contentWriter = null;
			}

			bOddPage = !bOddPage;
			bHasContent = false;
		}
	}

	/**
	 * The long edge picks a standard sheet: over 600 and under 800 gives Letter, over 800 and
	 * under 1200 gives Legal, and anything else, including exactly 800, gives null so the caller
	 * falls back to the template's own size.
	 */
	PDRectangle getPageBasedOnLongEdge(int nEdge)
	{
		PDRectangle rectPage;

		if (nEdge > 600 && nEdge < 800)
		{
			rectPage = PDRectangle.LETTER;
		}
		else if (nEdge > 800 && nEdge < 1200)
		{
			rectPage = PDRectangle.LEGAL;
		}
		else
		{
			rectPage = null;
		}

		return rectPage;
	}

	/**
	 * Ends any open page, counts the new one, adds a PDF page sized from the template, opens its
	 * canvas, then prints the watermark, header and footer before placing the cursor for body
	 * content.
	 */
	public void newPage()
	{
		endPage();

		nPageCount++;

		document.incrementPageNumber();

		if (docPDF == null)
		{
			docPDF = new PDDocument();
		}

		PDRectangle rectPage;

		// A template 1000 wide by 700 tall uses Legal (612 by 1008) turned on its side, giving
		// 1008 by 592; a portrait 612 by 792 template uses Letter, giving 612 by 772.
		if (page.getRotate() == 0)
		{
			if (page.getWidth() > page.getHeight())
			{
				rectPage = getPageBasedOnLongEdge(page.getWidth());

				if (rectPage != null)
				{
					rectPage = new PDRectangle(0, 0, rectPage.getHeight(), rectPage.getWidth() - nAdjust);
				}
			}
			else
			// tall page
			{
				rectPage = getPageBasedOnLongEdge(page.getHeight());

				if (rectPage != null)
				{
					rectPage = new PDRectangle(0, 0, rectPage.getWidth(), rectPage.getHeight() - nAdjust);
				}
			}

			if (rectPage == null)
			{
				rectPage = new PDRectangle(page.getWidth(), page.getHeight());
			}
		}
		else
		// rotate page
		{
			// Every rotated template gets a landscape Letter page of 792 by 612.
			rectPage = PDRectangle.LETTER;
			rectPage = new PDRectangle(0, 0, rectPage.getHeight(), rectPage.getWidth());
		}

		setupDocument();

		try
		{
			pagePDF = new PDPage(rectPage);
			docPDF.addPage(pagePDF);

			openGraphics();
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}

		// The watermark is centred on the template area in 80-point light grey Helvetica; the
		// ascent is added because drawString places the baseline, not the top.
		if (document.getWatermark() != null)
		{
			graphics.setColor(Color.lightGray);
			graphics.setFont(getFont(Constants.nHelvetica, 80, Constants.nPlain));

			Rectangle2D rect = graphics.getFontMetrics().getStringBounds(document.getWatermark(), graphics);

			graphics.drawString(document.getWatermark(), (int) ((page.getWidth() - rect.getWidth()) / 2),
					(int) ((page.getHeight() - rect.getHeight()) / 2) + graphics.getFontMetrics().getAscent());
		}

		bInHeaderFooter = true;

		// On back sides in front-and-back mode the horizontal offset is the right margin instead
		// of the left.
		if (!bOddPage && bFrontAndBack)
		{
			nX = page.getRightMargin();
		}
		else
		{
			nX = page.getLeftMargin();
		}

		// The header prints from the top margin and the footer from nContentWindowEnd, while
		// bInHeaderFooter blocks page breaks.
		nY = page.getTopMargin();

		if (!bSuppressHF && page.getHeader() != null)
		{
			page.getHeader().print(this);
		}

		nY = nContentWindowEnd;

		if (!bSuppressHF && page.getFooter() != null)
		{
			page.getFooter().print(this);
		}

		// The body starts below the header, e.g. a top margin of 36 with a header 50 high gives nY
		// 86.
		nY = nHeader + page.getTopMargin();
		bInHeaderFooter = false;
		bHasContent = true;
	}

	/**
	 * Only in front-and-back mode; the blank page stays open until the next newPage or endPage.
	 */
	public void addBlankPage()
	{
		if (bFrontAndBack)
		{
			bSuppressHF = true;
			newPage();
			bSuppressHF = false;
		}
	}

	/**
	 * If a line of the given height would reach the body's end, the page ends; then, when no
	 * canvas is open, a new page starts, so the line lands at the top of that page. For example,
	 * nY 740 with a 14-high line and an end of 752 reaches 754, so the page breaks. Returns
	 * whether a page ended.
	 */
	public boolean startLine(int nLine)
	{
		boolean bNewPage = false;

		if (nY + nLine >= nContentWindowEnd && !bInHeaderFooter)
		{
			this.endPage();
			bNewPage = true;
		}

		if (graphics == null && !bInHeaderFooter)
		{
			newPage();
		}

		this.nLine = nLine;
		return bNewPage;
	}

	/**
	 * Moves nY down by the height reserved in startLine and ends the page once the cursor reaches
	 * the body's end; the next page is opened by the following startLine.
	 */
	public boolean endLine()
	{
		boolean bNewPage = false;
		this.nY += this.nLine;

		if (nY >= nContentWindowEnd && !bInHeaderFooter)
		{
			this.endPage();
			bNewPage = true;
		}

		return bNewPage;
	}

	/**
	 * Fonts keyed by "font:size:style"; getFont returns an entry when one is present, otherwise a
	 * new AWT Font built from the template codes through Constants.
	 */
	HashMap<String, Font> hFont = new HashMap<String, Font>();

	Font getFont(int nFont, int nFontSize, int nFontStyle)
	{
		String strKey = nFont + ":" + nFontSize + ":" + nFontStyle;
		Font font = hFont.get(strKey);

		if (font == null)
		{
			font = new Font(Constants.getJavaFont(nFont), Constants.getJavaFontStyle(nFontStyle), nFontSize);
		}

		return font;
	}

	public void startTable(String strName)
	{
	}

	public void endTable()
	{
	}

	public void startTableRow()
	{
	}

	public void endTableRow()
	{
	}

	public void startTableCell(int nWidth)
	{
	}

	public void endTableCell()
	{
	}

	/**
	 * Rewrites text so the canvas's standard font can show it. Curly quotes and the en dash become
	 * ASCII, the listed control characters become spaces, newlines stay, and other characters are
	 * kept only when the PDF font mapped from g's font can encode them; if the font maps to
	 * nothing, they pass through. A g that is not a PdfBoxGraphics2D, such as the DebugGraphics
	 * wrapper, fails the cast, which is logged, and the text comes back unchanged. Null text
	 * returns null.
	 */
	public static String mapUnprintableToSpace(Graphics g, String str)
	{
		try
		{
			org.apache.pdfbox.pdmodel.font.Standard14Fonts.FontName fontName = PdfBoxGraphics2DFontTextDrawerDefaultFonts.mapDefaultFonts(((PdfBoxGraphics2D) g).getFont());
			PDFont pdfont = fontName == null ? null : new org.apache.pdfbox.pdmodel.font.PDType1Font(fontName);

			if (str != null)
			{
				g.getFont();

				StringBuilder sb = new StringBuilder();

				for (int nChar = 0; nChar < str.length(); nChar++)
				{
					char ch = str.charAt(nChar);

					switch (ch)
					{
						// Curly double quotes both become a straight double quote.
						case '\u201d':
						case '\u201c':
						{
							sb.append('"');
						}
						break;

						case '\u2013':
						{
							sb.append('-');
						}
						break;

						case '\u2019':
						{
							sb.append('\'');
						}
						break;

						// Backspace, tab, control-Z and the narrow no-break space become spaces.
						// Newlines are kept for word wrapping.
						case 8:
						case 9:
						case 26:
						case '\u202f':
						{
							sb.append(' ');
						}
						break;

						case '\n':
						{
							sb.append(ch);
						}
						break;

						default:
						{
							if (pdfont == null)
							{
								sb.append(ch);
							}
							else
							{
								// characters the font cannot encode become spaces
								try
								{
									// encode throws when the font has no code for the character,
									// and the catch turns it into a space.
									pdfont.encode("" + ch);

									sb.append(ch);
								}
								catch (Exception ex)
								{
									sb.append(' ');
								}
							}
						}
						break;
					}
				}

				str = sb.toString();
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}

		return str;
	}

	/**
	 * Draws field text in a box placed at (x, y) from the cursor. The text is cleaned, cut by the
	 * "split" hint when present, and then either wrapped into lines stacked one font size apart or
	 * drawn as a single line. Nothing is drawn while no canvas is open.
	 */
	public void printField(String strName, boolean bEven, int x, int y, int nHeight, int nWidth, int nHAlign,
			int nVAlign, boolean bLineWrap, int nFont, int nFontSize, int nFontStyle, boolean bDownSizeFont,
			String strHint, int nColor, String str, String strLink)
	{
		if (graphics != null)
		{
			str = mapUnprintableToSpace(graphics, str);

			if (getHint(strHint, "split") != null)
			{
				str = getSplit(str);
			}

			if (graphics != null)
			{
				if (bLineWrap)
				{
					graphics.setFont(getFont(nFont, nFontSize, nFontStyle));
					FontMetrics fm = graphics.getFontMetrics();

					// Blank lines collapse, so "a\n\nb" wraps as two lines.
					str = NString.replace(str, "\n\n", "\n");

					String[] strs = StringExtras.wordWrap(str, graphics, fm, nWidth);
					// Lines advance by the font size in points, not by the metrics' line height.
					int nAdvanceHeight = nFontSize;

					int nCount = strs.length;

					if (bDownSizeFont)
					{
						// The font shrinks one point at a time until lines times size fits, with
						// MIN_DOWNSIZE as the floor. For example, 5 lines at size 12 in a height of
						// 50 go from 60 to 55 to 50, so size 10 fits.
						while (nCount * nAdvanceHeight > nHeight && nFontSize > Constants.MIN_DOWNSIZE)
						{
							nFontSize--;
							graphics.setFont(getFont(nFont, nFontSize, nFontStyle));
							fm = graphics.getFontMetrics();
							strs = StringExtras.wordWrap(str, graphics, fm, nWidth);

							nCount = strs.length;
							nAdvanceHeight = nFontSize;
						}
					}

					// Lines that still do not fit are dropped from the bottom: height 50 at size
					// 12 keeps (50 - 2) / 12 = 4 lines.
					if (nCount * nAdvanceHeight > nHeight)
					{
						nCount = (nHeight - 2) / nAdvanceHeight;
					}

					int nCenterAdjust;

					// Any other alignment places the block at the top. Each line is then printed
					// top-aligned without further shrinking.
					switch (nVAlign)
					{
						case Constants.nVBottom:
						{
							// For example, 3 lines of 12 in a height of 50 start 14 down for
							// bottom and 7 down for centre.
							nCenterAdjust = nHeight - (nAdvanceHeight * nCount);
						}
						break;

						case Constants.nVCenter:
						{
							nCenterAdjust = (nHeight - (nAdvanceHeight * nCount)) / 2;
						}
						break;

						default:
						{
							nCenterAdjust = 0;
						}
						break;
					}

					// Each line is drawn without shrinking, since the size was settled for the
					// whole block; the full field height is passed but top alignment does not use
					// it.
					for (int nIndex = 0; nIndex < nCount; nIndex++)
					{
						printLineField(x, y + (nAdvanceHeight * nIndex) + nCenterAdjust, nHeight, nWidth, nHAlign,
								Constants.nVTop, nFont, nFontSize, nFontStyle, false, nColor, strs[nIndex],
								strLink);
					}

				}
				else
				{
					printLineField(x, y, nHeight, nWidth, nHAlign, nVAlign, nFont, nFontSize, nFontStyle, bDownSizeFont,
							nColor, str, strLink);
				}
			}
		}
	}

	/**
	 * Draws one line in a box offset by the cursor; null or blank text draws nothing. The font may
	 * shrink until the text fits, any excess is trimmed from the end, the line is aligned, and a
	 * link annotation is added when a URL is given.
	 */
	void printLineField(int x, int y, int nHeight, int nWidth, int nHAlign, int nVAlign, int nFont, int nFontSize,
			int nFontStyle, boolean bDownSizeFont, int nColor, String str, String strURL)
	{
		Rectangle2D rect = null;

		if (StringExtras.isBlankNULL(str))
		{
			return;
		}

		if (bDownSizeFont)
		{
			// The post-decrement runs only after the size was checked to be above MIN_DOWNSIZE, so
			// the last pass measures at MIN_DOWNSIZE exactly and the size never goes lower.
			do
			{
				graphics.setFont(getFont(nFont, nFontSize, nFontStyle));
				rect = graphics.getFontMetrics().getStringBounds(str, graphics);
			}
			while (rect.getWidth() > nWidth && nFontSize > Constants.MIN_DOWNSIZE && nFontSize--> Constants.MIN_DOWNSIZE);
		}
		else
		{
			graphics.setFont(getFont(nFont, nFontSize, nFontStyle));
			rect = graphics.getFontMetrics().getStringBounds(str, graphics);
		}

		// A colour of 0 picks the default: blue when there is a link, black otherwise.
		if (nColor == 0)
		{
			if (!StringExtras.isBlankNULL(strURL))
			{
				graphics.setColor(Color.blue);
			}
			else
			{
				graphics.setColor(Color.black);
			}
		}
		else
		{
			graphics.setColor(getColor(nColor));
		}

		// Text that is still wider than the box loses characters from the end until it fits or is
		// empty.
		while (rect.getWidth() > nWidth && str.length() != 0)
		{
			str = str.substring(0, str.length() - 1);
			rect = graphics.getFontMetrics().getStringBounds(str, graphics);
		}

		int nXL;
		int nYL;

		// drawString takes a baseline, so the ascent is added to bring the text's top to the box's
		// top.
		int nAscent = graphics.getFontMetrics().getAscent();

		// For example, right alignment of text 40 wide in a box 100 wide at x 10 with nX 36 gives
		// 60 + 36 + 10 = 106.
		switch (nHAlign)
		{
			case Constants.nHRight:
			{
				nXL = (nWidth - (int) rect.getWidth()) + nX + x;
			}
			break;

			case Constants.nHCenter:
			{
				nXL = ((nWidth - (int) rect.getWidth()) / 2) + nX + x;
			}
			break;

			default:
			{
				nXL = nX + x;
			}
			break;
		}

		// For example, centring text 14 high in a box 20 high puts its top 3 below the box top.
		switch (nVAlign)
		{
			case Constants.nVBottom:
			{
				nYL = (nHeight - (int) rect.getHeight()) + nAscent + nY + y;
			}
			break;

			case Constants.nVCenter:
			{
				nYL = ((nHeight - (int) rect.getHeight()) / 2) + nAscent + nY + y;
			}
			break;

			default:
			{
				nYL = nAscent + nY + y;
			}
			break;
		}

		graphics.drawString(str, nXL, nYL);

		if (!StringExtras.isBlankNULL(strURL))
		{
			try
			{
				PDAnnotationLink link = new PDAnnotationLink();

				// PDF y runs upward from the bottom, so the link box is flipped against the height
				// the graphics draw on, which is the template's, not the PDF page's.
				PDRectangle rectA = new PDRectangle(nXL, page.getHeight() - nYL,
						(int) rect.getWidth(), (int) rect.getHeight());
				link.setRectangle(rectA);

				if (strURL.startsWith("page:"))
				{
					PDActionURI action = new PDActionURI();
					action.setURI(strURL);
					link.setAction(action);
				}
				else
				{
					PDActionURI action = new PDActionURI();
					action.setURI(strURL);
					link.setAction(action);
				}

				PDBorderStyleDictionary borderULine = new PDBorderStyleDictionary();
				borderULine.setStyle("U");
				link.setBorderStyle(borderULine);
				// The annotation belongs to pagePDF, the page open now.
				pagePDF.getAnnotations().add(link);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}

	/**
	 * One canvas unit per template unit.
	 */
	public double getDrawDensity()
	{
		return 1;
	}

	public void setX(int nValue)
	{
		nX = nValue;
	}

	/**
	 * getX and getY turn field-relative positions into page positions by adding the cursor, while
	 * widths and heights pass through unchanged.
	 */
	public int getX(int nValue)
	{
		return nValue + nX;
	}

	public void setY(int nValue)
	{
		nY = nValue;
	}

	public int getY(int nValue)
	{
		return nValue + nY;
	}

	public int getWidth(int nValue)
	{
		return nValue;
	}

	public int getHeight(int nValue)
	{
		return nValue;
	}

	/**
	 * Takes height before width, while Graphics.setClip takes width then height, so the two are
	 * swapped in the call.
	 */
	public void setClip(int x, int y, int nHeight, int nWidth)
	{
		if (graphics != null)
		{
			graphics.setClip(this.nX + x, nY + y, nWidth, nHeight);
		}
	}

	public void resetClip()
	{
		if (graphics != null)
		{
			graphics.setClip(null);
		}
	}

	/**
	 * Outlines the box in the given colour, then sets black again; printFill does the same with a
	 * filled box.
	 */
	public void printRectangle(int x, int y, int nHeight, int nWidth, int nColor)
	{
		if (graphics != null)
		{
			graphics.setColor(getColor(nColor));
			graphics.drawRect(this.nX + x, nY + y, nWidth, nHeight);
			graphics.setColor(getColor(0));
		}
	}

	public void printFill(int x, int y, int nHeight, int nWidth, boolean bTransparent, int nColor)
	{
		if (graphics != null)
		{
			graphics.setColor(getColor(nColor));
			graphics.fillRect(this.nX + x, nY + y, nWidth, nHeight);
			graphics.setColor(getColor(0));
		}
	}

	/**
	 * Character widths from a plain AWT FontMetrics.
	 */
	public class Metrics extends Printer.Metrics
	{
		FontMetrics fm;

		Metrics(FontMetrics fm)
		{
			this.fm = fm;
		}

		public int getWidth(char ch)
		{
			return fm.charWidth(ch);
		}
	}

	/**
	 * Measures with the toolkit's metrics for the font instead of the canvas, so it works with no
	 * page open.
	 */
	public Printer.Metrics getMetrics(int nFont, int nFontSize, int nFontStyle)
	{
		return new JPDFPrinter.Metrics(Toolkit.getDefaultToolkit()
				.getFontMetrics(getFont(nFont, nFontSize, nFontStyle)));
	}

	/**
	 * Builds a Code 128 B barcode without its text, writes it to a temporary JPEG, reads the bytes
	 * back, deletes the file, and prints them as an image centred at scale 0 so it fits the box.
	 * Errors are logged.
	 */
	public void printBarcode(String str, int x, int y, int nHeight, int nWidth, int nRotate)
	{
		if (graphics != null)
		{
			try
			{
				net.sourceforge.barbecue.Barcode barcode = BarcodeFactory.createCode128B(str);
				barcode.setDrawingText(false);

				File file = ixraren.io.File.createTempFile("barcode", ".jpg");

				BarcodeImageHandler.saveJPEG(barcode, file);

				byte[] bytes = ixraren.io.File.getBytes(file);
				file.delete();

				printImage(bytes, x, y, nHeight, nWidth, 0, nRotate, Constants.nHCenter, "");
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}

	/**
	 * Returning false tells AWT that no further updates are needed; loading is left to
	 * GUI.waitForImage before sizes are read.
	 */
	public class MyImageObserver implements ImageObserver
	{
		public boolean imageUpdate(java.awt.Image img, int infoflags, int x, int y, int width, int height)
		{
			return false;
		}
	}

	MyImageObserver observer = new MyImageObserver();

	/**
	 * Saves the clip and transform, clips to the box, and for rotated images replaces the canvas
	 * transform with a fixed shift that depends on page parity. The image then draws itself
	 * through this printer, and both clip and transform are restored.
	 */
	void printImage_UserImage(UserImage image, double x, double y, double nHeight, double nWidth, int nRotate)
	{
		Shape clipSave = graphics.getClip();
		AffineTransform afSave = graphics2d.getTransform();

		graphics.setClip((int) (this.nX + x), (int) (nY + y), (int) nWidth, (int) nHeight);

		if (nRotate != 0)
		{
			if (bFrontAndBack && !bOddPage)
			{
				AffineTransform af = AffineTransform.getTranslateInstance(0, -58);
				graphics2d.setTransform(af);
			}
			else
			{
				AffineTransform af = AffineTransform.getTranslateInstance(-60, 5);
				graphics2d.setTransform(af);
			}
		}

		image.printImage(this, x, y, nHeight, nWidth, nRotate);

		graphics2d.setTransform(afSave);

		graphics.setClip(clipSave);
	}

	/**
	 * A scale of 0 or less fits the image into the box using the smaller ratio, so all of it
	 * shows. For example, a 200 by 100 image in a 100 by 100 box scales by 0.5 to 100 by 50 and
	 * sits 25 down.
	 */
	public void printImage_AWTImage(java.awt.Image image, double x, double y, double nHeight, double nWidth,
			double nScale, int nHAlign, int nRotate)
	{
		GUI.waitForImage(image);

		if (nScale <= 0)
		{
			double ratioH = nHeight / image.getHeight(observer);
			double ratioW = nWidth / image.getWidth(observer);

			if (ratioH <= ratioW)
			{
				nScale = ratioH;
			}
			else if (ratioH > ratioW)
			{
				nScale = ratioW;
			}
		}

		int nNewWidth = (int) (image.getWidth(observer) * nScale);
		int nNewHeight = (int) (image.getHeight(observer) * nScale);

		// Left keeps x, right puts the image's right edge on the box's right edge, and anything
		// else centres it in the box.
		switch (nHAlign)
		{
			case Constants.nHLeft:
			{
				x += 0;
			}
			break;

			case Constants.nHRight:
			{
				x += nWidth - nNewWidth;
			}
			break;

			default:
			{
				x += (nWidth - nNewWidth) / 2;
			}
			break;
		}

		// Vertical placement is always centred, whatever the horizontal alignment.
		y += (nHeight - nNewHeight) / 2;

		graphics.drawImage(image, (int) (this.nX + x), (int) (nY + y), nNewWidth, nNewHeight, observer);
	}

	/**
	 * The bytes are decoded by the AWT toolkit and then drawn as an AWT image.
	 */
	public void printImage_InetImage(byte[] bytes, double x, double y, double nHeight, double nWidth, double nScale,
			int nHAlign, int nRotate)
	{
		java.awt.Image image = Toolkit.getDefaultToolkit().createImage(bytes);
		this.printImage_AWTImage(image, x, y, nHeight, nWidth, nScale, nHAlign, nRotate);
	}

	/**
	 * Loads the PDF bytes, imports their first page as a form XObject, and draws it straight into
	 * the page's content stream inside a saved graphics state. It writes to the stream at once,
	 * while the canvas is drawn only at endPage, so the imported page ends up beneath anything
	 * drawn on the canvas. contentWriter must already be open.
	 */
	public void printImage_PDF(byte[] bytes, double x, double y, double nHeight, double nWidth, double nScale,
			int nRotate) throws Exception
	{
		try (PDDocument docImport = Loader.loadPDF(bytes))
		{
			PDPage pageImport = docImport.getPage(0);
			PDRectangle rectImport = pageImport.getBBox();

			contentWriter.saveGraphicsState();

			// The import's sides are swapped when it is rotated 90 or 270. For example, a 300 by
			// 200 box with an unrotated 612 by 792 import gives 300 / 792 ≈ 0.379 and 200 / 612 ≈
			// 0.327, so 0.327 is used.
			if (nScale <= 0)
			{
				double dHeight;
				double dWidth;

				if (pageImport.getRotation() == 90 || pageImport.getRotation() == 270)
				{
					dHeight = rectImport.getWidth();
					dWidth = rectImport.getHeight();
				}
				else
				{
					dHeight = rectImport.getHeight();
					dWidth = rectImport.getWidth();
				}

				double ratioH, ratioW;

				if (nWidth > nHeight)
				{
					ratioH = nWidth / dHeight;
					ratioW = nHeight / dWidth;
				}
				else
				{
					ratioH = nHeight / dHeight;
					ratioW = nWidth / dWidth;
				}

				if (ratioH < ratioW)
				{
					nScale = ratioH;
				}
				else if (ratioH > ratioW)
				{
					nScale = ratioW;
				}
				else
				{
					nScale = ratioH;
				}
			}

			int nPosX = (int) (this.nX + x);
			int nPosY = (int) (this.nY + y);

			// PDF y runs upward, so the translation's y is the media box height minus the scaled
			// import height minus the cursor y; e.g. 772 - 200 - 100 = 472.
			if (getPage().getRotate() == 0 || getPage().getRotate() == 180)
			{
				float nImportMoveX = 0;
				float fY;
				int nImportRotate = 0;

				// A rotated import has its page rotation cleared and the matrix turns it instead;
				// for 270 it is also moved across by its scaled height.
				if (pageImport.getRotation() == 90 || pageImport.getRotation() == 270)
				{
					if (pageImport.getRotation() == 270)
					{
						nImportMoveX = rectImport.getHeight();
					}

					float fDiff = (float) (pagePDF.getMediaBox().getHeight() - (rectImport.getWidth() * nScale));
					fDiff -= nPosY;

					fY = (float) (nHeight + fDiff);
					nImportRotate = pageImport.getRotation();
					pageImport.setRotation(0);
				}
				else
				{
					fY = (float) (pagePDF.getMediaBox().getHeight() - (rectImport.getHeight() * nScale) - nPosY);
				}

				// Only unrotated imports are clipped to the box.
				if (nImportRotate == 0)
				{
					contentWriter.addRect(nPosX + 7, pagePDF.getMediaBox().getHeight()
							- ((int) nHeight + nPosY), (int) nWidth - 10, (int) nHeight);
					contentWriter.clip();
				}

				Matrix matrix = Matrix.getTranslateInstance(
						(float) (nPosX + (pageImport.getBBox().getLowerLeftX() * nScale) + (nImportMoveX * nScale)), fY);

				if (nImportRotate != 0)
				{
					matrix.rotate((float) Math.toRadians(-nImportRotate));
				}

				matrix.scale((float) nScale, (float) nScale);

				contentWriter.transform(matrix);
			}
			else
			{
				// For rotated templates the translation puts the import's scaled top at the
				// cursor's y, with fixed offsets on x and y.
				float nImportMoveX;
				float nImportMoveY;
				int nImportRotate;

				nImportMoveX = 0;
				nImportMoveY = 0;
				nImportRotate = 0;

				if (pageImport.getRotation() == 90 || pageImport.getRotation() == 270)
				{
					nImportRotate = pageImport.getRotation();

					if (pageImport.getRotation() == 270)
					{
						if (getPage().getRotate() == 90)
						{
							nImportMoveX = (float) nWidth;
							nImportMoveY = rectImport.getWidth();
						}
						else
						{
							nImportMoveX = rectImport.getHeight() - 38;
							nImportMoveY = rectImport.getWidth();
						}
					}

					pageImport.setRotation(0);
				}
				else
				{
					nImportMoveY = rectImport.getHeight();
				}

				if (nImportRotate == 0)
				{
					contentWriter
							.addRect(nPosX - 60 + nImportMoveX, (int) (pagePDF.getMediaBox().getHeight()
									- (nImportMoveY * nScale) - nPosY - 4), (int) nWidth - 10, (int) nHeight);
					contentWriter.clip();
				}

				Matrix matrix = Matrix.getTranslateInstance(nPosX - 60 + nImportMoveX,
						(float) (pagePDF.getMediaBox().getHeight() - (nImportMoveY * nScale) - nPosY - 4));

				if (nImportRotate != 0)
				{
					matrix.rotate((float) Math.toRadians(-nImportRotate));
				}

				matrix.scale((float) nScale, (float) nScale);

				contentWriter.transform(matrix);
			}

			// The imported content is wrapped in save and restore so its own state changes stay
			// inside the form, and the outer restore undoes the clip and transform set above.
			LayerUtility lu = new LayerUtility(docPDF);
			lu.wrapInSaveRestore(pageImport);

			PDFormXObject form = lu.importPageAsForm(docImport, pageImport);

			contentWriter.drawForm(form);
			contentWriter.restoreGraphicsState();
		}
	}

	/**
	 * Dispatches on type: a UserImage draws itself, an AWT Image is scaled and placed, and byte
	 * arrays go to the PDF path when they start with "%PDF-" or are otherwise decoded by the
	 * toolkit. Null, unknown types and arrays under 10 bytes draw nothing, an array of exactly 10
	 * bytes is never treated as PDF, and any failure is logged.
	 */
	public void printImage(Object obj, double x, double y, double nHeight, double nWidth, double nScale, int nRotate,
			int nHAlign, String strHint)
	{
		try
		{
			if (this.graphics == null)
			{
				return;
			}

			if (obj instanceof UserImage)
			{
				UserImage image = (UserImage) obj;
				printImage_UserImage(image, x, y, nHeight, nWidth, nRotate);

				return;
			}

			if (obj instanceof java.awt.Image)
			{
				java.awt.Image image = (java.awt.Image) obj;
				this.printImage_AWTImage(image, x, y, nHeight, nWidth, nScale, nHAlign, nRotate);

				return;
			}

			if (!(obj instanceof byte[]))
			{
				if (obj != null)
				{
					System.out.println("UNKNOWN IMAGE TYPE: " + obj);
				}

				return;
			}

			byte[] b = (byte[]) obj;

			if (b.length < 10)
			{
				return;
			}

			boolean bIsPDF = b.length > 10 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F' && b[4] == '-';

			if (bIsPDF)
			{
				printImage_PDF(b, x, y, nHeight, nWidth, nScale, nRotate);

				return;
			}

			printImage_InetImage(b, x, y, nHeight, nWidth, nScale, nHAlign, nRotate);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
