/*
 * Describes one template page: its size, margins and rotation, its header, footer and ordered
 * content blocks, and a table of named values. As a data source it looks up its own values first
 * and then the document's. Printing goes through a PageController created on first use, and
 * happens only when the page's tag is blank or resolves to a value.
 */
package ixraren.print.templates;

import ixraren.util.StringExtras;

import java.awt.geom.AffineTransform;
import java.util.Hashtable;
import java.util.Vector;

public class Page implements DataSource {
	
	PageController controller = null;
  Hashtable h = new Hashtable();
  Document document;
	String strName;
	int nWidth;
	int nHeight;
	int nLeftMargin;
  int nRightMargin;
	int nTopMargin;
  int nBottomMargin;
  String strData;
  String strTag;
  Content header = null;
  Content footer = null;
	int nRotate = 0;

	Vector vContent = new Vector();

  /**
   * Searches the content blocks in order, then the footer, then the header, and returns the first
   * match or null.
   */
  public Element getElementByName(String strElementName){
    Element e = null;
    for (int nIndex = 0; nIndex < vContent.size(); nIndex++){
      Content content = (Content)vContent.elementAt(nIndex);
      e = content.getElementByName(strElementName);
      if (e != null){
        break;
      } // if
    } // for
    if ((e == null) && (footer != null)){
      e = footer.getElementByName(strElementName);
    } // if
    if ((e == null) && (header != null)){
      e = header.getElementByName(strElementName);
    } // if
    return e;
  }

	public Page(Document document,
              String strName, 
              int nWidth, 
              int nHeight, 
              int nLeftMargin, 
              int nRightMargin, 
              int nTopMargin, 
              int nBottomMargin,
              String strData,
              String strTag,
              int nRotate){
    this.document = document;
		this.strName = strName;
		this.nWidth = nWidth;
		this.nHeight = nHeight;
		this.nLeftMargin = nLeftMargin;
		this.nRightMargin = nRightMargin;
		this.nTopMargin = nTopMargin;
		this.nBottomMargin = nBottomMargin;
    this.strData = strData;
    this.strTag = strTag;
    this.nRotate = nRotate;
	}

  public int getRotate(){
    return nRotate;
  }

  /**
   * Printable width inside the side margins, e.g. width 600 with margins 50 and 40 gives 510.
   */
  public int getContentWidth(){
    return nWidth - nLeftMargin - nRightMargin;
  }
  
  public Object getControllerData(){
    return Reference.resolve(this, strData, null);
  }

  public boolean hasControllerDataElement(){
    return (strData != null) && (strData.length() > 0);
  }

	public void print(Printer printer){

    if (controller == null){
      controller = new PageController(this);
    } // if

    // A blank tag prints the page unconditionally; otherwise the page is skipped when the tag
    // reference resolves to null.
    if (StringExtras.isBlankNULL(strTag) || (Reference.resolve(this, strTag, null) != null)){
      controller.print(printer);
    } // if
	}

	public int getHeight(){
		return nHeight;
	}

	public int getWidth(){
		return nWidth;
	}

	public int getTopMargin(){
		return nTopMargin;
	}

	public int getBottomMargin(){
		return nBottomMargin;
	}

	public int getLeftMargin(){
		return nLeftMargin;
	}

	public int getRightMargin(){
		return nRightMargin;
	}

  public void setHeader(Content c){
    header = c;
    c.page = this;
  }

  public Content getHeader(){
    return header;
  }

  public void setFooter(Content c){
    footer = c;
    c.page = this;
  }

  public Content getFooter(){
    return footer;
  }

	public void addContent(Content c){
		vContent.addElement(c);
    c.page = this;
	}

	public int getContentCount(){
		return vContent.size();
	}

	public Content getContent(int n){
		return (Content)vContent.elementAt(n);
	}

  /**
   * Keys are stored upper-cased. A null value removes the key rather than storing null, because
   * Hashtable rejects null values.
   */
  public void setData(String strKey, Object data){
    if (data == null){
      h.remove(strKey.toUpperCase());
    } else {
      h.put(strKey.toUpperCase(), data);
    } // if
  }
  
  /**
   * Falls back to the owning document when the page has no value for the key.
   */
  public Object getData(String strKey){
    Object o = h.get(strKey);
    if (o == null){
      o = document.getData(strKey);
    } // if
    return o;
  }
  
  public void clearData(){
    h.clear();
  }
  
  AffineTransform at = null;

  /**
   * Without rotation this is a plain scale by the density. With rotation it turns about the page
   * centre and shifts the turned page to the origin. For a 600 by 800 page at 90 degrees, corner
   * (0,0) maps to (800,0) and (600,800) maps to (0,600), so the page fills an 800 by 600 area
   * before scaling. The result is also kept in the at field.
   */
  public AffineTransform getTransform(double nDensity){
    if (getRotate() != 0){
      double dRads = Math.PI * getRotate() / 180;
      at = new AffineTransform();
      at.scale(nDensity, nDensity);
      at.translate(getHeight() / 2, getWidth() / 2);
      at.rotate(dRads);
      at.translate(-getWidth() / 2, -getHeight() / 2);
    } else {
      at = AffineTransform.getScaleInstance(nDensity, nDensity);
    } // if
    return at;
  }
	
}
