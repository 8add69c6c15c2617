/*
 * Base for template elements printed on a line; subclasses report their last position, size and
 * rotation, and getTransform turns these into a rotation of the element's area.
 */
package ixraren.print.templates;

import java.awt.geom.AffineTransform;

public abstract class Element {

    public abstract boolean isOnce();
    public abstract String getName();
    
    public void print(Printer printer, Line line) { }
    
    public abstract int getLastX();
    public abstract int getLastY();
    public abstract int getLastWidth();
    public abstract int getLastHeight();
    
    public abstract int getRotate();
    public abstract void setHeight(int nHeight);
    
    /**
     * Degrees become radians; translating to the area's centre, rotating and translating back
     * spins it in place on top of atPage.
     */
    public AffineTransform getTransform(final AffineTransform atPage, final int x, final int y) {
        double dRads = Math.PI * getRotate()/180.0;                
        int nAreaPtX = x + getLastX() + getLastWidth()/2;
        int nAreaPtY = y + getLastY() + getLastHeight()/2;

        // rotate about the centre of the element's area
        AffineTransform af = new AffineTransform(atPage);        
        af.translate(nAreaPtX, nAreaPtY);
        af.rotate(dRads);
        af.translate(-nAreaPtX, -nAreaPtY);
                
        return af;        
    }    
}
