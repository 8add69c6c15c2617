/*
 * Records drawing commands as PDF content-stream text. An inner java.awt.Graphics subclass turns
 * AWT calls into PDF operators and appends them to a shared StringBuffer. It converts AWT's
 * top-left origin to PDF's bottom-left origin by subtracting y from the page height. Images, fonts
 * and XOR or normal graphics states are registered with a PageResources object, which hands back
 * the resource names the operators use. The buffer becomes the stream object only when write or
 * newCopy is called, and the stream dictionary's /Length refers to a separate OLength object
 * instead of holding a number inline.
 */
package ixraren.util.pdf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.AttributedCharacterIterator;

/**====================================================================**/
  public class Content extends PDFObject {
/**====================================================================**/

  static final String EOLN = "\n";

      /**
       * Holds the content-stream operators emitted so far; getStreamLength reports its character
       * count, which equals the byte count because CounterFileStream writes one byte per
       * character.
       */
      StringBuffer sb = new StringBuffer();
      
      /**
       * Page size in points, defaulting to 612 by 792 (US Letter); nHeight is the reference for
       * every y flip, so it must match the page this content is placed on.
       */
      int nWidth = 612, nHeight = 792;
      
      /**
       * colorXOR is null in paint mode; while it is set, setColor uses it in place of the
       * requested color.
       */
      Color colorBG    = Color.white,
            colorFG    = Color.black,
            colorXOR   = null;

      /**
       * Current font, shared by every Graphics instance of this content; drawString asks res for
       * its resource name on each call.
       */
      Font font = new Font("Serif", Font.PLAIN, 12);

      /**
       * Returned by getClipBounds; the field initializer runs before any constructor sets the page
       * size, so this stays 612 by 792 even when a page supplies other dimensions.
       */
      Rectangle rClip  = new Rectangle(nWidth,nHeight);
      
      /**
       * Registry that hands out resource names for images, fonts and graphics states used by the
       * operators below.
       */
      PageResources res;
      
      /**
       * Created on the first getGraphics call and reused afterwards.
       */
      java.awt.Graphics graphics;

/**====================================================================**/
  
/**====================================================================**/

  byte[] translate( Image im ){


    // Encodes the image as JPEG through a temporary file and reads the bytes back; the image must
    // be a RenderedImage, and any failure (cast, encoding or I/O) is logged and yields null
    // instead of throwing.
    try {

      File fileJPG = ixraren.io.File.createTempFile("pdf_tmp", ".jpg");
      javax.imageio.ImageIO.write((java.awt.image.RenderedImage)im, "jpg", fileJPG);

      FileInputStream fis = new FileInputStream(fileJPG);

      byte[] data = new byte[fis.available()];
      
      fis.read(data);

      fis.close();
      
      fileJPG.delete();
      
      return data;
      
      } catch( Exception ex){
      
        ixraren.util.Debug.log(ex);
        
        return null;
      }//try

  }//translate

/**====================================================================**/

  public int getHeight(){return nHeight;}
  public int getWidth(){return nWidth;}
    
/**====================================================================**/

  public void append( String text ){sb.append(text);}
  public void appendln( String text ){sb.append(text);sb.append(EOLN);}


/**====================================================================**/
  
/**====================================================================**/

      public Content(){
      
    // Standalone content: there is no stream yet, only a dictionary, and it gets a private
    // PageResources that is not told about this object.
    super(null, null, null, null, null, new Dictionary(), null);
      
    // /Length holds a reference to an OLength object built around this content instead of a
    // literal number.
    OLength l = new OLength(this);
    
    dictionary.setKey("/Length",new Reference(l));


    res = new PageResources();
    


      }//***

/**====================================================================**/
  
/**====================================================================**/

      public Content(OPage page, PageResources res){
      
    super(null, null, null, null, null, new Dictionary(), null);
    
    OLength l = new OLength(this);
    
    dictionary.setKey("/Length",new Reference(l));

    this.res = res;

    // Adds this stream and then its length object to the shared resources' object list v.
    res.v.addElement(this);
    res.v.addElement(l);


    
    // Without a page the 612 by 792 default stays.
    if( page != null ){
    
      nHeight = page.getHeight();
      nWidth  = page.getWidth();

      }//if
      
      }//***
      
/**====================================================================**/
  
/**====================================================================**/

  public PageResources getPageResources(){ return res; }

/**====================================================================**/
  
/**====================================================================**/

      public PDFObject newCopy( NewCopyFactory ncf ){
      
      
    // Snapshots the buffer into the stream before copying, so the copy holds everything drawn so
    // far; drawing done later does not reach it.
    stream = new Stream(sb.toString());

    return super.newCopy(ncf);
    


      }//newCopy

/**====================================================================**/
  
/**====================================================================**/

      public int getStreamLength(){

    // Counts characters, not bytes; the two agree because CounterFileStream writes one byte per
    // character.
    return sb.length();
    
      }//getStreamLength
      
/**====================================================================**/
  
/**====================================================================**/

      public void pushState(){ sb.append("q");sb.append(EOLN); }
      /**
       * q and Q save and restore the whole PDF graphics state (clip, colors, gs); setClip relies
       * on this pairing.
       */
      public void popState(){ sb.append("Q");sb.append(EOLN); }

/**====================================================================**/
  
/**====================================================================**/

  
  public java.awt.Graphics getGraphics(){
    
        // Every caller gets the same lazily created instance.
        if( graphics == null ) graphics = new Graphics();
        
        return graphics;
        
        }//***

/**====================================================================**/
  
/**====================================================================**/

     public class Graphics extends java.awt.Graphics {

      /**
       * The inner Graphics keeps no drawing state of its own except bClipSet: sb, font, colors,
       * page height and res belong to the enclosing Content, so every instance, including those
       * from create(), writes to the same stream. Calls with no PDF translation here throw
       * UnsupportedOperationException.
       */
      public Graphics(){
      
      }//***
      
/**====================================================================**/
  
/**====================================================================**/

   public java.awt.Graphics create(){ return new Graphics();}
   
   public void clearRect(int x, int y, int width, int height){
     throw new UnsupportedOperationException("method not implemented");
     }//***
   
  public void clipRect(int x, int y, int width, int height){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void copyArea(int x, int y, int width, int height, int dx, int dy){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void dispose(){
    }//***
    
  public void draw3DRect(int x, int y, int width, int height, boolean raised){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void drawBytes(byte[] data, int offset, int length, int x, int y){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void drawChars(char[] data, int offset, int length, int x, int y){
    throw new UnsupportedOperationException("method not implemented");
    }//***

  public boolean drawJPEGImage(byte[] data, int x, int y, Color bgcolor){
    throw new UnsupportedOperationException("method not implemented");
    }//***

  public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer){
    throw new UnsupportedOperationException("method not implemented");
    }//***
  

    
  /**
   * Places the JPEG at its own pixel size: the cm matrix scales PDF's unit image square to width
   * by height and moves its lower-left corner to x and the flipped bottom edge. For example, a
   * 200x100 image at (10,20) on a 792-high page gives 200 0 0 100 10 672 cm. Returns false and
   * draws nothing when the size can't be read.
   */
  public boolean drawJPEGImage(byte[] data, int x, int y){
      
        Dimension size = ixraren.util.JPEG.getSize(data);
        
        boolean bReturn = false;

        if( size != null ){


        // res supplies the image object for these bytes, whose name is the operand of Do.
        OJPEGImage image = res.getImage(data);

      // Wrapping in q and Q keeps the cm transform from affecting later operators.
      append("q");
      append(EOLN);

      append((int)size.getWidth()+" 0 0 " + (int) size.getHeight() + " " + x +" "+ (int)(nHeight - y - size.getHeight()) + " cm");
      append(EOLN);
      
      append(image.getName() + " Do" );
      append(EOLN);
      
      append("Q");
      append(EOLN);
      
    bReturn = true;

        }//if
      
        return bReturn;
        
        
    }//***
    
    
    
  public boolean drawImage(Image img, int x, int y, ImageObserver observer){
      
        // The AWT image is first re-encoded as JPEG bytes by the enclosing Content's translate.
        return drawJPEGImage(Content.this.translate(img), x, y);

    }//***
    
//----|

  public boolean drawJPEGImage(byte[] data, int x, int y, int width, int height, Color bgcolor){
    throw new UnsupportedOperationException("method not implemented");
    }//***

  public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer){
    throw new UnsupportedOperationException("method not implemented");
    }//***
  
  
  
  public boolean drawJPEGImage(byte[] data, int x, int y, int width, int height){
      
        Dimension size = ixraren.util.JPEG.getSize(data);
        
        boolean bReturn = false;

        if( size != null ){


        OJPEGImage image = res.getImage(data);

      append("q");
      append(EOLN);

      // Scales to the requested size instead of the image's own size; width 50 and height 40 at
      // (10,20) give 50 0 0 40 10 732 cm on a 792-high page.
      append(width+" 0 0 "+ height +" "+ x +" "+ (nHeight - y - height) + " cm");
      append(EOLN);
      
      append(image.getName() + " Do" );
      append(EOLN);
      
      append("Q");
      append(EOLN);
      
    bReturn = true;

        }//if
      
        return bReturn;
        
        
    }//***
    
    
    
  public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer){

      return drawJPEGImage(Content.this.translate(img), x, y, width, height );
      
    }//***

//----|

  public boolean drawJPEGImage(byte[] data, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor){
    throw new UnsupportedOperationException("method not implemented");
    }//***

  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer){
    throw new UnsupportedOperationException("method not implemented");
    }//***
  
  
    
    
  public boolean drawJPEGImage(byte[] data, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2){
    throw new UnsupportedOperationException("method not implemented");
    }//***

  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer){
    throw new UnsupportedOperationException("method not implemented");
    }//***
  
  
    
  /**
   * Flips each y against the page height; (0,0) to (100,50) on a 792-high page becomes 0 792 m and
   * 100 742 l.
   */
  public void drawLine(int x1, int y1, int x2, int y2){

      append("S");
      append(EOLN);
      
      append( x1+" "+ (nHeight -y1)+" m" );
      append(EOLN);
      
      append( x2+" "+ (nHeight -y2)+" l" );
      append(EOLN);
      
      // s closes the path and strokes it with the current stroke color.
      append("s");
      append(EOLN);

    }//***
    
  public void drawOval(int x, int y, int width, int height){

      // A zero or negative width or height draws nothing.
      if(width > 0 && height > 0 ){

      // y becomes the top edge in PDF coordinates, and every point below works downward from it.
      y = nHeight - y;
      
      int ya, yb, xa, xb, ya1,yb1,xa1,xb1,h4,w4;

      // The ellipse is four Bézier curves between the midpoints of the bounding box's sides, with
      // control points a quarter of the height or width in from the corners. With x 0, width 100,
      // height 40 and flipped top 792, this gives ya 772, yb 752, xa 50, xb 100, ya1 782, yb1 762,
      // xa1 25 and xb1 75. Integer division truncates odd sizes, so a height of 41 gives a middle
      // offset of 20.
      ya = y - height / 2;
      yb = y - height;

      xa = x + width / 2;
      xb = x + width;
        
      h4 = height / 4;
      w4 = width / 4;
      
      ya1 = y - h4;
      yb1 = y - height + h4;

      xa1 = x + w4;
      xb1 = x + width - w4;

append("S");append(EOLN);

// Starts at the left midpoint and runs through the top, right and bottom midpoints back to the
// start.
append(x +" "+ ya +" m");append(EOLN);
append( x +" "+ ya1 +" "+ xa1 +" "+ y +" "+ xa +" "+ y +" c");append(EOLN);
append( xb1 +" "+ y +" "+ xb +" "+ ya1 +" "+ xb +" "+ ya +" c");append(EOLN);
append( xb +" "+ yb1 +" "+ xb1 +" "+ yb +" "+ xa +" "+ yb +" c");append(EOLN);
append( xa1 +" "+ yb +" "+ x +" "+ yb1 +" "+ x +" "+ ya +" c");append(EOLN);
append("s");append(EOLN);


      }//if
      
    }//***
    
  public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void drawPolygon(Polygon p){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void drawRect(int x, int y, int width, int height){

      append("S");
      append(EOLN);
      
      // re takes the lower-left corner, so the flipped y also subtracts the height:
      // drawRect(10,20,100,50) on a 792-high page gives 10 722 100 50 re.
      append(x+" "+ (nHeight -y - height)+" "+ width +" "+ height +" re");
      append(EOLN);
      
      append("s");
      append(EOLN);

    }//***
    
  public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void drawString(AttributedCharacterIterator iterator, int x, int y){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void drawString(String str, int x, int y){

      // Each call is a self-contained text object: the font is selected again from the shared font
      // field, and Td puts the baseline at x and the flipped y, with PDFString.escapeString
      // supplying the operand for Tj.
      append("BT");
      append(EOLN);
      
      append(res.getFontName(font)+" "+font.getSize()+" Tf");
      append(EOLN);
      
      append(x+" "+ (nHeight -y) +" Td "+ PDFString.escapeString(str) +" Tj");
      append(EOLN);
      
      append("ET");
      append(EOLN);

    }//***
    
  public void fill3DRect(int x, int y, int width, int height, boolean raised){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void fillOval(int x, int y, int width, int height){

      // Uses the same curve geometry as drawOval, and f fills the interior with the fill color.
      if(width > 0 && height > 0 ){

      y = nHeight - y;

      int ya, yb, xa, xb, ya1,yb1,xa1,xb1,h4,w4;

      ya = y - height / 2;
      yb = y - height;

      xa = x + width / 2;
      xb = x + width;
        
      h4 = height / 4;
      w4 = width / 4;
      
      ya1 = y - h4;
      yb1 = y - height + h4;

      xa1 = x + w4;
      xb1 = x + width - w4;
      
append("F");append(EOLN);

append(x +" "+ ya +" m");append(EOLN);
append( x +" "+ ya1 +" "+ xa1 +" "+ y +" "+ xa +" "+ y +" c");append(EOLN);
append( xb1 +" "+ y +" "+ xb +" "+ ya1 +" "+ xb +" "+ ya +" c");append(EOLN);
append( xb +" "+ yb1 +" "+ xb1 +" "+ yb +" "+ xa +" "+ yb +" c");append(EOLN);
append( xa1 +" "+ yb +" "+ x +" "+ yb1 +" "+ x +" "+ ya +" c");append(EOLN);
append("f");append(EOLN);

    }

    }//***
    
  public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void fillPolygon(Polygon p){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void fillRect(int x, int y, int width, int height){
    
      append("F");
      append(EOLN);

      // Same rectangle as drawRect, painted with f so it is filled instead of stroked.
      append(x+" "+ (nHeight -y - height)+" "+ width +" "+ height +" re");
      append(EOLN);

      append("f");
      append(EOLN);

    }//***
    
  public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public void finalize(){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public Shape getClip(){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  /**
   * Returns the shared rectangle itself, so a caller that changes it changes what later calls see.
   */
  public Rectangle getClipBounds(){ return rClip; }

  public Rectangle getClipBounds(Rectangle r){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  public Rectangle getClipRect(){
    throw new UnsupportedOperationException("method not implemented");
    }//***

  /**
   * In XOR mode this becomes the XOR color on the next setColor.
   */
  public Color getColor(){ return colorFG;    }
  public Font  getFont(){  return font; }
  /**
   * Metrics come from the AWT toolkit, not from the PDF font resources.
   */
  public FontMetrics getFontMetrics(){ return Toolkit.getDefaultToolkit().getFontMetrics(font); }
  public FontMetrics getFontMetrics(Font f){ return Toolkit.getDefaultToolkit().getFontMetrics(f); }

  public boolean hitClip(int x, int y, int width, int height){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
/**
 * True while a q pushed by setClip is still open; each Graphics instance has its own flag even
 * though all of them share one stream.
 */
boolean bClipSet = false;    
    
  public void setClip(int x, int y, int width, int height){
  
  // PDF clipping can only shrink within a graphics state, so the previous clip's q is popped first
  // and the new rectangle replaces that clip instead of intersecting it. That Q also discards any
  // colors and gs set since the previous clip.
  if( bClipSet ) popState();
  
  pushState();
  
    bClipSet = true;
    
    rClip = new Rectangle(x,y,width,height);
    
    

      append(x+" "+ (nHeight -y - height)+" "+ width +" "+ height +" re");
      append(EOLN);

      // W makes the rectangle the clip path, and n ends the path without painting it.
      append("W n");
      append(EOLN);

  
  } //***
    
  /**
   * Only closes an open clip state and returns to the state outside it; the shape is not used and
   * rClip is left unchanged.
   */
  public void setClip(Shape clip){
    if( bClipSet ) popState();
    bClipSet = false;
    
  }//***
    
  public void setColor(Color c){
  
      // In XOR mode the argument is ignored; otherwise c must be non-null, since its components
      // are read below.
      if( colorXOR == null ) colorFG = c; else colorFG = colorXOR;
    
    // Components are scaled from the 0..255 range to 0..1, so 255 gives 1.0 and 0 gives 0.0.
    double red   = (double)colorFG.getRed()/255;
    double green = (double)colorFG.getGreen()/255;
    double blue  = (double)colorFG.getBlue()/255;

      // RG sets the stroke color and rg the fill color, so one call affects lines and fills alike.
      append(red   +" "+ green +" "+ blue +" RG");
      append(EOLN);
      
      append(red   +" "+ green +" "+ blue +" rg");
      append(EOLN);
  
  }//***

  public void setFont(Font font){ Content.this.font = font; }
  public void setPaintMode(){
      // Back from XOR mode through the normal graphics state.
      if( colorXOR != null ){
        append(res.getNormalgs().getName()+" gs");
        append(EOLN);
      }
      colorXOR = null;
  }

  public void setXORMode(Color c1){
  
   // Applies the XOR graphics state from res through gs; colorFG keeps its old value until the
   // next setColor replaces it with c1.
   colorXOR = c1;

      append(res.getXORgs().getName()+" gs");
      append(EOLN);

  
  }//***

  public java.lang.String toString(){
  
    return getClass().getName();
  }//***
  public void translate(int x, int y){
    throw new UnsupportedOperationException("method not implemented");
    }//***
    
  } //class Graphics ***
    
/**====================================================================**/
  
/**======================================================================================**/
  
/**====================================================================**/
  
/**====================================================================**/
  
/**====================================================================**/
  
/**========= ========= ========= ========= ========= ========= ========= Content = Stream =========**/
  
/**=== === === === === === === === === === === === === === === === === === === === === === === === ===**/
    public void write( CounterFileStream cfs ) throws IOException {
/**---------------------------------------------------------------------------------------------------**/
    
  stream = new Stream(sb.toString());

  // The stream is rebuilt from the buffer on every write, so the output reflects all drawing up to
  // this call.
  super.write(cfs);
  
  
    }//write

/**=== === === === === === === === === === === === === === === === === === === ===**/

  } //Content extends PDFObject ***
