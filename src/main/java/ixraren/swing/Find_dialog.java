/*
 * Shows a modal dialog that asks for a search string and returns it to the caller. activate builds
 * the dialog on the enclosing JDialog or JFrame of the given component, prefills the text, centers
 * the dialog and shows it. Because the dialog is modal, setVisible blocks until Ok or Cancel
 * disposes it, and only then is strResult read. Ok stores the field text; Cancel leaves strResult
 * null.
 */
package ixraren.swing;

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
import javax.swing.JTextField;

public class Find_dialog extends JDialog {
    /**
     * Stays null unless Ok is pressed, so Cancel or closing the window reports null to activate.
     */
    String strResult = null;
    JPanel jPanel1 = new JPanel();
    JButton cmdOk = new JButton();
    JButton cmdCancel = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel3 = new JPanel();
    JTextField tfFind = new JTextField();
    public Find_dialog(JDialog dlg) {
        super(dlg);
        try {
            jbInit();
            // Makes Enter in the text field act as Ok.
            this.getRootPane().setDefaultButton(cmdOk);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    public Find_dialog(JFrame dlg) {
        super(dlg);
        try {
            jbInit();
            this.getRootPane().setDefaultButton(cmdOk);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static String activate(Component cmp,String str) {
        String strResult = str;
        Find_dialog dlg = null;
        // An enclosing JDialog is tried as owner before a JFrame; when neither is found, nothing
        // is shown and the input string is returned unchanged.
        if(GUI.locateJDialog(cmp) != null) dlg = new Find_dialog(GUI.locateJDialog(cmp));
        else if(GUI.locateJFrame(cmp) != null) dlg = new Find_dialog(GUI.locateJFrame(cmp));
        if(dlg != null) {
            dlg.tfFind.setText(str);
            dlg.pack();
            GUI.centerWindowOnWindow(dlg,cmp);
            dlg.setVisible(true);
            // Read only after setVisible returns, which for this modal dialog happens after
            // dispose.
            strResult = dlg.strResult;
        }
        return strResult;
    }
    private void jbInit() throws Exception {
        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdOk_actionPerformed(e);
            }
        });
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdCancel_actionPerformed(e);
            }
        });
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        jPanel2.setLayout(borderLayout1);
        jLabel1.setText("Enter text to find:");
        tfFind.setColumns(30);
        // Modality is what makes setVisible in activate block until the user answers.
        this.setModal(true);
        this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(cmdOk, null);
        jPanel1.add(cmdCancel, null);
        this.getContentPane().add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jLabel1, BorderLayout.NORTH);
        jPanel2.add(jPanel3, BorderLayout.CENTER);
        jPanel3.add(tfFind, null);
    }

    void cmdOk_actionPerformed(ActionEvent e) {
       strResult = tfFind.getText();
       dispose();
    }

    void cmdCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

}
