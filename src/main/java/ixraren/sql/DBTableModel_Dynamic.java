package ixraren.sql;

import ixraren.sql.tablemodel.Column;
import ixraren.util.Debug;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A table model that turns DBObjects into tables, loading rows from a scrollable result set
 * as they are needed.  Columns may be added dynamically.
 */

public class DBTableModel_Dynamic implements TableModel,DBTableInterface {
   final static int INSPECT = 256;
   final static int CACHE_COUNT = 512;    // How many elements to store before purge cache.
   String strQuery;
   java.sql.Connection conn;
   java.sql.Statement stmt;
   java.sql.ResultSet res;
   long nCounter = 0;
   /**
    * Counts rows loaded since the last purge. locateRow purges once this passes CACHE_COUNT, so at
    * most 513 rows are read in before the next purge.
    */
   int nCachedElements = 0;
   boolean bEditable = false;
   /**
    * Holds one slot per result-set row: its 0-based result-set position (an Integer) until
    * locateRow reads the row, then the loaded DBObject. Rows added locally are DBObjects from the
    * start.
    */
   protected Vector vRows = new Vector();
   /**
    * Result-set position of each loaded row, so that purgeCache can put its placeholder back.
    */
   Hashtable hPositions = new Hashtable();
   Vector vColumns = new Vector();
   Vector vListeners = new Vector();
   protected Vector vDelete = new Vector();
   protected Vector vInsert = new Vector();
   DBObjectFactoryLoader fl = null;
   Object oFactory = null;
   boolean bAutoAdd = true;

   /**
    * Switching auto-add on also appends a new blank row from the loader.
    */
   public void setAutoAdd(boolean bAutoAdd) {
      this.bAutoAdd = bAutoAdd;
      if (bAutoAdd) {
         vRows.addElement(fl.newDBObject(oFactory));
      }
   }

   public boolean getAutoAdd() {
      return bAutoAdd;
   }

   public Column getColumn(int nCol) {
      return (Column) vColumns.get(nCol);
   }

   public int getColumnByName(String strName) {
      for (int x = 0; x < getColumnCount(); x++) {
         if (getColumnName(x).compareToIgnoreCase(strName) == 0) {
            return x;
         }
      }
      return -1;
   }

   public Column getColumnByField(int nField) {
      for (int x = 0; x < getColumnCount(); x++) {
         if (getColumn(x).getField() == nField) {
            return getColumn(x);
         }
      }
      return null;
   }

   /**
    * Runs the query at once, so an SQLException from the query comes out of the constructor. When
    * bEditable is set the cursor is scroll-sensitive and updatable; otherwise it is
    * scroll-insensitive and read-only.
    */
   public DBTableModel_Dynamic(java.sql.Connection conn, DBObjectFactoryLoader fl, Object oFactory, String strQuery, boolean bEditable) throws java.sql.SQLException {
      this.conn = conn;
      this.strQuery = strQuery;
      this.fl = fl;
      this.oFactory = oFactory;
      this.bEditable = bEditable;
      requery();
   }

   /**
    * Drops every loaded and local row and refills the table with one placeholder per result row.
    */
   protected void requery() throws java.sql.SQLException {
      // Close any earlier statement before running the query again
      if (stmt != null) {
         res.close();
         stmt.close();
         res = null;
         stmt = null;
         vRows.clear();
         hPositions.clear();
      }
      if (bEditable) {
         stmt = conn.createStatement(java.sql.ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
      } else {
         stmt = conn.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
      }
      res = stmt.executeQuery(strQuery);
      // Find the row count; if the driver does not report it, probe with absolute()
      res.last();
      int nEnd = res.getRow();
      // getRow() on the last row gives the count, and the probe runs only when that is negative.
      // The probe jumps ahead by the step while absolute() succeeds and halves the step on each
      // miss, until a step of 1 misses. For example, with 23 rows the step shrinks to 19 and lands
      // on 19, shrinks to 4 and lands on 23, and a miss at step 1 ends with 23. An empty result
      // gives 0 and no probe.
      if (nEnd < 0) {
         nEnd = 0;
         int nSkip = 10000;
         while (true) {
            if (res.absolute(nEnd + nSkip)) {
               nEnd += nSkip;
            } else {
               if (nSkip == 1) {
                  break;
               }
               nSkip = nSkip / 2;
            }
         }
      }
      // We add each row's position here, later on, we'll fill it up with objects when retrived from database.
      for (int x = 0; x < nEnd; x++) {
         vRows.add(Integer.valueOf(x));
      }
      fireListeners();
   }

   /**
    * Maps a 0-based result-set position to the result set's 1-based row. SQL errors are logged
    * and reported as not found.
    */
   protected boolean absolute(int nRow) {
      boolean found = false;
      try {
         found = res.absolute(nRow + 1);
      } catch(java.sql.SQLException ex) {
         Debug.log(ex);
      }
      return found;
   }

   /**
    * Turns every loaded row that is neither dirty nor new back into a placeholder, to be reread on
    * demand. Edited and new rows stay in memory, yet the load counter still resets to 0.
    */
   public void purgeCache() {
      int nCount = 0;
      for (int x = 0; x < vRows.size(); x++) {
         if (vRows.get(x) instanceof DBObject) {
            DBObject dbo = (DBObject)vRows.get(x);
            if (dbo.isDirty() == false && dbo.isNew() == false && hPositions.containsKey(dbo)) {
               vRows.setElementAt(hPositions.remove(dbo),x);
               nCount++;
            }
         }
      }
      nCachedElements = 0;
   }

   /**
    * Loads row nRow from the result set on first access. Returns false for an index outside vRows
    * or a position the cursor cannot reach. The purge runs before the load, so the row just read
    * is never dropped in the same call. The placeholder holds the result-set position, so rows
    * added or removed locally before it do not change which row is read.
    */
   protected boolean locateRow(int nRow) throws java.sql.SQLException {
      boolean bFound = false;
      if (nRow >= 0 && nRow < vRows.size()) {
         if (vRows.get(nRow) instanceof DBObject) {
            bFound = true;
         } else {
            if (nCachedElements > CACHE_COUNT) {
               purgeCache();
            }
            Integer nPosition = (Integer) vRows.get(nRow);
            bFound = absolute(nPosition.intValue());
            if (bFound) {
               DBObject dbo = fl.loadObject(res);
               hPositions.put(dbo, nPosition);
               vRows.setElementAt(dbo,nRow);
               nCachedElements++;
            }
         }
      }
      return bFound;
   }

   /**
    * If the loader returns null, nothing is added and null is returned.
    */
   public DBObject addRow(int nRow) {
      DBObject dbo = fl.newDBObject(oFactory);
      addRow(nRow, dbo);
      fireListeners();
      return dbo;
   }

   /**
    * A negative nRow appends. The row is also recorded in vInsert.
    */
   public void addRow(int nRow, DBObject dbo) {
      if (dbo != null) {
         vInsert.add(dbo);
         if (nRow < 0) {
            vRows.add(dbo);
         } else {
            vRows.add(nRow, dbo);
         }
         fireListeners();
      }
   }

   /**
    * An out-of-range index throws ArrayIndexOutOfBoundsException. When the last row goes and
    * bAutoAdd is on, a blank row is added so the table is never empty.
    */
   public DBObject removeRow(int nRow) {
      locateRowNT(nRow);
      Object oRow = vRows.remove(nRow);
      DBObject dbo = (oRow instanceof DBObject) ? (DBObject) oRow : null;
      if (dbo != null) {
         vDelete.addElement(dbo);
      }
      if (vRows.size() == 0 && bAutoAdd ) {
         addRow(-1);
      }
      fireListeners();
      return dbo;
   }

   public boolean removeRow(DBObject dbo) {
      boolean bRemoved = vRows.remove(dbo);
      if (bRemoved) {
         vDelete.addElement(dbo);
      }
      if (vRows.size() == 0 && bAutoAdd ) {
         addRow(-1);
      }
      fireListeners();
      return bRemoved;
   }

   /**
    * The row objects are collected first, because removing by index one at a time would shift
    * every later index. Loaded rows go through removeRow(DBObject) first; placeholders then go
    * through removeRow(int), which loads them, so both are queued for delete.
    */
   public void removeRows( int  rowIndexes[] ) {
         ArrayList<Object> rows = new ArrayList<>();
         for ( int row : rowIndexes ) {
             rows.add( vRows.get( row ) );
         }
          for ( Object item : rows ) {
             if( item instanceof DBObject )
                removeRow( (DBObject) item );
          }
          for ( Object item : rows ) {
             if( !(item instanceof DBObject) )
                removeRow( vRows.indexOf( item ) );
          }
         fireListeners();
   }


   public void setEditable(boolean bEdit) {
      bEditable = bEdit;
   }

   public boolean isEditable() {
      return bEditable;
   }

   public Column addColumn(String strName, int nField, boolean bEditable) {
      Column col = new Column(strName, nField, bEditable);
      vColumns.add(col);
      fireListeners();
      return col;
   }

   public Column addColumn(String strName, int nField) {
      Column col = new Column(strName, nField, false);
      vColumns.add(col);
      fireListeners();
      return col;
   }

   public void setColumnEditable(int nCol, boolean bEditable) {
      Column col = (Column) vColumns.get(nCol);
      col.setEditable(bEditable);
      fireListeners();
   }

   public boolean isColumnEditable(int nCol) {
      Column col = (Column) vColumns.get(nCol);
      return col.isEditable();
   }

   public int getRowCount() {
      return vRows.size();
   }

   public int getColumnCount() {
      return vColumns.size();
   }

   public String getColumnName(int nCol) {
      Column col = (Column) vColumns.get(nCol);
      return col.getName();
   }

   public Class getColumnClass(int nCol) {
      Column col = (Column) vColumns.get(nCol);
      return col.getColumnClass();
   }

   public boolean isCellEditable(int nRow, int nCol) {
      Column col = (Column) vColumns.get(nCol);
      return isEditable() && col.isEditable();
   }

   /**
    * Non-throwing form of locateRow; an SQL error is logged and treated as a missing row.
    */
   protected boolean locateRowNT(int nRow) {
      try {
         boolean found = locateRow(nRow);
         if (found == false) {
            return false;
         }
      } catch (java.sql.SQLException ex) {
         Debug.log(ex);
         return false;
      }
      return true;
   }

   /**
    * Reading a cell loads its row when needed, so scrolling a view pulls rows in from the result
    * set.
    */
   public Object getValueAt(int nRow, int nCol) {
      if (locateRowNT(nRow) == false) {
         return null;
      }

      Column col = (Column) vColumns.get(nCol);
      DBObject row = (DBObject) vRows.get(nRow);
      if (row != null && col != null) {
         return row.get(col.getField());
      }
      return null;
   }

   public int getFieldLength(int nRow, int nCol) {
      if (locateRowNT(nRow) == false) {
         return -1;
      }

      Column col = (Column) vColumns.get(nCol);
      DBObject row = (DBObject) vRows.get(nRow);
      if (row != null && col != null) {
         return row.getFieldLength(col.getField());
      }
      return -1;
   }

   public DBObject getRowDBObject(int nRow) {
      if (locateRowNT(nRow) == false) {
         return null;
      }
      return (DBObject) vRows.get(nRow);
   }

   /**
    * A row the cursor cannot reach ignores the edit. Values become strings the same way as in
    * DBTableModel.
    */
   public void setValueAt(Object aValue, int nRow, int nCol) {
      if (locateRowNT(nRow) == false) {
         return;
      }

      Column col = (Column) vColumns.get(nCol);
      DBObject row = (DBObject) vRows.get(nRow);
      if (row != null && col != null) {
         if (aValue instanceof Boolean) {
            Boolean bValue = (Boolean) aValue;
            if (bValue.booleanValue()) {
               row.set(col.getField(), "Y");
            } else {
               row.set(col.getField(), "N");
            }
         } else if (aValue instanceof java.math.BigDecimal) {
            java.math.BigDecimal bd = (java.math.BigDecimal) aValue;
            row.set(col.getField(), bd.toString());
         } else if (aValue instanceof java.util.Date) {
            row.set(col.getField(), row.getD2S((java.util.Date) aValue));
         } else if (aValue instanceof String) {
            row.set(col.getField(), (String) aValue);
         } else if (aValue != null) {
            row.set(col.getField(), aValue.toString());
         } else if (aValue == null) {
            row.set(col.getField(), null);
         }
      }
      // An edit on the last row appends a new blank row
      if (nRow == getRowCount() - 1 && bAutoAdd ) {
         vRows.addElement(fl.newDBObject(oFactory));
         fireListeners();
      }
      fireListeners(nRow,nCol);
   }

   /**
    * Placeholders are never dirty, so only loaded rows are checked. Blank new rows are skipped; a
    * saved row blanked by an edit counts, as save deletes it.
    */
   public boolean isDirty() {
      boolean bIsDirty = false;
      if (vDelete.size() > 0) {
         bIsDirty = true;
      } else {
         for (int x = 0; x < vRows.size(); x++) {
            if (vRows.get(x) instanceof DBObject) {
               DBObject row = (DBObject) vRows.get(x);
               if (row.isBlank() == false) {
                  if (row.isDirty() == true) {
                     bIsDirty = true;
                     break;
                  }
               } else if (row.isNew() == false && row.isDirty() == true) {
                  bIsDirty = true;
                  break;
               }
            }
         }
      }
      return bIsDirty;
   }

   /**
    * The order is: queued deletes, then saved rows that were blanked are deleted, then changed
    * saved rows are deleted and re-inserted. setDirty(true) keeps those rows marked for the insert
    * pass. An insert error is logged and thrown, leaving the local rows and queued deletes for
    * another save. Otherwise requery() reloads everything, discarding local rows.
    */
   public void save(java.sql.Connection conn) throws java.sql.SQLException {
      long nCount = vDelete.size() + (vRows.size() * 2);
      long nItem = 0;
      long nPercent;
      long nLast = -1;
      for (int x = 0; x < vDelete.size(); x++) {
         DBObject row = (DBObject) vDelete.get(x);
         row.delete(conn);
         nItem++;
         nPercent = ((nItem * 100) / nCount);
         if (nPercent != nLast) {
            nLast = nPercent;
         }
      }
      // Delete existing rows that have been blanked
      for (int x = 0; x < vRows.size(); x++) {
         if (vRows.get(x) instanceof DBObject) {
            DBObject row = (DBObject) vRows.get(x);
            if (row != null && row.isBlank() && row.isNew() == false) {
               row.delete(conn);
            }
         }
         nItem++;
         nPercent = ((nItem * 100) / nCount);
         if (nPercent != nLast) {
            nLast = nPercent;
         }
      }

      // For changed rows
      for (int x = 0; x < vRows.size(); x++) {
         if (vRows.get(x) instanceof DBObject) {
            DBObject row = (DBObject) vRows.get(x);
            if (row.isBlank() == false && row.isNew() == false && row.isDirty()) {
               row.delete(conn);
               row.setDirty(true);
            }
         }
         nItem++;
         nPercent = ((nItem * 100) / nCount);
         if (nPercent != nLast) {
            nLast = nPercent;
         }
      }
      for (int x = 0; x < vRows.size(); x++) {
         if (vRows.get(x) instanceof DBObject) {
            DBObject row = (DBObject) vRows.get(x);
            if (row.isBlank() == false && row.isDirty()) {
               try {
                  row.insert(conn);
               } catch (Exception ex) {
                  Debug.log(ex);
                  throw ex;
               }
            }
         }
         nItem++;
         nPercent = ((nItem * 100) / nCount);
         if (nPercent != nLast) {
            nLast = nPercent;
         }
      }

      vDelete.clear();
      requery();
   }

   /**
    * Every row is cast to DBObject, so each one must already be loaded rather than a placeholder.
    */
   public void insert(java.sql.Connection conn) throws java.sql.SQLException {
      for (int x = 0; x < vRows.size(); x++) {
         DBObject row = (DBObject) vRows.get(x);
         row.insert(conn);
      }
   }

   public void addTableModelListener(TableModelListener l) {
      vListeners.add(l);
   }

   public void removeTableModelListener(TableModelListener l) {
      vListeners.remove(l);
   }

   public void fireListeners() {
      if (vListeners.size() > 0) {
         TableModelEvent event = new TableModelEvent(this);
         for (int x = 0; x < vListeners.size(); x++) {
            TableModelListener tml = (TableModelListener) vListeners.get(x);
            tml.tableChanged(event);
         }
      }
   }

   public void fireListeners(int nRow,int nCol) {
      if (vListeners.size() > 0) {
         TableModelEvent event = new TableModelEvent(this,nRow,nRow,nCol);
         for (int x = 0; x < vListeners.size(); x++) {
            TableModelListener tml = (TableModelListener) vListeners.get(x);
            tml.tableChanged(event);
         }
      }
   }

}
