/*
 * Lets the user choose a ProjectionModel's shown columns in a modal dialog that wraps a
 * ProjectionModelPanel. configure builds the dialog under the enclosing dialog or frame of the
 * given component, fills the panel, and blocks on setVisible until a button disposes the dialog.
 * It then returns the panel's edited selection on Ok, or its original selection on Cancel or any
 * other close.
 */
package ixraren.swing.jtable;

import ixraren.swing.DialogButtonReturn;
import ixraren.swing.GUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ProjectionModelDialog extends JDialog implements DialogButtonReturn{

    /**
     * Starts at CANCEL, so closing the window without pressing Ok counts as a cancel.
     */
    int nReturn=CANCEL;
    JButton cmdCancel = new JButton();
    JPanel jPanel2 = new JPanel();
    JButton cmdOk = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    ProjectionModelPanel pnlSetup=new ProjectionModelPanel();

	public static String[] configure(Component cmp,ProjectionModel model,String strTitle,String strCol1Title,String strCol2Title){
       ProjectionModelDialog dlg=null;
       String[] strNewSelection;
       strNewSelection=null;
       
       if(GUI.locateJDialog(cmp)!=null){
          dlg=new ProjectionModelDialog(GUI.locateJDialog(cmp));
       }
       // An enclosing dialog is preferred, else a frame. If neither is found, configure returns
       // null.
       else if(GUI.locateJFrame(cmp)!=null){
          dlg=new ProjectionModelDialog(GUI.locateJFrame(cmp));
       }
       if(dlg!=null){
         dlg.setTitle(strTitle);
         // The panel is filled before pack, so the dialog's size is computed from the loaded field
         // lists.
         dlg.pnlSetup.init(model,strCol1Title,strCol2Title);
         dlg.pack();
         GUI.centerWindowOnWindow(dlg,cmp);
         // Because jbInit makes the dialog modal, this call returns only after the dialog is
         // disposed or hidden, so nReturn already holds the user's choice.
         dlg.setVisible(true);
         if(dlg.nReturn==CANCEL){
         	// On cancel the original selection is returned rather than null, so the caller's
         	// setFields restores the columns that were shown before.
         	strNewSelection=dlg.pnlSetup.getOriginalSelection();
         }
         else {
         	strNewSelection=dlg.pnlSetup.getSelection();
         }
       }
       
       return strNewSelection;
    }
	
    public ProjectionModelDialog(JDialog frm) {
        super(frm);
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
      * Constructor.
      * @param frm JFrame parent
      */
    public ProjectionModelDialog(JFrame frm) {
        super(frm);

        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

     private void jbInit() throws Exception {
        jPanel2.setLayout(flowLayout1);
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            cmdCancel_actionPerformed(e);
          }
        });
        cmdCancel.setText("Cancel");
        // Being modal is what lets configure read the result right after setVisible.
        this.setModal(true);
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
          getContentPane().add(pnlSetup,BorderLayout.CENTER);
          getContentPane().add(jPanel2, BorderLayout.SOUTH);
      }

      void cmdCancel_actionPerformed(ActionEvent e) {
        nReturn=CANCEL;
        // Disposing ends the blocking setVisible in configure.
        dispose();
      }

      void cmdOk_actionPerformed(ActionEvent e) {
        nReturn=OK;
        // Disposing after setting OK makes configure take the panel's edited selection.
        dispose();
      }
}
