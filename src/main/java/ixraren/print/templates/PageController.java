/*
 * Drives printing of a page once per record of the page's data. The data's type picks the path:
 * for table models and dynamic tables, the whole table goes under "Element" and each row's cells
 * go under their column names; for vectors and arrays, each item goes under "Element". Before each
 * record it reports progress to the document's monitor, if there is one, points the printer at the
 * page and prints every content block in order.
 */
package ixraren.print.templates;

import java.util.Vector;

import javax.swing.table.TableModel;

public class PageController {

  Page page = null;
  
  public PageController(Page page){
    setPage(page);
  }

  public void setPage(Page page){
    this.page = page;
  }
  
  /**
   * A null cell value removes the column key through Page.setData, so the previous row's value
   * does not carry over into this row.
   */
  void print(Printer printer, TableModel tbl){
    page.setData("Element", tbl);
    int nCount = tbl.getRowCount();
    for (int nRow = 0; nRow < nCount; nRow++){
      if (page.document.monitor != null){
        page.document.monitor.setStatus((int)(100.0 * nRow / nCount), "Producing page " + (nRow+1) + " of " + nCount);
      } // if
      for (int nCol = 0; nCol < tbl.getColumnCount(); nCol++){
        page.setData(tbl.getColumnName(nCol), tbl.getValueAt(nRow, nCol));
      } // for
      // The printer is pointed at the page again for each record, before that record's content
      // prints.
      printer.setPage(page);
      for (int nIndex = 0; nIndex < page.getContentCount(); nIndex++){
        page.getContent(nIndex).print(printer);
      } // for
    } // for
  }
  
  void print(Printer printer, java.util.Vector v){
    int nCount = v.size();
    for (int nIndex = 0; nIndex < nCount; nIndex++){
      if (page.document.monitor != null){
        // Integer division here, so the third of four items (index 2) reports 200 / 4 = 50.
        page.document.monitor.setStatus(100 * nIndex / nCount, "Producing page " + (nIndex+1) + " of " + nCount);
      } // if
      page.setData("Element", v.get(nIndex));
      printer.setPage(page);
      for (int nContent = 0; nContent < page.getContentCount(); nContent++){
        page.getContent(nContent).print(printer);
      } // for
    } // for
  }
  
  void print(Printer printer, Object[] o){
    int nCount = o.length;
    for (int nIndex = 0; nIndex < nCount; nIndex++){
      if (page.document.monitor != null){
        page.document.monitor.setStatus((int)(100.0 * nIndex / nCount), "Producing page " + (nIndex+1) + " of " + nCount);
      } // if
      page.setData("Element", o[nIndex]);
      printer.setPage(page);
      for (int nContent = 0; nContent < page.getContentCount(); nContent++){
        page.getContent(nContent).print(printer);
      } // for
    } // for
  }
  
  void print(Printer printer, DynamicTable tbl){
    page.setData("Element", tbl);
    int nCount = tbl.getRowCount();
    for (int nRow = 0; nRow < nCount; nRow++){
      if (page.document.monitor != null){
        page.document.monitor.setStatus((int)(100.0 * nRow / nCount), "Producing page " + (nRow+1) + " of " + nCount);
      } // if
      for (int nCol = 0; nCol < tbl.getColumnCount(); nCol++){
        page.setData(tbl.getHeader(nCol), tbl.getValueAt(nRow, nCol));
      } // for
      printer.setPage(page);
      for (int nIndex = 0; nIndex < page.getContentCount(); nIndex++){
        page.getContent(nIndex).print(printer);
      } // for
    } // for
  }

  /**
   * Without a data reference the page prints once. Otherwise the resolved value is tested in
   * order: TableModel, then DynamicTable, array and Vector. A String prints once only if it is
   * non-blank after trimming, any other non-null value prints once, and null prints nothing.
   */
  public void print(Printer printer){

    // No data specified, just print the page.

    if (!page.hasControllerDataElement()){
      printer.setPage(page);
      for (int nIndex = 0; nIndex < page.getContentCount(); nIndex++){
        page.getContent(nIndex).print(printer);
      } // for
      return;
    } // if

    // Have data, handle it.

		Object o = page.getControllerData();
		
		if (o instanceof TableModel){
		  print(printer, (TableModel)o);
		} else if (o instanceof DynamicTable){
		  print(printer, (DynamicTable)o);
		} else if (o instanceof Object[]){
		  print(printer, (Object[])o);
		} else if (o instanceof Vector){
		  print(printer, (Vector)o);
		} else if (o instanceof String){
			String str = ((String)o);
			str = str.trim();
			if (str.length() > 0){
        printer.setPage(page);
        for (int nIndex = 0; nIndex < page.getContentCount(); nIndex++){
          page.getContent(nIndex).print(printer);
        } // for
			} // if
		} else if (o != null){
      printer.setPage(page);
      for (int nIndex = 0; nIndex < page.getContentCount(); nIndex++){
        page.getContent(nIndex).print(printer);
      } // for
		}
	}

}
