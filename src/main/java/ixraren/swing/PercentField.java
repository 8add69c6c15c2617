/*
 * Right-aligned field for a percentage held as a BigDecimal in percent units. It has the same
 * focus behaviour as NumberField: all text is selected when focus is gained, and the text is
 * parsed and rewritten when focus is lost.
 */
package ixraren.swing;

import ixraren.print.Styles;
import ixraren.util.StringExtras;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.JTextField;

public class PercentField extends JTextField {
  public PercentField() {
    setHorizontalAlignment(JTextField.RIGHT);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * The value is divided by 100 before P2Format, so 12.5 goes in as 0.125, because the parser
   * below returns the bare number without the percent sign.
   */
  public void setValue(BigDecimal bd) {
    if(bd == null) setText("");
    else setText(Styles.getInstance().P2Format(bd.doubleValue()/100.0));
  }
  
  /**
   * Returns null for empty or unparsable text. Spaces, thousands commas and percent signs are
   * passed to removeChars before parsing.
   */
  public BigDecimal getBigDecimalValue() {
    BigDecimal bd = null;
    try {
      String strValue = StringExtras.removeChars(getText(), " ,%");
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
    setValue(getBigDecimalValue());
  }

  void this_focusGained(FocusEvent e) {
    setSelectionStart(0);
    int n = getText().length();
    if(n > 0) setSelectionEnd(n);
  }
}
