/*
 * Edits whole-number cells in a right-aligned text field and renders them through labels from
 * TableCellRendererCF. The editor loads the cell's text, takes the cell's font when
 * TableCellRendererCF supplies one, and selects all the text. On return the text is cleaned by
 * TableCopyPaste.conditionNumber and parsed as a BigDecimal. Losing focus ends editing, so
 * clicking elsewhere commits the value. The renderer formats BigDecimal and Integer values with
 * the default-locale number format.
 */
package ixraren.swing.jtable;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class IntegerEditor
  extends JTextField
  implements TableCellEditor, TableCellRenderer {
  Vector vListeners = new Vector();
  /**
   * Default-locale NumberFormat, so grouping and decimal signs follow the user's locale.
   */
  NumberFormat nf = NumberFormat.getNumberInstance();
  JTable table = null;
  int nCol;


  public IntegerEditor() {
    try {
      jbInit();
      setHorizontalAlignment(RIGHT);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  ////////////////////////////////////////////////////////////////////
  //  TableCellEditor
  String strValue = "";


  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row,
                                               int column) {
    this.table = table;
    nCol = column;
    // Strings go in as they are; any other non-null value uses its toString.
    if (value instanceof String) {
      setText( (String) value);
    }
    else if (value != null) {
      setText(value.toString());
    }
    else {
      setText("");
    }
    // A font that TableCellRendererCF gives for this value replaces the field's font; when it
    // gives none, the previous font stays.
    Font font = TableCellRendererCF.getFont(value);
    if (font != null) {
      setFont(font);
    }
    setSelectionStart(0);
    int n = getText().length();
    if (n > 0) {
      setSelectionEnd(n);
    }
    return this;
  }

  ////////////////////////////////////////////////////////////////////
  //  TableCellRenderer
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {
    this.table = table;
    JLabel lbl = TableCellRendererCF.getLabel(table, row, column, isSelected,
                                              hasFocus, value);
    // Unwraps the value after the label has been prepared from the original, wrapped value.
    value = TableCellRendererCF.getValue(value);
    if (value == null) {
      lbl.setText("");
    }
    else if (value instanceof BigDecimal) {
      BigDecimal bd = (BigDecimal) value;
      // The two trailing spaces keep digits off the cell's right edge; under an English locale,
      // Integer 1234567 gives "1,234,567  ".
      lbl.setText(nf.format(bd) + "  ");
    }
    else if (value instanceof Integer) {
      Integer bd = (Integer) value;
      lbl.setText(nf.format(bd.intValue()) + "  ");
    }
    else if (value instanceof String) {
      lbl.setText( (String) value);
    }
    else {
      // Any other type shows this marker text instead of a value.
      lbl.setText("*** ERROR ***");
    }
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    return lbl;
  }

  ////////////////////////////////////////////////////////////////////
  //  TableCellEditor
  public void addCellEditorListener(CellEditorListener l) {
    table.requestFocus();
    vListeners.add(l);
  }

  public void cancelCellEditing() {
    fireCanceledListeners();
  }

  public Object getCellEditorValue() {
    BigDecimal bd = null;
    try {
      // Any exception from cleaning or parsing the text leaves bd null, so the model receives
      // null. The result is a BigDecimal even when the cell held an Integer.
      bd = new BigDecimal(TableCopyPaste.conditionNumber(getText()));
    }
    catch (Exception e) {}
    return bd;
  }

  public boolean isCellEditable(EventObject anEvent) {
    return TableCellEditorTools.isCellEditable(table, anEvent);
  }

  public void removeCellEditorListener(CellEditorListener l) {
    vListeners.remove(l);
  }

  public boolean shouldSelectCell(EventObject anEvent) {
    return true;
  }

  public boolean stopCellEditing() {
    fireStoppedListeners();
    return true;
  }

  private void jbInit() throws Exception {
    addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        this_focusGained(e);
      }
      public void focusLost(FocusEvent e) {
        // Leaving the field commits the edit rather than discarding it.
        this_focusLost(e);
      }
    });
  }

  void fireCanceledListeners() {
    ChangeEvent ev = new ChangeEvent(this);
    for (int nIndex = 0; nIndex < vListeners.size(); nIndex++) {
      CellEditorListener l = (CellEditorListener) vListeners.get(nIndex);
      l.editingCanceled(ev);
    }
  }

  void fireStoppedListeners() {
    ChangeEvent ev = new ChangeEvent(this);
    for (int nIndex = 0; nIndex < vListeners.size(); nIndex++) {
      CellEditorListener l = (CellEditorListener) vListeners.get(nIndex);
      l.editingStopped(ev);
    }
  }

  void this_focusLost(FocusEvent e) {
    fireStoppedListeners();
  }

  void this_focusGained(FocusEvent e) {
    setSelectionStart(0);
    int n = getText().length();
    if (n > 0) {
      setSelectionEnd(n);
    }
  }
}
