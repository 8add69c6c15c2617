/*
 * Provides an editable combo box as a table cell editor and a label as its renderer. When editing
 * starts, the ComboEditorListener objects are asked in order for the choices of the cell's model
 * column, and the cell's unwrapped value is selected; choosing an item or pressing Enter fires the
 * action event that stops editing. The edited value is whatever the combo's edit field holds,
 * typed or chosen. Only the get...Component methods set table, so one of them must run before
 * addCellEditorListener, which focuses it.
 */
package ixraren.swing.jtable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class EditableComboEditor extends JComboBox implements TableCellEditor, TableCellRenderer
{
  Vector vListeners = new Vector();
  Vector vJEL;
  JTable table;

  public EditableComboEditor(ComboEditorListener l)
  {
    super();
    vJEL= new Vector();
    vJEL.add(l);
    try
    {
      jbInit();
      setAutoscrolls(true);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   * The caller's Vector is kept, not copied, so listeners added to it later are asked too.
   */
  public EditableComboEditor(Vector vJEL)
  {
    super();
    this.vJEL=vJEL;
    try
    {
      jbInit();
      setAutoscrolls(true);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  public Component getTableCellEditorComponent(
      JTable table,
      Object value,
      boolean bToggle,
      int row,
      int col)
  {
    // Maps the view column to the model column through the header, so moved columns still ask for
    // the right column's choices.
    int nModelColumn=table.getTableHeader().getColumnModel().getColumn(col).getModelIndex();
    this.table=table;
    ComboBoxModel model=null;
    
    ComboEditorListener jel;
    // The first listener returning a model wins; when none does, an empty list is used and only
    // typed text can be entered.
    for(int nIndex=0;nIndex<vJEL.size() && model==null;nIndex++)
    {
      jel=(ComboEditorListener)vJEL.get(nIndex);
      model=jel.getModel(nModelColumn,row,null);
    }
    if(model==null) model=new DefaultComboBoxModel();
    
    setModel(model);
    value = TableCellRendererCF.getValue(value);
    setSelectedItem(value);
    return this;
  }
  public Component getTableCellRendererComponent(JTable table, Object value, boolean bToggle, boolean bFocus, int row, int col)
  {
    this.table=table;
    //set cell formatting before setting value
    JLabel lbl=TableCellRendererCF.getLabel(table,row,col,bToggle,bFocus,value);
    
    value = TableCellRendererCF.getValue(value);

    if(value==null) lbl.setText("");
    else lbl.setText(value.toString());

    return lbl;
  }
  public void addCellEditorListener(CellEditorListener l)
  {
    table.requestFocus();
    vListeners.add(l);
  }
  public void cancelCellEditing()
  {
    fireCanceledListeners();
  }
  public Object getCellEditorValue()
  {
    return getEditor().getItem();
  }
  /**
   * Any event, such as a single click, starts editing.
   */
  public boolean isCellEditable(EventObject anEvent) { return true; }
  public void removeCellEditorListener(CellEditorListener l)
  {
    vListeners.remove(l);
  }
  public boolean shouldSelectCell(EventObject anEvent) { return true; }
  public boolean stopCellEditing() 
  { 
    fireStoppedListeners();
    return true; 
  }
  private void jbInit() throws Exception
  {
    setEditable(true);
    addActionListener(new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          fireStoppedListeners();
        }
      });
  }
  public boolean isManagingFocus() { return true; }
  void fireCanceledListeners()
  {
    ChangeEvent ev = new ChangeEvent(this);
    for(int nIndex=0;nIndex<vListeners.size();nIndex++)
    {
      CellEditorListener l=(CellEditorListener)vListeners.get(nIndex);
      l.editingCanceled(ev);
    }
  }
  void fireStoppedListeners()
  {
    ChangeEvent ev = new ChangeEvent(this);
    for(int nIndex=0;nIndex<vListeners.size();nIndex++)
    {
      CellEditorListener l=(CellEditorListener)vListeners.get(nIndex);
      l.editingStopped(ev);
    }
  }
}
