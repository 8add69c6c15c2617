/*
 * Repeats a group's children for each item of the group's resolved data and puts the current item
 * on the page before the children print. Without a data reference the children print once. A
 * single table repeats them per row, with each column stored under its upper-cased header. A table
 * array or Vector stores each element under "Element". Any other resolved value, null included,
 * prints nothing.
 */
package ixraren.print.templates;

import java.util.Vector;

public class GroupController {
    Group content = null;
    
    public GroupController(Group content) {
        this.content = content;
    }
    
    /**
     * All column values of a row are set before any child prints, so every child reads the same
     * row; each header's value is overwritten on the next row. A table with no rows prints
     * nothing.
     */
    void print(Printer printer,DynamicTable tbl) {
        int nRow,nCol;
        for(nRow = 0;nRow < tbl.getRowCount();nRow++) {
            for(nCol = 0;nCol < tbl.getColumnCount();nCol++)
                content.page.setData(tbl.getHeader(nCol).toUpperCase(),tbl.getValueAt(nRow,nCol));
            for(nCol = 0;nCol < content.getContentCount();nCol++)
                content.getContent(nCol).print(printer);
        }        
    }
    public void print(Printer printer) {
        Object o;
        int nIndex,nContent;
        if (!content.hasControllerDataElement()) {
            for(nIndex = 0;nIndex < content.getContentCount();nIndex++)
                content.getContent(nIndex).print(printer);
        } else {
            o = content.getControllerData();
            if (o instanceof DynamicTable)
                print(printer,(DynamicTable)o);
            else if (o instanceof DynamicTable[]) {
                DynamicTable dts[] = (DynamicTable[])o;
                for(nIndex = 0;nIndex < dts.length;nIndex++)  {
                    for(nContent = 0;nContent < content.getContentCount();nContent++) {
                        // Set again before every child, so each child sees the current element
                        // even if an earlier child changed that key.
                        content.page.setData("Element",dts[nIndex]);
                        content.getContent(nContent).print(printer);
                    }
                }
                
            } else if (o instanceof Vector) {
                Vector v = (Vector)o;
                for(nIndex = 0;nIndex < v.size();nIndex++)  {
                    for(nContent = 0;nContent < content.getContentCount();nContent++) {
                        content.page.setData("Element",v.get(nIndex));
                        content.getContent(nContent).print(printer);
                    }
                }
            }
        }            
    }
}
