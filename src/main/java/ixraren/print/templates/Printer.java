/*
 * Abstract output target for templates. Subclasses supply page control, coordinate conversion,
 * table-style rows and cells, and drawing of fields, shapes, images and barcodes. The base class
 * tracks the current page, the current document and every document set so far, and it parses hint
 * strings made of semicolon-separated key=value pairs.
 */
package ixraren.print.templates;

import java.awt.Graphics;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class Printer {
	
	/**
	 * Integer.MIN_VALUE, returned by getIntHint when a hint is missing or is not a number.
	 */
	static final int BAD_INTEGER = 0x80000000;
  Document document = null;
  Vector vDocuments = new Vector();
  Page page = null;
  
	public Printer(){
	}
	
	public abstract void save()
    throws IOException;
	
	public abstract void endPage();
  
  public abstract void addBlankPage();
  
  /**
   * Turns commas, semicolons and vertical bars into newlines, e.g. "a,b;c|d" becomes four lines.
   */
  public String getSplit(String strText){
    strText = strText.replace(',', '\n');
    strText = strText.replace(';', '\n');
    strText = strText.replace('|', '\n');
    return strText;
  }
  
  /**
   * Finds the value for a key in a hint such as "font=12;bold". For tag "font" the pair "font=12"
   * yields "12", a bare key such as "bold" yields an empty string, and an absent key yields null.
   * A pair that only contains the tag, like "fontsize=9" for "font", is skipped because the key
   * must match exactly.
   */
  public String getHint(String strHint, String strTag){
    String strValue = null;
    if ((strHint != null) && (strHint.indexOf(strTag) >= 0)){
      StringTokenizer st = new StringTokenizer(strHint, ";");
      while (st.hasMoreElements()){
        String strPair = st.nextToken();
        if (strPair.indexOf(strTag) >= 0){
          // When the value itself contains "=", only the text up to the next "=" is returned:
          // "k=a=b" gives "a".
          StringTokenizer st2 = new StringTokenizer(strPair, "=");
          if (st2.hasMoreElements()){
            if (st2.nextToken().equals(strTag)){
              if (st2.hasMoreElements()){
                strValue = st2.nextToken();
              } else {
                strValue = "";
              } // if
              break;
            } // if
          } // if
        } // if
      } // while
    } // if
    return strValue;
  }
  
  public int getIntHint(String strHint, String strTag){
    try {
      String str = getHint(strHint, strTag);
      if (str != null){
        return Integer.parseInt(str.trim());
      } // if
    } catch (Exception e){
    } // try
    return BAD_INTEGER;
  }

	public abstract int getPagesPrinted();
	
	public abstract boolean isActive();
	
	public abstract Graphics getGraphics();
	
	public abstract Metrics getMetrics(int nFont, int nFontSize, int nFontStyle);
	
	public abstract double getDrawDensity();
	
	public abstract int getX(int nX);

	public abstract void setX(int nX);

	public abstract int getY(int nY);

	public abstract void setY(int nY);

	public abstract int getWidth(int nWidth);

	public abstract int getHeight(int nHeight);

	public abstract class Metrics {
		public abstract int getWidth(char ch);
	}
	
  /**
   * Sets the current page; PageController sets it before printing each record's content.
   */
  public void setPage(Page page){
    this.page = page;
  }
  
  public Page getPage(){
    return page;
  }
  
  /**
   * Each call appends the document, so setting the same document twice lists it twice.
   */
  public void setDocument(Document document)
    throws Exception {
    this.document = document;
    vDocuments.add(document);
  }
	
	public Document getDocument(){
		return document;
	}
	
	public Vector getDocuments(){
		return vDocuments;
	}
	
	public abstract void setFrontAndBack(boolean bFrontAndBack);

	public abstract boolean getFrontAndBack();

  public abstract boolean startLine(int nHeight);

  public abstract boolean endLine();

  public abstract void startTable(String strName);
  
  public abstract void endTable();

  public abstract void startTableRow();

  public abstract void endTableRow();

  public abstract void startTableCell(int nWidth);

  public abstract void endTableCell();
  
	public abstract void printField(String strName, boolean bEven, int nX, int nY, int nHeight, int nWidth, int nHAlign, int nVAlign, boolean bLineWrap, int nFont, int nFontSize, int nFontStyle, boolean bDownSizeFont, String strHint, int nColor, String strText, String strLink);
	
	public abstract void printRectangle(int nX, int nY, int nHeight, int nWidth, int nColor);

	public abstract void setClip(int nX, int nY, int nHeight, int nWidth);

	public abstract void resetClip();

	public abstract void printFill(int nX, int nY, int nHeight, int nWidth, boolean bTransparent, int nColor);
  
  public abstract void printImage(Object oImage, double dX, double dY, double dHeight, double dWidth, double dScale, int nRotate, int nHAlign, String strHint);
	
  public abstract void printBarcode(String strData, int nX, int nY, int nHeight, int nWidth, int nRotate);
	
}
