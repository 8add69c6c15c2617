/*
 * Splits an expression string into typed tokens up front, then lets a caller walk them with a
 * cursor. The constructor runs a character state machine and records each token's type code and
 * text through push into two parallel vectors. The reading methods all look at the shared position
 * nLoc, and only nextToken moves it.
 */
package ixraren.parser;

import java.util.Vector;

public class Tokenizer {
  public final static int TOK_EOF        = -1;
  public final static int TOK_BIOP       = 1; // + - * / %
  public final static int TOK_EQUALS     = 6;
  public final static int TOK_NUMBER     = 7;
  public final static int TOK_STRING     = 8;
  public final static int TOK_IDENTIFIER = 9;
  public final static int TOK_ES         = 10;
  public final static int TOK_LP         = 11;
  public final static int TOK_RP         = 12;
  public final static int TOK_COMMA      = 13;

  Vector vToken = new Vector();
  Vector vTokenText = new Vector();
  int nLoc = 0;

  public boolean hasNext(){
    return nLoc < vToken.size();
  }

  /**
   * Returns the token at the cursor and steps past it; once the end is reached it keeps returning
   * TOK_EOF.
   */
  public int nextToken(){
    if (nLoc < vToken.size()){
      Integer i = (Integer) vToken.get(nLoc);
      nLoc++;
      return i;
    }
    return TOK_EOF;
  }

  /**
   * Looks at the token after the cursor without moving it; the local variable shadows the field,
   * so the field nLoc stays unchanged.
   */
  public int peekToken(){
    int nLoc = this.nLoc + 1;
    if (nLoc < vToken.size()){
      Integer i = (Integer) vToken.get(nLoc);
      nLoc++;
      return i;
    }
    return TOK_EOF;
  }

  public int getToken(){
    if (nLoc < vToken.size()){
      Integer i = (Integer) vToken.get(nLoc);
      return i;
    }
    return TOK_EOF;
  }

  /**
   * Null once the cursor is past the last token; string tokens hold their text without the quotes.
   */
  public String getTokenText(){
    String str = null;
    if (nLoc < vTokenText.size()){
      str = (String) vTokenText.get(nLoc);
    }
    return str;
  }

  void push(String str, int n){
    vToken.add(Integer.valueOf(n));
    vTokenText.add(str);
  }

  /**
   * Characters that end a number or identifier without being consumed, so state 0 reads them
   * again.
   */
  boolean isTChar(char ch){
    return ch == '+' || ch == '-' || ch == '*'  || ch == '/'  || ch == '%'
        || ch == '=' || ch == '('  || ch == ')'  || ch == ','  || ch == ';'
        || ch == '\t'|| ch == '\r' || ch == '\n' || ch == ' ';
  }

  public Tokenizer(String str) throws ParseException {
    // The added space flushes a number or identifier at the very end through the whitespace rule,
    // so it is not left unpushed when the loop stops.
    str += " ";
    // States: 0 between tokens, 1 number, 2 identifier, 3 quoted string; sb collects the current
    // token's text.
    int nState = 0;
    StringBuffer sb = new StringBuffer();
    int nIndex = 0;
    while (nIndex < str.length()){
      char ch = str.charAt(nIndex);
      switch (nState){
        case 0:  // initial state looking for char
          if (ch == '+' ){
            push("+", TOK_BIOP); nIndex++; continue;
          }
          if (ch == '-' ){
            push("-", TOK_BIOP); nIndex++; continue;
          }
          if (ch == '*' ){
            push("*", TOK_BIOP); nIndex++; continue;
          }
          if (ch == '/' ){
            push("/", TOK_BIOP); nIndex++; continue;
          }
          if (ch == '%' ){
            push("%", TOK_BIOP); nIndex++; continue;
          }
          if (ch == '=' ){
            push("=", TOK_EQUALS); nIndex++; continue;
          }
          if (ch == ';' ){
            push(";", TOK_ES); nIndex++; continue;
          }
          if (ch == '(' ){
            push("(", TOK_LP); nIndex++; continue;
          }
          if (ch == ',' ){
            push(",", TOK_COMMA); nIndex++; continue;
          }
          if (ch == ')' ){
            push(")", TOK_RP); nIndex++; continue;
          }
          if (ch=='"'){
            sb.setLength(0);
            nIndex++;
            nState = 3;
            continue;
          }
          if (Character.isLetter(ch)){
            sb.setLength(0);
            sb.append(ch);
            nIndex++;
            nState = 2;
            continue;
          }

          // A leading '.' also starts a number, e.g. ".5".
          if (Character.isDigit(ch) || ch=='.'){
            sb.setLength(0);
            sb.append(ch);
            nIndex++;
            nState = 1;
            continue;
          }
          if (Character.isWhitespace(ch)){
            nIndex++;
            continue;
          }
          throw new ParseException("Bad character '"+ch+"' at position "+(nIndex+1));
        case 1:
          if (Character.isDigit(ch) || ch=='.'){
            sb.append(ch);
            nIndex++;
            continue;
          }
          if (Character.isWhitespace(ch)){
            push(sb.toString(), TOK_NUMBER);
            nIndex++;
            nState = 0;
            continue;
          }
          // The operator is reprocessed in state 0, so "12+3" yields NUMBER 12, BIOP +, NUMBER 3.
          if (isTChar(ch)) {
            push(sb.toString(), TOK_NUMBER);
            nState = 0;
            continue;
          }
          // Positions are 1-based: "12a" fails at position 3, since a letter can't follow a number
          // without a separator.
          throw new ParseException("Bad character '"+ch+"' at position "+(nIndex+1));
        case 2:
          if (Character.isLetterOrDigit(ch)){
            sb.append(ch);
            nIndex++;
            continue;
          }
          if (Character.isWhitespace(ch)){
            push(sb.toString(), TOK_IDENTIFIER);
            nIndex++;
            nState = 0;
            continue;
          }
          if (isTChar(ch)) {
            push(sb.toString(), TOK_IDENTIFIER);
            nState = 0;
            continue;
          }
          throw new ParseException("Bad character '"+ch+"' at position "+(nIndex+1));
        // Every character up to the next quote is kept, whitespace and operators included.
        case 3:
          if (ch == '"' ){
            push(sb.toString(), TOK_STRING);
            nIndex++;
            nState = 0;
            continue;
          }
          sb.append(ch);
          nIndex++; continue;
      }
    }

  }

}
