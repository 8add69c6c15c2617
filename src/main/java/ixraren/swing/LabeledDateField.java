/*
 * Wraps a DateField in a panel with a caption to its left and forwards value, null, year-window,
 * Enter, column, focus, enablement and listener calls to that field. The outer panel has a
 * right-aligned FlowLayout with no gaps and holds one inner BorderLayout panel, with the label
 * WEST and the field CENTER. Constructors run jbInit before they set the caption or value.
 */
package ixraren.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;

public class LabeledDateField extends JPanel
{
  FlowLayout flowLayout = new FlowLayout();
  JPanel panel = new JPanel();
  JLabel label = new JLabel();
  BorderLayout borderLayout = new BorderLayout();
  DateField field = new DateField();
  
  public JTextField getTF ( ) { return field.getTF(); }
  
  public void setEnterNext(boolean b) { field.setEnterNext(b); }
  public boolean getEnterNext() { return field.getEnterNext(); }
  public void addCaretListener(CaretListener l) { field.addCaretListener(l); }
  
  public LabeledDateField()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setAllowNull(boolean b) { field.setAllowNull(b); }
  public boolean getAllowNull() { return field.getAllowNull(); }
  public void setYearWindow(int n) { field.setYearWindow(n); }
  public int getYearWindow() { return field.getYearWindow(); }
  public void setWarnIfNotThisYear(boolean b) { field.setWarnIfNotThisYear(b); }
  public boolean getWarnIfNotThisYear() { return field.getWarnIfNotThisYear(); }
  
  /**
   * jbInit must run first because it sets the caption to "label", which would overwrite a caption
   * set earlier. Exceptions are printed and swallowed, which leaves a partly built panel.
   */
  public LabeledDateField(String strCaption,String strValue)
  {
    try
    {
      jbInit();
      label.setText(strCaption);
      field.setValue(strValue);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public LabeledDateField(String strCaption)
  {
    try
    {
      jbInit();
      label.setText(strCaption);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setCaption  (String strCaption) { label.setText(strCaption); }
  public String getCaption() { return label.getText(); }
  public void setValue    (Object strValue) { field.setValue(strValue); }
  public Object getValue() { return field.getValue(); }
  public Date getDateValue() { return field.getDateValue(); }
  public void setColumns  (int nColumns) { field.setColumns(nColumns); validate(); }
  public int getColumns() { return field.getColumns(); }
  /**
   * Sets only the minimum size, reusing the label's current height, then revalidates so the layout
   * is redone.
   */
  public void setCaptionWidth  (int nWidth) { label.setMinimumSize(new Dimension(nWidth,label.getHeight())); validate(); }
  /**
   * Returns the width from the last layout, which need not equal the value given to
   * setCaptionWidth.
   */
  public int getCaptionWidth() { return label.getWidth(); }
  public void requestFocus() { field.requestFocus(); }
  /**
   * Enabled and focusable state go to the date field, not the panel, so isEnabled reports the
   * field's state.
   */
  public void setEnabled(boolean b) { field.setEnabled(b); }
  public void setFocusable(boolean b) { field.setFocusable(b); }
  public boolean isEnabled() { return field.isEnabled(); }
  
  ActionListener l = null;
  /**
   * Keeps only the newest listener in l and also registers it on the field.
   */
  public void addActionListener(ActionListener l) { this.l = l; field.addActionListener(l); }
  public void removeActionListener(ActionListener l) { field.removeActionListener(l); }
  
  
  private void jbInit() throws Exception
  {
    setLayout(flowLayout);
    label.setForeground(Color.black);
    label.setText("label");
    panel.setLayout(borderLayout);
    flowLayout.setAlignment(FlowLayout.RIGHT);
    flowLayout.setHgap(0);
    flowLayout.setVgap(0);
    add(panel,null);
    panel.add(label, BorderLayout.WEST);
    panel.add(field,BorderLayout.CENTER);
  }
  
  /**
   * The null check covers calls made before the field initializer runs, such as during the JPanel
   * constructor; listeners passed then are dropped.
   */
  public void addFocusListener(FocusListener l) { if (field!=null) { field.addFocusListener(l); } }
  public void removeFocusListener(FocusListener l) { if (field!=null) { field.removeFocusListener(l); } }
}
