/*
 * Cell that always renders as a centered dash and, when edited, commits the value it started with,
 * using TextEditor's field for the edit itself.
 */
package ixraren.swing.jtable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class BlankEditor
	extends TextEditor
{
	Object o = null;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		this.table = table;

		// The real value still goes to TableCellRendererCF; only the label text is overwritten.
		JLabel lbl = TableCellRendererCF.getLabel(table,row,column,isSelected,hasFocus,value);

		lbl.setText("-");
		lbl.setHorizontalAlignment(CENTER);

		return lbl;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		o = value;
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	public Object getCellEditorValue()
	{
		// Hands back the edited cell's own value, and typed text is ignored.
		return o;
	}
}
