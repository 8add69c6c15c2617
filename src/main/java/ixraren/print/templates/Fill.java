/*
 * Template element for a solid rectangle: print records the printer-translated box for the getLast
 * accessors and requests an opaque fill at the element's own coordinates and colour. A null
 * reference always prints.
 */
package ixraren.print.templates;

import norian.util.NString;

public class Fill extends Element {
	String strName;
	int nX;
	int nY;
	int nWidth;
	int nHeight;
	int nColor;
	Object ref;
	
	
	public Fill( String strName, int x, int y, int nHeight, int nWidth, int nColor, Object ref ) {
		this.strName = strName;
		nX = x;
		nY = y;
		this.nHeight = nHeight;
		this.nWidth = nWidth;
		this.nColor = nColor;
		this.ref = ref;
	}
	
	public void setHeight( int n ) {
		// Takes n only while the height is still negative, i.e. unset.
		if ( nHeight < 0 ) nHeight = n;
	}
	
	public boolean isOnce() {
		return false;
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
		// a blank reference suppresses the fill
		if ( ref != null) { if ( NString.blank(ref.toString()) ) return; }
		nLastX = printer.getX(nX) ;
		nLastY = printer.getY(nY) ;
		nLastWidth = printer.getWidth(nWidth) ;
		nLastHeight = printer.getHeight(nHeight) ;
		
		printer.printFill(nX, nY, nHeight, nWidth, false, nColor );
	}
}
