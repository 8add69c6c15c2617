/*
 * Moves JTable cells to and from text for drag and drop and clipboard transfer, exporting through
 * TableCopyPaste.getCopy and importing through TableCopyPaste.setPaste.
 */
package ixraren.swing.dnd;

import ixraren.swing.jtable.TableCopyPaste;

import javax.swing.JComponent;
import javax.swing.JTable;

public class TableTransferHandler extends StringTransferHandler {
    @Override
	protected String exportString(JComponent c) {
        // The cast requires the component to be a JTable.
        JTable table = (JTable)c;
        return TableCopyPaste.getCopy(table);
    }

    @Override
	protected void importString(JComponent c, String str) {
        JTable table = (JTable)c;
        TableCopyPaste.setPaste(table, str);
    }

    /**
     * Does nothing, so the source table is left as it is once an export ends.
     */
    @Override
	protected void cleanup(JComponent c, boolean remove) {
    }
}
