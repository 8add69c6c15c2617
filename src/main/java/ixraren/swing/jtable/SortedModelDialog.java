package ixraren.swing.jtable;

import ixraren.swing.DialogButtonReturn;
import ixraren.swing.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

/**
 *  Class Name: SortedModelDialog.
 *  Description: Dialog for the SortedModel Panel.
 */
public class SortedModelDialog extends JDialog implements DialogButtonReturn {

	/**
	 * left hand list box
	 */
	DefaultListModel modelAvailable = new DefaultListModel();
	
	/**
	 * right hand list box
	 */
	DefaultListModel modelSelected = new DefaultListModel();
	
	/**
	 * source table model
	 */
	TableModel modelSource = null;
	
	/**
	 * return code (CANCEL or OK)
	 */
	int nReturn = CANCEL;
	JButton cmdCancel = new JButton();
	JPanel jPanel2 = new JPanel();
	JButton cmdOk = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();
	SortedModelPanel pnlSetup = new SortedModelPanel();
	
	/**
	 * static display routine
	 */
	public static SortedModelInstruction[] configure(Component cmp, SortedModel model, String strTitle, 
		String strCol1Title, String strCol2Title) {
		SortedModelDialog dlg = null;
		SortedModelInstruction[] smiNewSelection = null;
		// An enclosing dialog is preferred, else a frame. When neither is found, null is returned.
		if (GUI.locateJDialog(cmp) != null) dlg = new SortedModelDialog(GUI.locateJDialog(cmp));
		else if (GUI.locateJFrame(cmp) != null) dlg = new SortedModelDialog(GUI.locateJFrame(cmp));
		if (dlg != null) {
			// initialize panel
			dlg.pnlSetup.init(model, strCol1Title, strCol2Title); 
			
			// set window title			
			dlg.setTitle(strTitle);
			
			// pack and display
			dlg.pack();
			GUI.centerWindowOnWindow(dlg, cmp);			
			// Blocks until the dialog is disposed, because jbInit() makes it modal. nReturn is
			// read only after that.
			dlg.setVisible(true);
			
			// process result
			if (dlg.nReturn == CANCEL) {
				// no change
				smiNewSelection = dlg.pnlSetup.getOriginalSelection();
			}
			else {
				// Only Ok sets nReturn to OK. Cancel or closing the window leaves CANCEL and returns
				// the original selection.
				smiNewSelection = dlg.pnlSetup.getSelection();
			}
		}
		return smiNewSelection;
	}
	
	/**
	 *  Method Name: SortedModelDialog()
	 *  Description: Constructor.
	 */
	public SortedModelDialog(JDialog frm) {
		// Layout failures are printed, and the dialog is still created.
		super(frm);
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  Method Name: SortedModelDialog()
	 *  Description: Constructor.
	 */
	public SortedModelDialog(JFrame frm) {
		super(frm);
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  Method Name: jbInit()
	 *  Description: GUI Initialization.
	 */
	private void jbInit() throws Exception {
		jPanel2.setLayout(flowLayout1);
		cmdCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdCancel_actionPerformed(e);
			}
		});
		cmdCancel.setText("Cancel");
		// Modality is what lets configure() read the result right after setVisible().
		this.setModal(true);
		this.setResizable(false);
		this.setTitle("Configure Columns");
		cmdOk.setText("Ok");
		cmdOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cmdOk_actionPerformed(e);
			}
		});
		flowLayout1.setAlignment(FlowLayout.LEFT);
		cmdOk.setText("Ok");
		cmdCancel.setText("Cancel");
		flowLayout1.setAlignment(FlowLayout.LEFT);
		jPanel2.add(cmdOk, null);
		jPanel2.add(cmdCancel, null);
		this.getContentPane().add(pnlSetup, BorderLayout.CENTER);
		this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
	}

	/**
	 *  Method Name: cmdCancel_actionPerformed()
	 *  Description: Cancel callback.
	 */
	void cmdCancel_actionPerformed(ActionEvent e) {
		nReturn = CANCEL;
		dispose();
	}

	/** 
	 *  Button Name: cmdOk
	 *  Method Name: cmdOk_actionPerformed()
	 *  Description: Ok callback.
	 ***************************************************************************/
	void cmdOk_actionPerformed(ActionEvent e) {
		nReturn = OK;
		dispose();
	}
}
