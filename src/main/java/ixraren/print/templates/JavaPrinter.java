/*
 * Sends pages to an AWT PrintJob instead of an image while reusing the inherited drawing code.
 * setDocument obtains the job, showing the print dialog unless a printer name is given, and throws
 * if none results. Each newPage takes a fresh Graphics from the job or skips pages outside the
 * chosen range. endPage disposes that Graphics, which completes the page in AWT's print model.
 * close ends the last page and then the job.
 */
package ixraren.print.templates;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * extends JavaImagePrinter, but allows the page to be printed directly to a java.awt.PrintJob
 */
public class JavaPrinter extends JavaImagePrinter {
  java.awt.Frame frm;
  String strPrinter = null;
  String strJobName = "Untitled";
  int nMargin = 9;
  
  public void setMargin(int n) {
    nMargin = n;
  }

  /**
   * Inactive until a job exists, either passed in or obtained by setDocument.
   */
  public boolean isActive() {
  	return job != null;
  }

  /**
   * No job is requested here; setDocument asks for it with these settings.
   */
  public JavaPrinter(java.awt.Frame frm, String strPrinter, String strJobName, boolean bFrontAndBack) throws Exception {
    this.frm = frm;
    this.strPrinter = strPrinter;
    this.strJobName = strJobName;
    this.bFrontAndBack = bFrontAndBack;
  }

  public JavaPrinter(java.awt.PrintJob job) {
    this.job = job;
    // One-sided unless setFrontAndBack says otherwise.
    this.bFrontAndBack = false;
  }

  java.awt.PrintJob job;

  java.awt.JobAttributes jobAttrs = null;
  java.awt.PageAttributes pageAttrs = null;

  /**
   * The job's Graphics works in page units, so getX, getY, getWidth and getHeight return unscaled
   * values.
   */
  public double getDrawDensity() {
    return 1;
  }

  java.awt.Component getObserver() {
    return frm;
  }

  public void setDocument(Document doc) throws Exception {
    // A job given to the constructor is used as is; otherwise attributes are built from the first
    // page and preferences.
    if (job == null) {
      jobAttrs = new java.awt.JobAttributes();
      if (strPrinter != null) {
        jobAttrs.setPrinter(strPrinter);
        // A named printer suppresses the print dialog.
        jobAttrs.setDialog(java.awt.JobAttributes.DialogType.NONE);
      }
      jobAttrs.setSides(java.awt.JobAttributes.SidesType.ONE_SIDED);
      
      pageAttrs = new java.awt.PageAttributes();
      // Landscape is requested only when the first page is wider than it is tall.
      if (doc.getPage(0).getWidth() > doc.getPage(0).getHeight()) {
        pageAttrs.setOrientationRequested(java.awt.PageAttributes.OrientationRequestedType.LANDSCAPE);
      }
      pageAttrs.setPrintQuality(java.awt.PageAttributes.PrintQualityType.NORMAL);
      
  	  String strPrintable = ixraren.util.Preferences.get("ixraren.hw.Printer.Printable", "");
  	  if (ixraren.util.StringExtras.isEqualNULL(strPrintable, "Y")) {
  	    pageAttrs.setOrigin(java.awt.PageAttributes.OriginType.PRINTABLE);
  	  }

  	  String strResolution = ixraren.util.Preferences.get("ixraren.hw.Printer.Resolution", "");
  	  int nResolution = -1;
  	  try {
  	    nResolution = Integer.parseInt(strResolution);
  	  }
  	  catch (Exception ex) {
  	    ;
  	  }
  	  // Only a parsed resolution above 1 is applied; a blank or non-numeric preference leaves -1.
  	  if (nResolution > 1) {
      pageAttrs.setPrinterResolution(nResolution);
      System.out.println("ixraren.hw.Printer.Resolution = " + nResolution);
  	  }

  	  Object oTitle = doc.getData("TITLE");
      if (oTitle != null) {
        String str = oTitle.toString();
        if (!ixraren.util.StringExtras.isBlankNULL(str)) {
          strJobName = str;
        }
      }
      try {
      	System.out.println("job = Toolkit.getDefaultToolkit().getPrintJob(" + frm + "," + strJobName + "," + jobAttrs + "," + pageAttrs + ");");
        job = java.awt.Toolkit.getDefaultToolkit().getPrintJob(frm, strJobName, jobAttrs, pageAttrs);
      }
      catch (Exception ex) {
        // retry once when the first attempt fails with an array index error
        if (ex.toString().startsWith("java.lang.ArrayIndexOutOfBoundsException")) {
        	job = java.awt.Toolkit.getDefaultToolkit().getPrintJob(frm, strJobName, jobAttrs, pageAttrs);
        }
        else {
        	throw ex;
        }
      }
      // A null job comes back when the dialog was dismissed.
      if (job == null) {
        throw new Exception("User canceled print.");
      }
      // Affects density-dependent conversions such as PDF images in printImage.
      nDensity = 3;
    }
    super.setDocument(doc);
  }

  public void newPage() {
    if (job != null) {
      if (graphicsPage != null) {
      	endPage();
      }
      nPageCount++;
      document.incrementPageNumber();
      // A page prints when no attributes exist, when all pages were selected, or when its number
      // lies within the from and to pages. Other pages are counted but skipped, and their header
      // and footer calls draw nothing because graphicsPage is null.
      if (jobAttrs == null || jobAttrs.getDefaultSelection().equals(java.awt.JobAttributes.DefaultSelectionType.ALL) || (nPageCount >= jobAttrs.getFromPage() && nPageCount <= jobAttrs.getToPage())) {
        graphicsPage = job.getGraphics();
        bSkipPage = false;
      }
      else {
      	graphicsPage = null;
        bSkipPage = true;
      }
      if (graphicsPage != null) {
        graphicsPage.setColor(getColor(0xFFFFFF));
        graphicsPage.setColor(getColor(0));
        if (document.getWatermark() != null) {
      	  graphicsPage.setColor(getColor(Color.lightGray.getRGB()));
          graphicsPage.setFont(getFont(Constants.nHelvetica, 80, Constants.nPlain));
          Rectangle2D rect = graphicsPage.getFontMetrics().getStringBounds(document.getWatermark(), graphicsPage);
          int nAscent = graphicsPage.getFontMetrics().getAscent();
          graphicsPage.drawString(document.getWatermark(), (int) ((page.getWidth() - rect.getWidth()) / 2), (int) ((page.getHeight() - rect.getHeight()) / 2) + graphicsPage.getFontMetrics().getAscent());
        }
        graphicsPage.setColor(getColor(0));
      }
      bInHeaderFooter = true;
      if (!bOddPage && bFrontAndBack) {
        nX = page.getRightMargin();
      }
      else {
        nX = page.getLeftMargin();
      }
      nY = page.getTopMargin();
      if (!bSuppressHF && page.getHeader() != null) {
        page.getHeader().print(this);
      }
      nY = nContentWindowEnd;
      if (!bSuppressHF && page.getFooter() != null) {
        page.getFooter().print(this);
      }
      nY = nHeader + page.getTopMargin();
      bInHeaderFooter = false;
    }
  }

  public void endPage() {
    if (graphicsPage != null || bSkipPage) {
      if (graphicsPage != null) {
        graphicsPage.dispose();
      }
      // Counts the page, so back sides alternate with front sides.
      super.endPage();
      graphicsPage = null;
      // Clears the skip flag so the next page is evaluated afresh.
      bSkipPage = false;
    }
  }

  public void close() {
    super.close();
    if (job != null) {
      job.end();
    }
  }
}
