/*
 * Character source with a one-character pushback slot, where MYEOF marks both end of input and an
 * empty slot.
 */
package ixraren.util.pdf;

import java.io.IOException;

public interface PushBack{

  public static final int MYEOF = 65535;

  void push(char ch);
  
  void close() throws java.io.IOException;
  
  String readLine() throws java.io.IOException;
  
  int read() throws java.io.IOException;
  
}
