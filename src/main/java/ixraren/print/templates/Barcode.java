/*
 * Describes a barcode on a printed template. The constructor stores the position, size, rotation
 * and the object whose text is encoded. print records the printer-converted geometry in the nLast
 * fields, then sends the raw template values to printer.printBarcode. The getLast accessors return
 * -1 until print has run.
 */
package ixraren.print.templates;

public class Barcode extends Element
{
    String strName;
    Object ref;
    int nX;
    int nY;
    int nWidth;
    int nHeight;
    int nRotate; // rotation
    public Barcode(String strName, Object ref, int x, int y, int nHeight, int nWidth, int nRotate)
    {
        this.strName = strName;
        this.ref = ref;
        nX = x;
        nY = y;
        this.nHeight = nHeight;
        this.nWidth = nWidth;
        this.nRotate = nRotate;
    }
    public void setHeight(int n)
    {
        // Only a negative height is replaced. A height that is already zero or positive is kept.
        if (nHeight < 0)
            nHeight = n;
    }
    public boolean isOnce()
    {
        return false;
    }
    public String getName()
    {
        return strName;
    }
    public int getLastX()
    {
        return nLastX;
    }
    public int getLastY()
    {
        return nLastY;
    }
    public int getLastWidth()
    {
        return nLastWidth;
    }
    public int getLastHeight()
    {
        return nLastHeight;
    }
    public int getRotate()
    {
        return nRotate;
    }

    int nLastX = -1;
    int nLastY = -1;
    int nLastWidth = -1;
    int nLastHeight = -1;

    public void print(Printer printer,Line line)
    {
        nLastX = printer.getX(nX);
        nLastY = printer.getY(nY);
        nLastWidth  = printer.getWidth(nWidth);
        nLastHeight = printer.getHeight(nHeight);
        // Passes the template values, not the converted nLast ones. A null ref throws
        // NullPointerException here.
        printer.printBarcode(ref.toString(), nX, nY, nHeight, nWidth, nRotate);
    }
}
