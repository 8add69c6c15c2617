/*
 * Acts as both TableCellEditor and TableCellRenderer for a column. getTableCellEditorComponent
 * loads the unwrapped value into this field, while rendering fills a label from
 * TableCellRendererCF instead. Editor listeners are kept in vListeners and told of a stop or a
 * cancel. Each of those paths also detaches the key listener added to the table when editing
 * starts, so Enter becomes Tab only during an edit. The table field holds whichever table last
 * asked for an editor or a renderer.
 */
package ixraren.swing.jtable;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Plain text cell editor and renderer. One component edits, a shared label renders. The edited
 * value is the text as a String; subclasses format and parse their own types on top of it.
 */
public class TextEditor extends JTextField
	implements TableCellEditor, TableCellRenderer, KeyListener
{
	/**
	 * Registered CellEditorListeners, notified in the order they were added; JTable adds itself
	 * here when an edit starts.
	 */
	Vector vListeners = new Vector();
	JTable table = null;
	TextValidationDocument doc;
	/**
	 * True while a value is being loaded into the editor or a cell is being rendered, as opposed
	 * to text the user types.
	 */
	boolean bInSetup = false;

	public TextEditor()
	{
		try
		{
			jbInit();
			// The document is created after jbInit and given this field; subclasses replace it
			// once super() returns.
			doc = new TextValidationDocument(this);
			setDocument(doc);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fills the field with the (unwrapped) cell value. Subclasses override it to format their
	 * values; null gives an empty field.
	 */
	public void setValues(Object value)
	{
		if (value == null)
			setText("");
		else
			setText(value.toString());
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		bInSetup = true;
		this.table = table;
		// While editing, the editor also hears the table's keys so Enter can become Tab. Stop,
		// cancel and listener removal detach it again.
		table.addKeyListener(this);
		// The document learns which cell it edits before any text is loaded into it.
		doc.setTable(table, row, column);

		// The font is taken before unwrapping, so a marker's own font is kept.
		Font font = TableCellRendererCF.getFont(value);
		if (font != null)
			setFont(font);
		value = TableCellRendererCF.getValue(value);
		setValues(value);
		// All text is selected, so the first typed key replaces it.
		selectAll();
		bInSetup = false;
		return this;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		bInSetup = true;
		this.table = table;
		// Rendering returns a label from TableCellRendererCF, not this field, so the text being
		// edited is not overwritten when other cells are drawn.
		JLabel lbl = TableCellRendererCF.getLabel(table, row, column, isSelected, hasFocus, value);
		value = TableCellRendererCF.getValue(value);
		if (value == null)
			lbl.setText("");
		else
			lbl.setText(value.toString());
		bInSetup = false;
		return lbl;
	}

	public void addCellEditorListener(CellEditorListener l)
	{
		vListeners.add(l);
	}

	public void cancelCellEditing()
	{
		fireCanceledListeners();
	}

	/**
	 * The typed text as a String; an empty field gives "".
	 */
	public Object getCellEditorValue()
	{
		// No conversion happens here; the table model receives the raw string.
		return getText();
	}

	public boolean isCellEditable(EventObject anEvent)
	{
		// Delegates with the last table seen, which is null before the first render or edit.
		return TableCellEditorTools.isCellEditable(table, anEvent);
	}

	public void removeCellEditorListener(CellEditorListener l)
	{
		vListeners.remove(l);
		// Removing any listener also detaches the Enter key hook, as JTable does when an edit
		// ends.
		if (table != null)
			table.removeKeyListener(this);
	}

	public boolean shouldSelectCell(EventObject anEvent)
	{
		return true;
	}

	public boolean stopCellEditing()
	{
		// Always reports success; nothing here can keep the editor open.
		fireStoppedListeners();
		return true;
	}

	private void jbInit() throws Exception
	{
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Enter inside the field commits the edit.
				fireStoppedListeners();
			}
		});
	}

	/**
	 * Returning true asks Swing to deliver Tab keys to this field instead of moving focus.
	 */
	public boolean isManagingFocus()
	{
		return true;
	}

	void fireCanceledListeners()
	{
		ChangeEvent ev = new ChangeEvent(this);
		for (int nIndex = 0; nIndex < vListeners.size(); nIndex++)
		{
			CellEditorListener l = (CellEditorListener)vListeners.get(nIndex);
			l.editingCanceled(ev);
		}
		if (table != null)
			table.removeKeyListener(this);
	}

	void fireStoppedListeners()
	{
		ChangeEvent ev = new ChangeEvent(this);
		for (int nIndex = 0; nIndex < vListeners.size(); nIndex++)
		{
			CellEditorListener l = (CellEditorListener)vListeners.get(nIndex);
			l.editingStopped(ev);
		}
		// Focus goes back to the table so keyboard navigation continues in the grid.
		if (table != null)
		{
			table.removeKeyListener(this);
			table.requestFocus();
		}
	}

	/**
	 * Turns Enter on the table into Tab, so the table moves on to the next cell. Only active while
	 * the listener is attached during editing.
	 */
	public void keyPressed(KeyEvent e)
	{
		// Key listeners run before the table's key bindings, so the changed code makes the Tab
		// binding handle the press.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			e.setKeyCode(KeyEvent.VK_TAB);
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}
}
