/*
 * Holds raw stream data as a string of one char per byte and writes it between the stream and
 * endstream keywords.
 */
package ixraren.util.pdf;

import java.io.IOException;

public class Stream{

  String str;
  
  /**
   * Returns the same instance, so every copy shares the data.
   */
  public Stream newCopy(){return this;}
  
  public void freeAll(){str = null;}
  
  public Stream(String str){
    this.str = str;
  }
  public Stream(byte[] b){
    StringBuffer sb = new StringBuffer();
    for (int nIndex = 0; nIndex < b.length; nIndex++)
    {
      // Negative bytes sign-extend, so -1 becomes char 0xFFFF rather than 255.
      sb.append((char)b [ nIndex ]);
    }
    this.str = sb.toString();
  }

  public Stream(Tokenizer tok) throws java.io.IOException{
    this.str = tok.getTokenString();
  }
  public int getLength(){
    // Counts chars, which equals the byte count for data built from a byte array.
    return str.length();
  }
  public void write(CounterFileStream cfs) throws java.io.IOException{
    cfs.writeln("stream\r");
    cfs.write(str);
    cfs.writeln("endstream");
  }
}
