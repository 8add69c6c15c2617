/*
 * Supplies the Swing drag-and-drop and clipboard plumbing for text. createTransferable asks the
 * subclass for a string, importData hands a received string to importString, and exportDone tells
 * cleanup whether the source should delete what was moved. canImport accepts only a flavour list
 * that contains the string flavour.
 */
package ixraren.swing.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * TransferHandler that moves plain text. Subclasses say how their component turns into text,
 * takes text in, and tidies up after a drag.
 */
public abstract class StringTransferHandler extends TransferHandler {

    protected abstract String exportString(JComponent c);
    protected abstract void importString(JComponent c, String str);
    protected abstract void cleanup(JComponent c, boolean remove);

    @Override
	protected Transferable createTransferable(JComponent c) {
        return new StringSelection(exportString(c));
    }

    @Override
	public int getSourceActions(JComponent c) {
        // Both copy and move are offered; which one actually happens decides the remove flag
        // passed to cleanup.
        return COPY_OR_MOVE;
    }

    /**
     * Only text is taken; anything else is refused.
     */
    @Override
	public boolean importData(JComponent c, Transferable t) {
        if (canImport(c, t.getTransferDataFlavors())) {
            try {
                String str = (String)t.getTransferData(DataFlavor.stringFlavor);
                importString(c, str);
                return true;
            } catch (Exception ex) {
                // the content changed or cannot be read as text: nothing imported
            }
        }
        return false;
    }

    /**
     * remove is true only when the drag ended as a move.
     */
    @Override
	protected void exportDone(JComponent c, Transferable data, int action) {
        cleanup(c, action == MOVE);
    }

    @Override
	public boolean canImport(JComponent c, DataFlavor[] flavors) {
        // The order of the flavours does not matter; any match accepts.
        for (int nIndex = 0; nIndex < flavors.length; nIndex++) {
            if (DataFlavor.stringFlavor.equals(flavors[nIndex])) {
                return true;
            }
        }
        return false;
    }
}
