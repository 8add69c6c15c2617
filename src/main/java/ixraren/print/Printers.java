/*
 * Prints a Component to a file in one of three formats, through implementations loaded by class
 * name at run time. haveType loads all three on first use with the context class loader, and a
 * class that fails to load or instantiate leaves its field null. print only dispatches to
 * instances that are already loaded, so haveType must run first or print returns false.
 */
package ixraren.print;

import java.awt.Component;

public abstract class Printers {

  public static final int PCL = 1;
  public static final int PS  = 2;
  public static final int PDF = 3;

  public static Printers prtPCL = null;
  public static Printers prtPS  = null;
  public static Printers prtPDF = null;

  public static boolean haveType(int n){
    // Loading is retried on every call while the PCL implementation is missing.
    if (prtPCL == null){
      try {
        prtPCL = (Printers) Thread.currentThread().getContextClassLoader().loadClass("ixraren.print.PCLPrint").newInstance();
      } catch (Exception e){}
      try {
        prtPS = (Printers) Thread.currentThread().getContextClassLoader().loadClass("ixraren.print.PSPrint").newInstance();
      } catch (Exception e){}
      try {
        prtPDF = (Printers) Thread.currentThread().getContextClassLoader().loadClass("ixraren.print.PDFPrint").newInstance();
      } catch (Exception e){}
    }
    switch (n){
      case PCL: return prtPCL != null;
      case PS:  return prtPS != null;
      case PDF: return prtPDF != null;
      default: return false;
    }
  }

  public static boolean print(int nType, Component cmp, String strFile) throws Exception {
    switch (nType){
      case PCL:
        if (prtPCL != null) return prtPCL.print(cmp, strFile);
        break;
      case PS:
        if (prtPS != null) return prtPS.print(cmp, strFile);
        break;
      case PDF:
        if (prtPDF != null) return prtPDF.print(cmp, strFile);
        break;
    }
    return false;
  }


  abstract public boolean print(Component cmp, String strFile) throws Exception ;
}
