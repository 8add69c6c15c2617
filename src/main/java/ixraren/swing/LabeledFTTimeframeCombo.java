/*
 * Lays out a caption, a "from" TimeframeCombo, a " to " label and a "to" TimeframeCombo left to
 * right in a right-aligned, gapless FlowLayout. Values are read and written per combo. Focus,
 * action and focus listeners, and isEnabled go only to the "to" combo, while setEnabled applies to
 * both.
 */
package ixraren.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledFTTimeframeCombo extends JPanel
{
  FlowLayout flowLayout = new FlowLayout();
  JLabel label = new JLabel();
  TimeframeCombo fieldTo = new TimeframeCombo();
  TimeframeCombo fieldFrom = new TimeframeCombo();
  JLabel toLabel = new JLabel();
  
  public LabeledFTTimeframeCombo()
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

  public LabeledFTTimeframeCombo(String strCaption,String strValue)
  {
    try
    {
      jbInit();
      label.setText(strCaption);
      // The two-argument constructor fills only the "to" combo; setValue(from, to) sets both.
      fieldTo.setValue(strValue);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public LabeledFTTimeframeCombo(String strCaption)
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
  public void setValue(String strFromValue, String strToValue) {fieldFrom.setValue(strFromValue);fieldTo.setValue(strToValue);}
  public String getValueTo() { return fieldTo.getValue(); }
  public String getValueFrom(){return fieldFrom.getValue(); }
  /**
   * The column count is not passed on; this only revalidates, and getColumns always reports 10.
   */
  public void setColumns  (int nColumns) { validate(); }
  public int getColumns() { return 10; }
  public void setCaptionWidth  (int nWidth) { label.setMinimumSize(new Dimension(nWidth,label.getHeight())); validate(); }
  public int getCaptionWidth() { return label.getWidth(); }
  public void requestFocus() { fieldTo.requestFocus(); }
  /**
   * Enables or disables both combos together, while isEnabled reads only the "to" combo.
   */
  public void setEnabled(boolean b) { fieldFrom.setEnabled(b); fieldTo.setEnabled(b);}
  public boolean isEnabled() { return fieldTo.isEnabled(); }
  public void addActionListener(ActionListener l) { fieldTo.addActionListener(l); }
  public void removeActionListener(ActionListener l) { fieldTo.removeActionListener(l); }
  
  private void jbInit() throws Exception
  {
    setLayout(flowLayout);
    label.setForeground(Color.black);
    label.setText("label");
    flowLayout.setAlignment(FlowLayout.RIGHT);
    flowLayout.setHgap(0);
    flowLayout.setVgap(0);
    // The surrounding spaces give visual separation, since the layout's horizontal gap is zero.
    toLabel.setText("  to  ");
    
    add(label,null);
    add(fieldFrom,null);
    add(toLabel, null);
    add(fieldTo,null);
  }
  
  /**
   * The null check covers calls made before field initializers run; listeners go to the "to" combo
   * only.
   */
  public void addFocusListener(FocusListener l) { if (fieldTo!=null) { fieldTo.addFocusListener(l); } }
  public void removeFocusListener(FocusListener l) { if (fieldTo!=null) { fieldTo.removeFocusListener(l); } }
}
