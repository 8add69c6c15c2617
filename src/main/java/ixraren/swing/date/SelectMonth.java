/*
 * Shows a month as a six-week by seven-day JTable backed by SelectMonth_model, with one
 * SelectMonth_day instance drawing every cell. Setting an anchor Calendar passes it to the model,
 * which refreshes the table, and then notifies this panel's change listeners. Clicks and drags in
 * the table notify them too, so listeners can reread the selection. Selection readers map selected
 * cells back to dates through the model and drop cells outside the month. The day renderer reads
 * the now and dl fields directly each time it paints.
 */
package ixraren.swing.date;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Date;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SelectMonth extends JPanel {
    /**
     * Captured once at construction and never refreshed; the renderer compares every day against
     * this instant.
     */
    Date now = new Date();
    DayListener dl = null;

    public void setDayListener(DayListener dl) {
        this.dl = dl;
    }

    public DayListener getDayListener() {
        return dl;
    }

    BorderLayout borderLayout1 = new BorderLayout();
    SelectMonth_model model = new SelectMonth_model();
    JScrollPane sp = new JScrollPane();
    JTable table = new JTable();

    public void set(java.util.Calendar cal) {
        model.set(cal);
        fireChangeListeners();
    }

    public SelectMonth() {
        try {
            jbInit();
            // ed.getClass() is SelectMonth_day.class, the class the model reports for every
            // column, so this single instance renders each cell. Editing never starts because the
            // model marks all cells non-editable.
            SelectMonth_day ed = new SelectMonth_day(this);
            table.setDefaultEditor(ed.getClass(), ed);
            table.setDefaultRenderer(ed.getClass(), ed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        table.setCellSelectionEnabled(true);
        table.setModel(model);
        table.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                table_mouseDragged(e);
            }
        });
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                table_mouseClicked(e);
            }
        });
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                this_componentResized(e);
            }
        });
        this.add(sp, BorderLayout.CENTER);
        sp.setViewportView(table);
    }

    /**
     * Treats the first selected row and the first selected column as one cell, which for a block
     * selection is its top-left day.
     */
    public Date getSelectedDate() {
        return model.getDate(
                table.getSelectedRow(),
                table.getSelectedColumn());
    }

    /**
     * Scans row by row, so dates come out in calendar order. Blank cells outside the month are
     * skipped even when selected, and an empty selection gives an empty array.
     */
    public Date[] getSelectedDates() {
        Vector v = new Vector();
        for (int nRow = 0; nRow < model.getRowCount(); nRow++) {
            for (int nCol = 0; nCol < model.getColumnCount(); nCol++) {
                if (table.isCellSelected(nRow, nCol)) {
                    Date date = model.getDate(nRow, nCol);
                    if (date != null) {
                        v.add(date);
                    }
                }
            }
        }
        Date[] dates = new Date[v.size()];
        for (int nIndex = 0; nIndex < v.size(); nIndex++) {
            dates[nIndex] = (Date) v.get(nIndex);
        }
        return dates;
    }

    public java.util.Calendar getSelectedCalendar() {
        return model.getCalendar(
                table.getSelectedRow(),
                table.getSelectedColumn());
    }

    /**
     * Same scan as getSelectedDates; each entry is a fresh Calendar built by the model.
     */
    public java.util.Calendar[] getSelectedCalendars() {
        Vector v = new Vector();
        for (int nRow = 0; nRow < model.getRowCount(); nRow++) {
            for (int nCol = 0; nCol < model.getColumnCount(); nCol++) {
                if (table.isCellSelected(nRow, nCol)) {
                    java.util.Calendar date = model.getCalendar(nRow, nCol);
                    if (date != null) {
                        v.add(date);
                    }
                }
            }
        }
        java.util.Calendar[] dates = new java.util.Calendar[v.size()];
        for (int nIndex = 0; nIndex < v.size(); nIndex++) {
            dates[nIndex] = (java.util.Calendar) v.get(nIndex);
        }
        return dates;
    }

    public static void main(String[] args) {
        JDialog dlg = new JDialog();
        dlg.getContentPane().add(new SelectMonth(), BorderLayout.CENTER);
        dlg.setSize(100, 100);
        dlg.setVisible(true);
    }

    Vector vListeners = new Vector();

    public void addChangeListener(ChangeListener l) {
        vListeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        vListeners.remove(l);
    }

    /**
     * All listeners share one event whose source is this panel and are called in the order they
     * were added. A listener added twice is called twice.
     */
    public void fireChangeListeners() {
        if (vListeners.size() > 0) {
            ChangeEvent e = new ChangeEvent(this);
            for (int nIndex = 0; nIndex < vListeners.size(); nIndex++) {
                ChangeListener tml = (ChangeListener) vListeners.get(nIndex);
                tml.stateChanged(e);
            }
        }
    }

    void this_componentResized(ComponentEvent e) {
        // Splits the height left under the header, minus a 10-pixel margin, evenly over the rows:
        // a 250-pixel panel with a 20-pixel header gives (250 - 20 - 10) / 6 = 36 pixels per row.
        int nHeight = this.getHeight() - table.getTableHeader().getHeight() - 10;
        nHeight /= table.getRowCount();
        table.setRowHeight(nHeight);
    }

    void table_mouseClicked(MouseEvent e) {
        fireChangeListeners();
    }

    void table_mouseDragged(MouseEvent e) {
        fireChangeListeners();
    }

    /**
     * Reports whether dateThis differs from the last array seen. A null on either side or a
     * different length counts as a change. It then remembers dateThis for the next call, so the
     * first call always reports a change.
     */
    boolean isChange(Date[] dateThis) {
        boolean bReturn = false;
        if (dateLast != null && dateThis != null) {
            if (dateLast.length == dateThis.length) {
                for (int nIndex = 0; nIndex < dateLast.length; nIndex++) {
                    if (dateThis[nIndex].compareTo(dateLast[nIndex]) != 0) {
                        bReturn = true;
                        break;
                    }
                }
            } else {
                bReturn = true;
            }
        } else {
            bReturn = true;
        }
        dateLast = dateThis;
        return bReturn;
    }

    Date[] dateLast = null;

    void testShowChange() {
        Date[] dateThis = getSelectedDates();
        if (isChange(dateThis)) {
            fireChangeListeners();
        }
    }
}
