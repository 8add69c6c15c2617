/*
 * Lays out pages without drawing anything, so a pass through it measures pagination. It tracks
 * only the vertical position nY against the top of the footer, ending a page when a line would
 * reach it, and each newPage bumps the document's page number. Coordinates pass through unchanged
 * and drawing calls are empty, while text widths come from AWT font metrics.
 */
package ixraren.print.templates;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.Hashtable;

public class DummyPrinter extends Printer
{
/**
 * nY is the current vertical position; nLine keeps the height given to the last startLine so
 * endLine can advance by it.
 */
int nHeader, nFooter, nContentWindow, nContentWindowEnd, nY = -1;
boolean bInHeaderFooter = false;
int nLine;
boolean bInPage = false;
int nX;

public DummyPrinter()
    {
    }

public void save() throws IOException {}
public boolean isActive() { return true; }
public int getPagesPrinted() { return 0; }
public Graphics getGraphics() { return null; }
public void setFrontAndBack(boolean b) {}
public boolean getFrontAndBack() { return true; }
public void printFill(int x,int y,int nHeight,int nWidth,boolean bTransparent,int nColor) { }
public double getDrawDensity() { return 1; }
/**
 * Positioning calls are ignored and coordinates map to themselves, so only startLine, endLine and
 * newPage move nY.
 */
public void setX(int n) { }
public void setY(int n) { }
public int getX(int n) { return n; }
public int getY(int n) { return n; }
public int getWidth(int n) { return n; }
public int getHeight(int n) { return n; }

public void setDocument(Document doc) throws Exception
	{
super.setDocument(doc);
	}
	
/**
 * Example: page height 1000 and footer 50 give a content end of 950, and lines reaching 950 go to
 * the next page.
 */
public void setPage(Page pg)
	{
super.setPage(pg);

	// establish this page's layout
	// first the header and the footer
if (page.getHeader() != null)
    nHeader = page.getHeader().getHeight(this);
else
    nHeader = 0;

if (page.getFooter() != null)
    nFooter = page.getFooter().getHeight(this);
else
    nFooter = 0;

	// compute the content window size
nContentWindow = page.getHeight() - nHeader - nFooter - page.getTopMargin();
nContentWindowEnd = page.getHeight() - nFooter;

newPage();
	}

public void endPage()
    {
bInPage = false;
    }
    
public void addBlankPage() { }

/**
 * While bInHeaderFooter is set, startLine and endLine skip the overflow check, so header and
 * footer lines never force a page break. Example: top margin 40 and header 60 start content at
 * 100.
 */
public void newPage()
	{
bInPage = true;

document.incrementPageNumber();

bInHeaderFooter = true;
// print the header and footer of the page
nX = page.getLeftMargin();
nY = page.getTopMargin();

if (page.getHeader() != null)
	page.getHeader().print(this);

nY = nContentWindowEnd;

if (page.getFooter() != null)
	page.getFooter().print(this);
	
nY = nHeader + page.getTopMargin(); // start the print in the content area of the page

bInHeaderFooter = false;
	}

public boolean startLine(int nLine)
	{ // called before starting a line (so we can check for overflow)
boolean bNewPage = false;

if (nY + nLine >= nContentWindowEnd
&& (!bInHeaderFooter)
)
    {
    endPage();
	bNewPage = true;
	}

if (!bInPage)
    newPage();

this.nLine = nLine;

return bNewPage;
	}


/**
 * Reaching the end only closes the page; the next startLine opens the new one.
 */
public boolean endLine()
	{ // called after a line (so we can check for overflow)
boolean bNewPage = false;

nY += nLine;

if (nY >= nContentWindowEnd && (!bInHeaderFooter))
    {
    endPage();
	bNewPage = true;
    }
    
return bNewPage;
	}

public void startTable(String strName) { }
public void endTable(){ }

public void startTableRow() {}
public void endTableRow() {}

public void startTableCell(int nWidth) {}
public void endTableCell() {}

public void printField(String strText, boolean bEven, int x, int y, int nHeight, int nWidth, 
    int nHAlign, int nVAlign, 
    boolean bLineWrap, 
    int nFont, int nFontSize, int nFontStyle,
    boolean bDownSizeFont,
   String strHint, 
    int nColor,
    String strStylePrototype,
    String strLink)
    {
// ignore the actual printing part
    }
    
Hashtable h = new Hashtable();

/**
 * Looks in h under a font:size:style key and otherwise builds the AWT font from the Constants
 * mappings of the codes.
 */
Font getFont(int nFont, int nFontSize, int nFontStyle)
	{ 
String strKey = "" + nFont + ":" + nFontSize + ":" + nFontStyle;
Font font = (Font)h.get(strKey);

if (font == null)
    {
	font = new Font(Constants.getJavaFont(nFont),Constants.getJavaFontStyle(nFontStyle),nFontSize);
    }

return font;
	}

public void setClip(int x,int y,int nHeight,int nWidth)
    {
    }

public void resetClip()
    {
    }
    
public void printRectangle(int x,int y,int nHeight, int nWidth,int nColor)
	{ // ignore the actual printing part
	}
   
public class Metrics extends Printer.Metrics
	{
FontMetrics fm;

Metrics(FontMetrics fm)
    {
    super();
    this.fm = fm;
    }

public int getWidth(char ch) { return fm.charWidth(ch); }
	}
	
/**
 * Character widths come from the default AWT toolkit's metrics for the requested font.
 */
public Printer.Metrics getMetrics(int nFont, int nFontSize, int nFontStyle)
	{
return new Metrics(Toolkit.getDefaultToolkit().getFontMetrics(getFont(nFont,nFontSize,nFontStyle)));
	}

public void printBarcode(String strData, int x, int y, int nHeight, int nWidth,
                    int nRotation)
	{
	}

public void printImage(Object o, double x, double y,
                    double nHeight, double nWidth,
                    double nScaleX,
                    int nAngle,
                    int nHAlign, String  strLink)
	{
	}
}
