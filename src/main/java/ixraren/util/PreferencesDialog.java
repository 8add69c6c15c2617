/*
 * Modal editor that shows a copy of the preferences as sortable key and value rows and, on OK,
 * replaces all preferences with the edited rows. activate finds the JDialog or JFrame holding a
 * component, clones the shared hashtable, wraps it in a PreferencesDialogModel behind a
 * SortedModel and shows the dialog. Cancel only disposes it, so the shared preferences keep their
 * values.
 */
package ixraren.util;

import ixraren.swing.GUI;
import ixraren.swing.jtable.SortedModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class PreferencesDialog extends JDialog 
{
	/**
	 * Set by setValues; the button handlers expect activate to have called it first.
	 */
	PreferencesDialogModel model;

	JPanel jPanel1 = new JPanel();
	JButton cmdOK = new JButton();
	JButton cmdCancel = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();
	JLabel jLabel1 = new JLabel();
	JScrollPane sp=new JScrollPane();
	JTable table=new JTable();
	JLabel jLabel2 = new JLabel();
	JButton cmdRemove = new JButton();
	JButton cmdAdd = new JButton();

	/**
	 * Pops up this dialog, owned by the JDialog or JFrame that contains cmp,
	 * to edit a copy of the current preferences.
	 */

	public static void activate(Component cmp)
	{
		PreferencesDialog dlg=null;

		// A containing JDialog is preferred over a JFrame; if cmp sits in neither, no dialog is
		// shown.
		if (ixraren.swing.GUI.locateJDialog(cmp)!=null)
		{
			dlg=new PreferencesDialog(ixraren.swing.GUI.locateJDialog(cmp));
		}
		else if (ixraren.swing.GUI.locateJFrame(cmp)!=null)
		{
			dlg=new PreferencesDialog(ixraren.swing.GUI.locateJFrame(cmp));
		}

		if (dlg!=null)
		{
			Object obj=Preferences.getHashtable().clone();
			dlg.setValues((java.util.Hashtable)obj);
			dlg.pack();
			GUI.centerWindowOnScreen(dlg);
			// The dialog is modal, so this call blocks until OK or Cancel disposes it.
			dlg.setVisible(true);
		}
	}



	void setValues(java.util.Hashtable hash)
	{
		model=new PreferencesDialogModel(hash);

		// Rows are shown through a SortedModel, so the table's row numbers need not match the
		// model's.
		table.setModel(new SortedModel(model));
	}

	public PreferencesDialog(JFrame frm)
	{
		super(frm);

		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public PreferencesDialog(JDialog frm)
	{
		super(frm);

		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.setModal(true);
		this.setTitle("Preferences");
		cmdOK.setText("Ok");
		cmdOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cmdOK_actionPerformed(e);
				}
		});
		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cmdCancel_actionPerformed(e);
				}
		});
		jPanel1.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		jLabel1.setText("Manual preference editor");
		jLabel2.setText("    ");
		cmdRemove.setText("Delete");
		cmdRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cmdRemove_actionPerformed(e);
				}
		});
		cmdAdd.setText("Add");
		cmdAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cmdAdd_actionPerformed(e);
				}
		});
		this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(cmdOK, null);
		jPanel1.add(cmdCancel, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(cmdAdd, null);
		jPanel1.add(cmdRemove, null);
		this.getContentPane().add(jLabel1, BorderLayout.NORTH);
		this.getContentPane().add(sp, BorderLayout.CENTER);
		sp.setViewportView(table);
	}

	void cmdOK_actionPerformed(ActionEvent e)
	{
		// Replaces every preference with the rows, including added and deleted ones, through set so
		// that get sees them; nothing is written to disk here.
		java.util.Hashtable hash=model.getHashtable();
		Preferences.reset();
		for (Object oKey : hash.keySet())
		{
			Preferences.set((String)oKey,(String)hash.get(oKey));
		}

		this.dispose();
	}

	void cmdCancel_actionPerformed(ActionEvent e)
	{
		this.dispose();
	}

	void cmdAdd_actionPerformed(ActionEvent e) {
		// The selected row is passed on, but the model appends the new row at the end regardless.
		model.addRow(table.getSelectedRow());
	}

	void cmdRemove_actionPerformed(ActionEvent e) {
		// Converts the selected view row to the model's index before deletion, since sorting can
		// reorder rows.
		model.deleteRow(((SortedModel)table.getModel()).getModelRow(table.getSelectedRow()));
	}
}
