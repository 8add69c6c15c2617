/*
 * A JComboBox serves as both cell editor and renderer for a dropdown column. When editing starts
 * it asks the ComboEditorListeners in order for a list model for the cell's model column and row,
 * falls back to an empty model, and selects the cell's value. Choosing an item fires the combo's
 * action listener, which tells each registered CellEditorListener that editing stopped;
 * getCellEditorValue then returns the selected item. Rendering does not use the combo at all but
 * returns a label prepared by TableCellRendererCF.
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

/**
 * Simple default implementation of the Combo Editor
*/
public class ComboEditor extends JComboBox implements TableCellEditor, TableCellRenderer
{

   /**
    * CellEditorListeners registered by the table; the fire methods notify them in registration
    * order.
    */
   Vector vListeners	= new Vector();
	/**
	 * ComboEditorListeners asked for a model in order; the first non-null model is used.
	 */
	Vector vJEL ;
	JTable 	table ;

	public ComboEditor( ComboEditorListener l )
	{
		vJEL = new Vector();
		vJEL.add( l );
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

	public ComboEditor( Vector vJEL )
	{
		this.vJEL = vJEL;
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
	
	/** Editor implementation
	 */

   public Component getTableCellEditorComponent( JTable table,
	                                              Object value,
								 								      boolean isSelected,
								 								      int row,
						                           					int column) 
	{
		// Listeners are keyed by model column, so the view column is converted: after the user
		// reorders columns, view column 0 may map to model column 3.
		int nModelColumn = table.getTableHeader().getColumnModel().getColumn(column).getModelIndex();
		this.table = table;

		// first listener that supplies a model wins
		ComboBoxModel model = null;
		for (int nIndex = 0; nIndex < vJEL.size() && model == null; nIndex++){
			ComboEditorListener jel = (ComboEditorListener)vJEL.get( nIndex );
			model = jel.getModel(nModelColumn, row, null);
				
		}
		if (model == null)
			model = new DefaultComboBoxModel();
		setModel( model );
			
		// The value goes through the same TableCellRendererCF.getValue step the renderer uses
		// before it is selected.
		value = TableCellRendererCF.getValue(value);
		setSelectedItem(value);
 
		return this;
	}
	
  /** Renderer implementation */

	public Component getTableCellRendererComponent(	JTable table, 
																		Object value, 
																		boolean isSelected, 
																		boolean hasFocus, 
																		int row, 
																		int column) 
	{
		this.table = table;
		JLabel lbl = TableCellRendererCF.getLabel(table, row, column, isSelected, hasFocus, value );
		value = TableCellRendererCF.getValue(value);
		if (value == null)
			lbl.setText("");
		else
			lbl.setText(value.toString());
		return lbl;
			
	}
	public void addCellEditorListener(CellEditorListener l){
		table.requestFocus();	
		vListeners.add( l );
	}
	public void cancelCellEditing(){
		fireCanceledListeners();
	}
	public Object getCellEditorValue(){
		return getSelectedItem();	
	}
	public boolean isCellEditable( EventObject anEvent ){
		return TableCellEditorTools.isCellEditable( table, anEvent );
	}
	public void removeCellEditorListener( CellEditorListener l ){
		vListeners.remove( l );
	}
	public boolean shouldSelectCell(EventObject anEvent){
		return true;
	}
	public boolean stopCellEditing(){
		fireStoppedListeners();
		return true;
	}
	private void jbInit() throws Exception
	{
		// Any selection in the combo ends the edit at once, so a single pick commits the value
		// without Enter.
		this.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				fireStoppedListeners();
			}
		}
							    );
	}

	public boolean isManagingFocus()
	{
		return true;
	}
	/**
	 * One ChangeEvent with this editor as source is shared by all listeners in a notification.
	 */
	void fireCanceledListeners(){
		 ChangeEvent ev = new ChangeEvent( this );
		 for (int nIndex = 0; nIndex < vListeners.size();nIndex++){

				  CellEditorListener l = (CellEditorListener)vListeners.get(nIndex);
				  l.editingCanceled( ev );
		 }
	}
	void fireStoppedListeners(){
		 ChangeEvent ev = new ChangeEvent( this );
		 for (int nIndex = 0; nIndex < vListeners.size();nIndex++){

				  CellEditorListener l = (CellEditorListener)vListeners.get(nIndex);
				  l.editingStopped( ev );
		 }
	}

}
