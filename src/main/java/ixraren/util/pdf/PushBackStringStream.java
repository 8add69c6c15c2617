/*
 * In-memory counterpart of the file stream, used to tokenize PDF data held as a string or byte
 * array, with the same one-character pushback.
 */
package ixraren.util.pdf;

import java.io.IOException;
import java.io.StringBufferInputStream;

public class PushBackStringStream extends java.io.StringBufferInputStream implements PushBack{

  char ch = (char)MYEOF;
  
  PushBackStringStream(String str){
    super(str);
  }
  static String conv(byte[] b){
    StringBuffer sb = new StringBuffer();
    for (int nIndex = 0; nIndex < b.length; nIndex++)
    {
      // A negative byte such as -1 becomes char 0xFFFF, and the superclass read keeps only the low
      // eight bits, so it is read back as 255.
      sb.append((char)b [ nIndex ]);
    }
    return sb.toString();
  }
  
  PushBackStringStream(byte[] b){
    super(conv(b));
  }  
  public int read(){
    if (ch != MYEOF){
      char chReturn = ch;
      ch=(char)MYEOF;
      return chReturn;
    }
    // At the end the superclass returns -1, and pushing that value stores MYEOF, which is the
    // empty slot.
    int n = super.read();
    return n;
  }
  
  public String readLine() throws java.io.IOException{
    StringBuffer sb = new StringBuffer();
    int nRead = read();
    // A value of 0 also ends the line here.
    while ((nRead != 10) && (nRead != 13) && (nRead > 0)){
      sb.append((char)nRead);
      nRead = read();
    }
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
  
  public void push(char ch){
    this.ch = ch;
  }
}
