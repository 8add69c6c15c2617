/*
 * Holds a right-aligned currency amount and parses its text on demand through getBigDecimalValue.
 * A caret listener parses again on every caret change to pick the colour. The focus listeners
 * wired in jbInit reformat the text through setValue and Styles when focus is lost, and select the
 * whole text when focus is gained.
 */
package ixraren.swing;

import ixraren.print.Styles;
import ixraren.util.StringExtras;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Displays currency (e.g., 1223.22, $1234.22, 1234.00) and reformats the value when
 * focus is lost. A negative value is shown in red; a value in ()s is read as negative.
 * CurrencyField extends JTextField.
 */
public class CurrencyField extends JTextField {

  public CurrencyField() {
    super();
    this.setHorizontalAlignment(JTextField.RIGHT);
    super.addCaretListener(new CaretListener() {
      public void caretUpdate(CaretEvent caretEvent) {
        BigDecimal bd = getBigDecimalValue();
        // Unparsable or empty text yields null and stays black, as does zero.
        if (bd == null || bd.doubleValue() >= 0) {
          setForeground(Color.black);
        }
        else {
          setForeground(Color.red);
        }

      }

    });
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  public void setValue(BigDecimal bd) {
    if (bd == null) {
      setText("");
    }
    else {
      setText(Styles.getInstance().CFormat(bd));
    }

  }

  public BigDecimal getBigDecimalValue() {
    BigDecimal bd = null;
    try {
      String strValue = getText();
      // Any opening parenthesis marks the value negative: "(1,234.50)" is stripped to "1234.50"
      // and then negated to -1234.50.
      boolean bNegate = strValue.indexOf("(") >= 0;
      // Text that still fails to parse, an empty field included, throws here, and the method
      // returns null.
      bd = new BigDecimal(StringExtras.removeChars(strValue, "$, ()"));
      if (bNegate)
        bd = bd.negate();
    }
    catch (Exception e) {
    }
    return bd;

  }

  private void jbInit() throws Exception {
    this.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        this_focusLost(e);
      }

      public void focusGained(FocusEvent e) {
        this_focusGained(e);
      }

    });
  }

  void this_focusLost(FocusEvent e) {
    // An unparsable entry becomes null, so losing focus clears the field.
    setValue(this.getBigDecimalValue());
  }

  void this_focusGained(FocusEvent e) {
    this.setSelectionStart(0);
    int n = this.getText().length();
    if (n > 0) {
      this.setSelectionEnd(n);
    }

  }

}
