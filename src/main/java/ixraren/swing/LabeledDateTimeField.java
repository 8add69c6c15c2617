/*
 * Pairs a caption label with a DateTimeField inside a right-aligned, gapless FlowLayout panel,
 * whose inner BorderLayout puts the label WEST and the field CENTER. Value, null rule, Enter
 * behaviour, columns, focus, enablement and listeners are forwarded to the inner field.
 * Constructors run jbInit before they set the caption or value.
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

public class LabeledDateTimeField extends JPanel
{
  FlowLayout flowLayout = new FlowLayout();
  JPanel panel = new JPanel();
  JLabel label = new JLabel();
  BorderLayout borderLayout = new BorderLayout();
  DateTimeField field = new DateTimeField();
  
  public void setEnterNext(boolean b) { field.setEnterNext(b); }
  public boolean getEnterNext() { return field.getEnterNext(); }
  
  /**
   * Any exception from jbInit is printed and swallowed, so a failure leaves a partly built panel
   * instead of throwing. The caption keeps the default "label".
   */
  public LabeledDateTimeField()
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

  public void setAllowNull(boolean b){field.setAllowNull(b); }
  public boolean getAllowNull(){return field.getAllowNull(); }
  
  public LabeledDateTimeField(String strCaption,String strValue)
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

  public LabeledDateTimeField(String strCaption)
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
  public void setCaptionWidth  (int nWidth) { label.setMinimumSize(new Dimension(nWidth,label.getHeight())); validate(); }
  /**
   * Reports the laid-out width, which can differ from the minimum passed to setCaptionWidth.
   */
  public int getCaptionWidth() { return label.getWidth(); }
  public void requestFocus() { field.requestFocus(); }
  public void setEnabled(boolean b) { field.setEnabled(b); }
  public boolean isEnabled() { return field.isEnabled(); }
  
  ActionListener l = null;
  /**
   * Stores the latest listener in l, overwriting any earlier one, and also registers it on the
   * field. Removal only affects the field.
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
   * Guarded for calls that arrive before the field initializer runs, for example during the JPanel
   * constructor; listeners passed then are dropped.
   */
  public void addFocusListener(FocusListener l) { if (field!=null) { field.addFocusListener(l); } }
  public void removeFocusListener(FocusListener l) { if (field!=null) { field.removeFocusListener(l); } }
}
