/*
 * Lets the user pick a font family, a size from 8 to 31 and bold or italic in a modal dialog with
 * a live preview. activate builds a fresh dialog owned by the component's dialog or frame, fills
 * it from the given font with setValues, shows it and, once it is closed, returns its font field.
 * Every control change rebuilds the preview label's font in update; Ok copies that font into the
 * field, while Cancel or closing the window leaves the font setValues stored, so the caller gets
 * its own font back.
 */
package ixraren.swing.jtable;

import ixraren.swing.GUI;
import ixraren.swing.LabeledComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FontEditorDialog extends JDialog
{
  Font font=null;
  JPanel jPanel1 = new JPanel();
  JButton cmdOk = new JButton();
  JButton cmdCancel = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel3 = new JPanel();
  JLabel lblSample = new JLabel();
  GridLayout gridLayout2 = new GridLayout();
  LabeledComboBox cmbFont = new LabeledComboBox();
  LabeledComboBox cmbSize = new LabeledComboBox();
  JPanel jPanel4 = new JPanel();
  JCheckBox cbBold = new JCheckBox();
  JCheckBox cbItalic = new JCheckBox();
  
  public static Font activate(Component cmp,Font font)
  {
    FontEditorDialog fed=null;
    // The owning dialog is tried before the frame; with neither, nothing is shown and the given
    // font is returned unchanged.
    if(GUI.locateJDialog(cmp)!=null)
      fed=new FontEditorDialog(GUI.locateJDialog(cmp));
    else
    if(GUI.locateJFrame(cmp)!=null)
      fed=new FontEditorDialog(GUI.locateJFrame(cmp));

    if(fed!=null)
    {
      fed.pack();
      GUI.centerWindowOnWindow(fed,cmp);
      fed.setValues(font);
      // The dialog is modal, so this call returns only after Ok, Cancel or closing the window has
      // disposed it.
      fed.setVisible(true);
      font=fed.font;
    }
    return font;
  }
  void setValues(Font font)
  {
    String[] fonts=GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    this.font=font;
    lblSample.setFont(font);
    if(fonts!=null)
    {
      int n=0;
      for(int nIndex=0;nIndex<fonts.length;nIndex++)
      {
        cmbFont.addItem(fonts[nIndex]);
        // Matches the font's name against the installed family names; without a match the first
        // family stays selected.
        if(font.getName().equals(fonts[nIndex]))
          n=nIndex;
      }
      cmbFont.setSelectedIndex(n);
    }
    // Sizes 8 to 31, so the index is size - 8 (12 gives 4). A size outside this range has no
    // entry, so the nearest size is selected.
    for(int nIndex=8;nIndex<32;nIndex++) cmbSize.addItem(""+nIndex);
    cmbSize.setSelectedIndex(Math.max(0,Math.min(cmbSize.getModel().getSize()-1,font.getSize()-8)));
    // Font.BOLD is 1 and Font.ITALIC is 2, so a style of 3 ticks both boxes.
    cbBold.setSelected((font.getStyle()&Font.BOLD)>0);
    cbItalic.setSelected((font.getStyle()&Font.ITALIC)>0);
  }
  public FontEditorDialog(JFrame frm)
  {
    super(frm);
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  public FontEditorDialog(JDialog frm)
  {
    super(frm);
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception
  {
    cmdOk.setText("Ok");
    cmdOk.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            cmdOk_actionPerformed(e);
          }
        });
    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            cmdCancel_actionPerformed(e);
          }
        });
    jPanel1.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jPanel2.setLayout(gridLayout1);
    // The centre holds two rows, the controls and below them the sample text; the controls panel
    // stacks the font list, the style boxes and the size list in three rows.
    gridLayout1.setRows(2);
    gridLayout1.setColumns(1);
    lblSample.setText("The quick brown fox jumped over the lazy fox.");
    jPanel3.setLayout(gridLayout2);
    gridLayout2.setRows(3);
    cmbFont.setCaption("Font:  ");
    cmbFont.addActionListener(new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          cmbFont_actionPerformed(e);
        }
      });
    cmbSize.setCaption("Size:  ");
    cmbSize.addActionListener(new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          cmbSize_actionPerformed(e);
        }
      });
    // Closing the window disposes it without touching font, which acts like Cancel.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setModal(true);
    setTitle("Select Font ...");
    cbBold.setText("Bold");
    cbBold.addChangeListener(new ChangeListener()
        {
          public void stateChanged(ChangeEvent e)
          {
            cbBold_stateChanged(e);
          }
        });
    cbItalic.setText("Italic");
    cbItalic.addChangeListener(new ChangeListener()
        {
          public void stateChanged(ChangeEvent e)
          {
            cbItalic_stateChanged(e);
          }
        });
    getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(cmdOk, null);
    jPanel1.add(cmdCancel, null);
    getContentPane().add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jPanel3, null);
    jPanel2.add(lblSample, null);
    jPanel3.add(cmbFont, null);
    jPanel3.add(jPanel4, null);
    jPanel4.add(cbBold, null);
    jPanel4.add(cbItalic, null);
    jPanel3.add(cmbSize, null);
  }
  void cmdOk_actionPerformed(ActionEvent e)
  {
    // The preview font reflects the last control change; if none happened it is still the font
    // passed in.
    font=lblSample.getFont();
    dispose();
  }
  void cmdCancel_actionPerformed(ActionEvent e)
  {
    dispose();
  }
  void cmbFont_actionPerformed(ActionEvent e)
  {
    update();
  }
  void cbBold_stateChanged(ChangeEvent e)
  {
    update();
  }
  void cbItalic_stateChanged(ChangeEvent e)
  {
    update();
  }
  void cmbSize_actionPerformed(ActionEvent e)
  {
    update();
  }
  void update()
  {
    String str=(String)cmbFont.getSelectedItem();
    int nStyle=0;
    if(cbBold.isSelected()) nStyle|=Font.BOLD;
    if(cbItalic.isSelected()) nStyle|=Font.ITALIC;
    // Inverse of the size mapping in setValues: index 4 gives size 12.
    int nSize=8+cmbSize.getSelectedIndex();
    // only the preview changes here; the result is taken on Ok
    Font font=new Font(str,nStyle,nSize);
    lblSample.setFont(font);
  }
}
