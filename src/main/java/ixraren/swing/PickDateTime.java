/*
 * Modal dialog for picking a date and a time, with a JCalendar for the day and two spinners for
 * hour and minute. Each static activate builds the dialog under the nearest dialog or frame of the
 * given component and presets the spinners. It then blocks in setVisible until Ok, Cancel or a
 * window close disposes the dialog, reads nReturn and, on OK, calls getCalendar. One activate
 * returns a formatted string and the other a Date.
 */
package ixraren.swing;

import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

public class PickDateTime extends JDialog implements DialogButtonReturn {

  JButton cmdCancel = new JButton();
  FlowLayout flowLayout3 = new FlowLayout();
  JButton cmdOk = new JButton();
  JPanel jPanel10 = new JPanel();
  
  /**
   * CANCEL stands for cancel or window close. Only cmdOk sets OK, and both activate methods treat
   * OK as confirmation.
   */
  int nReturn = CANCEL;
  /**
   * Supplies only the day; getCalendar replaces its hour and minute with the spinner values.
   */
  JCalendar date = new JCalendar();
  JPanel jPanel1 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel jLabel1 = new JLabel();
  /**
   * A default JSpinner holds Integer values with no bounds, and getCalendar casts its value to
   * Integer.
   */
  JSpinner spHour = new JSpinner();
  JLabel jLabel2 = new JLabel();
  JSpinner spMinute = new JSpinner();

  /**
   * Opens the picker with no owner, so activate falls through to the no-argument constructor.
   */
  public static void main(String[] args) {
    PickDateTime.activate(null);
  }
    /**
     * Returns null on cancel or close. The calendar keeps whatever day JCalendar starts with; only
     * the spinners are set to the current hour and minute. The result is printed to standard
     * output as well as returned.
     */
    public static String activate(Component cmp) {
        PickDateTime pdt  = null;
        if (GUI.locateJDialog(cmp) != null) {
            pdt = new PickDateTime(GUI.locateJDialog(cmp));
        } else if (GUI.locateJFrame(cmp) != null) {
            pdt = new PickDateTime(GUI.locateJFrame(cmp));
        } else {
            pdt = new PickDateTime();
        }

        if (pdt != null) {
            Calendar calNow = GregorianCalendar.getInstance();
            pdt.spHour.setValue(calNow.get(Calendar.HOUR_OF_DAY));
            pdt.spMinute.setValue(calNow.get(Calendar.MINUTE));
            pdt.pack();
            GUI.centerWindowOnWindow(pdt, cmp);
            pdt.setVisible(true);
            // setVisible returned only after the modal dialog was disposed, so nReturn now holds
            // the button choice.
            if (pdt.nReturn == OK) {
                Calendar cal = pdt.getCalendar();
                // Calendar.MONTH is zero-based
                String str = "" + cal.get(Calendar.YEAR) + "-" + getD2(cal.get(Calendar.MONTH) + 1) + "-" + getD2(cal.get(Calendar.DAY_OF_MONTH))
                        + " " + getD2(cal.get(Calendar.HOUR_OF_DAY)) + "-" + getD2(cal.get(Calendar.MINUTE));
                System.out.println(str);
                return str;
            }
        }
        return null;
    }

    /**
     * Pads to two digits: 7 gives "07", 12 gives "12".
     */
    static String getD2(int value) {
        if (value <= 9) {
            return "0" + value;
        } else {
            return "" + value;
        }
    }

    /**
     * A null date starts the picker at the current time. On cancel or close the argument itself is
     * returned, so the caller keeps its old value, which may be null.
     */
    public static Date activate(Component cmp, Date date) {
        PickDateTime pdt = null;
        if (GUI.locateJDialog(cmp) != null) {
            pdt = new PickDateTime(GUI.locateJDialog(cmp));
        } else if (GUI.locateJFrame(cmp) != null) {
            pdt = new PickDateTime(GUI.locateJFrame(cmp));
        } else {
            pdt = new PickDateTime();
        }

        if (pdt != null) {
            Calendar cal = GregorianCalendar.getInstance();
            if (date != null) {
                cal.setTime(date);
            }
            pdt.date.setCalendar(cal);
            pdt.spHour.setValue(cal.get(Calendar.HOUR_OF_DAY));
            pdt.spMinute.setValue(cal.get(Calendar.MINUTE));

            pdt.pack();
            GUI.centerWindowOnWindow(pdt, cmp);
            pdt.setVisible(true);
            if (pdt.nReturn == OK) {
                // The picked day gets the spinner hour and minute, while seconds and milliseconds
                // stay as they were in the JCalendar's calendar.
                return pdt.getCalendar().getTime();
            }
        }
        return date;
    }

    public PickDateTime(JDialog dlg) {
    super (dlg);
    try {
      jbInit();
      // Pressing Enter in the dialog presses Ok.
      getRootPane().setDefaultButton(cmdOk);
      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  public PickDateTime(JFrame dlg) {
    super (dlg);
    try {
      jbInit();
      getRootPane().setDefaultButton(cmdOk);
      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public PickDateTime() {
    try {
      jbInit();
      getRootPane().setDefaultButton(cmdOk);
      pack();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    jPanel10.setLayout(flowLayout3);
    cmdOk.setText("Ok");
    cmdOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdOk_actionPerformed(e);
      }
    });
    flowLayout3.setAlignment(FlowLayout.LEFT);
    cmdCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdCancel_actionPerformed(e);
      }
    });
    cmdCancel.setText("Cancel");
    flowLayout3.setAlignment(FlowLayout.LEFT);
    cmdOk.setText("Ok");
    cmdCancel.setText("Cancel");
    // A window close disposes the dialog without touching nReturn, so it stays CANCEL.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Modal, so that setVisible in activate blocks until the dialog is disposed.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle("Pick Date");
    jPanel1.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jLabel1.setText("Hour:  ");
    jLabel2.setText("    Minute:  ");
    spMinute.setPreferredSize(new Dimension(64, 24));
    spHour.setPreferredSize(new Dimension(64, 24));
    jPanel10.add(cmdOk, null);
    jPanel10.add(cmdCancel, null);
    this.getContentPane().add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(jLabel1, null);
    jPanel1.add(spHour, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(spMinute, null);
    this.getContentPane().add(date, BorderLayout.CENTER);
    this.getContentPane().add(jPanel10, BorderLayout.SOUTH);
  }
  /**
   * The picked day at the hour and minute of the spinners.
   */
  Calendar getCalendar() {
    // Works on a clone, so setting the hour and minute does not alter the calendar object
    // JCalendar returned.
    Calendar cal = (Calendar) date.getCalendar().clone();
    cal.set(Calendar.HOUR_OF_DAY, (Integer) spHour.getValue());
    cal.set(Calendar.MINUTE, (Integer) spMinute.getValue());
    return cal;
  }
  void cmdCancel_actionPerformed(ActionEvent e) {
    nReturn = CANCEL;
    dispose();
  }
  void cmdOk_actionPerformed(ActionEvent e) {
    nReturn = OK;
    dispose();
  }
}
