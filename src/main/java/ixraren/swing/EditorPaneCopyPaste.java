/*
 * Adds a right-click Copy/Paste popup to an editor pane. Each right click on an enabled pane
 * discards any open popup, builds a fresh one through jbInit and shows it at the pointer.
 */
package ixraren.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class EditorPaneCopyPaste
extends MouseAdapter
{
	JEditorPane tf;
	JPopupMenu popup = null;
	JMenuItem miCopy = null;
	JMenuItem miPaste = null;

	public EditorPaneCopyPaste(JEditorPane tf)
	{
		this.tf = tf;
		this.tf.addMouseListener(this);
	}

	public void mouseClicked(MouseEvent e)
	{
		if (tf.isEnabled())
			if (e.getButton() == MouseEvent.BUTTON3)
			{
				if (popup != null)
				{
					popup.setVisible(false);
					popup = null;
				}
				// jbInit expects these three objects to exist, so they are created before it runs.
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
				tf.requestFocus();
				// Paste is greyed out on read-only panes.
				miPaste.setEnabled(tf.isEditable());

				popup.show(tf, e.getX(), e.getY());
			}
	}

	private void jbInit()
	throws Exception
	{
		miCopy.setText("Copy");
		miCopy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				miCopy_actionPerformed(e);
			}
		});
		miPaste.setText("Paste");
		miPaste.addActionListener(new java.awt.event.ActionListener()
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
	    // Checked again when chosen, since the state read when the menu was built may no longer
	    // hold.
	    if (tf.isEditable() && tf.isEnabled())
		tf.paste();
    }
}
