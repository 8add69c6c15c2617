/*
 * Drives a case-insensitive, resumable text search across a list of components, of which only
 * JTable entries are searched cell by cell. startFind takes the search text, either from
 * Find_dialog or passed in directly, stores it with an uppercased copy, and calls nextFind.
 * nextFind walks the list through selectOne and findNextOne until a cell matches. The fields
 * nItem, table, nFindRow and nFindCol hold the cursor between calls, so each later nextFind
 * resumes just after the previous hit. A hit selects its row and column and scrolls it into view.
 */
package ixraren.swing;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import norian.util.NString;

public class Find
{
    Component cmp=null;
    /**
     * Index into v of the component being searched; -1 means no search is under way, so the next
     * nextFind restarts at the first component.
     */
    int nItem=-1;
    Vector v = new Vector();
    JTable table = null;
    int nFindRow = -1;
    int nFindCol = -1;
    String strFind = null;
    String strFindUC = null;
    public Find(Component cmp) {
        this.cmp = cmp;
    }
    public Find(Component cmp,Component cmpFind) {
        this.cmp = cmp;
        v.add(cmpFind);
    }
    public boolean startFind() {
        boolean b = false;
        // Cancelling the dialog yields null, which replaces any earlier search text here.
        strFind = Find_dialog.activate(cmp, strFind);
        if(strFind != null && strFind.length()== 0) strFind = null;
        if(strFind != null) {
            strFindUC = strFind.toUpperCase();
            b = nextFind();
        }
        return b;
    }
    /**
     * Compares the whole uppercased string with strFindUC through NString.equals, unlike
     * nextFindTable, which looks for a substring; null is treated as the empty string.
     */
    public boolean isFindTarget(String str) {
        if(str == null) str = "";
        else str = str.toUpperCase();
        return NString.equals(str,strFindUC);
    }
    public boolean startFind(String str) {
        boolean b = false;
        if(str != null && str.length()== 0) str = null;
        if(str != null) {
            this.strFind = str;
            this.strFindUC = str.toUpperCase();
            b = nextFind();
        }
        return b;
    }
    public boolean nextFind() {
        boolean b=false;
        if(strFind != null) {
            // Starts at the first component when no search is in progress.
            if(nItem < 0 && v.size() > 0) selectOne();

            // Each component with no further hit moves on through selectOne; once past the last
            // component nItem becomes -1 and false is returned, so the next call starts over.
            while(nItem >= 0) {
                 b = findNextOne();
                 if(b) return b;
                 selectOne();
            }
        }
        return b;
    }

    /**
     * Advances nItem. For a JTable it resets the cell cursor to (0,0) and stops editing; other
     * component types leave table as it was.
     */
    void selectOne() {
        nItem++;
        if(nItem >= v.size()) nItem = -1;
        else if(v.get(nItem) instanceof JTable) {
            table = (JTable)v.get(nItem);
            nFindRow = 0;
            nFindCol = 0;
            stopEditing();
        }
    }
    boolean findNextOne() {
        boolean b = false;
        if(table != null) b = nextFindTable();

        return b;
    }
    boolean nextFindTable() {
        // Scans row by row from the saved cursor. Example: in a 2x3 table a hit at row 0, column 1
        // leaves the cursor at row 0, column 2, so the next call resumes there.
        while(nFindRow < table.getRowCount()) {
            while(nFindCol < table.getColumnCount()) {
                Object o = table.getValueAt(nFindRow,nFindCol);
                if(o != null) {
                    String strTest = o.toString().toUpperCase();
                    if(strTest.indexOf(strFindUC) >= 0) {
                        setSelectedRow(nFindRow);
                        table.setColumnSelectionInterval(nFindCol, nFindCol);
                        nFindCol++;
                        return true;
                    }
                }
                nFindCol++;
            }
            nFindCol = 0;
            nFindRow++;
        }
        // Running off the end clears the cursor and table, so findNextOne reports no more hits for
        // this component.
        nFindRow = -1;
        nFindCol = -1;
        table = null;
        return false;
    }
    void stopEditing()
    {
        Component comp = table.getEditorComponent();
        if (comp instanceof TableCellEditor)
        {
            TableCellEditor tce = (TableCellEditor) comp;
            tce.stopCellEditing();
        }
    }
    void setSelectedRow(int nIndex) {
         table.setRowSelectionInterval(nIndex, nIndex);      // removes prev. selections
         table.setEditingRow(nIndex);
         // Scrolls first to the row one viewport below the hit, or to the last row, then back to
         // the hit, so the hit lands at the top of the view. Example: a 160-pixel view with
         // 16-pixel rows gives 10 rows; a hit at row 30 of 100 scrolls to row 40, then up to row
         // 30.
         final int nRowCount = (int) (table.getVisibleRect().getHeight() / table.getRowHeight());
         int nScrollRow = table.getSelectedRow();
         if (nRowCount + nScrollRow < table.getRowCount()) {
             table.scrollRectToVisible(table.getCellRect(nScrollRow + nRowCount, table.getSelectedColumn(), true));
         } else {
             if( table.getRowCount() >  0) {
                 table.scrollRectToVisible(table.getCellRect(table.getRowCount() - 1, table.getSelectedColumn(), true));
             }
         }
         table.scrollRectToVisible(table.getCellRect(nScrollRow, table.getSelectedColumn(), true));

    }

}
