/*
 * Shows a caption and a Field text box side by side in a horizontal Box inside a right-aligned,
 * gapless FlowLayout panel, and adds input behaviour on top. Gaining focus selects all text and
 * arms bMCHack, so the first mouse click reselects it. Any key press disarms it, and Enter with
 * bEnterNext set moves focus onward. setEnabled(false) only makes the field read-only, leaving its
 * enabled state as it was.
 */
package ixraren.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;

public class LabeledField extends JPanel
  {
  public void setUpperCase(boolean b) { field.setUpperCase(b); }
  public boolean getUpperCase() { return field.getUpperCase(); }

  /**
   * field is null while the JPanel constructor runs, because field initializers run after it, so
   * any setFont call at that point goes to the panel itself.
   */
  public void setFont(Font font) { if (field==null) { super.setFont(font); } else { field.setFont(font); } }
  public void setCaptionFont(Font font) { if (label!=null) { label.setFont(font); } }
  public void setCaptionColor(Color color) { if (label!=null) { label.setForeground(color); } }
  public Font getFont() { if (field==null) { return super.getFont(); } return field.getFont(); }
  public void setFieldBackground(Color c) { if (field!=null) { field.setBackground(c); } }
  public Color getFieldBackground() { if (field!=null) { return field.getBackground(); } return null; }

  FlowLayout flowLayout = new FlowLayout();
  Box box;
  JLabel label = new JLabel();
  Field field = new Field();
  boolean bEnterNext = false;

  public void setEnterNext(boolean b) { bEnterNext=b; }
  public boolean getEnterNext() { return bEnterNext; }

  public LabeledField()
    {
    try
      {
      jbInit();
      GUI.addCopyPasteMenu(field);
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    }

  public LabeledField(String strCaption,String strValue)
    {
    try
      {
      jbInit();
      label.setText(strCaption);
      field.setText(strValue);
      GUI.addCopyPasteMenu(field);
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    }

  public LabeledField(String strCaption)
    {
    try
      {
      jbInit();
      label.setText(strCaption);
      GUI.addCopyPasteMenu(field);
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    }

  public void setCaption  (String strCaption) { label.setText(strCaption); }
  public String getCaption() { return label.getText(); }
  public void setValue    (String strValue)
    {
    // Moving the caret to 0 with nothing selected makes the field show the start of the text
    // rather than the end.
    field.setText(strValue);
    field.setSelectionStart(0);
    field.setSelectionEnd(0);
    }
  public String getValue()
    {
    return field.getText();
    }
  public void setColumns  (int nColumns)
    {
    field.setColumns(nColumns);
    validate();
    }
  public int getColumns()
    { return field.getColumns(); }
  public void setCaptionWidth  (int nWidth)
    {
    label.setMinimumSize(new Dimension(nWidth,label.getHeight()));
    validate();
    }
  public int getCaptionWidth() { return label.getWidth(); }
  public void requestFocus() { field.requestFocus(); }
  public void setEnabled(boolean b)
    {
    // Disabling only makes the field read-only. Enabled is set to true when enabling but never to
    // false here, and isEnabled reports editability.
    field.setEditable(b);
    if (b) { field.setEnabled(b); }
    }
  public boolean isEnabled() { return field.isEditable(); }
  public void addActionListener(ActionListener l) { field.addActionListener(l); }
  public void removeActionListener(ActionListener l) { field.removeActionListener(l); }
  public void addCaretListener(CaretListener l) { field.addCaretListener(l); }
  public void removeCaretListener(CaretListener l) { field.removeCaretListener(l); }

  private void jbInit() throws Exception
    {
    box = Box.createHorizontalBox();
    setLayout(flowLayout);
    flowLayout.setAlignment(FlowLayout.RIGHT);
    flowLayout.setHgap(0);
    flowLayout.setVgap(0);
    label.setForeground(Color.black);
    label.setText("label");
    // Disabled text is drawn in black instead of the look and feel's own disabled colour.
    field.setDisabledTextColor(Color.black);
    field.setColumns(20);
    field.addKeyListener(
      new KeyAdapter()
        {
        public void keyPressed(KeyEvent e)
          {
          field_keyPressed(e);
          }
        });
    field.addMouseListener(
      new MouseAdapter()
        {
        public void mouseClicked(MouseEvent e)
          {
          field_mouseClicked(e);
          }
        });
    field.addFocusListener(
      new FocusAdapter()
        {
        public void focusGained(FocusEvent e)
          {
          field_focusGained(e);
          }
        });
    add(box,null);
    box.add(label,null);
    box.add(field,null);
    }

  // Set when focus selects the text, so the following click keeps the selection
  boolean bMCHack = false;

  void field_focusGained(FocusEvent e)
    {
    try
      {
      field.selectAll();
      bMCHack = true;
      }
    catch (Exception e1)
      {
      }
    }

  public void addFocusListener(FocusListener l) { if (field!=null) { field.addFocusListener(l); } }
  public void removeFocusListener(FocusListener l) { if (field!=null) { field.removeFocusListener(l); } }

  public JTextField getTF() { return field; }

  void field_mouseClicked(MouseEvent e)
    {
    // A click normally moves the caret and drops the selection made on focus. Reselecting all once
    // here keeps that selection, and clearing the flag lets later clicks position the caret
    // normally.
    if (bMCHack)
      {
      bMCHack = false;
      try
        {
        field.selectAll();
        }
      catch (Exception e1)
        {
        }
      }
    }

  void field_keyPressed(KeyEvent e)
    {
    // Typing ends the focus-select state, so a later click places the caret instead of
    // reselecting.
    bMCHack = false;
    if (e.getKeyCode() == e.VK_ENTER)
      {
      if (bEnterNext)
        {
        // Focus moves to the next component, then the key code and char are cleared, so listeners
        // that handle this event after this one see no Enter.
        field.transferFocus();
        e.setKeyCode(0);
        e.setKeyChar('\0');
        }
      }
    }

  public void setMaxCharacterLength(int n)
    {
    field.setMaxCharacterLength(n);
    }

  public int getMaxCharadcterLength()
    {
    return field.getMaxCharadcterLength();
    }
  }
