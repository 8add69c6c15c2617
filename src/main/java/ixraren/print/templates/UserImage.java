package ixraren.print.templates;

/**
 * Objects passed to a printer's printImage that implement this
 * get a chance to manage printing themselves.
 */
public interface UserImage
{
       /**
        * Print the Image.
        */       
       public void printImage(Printer printer, double x, double y, double nHeight, double nWidth, int nRotate);
}
