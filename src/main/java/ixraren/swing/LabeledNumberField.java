/*
 * Wraps a text field and its caption in one panel for entering numbers. A right-aligned FlowLayout
 * with no gaps holds an inner BorderLayout panel with the caption to the west and the field in the
 * center. Values go in as text or as a BigDecimal formatted by Styles NFormat. They come out as
 * raw text, or as a BigDecimal or int parsed after StringExtras.removeChars is applied with comma,
 * percent and space. When the field loses focus its text is parsed and written back through the
 * formatter, so typed input is normalized. Enabling, focus requests and action, caret and focus
 * listeners all go to the inner field, not the panel.
 */
package ixraren.swing;

import ixraren.math.Constants;
import ixraren.print.Styles;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;

public class LabeledNumberField extends JPanel {
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel1 = new JPanel();
  JLabel label = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  JTextField field = new JTextField();

  
  public LabeledNumberField() {
    try {
      jbInit();
      // Only the no-argument constructor right-aligns the text; the captioned constructors keep
      // the default alignment.
      field.setHorizontalAlignment(JTextField.RIGHT);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public LabeledNumberField( String strCaption, String strValue) {
    try {
      jbInit();
      label.setText(strCaption);
      field.setText(strValue);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public LabeledNumberField( String strCaption) {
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
   * A null value leaves the current text untouched.
   */
  public void setValue( BigDecimal bdValue) {
    if( bdValue != null) {
      field.setText( Styles.getInstance().NFormat(bdValue));
    }
  }
  public String getValue() {
    return field.getText();
  }
  public BigDecimal getBigDecimalValue() {
    // Any parse failure is swallowed and yields Constants.bd0; on focus loss that value is written
    // back, replacing unparsable text.
    BigDecimal bd = Constants.bd0;
    try {
      bd = new BigDecimal(StringExtras.removeChars(field.getText(), ",% "));
    }
    catch( Exception e) {
    }
    return bd;
  }
  public int getIntValue() {
    int n = 0;
    try {
      // parseInt accepts no decimal point and no value outside int range, so text such as 12.5 or
      // 3000000000 yields 0.
      n = Integer.parseInt(StringExtras.removeChars(field.getText(), ",% "));
    }
    catch( Exception e) {
    }
    return n;
  }
  public void setColumns( int nColumns) {
    field.setColumns( nColumns);
    validate();
  }
  public int getColumns() {
    return field.getColumns();
  }
  public void setCaptionWidth( int nWidth) {
    // The height is the label's current height, which is 0 before the panel has been laid out.
    label.setMinimumSize(new Dimension( nWidth, label.getHeight()));
    validate();
  }
  public int getCaptionWidth() {
    // Reports the laid-out width, not the minimum set by setCaptionWidth; it is 0 until layout.
    return label.getWidth();
  }
  public void requestFocus() {
    field.requestFocus();
  }
  public void setEnabled( boolean b) {
    // Only the inner field changes state; the panel and caption stay as they are, and isEnabled
    // reports the field.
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
    // setSelectionEnd clamps to the text length, so 9999 covers any text up to that many
    // characters.
    field.setSelectionEnd(9999);
  }

  // reformat the entered number when leaving the field
  void field_focusLost(FocusEvent e) {
    setValue(getBigDecimalValue());
  }
  public void addFocusListener( FocusListener l) {
    // While the JPanel superclass constructor runs, field initializers have not run yet and field
    // is null; the check skips listener calls made in that window.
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
