/*
 * Places a caption beside a TimeframeCombo inside an inner BorderLayout panel, held by a
 * right-aligned, gapless FlowLayout. Values, enabling, focus requests and action and focus
 * listeners are passed straight to the combo. getCMB hands callers the combo's JComboBox for
 * direct access. The column methods keep the same shape as the text-field variants but hold no
 * width.
 */
package ixraren.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledTimeframeCombo extends JPanel {
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel1 = new JPanel();
  JLabel label = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  TimeframeCombo field = new TimeframeCombo();

  public JComboBox getCMB() {
    return field.getCMB();
  }

  public LabeledTimeframeCombo() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public LabeledTimeframeCombo( String strCaption, String strValue) {
    try {
      jbInit();
      label.setText(strCaption);
      // The value is handed to TimeframeCombo.setValue as given; this class does no parsing.
      field.setValue(strValue);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public LabeledTimeframeCombo( String strCaption) {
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
    field.setValue(strValue);
  }
  public String getValue() {
    return field.getValue();
  }
  public void setColumns( int nColumns) {
    // The argument is not used; only a relayout happens.
    validate();
  }
  public int getColumns() {
    // A fixed 10, whatever setColumns was given.
    return 10;
  }
  public void setCaptionWidth( int nWidth) {
    // The height is the label's current one, which is 0 before layout.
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
    field.setEnabled(b);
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
  private void jbInit() throws Exception {
    this.setLayout(flowLayout1);
    label.setForeground(Color.black);
    label.setText("label");
    jPanel1.setLayout(borderLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    this.add(jPanel1, null);
    jPanel1.add(label, BorderLayout.WEST);
    jPanel1.add(field, BorderLayout.CENTER);
  }
  public void addFocusListener( FocusListener l) {
    // field is null while the superclass constructor runs, before field initializers; listener
    // calls made then are skipped.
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
