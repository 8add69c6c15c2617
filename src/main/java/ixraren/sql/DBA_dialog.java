/*
 * Builds the modal caution window that DBA.runDBScript's dialog variant shows while a script runs.
 * The window has a red heading, a read-only warning text, a status label and a progress bar that
 * DBA_dialog_stream advances. getDialog makes the nearest JDialog or JFrame around the given
 * component its owner, then packs and centers it. Every constructor lays out the same parts
 * through jbInit.
 */
package ixraren.sql;

import ixraren.swing.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

public class DBA_dialog extends JDialog {
    /**
     * Set to true by the worker thread in DBA.runDBScript after a clean run, and read there once
     * the modal dialog closes.
     */
    boolean bSuccess = false;
    JProgressBar pb = new JProgressBar();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel1 = new JPanel();
    Box box1;
    JTextArea jTextArea1 = new JTextArea();
    JLabel lblTable = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    public static DBA_dialog getDialog(Component cmp) {
        DBA_dialog dlg = null;
        // An enclosing JDialog is preferred over a JFrame; with neither, the dialog has no owner.
        if (GUI.locateJDialog(cmp) != null) {
            dlg = new DBA_dialog(GUI.locateJDialog(cmp));
        }
        else if (GUI.locateJFrame(cmp) != null) {
            dlg = new DBA_dialog(GUI.locateJFrame(cmp));
        }
        else {
            dlg = new DBA_dialog();
        }
        dlg.pack();
        GUI.centerWindowOnScreen(dlg);
        return dlg;
    }

    public DBA_dialog() {
        try {
            jbInit();
        }
        catch (Exception e) {
            // A layout failure is printed and the dialog is still returned.
            e.printStackTrace();
        }
    }

    public DBA_dialog(JDialog dlg) {
        super(dlg);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public DBA_dialog(JFrame dlg) {
        super(dlg);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        box1 = Box.createVerticalBox();
        jLabel1.setFont(new Font("Serif", Font.BOLD, 24));
        jLabel1.setForeground(Color.red);
        jLabel1.setText("CAUTION!");
        jTextArea1.setBackground(Color.lightGray);
        jTextArea1.setEditable(false);
        jTextArea1.setText(
                "Now altering the database!\n\n" +
                " 1. Do NOT allow users to login into OASIS at this time.\n" +
                " 2. Do NOT shutdown this PC\n" +
                " 3. Do NOT shutdown the server ");
        jTextArea1.setColumns(25);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setWrapStyleWord(true);
        lblTable.setPreferredSize(new Dimension(200, 15));
        lblTable.setText("Processing ....");
        // The user cannot close the window. Because the dialog is modal, setVisible(true) blocks
        // until the worker calls dispose.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setModal(true);
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        this.getContentPane().add(pb, BorderLayout.SOUTH);
        this.getContentPane().add(jLabel1, BorderLayout.NORTH);
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(box1, null);
        box1.add(jTextArea1, null);
        box1.add(lblTable, null);
    }
}
