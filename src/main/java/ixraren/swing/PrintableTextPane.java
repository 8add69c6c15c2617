package ixraren.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.net.URL;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;

public class PrintableTextPane extends JEditorPane implements Printable {
  boolean bScreenSize = false;
  
  /**
   * Handlers are asked in insertion order, and the first non-null image wins.
   */
  Vector handlers = new Vector();
  
  public void addHandler(DynamicImage di) {
    handlers.add(di);
  }
  
  public void removeHandler(DynamicImage di) {
    handlers.remove(di);
  }
  
  public void addCreateDynamicResourceHandler(Object o) {
    handlers.add(new DynamicResourceHandler(o));
  }
  
  /**
   * Resolves src through getResource on the class of o, so relative paths start in that class's
   * package. Found images are cached by src. Misses are not cached and are looked up again on
   * every request.
   */
  public class DynamicResourceHandler implements DynamicImage {
    Hashtable images = new Hashtable();
    Object o;
    
    DynamicResourceHandler(Object o) {
      this.o = o;
    }
    
    public Image getLocalImage(String strSRC) {
      Image image = (Image) images.get(strSRC);
      if(image == null) {
        URL url = o.getClass().getResource(strSRC);
        if(url != null) {
          ImageIcon icon = new ImageIcon(url);
          if(icon != null) {
            image = icon.getImage();
            images.put(strSRC, image);
          }
        }
      }
      return image;
    }
  }
  
  class LocalImages extends HTMLEditorKit {
    /**
     * Form submits are not loaded into the pane automatically.
     */
    public boolean isAutoFormSubmission() {
      return false;
    }
    
    public Image getLocalImage(String strSRC) {
      
      for(int nIndex=0; nIndex<handlers.size(); nIndex++) {
        DynamicImage di = (DynamicImage) handlers.get(nIndex);
        Image i = di.getLocalImage(strSRC);
        if(i != null) return i;
      }
      
      return null;
    }
    
    /**
     * Image view that takes its picture from the handlers instead of loading the src URL.
     */
    public class LIImage extends ImageView {
      String strSRC = null;
      public LIImage(Element element) {
        super(element);
        
        element.getElementCount();
        AttributeSet attrs = element.getAttributes();
        
        // Attribute names are compared with "src" ignoring case. Without such an attribute, strSRC
        // stays null.
        Enumeration e = attrs.getAttributeNames();
        while(e.hasMoreElements()) {
          Object o = e.nextElement();
          
          if(o.toString().compareToIgnoreCase("src") == 0) {
            Object ov = attrs.getAttribute(o);
            if(ov != null) {
              strSRC = ov.toString();
            }
          }
        }
        // ImageView sizes the picture from its own copy, which it loads through the document's
        // image cache under getImageURL, so the handler's image is put there.
        Image image = getLocalImage(strSRC);
        if(image != null) {
          Dictionary cache = (Dictionary) getDocument().getProperty("imageCache");
          if(cache == null) getDocument().putProperty("imageCache", cache = new Hashtable());
          cache.put(getImageURL(), image);
        }
      }
      
      public Image getImage() {
        return getLocalImage(strSRC);
      }
      
      public URL getImageURL() {
        try {
          return new URL("file:" + strSRC);
        } catch(Exception e) {
          return null;
        }
      }
    }
    
    public class LIFactory extends HTMLFactory {
      public View create(Element element) {
        // Only img elements are replaced; every other element uses the standard HTML views.
        if(element.getName().equalsIgnoreCase("img")) return new LIImage(element);
        return super.create(element);
      }
    }
    
    LIFactory lif = new LIFactory();
    
    public ViewFactory getViewFactory() {
      return lif;
    }
  }
  
  /**
   * How printing works:
   * 
   * First you are given the width and height of the page, in "pp's" - printers points
   * The objective is to use only the width of the page, so we will be caclulating the scaling
   * needed to adjust the width of the text area to fit the width of the page. Thus this scaling
   * will be based off of the width of the page.
   * 
   */
  public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
    Graphics2D g2 = (Graphics2D) g;
    g2.setColor( Color.black );
    
    Dimension dimension = getSize();
    double compWidth = dimension.width;
    double compHeight = dimension.height;
    
    /**
     * How much of each page we can print out
     */
    int fontHeight = g2.getFontMetrics().getHeight();
    int fontDesent = g2.getFontMetrics().getDescent();
    
    /**
     * Have to minus one line for pagecount
     */
    double pageHeight = pageFormat.getImageableHeight()-fontHeight;
    double pageWidth = pageFormat.getImageableWidth();
    
    /**
     * Scaling factor is so that there is the same
     * width on the page as in the textarea/window.
     */
    double scale  = 1;
    // Scaling only shrinks: a component narrower than the page prints at scale 1.
    if(compWidth > pageWidth) scale = pageWidth / compWidth;
    
    double headerHeightOnPage = 1;
    
    double rowHeightOnPage =  fontHeight * scale;
    // Example: pageWidth 468 and compWidth 936 give scale 0.5. A 12-point font then gives rows of
    // 6. An imageable height of 648 leaves pageHeight 636, so (636-1)/6 fits 105 rows, or 630 per
    // page.
    int noRowsOnPage = (int) ((pageHeight - headerHeightOnPage) / rowHeightOnPage);
    double pageHightForTextArea = noRowsOnPage * rowHeightOnPage;
    /**
     * Number of pages needed for the scaled height of the text area.
     */
    int totalNumPages = (int)Math.ceil(scale*compHeight/ pageHightForTextArea);
    
    if( pageIndex == totalNumPages )
      return( Printable.NO_SUCH_PAGE );
    
    /**
     * User (0,0) is typically outside the imageable area, so we must translate
     * by the X and Y values in the PageFormat to avoid clipping.
     */
    g2.translate( pageFormat.getImageableX(), pageFormat.getImageableY());
    
    /**
     * Draw pagecount
     */
    g2.drawString("Page "+(pageIndex+1), (int)pageWidth/2-35, (int)(pageHeight+fontHeight-fontDesent));
    
    // Draw header
    double headerHeightOnScreen = 1;
    g2.drawRect(0, 0, (int)Math.ceil(pageWidth)-1, (int)Math.ceil(headerHeightOnScreen)-2);
    
    // Translate for the size of the header
    g2.translate(0,headerHeightOnScreen);
    
    /**
     * Translate the number of pages multipled by the height of each page.
     * This is what is actually going to move the text to the next page
     */
    g2.translate(0, -pageIndex*pageHightForTextArea);
    
    // The clip is set before scaling, so it is in page units and covers exactly one page's share
    // of text.
    g2.setClip(0, (int)(pageHightForTextArea*pageIndex), (int)Math.ceil(compWidth), (int)Math.ceil(pageHightForTextArea));
    
    // The scale comes after the translations so that those offsets stay in page points.
    g2.scale(scale, scale);
    
    /**
     * This actually performs the drawing
     */
    paint(g2);
    
    /**
     * Undo our scaling
     */
    g2.scale(1 / scale, 1 / scale);
    
    /**
     * Untranslate
     */
    g2.translate(0, pageIndex*pageHightForTextArea);
    
    /**
     * Undo our translation for drawing the pagecount, lines, and header
     */
    g2.translate(0,-headerHeightOnScreen);
    
    /**
     * Reset the clip to the header area
     */
    g2.setClip(0, 0, (int)Math.ceil(compWidth), (int)Math.ceil(headerHeightOnScreen) );
    
    /**
     * Reapply the scale
     */
    g2.scale( scale, scale );
    return( Printable.PAGE_EXISTS );
  }
  
  public void locate(String str) {
    scrollToReference(str);
  }
  
  public void setHTML(String str) {
    try {
      // The kit must be installed before setText so that the HTML is parsed with LIFactory's image
      // views.
      HTMLEditorKit kit = new LocalImages();
      setEditorKit(kit);
      
      setText(str);
      
      // Move caret to begining.
      this.setCaretPosition(0);
      
    } catch(Exception e) {
      System.out.print("Err: "+e);
      e.printStackTrace();
    }
  }
  
  public void setPrintUsingScreenSize(boolean b) {
    bScreenSize = b;
  }
  
  public boolean isPrintUsingScreenSize() {
    return bScreenSize;
  }
  
  public void printToPrinter() {
    try {
      // This is JTextComponent.print(), which paginates with its own Printable. The
      // print(Graphics, ...) above applies only when this pane is given to a print job directly.
      print();
    } catch(Exception ex) {
      ixraren.swing.Message.msg(this, "Error printing", ex);
    }
  }
}
