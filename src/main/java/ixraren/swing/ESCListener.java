/*
 * On an action, clicks the given button if one was supplied; otherwise disposes the dialog
 * directly.
 */
package ixraren.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;

public class ESCListener
implements ActionListener
{
	JDialog dlg;
	JButton btn;

	public ESCListener(JDialog dlg)
	{
		this.dlg = dlg;
	}

	public ESCListener(JDialog dlg, JButton btn)
	{
		this.dlg = dlg;
		this.btn = btn;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (btn != null)
			btn.doClick();
		else
			dlg.dispose();
	}
}
