/*
 * Paste action that runs once the current event has been handled. It finds the window around the
 * given component and pastes into whatever holds that window's focus: a JTable through
 * TableCopyPaste, or a text component through its own paste. Any other focus owner, or no window
 * found, means nothing happens.
 */
package ixraren.swing;

import ixraren.swing.jtable.TableCopyPaste;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class PasteAction extends TextAction {
	Component cmp = null;
	public PasteAction(Component cmp) {
		super("Paste");
		this.cmp = cmp;
	}
	
    @Override
    public void actionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A dialog found by locateJDialog is used before any frame is looked for.
				if(GUI.locateJDialog(cmp) != null) {
					JDialog frm = GUI.locateJDialog(cmp);
					if (frm.getFocusOwner() instanceof JTable) {
						JTable tab = (JTable) frm.getFocusOwner();
						TableCopyPaste.paste(tab);
					} else if (frm.getFocusOwner() instanceof JTextComponent) {
						JTextComponent text = (JTextComponent) frm.getFocusOwner();
						text.paste();
						text.requestFocus();
					}
				} else if (GUI.locateJFrame(cmp) != null) {
					JFrame frm = GUI.locateJFrame(cmp);
					if (frm.getFocusOwner() instanceof JTable) {
						JTable tab = (JTable) frm.getFocusOwner();
						TableCopyPaste.paste(tab);
					} else if (frm.getFocusOwner() instanceof JTextComponent) {
						JTextComponent text = (JTextComponent) frm.getFocusOwner();
						text.paste();
						text.requestFocus();
					}
				}
			}});
    }
}
