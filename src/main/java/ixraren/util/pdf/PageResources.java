/*
 * Creates the resources a page uses, each once on first request, and reuses it on later requests.
 * Each new font, JPEG image or graphics state is also appended to one object list. That list is
 * either passed to the constructor or started empty here.
 */
package ixraren.util.pdf;

import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

public class PageResources{
  Vector v;
  
  Vector vXObject = new Vector();
  
  Hashtable hFonts = new Hashtable();
  
  ExtGState gsNormal = null;
  
  ExtGState gsXOR = null;
  
  String getFontName(java.awt.Font font){
    // The key joins the font name and the bold flag, e.g. "Serif-true"; a second request with that
    // key returns the cached font's name and adds nothing to the list.
    String strFN = font.getFontName() + "-" + font.isBold() ; // ensure uniqueness
    PDFObject o = (PDFObject)hFonts.get(strFN);
    if (o == null){
      o = new OFont(font);
      hFonts.put(strFN, o);
      v.addElement(o);
    }
    return o.getName();
  }

  OJPEGImage getImage(byte[] b){
    // A candidate image is always built, but it is dropped in favour of an equal image already
    // held, so the list gains nothing on a repeat.
    OJPEGImage image = new OJPEGImage(b);
    for (int nIndex = 0; nIndex < vXObject.size(); nIndex++){
    
      if (vXObject.elementAt(nIndex) instanceof OJPEGImage){
        OJPEGImage oim = (OJPEGImage)(vXObject.elementAt(nIndex));
        if (oim.equals(image)) return oim;
      }
    }
    vXObject.addElement(image);
    v.addElement(image);
    // The /Length entry is a Reference to a separate object, which is listed right after the
    // image.
    Reference ref = (Reference)image.dictionary.getKey("/Length");
    v.addElement(ref.getObject());
    return image;
  }
  ExtGState getNormalgs(){
    // Created on first use only; later calls return the same instance without touching the list.
    if (gsNormal == null){
      gsNormal = new ExtGState();
      gsNormal.dictionary.setKey("/BM", "/Normal");
      v.addElement(gsNormal);
    }
    return gsNormal;
  }
  ExtGState getXORgs(){
    if (gsXOR == null){
      gsXOR = new ExtGState();
      v.addElement(gsXOR);
    }
    return gsXOR;
  }
  
  public PageResources(Vector objects){
    this.v = objects;
  }
  public PageResources(){
    this.v = new Vector();
  }
}
