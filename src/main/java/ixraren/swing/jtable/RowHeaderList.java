/*
 * A JList used as a table's row header, drawn with RowHeaderRenderer. Its fixed cell height is
 * copied once from the table's row height when the list is built.
 */
package ixraren.swing.jtable;

import ixraren.swing.ListArrayModel;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;

public class RowHeaderList extends JList {
	public RowHeaderList(JTable table, Object[] o) {
		this(table, new ListArrayModel(o));
	}
	
	public RowHeaderList(JTable table, ListModel model) {
		setModel(model);
		setCellRenderer(new RowHeaderRenderer(table));
		setFixedCellHeight(table.getRowHeight());
	}
}
