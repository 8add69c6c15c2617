/*
 * Offers a captioned text field for a path plus a small "..." button that opens a JFileChooser and
 * writes the chosen absolute path into the field. nType, fixed at construction or by
 * setSelectionType, picks the chooser: directories only, an open dialog, a save dialog, or a
 * default open dialog. The value read back has every backslash turned into a forward slash, and
 * focusing the field selects its text.
 */
package ixraren.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;

public class LabeledFileSelectorField extends JPanel
{
  public final static int TYPE_FILES = 0;
  public final static int TYPE_DIRECTORIES = 1;
  /**
   * Any nType other than TYPE_DIRECTORIES, EXITING_FILE or NEW_FILE, including TYPE_FILES, gets
   * the plain open chooser in cmd_actionPerformed.
   */
  public final static int EXITING_FILE = 2;
  public final static int NEW_FILE = 3;
  
  FlowLayout flowLayout = new FlowLayout();
  Box box;
  JLabel label = new JLabel();
  JTextField field = new JTextField();
  JButton cmd = new JButton();
  int nType = TYPE_FILES;

  public LabeledFileSelectorField()
  {
    this(TYPE_FILES);
  }
  public LabeledFileSelectorField(int nType)
  {
    this.nType = nType;
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setSelectionType(int n)
  {
    nType = n;
  }    
  /**
   * Constructors taking a caption do not set nType, so they keep TYPE_FILES; setSelectionType can
   * be called afterwards for another mode.
   */
  public LabeledFileSelectorField(String strCaption,String strValue)
  {
    try
    {
      jbInit();
      label.setText(strCaption);
      field.setText(strValue);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public LabeledFileSelectorField(String strCaption)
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
  public void setValue    (String strValue) { field.setText(strValue); }
  /**
   * Only the returned copy is normalised and the field text keeps its separators, so C:\docs\a.txt
   * reads back as C:/docs/a.txt.
   */
  public String getValue() { String str = field.getText(); return str.replace('\\','/'); }
  public void setColumns  (int nColumns) { field.setColumns(nColumns); validate(); }
  public int getColumns() { return field.getColumns(); }
  public void setCaptionWidth  (int nWidth) { label.setMinimumSize(new Dimension(nWidth,label.getHeight())); validate(); }
  public int getCaptionWidth() { return label.getWidth(); }
  public void requestFocus() { field.requestFocus(); }
  /**
   * Disabling covers the text field, its editability and the button, so no chooser can be opened
   * either.
   */
  public void setEnabled(boolean b) { field.setEnabled(b); field.setEditable(b); cmd.setEnabled(b);}
  public boolean isEnabled() { return field.isEnabled(); }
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
    field.setDisabledTextColor(Color.black);
    field.setColumns(20);
    field.addFocusListener(
      new FocusAdapter()
        {
          public void focusGained(FocusEvent e)
          {
            field_focusGained(e);
          }
        }
      );
    // Equal minimum, preferred and maximum sizes pin the button at 23 by 23 pixels.
    cmd.setMaximumSize(new Dimension(23, 23));
    cmd.setMinimumSize(new Dimension(23, 23));
    cmd.setPreferredSize(new Dimension(23, 23));
    cmd.setText("...");
    cmd.addActionListener(
      new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            cmd_actionPerformed(e);
          }
        }
      );
    add(box,null);
    box.add(label,null);
    box.add(field,null);
    // The button is a second FlowLayout child placed after the box, so it sits to the right of the
    // field.
    add(cmd, null);
  }

  void field_focusGained(FocusEvent e)
  {
    // JTextComponent clamps the end to the text length, so this selects all text up to 9999
    // characters.
    field.setSelectionStart(0);
    field.setSelectionEnd(9999);
  }

  public void addFocusListener(FocusListener l) { if (field!=null) { field.addFocusListener(l); } }
  public void removeFocusListener(FocusListener l) { if (field!=null) { field.removeFocusListener(l); } }

  void field_focusLost(FocusEvent e)
    {
    }

  void cmd_actionPerformed(ActionEvent e)
    {
    if (nType==TYPE_DIRECTORIES)
      {
      // Files are shown but only a directory can be approved
      JFileChooser fc = new JFileChooser()
        {
        public void approveSelection()
          {
          // Returning without calling super.approveSelection leaves the dialog open and its result
          // unset.
          if (getSelectedFile().isFile()) { return; }
          super.approveSelection();
          }
        };
      fc.setDialogTitle(label.getText());
      fc.setFileSelectionMode(fc.FILES_AND_DIRECTORIES);
      fc.setAcceptAllFileFilterUsed(false);
      // Cancel or closing leaves the field unchanged; the null check guards an approve with
      // nothing selected.
      if (fc.showOpenDialog(this) == fc.APPROVE_OPTION)
        {
        if (fc.getSelectedFile()!=null)
          {
          field.setText(fc.getSelectedFile().getAbsolutePath());
          }
        }
      }
    else if (nType==EXITING_FILE)
      {
      JFileChooser fc = new JFileChooser();
      fc.setDialogTitle(label.getText());
      fc.setDialogType(fc.OPEN_DIALOG);
      // Only Open takes the file; Cancel leaves the field as it was.
      if (fc.showOpenDialog(this) == fc.APPROVE_OPTION && fc.getSelectedFile()!=null)
        {
        field.setText(fc.getSelectedFile().getAbsolutePath());
        }
      }
    else if (nType==NEW_FILE)
      {
      JFileChooser fc = new JFileChooser();
      fc.setDialogTitle(label.getText());
      // A save dialog accepts a typed name that does not exist yet, and the field receives its
      // absolute path without further checks.
      fc.setDialogType(fc.SAVE_DIALOG);
      if (fc.showSaveDialog(this) == fc.APPROVE_OPTION && fc.getSelectedFile()!=null)
        {
        field.setText(fc.getSelectedFile().getAbsolutePath());
        }
      }
    else
      {
      JFileChooser fc = new JFileChooser();
      fc.setDialogTitle(label.getText());
      // showOpenDialog sets the type to OPEN_DIALOG itself, so this chooser opens as an ordinary
      // open dialog.
      fc.setDialogType(fc.CUSTOM_DIALOG);
      // Only Open takes the file; Cancel leaves the field as it was.
      if (fc.showOpenDialog(this) == fc.APPROVE_OPTION && fc.getSelectedFile()!=null)
        {
        field.setText(fc.getSelectedFile().getAbsolutePath());
        }
      }
    }
  }
