package ixraren.swing.jtable;

import ixraren.util.StringExtras;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * One component serves as both editor and renderer. Editing shows the real text in the password
 * field, while rendering shows only asterisks on a label.
 */
public class PasswordEditor extends JPasswordField implements TableCellEditor,TableCellRenderer,KeyListener  {

	
   Vector vListeners=new Vector();
   JTable table;
   TextValidationDocument doc;
  
  /**
   * Constructor.
   */
  public PasswordEditor(){
     try {
        jbInit();
        doc=new TextValidationDocument(this);
        this.setDocument(doc);
     }
     catch(Exception e) {
        e.printStackTrace();
     }
  }

  /**
   * Returns this password field, used when the cell in the table is
   * in edit mode.
   * @param table table linked to this editor
   * @param value current value of the cell
   * @param isSelected whether the cell is selected
   * @param row the row number
   * @param column the column number
   * @return the Component used to edit the cell's value
   */
  public Component getTableCellEditorComponent(JTable table,
                                              Object value,
                                              boolean isSelected,
                                              int row,
                                              int column
)
  {
  	 this.table=table;
  	 // While a cell is being edited, this editor listens on the table itself so keyPressed can
  	 // rewrite the table's key events. fireStoppedListeners, fireCanceledListeners and
  	 // removeCellEditorListener detach it again.
  	 table.addKeyListener(this);
  	 doc.setTable(table,row,column);
     // The raw cell value is unwrapped by TableCellRendererCF.getValue before display, the same
     // way the renderer does it.
     value=TableCellRendererCF.getValue(value);
  	 if (value==null){
  	 	setText("");
  	 }
  	 else {
  	 	setText(value.toString());
         // Selecting all existing text means the first typed key replaces the old password instead
         // of appending to it.
         setSelectionStart(0);
         int n=getText().length();
         if (n>0) setSelectionEnd(n);
  	 }
  	 return this;
  	 
  }

  /**
   * Render a cell.
   * @param table JTable linked to this renderer
   * @param value object we need the renderer to render.
   * @param isSelected is this cell selected
   * @param hasFocus has this cell got focus
   * @param row the row we are currently in.
   * @param column the column we are currently in.
   */

  public Component getTableCellRendererComponent(JTable table,
                                          Object value,
                                          boolean isSelected,
                                          boolean hasFocus,
                                          int row,
                                          int column
                                          )
  {
     this.table=table;
     JLabel lbl=TableCellRendererCF.getLabel(table,row,column,isSelected,hasFocus,value);
     value=TableCellRendererCF.getValue(value);

     
     if (value==null){
        lbl.setText("");
     }
     else {
     	// One asterisk per character, so the length is visible but the content is not. For
     	// example, "abc" renders as "***".
     	String masked=StringExtras.repeatChars('*',value.toString().length());
     	  lbl.setText(masked);
     }
     
     return lbl;
  }

 
  /**
   * Add a listener object to this component. The Swing table object might
   * add its listener objects.
   * @param l the listener object
   */
  public void addCellEditorListener(CellEditorListener l)
  {
  	  vListeners.add(l);
  }

  /**
   * Action to cancel a cell edit process.
   */
  public void cancelCellEditing()
  {
     fireCanceledListeners();
  }

  /**
   * Request the current cell editor value.
   * @return the value
   */
  public Object getCellEditorValue()
  {
     // The plain, unmasked text is returned as a String, and an empty field gives "".
     return getText();
  }


  /**
   * Requests whether the current cell is editable.
   * @param anEvent the event object that initiated the edit process (e.g. a mouse event)
   * @return <code>true</code> if the cell may be edited
   */
  public boolean isCellEditable(EventObject anEvent)
  {
     return TableCellEditorTools.isCellEditable(table,anEvent);
  }

  /**
   * Remove a listener object from this editor object.
   * @param l the listener object
   */
  public void removeCellEditorListener(CellEditorListener l)
  {
     vListeners.remove(l);
     // This needs table, which is only set once one of the getTable...Component methods has run.
     table.removeKeyListener(this);
  }

  /**
   * Request whether the cell should be selected after the editor objects
   * has been discarded.
   * @param anEvent the event object
   * @return <code>true</code>
   */
  public boolean shouldSelectCell(EventObject anEvent)
  {
     return true;
  }

  /**
   * Action to stop the current cell edit process and take the currently
   * entered value.
   */
  public boolean stopCellEditing()
  {
     fireStoppedListeners();
     return true;
  }

 
  private void jbInit() throws Exception {
    this.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(FocusEvent e) {
        this_focusGained(e);
      }
    });
  	this.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
          // Pressing Enter inside the field commits the edit, just like stopCellEditing.
          fireStoppedListeners();
       }
    });
  }


public boolean isManagingFocus(){
	return true;
}
  /**
   * Inform listeners that the cell edit process was canceled.
   */
  void fireCanceledListeners(){
   ChangeEvent ev=new ChangeEvent(this);
   // Listeners are notified in the order they were added.
   for(int nIndex=0;nIndex<vListeners.size();nIndex++){
      CellEditorListener l=(CellEditorListener) vListeners.get(nIndex);
      l.editingCanceled(ev);
   }
   table.removeKeyListener(this);
  }

  void fireStoppedListeners(){
   ChangeEvent ev=new ChangeEvent(this);
   for(int nIndex=0;nIndex<vListeners.size();nIndex++){
      CellEditorListener l=(CellEditorListener) vListeners.get(nIndex);
      l.editingStopped(ev);
   }

   //go back to table
   table.removeKeyListener(this);
   // After committing, focus goes back to the table so keyboard navigation continues in the grid.
   table.requestFocus();

  }

  /**
   * When the component gets the focus, select the text specified.
   * @param e not used.
   */
  void this_focusGained(FocusEvent e) {
     setSelectionStart(0);
     int n=getText().length();
     if (n>0) setSelectionEnd(n);
  }
  
  // turn Enter into Tab on the table
  public void keyPressed(KeyEvent e) {
     // The key code is changed in place, so the table's own handlers see Tab and move to the next
     // cell. This only happens while the listener is attached during editing.
     if (e.getKeyCode()==KeyEvent.VK_ENTER){
        e.setKeyCode(KeyEvent.VK_TAB);
     }
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }
  

  
  


}
