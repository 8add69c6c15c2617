/*
 * Shows and edits cells as centered check boxes: a Boolean gives its own state, the string "Y"
 * shows checked and null shows unchecked. This component is the editor box, a second box paints
 * the other cells, and both are adorned through TableCellRendererCF. A click toggles the editor
 * box, then at once stops editing and passes the row and column to GUI.setCell, so one click
 * commits. The committed value is always a Boolean, even when the cell held a string.
 */
package ixraren.swing.jtable;

import ixraren.swing.GUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class CheckEditor extends JCheckBox implements TableCellEditor,TableCellRenderer {
	Object oValue=null;

	Vector        vListeners  = new Vector();
	JTable        table       = null;
	int           nRow,nCol;
	/**
	 * Cells are drawn with this box, so painting other cells leaves the editor in place.
	 */
	JCheckBox     rendererBox = new JCheckBox();
	public CheckEditor(){
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	Border border1;
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int nRow, int nCol) {
		this.table = table;

		this.nRow=nRow;
		this.nCol=nCol;

		// Markers are unwrapped, as the renderer does, so a wrapped TRUE edits as checked.
		value = TableCellRendererCF.getValue(value);
		// A value of any other type sets nothing, so the box keeps the state the previous edit
		// left.
		if(value == null){
			this.setSelected(false);}
		else if(value instanceof Boolean){
			Boolean b = (Boolean)value;
			this.setSelected(b.booleanValue());}
		else if(value instanceof String){
			String str = (String)value;
			// Only an exact "Y" checks the box; "y", "yes" or "N" leave it unchecked.
			this.setSelected(str.equals("Y"));}

		oValue = value;

		// Focus is passed as true, so the editor is adorned as the focused cell.
		TableCellRendererCF.adornComponent(table,this,value,nRow,nCol,isSelected,true);

		return this;
	}

	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,
		boolean bFocus,int nRow,int nCol) {

		// Unwraps one marker level directly instead of calling TableCellRendererCF.getValue.
		if( value instanceof ColorableEditorMarker ) {
			ColorableEditorMarker cem = (ColorableEditorMarker)value;
			value = cem.getValue();
		}

		// As in the editor, a value of any other type keeps whatever state the shared box had for
		// the last painted cell.
		if(value == null){
			rendererBox.setSelected(false);}
		else if(value instanceof Boolean){
			Boolean b = (Boolean)value;
			rendererBox.setSelected(b.booleanValue());}
		else if(value instanceof String){
			String str = (String)value;
			rendererBox.setSelected(str.equals("Y"));
		}

		TableCellRendererCF.adornComponent(table,rendererBox,value,nRow,nCol,isSelected,bFocus);

		return rendererBox;
	}

	public void addCellEditorListener(CellEditorListener l) {
		vListeners.add(l);
	}

	public void cancelCellEditing() {
		fireCanceledListeners();
	}

	public Object getCellEditorValue() {
		// Returns an autoboxed Boolean, so a "Y" cell is written back as TRUE and an "N" cell as
		// FALSE.
		return this.isSelected();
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
		border1 = BorderFactory.createCompoundBorder(
            new EtchedBorder(EtchedBorder.RAISED,Color.yellow,new Color(178, 140, 0)),
            BorderFactory.createEmptyBorder(1,1,1,1));

		setOpaque(true);
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		rendererBox.setHorizontalAlignment(SwingConstants.CENTER);
		rendererBox.setHorizontalTextPosition(SwingConstants.CENTER);

      addActionListener(new ActionListener() {
        @Override
		public void actionPerformed(ActionEvent e) {
          // Editing stops before GUI.setCell, so the table has stored the toggled Boolean by the
          // time that call runs.
          CheckEditor.this.fireStoppedListeners();
          GUI.setCell(table,nRow,nCol);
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
		// Returns keyboard focus to the table after each commit.
		table.requestFocus();
	}
}
