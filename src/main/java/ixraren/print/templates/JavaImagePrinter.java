/*
 * Renders a document's pages into an in-memory BufferedImage by drawing through a Graphics held
 * for the current page. setPage measures the header and footer and derives the content window.
 * newPage then reuses or allocates the image, clears it white, applies the page transform scaled
 * by the density, and draws the watermark, header and footer before placing the cursor under the
 * header. startLine and endLine move the vertical cursor nY and end the page at the footer band,
 * so the next startLine opens a fresh page. Fill, text, clip, barcode and image calls all offset
 * their coordinates by the cursor fields nX and nY.
 */
package ixraren.print.templates;

import ixraren.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JLabel;

/**
 * This class prints it's output to a java image representation
 * The class can be used as a base class for a real printing representation or
 * just to print it to an AWTImage
 * Property: Drawing Density - When an image is produced, this is the resolution for the image, while
 * the page coordinates stay the same
 */
public class JavaImagePrinter extends Printer {
  
  /**
   * Header and footer heights measured in setPage, zero when the page has none.
   */
  int nHeader;
  int nFooter;
  int nContentWindow;
  /**
   * Y at which the footer band begins: lines reaching it end the page, and newPage prints the
   * footer from here.
   */
  int nContentWindowEnd;
  
  /**
   * Cursor in page units, -1 until the first newPage positions it; nX is the horizontal origin
   * added to every drawing call, nLine the height reserved by the last startLine.
   */
  int nY = -1;
  int nX;
  int nLine;

  /**
   * True while newPage prints header and footer, so their lines neither break the page nor start
   * another newPage.
   */
  boolean bInHeaderFooter = false;
  /**
   * Flipped by each endPage; with bFrontAndBack it picks the right margin for back pages and tells
   * setDocument whether a blank page is needed.
   */
  boolean bOddPage = true;

  boolean bFrontAndBack = true;
  boolean bSuppressHF = false;

  /**
   * Image pixels per page unit: with 4, a page 600 units wide becomes a 2400-pixel image.
   */
  double nDensity = 4;

  int nPageCount = 0;
  /**
   * Set when newPage got no Graphics, so endPage still counts the page and startLine does not
   * retry it.
   */
  boolean bSkipPage = false;
  
  public void save() throws IOException {
  }

  /**
   * Drops the current image so the next newImage allocates it at the new density.
   */
  public void setDensity(double dDensity) {
  	if (imagePage != null) {
  		imagePage.flush();
  		imagePage = null;
  	}
  	nDensity = dDensity;
  }
  
  public boolean isActive() {
  	return true;
  }

  public double getDensity() {
  	return nDensity;
  }
  
  /**
   * Cache of Color objects keyed by the boxed RGB int, so each value creates at most one Color.
   */
  Hashtable hColor = new Hashtable();
  
  /**
   * new Color(int) reads only the low 24 bits as opaque RGB, so 0 gives black and 0xFFFFFF white.
   */
  public Color getColor(int nColor) {
	Integer key = nColor;
	Color color = (Color) hColor.get(key);
	if (color == null) {
	  color = new Color(nColor);
	  hColor.put(key, color);
	}
  	return color;
  }
  
  public void printFill(int x, int y, int nHeight, int nWidth, boolean bTransparent, int nColor) {
    if (graphicsPage != null) {
      // In XOR mode, white pixels become nColor and nColor pixels become white, so existing
      // content is altered rather than painted over.
      if (bTransparent) {
        graphicsPage.setXORMode(getColor(nColor));
        graphicsPage.setColor(Color.white);
      }
      else {
        graphicsPage.setColor(getColor(nColor));
      }
      // Parameters arrive as height then width, while fillRect takes width then height.
      graphicsPage.fillRect(nX + x, nY + y, nWidth, nHeight);
    
      if (bTransparent) {
        graphicsPage.setPaintMode();
      }
      // Drawing colour goes back to black for the calls that follow.
      graphicsPage.setColor(getColor(0));
    }
  }
  
  public void close() {
    endPage();
  }

  public void setDocument(Document doc) throws Exception {
    if (document != null) {
      endPage();
      // When a previous document ended after an odd number of pages on double-sided output, a
      // blank page without header or footer is emitted, so the new document starts on a front
      // side.
      if (!bOddPage && bFrontAndBack) {
        bSuppressHF = true;
        newPage();
        startLine(1);
        bSuppressHF = false;
        endPage();
      }
    }
    super.setDocument(doc);
  }

  public void setFrontAndBack(boolean bFrontAndBack) {
    this.bFrontAndBack = bFrontAndBack;
  }
  
  public boolean getFrontAndBack() {
  	return bFrontAndBack;
  }
  
  /**
   * Example: height 1000, header 50, footer 40, top margin 30 give nContentWindow 880 and
   * nContentWindowEnd 960. newPage runs at once, so a document must already be set, since it
   * increments the document's page number.
   */
  public void setPage(Page page) {
    super.setPage(page);
    if (page.getHeader() != null) {
      nHeader = page.getHeader().getHeight(this);
    }
    else {
      nHeader = 0;
    }
    if (page.getFooter() != null) {
      nFooter = page.getFooter().getHeight(this);
    }
    else {
      nFooter = 0;
    }
    nContentWindow = page.getHeight() - nHeader - nFooter - page.getTopMargin();
    nContentWindowEnd = page.getHeight() - nFooter;
    newPage();
  }

  /**
   * Acts only when a page is open or skipped, so repeated calls don't flip the parity twice. The
   * finished image stays in imagePage for getImage.
   */
  public void endPage() {
    if (graphicsPage != null || bSkipPage) {
      graphicsPage = null;
      bOddPage = !bOddPage;
    }
  }

  public void addBlankPage() {
  }
  
  int nImageWidth = -1, nImageHeight = -1, nImageRotate = -1;
  
  /**
   * The existing image is reused while the page's width, height and rotation are unchanged.
   * Otherwise it is flushed and a new one is sized at the current density.
   */
  public java.awt.Image newImage() {
    if (imagePage == null || page.getWidth() != nImageWidth || page.getHeight() != nImageHeight || page.getRotate() != nImageRotate) {
    	if (imagePage != null) imagePage.flush();
        int nColorModel = java.awt.image.BufferedImage.TYPE_3BYTE_BGR;
        nImageWidth = page.getWidth();
        nImageHeight = page.getHeight();
        nImageRotate = page.getRotate();
        
	    // pages rotated by roughly a quarter turn get width and height swapped
	    int nAngle = page.getRotate() % 180;
	    if (nAngle < 0) nAngle = -nAngle;
	    if (nAngle >= 45 && nAngle <= 135) {
	      // Example: a 600 by 800 page rotated 90 at density 4 yields a 3200 by 2400 image.
	      imagePage = new java.awt.image.BufferedImage((int) (page.getHeight() * nDensity), (int) (page.getWidth() * nDensity), nColorModel);
	    }
	    else {
	      imagePage = new java.awt.image.BufferedImage((int) (page.getWidth() * nDensity), (int) (page.getHeight() * nDensity), nColorModel);
	    }
    }
    return imagePage;
  }
  
	/**
	 * Clears the whole image to white, because a reused image still holds the previous page. It
	 * then installs the page transform for nDensity, so later drawing is given in page units.
	 */
	java.awt.Graphics getNewGraphics() {
	  Graphics2D g2d = (Graphics2D) imagePage.getGraphics();
	  g2d.setColor(getColor(0xFFFFFF));
	  g2d.fillRect(0, 0, imagePage.getWidth(observer), imagePage.getHeight(observer));
	  g2d.setColor(getColor(0));
	  g2d.setTransform(page.getTransform(nDensity));
	  return g2d;
	}

  public int getPagesPrinted() {
    return nPageCount;
  }

  public java.awt.Graphics getGraphics() {
    return graphicsPage;
  }
  
  public java.awt.Image getImage() {
    return imagePage;
  }

  /**
   * Null whenever no page is open; every drawing method checks it and does nothing then.
   */
  java.awt.Graphics graphicsPage = null;
  java.awt.Image imagePage = null;

  /**
   * Ends any open or skipped page first, then counts the new page in both this printer and the
   * document before drawing on it.
   */
  public void newPage() {
    if (graphicsPage != null || bSkipPage) {
      endPage();
    }
    nPageCount++;
    document.incrementPageNumber();
    imagePage = newImage();
    graphicsPage = getNewGraphics();
    if (graphicsPage != null) {
      bSkipPage = false;
      graphicsPage.setColor(getColor(0));
      if (document.getWatermark() != null) {
      	graphicsPage.setColor(getColor(Color.lightGray.getRGB()));
        graphicsPage.setFont(getFont(Constants.nHelvetica, 80, Constants.nPlain));
        Rectangle2D rect = graphicsPage.getFontMetrics().getStringBounds(document.getWatermark(), graphicsPage);
        int nAscent = graphicsPage.getFontMetrics().getAscent();
        // The 80-point light grey watermark is centred: on a 600-wide page with text 400 wide it
        // starts at x 100, and its baseline sits the ascent below the vertically centred box top.
        graphicsPage.drawString(document.getWatermark(), (int) ((page.getWidth() - rect.getWidth()) / 2), (int) ((page.getHeight() - rect.getHeight()) / 2) + graphicsPage.getFontMetrics().getAscent());
      }
      graphicsPage.setColor(getColor(0));
      bInHeaderFooter = true;
      // Back pages of double-sided output take the right margin as their horizontal origin.
      if (!bOddPage && bFrontAndBack) {
        nX = page.getRightMargin();
      }
      else {
        nX = page.getLeftMargin();
      }
      nY = page.getTopMargin();
      if (!bSuppressHF && page.getHeader() != null) {
        page.getHeader().print(this);
      }
      // The footer is printed from the start of the footer band, then the cursor moves just below
      // the header for content.
      nY = nContentWindowEnd;
      if (!bSuppressHF && page.getFooter() != null) {
        page.getFooter().print(this);
      }
      nY = nHeader + page.getTopMargin();
      bInHeaderFooter = false;
    }
    else {
      // Without a Graphics the page is only marked as skipped, so page counting stays in step.
      bSkipPage = true;
    }
  }

  /**
   * Example: nY 940, nLine 30, end 960 gives 970 ≥ 960, so the page ends and a new one opens with
   * nY at header plus top margin. Returns true when the page broke.
   */
  public boolean startLine(int nLine) {
    boolean bNewPage = false;
    if (nY + nLine >= nContentWindowEnd && !bInHeaderFooter) {
      endPage();
      bNewPage = true;
    }
    // Pages open lazily here, which also covers the page that endLine closed.
    if (graphicsPage == null && !bSkipPage && !bInHeaderFooter) {
      newPage();
    }
    this.nLine = nLine;
    return bNewPage;
  }

  public boolean endLine() {
    boolean bNewPage = false;
    // Advances by the height given to the last startLine; a page that fills up is closed but the
    // next one opens only at the next startLine.
    nY += nLine;
    if (nY >= nContentWindowEnd && !bInHeaderFooter) {
      endPage();
      bNewPage = true;
    }
    return bNewPage;
  }

  /**
   * translate nFont and nStyle from Printer.Text* using Constants.getJavaFont(int) and Constants.getJavaFontStyle(int)
   */
  Hashtable hFonts = new Hashtable();
  
  Font getFont(int nFont, int nFontSize, int nFontStyle) {
    // The key joins the three ints, e.g. "3:12:1", so each combination creates one Font.
    String strKey = nFont + ":" + nFontSize + ":" + nFontStyle;
    Font font = (Font) hFonts.get(strKey);
    if (font == null) {
      font = new Font(Constants.getJavaFont(nFont), Constants.getJavaFontStyle(nFontStyle), nFontSize);
      hFonts.put(strKey, font);
    }
    return font;
  }

  public void startTable(String strName) {
  }

  public void endTable() {
  }

  public void startTableRow() {
  }

  public void endTableRow() {
  }

  public void startTableCell(int nWidth) {
  }

  public void endTableCell() {
  }

  public void printField(String strName, boolean bEven, int x, int y, int nHeight, int nWidth, int nHAlign, int nVAlign, boolean bLineWrap, int nFont, int nFontSize, int nFontStyle, boolean bDownSizeFont, String strHint, int nColor, String str, String strLink) {
    // A "split" hint first passes the text through getSplit.
    if (getHint(strHint, "split") != null) {
      str = getSplit(str);
    }

    if (graphicsPage != null) {
      if (bLineWrap) {
        graphicsPage.setFont(getFont(nFont, nFontSize, nFontStyle));
        FontMetrics fm = graphicsPage.getFontMetrics();
        String[] strs = StringExtras.wordWrap(str, graphicsPage, fm, nWidth);
        // Each wrapped line advances by the font size in page units.
        int nAdvanceHeight = nFontSize;
        int nCount = strs.length;
        if (bDownSizeFont) {
          // The font shrinks one point at a time until the wrapped lines fit, using the font size
          // as the line height. It never goes below MIN_DOWNSIZE.
          while (nCount * nAdvanceHeight > nHeight && nFontSize > Constants.MIN_DOWNSIZE) {
            nFontSize--;
            graphicsPage.setFont(getFont(nFont, nFontSize, nFontStyle));
            fm = graphicsPage.getFontMetrics();
            strs = StringExtras.wordWrap(str, graphicsPage, fm, nWidth);
            nCount = strs.length;
            nAdvanceHeight = nFontSize;
          }
        }
        if (nCount * nAdvanceHeight > nHeight) {
          // Only the lines that fit are kept: height 50 with size 12 keeps (50 - 2) / 12 = 4
          // lines.
          nCount = (nHeight - 2) / nAdvanceHeight;
        }
        int nCenterAdjust;
        // Any other vertical alignment puts the block at the top.
        switch (nVAlign) {
          case Constants.nVCenter:
            // Example: height 50, four 12-unit lines (48) gives an offset of 1 from the top.
            nCenterAdjust = (nHeight - nAdvanceHeight * nCount) / 2;
            break;
          case Constants.nVBottom:
            nCenterAdjust = nHeight - nAdvanceHeight * nCount;
            break;
          default:
            nCenterAdjust = 0;
            break;
        }
        for (int nIndex = 0; nIndex < nCount; nIndex++) {
          // Each line is drawn top-aligned at its own y, because the block's vertical placement is
          // already in y.
          printLineField(x, y + nAdvanceHeight * nIndex + nCenterAdjust, nHeight, nWidth, nHAlign, Constants.nVTop, nFont, nFontSize, nFontStyle, false, nColor, strs[nIndex]);
        }
      }
      else {
        printLineField(x, y, nHeight, nWidth, nHAlign, nVAlign, nFont, nFontSize, nFontStyle, bDownSizeFont, nColor, str);
      }
    }
  }

  void printLineField(int x, int y, int nHeight, int nWidth, int nHAlign, int nVAlign, int nFont, int nFontSize, int nFontStyle, boolean bDownSizeFont, int nColor, String str) {
  if (graphicsPage != null) {
    java.awt.geom.Rectangle2D rect = null;
      // Shrinks one point per pass until the string's width fits nWidth or the size reaches
      // MIN_DOWNSIZE.
      if (bDownSizeFont) {
        do {
          graphicsPage.setFont(getFont(nFont, nFontSize, nFontStyle));
          rect = graphicsPage.getFontMetrics().getStringBounds(str, graphicsPage);
          if (rect.getWidth() > nWidth && nFontSize > Constants.MIN_DOWNSIZE) {
            nFontSize--;
          }
          else {
            break;
          }
        } while (true);
      }
      else {
        graphicsPage.setFont(getFont(nFont, nFontSize, nFontStyle));
        rect = graphicsPage.getFontMetrics().getStringBounds(str, graphicsPage);
      }
      // Colour values of zero or below draw black.
      if (nColor <= 0) {
        graphicsPage.setColor(Color.black);
      }
      else {
        graphicsPage.setColor(getColor(nColor));
      }
      // cut characters off the end until the text fits
      while (rect.getWidth() > nWidth && str.length() != 0) {
        str = str.substring(0, str.length() - 1);
        rect = graphicsPage.getFontMetrics().getStringBounds(str, graphicsPage);
      }
      int nX, nY;
      int nAscent = graphicsPage.getFontMetrics().getAscent();
      // Any other horizontal alignment is left. The local nX and nY shadow the fields, hence
      // this.nX.
      switch (nHAlign) {
        case Constants.nHRight:
          // Example: width 100, text 60, this.nX 20, x 5: right gives 65, centre gives 45, left
          // gives 25.
          nX = nWidth - (int) rect.getWidth() + this.nX + x;
          break;
        case Constants.nHCenter:
          nX = (nWidth - (int) rect.getWidth()) / 2 + this.nX + x;
          break;
        default:
          nX = this.nX + x;
          break;
      }
      switch (nVAlign) {
        case Constants.nVCenter:
          // The baseline is the box top plus the ascent; centring places the text bounds in the
          // middle of nHeight.
          nY = (nHeight - (int) rect.getHeight()) / 2 + nAscent + this.nY + y;
          break;
        case Constants.nVBottom:
          nY = nHeight - (int) rect.getHeight() + nAscent + this.nY + y;
          break;
        default:
          nY = nAscent + this.nY + y;
      }
      graphicsPage.drawString(str, nX, nY);
    }
  }
  
  /**
   * Scale used by getX, getY, getWidth and getHeight to turn page units into pixels: getX(10) with
   * nX 20 and density 4 returns 120.
   */
  public double getDrawDensity() {
    return nDensity;
  }

  public void setX(int nNewX) {
    nX = nNewX;
  }

  public int getX(int nPos) {
    return (int) ((nPos + nX) * getDrawDensity());
  }

  public void setY(int nNewY) {
    nY = nNewY;
  }

  public int getY(int nPos) {
    return (int) ((nPos + nY) * getDrawDensity());
  }
  
  public int getWidth(int nSize) {
    return (int) (nSize * getDrawDensity());
  }
  
  public int getHeight(int nSize) {
    return (int) (nSize * getDrawDensity());
  }

  public void setClip(int x, int y, int nHeight, int nWidth) {
    if (graphicsPage != null) {
      // Arguments are taken as height then width, and the clip is offset by the cursor like all
      // drawing.
      graphicsPage.setClip(nX + x, nY + y, nWidth, nHeight);
    }
  }

  public void resetClip() {
    if (graphicsPage != null) {
      graphicsPage.setClip(null);
    }
  }

  public void printRectangle(int x, int y, int nHeight, int nWidth, int nColor) {
    if (graphicsPage != null) {
      graphicsPage.setColor(getColor(nColor));
      graphicsPage.drawRect(nX + x, nY + y, nWidth, nHeight);
      graphicsPage.setColor(getColor(0));
    }
  }

  /**
   * Reports character widths from Toolkit font metrics rather than the page Graphics, so the page
   * transform does not affect them.
   */
  public class Metrics extends Printer.Metrics {
    FontMetrics fm;
    
    Metrics(FontMetrics fm) {
      this.fm = fm;
    }
    
    public int getWidth(char ch) {
      return fm.charWidth(ch);
    }
  }

  public Printer.Metrics getMetrics(int nFont, int nFontSize, int nFontStyle) {
    return new Metrics(Toolkit.getDefaultToolkit().getFontMetrics(getFont(nFont, nFontSize, nFontStyle)));
  }

  /**
   * Encodes the text as Code 128 set B without human-readable text, round-trips it through a
   * temporary JPEG to get bytes, and lets printImage fit and centre it. Any failure prints a stack
   * trace and draws nothing.
   */
  public void printBarcode(String str, int x, int y, int nHeight, int nWidth, int nRotate) {
    try {
      net.sourceforge.barbecue.Barcode barcode = net.sourceforge.barbecue.BarcodeFactory.createCode128B(str);
      barcode.setDrawingText(false);
      
      java.io.File file = ixraren.io.File.createTempFile("barcode", ".jpg");
      net.sourceforge.barbecue.BarcodeImageHandler.saveJPEG(barcode, file);
      
      byte[] bytes = ixraren.io.File.getBytes(file);
      file.delete();
      
      printImage(bytes, x, y, nHeight, nWidth, 0, nRotate, Constants.nHCenter, "");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Returns false, which tells AWT that no further image updates are wanted.
   */
  public class MyImageObserver implements java.awt.image.ImageObserver {
    public boolean imageUpdate(java.awt.Image img, int infoflags, int x, int y, int width, int height) {
      return false;
    }
  }
  
  MyImageObserver observer = new MyImageObserver();

  /**
   * Created on first use and shared by all instances because it is static.
   */
  static JLabel lblObserver = null;
  
  Component getObserver() {
  	if (lblObserver == null) {
  		lblObserver = new JLabel();
  	}
  	return lblObserver;
  }
  
  public void printImage(Object obj, double x, double y, double nHeight, double nWidth, double nScale, int nRotate, int nHAlign, String strHint) {
  	if (graphicsPage == null) {
  		return;
  	}
  	
  	java.awt.geom.AffineTransform afSave = null;
  	// Rotation turns about the centre of the target box and clips to that box; 90 degrees becomes
  	// π/2 radians.
  	if (nRotate != 0 && (graphicsPage instanceof Graphics2D)) {
  	  	Graphics2D g2d = (Graphics2D) graphicsPage;
  	  	afSave = g2d.getTransform();
  	  	g2d.setClip((int) (x + nX), (int) (y + nY), (int) nWidth, (int) nHeight);
  	  	
  	  	double dRads = Math.PI * nRotate / 180D;
  	  	double nAreaPtX = x + nX + nWidth / 2.0;
  	  	double nAreaPtY = y + nY + nHeight / 2.0;
  	  	
  	  	java.awt.geom.AffineTransform af = new java.awt.geom.AffineTransform(afSave);
  	  	af.translate(nAreaPtX, nAreaPtY);
  	  	af.rotate(dRads);
  	  	af.translate(-nAreaPtX, -nAreaPtY);
  	  	
  	  	g2d.setTransform(af);
  	}
	if (obj instanceof UserImage) {
		((UserImage) obj).printImage(this, x, y, nHeight, nWidth, nRotate);
	} else {
	  	if (obj instanceof byte[]) {
	  		byte[] bytesData = (byte[]) obj;
	  		// Data longer than 10 bytes that starts with "%PDF-" is converted at the current
	  		// density; anything else is decoded by the Toolkit.
	  		boolean bIsPDF = bytesData.length > 10 && bytesData[0] == '%' && bytesData[1] == 'P' && bytesData[2] == 'D' && bytesData[3] == 'F' && bytesData[4] == '-';
	  		if (bIsPDF) {
		  		try {
		  			obj = norian.pdf.Convert.convertToImage(bytesData, nDensity);
		  		}
		  		catch (Exception ex) {
		  			System.out.println("ERR: " + ex);
		  		}
	  		}
	  		else {
	            java.awt.Image image = Toolkit.getDefaultToolkit().createImage(bytesData);
	            obj = image;
	  		}
	  	}
	  	if (obj instanceof java.awt.Image) {
	  		java.awt.Image image = (java.awt.Image) obj;
	      	ixraren.swing.GUI.waitForImage(image);
	      	double nNewHeight, nNewWidth;
	        // Fit mode uses the smaller ratio: box 200 by 100 and image 400 by 400 give 0.25, a
	        // 100 by 100 image drawn 50 units in from the left.
	        if (nScale <= 0) {
	          double ratioH = nHeight / image.getHeight(observer), ratioW = nWidth / image.getWidth(observer);
	          if (ratioH <= ratioW) {
	            nScale = ratioH;
	          }
	          else {
	            nScale = ratioW;
	          }
	        }
	        nNewHeight = (int) (image.getHeight(observer) * nScale);
	        nNewWidth = (int) (image.getWidth(observer) * nScale);
	        // The image is always centred in the box; nHAlign is not used here.
	        x = x + (nWidth - nNewWidth) / 2;
	        y = y + (nHeight - nNewHeight) / 2;
	        graphicsPage.drawImage(image, (int) (nX + x), (int) (nY + y), (int) nNewWidth, (int) nNewHeight, observer);
	      }
	      else if (obj != null) {
	        System.out.println("UNKNOWN IMAGE TYPE: " + obj);
	      }
	}
  	// Restores the saved transform and removes the clip, including any clip set earlier through
  	// setClip.
  	if (afSave != null) {
        Graphics2D g2d = (Graphics2D) graphicsPage;
        g2d.setTransform(afSave);
        g2d.setClip(null);
  	}
  }
}
