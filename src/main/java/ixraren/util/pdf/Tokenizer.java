/*
 * Splits PDF bytes into lexical tokens, one per call to nextToken, over a PushBack stream built
 * from a string, a byte array or a file. Each call updates three shared fields (section, token
 * kind and token text), which the getters then report until the next call. nextToken routes by the
 * current section: the header line comes first, then body tokens, then cross-reference entries
 * after an xref keyword, until a trailer keyword hands control back to the body parser. End of
 * input and every error set the same end state, so a loop on isEOF always stops.
 */
package ixraren.util.pdf;

import java.io.File;
import java.io.IOException;

public class Tokenizer{

  /**
   * Set once input ends or an error occurs; nothing in this class clears it again.
   */
  boolean bIsEOF = false;
  
  /**
   * PARSE_START is the value of both section and token before the header line is read.
   */
  public static final int PARSE_ERROR = -1;
  public static final int PARSE_START = 0;
  public static final int PARSE_EOF = -2;
  
  public static final int SECTION_HEADER = 1;
  public static final int SECTION_BODY = 2;
  public static final int SECTION_XREF = 3;
  public static final int SECTION_TRAILER = 2;
  public static final int SECTION_EOF = -2;
  
  public static final int HDR_VERSION = 100;
  
  public static final int BODY_EOLN = 200;
  public static final int BODY_COMMENT = 201;
  public static final int BODY_BOOLEAN = 202;
  public static final int BODY_NUMBER = 203;
  public static final int BODY_STRING = 204;
  public static final int BODY_NAME = 205;
  public static final int BODY_ARRAY_START = 206;
  public static final int BODY_ARRAY_END = 207;
  public static final int BODY_DICTIONARY_START = 208;
  public static final int BODY_DICTIONARY_END = 209;
  public static final int BODY_STREAM = 214;
  public static final int BODY_OBJ = 210;
  public static final int BODY_REFERENCE = 211;
  public static final int BODY_OBJ_END = 212;
  public static final int BODY_NULL = 213;
  
  public static final int XREF_XREF = 300;
  public static final int XREF_OFFSET = 301;
  public static final int XREF_REV = 302;
  public static final int XREF_CODE = 303;
  
  /**
   * TRAILER_ID_PART is given to every hex string such as <AB12>, not only to those in a trailer.
   */
  public static final int TRAILER_TRAILER = 299;
  public static final int TRAILER_ID_PART = 298;
  public static final int TRAILER_START_XREF = 297;

  /**
   * Every read and push-back of the tokenizer goes through this one stream.
   */
  PushBack fr;
  
  /**
   * Current token state, overwritten by each parse method and read back through the getters.
   */
  int nSection = PARSE_START;
  int nToken = PARSE_START;
  String strToken = null;
  
  /**
   * Prints each token until the end state; the first state read before the loop is still
   * PARSE_START with a null string.
   */
  public static void main(String[] args){
    try{
      int nSection = 0;
      int nLength = 0;
      Tokenizer tok = new Tokenizer("c:/KON80313496.pdf");
      nSection = tok.getSection();
      int nToken = tok.getToken();
      String strToken = tok.getTokenString();
      while (!tok.isEOF()){
        // A hint of 0 makes any stream be scanned up to its endstream keyword.
        tok.nextToken(nLength);
        nSection = tok.getSection();
        nToken = tok.getToken();
        strToken = tok.getTokenString();
        
        System.out.println("S: " + tok.getSection() + ", T: " + tok.getToken() + ", $: '" + tok.getTokenString() + "'");
      }
        System.out.println("LAST: S: " + nSection + ", T: " + nToken + ", $: '" + strToken + "'");
    }
    catch (Exception ex){System.out.println("ERR: " + ex); ex.printStackTrace();}
  }
  
  public boolean isEOF(){
    return bIsEOF;
  }
  /**
   * The StringBuffer and byte[] constructors tokenize data held in memory; the String and File
   * ones read through PushBackFileStream.
   */
  public Tokenizer(StringBuffer sb) throws java.io.IOException{
    fr = new PushBackStringStream(sb.toString());
  }
  public Tokenizer(byte[] b) throws java.io.IOException{
    fr = new PushBackStringStream(b);
  }
  
  public Tokenizer(String str) throws java.io.IOException{
    fr = new PushBackFileStream(str);
  }  
  public Tokenizer(java.io.File str) throws java.io.IOException{
    fr = new PushBackFileStream(str);
  }
  
  /**
   * The hint is used only when a stream keyword is read: a positive value is the exact data
   * length, and 0 means search for endstream. The new section is returned.
   */
  public int nextToken(int nHint){
    try{
      switch (nSection){
        case PARSE_START:
          parseHeader();
          break;
      
        case SECTION_HEADER:
        case SECTION_BODY:
          parseBody(nHint);
          break;
        
        case SECTION_XREF:
          // Peeks one character and pushes it back, so the chosen parser still sees it: 't' starts
          // the trailer keyword, and anything else is an xref entry field.
          int nCH = fr.read();
          fr.push((char)nCH);
          if (isEndOfInput(nCH)){
            nSection = SECTION_EOF;
            nToken = PARSE_EOF;
            strToken = null;
            bIsEOF = true;
          }
          else if ((char)nCH != 't') parseXREF();
          else parseBody(nHint);
          break;
          
        default:
          setErrorState(PARSE_ERROR);
      }
    }
    catch(java.io.IOException ex){
      setErrorState(PARSE_ERROR);
    }
    return nSection;
  }
  
  /**
   * Blocks further parsing by setting the section to SECTION_EOF and the token to PARSE_ERROR; the
   * argument has no effect on the state.
   */
  void setErrorState(int nLastChar){
    nSection = SECTION_EOF;
    nToken = PARSE_ERROR;
    strToken = null;
    bIsEOF = true;
  }
  
  public void print(){
    System.out.println("SEC: " + nSection + ", TOK: " + nToken + ", STR: '" + strToken + "'");
  }
  
  /**
   * Counts both the stream's own end marker and any negative value as the end of input.
   */
  private boolean isEndOfInput(int n){
    return (n == PushBack.MYEOF) || (n < 0);
  }
  
  /**
   * Name characters run up to the next delimiter or space, so a value such as -1 also ends a name.
   */
  boolean isNameCharacter(int n){
    //chars between 21 && 126 excluding 25 28 29 3c 3e 5b 5d 7b 7d 2f 20
    if ((n < 21) || (n > 126)) return false;
    if (n == 37) return false;
    if (n == 40) return false;
    if (n == 41) return false;
    if (n == 60) return false;
    if (n == 62) return false;
    if (n == 91) return false;
    if (n == 93) return false;
    if (n == 123) return false;
    if (n == 125) return false;
    if (n == 47) return false;
    if (n == 32) return false;
    return true;
  }
  
  /**
   * The whole first line, such as "%PDF-1.4", becomes the HDR_VERSION token; any other first line
   * is an error.
   */
  void parseHeader() throws java.io.IOException{
    String str = fr.readLine();
    if (str.startsWith("%PDF-")) {
      nSection = SECTION_HEADER;
      nToken = HDR_VERSION;
      strToken = str;
    }
    else setErrorState(PARSE_ERROR);
  }
  /**
   * Steps through one xref entry such as "0000000017 00000 n" in three calls. From XREF_XREF or
   * XREF_CODE the digits read give XREF_OFFSET "0000000017", then XREF_REV "00000", then XREF_CODE
   * "n" after the rest of the line is dropped. The character that stops a digit run is consumed,
   * not pushed back.
   */
  void parseXREF() throws java.io.IOException{
    int nRead = fr.read();
    StringBuffer sb = new StringBuffer();
    switch(nToken){
      case XREF_XREF:
      case XREF_CODE:
        while ((nRead >= 48) && (nRead <= 57)) {sb.append((char)nRead); nRead = fr.read();}
        strToken = sb.toString();
        nToken = XREF_OFFSET;
        break;
      case XREF_OFFSET:
        while ((nRead >= 48) && (nRead <= 57)) {sb.append((char)nRead); nRead = fr.read();}
        strToken = sb.toString();
        nToken = XREF_REV;
        break;
      case XREF_REV:
        fr.readLine();
        strToken = "" + (char)nRead;
        nToken = XREF_CODE;
        break;
      default:
    }
  }
  void parseBody(int nHint) throws java.io.IOException{
    // Skips space, LF, CR, NUL, tab and form feed before a token.
    int nRead = fr.read();
    while ((nRead == ' ') || (nRead == 10) || (nRead == 13) || (nRead == 0) || (nRead == 9) || (nRead == 12))
      nRead = fr.read();
    if (nRead == PushBack.MYEOF){
      nSection = SECTION_EOF;
      nToken = PARSE_EOF;
      strToken = null;
      bIsEOF = true;
     }
     else if (nRead == '%'){
      strToken = "%" + fr.readLine();
      nSection = SECTION_BODY;
      nToken = BODY_COMMENT;
    }
    else if (nRead == 'R'){
      nSection = SECTION_BODY;
      nToken = BODY_REFERENCE;
      strToken = "R";
    }
    else if (nRead == 't'){//expect 'true' or 'trailer'
      // Each keyword is checked by reading characters one at a time, so a mismatch leaves the
      // characters already read consumed and sets the error state.
      nRead = fr.read();
      if (nRead == 'r'){
        nRead = fr.read();
        if ((nRead == 'u') && (fr.read() == 'e')){
          nSection = SECTION_BODY;
          nToken = BODY_BOOLEAN;
          strToken = "true";
        }
        else if ((nRead == 'a') && (fr.read() == 'i') && (fr.read() == 'l') && (fr.read() == 'e') && (fr.read() == 'r')){
          nSection = SECTION_BODY;
          nToken = TRAILER_TRAILER;
          strToken = "trailer";
        }
        else setErrorState(nRead);
      }
      else setErrorState(nRead);
    }
    else if (nRead == 'o'){//expect obj
      nRead = fr.read();
        if ((nRead == 'b') && (fr.read() == 'j')){
          nSection = SECTION_BODY;
          nToken = BODY_OBJ;
          strToken = "obj";
        }
        else setErrorState(nRead);
    }
    else if (nRead == 'n'){//expect null
      nRead = fr.read();
        if ((nRead == 'u') && (fr.read() == 'l') && (fr.read() == 'l')){
          nSection = SECTION_BODY;
          nToken = BODY_NULL;
          strToken = "null";
        }
        else setErrorState(nRead);
    }
    else if (nRead == 'e'){//expect endobj
      nRead = fr.read();
      if (nRead == 'n'){
        nRead = fr.read();
        if ((nRead == 'd') && (fr.read() == 'o') && (fr.read() == 'b') && (fr.read() == 'j')){
          nSection = SECTION_BODY;
          nToken = BODY_OBJ_END;
          strToken = "endobj";
        }
        else setErrorState(nRead);
      }
      else setErrorState(nRead);
    }
    else if (nRead == 'f'){//expect 'false'
      nRead = fr.read();
      if (nRead == 'a'){
        nRead = fr.read();
        if ((nRead == 'l') && (fr.read() == 's') && (fr.read() == 'e')){
          nSection = SECTION_BODY;
          nToken = BODY_BOOLEAN;
          strToken = "false";
        }
        else setErrorState(nRead);
      }
      else setErrorState(nRead);
    }
    else if (((nRead >= 48) && (nRead <= 57)) || (nRead == 46) || (nRead == 45)){
      StringBuffer sb = new StringBuffer();
      sb.append((char)nRead);
      nRead = fr.read();
      while (((nRead >= 48) && (nRead <= 57)) || (nRead == 46)) {sb.append((char)nRead); nRead = fr.read();}
      fr.push((char)nRead);
      strToken = sb.toString();
      nSection = SECTION_BODY;
      nToken = BODY_NUMBER;
    }
    else if (nRead == 40){
      StringBuffer sb = new StringBuffer();
      sb.append((char)nRead);
      nRead = fr.read();
      int nDepth = 1;
      while (nDepth > 0){
        if (isEndOfInput(nRead)){
          setErrorState(nRead);
          return;
        }
        sb.append((char)nRead);
        if (nRead == 92){// escaped character is taken as is
          int nEscaped = fr.read();
          if (isEndOfInput(nEscaped)){
            setErrorState(nEscaped);
            return;
          }
          sb.append((char)nEscaped);
        }
        else if (nRead == 40) nDepth++;
        else if (nRead == 41) nDepth--;
        if (nDepth > 0) nRead = fr.read();
      }
      strToken = sb.toString();
      nSection = SECTION_BODY;
      nToken = BODY_STRING;
    }
    else if (nRead == 47){
      StringBuffer sb = new StringBuffer();
      sb.append("/");
      nRead = fr.read();
      while (isNameCharacter(nRead)) {sb.append((char)nRead); nRead = fr.read();}
      fr.push((char)nRead);
      strToken = sb.toString();
      nSection = SECTION_BODY;
      nToken = BODY_NAME;
    }
    else if (nRead == '['){
      strToken = "[";
      nSection = SECTION_BODY;
      nToken = BODY_ARRAY_START;
    }
    else if (nRead == ']'){
      strToken = "]";
      nSection = SECTION_BODY;
      nToken = BODY_ARRAY_END;
    }
    else if (nRead == '<'){
      int nNext = fr.read();
      if (nNext == '<'){
        strToken = "<<";
        nSection = SECTION_BODY;
        nToken = BODY_DICTIONARY_START;
      }
      else{
        // a hex string: its first digit goes back to be read with the rest
        fr.push((char)nNext);
        StringBuffer sb = new StringBuffer();
        while (nRead != '>') {
          if (isEndOfInput(nRead)){
            setErrorState(nRead);
            return;
          }
          sb.append((char)nRead);
          nRead = fr.read();
        }
        sb.append((char)nRead);
        strToken = sb.toString();
        nSection = SECTION_BODY;
        nToken = TRAILER_ID_PART;
      }
    }
    else if (nRead == '>'){
      // A single '>' outside a hex string is an error.
      if (fr.read() == '>'){
        strToken = ">>";
        nSection = SECTION_BODY;
        nToken = BODY_DICTIONARY_END;
      }
      else setErrorState(nRead);
    }
    else if (nRead == 'x'){//expect xref
      // For "xref" followed by the line "0 6", the text up to and including the first space is
      // skipped, so the token string is "6". The section changes to SECTION_XREF, so later calls
      // parse entries.
      String str = fr.readLine();
      if (str.startsWith("ref")){
        nRead = fr.read();
        while ((nRead != ' ') && !isEndOfInput(nRead)) nRead = fr.read();
        strToken = fr.readLine();
        nToken = XREF_XREF;
        nSection = SECTION_XREF;
      }
      else setErrorState(nRead);
    }
    else if (nRead == 's'){//expect stream or startxref
      String str = fr.readLine();
      // The keyword must fill the rest of its line; "tream" means stream and "tartxref" means
      // startxref.
      if (str.equals("tream")){
        nRead = fr.read();
        
        // The scan tracks how much of "endstream" has been matched in ch: -1 means none, and each
        // later state is the code of the last matched letter. On a mismatch, the held-back prefix
        // and the new character are appended to the data. For example, "ab endx" yields "ab endx"
        // and scanning continues.
        if (nHint == 0){
          // stream length unknown: scan up to "endstream"
          StringBuffer sb = new StringBuffer();
          int ch = -1;
          while (ch != PushBack.MYEOF){
            switch (ch){
              case -1:
                if (nRead == 101) ch = 0; //e
                else{
                  sb.append((char)nRead);
                  ch = -1; 
                }
                break;
              case 0:
                if (nRead == 110) ch = 110; //n
                else if (nRead == 101) {sb.append("e"); ch = 0;} //e
                else {
                  sb.append("e");
                  sb.append((char)nRead);
                  ch = -1;
                }
                break;
              case 110:
                if (nRead == 100) ch = 100; //d
                else{
                  sb.append("en");
                  sb.append((char)nRead);
                  ch = -1;
                }
                break;
              case 100:
                if (nRead == 115) ch = 115; //s
                else{
                  sb.append("end");
                  sb.append((char)nRead);
                  ch = -1;
                }
                break;
              case 115:
                if (nRead == 116) ch = 116; //t
                else{
                  sb.append("ends");
                  sb.append((char)nRead);
                  ch = -1;
                }
                break;
              case 116:
                if (nRead == 114) ch = 114; //r
                else{
                  sb.append("endst");
                  sb.append((char)nRead);
                  ch = -1;
                }
                break;
              case 114:
                if (nRead == 101) ch = 101; //e
                else{
                  sb.append("endstr");
                  sb.append((char)nRead);
                  ch = -1;
                }
                break;
              case 101:
                if (nRead == 97) ch = 97; //a
                else{
                  sb.append("endstre");
                  sb.append((char)nRead);
                  ch = -1;
                }
                break;
              case 97:
                // After "endstream", trailing spaces are skipped, and one line end is consumed,
                // whether LF, CR, LF CR or CR LF. Any other character is pushed back.
                if (nRead == 109){//m
                  int n = fr.read();
                  while (n >= 0){
                    if (n == 10) {
                      n = fr.read();
                      if (n != 13) fr.push((char)n);
                      break;
                    }
                    else if (n == 13) {
                      n = fr.read();
                      if (n != 10) fr.push((char)n);
                      break;
                    }
                    else if (n != ' ') {fr.push((char)n); break;}
                    n = fr.read();
                  }
                  // Setting ch to MYEOF ends the loop, because it is the loop's stop value.
                  ch = PushBack.MYEOF;
                  nSection = SECTION_BODY;
                  nToken = BODY_STREAM;
                  strToken = sb.toString();
                }
                else{
                  sb.append("endstrea");
                  sb.append((char)nRead);
                  ch = -1;
                }
                break;
            }
            if (ch != PushBack.MYEOF){
              nRead = fr.read();
              // If input ends before endstream, the method returns without setting any new token
              // state.
              if (isEndOfInput(nRead)) return;
            }
          }
        }
        else{//stream length is known in advance
          StringBuffer sb = new StringBuffer();
          // The first data byte was already read into nRead, so it is used for index 0 instead of
          // reading again.
          for (int nIndex = 0; nIndex < nHint; nIndex++){
            int nData = (nIndex == 0) ? nRead : fr.read();
            if (isEndOfInput(nData)){
              setErrorState(nData);
              return;
            }
            sb.append((char)nData);
          }
          // the end of line that may follow the data is not counted in its length
          str = fr.readLine();
          if (str.length() == 0) str = fr.readLine();
          if (str.endsWith("endstream")) {
            nSection = SECTION_BODY;
            nToken = BODY_STREAM;
            strToken = sb.toString();
          }
          else setErrorState(nRead);
        }
      }
      else if (str.equals("tartxref")){
        nSection = SECTION_BODY;
        nToken = TRAILER_START_XREF;
        strToken = "startxref";
      }
      else setErrorState(nRead);
    }
    else setErrorState(nRead);
  }
  
  public int getSection(){
    return nSection;
  }
  public int getToken(){
    return nToken;
  }
  public String getTokenString(){
    return strToken;
  }
  /**
   * Returns a character to the underlying stream so the next read gives it again.
   */
  void push(char ch){
    fr.push(ch);
  }
  
  public void close() throws java.io.IOException{
    fr.close();
  }
}
