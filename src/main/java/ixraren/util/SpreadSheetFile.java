/*
 * Holds a delimited text table in memory as rows of string arrays, with the first record of a file
 * taken as column names. load reads records through SpreadSheetFileReader until it returns null,
 * and save writes the column names and then each row through SpreadSheetFileWriter, both using the
 * quote, field and record characters set beforehand (by default double quote, tab and newline).
 * Rows may differ in length and nothing pads them.
 */
package ixraren.util;

import java.io.IOException;
import java.util.Vector;

public class SpreadSheetFile {
  java.io.File file = null;
  Vector vRecords = new Vector();
  char chQuote = '"';
  char chRecordSeporator = '\n';
  char chFieldSeporator = '\t';
  /**
   * Longest data row seen by load; the header is not counted, and it stays -1 until a row is read.
   */
  int nMaxColumnCount = -1;
  String astrColumns[] = null;
  public int getRecordCount() {
    return vRecords.size();
  }
  public int getMaxColumnCount() {
    return nMaxColumnCount;
  }
  public String getColumnName(int n) {
    if(astrColumns != null && n >= 0 && n < astrColumns.length) return astrColumns[n];
    return null;
  }
  /**
   * Rows and cells are indexed from 0 below the header; an index past the row count or the row's
   * own length throws rather than returning null.
   */
  public String get(int nRow, int nCol) {
    String astr[] = (String[])vRecords.get(nRow);
    return astr[nCol];
  }
  public void set(int nRow, int nCol, String str) {
    String astr[] = (String[])vRecords.get(nRow);
    astr[nCol] = str;
  }
  /**
   * Replaces the header with n null names, which should be set before save writes them.
   */
  public void setColumns(int n) {
    astrColumns = new String[n];
  }
  public void setColumnName(int nCol, String str) {
    astrColumns[nCol] = str;
  }
  public void setQuoteCharacter(char ch) {
    chQuote = ch;
  }
  public void setRecordSeporator(char ch) {
    chRecordSeporator = ch;
  }
  public void setFieldSeporator(char ch) {
    chFieldSeporator = ch;
  }
  public SpreadSheetFile() {
  }
  public SpreadSheetFile(java.io.File file) {
    this.file = file;
  }
  public void load() throws java.io.IOException { load(file); }
  /**
   * The first record becomes the header, or null for an empty file, and rows are appended to any
   * already held. For a file "a\tb\n1\t2\t3\n", the columns are a and b, one row of three cells is
   * kept and the maximum count becomes 3.
   */
  public void load(java.io.File file) throws java.io.IOException {
    SpreadSheetFileReader ssfr = new SpreadSheetFileReader(file);

    // set all the parsing parameters up
    ssfr.setFieldSeporator(chFieldSeporator);
    ssfr.setQuoteCharacter(chQuote);
    ssfr.setRecordSeporator(chRecordSeporator);

    String astr[] = ssfr.getRecord();
    astrColumns = astr;
    do {
      astr = ssfr.getRecord();
      if(astr == null) break;
      if(astr.length > nMaxColumnCount) {
        nMaxColumnCount = astr.length; 
      }
      vRecords.addElement(astr);
    } while(true); 
    ssfr.close();
  }
  /**
   * Loads one fixed file, writes it straight back to another, prints any error and exits.
   */
  public static void main(String str[]) {
    SpreadSheetFile ssf = new SpreadSheetFile();
    try {
      ssf.load(new java.io.File("d:/temp2/test.txt"));
      ssf.save(new java.io.File("d:/temp2/test2.txt"));
    } catch(Exception e) {
      System.out.println("ERR:" + e);
      e.printStackTrace();
    }
    System.exit(0);
  }
  public void save() throws java.io.IOException { save(file); }
  public void save(java.io.File file) throws java.io.IOException {
    SpreadSheetFileWriter ssfw = new SpreadSheetFileWriter(file);
    int nIndex;

    // set all the parsing parameters up
    ssfw.setFieldSeporator(chFieldSeporator);
    ssfw.setQuoteCharacter(chQuote);
    ssfw.setRecordSeporator(chRecordSeporator);

    // A null header, as after loading an empty file, is skipped so the output holds only rows.
    if(astrColumns != null) {
      ssfw.writeRecord(astrColumns);
    }
    for(nIndex = 0; nIndex < vRecords.size(); nIndex++) {
      ssfw.writeRecord((String[])vRecords.get(nIndex));
    }

    ssfw.close();
  }
}
