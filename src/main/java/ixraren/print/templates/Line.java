/*
 * Represents one row of a print template: a named, fixed-height row of elements that prints as a
 * table row with one cell per element. A page break can be forced before or after it, chosen by
 * the break text given to the constructor.
 */
package ixraren.print.templates;

import java.util.Vector;

public class Line {

  public static final int BREAK_NONE = 0;
  public static final int BREAK_BEFORE = 1;
  public static final int BREAK_AFTER = 2;

  Vector vElements = new Vector();
	Content content;
  int nHeight;
  int nWidth;
  int nBreak;
  String strName;
  boolean bEven;

  /**
   * Returns the first element whose name equals the given one, or null when none matches; unnamed
   * elements are skipped.
   */
  public Element getElementByName(String strElementName){
    Element e = null;
    for (int nIndex = 0; nIndex < vElements.size(); nIndex++){
      Element element = (Element)vElements.elementAt(nIndex);
      if ((element.getName() != null) && element.getName().equals(strElementName)){
        e = element;
        break;
      }
    }
    return e;
  }

	public int getHeight(Printer printer){
		return nHeight;
	}
	
	public int getFullHeight(Printer printer){
		return nHeight;
	}

  public int getWidth() {
    return content.getWidth();
  }
  
  public void addElement(Element e){
  	vElements.addElement(e);
  }
  
  public String getName(){
  	return strName;
  }

	/**
	 * Only the exact, case-sensitive texts "before" and "after" set a break; null or any other
	 * text leaves the default BREAK_NONE.
	 */
	public Line(
          Content content, 
          String strName, 
          int nHeight, 
          int nWidth, 
          String strBreak) {
		this.content = content;
    this.strName = strName;
    this.nHeight = nHeight;
    this.nWidth = nWidth;
    if (strBreak != null){
      if (strBreak.equals("before")){
        nBreak = BREAK_BEFORE;
      } // if
      if (strBreak.equals("after")){
        nBreak = BREAK_AFTER;
      } // if
    } // if
	}

	public int getElementCount(){
		return vElements.size();
	}

	public Element getElement(int n){
		return (Element)vElements.elementAt(n);
	}

  public boolean print(Printer printer, boolean bEven){

    this.bEven = bEven;

		// Break before
		if (nBreak == BREAK_BEFORE){
			printer.endPage();
		} // if

    printer.startTableRow();
    // The new-page flag is ORed with endLine's result below, so if either call reports a page
    // change the method returns true.
    boolean bNewPage = printer.startLine(nHeight);
    for (int nIndex = 0; nIndex < getElementCount(); nIndex++){
      printer.startTableCell(getElement(nIndex).getLastWidth());
      getElement(nIndex).print(printer, this);
      printer.endTableCell();
    } // for
    bNewPage |= printer.endLine();
    printer.endTableRow();

		// Break after
    if (nBreak == BREAK_AFTER){
      printer.endPage();
      // The page was just ended here, so no new page is reported to the caller.
      bNewPage = false;      
    } // if

    return bNewPage;
  }

}
