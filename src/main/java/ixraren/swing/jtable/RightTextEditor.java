/*
 * Renders table cells right-aligned, using the label from TableCellRendererCF.getLabel. Its text
 * is the toString of TableCellRendererCF.getValue, or empty when that value is null.
 */
package ixraren.swing.jtable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class RightTextEditor extends TextEditor {
	public RightTextEditor() {
		setHorizontalAlignment(JLabel.RIGHT);
	}
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		this.table = table;
		JLabel lbl = TableCellRendererCF.getLabel(table, row, column, isSelected, hasFocus, value);
		value = TableCellRendererCF.getValue(value);
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		if (value == null) {
			lbl.setText("");
		} else {
			lbl.setText(value.toString());
		}
		return lbl;
	}
}
