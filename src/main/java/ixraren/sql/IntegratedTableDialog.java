/*
 * Runs the modal preferences dialog for an IntegratedTable. configure fills the two panels from
 * the table's projection and sort layers, shows the dialog and waits while it is open. Only after
 * Ok does it write the chosen sort order and fields back and restore the column widths captured
 * beforehand. The Ok and Cancel handlers set nReturn and dispose the dialog, which ends the wait.
 */
package ixraren.sql;

import ixraren.swing.DialogButtonReturn;
import ixraren.swing.GUI;
import ixraren.swing.Message;
import ixraren.swing.TablePreferences;
import ixraren.swing.jtable.ProjectionModelPanel;
import ixraren.swing.jtable.SortedModelPanel;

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
import javax.swing.JTabbedPane;

/**
 * Modal dialog with Display and Sort tabs that edits an IntegratedTable's projection and sort
 * order. nReturn is OK after Ok and CANCEL otherwise, including when the window is closed.
 */
public class IntegratedTableDialog extends JDialog  implements DialogButtonReturn {

  IntegratedTable table;
  /**
   * Stays CANCEL unless Ok is pressed, so closing the window counts as a cancel.
   */
  int nReturn = CANCEL;
  JButton cmdCancel = new JButton();
  JPanel jPanel2 = new JPanel();
  JButton cmdOk = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel3 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  ProjectionModelPanel pnlColumns = new ProjectionModelPanel();
  SortedModelPanel pnlSort = new SortedModelPanel();

  public static void configure(Component cmp, IntegratedTable table, String strTitle) {
    IntegratedTableDialog dlg = null;
    // The layers exist only after IntegratedTable.setModel, so a table without data gets a message
    // and no dialog.
    if (table.modelProjection == null || table.modelSorted == null) {
      Message.msg(cmp, "Nothing to show", "Please complete a search before changing preferences");
    }
    else {
      if (GUI.locateJDialog(cmp) != null) dlg = new IntegratedTableDialog(GUI.locateJDialog(cmp));
      // The nearest dialog is the owner, else the frame. When neither is found, nothing is shown.
      else if (GUI.locateJFrame(cmp) != null) dlg = new IntegratedTableDialog(GUI.locateJFrame(cmp));
      if (dlg != null) {
        //store the initial widths of the columns
        String strWidths = TablePreferences.getPreferences(table.table);

        dlg.setTitle(strTitle);
        dlg.pnlColumns.init(table.modelProjection, "Show Fields ...", "Available Fields ...");
        dlg.pnlSort.init(table.modelSorted, "Sort order ...", "Available Fields ...");
        dlg.pack();
        GUI.centerWindowOnWindow(dlg, cmp);
        // The dialog is modal, so this call blocks until a button handler disposes it.
        dlg.setVisible(true);
        if (dlg.nReturn == OK) {
          // Sort instructions go in before the projection fields; after Cancel neither model is
          // changed here.
          table.modelSorted.setInstructions(dlg.pnlSort.getSelection());
          table.modelProjection.setFields(dlg.pnlColumns.getSelection());
          TablePreferences.setPreferences(strWidths, table.table, false);
        }
      } //if dialog box exists
    }
  }

  public IntegratedTableDialog(JFrame frm) {
    super(frm);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public IntegratedTableDialog(JDialog frm) {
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
    cmdCancel.setText("Cancel");
    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdCancel_actionPerformed(e);
      }
    });
    cmdOk.setText("Ok");
    cmdOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdOk_actionPerformed(e);
      }
    });
    cmdOk.setText("Ok");
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jPanel1.setLayout(borderLayout1);
    jPanel3.setLayout(borderLayout2);
    jLabel1.setText("Select columns to display:");
    jLabel2.setText("Select sort order:");
    setModal(true);
    setResizable(false);
    jPanel2.add(cmdOk, null);
    jPanel2.add(cmdCancel, null);
    getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
    jTabbedPane1.add(jPanel1, "Display");
    jPanel1.add(jLabel1, BorderLayout.NORTH);
    jPanel1.add(pnlColumns, BorderLayout.CENTER);
    jTabbedPane1.add(jPanel3, "Sort");
    jPanel3.add(jLabel2, BorderLayout.NORTH);
    jPanel3.add(pnlSort, BorderLayout.CENTER);
    getContentPane().add(jPanel2, BorderLayout.SOUTH);
  }

  void cmdCancel_actionPerformed(ActionEvent e) {
    nReturn = CANCEL;
    dispose();
  }

  /**
   * Setting nReturn before dispose matters, because configure reads it as soon as setVisible
   * returns.
   */
  void cmdOk_actionPerformed(ActionEvent e) {
    nReturn = OK;
    dispose();
  }
}
