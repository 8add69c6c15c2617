/*
 * Holds one template text element, with its data reference, layout box, font and alignment, and
 * prints it by handing the resolved text to a Printer's printField; getXML writes the settings
 * back as a field tag. print reads an optional per-field font style and a field marker from the
 * DataSource, records where the printer places the box for the getLast accessors, and adopts the
 * line's height when its own is zero.
 */
package ixraren.print.templates;

import ixraren.util.StringExtras;

public class Field extends Element {
	DataSource ds;
	String strName;
	Object ref;
	Object refLink;
	int nX;
	int nY;
	int nHeight;
	int nWidth;
	int nHAlign;
	int nVAlign;
	int nFont;
	int nFontSize;
	int nFontStyle;
	boolean bLineWrap;
	boolean bDownSizeFont;
	boolean bOnce;
	String strHint;
	char chNLChar;
	
	int nColor;

	
	public String getXML() {
		return "<field " + 
		" name=\"" + strName + "\"" +
		" x=\"" + nX + "\"" +
		" y=\"" + nY + "\"" +
		" height=\"" + nHeight + "\"" +
		" width=\"" + nWidth + "\"" +
		" halign=\"" + Constants.getHAlign(nHAlign) + "\"" +
		" valign=\"" + Constants.getVAlign(nVAlign) + "\"" +
		" LineWrap=\"" + (bLineWrap ? "Y" : "N") + "\"" +
		" font=\"" + Constants.getFont(nFont) + "\"" +
		" fontsize=\"" + nFontSize + "\"" +
		" fontstyle=\"" + Constants.getFontStyle(nFontStyle) + "\"" +
		" DownSize=\"" + (bDownSizeFont ? "Y" : "N") + "\"" +
		" once=\"" + (bOnce ? "Y" : "N") + "\"" +
		" hint=\"" + strHint + "\"" +
		" NLChar=\"" + chNLChar + "\"" +
		">"
		;
	}

	
	public Field( DataSource ds, String strName, int x, int y, int nHeight, int nWidth, int nHAlign, int nVAlign,
			boolean bLineWrap, int nFont, int nFontSize, int nFontStyle, boolean bDownSizeFont, boolean bOnce, String strHint, 
			int nColor, 
			Object ref, Object refLink, String strNLChar )
	{
		this.ds = ds;
		this.strName = strName;
		nX = x;
		nY = y;
		this.nHeight = nHeight;
		this.nWidth = nWidth;
		this.nHAlign = nHAlign;
		this.nVAlign = nVAlign;
		this.nFont = nFont;
		this.nFontSize = nFontSize;
		this.nFontStyle = nFontStyle;
		this.bDownSizeFont = bDownSizeFont;
		this.bLineWrap = bLineWrap;
		this.ref = ref;
		this.refLink = refLink;
		this.bOnce = bOnce;
		this.strHint = strHint;
		this.nColor = nColor;
		// Only the first character is used; with a blank value chNLChar stays 0 and print replaces
		// nothing.
		if ( !StringExtras.isBlankNULL(strNLChar)) chNLChar = strNLChar.charAt(0);
	}

	public void setHeight( int n ) {
		// Takes n only while the height is still negative, i.e. unset; a set height is kept.
		if ( nHeight < 0 ) nHeight = n;
	}
	
	public boolean isOnce() {
		return bOnce;
	}
	

	public String getName() {
		return strName;
	}

	public int getLastX() {
		return nLastX;
	}
	
	public int getLastY() {
		return nLastY;
	}
	
	public int getLastWidth() {
		return nLastWidth;
	}
	
	public int getLastHeight() {
		return nLastHeight;
	}
	
	public int getRotate() {
		return 0;
	}
	
	int nLastX = -1, nLastY = -1,
		nLastWidth = -1, nLastHeight = -1;
	
	public void print( Printer printer, Line line ) {
		// A null reference prints nothing and leaves the getLast values unchanged.
		if ( ref != null) {
			String str = ref.toString();
			
			Object oFontStyle = null;
			
			if ( !StringExtras.isBlankNULL(strName)) {
				// The override is looked up as the name plus "_fontstyle" upper-cased, e.g.
				// TOTAL_FONTSTYLE for a field named total.
				String strFSKey = strName + "_fontstyle";
				oFontStyle = ds.getData(strFSKey.toUpperCase());
			}
			
			String strLink = refLink == null ? null : refLink.toString();
			
			Object o = ds.getData("FIELDMARKER");
			if ( o instanceof DataMarker ) {
				DataMarker dm = (DataMarker)o;
				str = dm.remark(ds, strName, str);
			}
			
			nLastX = printer.getX(nX) ;
			nLastY = printer.getY(nY) ;
			nLastWidth = printer.getWidth(nWidth) ;
			// A zero height is replaced by the line's height on the first print, while nLastHeight
			// is still -1, and stays in nHeight afterwards.
			if ( nLastHeight < 0 && nHeight == 0 ) nHeight = line.getHeight(printer);
			nLastHeight = printer.getHeight(nHeight) ;
			
			if ( chNLChar != 0) str = str.replace(chNLChar, '\n');
			
			int nFontStyle;
			
			// a positive font style in the data overrides the field's own
			if ( oFontStyle != null) {
				try {
					int n = Integer.parseInt((String)oFontStyle);
							 
					if ( n > 0) {
						nFontStyle = n;
					} else {
						nFontStyle = this.nFontStyle;
					}
				} catch (Exception ex ) {
					nFontStyle = this.nFontStyle;
				}
			} else {
				nFontStyle = this.nFontStyle;
			}
			
			// The printer receives the template's own coordinates; the translated nLast values
			// serve only the getLast accessors.
			printer.printField(strName, line.bEven, nX, nY, nHeight, nWidth, nHAlign, nVAlign, bLineWrap, 
					nFont, nFontSize, nFontStyle, bDownSizeFont, strHint, 
					nColor, str, strLink);
		}
	}
}
