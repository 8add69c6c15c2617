package ixraren.util;

import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class SpreadSheetFileReader {
  FileReader rdr = null;
  StringBuffer sb = new StringBuffer();
  Vector vRecord = new Vector();
  char chQuote = '"';
  char chRecordSeporator = '\n';
  char chFieldSeporator = '\t';
  int chNext = (int)'\u0001';
  int chThis = (int)'\u0001';
  public void setQuoteCharacter(char ch) {
    chQuote = ch;
  }
  public void setRecordSeporator(char ch) {
    chRecordSeporator = ch;
  }
  public void setFieldSeporator(char ch) {
    chFieldSeporator = ch;
  }
  public SpreadSheetFileReader(java.io.File file) throws java.io.IOException {
    rdr = new FileReader(file);
    chNext=rdr.read();
    chThis=(int)'\u0001';
  }
  public String[] getRecord() throws java.io.IOException {
    // might be - at EOF
    if(chThis <= 0) return null;
    vRecord.clear();

    boolean bInQuote = false; 

    chThis = chNext;  // do one look ahead
    chNext = rdr.read();
    // nothing after the last record separator: no further record
    if(chThis <= 0) return null;
    sb.setLength(0);
    while(true) {
      if(chThis <= 0) break;
      if(bInQuote) {
        // handle quotes and control characters within
      	if((char)chThis == chQuote) {
          if((char)chNext == chQuote) {
            // add the quote as a literal
           if(!Character.isISOControl((char)chThis) && Character.isDefined((char)chThis)) {
            sb.append((char)chThis);
           }
            // step by 2 through this one
            chThis = chNext;
            chNext = rdr.read();
          } else {
            // this is the end quote
            bInQuote = !bInQuote;
          }
        } else { 
        	// add all characters to the word, tabs and line breaks included.
            sb.append((char)chThis);
        }
      } else {
        // need to break on field and record separators w/o quoting
      	if((char)chThis == chQuote) {
          bInQuote = !bInQuote;
        } else {
        if((char)chThis == chFieldSeporator) {
          vRecord.addElement(sb.toString());
          sb.setLength(0);  // clear the buffer
        } else {
        if((char)chThis == chRecordSeporator) {
          break;
        } else {
        	if(!Character.isISOControl((char)chThis) && Character.isDefined((char)chThis)) {
            sb.append((char)chThis);
           }
        }}}
      }
      chThis = chNext;
      chNext = rdr.read();
    } 
    vRecord.addElement(sb.toString());
    String astr[] = new String[vRecord.size()];
    for(int nIndex = 0; nIndex < astr.length; nIndex++) {
      astr[nIndex] = (String)vRecord.get(nIndex);
    }
    return astr;
  }
  public void close() throws java.io.IOException {
    rdr.close();
  }
}
