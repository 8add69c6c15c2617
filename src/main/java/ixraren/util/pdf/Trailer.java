/*
 * Builds or parses the PDF trailer, a dictionary naming the root catalog and the object count. It
 * writes that dictionary followed by the startxref offset and the end-of-file marker.
 */
package ixraren.util.pdf;

import java.io.IOException;
import java.util.Hashtable;

public class Trailer{

  int nStartXREF = 0;
  
  Dictionary dictionary;
  
  public Trailer(OCatalog catalog){
    dictionary = new Dictionary();
    dictionary.setKey("/Root", catalog);
  }
  public Trailer(Tokenizer tok) throws java.io.IOException{
  //called with tok immediately after the trailer keyword has been read
    tok.nextToken(0);
    dictionary = new Dictionary(tok);
    // Three tokens are skipped unchecked; for "startxref", its offset and the %%EOF comment, those
    // are exactly the three.
    tok.nextToken(0);
    tok.nextToken(0);
    tok.nextToken(0);
    // The check runs after parsing, so the tokenizer has already moved past the trailer when this
    // throws.
    if (dictionary.getKey("/Encrypt") != null)
      throw new java.io.IOException("Encrypted PDF files not supported.");
  }
  void resolveReferences(java.util.Hashtable h){
    if (dictionary != null) dictionary.resolveReferences(h);
  }
  void write(CounterFileStream cfs) throws java.io.IOException{
    cfs.writeln("trailer");
    dictionary.writeln(cfs);
    cfs.writeln("startxref");
    // nStartXREF stays 0 unless setStartXREF is called before write.
    cfs.writeln("" + nStartXREF);
    cfs.writeln("%%EOF");
  }
  void setStartXREF(int n){
    nStartXREF = n;
  }
  void setSize(int n){
    dictionary.setKey("/Size", new Number(n));
  }
  void setRoot(PDFObject o){
    dictionary.setKey("/Root", new Reference(o));
  }
}
