/*
 * Cuts the selection from whichever table or text component holds focus in the window around the
 * given component, using the same deferred dialog-then-frame lookup as the copy action. Text
 * components use their own cut. For tables, the cells are first copied through TableCopyPaste and
 * then overwritten by pasting back a blanked copy of that text.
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

public class CutAction extends TextAction {
  Component cmp = null;
  public CutAction(Component cmp) {
    super("Cut");
    this.cmp = cmp;
  }

  public void actionPerformed(ActionEvent evt) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // A dialog is checked first; a focus owner that is neither a table nor text leaves
        // everything unchanged.
        if (GUI.locateJDialog(cmp) != null) {
          JDialog frm = GUI.locateJDialog(cmp);
          if (frm.getFocusOwner() instanceof JTable) {
            JTable tab = (JTable) frm.getFocusOwner();
            TableCopyPaste.copy(tab);
            // Blanks the copied cells: the same shape of text with the cell values left out.
            TableCopyPaste.setPaste(tab, TableCopyPaste.getCopy(tab).replaceAll("[^\t\n]", ""));
          }
          else if (frm.getFocusOwner() instanceof JTextComponent) {
            JTextComponent text = (JTextComponent) frm.getFocusOwner();
            text.cut();
            text.requestFocus();
          }
        }
        else if (GUI.locateJFrame(cmp) != null) {
        JFrame frm = GUI.locateJFrame(cmp);
        if (frm.getFocusOwner() instanceof JTable) {
          JTable tab = (JTable) frm.getFocusOwner();
          TableCopyPaste.copy(tab);
          // The pattern keeps only tabs and newlines, so a copied "a\tb\nc\td" is pasted back as
          // "\t\n\t", which is two rows of two empty cells.
          TableCopyPaste.setPaste(tab, TableCopyPaste.getCopy(tab).replaceAll("[^\t\n]", ""));
        }
        else if (frm.getFocusOwner() instanceof JTextComponent) {
            JTextComponent text = (JTextComponent) frm.getFocusOwner();
            text.cut();
            text.requestFocus();
          }
        }
      }
    });
  }

}
