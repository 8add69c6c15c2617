/*
 * Wraps a table model and flags rows whose key columns repeat. Reading a key column cell returns a
 * ColorableEditorWarning carrying the cell's value when another row has equal values in every key
 * column, and the plain value otherwise. Writes go straight to the wrapped model, and a write to a
 * key column fires a whole-table change so other rows are read again. Events from the wrapped
 * model are re-sent to this model's own listeners with this model as their source.
 */
package ixraren.swing.jtable;

import ixraren.sql.DBObject;
import ixraren.sql.DBTableInterface;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class DuplicateModel implements javax.swing.table.TableModel, DBTableInterface, TableModelListener
{
  javax.swing.table.TableModel model;
  /**
   * Model column indices that together form the key; with an empty array no column is a key and
   * every value passes through.
   */
  int[] nKeys;
  /**
   * One warning object is returned for every duplicate cell, with its value replaced on each call,
   * so a caller has to use it before the next getValueAt.
   */
  ColorableEditorWarning warn = new ColorableEditorWarning();

  public DuplicateModel(javax.swing.table.TableModel model,int[] nKeys)
  {
    this.nKeys=nKeys;
    this.model=model;
    model.addTableModelListener(this);
  }
  /**
   * Field lengths and row objects come from the wrapped model, when it has them.
   */
  public int getFieldLength(int rowIndex, int columnIndex)
  {
    if(model instanceof DBTableInterface) return ((DBTableInterface)model).getFieldLength(rowIndex,columnIndex);
    return -1;
  }
  public DBObject getRowDBObject(int rowIndex)
  {
    if(model instanceof DBTableInterface) return ((DBTableInterface)model).getRowDBObject(rowIndex);
    return null;
  }
  public int getRowCount()                     { return model.getRowCount(); }
  public int getColumnCount()                  { return model.getColumnCount(); }
  public String getColumnName(int columnIndex) { return model.getColumnName(columnIndex); }
  public Class getColumnClass(int columnIndex) { return model.getColumnClass(columnIndex); }
  public boolean isCellEditable(int rowIndex, int columnIndex) 
  { 
    return model.isCellEditable(rowIndex,columnIndex); 
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    //look if columnIndex inKeys
    boolean bInKey=false;
    for(int nIndex=0;nIndex<nKeys.length;nIndex++)
    {
      if(nKeys[nIndex]==columnIndex)
      {
        bInKey=true;
        break;
      }
    }
    
    if(bInKey)
    {
      //Search for other rows with the same key values:
      Object[] ao=new Object[nKeys.length];
      for(int nIndex=0;nIndex<nKeys.length;nIndex++) ao[nIndex]=model.getValueAt(rowIndex,nKeys[nIndex]);
      // Example: keys in columns 0 and 1, rows (A,1), (A,1), (B,1): the key cells of the first two
      // rows read as warnings, the third row reads plainly; each key cell read scans every row.
      for(int nRow=0;nRow<model.getRowCount();nRow++)
        if(nRow!=rowIndex)
        {
          boolean bMatch=true;
          for(int nIndex=0;nIndex<nKeys.length;nIndex++)
          {
            Object o=model.getValueAt(nRow,nKeys[nIndex]);
            // A null key value matches only null, so two rows with null in the same key column
            // match on that column.
            if(ao[nIndex]==null)
            {
              if(o!=null) { bMatch=false; break;}
            }
            else
            if(!ao[nIndex].equals(o)) { bMatch=false; break;}
          }
          if(bMatch)
          {
            warn.setValue(model.getValueAt(rowIndex,columnIndex));
            return warn;
          }
        }
    }
    return model.getValueAt(rowIndex,columnIndex);
  }
  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    model.setValueAt(aValue,rowIndex,columnIndex);
    boolean bInKey=false;
    for(int nIndex=0;nIndex<nKeys.length;nIndex++)
    {
      if(nKeys[nIndex]==columnIndex)
      {
        bInKey=true;
        break;
      }
    }
    // A key change can make other rows become or stop being duplicates, so a change of the whole
    // table is announced rather than of this cell alone.
    if(bInKey) fireListeners();
  }
  Vector vListeners=new Vector();
  public void addTableModelListener(javax.swing.event.TableModelListener l)
  {
    // The wrapped model's events reach listeners through tableChanged, with this model as source.
    vListeners.add(l);
  }
  public void removeTableModelListener(javax.swing.event.TableModelListener l)
  {
    vListeners.remove(l);
  }
  public void tableChanged(TableModelEvent e)
  {
    // Row range, column and type are copied so listeners see the wrapped model's change as coming
    // from this model.
    fireListeners(new TableModelEvent(this,e.getFirstRow(),e.getLastRow(),e.getColumn(),e.getType()));
  }
  void fireListeners()
  {
    fireListeners(new TableModelEvent(this));
  }
  void fireListeners(TableModelEvent e)
  {
    if(vListeners.size()>0)
    {
      for(int nIndex=0;nIndex<vListeners.size();nIndex++)
      {
        TableModelListener tml=(TableModelListener)vListeners.get(nIndex);
        tml.tableChanged(e);
      }
    }
  }
}
