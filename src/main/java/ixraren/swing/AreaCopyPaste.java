/*
 * Adds a right-click Copy/Paste popup to a JTextArea. The constructor registers the listener, each
 * right-click on an enabled area builds a fresh menu, and Paste is enabled only when the area is
 * editable. Paste reads text from the system clipboard and inserts it at the caret.
 */
package ixraren.swing;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

public class AreaCopyPaste extends MouseAdapter
{
  JTextArea tf;

  public AreaCopyPaste(JTextArea tf)
  {
    this.tf = tf;
    tf.addMouseListener(this);
  }
  JPopupMenu popup = null;
  JMenuItem miCopy = null;
  JMenuItem miPaste = null;

  public void mouseClicked(MouseEvent e)
  {
    if (tf.isEnabled())
      if (e.getButton() == MouseEvent.BUTTON3)
      {
        // Hides any menu left from an earlier click so only one is open.
        if (popup != null)
        {
          popup.setVisible(false);
          popup = null;
        }
        popup = new JPopupMenu();
        miCopy = new JMenuItem();
        miPaste = new JMenuItem();
        try
        {
          jbInit();
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
        // Focus goes to the area so its selection and caret stay active for the chosen action.
        tf.requestFocus();
        miPaste.setEnabled(tf.isEditable());
        popup.show(tf, e.getX(), e.getY());
      }
  }
  private void jbInit() throws Exception
  {
    miCopy.setText("Copy");
    miCopy.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        miCopy_actionPerformed(e);
      }
    });
    miPaste.setText("Paste");
    miPaste.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        miPaste_actionPerformed(e);
      }
    });
    popup.add(miCopy);
    popup.add(miPaste);
  }
  void miCopy_actionPerformed(ActionEvent e)
  {
    // Copies the selection only, as FieldCopyPaste does.
    tf.copy();
  }
  void miPaste_actionPerformed(ActionEvent e)
  {
    // Checked again at click time, since the area's state may have changed after the menu opened.
    if (tf.isEditable() && tf.isEnabled())
      try
      {
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable tfr = clip.getContents(null);
        // Clipboard contents without a text flavor throw here; the catch prints the error and
        // nothing is inserted.
        String str = (String) tfr.getTransferData(DataFlavor.stringFlavor);
        // Inserts at the caret without replacing any selection; with the caret at 5, the text goes
        // in at offset 5.
        tf.insert(str, tf.getCaretPosition());
      }
      catch (Exception ex)
      {
        System.out.println("Paste Error: " + ex.toString());
        ex.printStackTrace();
      }
  }
}
