/*
 * Writes a report's data as XML-style text instead of drawing pages. The constructor opens the
 * root element, setDocument writes the document's key table, and save closes the root and the
 * writer, so calls must come in that order. writeKeys and writeTable call each other, which lets
 * tables nested in a table's data come out nested. The table and row callbacks do nothing, no
 * drawing is done, and the coordinate getters return their argument unchanged.
 */
package ixraren.print.templates;

import ixraren.util.Internet;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.TableModel;

public class XMLPrinter
  extends Printer
{
  /**
   * The output writer, opened by a constructor and set to null by save, so nothing can be written
   * after save.
   */
  PrintWriter pw;

  public XMLPrinter(File f) throws IOException
  {
    // FileWriter encodes with the platform default charset.
    pw = new PrintWriter(new FileWriter(f));
    // The root element is closed only in save, so the output is incomplete until save runs.
    pw.println("<OASISReportData>");
  }

  public boolean isActive(){return true;}

  public XMLPrinter(Writer w) throws IOException
  {
    pw = new PrintWriter(w);
    pw.println("<OASISReportData>");
  }

  public int getPagesPrinted()
  {
    // No pagination takes place, so the count is always one.
    return 1;
  }

  /**
   * There is no drawing surface, so callers must not expect a Graphics object.
   */
  public Graphics getGraphics(){return null;}

  int nInTable = 0;

  public void startTable(String strName)
  {
  }

  public void endTable()
  {
  }

  public void startTableRow()
  {
  }

  public void endTableRow()
  {
  }

  public void startTableCell(int nWidth)
  {

  }

  public void endTableCell()
  {

  }

  public void setDocument(Document doc) throws Exception
  {
    // Only the document's hashtable h is written; each entry becomes a Key, Array or Value element
    // inside Keys.
    pw.println("<Document>");
    writeKeys(doc.h);
    pw.println("</Document>");
  }

  void writeKeys(Hashtable h)
  {
    pw.println("<Keys>");
    // Hashtable enumeration order is unspecified, so elements may come out in a different order on
    // different runs.
    Enumeration e = h.keys();
    while (e.hasMoreElements())
    {
      String str = (String)e.nextElement();
      Object o = h.get(str);

      // The value's type picks the layout: a single table or an array of tables goes inside one
      // Key element named by the entry; anything else that is not a Vector becomes one Value.
      if (o instanceof DynamicTable)
      {
        startKey(str);
        DynamicTable dt = (DynamicTable)o;
        writeTable(dt);
        endKey();
      }
      else if (o instanceof DynamicTable[])
      {
        startKey(str);
        // The tables of an array go one after another inside the same Key, with no separate
        // wrapper for each table.
        DynamicTable dts[] = (DynamicTable[])o;
        for (int nIndex = 0; nIndex < dts.length; nIndex++)
          writeTable(dts[nIndex]);
        endKey();
      }
      else if (o instanceof TableModel)
      {
        startKey(str);
        TableModel dt = (TableModel)o;
        writeTable(dt);
        endKey();
      }
      else if (o instanceof TableModel[])
      {
        startKey(str);
        TableModel dts[] = (TableModel[])o;
        for (int nIndex = 0; nIndex < dts.length; nIndex++)
          writeTable(dts[nIndex]);
        endKey();
      }
      else if (o instanceof Vector)
      {
        // Each Vector becomes an Array element, and each non-table item repeats the same key in
        // its own Value element.
        pw.println("<Array>");
        Vector v = (Vector)o;
        for (int nIndex = 0; nIndex < v.size(); nIndex++)
        {
          Object o2 = v.get(nIndex);
          if (o2 instanceof DynamicTable)
          {
            // Each table is written inside a Key element named by the Vector's key.
            DynamicTable table = (DynamicTable)o2;
            startKey(str);
            writeTable(table);
            endKey();
          }
          else
          {
            writeKey(str, o2);
          }
        }
        pw.println("</Array>");
      }
      else
        writeKey(str, o);
    }
    pw.println("</Keys>");
  }

  void writeTable(DynamicTable dt)
  {
    // This overload writes no Table element, unlike the TableModel one. It writes the table's own
    // hData first, which can recurse into nested tables, and then one Row per row, with each cell
    // keyed by its column header.
    writeKeys(dt.hData);
    for (int nRow = 0; nRow < dt.getRowCount(); nRow ++)
    {
      pw.println("<Row>");
      for (int nCol = 0; nCol < dt.getColumnCount(); nCol ++)
        writeKey(dt.getHeader(nCol), dt.getValueAt(nRow, nCol));
      pw.println("</Row>");
    }
  }

  void writeTable(TableModel dt)
  {
    // Each cell is written as a Value keyed by its column name, so duplicate column names give
    // duplicate keys within a Row.
    pw.println("<Table>");
    for (int nRow = 0; nRow < dt.getRowCount(); nRow ++)
    {
      pw.println("<Row>");
      for (int nCol = 0; nCol < dt.getColumnCount(); nCol ++)
        writeKey(dt.getColumnName(nCol), dt.getValueAt(nRow, nCol));
      pw.println("</Row>");
    }
    pw.println("</Table>");
  }

  void writeKey(String strKey, Object oValue)
  {
    // A null value and an empty string both come out as an empty value attribute.
    String strValue = (oValue == null) ? "" : oValue.toString();
    pw.print("<Value ");
    pw.print("key=\"");
    // The key and the value both pass through Internet.url_encode before they are placed inside
    // the quotes.
    pw.print(Internet.url_encode(strKey));
    pw.print("\" value=\"");
    pw.print(Internet.url_encode(strValue));
    pw.println("\"/>");
  }

  void startKey(String str)
  {
    pw.print("<Key ");
    pw.print("name=\"");
    pw.print(Internet.url_encode(str));
    pw.println("\">");
  }

  void endKey()
  {
    pw.println("</Key>");
  }

  public void save() throws IOException
  {
    // endPage does nothing here; it is called only to keep the Printer sequence.
    endPage();
    pw.println("</OASISReportData>");
    pw.flush();
    pw.close();
    // A second save, or any later write, gets a NullPointerException.
    pw = null;
  }

  public void setFrontAndBack(boolean bBackSide){}

  public boolean getFrontAndBack(){return false;}

  public void setPage(Page page){}

  public void endPage(){}

  public void addBlankPage(){}

  public void newPage(){}

  public boolean startLine(int nLine)
  {
    // Line callbacks never ask for a new page, because output is not paginated.
    boolean bNewPage = false;
    return bNewPage;
  }

  public boolean endLine()
  {
    boolean bNewPage = false;
    return bNewPage;
  }

  public void printField(String strName, boolean bEven, int x, int y, int nHeight,
    int nWidth, int nHAlign, int nVAlign, boolean bLineWrap, int nFont,
    int nFontSize, int nFontStyle, boolean bDownSizeFont, String strHint, int nColor, String str,
    String strLink)
  {
  }

  /**
   * A density of 1 and the identity getters below leave every coordinate unchanged.
   */
  public double getDrawDensity() {return 1;}

  public void setX(int n){}

  public int getX(int n){return n;}

  public void setY(int n){}

  public int getY(int n){return n;}

  public int getWidth(int n){return n;}

  public int getHeight(int n){return n;}

  public void setClip(int x, int y, int nHeight, int nWidth){}

  public void resetClip(){}

  public void printRectangle(int x, int y, int nHeight, int nWidth, int nColor){}

  public void printFill(int x, int y, int nHeight, int nWidth, boolean bTransparent, int nColor){}

  /**
   * Callers get no metrics from this printer and must handle null.
   */
  public Metrics getMetrics(int nFont, int nFontSize, int nFontStyle){return null;}

  public FontMetrics getFontMetrics(int nFont, int nFontSize, int nFontStyle){return null;}

  public void printBarcode(String str, int x, int y, int nHeight, int nWidth, int nRotate){}

  public void printImage(Object obj, double x, double y, double nHeight, double nWidth, double nScale, int nRotate, int nHAlign, String strHint){}

}
