/*
 * Captioned text field for percentages, laid out with the caption to the west and the field in the
 * center of an inner panel inside a right-aligned, gapless FlowLayout. Values are held in percent
 * units: setValue(BigDecimal) divides by 100 and formats with a lazily built percent NumberFormat.
 * getBigDecimalValue parses the text back after passing it through StringExtras.removeChars with
 * comma, percent and space. Leaving the field runs that parse and format round trip, so typed text
 * is rewritten in percent form. The format shows at most 2 fraction digits unless
 * setMaximumFractionDigits runs first.
 */
package ixraren.swing;

import ixraren.math.Constants;
import ixraren.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;

public class LabeledPercentField extends JPanel {
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel1 = new JPanel();
  JLabel label = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  JTextField field = new JTextField();

  
  public LabeledPercentField() {
    try {
      jbInit();
      field.setHorizontalAlignment(JTextField.RIGHT);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public LabeledPercentField( String strCaption, String strValue) {
    try {
      jbInit();
      label.setText(strCaption);
      field.setText(strValue);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public LabeledPercentField( String strCaption) {
    try {
      jbInit();
      label.setText(strCaption);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public void setCaption( String strCaption) {
    label.setText(strCaption);
  }
  public String getCaption() {
    return label.getText();
  }
  public void setValue( String strValue) {
    field.setText(strValue);
  }

  /**
   * Created on first use, either by setMaximumFractionDigits directly or through setValue, and
   * reused for all later formatting in this instance.
   */
  NumberFormat pf = null;
  public void setMaximumFractionDigits( int n) {
    if( pf == null) {
      // getPercentInstance uses the default locale, so the percent symbol and separators follow
      // it.
      pf = NumberFormat.getPercentInstance();
    }
    pf.setMaximumFractionDigits(n);
  }

  // the value is given in percent units, the percent format expects a fraction
  public void setValue( BigDecimal bdValue) {
    if( bdValue != null) {
      if( pf == null) {
        // The default precision applies only when nothing has created the format yet; later calls
        // to setMaximumFractionDigits change it for subsequent values.
        setMaximumFractionDigits(2);
      }
      // Example: 12.5 becomes 0.125, which the percent format multiplies back by 100 and shows as
      // 12.5% in an English locale. Converting to double can drop digits beyond double precision.
      field.setText(pf.format(bdValue.doubleValue() / 100));
    }
  }
  public String getValue() {
    return field.getText();
  }
  public BigDecimal getBigDecimalValue() {
    BigDecimal bd = Constants.bd0;
    try {
      // Yields Constants.bd0 when parsing fails; the result is in percent units, so text shown for
      // 12.5 parses back to 12.5 once removeChars has taken out the listed characters.
      bd = new BigDecimal(StringExtras.removeChars(field.getText(), ",% "));
    }
    catch( Exception e) {
    }
    return bd;
  }
  public void setColumns( int nColumns) {
    field.setColumns( nColumns);
    validate();
  }
  public int getColumns() {
    return field.getColumns();
  }
  public void setCaptionWidth( int nWidth) {
    label.setMinimumSize(new Dimension( nWidth, label.getHeight()));
    validate();
  }
  public int getCaptionWidth() {
    return label.getWidth();
  }
  public void requestFocus() {
    field.requestFocus();
  }
  public void setEnabled( boolean b) {
    field.setEnabled( b);
    field.setEditable(b);
  }
  public boolean isEnabled() {
    return field.isEnabled();
  }
  public void addActionListener( ActionListener l) {
    field.addActionListener( l);
  }
  public void removeActionListener( ActionListener l) {
    field.removeActionListener( l);
  }
  public void addCaretListener( CaretListener l) {
    field.addCaretListener( l);
  }
  public void removeCaretListener( CaretListener l) {
    field.removeCaretListener( l);
  }
  private void jbInit() throws Exception {
    this.setLayout(flowLayout1);
    label.setForeground(Color.black);
    label.setText("label");
    jPanel1.setLayout(borderLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    field.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(FocusEvent e) {
        field_focusGained(e);
      }
      public void focusLost(FocusEvent e) {
        field_focusLost(e);
      }
    });
    field.setDisabledTextColor(Color.darkGray);
    this.add(jPanel1, null);
    jPanel1.add(label, BorderLayout.WEST);
    jPanel1.add(field, BorderLayout.CENTER);
  }

  // select the whole text when the field gets focus
  void field_focusGained(FocusEvent e) {
    field.setSelectionStart(0);
    // setSelectionEnd clamps 9999 to the text length, selecting any shorter text in full.
    field.setSelectionEnd(9999);
  }

  // reformat the entered value when leaving the field
  void field_focusLost(FocusEvent e) {
    // Text that fails to parse is written back as the formatted Constants.bd0.
    setValue(getBigDecimalValue());
  }
  public void addFocusListener( FocusListener l) {
    // field is null during superclass construction, before field initializers run; listener calls
    // made then are skipped.
    if( field != null) {
      field.addFocusListener(l);
    }
  }
  public void removeFocusListener( FocusListener l) {
    if( field != null) {
      field.removeFocusListener(l);
    }
  }

}
