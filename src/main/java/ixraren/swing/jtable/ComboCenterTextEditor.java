/*
 * Sets centre alignment after each superclass constructor, and again on the renderer label each
 * time a cell is drawn.
 */
package ixraren.swing.jtable;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * A ComboTextEditor whose text is centred, in the editor and in the rendered cell.
 */
public class ComboCenterTextEditor extends ComboTextEditor
{
	public ComboCenterTextEditor(ComboEditorListener l)
	{
		super(l);
		setHorizontalAlignment(CENTER);
	}

	public ComboCenterTextEditor(Vector vJEL)
	{
		super(vJEL);
		setHorizontalAlignment(CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		// The cast relies on the superclass renderer returning a JLabel. Alignment is set on every
		// call, whatever the label held before.
		JLabel lbl = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		lbl.setHorizontalAlignment(CENTER);
		return lbl;
	}
}
