/*
 * Right-aligned text field for a decimal number. setValue shows a BigDecimal through the shared
 * Styles NFormat, getBigDecimalValue parses the text back, and the focus listener ties the two
 * together. Gaining focus selects all the text. Losing focus parses the text and writes it back,
 * so it is reformatted, and text that does not parse is cleared.
 */
package ixraren.swing;

import ixraren.print.Styles;
import ixraren.util.StringExtras;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.JTextField;

public class NumberField extends JTextField {
  public NumberField() {
    setHorizontalAlignment(JTextField.RIGHT);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void setValue(BigDecimal bd) {
    if(bd == null) setText("");
    else setText(Styles.getInstance().NFormat(bd));
  }
  
  /**
   * Returns null for empty or unparsable text. Spaces and the grouping commas NFormat writes are
   * removed first, and any parse exception is swallowed.
   */
  public BigDecimal getBigDecimalValue() {
    BigDecimal bd = null;
    try {
      String strValue = StringExtras.removeChars(getText(), " ,");
      bd = new BigDecimal(strValue);
    } catch(Exception e) {}
    return bd;
  }
  
  private void jbInit() throws Exception {
    addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        this_focusLost(e);
      }
      public void focusGained(FocusEvent e) {
        this_focusGained(e);
      }
    });
  }
  void this_focusLost(FocusEvent e) {
    // A null from the parse, for empty or bad input, becomes empty text here.
    setValue(getBigDecimalValue());
  }

  void this_focusGained(FocusEvent e) {
    setSelectionStart(0);
    int n = getText().length();
    if(n > 0) setSelectionEnd(n);
  }
}
