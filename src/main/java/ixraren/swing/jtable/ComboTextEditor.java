/*
 * A text field edits a table cell while a popup menu below the cell offers choices taken from the
 * ComboEditorListeners. Starting an edit records the cell, model column and start time, then fills
 * and selects the text; every document change rebuilds the popup through adjustPopup, which asks
 * the listeners for a model, turns its elements into menu items and arms the first item starting
 * with the typed text. The editor also hears the table's keys: Enter clicks the single armed item
 * and stops editing, arrows move within the popup, F2 opens ComboTextEditorDialog and Escape hides
 * the popup. Picking an item asks the listeners for the text to insert.
 */
package ixraren.swing.jtable;

import ixraren.util.Debug;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Another drop down editor.
 *
 * The value is typed into a text field; while typing,
 * a popup with the choices from the listeners' model
 * is shown below the cell. Enter accepts the armed
 * item, F2 opens a selection dialog.
 */

public class ComboTextEditor extends JTextField
	implements TableCellEditor, TableCellRenderer,
	KeyListener
{
	/**
	 * CellEditorListeners registered by the table; the fire methods notify them in registration
	 * order, then hide the popup and stop listening to the table's keys.
	 */
	Vector		vListeners	= new Vector();
	/**
	 * ComboEditorListeners asked in order: for a model the first non-null answer wins, for the
	 * popup delay the first non-negative one.
	 */
	Vector vJEL;
	ComboBoxModel model;
	/**
	 * Bounds of the edited cell, set whenever a popup is shown; mouse clicks reuse them to place
	 * the popup.
	 */
	Rectangle rectCell = null;
	/**
	 * Listener whose model filled the popup; F2 hands it to the dialog. If no listener supplies a
	 * model it is left as the last one tried.
	 */
	ComboEditorListener jelSelected = null;
	/**
	 * Time the edit began, in milliseconds; adjustPopup shows nothing until the popup delay has
	 * passed since then.
	 */
	long nStart		= 0L;
	int nRow;
	int nCol;
	int nModelColumn;

	JTable 		table			= null;
	TextValidationDocument doc;
	JPopupMenu	popup = null;
		
	public ComboTextEditor( ComboEditorListener l )
	{
		vJEL = new Vector();
		vJEL.add( l );
		addKeyListener( this );
		try
		{
			jbInit();
			
			// The document is replaced before the listener is attached, since a listener on the
			// field's previous document would never hear typed text; each change then rebuilds the
			// popup.
			doc = new TextValidationDocument(this);
			setDocument( doc );

			popup = new JPopupMenu();
			
			this.getDocument().addDocumentListener
				( new DocumentListener(){
		 		public void changedUpdate( DocumentEvent e ){
					adjustPopup( getText() );
				}
		
				public void insertUpdate( DocumentEvent e ){
					adjustPopup( getText() );
				}
		
				public void removeUpdate( DocumentEvent e ){
					adjustPopup( getText() );
				}
		 	}
		 	);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public ComboTextEditor( Vector vJEL )
	{
		this.vJEL = vJEL;
		addKeyListener( this );
		try
		{
			jbInit();
			doc = new TextValidationDocument(this);
			setDocument( doc );
			popup = new JPopupMenu();
			
			this.getDocument().addDocumentListener
				( new DocumentListener(){
					public void changedUpdate( DocumentEvent e ){
						adjustPopup( getText() );
					}
			
					public void insertUpdate( DocumentEvent e ){
						adjustPopup( getText() );
					}
					public void removeUpdate( DocumentEvent e ){
						adjustPopup( getText() );
					}
				 }
			);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Each menu item gets one of these, holding the model element it stands for. On click it asks
	 * the listeners in order for that element's text, keeps the first non-null answer, writes it
	 * into the field, hides the popup and returns focus to the table; an emptied popup makes the
	 * click do nothing.
	 */
	public class MIActionListener implements ActionListener {
		Object oItem = null;
		MIActionListener( Object o){
			oItem = o;
		}
		public void actionPerformed( ActionEvent e ){
			if (popup.getComponentCount() > 0){
				String strText = null;
				ComboBoxModel model = null;

				for (int nIndex = 0; nIndex < vJEL.size() && strText == null; nIndex++){
					ComboEditorListener jel = (ComboEditorListener)vJEL.get( nIndex );
					strText = jel.selected(nModelColumn, nRow, oItem);
				}
			
				setText(strText);
				popup.setVisible(false);
				table.requestFocus();

			}
		}
	}
	   
	public Component getTableCellEditorComponent( JTable table ,
								 Object value ,
								 boolean isSelected ,
								 int row ,
								 int column)
	{
		this.table = table;
		nCol = column;
		// Listeners are keyed by model column, so after columns are reordered view column 0 may
		// map to, for example, model column 3.
		nModelColumn = table.getTableHeader().getColumnModel().getColumn(nCol).getModelIndex();
		nRow = row;
		nStart = System.currentTimeMillis();
		doc.setTable( table, row, column );
		value = TableCellRendererCF.getValue(value);
		Font font = TableCellRendererCF.getFont( value );
		if (font != null)
			setFont( font );
		// The table forwards its key presses here too, so keys reaching the table still drive the
		// popup; the fire methods, Escape and removeCellEditorListener detach this again.
		table.addKeyListener( this );
		if (value == null){
				setText("");
		}
		else {
				String str = value.toString();
				setText(str);
		}
		adjustPopup( getText() );
		// The whole text is selected so typing replaces it; with empty text the selection end is
		// left alone.
		setSelectionStart(0);
		int n = getText().length();
		if (n > 0)
			setSelectionEnd(n);
		return this;					 
	}
	/**
	 * Returns the first non-negative delay, or -1 when no listener gives one, which shows the
	 * popup at once. Example: listener A returns -1 and B returns 500, so the popup stays hidden
	 * for the first 500 ms of the edit.
	 */
	int getPopupDelay( int nModelColumn ){
		int nDelay = -1;
		for (int nIndex = 0; nIndex < vJEL.size() && nDelay < 0; nIndex++){

				ComboEditorListener jel = (ComboEditorListener)vJEL.get( nIndex );
				nDelay = jel.getPopupDelay(nModelColumn);
		}

		return nDelay;
	}
	void adjustPopup( String str ){
		JMenuItem menuSelected = null, menuFirst = null;

		
		// Matching ignores case: typed "ab" arms an item "Abc" ahead of the first item.
		String strValue = getText().toUpperCase();
		boolean bFoundOne = false;
		// The popup is hidden and emptied before anything else, so an early return or an empty
		// model leaves no stale choices showing.
		popup.setVisible(false);
		popup.removeAll();
		long nDifftime = System.currentTimeMillis() - nStart;
		if (nDifftime < getPopupDelay(nModelColumn )){
			return;
	
		}
		ComboBoxModel model = null;
		jelSelected = null;		
		for (int nIndex = 0; nIndex < vJEL.size() && model == null; nIndex++){

				jelSelected = (ComboEditorListener)vJEL.get( nIndex );
			 	model = jelSelected.getModel(nModelColumn, nRow, null);
		
		}
		if (model != null)
		if (model.getSize() > 0)
		{
			for( int nIndex = 0; nIndex < model.getSize(); nIndex++){
				Object o = model.getElementAt(nIndex);
				if (o != null){
					// Null elements are never offered, and items the listener declines by
					// returning null are left out.
					JMenuItem menuItem = jelSelected.createMenuItem( nModelColumn, nRow, o, str );
					if (menuItem != null){
						menuItem.addActionListener( new MIActionListener( o ));
						popup.add( menuItem );
						bFoundOne = true;
	
						if (menuSelected == null)
							if (menuItem.getText().toUpperCase().startsWith( strValue ))
								menuSelected = menuItem;
						if (menuFirst == null)
							menuFirst = menuItem;	
	
					}
				}
			}
			
		}
		if (bFoundOne){
			rectCell = table.getCellRect( nRow, nCol, true );
			// The x offset grows 10 pixels per typed character: with the cell at x 100 and 3
			// characters typed, the popup appears at x 150, just below the cell's bottom edge.
			popup.show( table, (int)rectCell.getX() + 20 + str.length() * 10, (int)(rectCell.getY() + rectCell.getHeight()));
		
			// With no item starting with the text, the first item is armed instead, so Enter has
			// an item to accept whenever the popup is shown.
			if (menuSelected == null)
				menuSelected = menuFirst;
	
			if (menuSelected != null){
				// All items are disarmed first so that exactly one stays armed, which
				// acceptSelected needs.
				disarm();
				menuSelected.setArmed(true);
			}
			doRequestFocus();	
		}
	}

	void doRequestFocus(){
		requestFocus();
		// The caret move to the end of the text is deferred until pending events have run.
		SwingUtilities.invokeLater (
			new Runnable(){
				public void run(){
					try {
						int nNewLength = getText().length();
						setCaretPosition( nNewLength );
					}
					catch (Exception ex){
						Debug.log( ex );
					}
				}
			}
		);
	}
	void disarm(){
		if (popup != null)
		for(int nIndex = 0; nIndex < popup.getComponentCount();nIndex++){
			if (popup.getComponent(nIndex) instanceof JMenuItem) {
				JMenuItem menuItem = (JMenuItem)popup.getComponent(nIndex);
	
				menuItem.setArmed(false);
			}
		}
	}
	public Component getTableCellRendererComponent(JTable table, 
																	Object value, 
																	boolean isSelected,
			                           						boolean hasFocus, 
																	int row, 
																	int column) 
	{
		this.table = table;
		JLabel lbl = TableCellRendererCF.getLabel( table, row, column, isSelected, hasFocus, value );
		value = TableCellRendererCF.getValue(value);
		if (value == null)
			lbl.setText("");
		else
			lbl.setText(value.toString());
	 	return lbl;
			
	}

	public void addCellEditorListener(CellEditorListener l)
	{
		vListeners.add( l );	
	}
	
	public void cancelCellEditing()
	{
		fireCanceledListeners();	
	}

	public Object getCellEditorValue()
	{	
		return getText();
	}
	public boolean isCellEditable( EventObject anEvent )
	{
		return TableCellEditorTools.isCellEditable( table, anEvent );
	}

	/**
	 * Removing the listener also disarms every popup item and stops listening to the table's keys,
	 * ending this edit's wiring.
	 */
	public void removeCellEditorListener( CellEditorListener l ){
		vListeners.remove( l );
		disarm();
		table.removeKeyListener( this );	
	}
	
	public boolean shouldSelectCell(EventObject anEvent)
	{
		return true;
	}
	
	public boolean stopCellEditing()
	{
		fireStoppedListeners();
		return true;	
	}
	
	void fireCanceledListeners(){
		 ChangeEvent ev = new ChangeEvent( this );
		 for (int nIndex = 0; nIndex < vListeners.size();nIndex++){

				  CellEditorListener l = (CellEditorListener)vListeners.get(nIndex);
				  l.editingCanceled( ev );
		 }					  	 
		popup.setVisible(false);
		table.removeKeyListener( this );	
	}

	void fireStoppedListeners(){
		 ChangeEvent ev = new ChangeEvent( this );
		 for (int nIndex = 0; nIndex < vListeners.size();nIndex++){

				  CellEditorListener l = (CellEditorListener)vListeners.get(nIndex);
				  l.editingStopped( ev );
		 }
		popup.setVisible(false);
		table.removeKeyListener( this );	
		table.requestFocus();
		
	}

	/**
	 * Clicks the armed item, which runs its MIActionListener; with none armed, or more than one,
	 * nothing happens.
	 */
	public void acceptSelected(){
			MenuElement[] me = popup.getSubElements();
			JMenuItem miSEL=null;		
			for (int nIndex = 0; nIndex < me.length; nIndex++){
				JMenuItem mi = (JMenuItem)me[nIndex];
				if (mi.isArmed()){
					if (miSEL != null)  // can't have more than one selected
						return;
					miSEL = mi;
				}
			}
			if (miSEL != null)
				miSEL.doClick();

	}
	
	public void keyPressed(KeyEvent e)
	{

		if (e.getKeyCode() == KeyEvent.VK_F2){
			if (popup  != null){
				popup.setVisible(false);
			}

			ComboBoxModel model = null;
			jelSelected = null;		
			for (int nIndex = 0; nIndex < vJEL.size() && model == null; nIndex++){

					jelSelected = (ComboEditorListener)vJEL.get( nIndex );
					model = jelSelected.getModel(nModelColumn, nRow, null);
		
			}
			// A null result from the dialog means nothing was picked, and the text stays as it
			// was.
			Object oItem = ComboTextEditorDialog.activate( table, jelSelected,nRow, nModelColumn );
		   	if (oItem != null) {
				setText( jelSelected.selected( nModelColumn, nRow, oItem));
				TableCopyPaste.setDetailCell( table, nRow, nModelColumn );
				table.requestFocus();
				
		  	}
	
		 	// Returns without the Enter, arrow and Escape handling below.
		 	return;
	   }

		if (e.getKeyCode() == KeyEvent.VK_ENTER){
			// The armed item's text is written before stopCellEditing, so getCellEditorValue
			// already returns the chosen text when the table reads it.
			acceptSelected();
			e.consume();
			stopCellEditing();
	   		/* deferred so the table gets focus back after
			 * stopCellEditing and moves on to the next column
			 */
			SwingUtilities.invokeLater( new Runnable (){
						public void run(){
								table.requestFocus();
								// Editing then moves on to the next column of the same row.
								table.changeSelection(nRow, nCol + 1, false, false);
							}
					}
	   		 );

		}
		else {
			 if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP){
			  	if (popup.isVisible())	{
					// Arrow keys go to the visible popup and are consumed, so they move the armed
					// item instead of the table selection.
					popup.dispatchEvent( e );
					e.consume();
			   }			
			}
			else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				popup.setVisible(false);
				table.removeKeyListener( this );	
			}
			else if (e.getKeyCode() == KeyEvent.VK_SPACE){
				// Space's key code is replaced with VK_UNDEFINED before later handlers see the
				// event.
				e.setKeyCode( KeyEvent.VK_UNDEFINED );
			}

		}
	}
	public void keyReleased (KeyEvent e)
	{

	}

	public void keyTyped( KeyEvent e){
		int n = KeyEvent.VK_ENTER;
	}

	private void jbInit() throws Exception{
		this.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					this_mouseClicked(e);
				}
			 }
			                	);

	}

	void this_mouseClicked(MouseEvent e){
		// A click rebuilds the popup only when none is showing with items, then shows it again at
		// the cell's left edge rather than at adjustPopup's text-based offset.
		if (popup == null || !popup.isVisible() || popup.getComponentCount() == 0){
			adjustPopup( getText() );
			if ( popup != null && rectCell != null)
			if (popup.getComponentCount() > 0)
				popup.show( table, (int)rectCell.getX(), (int)(rectCell.getY() + rectCell.getHeight()));
		
		}
	}
}
