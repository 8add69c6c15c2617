/*
 * Pairs a caption with a password field in a horizontal Box, placed in a right-aligned FlowLayout
 * with no gaps. Text goes in and comes out as plain strings through setValue and getValue, with no
 * parsing or reformatting. Gaining focus selects the whole field. Enabling, focus requests, the
 * general font and action, caret and focus listeners go to the password field, while the caption
 * has its own color and font setters.
 */
package ixraren.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.CaretListener;

public class LabeledPasswordField extends JPanel {
  FlowLayout flowLayout1 = new FlowLayout();
  Box box1;
  JLabel label = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPasswordField field = new JPasswordField();

  
  public LabeledPasswordField() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public LabeledPasswordField( String strCaption, String strValue) {
    try {
      jbInit();
      label.setText(strCaption);
      field.setText(strValue);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  public LabeledPasswordField( String strCaption) {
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
  public String getValue() {
    return field.getText();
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
  public void setCaptionColor( Color color) {
    if( label != null) {
      label.setForeground(color);
    }
  }
  public void requestFocus() {
    field.requestFocus();
  }
  public void setEnabled( boolean b) {
    // Both flags are set so a disabled field also refuses edits; the panel and caption are not
    // changed.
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
    box1 = Box.createHorizontalBox();
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    this.setLayout(flowLayout1);
    label.setForeground(Color.black);
    label.setText("label");
    // Twenty columns is the starting width; setColumns can change it later and triggers a
    // relayout.
    field.setColumns(20);
    field.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(FocusEvent e) {
        field_focusGained(e);
      }
    });
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(0);
    this.add(box1, null);
    box1.add(label, null);
    box1.add(field, null);
  }

  // select the whole text when the field gets focus
  void field_focusGained(FocusEvent e) {
    field.setSelectionStart(0);
    // setSelectionEnd clamps 9999 to the text length, so any shorter password is selected in full.
    field.setSelectionEnd(9999);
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
  public void setFont(Font font) {
    // The JPanel constructor can set a font before field is initialized, so that call goes to the
    // panel itself; after construction fonts go to the password field only, not the caption.
    if (field == null) {
      super.setFont(font);
    }
    else {
      field.setFont(font);
    }
  }
  public void setCaptionFont(Font font) {
    if (label != null) {
      label.setFont(font);
    }
  }
}
