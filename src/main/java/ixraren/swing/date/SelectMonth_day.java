/*
 * Paints every day cell of the month grid with one reused panel. For each cell it resets colors
 * and borders from the selection and focus state and puts the day number in a small label pinned
 * to the top-left. It then gives the label a gray border and a cross, or a red border, from the
 * day count between that day and the grid's fixed now. Any component the grid's DayListener
 * returns goes in the center. Cells outside the month are drawn as empty gray boxes, and the
 * editor methods only route back to the renderer.
 */
package ixraren.swing.date;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Calendar;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import norian.util.DateUtil;

public class SelectMonth_day extends JPanel implements TableCellEditor, TableCellRenderer {
    SelectMonth sm;
    static final Border borderSelected = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(SystemColor.controlHighlight, 2),
            BorderFactory.createEmptyBorder(2, 2, 2, 2));
    static final Border borderNormal = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(SystemColor.controlLtHighlight, 2),
            BorderFactory.createEmptyBorder(2, 2, 2, 2));
    static final Border borderToday = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.red, 2),
            BorderFactory.createEmptyBorder(2, 2, 2, 2));
    static final Border borderOtherDay = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.black, 2),
            BorderFactory.createEmptyBorder(2, 2, 2, 2));
    static final Border borderPastDay = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.gray, 2),
            BorderFactory.createEmptyBorder(2, 2, 2, 2));
    SelectMonth_dayLabel lbl = new SelectMonth_dayLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Component from the DayListener for the last painted cell. Because the panel is reused, this
     * component must be removed before the next cell is drawn, or components would pile up.
     */
    Component cmp = null;

    public SelectMonth_day(SelectMonth sm) {
        this.sm = sm;
        try {
            jbInit();
            // lbl was added while the layout was null. Removing it from the new BorderLayout keeps
            // it a child that the layout does not size, so adjust can place it by hand.
            this.setLayout(borderLayout1);
            this.getLayout().removeLayoutComponent(lbl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        // Always draws as focused, so a cell shown by the editor gets the selected border.
        return getTableCellRendererComponent(table, value, isSelected, true, row, column);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        // The label border and cross are reset on every call; otherwise state from the previous
        // cell would carry over.
        lbl.setBorder(borderOtherDay);
        Calendar cal = null;
        lbl.setShowX(false);
        if (value instanceof Calendar) {
            cal = (Calendar) value;
        }
        if (cmp != null) {
            remove(cmp);
            cmp = null;
        }
        if (isSelected) {
            setBackground(UIManager.getColor("TextArea.selectionBackground"));
            setForeground(UIManager.getColor("TextArea.selectionForeground"));
            lbl.setBackground(UIManager.getColor("TextArea.selectionBackground"));
            lbl.setForeground(UIManager.getColor("TextArea.selectionForeground"));
        } else {
            setBackground(UIManager.getColor("TextArea.background"));
            setForeground(UIManager.getColor("TextArea.foreground"));
            lbl.setBackground(UIManager.getColor("TextArea.background"));
            lbl.setForeground(UIManager.getColor("TextArea.foreground"));
        }
        if (hasFocus) {
            setBorder(borderSelected);
        } else {
            setBorder(borderNormal);
        }
        if (cal == null) {
            lbl.setText("");
            // Overrides the selection background set above, so blank cells stay gray even when
            // selected.
            setBackground(Color.lightGray);
            lbl.setVisible(false);
        } else {
            lbl.setText("" + cal.get(Calendar.DAY_OF_MONTH));
            lbl.setVisible(true);
            // A negative count gets the gray border and the cross, zero gets the red border, and a
            // positive count keeps the black border set at the top.
            long nDiff = DateUtil.daysBetweenDates(cal.getTime(), sm.now);
            if (nDiff < 0) {
                lbl.setBorder(borderPastDay);
                lbl.setShowX(true);
            } else if (nDiff == 0) {
                lbl.setBorder(borderToday);
            }
            if (sm.dl != null) {
                cmp = sm.dl.getComponent(cal);
                if (cmp != null) {
                    add(cmp, BorderLayout.CENTER);
                }
            }
        }
        adjust();
        return this;
    }

    public void addCellEditorListener(CellEditorListener l) {
    }

    public void cancelCellEditing() {
    }

    /**
     * Returns the day number text, which is empty for a blank cell.
     */
    public Object getCellEditorValue() {
        return lbl.getText();
    }

    public boolean isCellEditable(EventObject anEvent) {
        return false;
    }

    public void removeCellEditorListener(CellEditorListener l) {
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    public boolean stopCellEditing() {
        return true;
    }

    private void jbInit() throws Exception {
        this.setOpaque(true);
        this.setLayout(null);
        lbl.setOpaque(true);
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        lbl.setHorizontalTextPosition(SwingConstants.CENTER);
        lbl.setText("3");
        this.add(lbl, null);
        adjust();
        lbl.setBounds(new Rectangle(154, 5, 6, 15));
    }

    /**
     * BorderLayout ignores lbl, so it is given the size its text and border need at the origin
     * after each layout.
     */
    void adjust() {
        this.layout();
        lbl.setSize(lbl.getPreferredSize());
        lbl.setLocation(0, 0);
    }
}
