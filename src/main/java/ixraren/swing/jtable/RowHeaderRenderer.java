/*
 * A single label serves every list row: the constructor fixes its border, alignment and header
 * colours, and each render call only replaces the text.
 */
package ixraren.swing.jtable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Draws list items like the cells of the table's column header, for a row header list.
 */
public class RowHeaderRenderer extends JLabel implements ListCellRenderer {
	public RowHeaderRenderer(JTable table) {
		// Opaque so the copied header background is painted; a non-opaque label would show the
		// list behind it.
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		// Colours and font are copied once from the header; a table without one keeps the
		// look and feel defaults.
		JTableHeader header = table.getTableHeader();
		if (header != null) {
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Selection and focus are ignored, so selected rows look the same as the others.
		setText(value == null ? "" : value.toString());
		return this;
	}
}
