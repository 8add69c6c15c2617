/*
 * Places an image on a template line. Each print resolves the reference against the line's
 * content, records the printer-mapped position and size of that placement, and passes the resolved
 * object with the unmapped template coordinates to printImage.
 */
package ixraren.print.templates;

public class Image extends Element {
    String strName,strReference;
    int nX,nY,nWidth,nHeight,nRotate,nHAlign;
    String strHint;
    public Image(String strName,String strReference,int nX,int nY,int nHeight,int nWidth,int nRotate,int nHAlign,String strHint) {
        this.strName = strName;
        // Upper-cased so it matches data stored under upper-cased keys; a null reference throws
        // here.
        this.strReference = strReference.toUpperCase();
        this.nX = nX;
        this.nY = nY;
        this.nHeight = nHeight;
        this.nWidth = nWidth;
        this.nRotate = nRotate;
        this.strHint = strHint;
        this.nHAlign = nHAlign;
    }
    /**
     * Fills in only a negative height, so an explicit height is never overwritten.
     */
    public void setHeight(int n) {
        if (nHeight < 0)
            nHeight = n;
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
        return nRotate;
    }
    /**
     * All -1 until the first print, then the mapped values of the latest print.
     */
    int nLastX=-1,nLastY=-1,nLastWidth=-1,nLastHeight=-1;
    public void print(Printer printer,Line line) {
        nLastX = printer.getX(nX);
        nLastY = printer.getY(nY);
        nLastWidth = printer.getWidth(nWidth);
        nLastHeight = printer.getHeight(nHeight);
        printer.printImage(Reference.resolve(line.content,strReference,null),nX,nY,nHeight,nWidth,0,nRotate,nHAlign,strHint);
    }
}
