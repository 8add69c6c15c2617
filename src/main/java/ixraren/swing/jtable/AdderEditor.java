/*
 * Edits and renders BigDecimal cells, where typed input with a plus or minus sign adjusts the
 * current value instead of replacing it. The editor call fills the text field and attaches a key
 * listener to the table; committing or cancelling notifies the stored listeners and detaches it
 * again. The renderer is a label from TableCellRendererCF, formatted to at most four decimals,
 * while the editor shows the full unformatted value.
 */
package ixraren.swing.jtable;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class AdderEditor
	extends JTextField
	implements TableCellEditor,TableCellRenderer,KeyListener
{
	Vector                   vListeners=new Vector();
	NumberFormat nf=NumberFormat.getInstance();
	/**
	 * Value the cell held when editing began. Signed input is applied to it, and it is the
	 * fallback when the input can't be used.
	 */
	BigDecimal					bdValue=null;
	/**
	 * Set by both the editor and the renderer calls. It is used to remove the key listener, return
	 * focus and check editability.
	 */
	JTable table;

	public AdderEditor() {
		nf.setMaximumFractionDigits(4);

		try  {
			jbInit();
			setHorizontalAlignment(RIGHT);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column) {
		this.table = table;
		// Detached again in both fire methods and in removeCellEditorListener.
		table.addKeyListener(this);

		value = TableCellRendererCF.getValue(value);

		bdValue=null;
		if( value instanceof BigDecimal )
			bdValue = (BigDecimal)value;

		Font font = TableCellRendererCF.getFont(value);
		if( font != null ) setFont(font);

		if( bdValue==null )
			setText("");
		else {
			String str = bdValue.toString();
			setText(str);
			// The whole text is selected so that typing replaces it. toString keeps every digit,
			// unlike the rendered four-decimal form.
			setSelectionStart(0);
			setSelectionEnd(str.length());
		}

		return this;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column) {
		this.table = table;

		JLabel lbl = TableCellRendererCF.getLabel(table,row,column,isSelected,hasFocus,value);
			value = TableCellRendererCF.getValue(value);


		lbl.setHorizontalAlignment(RIGHT);

		value = TableCellRendererCF.getValue(value);

		if( value==null )
			lbl.setText("");
		else {
			if( value instanceof BigDecimal ) {
				BigDecimal bd = (BigDecimal)value;

				// Grouping and rounding follow the default locale; for example, 1234.56789 shows
				// as 1,234.5679 where commas group digits.
				lbl.setText(nf.format(bd));
			}
			else
				lbl.setText("*** ERROR ***");
		}

		return lbl;
	}

	public void addCellEditorListener(CellEditorListener l) {
		vListeners.add(l);
	}

	public void cancelCellEditing() {
		fireCanceledListeners();
	}

	public Object getCellEditorValue() {
		BigDecimal bdReturn = null;
		// Any failure lands in the catch, including an unparsable number or a sign typed when the
		// cell held no BigDecimal.
		try {
			String str = getText();
			// Only the first minus sign is removed, and the rest, stripped of spaces, is
			// subtracted. For example, value 10 with text "- 3" gives 7, and "-3" also subtracts
			// rather than setting minus three.
			if( str.indexOf("-")>=0 ) {
				StringBuffer sb = new StringBuffer(str);
				sb.deleteCharAt(str.indexOf("-"));

				for( int nChar=sb.indexOf(" "); nChar>=0; nChar=sb.indexOf(" ") )
					sb.deleteCharAt(nChar);

				BigDecimal bdTemp = new BigDecimal(sb.toString());
				bdReturn = bdValue.subtract(bdTemp);
			}
			else
			if( str.indexOf("+")>=0 ) {
				StringBuffer sb = new StringBuffer(str);
				sb.deleteCharAt(str.indexOf("+"));

				for( int nChar=sb.indexOf(" "); nChar>=0; nChar=sb.indexOf(" ") )
					sb.deleteCharAt(nChar);

				BigDecimal bdTemp = new BigDecimal(sb.toString());
				bdReturn = bdValue.add(bdTemp);
			}
			else
				bdReturn = new BigDecimal(str);
		}
		catch(Exception ex) {
				System.out.println("MultiplierField Error: " + ex);
				ex.printStackTrace();
			bdReturn = bdValue; // just keep original value
		}
		return bdReturn;
	}

	public boolean isCellEditable(EventObject anEvent) {
		return TableCellEditorTools.isCellEditable(table,anEvent);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		vListeners.remove(l);
		table.removeKeyListener(this);
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	public boolean stopCellEditing() {
		fireStoppedListeners();
		return true;
	}

	private void jbInit() throws Exception {
		// Enter in the field fires an action event, which commits the edit.
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireStoppedListeners();
			}
		});
	}

	@Override
	public boolean isManagingFocus(){
		return true;
	}

	void fireCanceledListeners(){
		ChangeEvent ev=new ChangeEvent(this);
		for(int nIndex=0;nIndex<vListeners.size();nIndex++) {
			CellEditorListener l=(CellEditorListener)vListeners.get(nIndex);
			l.editingCanceled(ev);
		}
		table.removeKeyListener(this);
	}

	void fireStoppedListeners(){
		ChangeEvent ev=new ChangeEvent(this);
		for(int nIndex=0;nIndex<vListeners.size();nIndex++) {
			CellEditorListener l=(CellEditorListener)vListeners.get(nIndex);
			l.editingStopped(ev);
		}
		table.removeKeyListener(this);
		// Returns keyboard focus to the table after a commit.
		table.requestFocus();
	}


	@Override
	public void keyPressed(KeyEvent e){
		// Acts on key presses that reach the table while an edit is open; later handling of the
		// same event sees Tab instead of Enter.
		if( e.getKeyCode()==KeyEvent.VK_ENTER )
			e.setKeyCode(KeyEvent.VK_TAB);
	}
	@Override
	public void keyReleased(KeyEvent e){
	}
	@Override
	public void keyTyped(KeyEvent e){
	}
}
