/*
 * Lets the user pick a year in a modal dialog and returns it as text, or null when the dialog is
 * cancelled or when the component has no dialog or frame ancestor. activate seeds the year chooser
 * with the current year, then blocks in setVisible until the Ok or Cancel handler records nReturn
 * and disposes the dialog.
 */
package ixraren.swing;

import com.toedter.calendar.JYearChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimeframeComboPickYear extends JDialog implements
        DialogButtonReturn {
    JButton cmdCancel = new JButton();
    FlowLayout flowLayout3 = new FlowLayout();
    JButton cmdOk = new JButton();
    JPanel jPanel10 = new JPanel();

    /**
     * Stays CANCEL unless Ok is pressed, so Cancel, Escape or closing the window all give null.
     */
    int nReturn = CANCEL;
    JPanel jPanel1 = new JPanel();
    ButtonGroup bg = new ButtonGroup();
    JLabel jLabel1 = new JLabel();

    /**
     * Year chooser that activate reads back once the dialog has closed.
     */
    JYearChooser spin = new JYearChooser();

    public static String activate(java.awt.Component cmp) {
        TimeframeComboPickYear tfcpy = null;

        // A dialog ancestor is preferred over a frame as owner; with neither, the dialog is never
        // built.
        if (GUI.locateJDialog(cmp) != null) {
            tfcpy = new TimeframeComboPickYear(GUI.locateJDialog(cmp));
        }
        else if (GUI.locateJFrame(cmp) != null) {
            tfcpy = new TimeframeComboPickYear(GUI.locateJFrame(cmp));
        }
        if (tfcpy != null) {

            tfcpy.pack();
            GUI.centerWindowOnWindow(tfcpy, cmp);
            java.util.Calendar cal = java.util.GregorianCalendar.getInstance();
            // Starts on the current year taken from the default calendar.
            tfcpy.spin.setValue(cal.get(java.util.Calendar.YEAR));
            tfcpy.spin.setSize(80, 21);
            tfcpy.setVisible(true);
            if (tfcpy.nReturn == OK) {
                // Only the year number is returned, with no padding and no month.
                return "" + tfcpy.spin.getYear();
            }
            return null;
        }
        return null;
    }

    public TimeframeComboPickYear(JDialog dlg) {
        super(dlg);
        try {
            jbInit();
            // Enter presses Ok and Escape presses Cancel.
            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this, cmdCancel);
            this.pack();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TimeframeComboPickYear(JFrame dlg) {
        super(dlg);
        try {
            jbInit();
            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this, cmdCancel);
            this.pack();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        jPanel10.setLayout(flowLayout3);
        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cmdOk_actionPerformed(e);
            }
        });
        // Left-aligns the Ok and Cancel buttons.
        flowLayout3.setAlignment(FlowLayout.LEFT);
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cmdCancel_actionPerformed(e);
            }
        });
        cmdCancel.setText("Cancel");
        flowLayout3.setAlignment(FlowLayout.LEFT);
        cmdOk.setText("Ok");
        cmdCancel.setText("Cancel");
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Pick Date");
        jLabel1.setText("Year  ");
        jPanel10.add(cmdOk, null);
        jPanel10.add(cmdCancel, null);
        // The year row goes on top and Ok and Cancel below; the center stays empty.
        this.getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, null);
        jPanel1.add(spin, null);
        this.getContentPane().add(jPanel10, BorderLayout.SOUTH);
    }

    void cmdCancel_actionPerformed(ActionEvent e) {
        nReturn = CANCEL;
        dispose();
    }

    void cmdOk_actionPerformed(java.awt.event.ActionEvent e) {
        // OK must be set before dispose, because dispose is what lets activate continue.
        nReturn = OK;
        dispose();
    }
}
