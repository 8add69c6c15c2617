/*
 * Presents another TableModel's rows in a sortable order without changing its data: each row index
 * is translated through nMap before the call reaches the wrapped model, while column calls pass
 * straight through. sortOnColumn reorders nMap using SortComparator, which reads the cells from
 * the wrapped model, and then tells the registered listeners that the whole table changed.
 */
package ixraren.swing;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Table model that holds another table model but sorts it
 */
public class SortableTableModel implements TableModel {
    TableModel model;
    /**
     * Listeners kept so sortOnColumn can notify them; each one is also registered on the wrapped
     * model, so that model's own events reach it directly.
     */
    Vector vListeners = new Vector();
    /**
     * View-to-model row map: entry i holds the wrapped model's row shown at view row i. It follows
     * the wrapped model's row count: added rows are shown last, and after a removal the map
     * starts over in model order.
     */
    Integer[] nMap;

    /**
     * Resyncs the map first if the wrapped model gained or lost rows.
     */
    public int getModelRow(int nRow) {
        if (nMap.length != model.getRowCount()) mapRows();
        return nMap[nRow];
    } 

    void mapRows() {
        int nOld = nMap.length;
        int nRows = model.getRowCount();
        // Example: map [2,0,1] growing to five rows gives [2,0,1,3,4], so old rows keep their
        // sorted order; shrinking to two rows gives a fresh [0,1] and drops the sort.
        nMap = (nRows > nOld) ? Arrays.copyOf(nMap, nRows) : new Integer[nRows];
        for (int nIndex = (nRows > nOld) ? nOld : 0; nIndex < nRows; nIndex++) {
            nMap[nIndex] = nIndex;
        }
    }
    

    public SortableTableModel(TableModel model) {
        this.model = model;
        nMap = new Integer[model.getRowCount()];
        
        for (int nIndex = 0; nIndex < model.getRowCount(); nIndex++) {
            nMap[nIndex] = nIndex;
        }        
    }

    public int getRowCount() {
        // The map is resynced here because getValueAt indexes nMap without checking it.
        if (nMap.length != model.getRowCount()) mapRows();
        return model.getRowCount();
    }
    public int getColumnCount() { return model.getColumnCount(); }
    public Object getValueAt(int nRow, int nCol) {
        return model.getValueAt(nMap[nRow], nCol);
    }
    public boolean isCellEditable(int nRow, int nCol) {
        return model.isCellEditable(nMap[nRow], nCol);
    }
    public Class getColumnClass(int nCol) {
        return model.getColumnClass(nCol);
    }
    public String getColumnName(int nCol) {
        return model.getColumnName(nCol);
    }
    public void setValueAt(Object o, int nRow, int nCol) {
        model.setValueAt(o, nMap[nRow], nCol);
    }
    
    public void sortOnColumn(int nCol) {
        // Arrays.sort on an object array is stable, so rows with equal keys keep their current
        // relative order.
        Arrays.sort(nMap, new SortComparator(nCol));        
        
        // An event built only from its source reports that all rows may have changed.
        fireListeners();        
    }
    

    public class SortComparator implements Comparator {
        int nCol = 0;

        SortComparator(int nCol) {
            this.nCol = nCol;
        }

        public int compare(Object o1, Object o2) {
            
            int n1 = (Integer) o1;
            int n2 = (Integer) o2;
            Object ro1 = model.getValueAt(n1, nCol);
            Object ro2 = model.getValueAt(n2, nCol);

            // Nulls sort first, and two nulls compare equal.
            if ((ro1 == null) && (ro2 == null)) return 0;
            if (ro1 == null) return -1;
            if (ro2 == null) return 1;

            
            // The branch follows the declared column class, so cell values must be instances of
            // that class for the casts below.
            String strClass = model.getColumnClass(nCol).getName();
            
            if (strClass.equals("java.math.BigDecimal")) {
                BigDecimal bd1 = (BigDecimal) ro1;
                BigDecimal bd2 = (BigDecimal) ro2;
                return bd1.compareTo(bd2);
            }

            if (strClass.equals("java.util.Date")) {
               Date date1 = (Date) ro1;
               Date date2 = (Date) ro2;
               // The arguments are reversed, so dates sort newest first while BigDecimal columns
               // sort ascending.
               return date2.compareTo(date1);
            }

            String str1 = ro1.toString();
            String str2 = ro2.toString();

            // ---Compare both as they are good numeric values
            BigDecimal bd1 =  ixraren.math.BDMath.convert(str1);
            // If convert returns a value for both strings, they compare by number. Otherwise the
            // case-insensitive string order is used, where "10" sorts before "9" because '1'
            // precedes '9'.
            BigDecimal bd2 =  ixraren.math.BDMath.convert(str2);
            
            if ((bd1 != null) && (bd2 != null)) {
                return bd1.compareTo(bd2);
            }
                        
            // --- Fall back
            return str1.compareToIgnoreCase(str2);
        }
        
        /**
         * Two comparators are equal when they sort on the same column.
         */
        public boolean equals(Object obj) {
            boolean bRet = false;
            if (obj instanceof SortComparator) {
                SortComparator comp = (SortComparator) obj;
                if (comp.nCol == nCol) {
                    bRet = true;
                }
            }
            return bRet;
        }
    }

    public void addTableModelListener(TableModelListener l) {
        vListeners.add(l);
        model.addTableModelListener(l);
    }
    public void removeTableModelListener(TableModelListener l) {
        vListeners.remove(l);
        model.removeTableModelListener(l);
    }
    void fireListeners() {
        if (vListeners.size() > 0) {
            TableModelEvent e = new TableModelEvent(this);
            for (int nIndex = 0; nIndex < vListeners.size(); nIndex++) {
                TableModelListener tml = (TableModelListener) vListeners.get(nIndex);
                tml.tableChanged(e);
            }
        }
    }
        
}
