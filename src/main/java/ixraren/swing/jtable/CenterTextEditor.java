package ixraren.swing.jtable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class CenterTextEditor extends TextEditor
{
	public CenterTextEditor()
	{
		super();
		setHorizontalAlignment(CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		this.table = table;
		JLabel lbl = TableCellRendererCF.getLabel(table,row,column,isSelected,hasFocus,value);
			value = TableCellRendererCF.getValue(value);

		lbl.setHorizontalAlignment(CENTER);
		if( value==null )
			lbl.setText("");
		else {
			lbl.setText(value.toString());
		}

		return lbl;
	}
}
