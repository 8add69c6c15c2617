/*
 * Shows cell values as button captions, using this button for the live editor and a second button
 * to paint the other cells. Pressing the editor button writes the string "HIT" straight into the
 * table model at the row and column stored when editing began, and losing focus ends the edit. The
 * editor's own value is always null, so a click has effect only through that model write.
 */
package ixraren.swing.jtable;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ButtonEditor
	extends JButton
	implements TableCellEditor,TableCellRenderer
{
	Vector vListeners=new Vector();

	/**
	 * Kept separate so that painting other cells doesn't change the live editor's caption.
	 */
	private final JButton rendererButton=new JButton();

	int	nRow;
	int	nCol;

	public ButtonEditor() {
		try  {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	JTable table=null;

	public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column) {
		this.table = table;

		// Stored for the click handler, which writes the model at these coordinates.
		nRow = row;
		nCol = column;

		if( value==null )
			setText("");
		else
			setText(value.toString());

		return this;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column) {
		if( value==null )
			rendererButton.setText("");
		else
			rendererButton.setText(value.toString());

		return rendererButton;
	}

	public void addCellEditorListener(CellEditorListener l) {
		// Relies on the table set in getTableCellEditorComponent, which JTable calls before it
		// adds its listener.
		table.requestFocus();
		vListeners.add(l);
	}

	public void cancelCellEditing() {
		fireCanceledListeners();
	}

	public Object getCellEditorValue() {
		return null;
	}

	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	public void removeCellEditorListener(CellEditorListener l) {
		vListeners.remove(l);
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	public boolean stopCellEditing() {
		fireStoppedListeners();
		return true;
	}

	private void jbInit() throws Exception {
		// Zero margins leave the whole cell width for the caption.
		setMargin(new Insets(0,0,0,0));
		rendererButton.setMargin(new Insets(0,0,0,0));
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				this_actionPerformed(e);
			}
		});
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				this_focusLost(e);
			}
		});
	}

	void fireCanceledListeners(){
		ChangeEvent ev=new ChangeEvent(this);
		for(int nIndex=0;nIndex<vListeners.size();nIndex++) {
			CellEditorListener l=(CellEditorListener)vListeners.get(nIndex);
			l.editingCanceled(ev);
		}
	}

	void fireStoppedListeners(){
		ChangeEvent ev=new ChangeEvent(this);
		for(int nIndex=0;nIndex<vListeners.size();nIndex++) {
			CellEditorListener l=(CellEditorListener)vListeners.get(nIndex);
			l.editingStopped(ev);
		}
	}

	void this_focusLost(FocusEvent e){
		// Any focus loss commits the edit.
		fireStoppedListeners();
	}

	void this_actionPerformed(ActionEvent e){
		table.getModel().setValueAt("HIT",nRow,nCol);
	}
}
