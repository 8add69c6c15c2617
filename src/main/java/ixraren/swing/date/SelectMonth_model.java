/*
 * Serves a TableModel of six weeks by seven weekdays for the month of an anchor Calendar. Each
 * cell value is computed on demand from a copy of the anchor, with weeks starting on Sunday. A
 * cell is null for days outside that month or if the calculation throws. Replacing the anchor
 * tells every table listener that all rows changed, so the grid repaints.
 */
package ixraren.swing.date;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class SelectMonth_model implements TableModel {
    /**
     * Anchor whose month the grid shows. Only its time is read here, never changed, though set
     * stores the caller's object itself.
     */
    Calendar cal = Calendar.getInstance();

    public void set(Calendar cal) {
        this.cal = cal;
        fireListeners();
    }

    // Rows are weeks of the month, columns are days of the week; cells outside the month yield null.
    public Date getDate(int nRow, int nCol) {
        try {
            Calendar cal = Calendar.getInstance();
            // Works on a copy, so the anchor is never moved. Weeks start on Sunday and week 1 holds
            // the 1st whatever the locale, so column 0 is Sunday as the headers say. Cells before
            // or after the month roll into the next or previous month, and the MONTH check below
            // rejects them.
            cal.setFirstDayOfWeek(Calendar.SUNDAY);
            cal.setMinimalDaysInFirstWeek(1);
            cal.setTime(this.cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, nCol + 1);
            // Example: with the 1st on a Wednesday, row 0 column 3 gives the 1st. Row 0 column 0
            // resolves to the Sunday before, in the previous month, so the check below returns
            // null.
            cal.set(Calendar.WEEK_OF_MONTH, nRow + 1);
            if (cal.get(Calendar.MONTH) != this.cal.get(Calendar.MONTH)) {
                return null;
            }
            return cal.getTime();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Same calculation as getDate, but it returns the copy itself, so each call yields a new
     * Calendar the caller may change freely.
     */
    public Calendar getCalendar(int nRow, int nCol) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setFirstDayOfWeek(Calendar.SUNDAY);
            cal.setMinimalDaysInFirstWeek(1);
            cal.setTime(this.cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, nCol + 1);
            cal.set(Calendar.WEEK_OF_MONTH, nRow + 1);
            if (cal.get(Calendar.MONTH) != this.cal.get(Calendar.MONTH)) {
                return null;
            }
            return cal;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Six rows fit any month with Sunday-start weeks: a 31-day month starting on a Saturday spans
     * weeks 1 to 6, with its 30th and 31st in row 5.
     */
    public int getRowCount() {
        return 6;
    }

    public int getColumnCount() {
        return 7;
    }

    public String getColumnName(int nCol) {
        switch (nCol) {
            case 0:
                return "Sun";
            case 1:
                return "Mon";
            case 2:
                return "Tue";
            case 3:
                return "Wed";
            case 4:
                return "Thur";
            case 5:
                return "Fri";
            case 6:
                return "Sat";
            default:
                return null;
        }
    }

    /**
     * Every column reports SelectMonth_day, the class under which SelectMonth registers its single
     * renderer.
     */
    public Class getColumnClass(int nCol) {
        return SelectMonth_day.class;
    }

    public boolean isCellEditable(int nRow, int nCol) {
        return false;
    }

    /**
     * JTable reads cells through here. The Calendar returned is what SelectMonth_day receives as
     * value, and null makes that cell blank.
     */
    public Object getValueAt(int nRow, int nCol) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setFirstDayOfWeek(Calendar.SUNDAY);
            cal.setMinimalDaysInFirstWeek(1);
            cal.setTime(this.cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, nCol + 1);
            cal.set(Calendar.WEEK_OF_MONTH, nRow + 1);
            if (cal.get(Calendar.MONTH) != this.cal.get(Calendar.MONTH)) {
                return null;
            }
            return cal;
        } catch (Exception ex) {
            return null;
        }
    }

    public void setValueAt(Object value, int nRow, int nCol) {
    }

    Vector vListeners = new Vector();

    public void addTableModelListener(TableModelListener l) {
        vListeners.add(l);
    }

    public void removeTableModelListener(TableModelListener l) {
        vListeners.remove(l);
    }

    public void fireListeners() {
        if (vListeners.size() > 0) {
            // A TableModelEvent built with only a source means all rows changed, so the table
            // redraws every cell.
            TableModelEvent e = new TableModelEvent(this);
            for (int nIndex = 0; nIndex < vListeners.size(); nIndex++) {
                TableModelListener tml = (TableModelListener) vListeners.get(nIndex);
                tml.tableChanged(e);
            }
        }
    }
}
