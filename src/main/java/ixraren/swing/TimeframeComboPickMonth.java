/*
 * Lets the user pick a month and year in a modal dialog and returns them as year-MM text, or null.
 * activate creates the dialog only when the component has a dialog or frame ancestor, preselects
 * January and the current year, then blocks in setVisible until Ok or Cancel sets nReturn and
 * disposes the dialog. On Ok it reads the year chooser and whichever of the twelve month toggles
 * is selected. The toggles share one ButtonGroup, so selecting one clears the others.
 */
package ixraren.swing;

import com.toedter.calendar.JYearChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class TimeframeComboPickMonth extends JDialog implements
        DialogButtonReturn {
    JButton cmdCancel = new JButton();
    FlowLayout flowLayout3 = new FlowLayout();
    JButton cmdOk = new JButton();
    JPanel jPanel10 = new JPanel();

    /**
     * Stays CANCEL unless Ok is pressed; Cancel, Escape or closing the window all leave it, so
     * activate returns null.
     */
    int nReturn = CANCEL;
    JPanel jPanel1 = new JPanel();
    /**
     * Groups the twelve month toggles so that at most one is selected at a time.
     */
    ButtonGroup bg = new ButtonGroup();
    JPanel jPanel2 = new JPanel();
    JToggleButton tbJul = new JToggleButton();
    JToggleButton tbOct = new JToggleButton();
    JToggleButton tbMay = new JToggleButton();
    JToggleButton tbFeb = new JToggleButton();
    JToggleButton tbAug = new JToggleButton();
    JToggleButton tbMar = new JToggleButton();
    JToggleButton tbSep = new JToggleButton();
    JToggleButton tbApr = new JToggleButton();
    JToggleButton tbNov = new JToggleButton();
    /**
     * Set in jbInit to 2 rows of 6 cells holding the month toggles in calendar order.
     */
    GridLayout gridLayout1 = new GridLayout();
    JToggleButton tbDec = new JToggleButton();
    JToggleButton tbJan = new JToggleButton();
    JToggleButton tbJun = new JToggleButton();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel1 = new JLabel();

    /**
     * Year chooser; its year becomes the leading part of the returned text.
     */
    JYearChooser spin = new JYearChooser();

    public static String activate(java.awt.Component cmp) {
        TimeframeComboPickMonth tfcpm = null;

        // There is no ownerless fallback here: if the component has neither a dialog nor a frame
        // ancestor, activate returns null without showing anything.
        if (GUI.locateJDialog(cmp) != null) {
            tfcpm = new TimeframeComboPickMonth(GUI.locateJDialog(cmp));
        }
        else if (GUI.locateJFrame(cmp) != null) {
            tfcpm = new TimeframeComboPickMonth(GUI.locateJFrame(cmp));
        }
        if (tfcpm != null) {

            tfcpm.pack();
            GUI.centerWindowOnWindow(tfcpm, cmp);
            // Preselecting January means a month is already selected when the user confirms,
            // because clicking a selected toggle in a ButtonGroup does not clear it.
            tfcpm.tbJan.setSelected(true);
            java.util.Calendar cal = java.util.GregorianCalendar.getInstance();
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            // Opens on the current year taken from the default calendar.
            tfcpm.spin.setYear(cal.get(java.util.Calendar.YEAR));
            tfcpm.spin.setSize(80, 21);
            tfcpm.setVisible(true);
            if (tfcpm.nReturn == OK) {
                // Builds the year and then the month suffix, so a chosen year Y with Sep selected
                // gives Y-09.
                String str = "" + tfcpm.spin.getYear();
                if (tfcpm.tbJan.isSelected())
                    str += "-01";
                else if (tfcpm.tbFeb.isSelected())
                    str += "-02";
                else if (tfcpm.tbMar.isSelected())
                    str += "-03";
                else if (tfcpm.tbApr.isSelected())
                    str += "-04";
                else if (tfcpm.tbMay.isSelected())
                    str += "-05";
                else if (tfcpm.tbJun.isSelected())
                    str += "-06";
                else if (tfcpm.tbJul.isSelected())
                    str += "-07";
                else if (tfcpm.tbAug.isSelected())
                    str += "-08";
                else if (tfcpm.tbSep.isSelected())
                    str += "-09";
                else if (tfcpm.tbOct.isSelected())
                    str += "-10";
                else if (tfcpm.tbNov.isSelected())
                    str += "-11";
                else if (tfcpm.tbDec.isSelected()) str += "-12";
                return str;
            }
            return null;
        }
        return null;
    }

    public TimeframeComboPickMonth(JDialog dlg) {
        super(dlg);
        try {
            jbInit();
            // Enter presses Ok, and the Escape binding leads to Cancel's null result.
            getRootPane().setDefaultButton(cmdOk);
            GUI.addESCListener(this, cmdCancel);
            this.pack();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TimeframeComboPickMonth(JFrame dlg) {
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
        // Each toggle drops its border and gets the same 55 by 30 preferred size, so the grid
        // cells match.
        tbJul.setBorder(null);
        tbJul.setPreferredSize(new Dimension(55, 30));
        tbJul.setText("Jul");
        tbOct.setBorder(null);
        tbOct.setPreferredSize(new Dimension(55, 30));
        tbOct.setText("Oct");
        tbMay.setBorder(null);
        tbMay.setPreferredSize(new Dimension(55, 30));
        tbMay.setText("May");
        tbFeb.setBorder(null);
        tbFeb.setPreferredSize(new Dimension(55, 30));
        tbFeb.setText("Feb");
        tbAug.setBorder(null);
        tbAug.setPreferredSize(new Dimension(55, 30));
        tbAug.setText("Aug");
        tbMar.setBorder(null);
        tbMar.setPreferredSize(new Dimension(55, 30));
        tbMar.setText("Mar");
        tbSep.setBorder(null);
        tbSep.setPreferredSize(new Dimension(55, 30));
        tbSep.setText("Sep");
        tbApr.setBorder(null);
        tbApr.setPreferredSize(new Dimension(55, 30));
        tbApr.setText("Apr");
        tbNov.setBorder(null);
        tbNov.setPreferredSize(new Dimension(55, 30));
        tbNov.setText("Nov");
        // Six columns by two rows puts Jan to Jun on the top row and Jul to Dec below, following
        // the add order further down.
        gridLayout1.setColumns(6);
        gridLayout1.setRows(2);
        tbDec.setBorder(null);
        tbDec.setPreferredSize(new Dimension(55, 30));
        tbDec.setText("Dec");
        tbJan.setText("Jan");
        tbJan.setBorder(null);
        tbJan.setPreferredSize(new Dimension(55, 30));
        tbJun.setBorder(null);
        tbJun.setPreferredSize(new Dimension(55, 30));
        tbJun.setText("Jun");
        jPanel3.setLayout(gridLayout1);
        jLabel1.setText("Year  ");
        jPanel10.add(cmdOk, null);
        jPanel10.add(cmdCancel, null);
        // The month grid sits in the center, the year row on top and the Ok and Cancel row at the
        // bottom.
        this.getContentPane().add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jPanel3, null);
        jPanel3.add(tbJan, null);
        jPanel3.add(tbFeb, null);
        jPanel3.add(tbMar, null);
        jPanel3.add(tbApr, null);
        jPanel3.add(tbMay, null);
        jPanel3.add(tbJun, null);
        jPanel3.add(tbJul, null);
        jPanel3.add(tbAug, null);
        jPanel3.add(tbSep, null);
        jPanel3.add(tbOct, null);
        jPanel3.add(tbNov, null);
        jPanel3.add(tbDec, null);
        this.getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, null);
        jPanel1.add(spin, null);
        this.getContentPane().add(jPanel10, BorderLayout.SOUTH);

        // Putting every toggle in one group keeps the selection to a single month, so the if-else
        // chain in activate matches exactly one branch.
        bg.add(tbJan);
        bg.add(tbFeb);
        bg.add(tbMar);
        bg.add(tbApr);
        bg.add(tbMay);
        bg.add(tbJun);
        bg.add(tbJul);
        bg.add(tbAug);
        bg.add(tbSep);
        bg.add(tbOct);
        bg.add(tbNov);
        bg.add(tbDec);
    }

    void cmdCancel_actionPerformed(ActionEvent e) {
        nReturn = CANCEL;
        dispose();
    }

    void cmdOk_actionPerformed(java.awt.event.ActionEvent e) {
        // OK is stored before dispose so that activate, resuming after setVisible, builds the
        // result.
        nReturn = OK;
        dispose();
    }
}
