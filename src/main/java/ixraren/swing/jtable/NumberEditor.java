/*
 * Edits and renders decimal cells, building on TextEditor for the editing side. setValues and the
 * renderer share one default-locale NumberFormat. setValues formats a copy with enough fraction
 * digits for the value's scale, while the renderer uses the shared format as it is and colours
 * negative numbers red. Edited text is cleaned by TableCopyPaste.conditionNumber and parsed back
 * to a BigDecimal.
 */
package ixraren.swing.jtable;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class NumberEditor extends TextEditor {
  static NumberFormat nf = NumberFormat.getNumberInstance();
  public NumberEditor() {
    setHorizontalAlignment(SwingConstants.RIGHT);
  }
  public void setValues(Object value) {
    if (value == null) {
      setText("");
    }
    else if (value instanceof BigDecimal) {
      BigDecimal bd = (BigDecimal) value;
      // The clone leaves the shared format's settings unchanged. With the default maximum of 3
      // fraction digits, 1.23456 (scale 5) raises it to 5 and shows "1.23456", not "1.235".
      NumberFormat f = (NumberFormat) nf.clone();
      f.setMaximumFractionDigits(Math.max(bd.scale(), f.getMaximumFractionDigits()));
      setText(f.format(bd));
    }
    else {
      setText(value.toString());
    }
  }
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {
    bInSetup = true;
    this.table = table;
    JLabel lbl = TableCellRendererCF.getLabel(table, row, column, isSelected,
                                              hasFocus, value);
    value = TableCellRendererCF.getValue(value);
    lbl.setHorizontalAlignment(SwingConstants.RIGHT);
    if (value == null) {
      lbl.setText("");
    }
    else if (value instanceof BigDecimal) {
      BigDecimal bd = (BigDecimal) value;
      // Uses the default maximum of 3 fraction digits, so 1234.5678 shows as "1,234.568" under an
      // English locale.
      lbl.setText(nf.format(bd));
      if (bd.doubleValue() < 0) {
        lbl.setForeground(Color.red);

      }
    }
    else {
      lbl.setText(value.toString());
    }
    bInSetup = false;
    return lbl;
  }
  public Object getCellEditorValue() {
    try {
      // Text that does not parse gives null; other exceptions are not caught here.
      return new BigDecimal(TableCopyPaste.conditionNumber(getText()));
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }
}
