/*
 * Gives a text field a right-click popup with Copy and Paste. Each right click on an enabled field
 * replaces any previous popup with a new one built by jbInit, with Paste enabled only for editable
 * fields.
 */
package ixraren.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class FieldCopyPaste
extends MouseAdapter
{
	JTextField tf;
	JPopupMenu popup = null;
	JMenuItem miCopy = null;
	JMenuItem miPaste = null;

	public FieldCopyPaste(JTextField tf)
	{
		this.tf = tf;
		this.tf.addMouseListener(this);
	}

//---------------------------------------------------------------------------
	public void mouseClicked(MouseEvent e)
	{
		if (tf.isEnabled())
			if (e.getButton() == MouseEvent.BUTTON3)
			{
				// Hides the previous popup so only one menu is open at a time.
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
				tf.requestFocus();
				miPaste.setEnabled(tf.isEditable());

				popup.show(tf, e.getX(), e.getY());
			}
	}

//---------------------------------------------------------------------------
	private void jbInit()
	throws Exception
	{
		// Wires the menu items to their handlers; popup and both items must already exist.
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

//---------------------------------------------------------------------------
    void miCopy_actionPerformed(ActionEvent e)
    {
    	// The copy is queued on the event thread and runs after this menu action has finished.
    	SwingUtilities.invokeLater(new Runnable()
	{
		    public void run()
		    {
			tf.copy();
		    }
	});
    }

	void miPaste_actionPerformed(ActionEvent e)
	{
	    // Editable and enabled are tested again when Paste is chosen.
	    if (tf.isEditable() && tf.isEnabled())
		tf.paste();
	}
	
//---------------------------------------------------------------------------
}
