/*
 * Template element that draws a coloured rectangle at fixed template coordinates and records its
 * printed position and size in printer units.
 */
package ixraren.print.templates;

public class Rectangle 
  extends Element {
  
  private String strName;
  private int nX;
  private int nY;
  private int nWidth;
  private int nHeight;
  private int nColor;

  public Rectangle(String strName, int x, int y, int nHeight, int nWidth, int nColor){
    this.strName = strName;
    this.nX = x;
    this.nY = y;
    this.nHeight = nHeight;
    this.nWidth = nWidth;
    this.nColor = nColor;
  }

	public void setHeight(int n){
	}

  public boolean isOnce(){
    return false;
  }
	
	public String getName(){
		return strName;
	}

	public int getLastX(){
		return nLastX;
	}

	public int getLastY(){
		return nLastY;
	}

	public int getLastWidth(){
		return nLastWidth;
	}

	public int getLastHeight(){
		return nLastHeight;
	}
  
  public int getRotate(){
  	return 0;
  }
  
  int nLastX = -1;
  int nLastY = -1;
  int nLastWidth = -1;
  int nLastHeight = -1;

  public void print(Printer printer, Line line){
    // A negative width means the rectangle spans the width of the line it is printed in.
    int nWidth = (this.nWidth < 0) ? line.nWidth : this.nWidth;

    // The last-* values hold printer-converted coordinates for later queries, while printRectangle
    // below receives the raw template values. All four stay -1 until the rectangle is first
    // printed.
    nLastX = printer.getX(nX);
    
    nLastY = printer.getY(nY);

    nLastWidth = printer.getWidth(nWidth);

    nLastHeight = printer.getHeight(nHeight);

    printer.printRectangle(nX, nY, nHeight, nWidth, nColor);
  }

}
