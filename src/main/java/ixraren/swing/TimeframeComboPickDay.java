/*
 * Shows a modal calendar dialog and returns the chosen day, either as a zero-padded year-month-day
 * string or as a Date. Each activate builds a dialog owned by the nearest dialog or frame of the
 * given component, packs and centers it, and then blocks in setVisible while the dialog is open.
 * The Ok and Cancel handlers store the outcome in nReturn and dispose the dialog, which ends that
 * blocking call, so activate reads nReturn only after the user has chosen.
 */
package ixraren.swing;

import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TimeframeComboPickDay extends JDialog implements DialogButtonReturn {
    JButton cmdCancel = new JButton();
    FlowLayout flowLayout3 = new FlowLayout();
    JButton cmdOk = new JButton();
    JPanel jPanel10 = new JPanel();
        
    /**
     * Only OK counts as confirmed. Cancel, or closing the window with DISPOSE_ON_CLOSE, leaves
     * CANCEL, so activate falls back to null or to the date it was given.
     */
    int nReturn = CANCEL;
    /**
     * Calendar component whose selected Calendar both activate methods read back after the dialog
     * closes.
     */
    JCalendar date = new JCalendar();
    
    /**
     * Opens the picker with a null component, so no owner window can be located from it.
     */
    public static void main(String args[]) {
        TimeframeComboPickDay.activate(null);
    }

    public static String activate(java.awt.Component cmp) {
        TimeframeComboPickDay tfcpd = null;

        // A dialog owner is tried before a frame so the picker stays above whichever window holds
        // the component; with neither, the dialog has no owner.
        if (GUI.locateJDialog(cmp) != null) {
            tfcpd = new TimeframeComboPickDay(GUI.locateJDialog(cmp));
        }
        else if (GUI.locateJFrame(cmp) != null) {
            tfcpd = new TimeframeComboPickDay(GUI.locateJFrame(cmp));
        }
        else {
            tfcpd = new TimeframeComboPickDay();
        }

        if (tfcpd != null) {

            tfcpd.pack();
            GUI.centerWindowOnWindow(tfcpd, cmp);
            tfcpd.setVisible(true);

            // Anything other than Ok gives null; on Ok the text is built by hand from the Calendar
            // fields.
            if (tfcpd.nReturn == OK) {
                Calendar cal = tfcpd.date.getCalendar();
                String str = "" + cal.get(Calendar.YEAR) + "-";
                // Calendar.MONTH counts from 0, so values below 9 are months 1 to 9 and need a
                // leading zero: MONTH 2 becomes 03, while MONTH 9 becomes 10 unpadded.
                if (cal.get(Calendar.MONTH) < 9) 
                    str += "0";
                str += "" + (1+cal.get(Calendar.MONTH)) + "-";
                // Days 1 to 9 get a leading zero, so day 7 becomes 07 and day 10 stays 10.
                if (cal.get(Calendar.DAY_OF_MONTH)  <= 9)
                    str += "0";
                str += "" + cal.get(Calendar.DAY_OF_MONTH);
                return str;
            }
            return null;
        }
        return null;
    }

    public static java.util.Date activate(java.awt.Component cmp,
                                          java.util.Date date) {
        TimeframeComboPickDay tfcpd = null;

        if (GUI.locateJDialog(cmp) != null) {
            tfcpd = new TimeframeComboPickDay(GUI.locateJDialog(cmp));
        }
        else if (GUI.locateJFrame(cmp) != null) {
            tfcpd = new TimeframeComboPickDay(GUI.locateJFrame(cmp));
        }
        else {
            tfcpd = new TimeframeComboPickDay();
        }

        if (tfcpd != null) {
            // Seeds the calendar with the current moment, or with the given date when there is
            // one, so the picker opens on it.
            java.util.Calendar cal = java.util.GregorianCalendar.
                getInstance();
            if (date != null)
                cal.setTime(date);
            tfcpd.date.setCalendar(cal);
            
            tfcpd.pack();
            GUI.centerWindowOnWindow(tfcpd, cmp);
            tfcpd.setVisible(true);

            // Any outcome other than Ok returns the given date unchanged, which may be null.
            if (tfcpd.nReturn == OK) {
                return tfcpd.date.getCalendar().getTime();
            }
        }
        return date;
    }

    public TimeframeComboPickDay(JDialog dlg) {
        super(dlg);
        try {
            jbInit();
            // Makes Enter press Ok.
            getRootPane().setDefaultButton(cmdOk);
            pack();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TimeframeComboPickDay(JFrame dlg) {
        super(dlg);
        try {
            jbInit();
            getRootPane().setDefaultButton(cmdOk);
            pack();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This ownerless variant also binds Escape to the Cancel button.
     */
    public TimeframeComboPickDay() {
        try {
            jbInit();
            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this,cmdCancel);
            pack();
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

        // Modality is what makes setVisible in activate wait until Ok or Cancel disposes the
        // dialog.
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Pick Date");
        jPanel10.add(cmdOk, null);
        jPanel10.add(cmdCancel, null);
        // The calendar fills the center and the Ok and Cancel row sits at the bottom.
        this.getContentPane().add(date, BorderLayout.CENTER);
        this.getContentPane().add(jPanel10, BorderLayout.SOUTH);
    }

    void cmdCancel_actionPerformed(ActionEvent e) {
        nReturn = CANCEL;
        dispose();
    }

    void cmdOk_actionPerformed(java.awt.event.ActionEvent e) {
        // OK is stored before dispose so that activate, resuming after setVisible, sees it.
        nReturn = OK;
        dispose();
    }
}
