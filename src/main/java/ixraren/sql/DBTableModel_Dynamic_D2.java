/*
 * Serves a Swing table from a SQL query. requery loads each result row as a String[] of column
 * values, and isDBO swaps a row for the DBObject the factory loader builds from it the first time
 * the row is read or changed. Callers add Column entries, which map a display position to a
 * DBObject field. Removed rows wait in vDelete until save writes deletes and then inserts, clears
 * the pending lists and reruns the query. With auto-add on, a blank factory object is appended
 * when the model empties or the last row is edited, and listeners get a whole-table event after
 * most changes.
 */
package ixraren.sql;

import ixraren.sql.tablemodel.Column;
import ixraren.swing.WaitForMeMonitor;
import ixraren.util.Debug;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class DBTableModel_Dynamic_D2 implements TableModel, DBTableInterface
{
  /**
   * Run by requery at construction and after each save; every column of its result is read as a
   * string.
   */
  String strQueryList;
  Connection conn;
  boolean bEditable = false;
  /**
   * Mixes String[] rows from requery with DBObject rows that were converted or added; most code
   * checks which kind it has before casting.
   */
  protected Vector vRows = new Vector();
  Vector vColumns = new Vector();
  Vector vListeners = new Vector();
  /**
   * Rows removed from the model; save deletes each of them from the database and then clears the
   * list.
   */
  protected Vector vDelete = new Vector();
  /**
   * Filled by addRow and read only through getInsertCount; save inserts from vRows, not from this
   * list, and clears it afterwards.
   */
  protected Vector vInsert = new Vector();
  DBObjectFactoryLoader_D2 fl = null;
  Object oFactory= null;
  boolean bAutoAdd = true;
  public int getInsertCount()
  {
    return vInsert.size();
  }
  public int getDeleteCount()
  {
    return vDelete.size();
  }
  public void setAutoAdd( boolean autoAdd)
  {
    this.bAutoAdd = autoAdd;
    // Turning auto-add on appends a new blank object at once, even if the last row is already
    // blank; turning it off removes nothing.
    if( autoAdd)
      vRows.addElement(fl.newDBObject(oFactory));
  }
  public boolean getAutoAdd()
  {
    return bAutoAdd;
  }
  public Column getColumn(int index)
  {
    return (Column)vColumns.get(index);
  }
  /**
   * Returns the first column whose name matches without regard to case, or -1 if none does.
   */
  public int getColumnByName( String name)
  {
    for( int nIndex = 0; nIndex < getColumnCount(); nIndex++)
    {
      if( getColumnName(nIndex).compareToIgnoreCase( name) == 0)
        return nIndex;
    }
    return -1;
  }
  /**
   * Matches on the DBObject field number rather than the column position, and returns null when no
   * column maps that field.
   */
  public Column getColumnByField( int field)
  {
    for( int nIndex = 0; nIndex < getColumnCount(); nIndex++)
    {
      if( getColumn( nIndex).getField() == field)
        return getColumn( nIndex);
    }
    return null;
  }
  public DBTableModel_Dynamic_D2( Connection conn, DBObjectFactoryLoader_D2 fl, Object oFactory, String strQueryList, boolean bEditable) throws SQLException
  {
    this.conn = conn;
    this.strQueryList = strQueryList;
    this.fl = fl;
    this.oFactory= oFactory;
    this.bEditable = bEditable;
    // The query runs at once, so a failing query makes construction throw.
    requery();
  }
  protected void requery() throws SQLException
  {
    Statement stmt = conn.createStatement();
    try
    {
      ResultSet res = stmt.executeQuery( strQueryList);
      int nCount = res.getMetaData().getColumnCount();
      // Rows are cleared only after the query succeeds, so a failed query keeps the old rows;
      // vDelete and vInsert are not touched here.
      vRows.clear();
      while( res.next())
      {
        // JDBC columns 1..nCount fill array slots 0..nCount-1, so a three-column result fills
        // strs[0] to strs[2].
        String strs[] = new String[nCount];
        for( int nIndex = 1; nIndex <= nCount; nIndex++)
          strs[nIndex-1] = res.getString( nIndex);
        vRows.add( strs);
      }
    }
    finally
    {
      // Closing the statement also closes its ResultSet, on success or failure.
      stmt.close();
    }
    fireListeners();
  }
  public DBObject addRow( int index)
  {
    DBObject dbo = fl.newDBObject( oFactory);
    // Listeners are fired twice: once inside the two-argument addRow and once here.
    addRow( index, dbo);
    fireListeners();
    return dbo;
  }
  public void addRow( int index, DBObject dbo)
  {
    // A null object is ignored: it is neither recorded nor placed. A negative index appends.
    if( dbo != null)
    {
      vInsert.add(dbo);
      if( index < 0)
        vRows.add(dbo);
      else
        vRows.add(index, dbo);
      fireListeners();
    }
  }
  public DBObject removeRow( int index)
  {
    // Converts the row first, so that the object recorded in vDelete is a DBObject.
    isDBO( index);
    DBObject o = (DBObject)vRows.remove( index);
    vDelete.addElement( o);
    // Removing the last row while auto-add is on puts a blank row back, so the table never shows
    // empty.
    if( vRows.isEmpty() && bAutoAdd)
      addRow(-1);
    fireListeners();
    return o;
  }
  public boolean removeRow( DBObject dbo)
  {
    // Removal works by equality; an object not in the model is not recorded, but the empty check
    // still runs.
    boolean removed = vRows.remove(dbo);
    if( removed)
      vDelete.addElement(dbo);
    if( vRows.isEmpty() && bAutoAdd)
      addRow(-1);
    fireListeners();
    return removed;
  }
  public void removeRows( int [] rows)
  {
    // Rows are collected first and removed by object afterwards, so earlier removals do not shift
    // later indices; removing {1, 2} by index in turn would take the original rows 1 and 3.
    ArrayList<Object> al = new ArrayList<Object>();
    for( int nRow: rows)
    {
      isDBO( nRow);
      al.add(vRows.get(nRow));
    }
    for( Object o: al)
    {
      // A row whose conversion failed is still a String[] and is dropped without being recorded
      // for deletion.
      if( o instanceof DBObject)
        removeRow( (DBObject)o);
      else
        vRows.remove(o);
    }
    fireListeners();
  }
  public void setEditable( boolean editable)
  {
    bEditable = editable;
  }
  public boolean isEditable()
  {
    return bEditable;
  }
  public Column addColumn( String name, int field, boolean editable)
  {
    Column col = new Column( name, field, editable);
    vColumns.add( col);
    fireListeners();
    return col;
  }
  public Column addColumn( String name, int field)
  {
    Column col = new Column( name, field, false);
    vColumns.add( col);
    fireListeners();
    return col;
  }
  public void setColumnEditable( int nCol, boolean editable)
  {
    Column col = (Column)vColumns.get( nCol);
    col.setEditable(editable);
    fireListeners();
  }
  public boolean isColumnEditable( int nCol)
  {
    Column col = (Column)vColumns.get( nCol);
    return col.isEditable();
  }
  public int getRowCount()
  {
    return vRows.size();
  }
  public int getColumnCount()
  {
    return vColumns.size();
  }
  public String getColumnName( int nCol)
  {
    Column col = (Column)vColumns.get( nCol);
    return col.getName();
  }
  public Class getColumnClass( int nCol)
  {
    Column col = (Column)vColumns.get( nCol);
    return col.getColumnClass();
  }
  public boolean isCellEditable( int nRow, int nCol)
  {
    Column col = (Column)vColumns.get( nCol);
    // A cell is editable only when both the model and its column allow it.
    return isEditable() && col.isEditable();
  }
  // rows loaded by requery are raw String[]; replace them by their DBObject on first access
  boolean isDBO( int nRow)
  {
    boolean found = false;
    if( vRows.get(nRow) instanceof String[])
    {
      try
      {
        // A null result or an exception leaves the String[] in place and returns false; the
        // exception is only logged.
        DBObject dbo = fl.loadObject((String[])vRows.get( nRow));
        if( dbo != null)
        {
          // The replacement keeps the same index, so callers' row numbers stay valid.
          vRows.remove(nRow);
          vRows.insertElementAt(dbo, nRow);
          found = true;
        }
      }
      catch( Exception ex)
      {
        Debug.log(ex);
      }
    }
    else
      found = true;

    return found;
  }
  public Object getValueAt( int nRow, int nCol)
  {
    Object o = null;
    Column col = (Column)vColumns.get(nCol);
    // Rows that cannot be converted read as null.
    if( col != null && isDBO( nRow))
    {
      DBObject row = (DBObject)vRows.get(nRow);
      if( row != null)
        o = row.get( col.getField());
    }
    return o;
  }
  public int getFieldLength( int nRow, int nCol)
  {
    Column col = (Column)vColumns.get(nCol);
    DBObject row = getRowDBObject( nRow);
    if( row != null && col != null)
      return row.getFieldLength( col.getField());

    // -1 means the row could not be converted or the column is null.
    return -1;
  }
  public DBObject getRowDBObject( int nRow)
  {
    DBObject o = null;
    if( isDBO( nRow))
      o = (DBObject)vRows.get( nRow);

    return o;
  }
  public void setValueAt( Object aValue, int nRow, int nCol)
  {
    if( isDBO( nRow))
    {
      Column col = (Column)vColumns.get( nCol);
      DBObject row = (DBObject)vRows.get( nRow);
      if( row != null && col != null)
      {
        // Every value is stored as a string: Booleans as "Y" or "N", BigDecimals through toString
        // and dates through the row's getD2S, which keeps the time of day.
        if( aValue instanceof Boolean)
        {
          Boolean flag = (Boolean)aValue;
          if( flag.booleanValue())
            row.set( col.getField(), "Y");
          else
            row.set( col.getField(), "N");
        }
        else if( aValue instanceof BigDecimal)
        {
          BigDecimal number = (BigDecimal)aValue;
          row.set( col.getField(), number.toString());
        }
        else if( aValue instanceof java.util.Date)
        {
          row.set( col.getField(), row.getD2S((java.util.Date)aValue));
        }
        else if( aValue instanceof String)
          row.set( col.getField(), (String)aValue);
        else if( aValue != null)
          row.set( col.getField(), aValue.toString());
        else if( aValue == null)
          row.set( col.getField(), (String)null);
      }
      // Editing the last row with auto-add on appends a blank row, even when the edit left the row
      // blank. The whole-table event fires before the cell event.
      if( nRow == getRowCount() - 1 && bAutoAdd)
      {
        vRows.addElement( fl.newDBObject( oFactory));
        fireListeners();
      }
      fireListeners( nRow, nCol);
    }
  }
  /**
   * Any pending delete makes the model dirty. Blank new rows, such as the auto-added one, and
   * unconverted String[] rows never count as dirty; a saved row blanked by an edit does, as save
   * deletes it.
   */
  public boolean isDirty()
  {
    boolean bIsDirty = false;
    if( vDelete.size() > 0)
      bIsDirty = true;
    else
    {
      for( int nRow = 0; nRow < vRows.size(); nRow++)
      {
        if( vRows.get(nRow) instanceof DBObject)
        {
          DBObject row = (DBObject)vRows.get( nRow);
          if( !row.isBlank())
          {
            if( row.isDirty())
            {
              bIsDirty = true;
              break;
            }
          }
          else if( !row.isNew() && row.isDirty())
          {
            bIsDirty = true;
            break;
          }
        }
      }
    }
    return bIsDirty;
  }
  public void save( Connection conn) throws SQLException
  {
    save(conn, null, null);
  }
  public void save( Connection conn, WaitForMeMonitor wfmm, String strText) throws SQLException
  {
    // The connection passed in replaces the stored one, so the closing requery uses it as well.
    this.conn = conn;

    // one pass over the deleted rows and three passes over the current rows
    long nCount = vDelete.size() + vRows.size() * 3;
    long nItem = 0;
    long nLast = -1;
    long nNext;

    // delete all objects recorded as deleted ones
    for( int nRow = 0; nRow < vDelete.size(); nRow++)
    {
      DBObject row = (DBObject)vDelete.get( nRow);
      row.delete( conn);

      nItem++;
      nNext = (nItem * 100)/nCount;
      if( nNext != nLast)
      {
        nLast = nNext;
        if( wfmm != null)
          wfmm.setStatus( (int)nNext, strText + "Processing deletes");
      }
    }
    // delete all blank records that aren't new
    for( int nRow = 0; nRow < vRows.size(); nRow++)
    {
      if( vRows.get(nRow) instanceof DBObject)
      {
        DBObject row = (DBObject)vRows.get( nRow);
        if( row != null && row.isBlank() && !row.isNew())
          row.delete( conn);
      }
      nItem++;
      nNext = (nItem * 100)/nCount;
      if( nNext != nLast)
      {
        nLast = nNext;
        if( wfmm != null)
          wfmm.setStatus( (int)nNext, strText + "Processing deletes");
      }
    }
    // delete all dirty records that aren't new
    for( int nRow = 0; nRow < vRows.size(); nRow++)
    {
      if( vRows.get(nRow) instanceof DBObject)
      {
        DBObject row = (DBObject)vRows.get( nRow);
        if( !row.isBlank() && !row.isNew() && row.isDirty())
        {
          // Changed saved rows are updated as a delete followed by an insert; marking the row
          // dirty again makes sure the insert pass below still selects it.
          row.delete( conn);
          row.setDirty( true);
        }
      }
      nItem++;
      nNext = (nItem * 100)/nCount;
      if( nNext != nLast)
      {
        nLast = nNext;
        if( wfmm != null)
          wfmm.setStatus( (int)nNext, strText + "Processing deletes");
      }
    }
    // insert all non-blank dirty records
    for( int nRow = 0; nRow < vRows.size(); nRow++)
    {
      if( vRows.get(nRow) instanceof DBObject)
      {
        DBObject row = (DBObject)vRows.get( nRow);

        // Inserts changed new rows and re-inserts those deleted in the pass above; blank rows,
        // such as the auto-added one, are skipped.
        if( !row.isBlank() && row.isDirty())
        {
          // A failed insert is logged and thrown; the rows stay as they are for another save.
          try
          {
            row.insert( conn);
          }
          catch( Exception ex)
          {
            Debug.log(ex);
            throw ex;
          }
        }
      }
      nItem++;
      nNext = (nItem * 100)/nCount;
      if( nNext != nLast)
      {
        nLast = nNext;
        if( wfmm != null)
          wfmm.setStatus( (int)nNext, strText + "Processing inserts");
      }
    }
    // The pending lists are cleared only after every pass succeeds; requery then reloads every row
    // as a String[] and adds no auto-add row.
    vDelete.clear();
    vInsert.clear();
    requery();
  }
  public void insert( Connection conn) throws SQLException
  {
    // Inserts every row, converting it first, whatever its blank or dirty state; it neither
    // updates the pending lists nor requeries.
    for( int nRow = 0; nRow < vRows.size(); nRow++)
    {
      isDBO( nRow);
      DBObject row = (DBObject)vRows.get( nRow);
      row.insert( conn);
    }
  }
  public void addTableModelListener( TableModelListener l)
  {
    vListeners.add( l);
  }
  public void removeTableModelListener( TableModelListener l)
  {
    vListeners.remove( l);
  }
  public void fireListeners()
  {
    if( vListeners.size() > 0)
    {
      // An event without a row range tells listeners that the whole table may have changed;
      // listeners are called in the order they were added, on the calling thread.
      TableModelEvent e = new TableModelEvent( this);
      for( int nIndex = 0; nIndex < vListeners.size(); nIndex++)
      {
        TableModelListener tml = (TableModelListener)vListeners.get( nIndex);
        tml.tableChanged( e);
      }
    }
  }
  public void fireListeners( int nRow, int nCol)
  {
    if( vListeners.size() > 0)
    {
      // Reports a change to the single cell at row nRow and column nCol.
      TableModelEvent e = new TableModelEvent( this, nRow, nRow, nCol);
      for( int nIndex = 0; nIndex < vListeners.size(); nIndex++)
      {
        TableModelListener tml = (TableModelListener)vListeners.get( nIndex);
        tml.tableChanged( e);
      }
    }
  }
}
