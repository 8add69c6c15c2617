/*
 * An indirect reference written as "id version R". It either points at an object directly or, when
 * parsed, holds the id and version strings until resolveReferences looks the object up by that
 * key.
 */
package ixraren.util.pdf;

import java.io.IOException;
import java.util.Hashtable;

public class Reference implements DictionaryObject{

  PDFObject o = null;
  String strObject = null;
  String strVersion = null;
  
  public Reference(PDFObject o){
    this.o = o;
  }
  public DictionaryObject newCopy(NewCopyFactory ncf){
    return new Reference(ncf.newCopy(o));
  }  
  public Reference(String str1, String str2){
    this.strObject = str1;
    this.strVersion = str2;
  }
  public void resolveReferences(java.util.Hashtable h){
    // On a miss o stays null and getIDV keeps answering from the parsed strings, so the reference
    // can still be written.
    o = (PDFObject)h.get(getIDV());
    if (o == null) System.out.println("Object not found: " + getIDV());
  }
  public String getIDV(){
    // A linked object's own id wins over the parsed strings.
    if (o != null) return o.getIDV();
    return strObject + " " + strVersion;
  }
  public PDFObject getObject(){
    return o;
  }
  public void write(CounterFileStream cfs) throws java.io.IOException{
    cfs.write(getIDV());
    cfs.write(" R");
  }
}
