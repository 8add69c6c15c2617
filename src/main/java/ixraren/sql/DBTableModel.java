/*
 * Serves a list of DBObject rows to Swing as a table, where each Column maps a table column to a
 * DBObject field, and getValueAt and setValueAt read and write through that field. When a factory
 * is set, a blank row from it is kept at the end as an entry row. Editing the last row appends
 * another blank row while auto-add is on. Rows removed through removeRow are queued in vDelete,
 * and save deletes them before saving the remaining non-blank rows. Most row and column changes
 * end in fireListeners, which sends one whole-table change event.
 */
package ixraren.sql;

import ixraren.sql.tablemodel.Column;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A table model that turns DBObjects into tables.  Columns may be added dynamically.
 */

public class DBTableModel implements TableModel,DBTableInterface {

   /**
    * Model-wide switch; isCellEditable needs both this and the column's own flag to be true.
    */
   boolean bEditable = false;
   /**
    * Holds one DBObject per table row. With a factory set, the last element is normally the blank
    * entry row.
    */
   protected Vector vRows = new Vector();
   Vector vColumns = new Vector();
   Vector vListeners = new Vector();
   /**
    * Rows removed through removeRow, deleted from the database by save and then cleared.
    */
   protected Vector vDelete = new Vector();
   DBObjectFactory factory = null;
   /**
    * Passed unchanged to factory.newDBObject on every blank-row creation.
    */
   Object oFactory = null;
   /**
    * Only affects setValueAt: when false, editing the last row does not append a new one.
    */
   boolean bAutoAdd = true;

   public void setAutoAdd(boolean bAutoAdd) {
      this.bAutoAdd = bAutoAdd;
   }

   public boolean getAutoAdd() {
      return bAutoAdd;
   }


   public Column getColumn(int nCol) {
      return (Column)vColumns.get(nCol);
   }


   /**
    * Linear search that ignores case. With duplicate names the first index wins, and -1 means no
    * match.
    */
   public int getColumnByName(String strName) {
      for (int x = 0; x < getColumnCount(); x++) {
         if (getColumnName(x).compareToIgnoreCase(strName) == 0) {
            return x;
         }
      }
      return -1;
   }

   /**
    * Appends a blank row straight away without firing listeners, so calling this twice leaves two
    * blank rows. Passing null stops later appends but keeps existing rows.
    */
   public void setFactory(DBObjectFactory factory,Object oFactory) {
      if (factory != null) {
         vRows.addElement(factory.newDBObject(oFactory));
      }
      this.factory = factory;
      this.oFactory = oFactory;
   }

   public void setFactory(DBObjectFactory factory) {
      setFactory(factory,null);
   }

   public DBTableModel() {

   }
   public DBTableModel(DBObject[] dbo) {
      setData(dbo);
   }


   /**
    * Rebuilds the rows from the array and then re-adds the entry row. A null array throws
    * NullPointerException at dbo.length.
    */
   public void setData(DBObject[] dbo) {
      vRows.removeAllElements();
      for (int x = 0; x < dbo.length; x++) {
         vRows.addElement(dbo[x]);
      }
      if (factory != null) {
         vRows.addElement(factory.newDBObject(oFactory));
      }
      fireListeners();
   }

   /**
    * A negative index appends. Otherwise the row goes in at nRow and later rows shift down. With
    * no factory, or a null result from it, this returns null and fires nothing.
    */
   public DBObject addRow(int nRow) {
      DBObject dbo = null;
      if (factory != null) {
         dbo = factory.newDBObject(oFactory);
         if (dbo != null) {
            if (nRow < 0) {
               vRows.addElement(dbo);
            } else {
               vRows.add(nRow,dbo);
            }
            fireListeners();
         }
      }
      return dbo;
   }

   public void addRow(int nRow,DBObject dbo) {
      if (dbo != null) {
         if (nRow < 0) {
            vRows.addElement(dbo);
         } else {
            vRows.add(nRow,dbo);
         }
         fireListeners();
      }
   }

   /**
    * An out-of-range index returns null and fires no event.
    */
   public DBObject removeRow(int nRow) {
      DBObject dbo = null;
      if (nRow >= 0 && nRow < vRows.size()) {
         dbo = (DBObject)vRows.remove(nRow);
         vDelete.addElement(dbo);
         fireListeners();
      }
      return dbo;
   }

   /**
    * Vector.remove drops only the first element equal to dbo. Listeners fire even when nothing was
    * removed.
    */
   public boolean removeRow(DBObject dbo) {
      boolean bRemoved = vRows.remove(dbo);
      if (bRemoved) {
         vDelete.addElement(dbo);
      }
      fireListeners();
      return bRemoved;
   }


   /**
    * The row is not queued in vDelete, so save leaves its database record in place. The index is
    * not range-checked.
    */
   public DBObject removeRowNoDelete(int nRow) {
      DBObject dbo =(DBObject) vRows.remove(nRow);
      fireListeners();
      return dbo;
   }

   public boolean removeRowNoDelete(DBObject dbo) {
      boolean bRemoved = vRows.remove(dbo);
      fireListeners();
      return bRemoved;
   }

   public void setEditable(boolean bEdit) {
      bEditable = bEdit;
   }

   public boolean isEditable() {
      return bEditable;
   }

   public Column addColumn(String strName,int nField,boolean bEditable) {
         Column col = new Column(strName,nField,bEditable);
         vColumns.add(col);
         fireListeners();
         return col;
   }

   public Column addColumn(String strName,int nField) {
         Column col = new Column(strName,nField,false);
         vColumns.add(col);
         fireListeners();
         return col;
   }

   public void setColumnEditable(int nCol,boolean bEditable) {
      Column col = (Column)vColumns.get(nCol);
      col.setEditable(bEditable);
      fireListeners();
   }

   public boolean isColumnEditable(int nCol) {
      Column col = (Column)vColumns.get(nCol);
      return col.isEditable();
   }

   public int getRowCount() {
      return vRows.size();
   }

   public int getColumnCount() {
      return vColumns.size();
   }

   public String getColumnName(int nCol) {
      Column col = (Column)vColumns.get(nCol);
      return col.getName();
   }
   public Class getColumnClass(int nCol) {
      Column col = (Column)vColumns.get(nCol);
      return col.getColumnClass();
   }
   /**
    * Only the column and the model flag decide; nRow is ignored.
    */
   public boolean isCellEditable(int nRow,int nCol) {
      Column col = (Column)vColumns.get(nCol);
      return isEditable() && col.isEditable();
   }
   /**
    * The row index is not checked, so a bad nRow throws from Vector.get.
    */
   public Object getValueAt(int nRow,int nCol) {
      Column col = (Column)vColumns.get(nCol);
      DBObject row =(DBObject) vRows.get(nRow);
      if (row != null && col != null) {
         return row.get(col.getField());
      }
      return null;
   }

   public int getFieldLength(int nRow,int nCol) {
      Column col = (Column) vColumns.get(nCol);
      DBObject row =(DBObject) vRows.get(nRow);
      if (row != null && col != null) {
         return row.getFieldLength(col.getField());
      }
      return -1;
   }

   /**
    * Only the upper bound is checked; a negative index throws from Vector.get.
    */
   public DBObject getRowDBObject(int nRow) {
      if (nRow >= vRows.size()) {
         return null;
      }
      return (DBObject)vRows.get(nRow);
   }

   /**
    * Every value is stored as a string. Boolean becomes Y or N, BigDecimal its toString form, and
    * Date goes through the row's getD2S, which keeps the time of day. Null clears the field. An
    * out-of-range row or column is ignored.
    */
   public void setValueAt(Object aValue, int nRow, int nCol) {
      if (nCol >= 0 && nCol < vColumns.size()) {
         Column col = (Column)vColumns.get(nCol);
         if (nRow >= 0 && nRow < vRows.size()) {
            DBObject row =(DBObject) vRows.get(nRow);
            if (row != null && col != null) {
               if (aValue instanceof Boolean) {
                  Boolean bValue = (Boolean)aValue;
                  if (bValue.booleanValue()) {
                     row.set(col.getField(),"Y");
                  } else {
                     row.set(col.getField(),"N");
                  }
               } else if (aValue instanceof java.math.BigDecimal) {
                  java.math.BigDecimal bd = (java.math.BigDecimal)aValue;
                  row.set(col.getField(),bd.toString());
               } else if (aValue instanceof java.util.Date) {
                  row.set(col.getField(),row.getD2S((Date)aValue));
               } else if (aValue instanceof String) {
                  row.set(col.getField(),(String)aValue);
               } else if (aValue != null) {
                  row.set(col.getField(),aValue.toString());
               } else if (aValue == null) {
                  row.set(col.getField(),null);
               }
            }
            // An edit on the last row appends a new blank row
            if (nRow == vRows.size() -1 && factory != null && bAutoAdd == true) {
               // The new row lands after the edited one. For example, with 3 rows, editing row 2
               // gives 4 rows, and the entry row moves to index 3.
               vRows.addElement(factory.newDBObject(oFactory));
            }
            fireListeners();
         }
      }
   }

   /**
    * Queued deletes count as dirty. Blank new rows are skipped even when they are flagged dirty, so
    * the trailing entry row alone never marks the model dirty; a saved row blanked by an edit counts
    * as dirty until save deletes it.
    */
   public boolean isDirty() {
      boolean bIsDirty = false;
      if (vDelete.size() > 0) {
         bIsDirty = true;
      } else {
         for (int x = 0; x < vRows.size(); x++) {
            DBObject row = (DBObject)vRows.get(x);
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
      return bIsDirty;
   }

   /**
    * An exception from any delete or save stops the method before vDelete.clear(), so the next
    * save repeats the queued deletes.
    */
   public void save(Connection conn) throws SQLException {
      for (int x = 0; x < vDelete.size(); x++) {
         DBObject row = (DBObject)vDelete.get(x);
         row.delete(conn);
      }
      // Delete existing rows that have been blanked
      for (int x = 0; x < vRows.size(); x++) {
         DBObject row =(DBObject) vRows.get(x);
         if (row != null && row.isBlank() && row.isNew() == false) {
            row.delete(conn);
         }
      }
      // Calls save on every non-blank row, whatever its dirty flag; the blank entry row is
      // skipped.
      for (int x = 0; x < vRows.size(); x++) {
         DBObject row =(DBObject) vRows.get(x);
         if (row.isBlank() == false) {
            row.save(conn);
         }
      }
      vDelete.clear();
   }

   /**
    * Calls insert on every row, including the blank entry row, with no blank or dirty check.
    */
   public void insert(Connection conn) throws SQLException {
      for (int x = 0; x < vRows.size(); x++) {
         DBObject row =(DBObject) vRows.get(x);
         row.insert(conn);
      }
   }

   public void addTableModelListener(TableModelListener l) {
      vListeners.add(l);
   }

   public void removeTableModelListener(TableModelListener l) {
      vListeners.remove(l);
   }

   /**
    * TableModelEvent(this) reports that every row may have changed, so attached tables reread all
    * data. Column additions use this same event.
    */
   public void fireListeners() {
      if (vListeners.size() > 0) {
         TableModelEvent event = new TableModelEvent(this);
         for (int x = 0; x < vListeners.size(); x++) {
            TableModelListener tml =(TableModelListener) vListeners.get(x);
            tml.tableChanged(event);
         }
      }
   }
}
