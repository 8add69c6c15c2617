/*
 * Pairs a caption with a JSpinner for a year. The label, the spinner and an inner panel are all
 * added directly to a right-aligned, gapless FlowLayout. The year goes in and out as an int
 * through setYear and getYear. Change and focus listeners and focus requests go to the spinner.
 */
package ixraren.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusListener;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeListener;

public class LabeledYear extends JPanel {
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel1 = new JPanel();
  JLabel label = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel pnlField = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();

  JSpinner field = new JSpinner();

  public LabeledYear() {
    try {
      jbInit();

      Calendar cal = Calendar.getInstance();
      // Calendar.getInstance uses the default time zone and locale, so the starting year is the
      // local current year.
      setYear(cal.get(Calendar.YEAR));
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public LabeledYear( String strCaption, int nYear) {
    try {
      jbInit();
      label.setText(strCaption);
      setYear(nYear);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public LabeledYear( String strCaption) {
    try {
      jbInit();
      // This constructor leaves the spinner at its model's starting value, which is 0 for the
      // default number model.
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

  public void setYear( int nYear) {
    // The int is autoboxed to an Integer, matching the type getYear checks for.
    field.setValue(nYear);
  }
  public int getYear() {
    if( field.getValue() instanceof Integer) {
      Integer i = (Integer)field.getValue();
      return i;
    }
    else {
      // -1 marks a spinner value that is not an Integer.
      return -1;
    }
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
    // Only the spinner changes state; the caption and panel are not touched.
    field.setEnabled( b);
  }
  public boolean isEnabled() {
    return field.isEnabled();
  }
  public void addChangeListener( ChangeListener l) {
    field.addChangeListener( l);
  }
  public void removeChangeListener( ChangeListener l) {
    field.removeChangeListener(l);
  }
  private void jbInit() throws Exception {
    this.setLayout(flowLayout1);
    label.setForeground(Color.black);
    label.setText("Year:  ");
    jPanel1.setLayout(borderLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    pnlField.setLayout(borderLayout2);
    // The fixed preferred size of 70 by 24 pixels sets the spinner's width in the FlowLayout.
    field.setPreferredSize(new Dimension(70, 24));
    // A plain number editor would group the digits, showing 2026 as "2,026".
    field.setEditor(new JSpinner.NumberEditor(field, "#"));
    this.add(jPanel1, null);
    this.add(label, null);
    this.add(field, null);
    jPanel1.add(pnlField,  BorderLayout.CENTER);
  }

  public void addFocusListener( FocusListener l) {
    if( field != null) {
      // field is null during superclass construction, before field initializers run; listener
      // calls made then are skipped.
      field.addFocusListener(l);
    }
  }
  public void removeFocusListener( FocusListener l) {
    if( field != null) {
      field.removeFocusListener(l);
    }
  }
}
