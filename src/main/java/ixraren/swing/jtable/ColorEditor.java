/*
 * Shows and edits cell colours stored as strings of three semicolon-separated red, green and blue
 * numbers. The renderer label and the editor label each parse the string into their background,
 * and pressing the mouse on the editor opens a colour chooser. On commit a chosen or parsed colour
 * is written back in the same form. A cell whose colour was neither parsed nor chosen returns its
 * original value instead.
 */
package ixraren.swing.jtable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ColorEditor
	extends JLabel
	implements TableCellEditor,TableCellRenderer
{
	Vector                   vListeners=new Vector();
	JLabel lbl = new JLabel();
	JTable table;
	Object oEditValue;
	/**
	 * Set when a colour was parsed or chosen during this edit; it decides whether
	 * getCellEditorValue builds a new string.
	 */
	boolean bColorSet;

	public ColorEditor() {
		try  {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column) {
		this.table = table;
		// Kept with any marker wrapper still in place.
		this.oEditValue = value;
		this.bColorSet = false;

		// Unwraps nested markers until the plain value is reached.
		while( value instanceof ColorableEditorMarker ) {
			ColorableEditorMarker marker = (ColorableEditorMarker)value;
			value = marker.getValue();
		}

		// A null or non-string value leaves the background from the previous edit in place, but the
		// cell's own value is returned unless a colour is chosen.
		if( value==null || (value instanceof String)==false )
			return this;
		try {
			// For example, "255;128;0" gives Color(255,128,0); any tokens after the third are
			// ignored.
			StringTokenizer st = new StringTokenizer(value.toString(),";");
			int nFontColorR = Integer.parseInt(st.nextToken());
			int nFontColorG = Integer.parseInt(st.nextToken());
			int nFontColorB = Integer.parseInt(st.nextToken());
			setBackground(new Color(nFontColorR,nFontColorG,nFontColorB));
			bColorSet = true;
		}
		catch(Exception ex) {
			// Ends up here with fewer than three tokens, a non-number, or a part outside 0 to 255,
			// leaving bColorSet false.
			System.out.println("ERR: "+ex);
		}

		return this;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column) {

		ColorableEditorMarker marker = null;
		while( value instanceof ColorableEditorMarker ) {
			marker = (ColorableEditorMarker)value;
			value = marker.getValue();
		}

		// The label is shared across cells, so a cell with no parsable colour is painted with the
		// last background that was set.
		if( value==null || (value instanceof String)==false );
		else {
			try {
				StringTokenizer st = new StringTokenizer(value.toString(),";");
				int nFontColorR = Integer.parseInt(st.nextToken());
				int nFontColorG = Integer.parseInt(st.nextToken());
				int nFontColorB = Integer.parseInt(st.nextToken());
				lbl.setBackground(new Color(nFontColorR,nFontColorG,nFontColorB));
			}
			catch(Exception ex) {
				System.out.println("ERR: "+ex);
			}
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
		if( !bColorSet )
			return oEditValue;
		Color color = getBackground();

		// Alpha is dropped; for example, Color(0,128,255) becomes "0;128;255".
		return color.getRed() + ";"+color.getGreen()+";"+color.getBlue();
	}

	public boolean isCellEditable(EventObject anEvent) {
		return TableCellEditorTools.isCellEditable(table,anEvent);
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
		lbl.setBorder(BorderFactory.createRaisedBevelBorder());
		lbl.setOpaque(true);
		setBorder(BorderFactory.createLoweredBevelBorder());
		setOpaque(true);
		// A press anywhere on the editor label opens the chooser.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				this_mousePressed(e);
			}
		});
	}

	public boolean isManagingFocus(){
		return true;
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

	void this_mousePressed(MouseEvent e){
		// The chooser starts from the current background, which is the parsed colour or, if none
		// was parsed, whatever was set earlier.
		Color color = JColorChooser.showDialog(this,"Select color",getBackground());
		// a cancelled dialog returns null; keep the current color then
		if( color!=null ) {
			setBackground(color);
			bColorSet = true;
		}
	}
}
