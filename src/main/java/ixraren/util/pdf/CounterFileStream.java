/*
 * Writes text to a file one byte per character through a 4 KB buffer. It keeps a running count of
 * the characters written by write(String), which getCount returns as the number of bytes that
 * method has written. Bytes sent through the inherited write methods are not counted.
 */
package ixraren.util.pdf;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**====================================================================**/
  public class CounterFileStream extends BufferedOutputStream {
/**====================================================================**/

  static final String EOLN     = "\n";
  static final int    BUFFER   = 1024 * 4;

      FileOutputStream fos;
      
          /**
           * Advanced only by write(String), by the string's length.
           */
          int nCount = 0;
      
/**====================================================================**/
  
/**====================================================================**/

  public CounterFileStream(String path) throws IOException {
    super(new FileOutputStream(path),BUFFER);
  }//***
  
  public CounterFileStream(File file) throws IOException {
    super(new FileOutputStream(file),BUFFER);
  }//***
/**====================================================================**/
  
/**====================================================================**/

  public int getCount(){ return nCount; }
/**====================================================================**/

    byte[] b = new byte[1];
/**====================================================================**/
  
/**====================================================================**/

  public void write( String text ) throws IOException {
  
    for(int nIndex = 0; nIndex < text.length(); nIndex++ ){

      char ch = text.charAt(nIndex);
        
      // Keeps the low 8 bits of the character: for 128..255, -256 + ch has the same bit pattern,
      // so 233 gives -23, the byte 0xE9; characters above 255 also keep only their low 8 bits.
      if( ch > 127 ) b[0] = (byte)(-256 + ch ); else b[0] = (byte)(ch);

        super.write(b);

      }//for
    
    // One byte was written per character, so the string length is also the number of bytes added.
    nCount += text.length();
  }//***

/**====================================================================**/
  
/**====================================================================**/


  public void writeln( String text ) throws IOException {
    
    write(text);
    
    write(EOLN);

  }//***
  
}//---| close CounterFileStream class
