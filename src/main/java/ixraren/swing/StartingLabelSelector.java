/*
 * Shows a modal dialog with a grid of numbered buttons, one for each label position, and returns
 * the number the user clicks. activate finds an owner window for the component, fills the grid
 * through setValues, and sizes and centres the dialog. It then blocks in setVisible until a button
 * or Cancel disposes the dialog. A clicked button stores its number in nReturn through
 * actionPerformed. Cancel or ESC closes the dialog without setting it, so activate then returns 0.
 */
package ixraren.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Visual presentation of labels for selection
 */
public class StartingLabelSelector extends JDialog  implements ActionListener {
    /**
     * The chosen label number starts at 1, so this value stays 0 when the dialog is cancelled.
     */
    int nReturn = 0;
    JPanel jPanel1 = new JPanel();
    JButton cmdCancel = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel3 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    Border borderLabel;
    Color colorLabel = new Color(254, 241, 171);

    /**
     * Exceptions from building the layout are printed and not rethrown.
     */
    public StartingLabelSelector(JFrame frm) {
        super(frm);
        try {
            jbInit();
            GUI.addESCListener(this, cmdCancel);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public StartingLabelSelector(JDialog dlg) {
        super(dlg);
        try {
            jbInit();
            GUI.addESCListener(this, cmdCancel);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        borderLabel = BorderFactory.createLineBorder(Color.black, 1);
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdCancel_actionPerformed(e);
            }
        });
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        // The dialog is modal, so setVisible in activate does not return until the dialog is
        // disposed.
        this.setModal(true);
        this.setTitle("Starting label");
        jPanel2.setLayout(borderLayout1);
        jLabel1.setText("Select starting label on the layout below");
        jPanel3.setLayout(gridLayout1);
        this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(cmdCancel, null);
        this.getContentPane().add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jLabel1, BorderLayout.NORTH);
        jPanel2.add(jPanel3, BorderLayout.CENTER);
    }

    void cmdCancel_actionPerformed(ActionEvent e) {
        this.dispose();
    }
    /**
     * Set the size of the layout
     * @param nRows int layout rows
     * @param nCols int layout cols
     */
    public void setValues(int nRows, int nCols) {
        gridLayout1.setColumns(nCols);
        gridLayout1.setRows(nRows);
        // Buttons are numbered from 1 to nRows*nCols in grid order. For example, 3 rows by 2
        // columns gives buttons 1 to 6, filled row by row.
        int nCells = nRows * nCols;
        for (int nIndex = 0; nIndex < nCells; nIndex++) {
            JButton cmd = new JButton();
            cmd.setBackground(colorLabel);
            cmd.setBorder(borderLabel);
            cmd.setText("" + (nIndex + 1));
            cmd.addActionListener(this);
            jPanel3.add(cmd, null);
        }
    }

    /**
     * The label is selected
     * @param actionEvent ActionEvent
     */
    public void actionPerformed(ActionEvent actionEvent) {
        try {
            // A JButton's action command defaults to its text, so this reads back the number set
            // in setValues.
            nReturn = Integer.parseInt(actionEvent.getActionCommand());
            this.dispose();
        }
        catch (Exception e) { }
    }

    /**
     * Activate the selection
     * @param cmp Component
     * @param nRows int
     * @param nCols int
     * @return int label sequence number
     */
    public static int activate(Component cmp, int nRows, int nCols) {
        StartingLabelSelector dlg = null;

        // A containing JDialog is used as the owner before a JFrame. If there is neither, no
        // dialog is shown and 0 is returned.
        if (GUI.locateJDialog(cmp) != null) {
            dlg = new StartingLabelSelector(GUI.locateJDialog(cmp));
        }
        else {
            if (GUI.locateJFrame(cmp) != null) {
                dlg = new StartingLabelSelector(GUI.locateJFrame(cmp));
            }
        }
        if (dlg != null) {
            dlg.setValues(nRows, nCols);
            dlg.pack();
            int nWidth = 250;
            // --- Fixed width, height derived from it
            int nHeight = (int) (50 + nWidth * 22.0 / 17.0);
            dlg.setSize(nWidth, nHeight);
            GUI.centerWindowOnWindow(dlg, cmp);
            dlg.setVisible(true);
            return dlg.nReturn;

        }
        return 0;
    }
}
