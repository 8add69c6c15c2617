/*
 * Reads a file one byte at a time as unsigned values, with a single pushed-back character served
 * before any new byte.
 */
package ixraren.util.pdf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PushBackFileStream extends java.io.FileInputStream implements PushBack{

  byte[] b = new byte[1];
  /**
   * MYEOF here means the slot is empty, so pushing MYEOF pushes nothing.
   */
  char ch = (char)MYEOF;
  
  PushBackFileStream(String str) throws java.io.FileNotFoundException, java.io.IOException{
    super(str);
  }
  PushBackFileStream(java.io.File str) throws java.io.FileNotFoundException, java.io.IOException{
    super(str);
  }
  public int read() throws java.io.IOException{
    if (ch != MYEOF){
      char chReturn = ch;
      ch=(char)MYEOF;
      return chReturn;
    }
    int nRead = super.read(b);
    if (nRead > 0) {
      // Java bytes are signed, so a byte of -1 is returned as 255; file data stays within 0..255
      // and apart from MYEOF.
      if (b[0] < 0) return 256 + b[0];
      return b[0];
    }
    return MYEOF;
  }
  
  public String readLine() throws java.io.IOException{
    StringBuffer sb = new StringBuffer();
    int nRead = read();
    while ((nRead != 10) && (nRead != 13) && (nRead != MYEOF)){
      sb.append((char)nRead);
      nRead = read();
    }
    // LF, CR, CRLF and LFCR each count as one line end; the byte after a lone terminator goes back
    // into the slot, and at end of input the pushed MYEOF leaves the slot empty.
    if (nRead == 10) {
      nRead = read();
      if (nRead != 13) push((char)nRead);
    }
    else if (nRead == 13) {
      nRead = read();
      if (nRead != 10) push((char)nRead);
    }
    return sb.toString();
  }
  /**
   * Overwrites any character already pushed, so only one can be held.
   */
  public void push(char ch){
    this.ch = ch;
  }
}
