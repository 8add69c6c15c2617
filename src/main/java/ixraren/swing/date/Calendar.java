/*
 * Combines a month picker and a year picker above a six-by-seven day grid into one date panel. A
 * single anchor Calendar holds the shown month. Either picker moves the anchor in place and hands
 * it to the grid, while set installs a new anchor and syncs both pickers before the grid. Cell
 * reads, selection reads and listener registration pass straight through to the grid, whose model
 * holds this same anchor object after any set or picker change.
 */
package ixraren.swing.date;

import ixraren.swing.LabeledMonth;
import ixraren.swing.LabeledYear;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Calendar extends JPanel {
    /**
     * Anchor of the shown month. After set or any picker change, the grid's model holds this same
     * object, so changing it elsewhere changes what the grid computes.
     */
    java.util.Calendar cal = java.util.Calendar.getInstance();
    BorderLayout borderLayout1 = new BorderLayout();
    SelectMonth table = new SelectMonth();
    JPanel jPanel1 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    LabeledMonth lblMonth = new LabeledMonth();
    LabeledYear lblYear = new LabeledYear();
    Box box1;
    public int getRowCount() {
        return table.model.getRowCount();
    }
    public int getColumnCount() {
        return table.model.getColumnCount();
    }
    /**
     * Null for a cell outside the anchor's month, because the model returns null there.
     */
    public java.util.Calendar getCalendar(int nRow,int nCol) {
        return (java.util.Calendar)table.model.getValueAt(nRow,nCol);
    }
    public Date getDate(int nRow,int nCol) {
        return table.model.getDate(nRow,nCol);
    }
    public void setDayListener(DayListener dl) {
        table.setDayListener(dl);
    }
    public DayListener getDayListener() {
        return table.getDayListener();
    }
    /**
     * The year listener is attached after jbInit. The month label is then set from the anchor's
     * zero-based MONTH plus one, so March shows as 3.
     */
    public Calendar() {
        try  {
            jbInit();
            lblYear.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent changeEvent) {
                    lblYear_stateChanged(changeEvent);
                }});
            lblMonth.setMonth(cal.get(java.util.Calendar.MONTH)+1);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        box1 = Box.createHorizontalBox();
        this.setLayout(borderLayout1);
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        lblMonth.setCaption("  Month:  ");
        lblMonth.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                lblMonth_actionPerformed(e);
            }
        });
        lblYear.setCaption("  Year:  ");
        this.add(table, BorderLayout.CENTER);
        this.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(box1, null);
        box1.add(lblMonth, null);
        box1.add(lblYear, null);
    }
    void lblMonth_actionPerformed(ActionEvent e) {
        // Converts the label's 1 to 12 value back to zero-based. This changes the shared anchor in
        // place before the grid is refreshed; add keeps the day inside the new month (Jan 31 gives
        // Feb 28).
        cal.add(java.util.Calendar.MONTH,lblMonth.getMonth()-1-cal.get(java.util.Calendar.MONTH));
        table.set(cal);
    }
    public Date getSelectedDate() {
        return table.getSelectedDate();
    }
    public Date[] getSelectedDates() {
      return table.getSelectedDates();
    }
    public java.util.Calendar getSelectedCalendar() {
      return table.getSelectedCalendar();
    }
    public java.util.Calendar[] getSelectedCalendars() {
      return table.getSelectedCalendars();
    }
    void lblYear_stateChanged(ChangeEvent changeEvent) {
        // Changes the shared anchor in place. Month is kept, and so is the day where the month
        // has it (Feb 29 gives Feb 28).
        cal.add(java.util.Calendar.YEAR,lblYear.getYear()-cal.get(java.util.Calendar.YEAR));
        table.set(cal);
    }
    /**
     * Stores the caller's object as the anchor without copying it, then moves both pickers to it
     * before refreshing the grid, which in turn notifies change listeners.
     */
    public void set(java.util.Calendar cal) {
        this.cal = cal;
        lblYear.setYear(cal.get(java.util.Calendar.YEAR));
        lblMonth.setMonth(cal.get(java.util.Calendar.MONTH)+1);
        table.set(cal);
    }
    /**
     * Builds a fresh default-zone Calendar from the Date, so later picker moves never touch the
     * caller's Date.
     */
    public void set(Date date) {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        set(cal);
    }
    public Date getAnchorDate() {
        return cal.getTime();
    }
    /**
     * Returns the live anchor, not a copy, so the model sees changes made through it on its next
     * computation, but no listeners fire.
     */
    public java.util.Calendar getAnchorCalendar() {
      return cal;
    }
    /**
     * The grid holds these listeners and fires them whenever it is set, which includes each picker
     * change, and on each click or drag in the grid.
     */
    public void addChangeListener(ChangeListener l) {
      table.addChangeListener(l);
    }
}
