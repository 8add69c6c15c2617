/*
 * Modal question dialog with a large heading label, an optional read-only wrapped text area and
 * one button per label. question builds it under the component's dialog or frame, adds the
 * buttons, sizes it by font, centres it and blocks in setVisible. actionPerformed stores the
 * pressed button's label in strReturn and disposes the dialog, which lets question return that
 * label. ESC or a window close leave strReturn null.
 */
package ixraren.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class Question_new extends JDialog implements DialogButtonReturn, ActionListener {
  
  /**
   * Set only by actionPerformed; it stays null when the dialog is left by ESC or by the window's
   * close box.
   */
  String strReturn = null;
  JPanel pnlButtons = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  JLabel lblStr1 = new JLabel();
  FlowLayout flowLayout2 = new FlowLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea taStr2 = new JTextArea();
  
  public static String question(Component comp, String str1, String str2, String[] strButtons, int nDefault) {
    String strReturn = null;
    
    Question_new q = null;
    if(GUI.locateJDialog(comp) != null) q = new Question_new(GUI.locateJDialog(comp));
    else if(GUI.locateJFrame(comp) != null) q = new Question_new(GUI.locateJFrame(comp));
    else q = new Question_new();
    
    if(q != null) {
      // Buttons are added before pack so the layout includes them.
      q.initButtons(strButtons, nDefault);
      
      q.lblStr1.setText(str1+"\n");
      
      if(str2 == null) {
        // With no detail text the text area is hidden, leaving the heading and buttons.
        q.taStr2.setVisible(false);
      } else {
        q.taStr2.setText(str2);
        q.taStr2.setCaretPosition(0);
      }
      
      q.pack();
      
      /**
       * Size the window according to the font size.
       */

      int nS = q.taStr2.getFont().getSize();
      // Scales a 500 by 300 base for a 12-point font. Integer arithmetic gives 750 by 450 at 18
      // points and 416 by 250 at 10. This replaces the packed size.
      q.setSize(500 * nS/12, 300 * nS/12);        

      GUI.centerWindowOnWindow(q, comp);
      
      final Question_new qs = q;
      q.addWindowListener(new WindowAdapter() {
        public void windowOpened(WindowEvent we) {
          // Deferred with invokeLater so it runs after the open event. When there is no default
          // button, as when nDefault is out of range, no focus is requested.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              qs.toFront();
              if(qs.getRootPane().getDefaultButton() != null) qs.getRootPane().getDefaultButton().requestFocus();
            }
          });
        }
      });
      
      q.setModal(true);
      q.setVisible(true);
      strReturn = q.strReturn;
      // A JDialog's default close operation only hides it, so a dialog closed by the window box
      // stays undisposed until here.
      q.dispose();
    }
    
    return strReturn;
  }
  
  void initButtons(String[] strButtons, int nDefault) {
    for(int nIndex=0; nIndex<strButtons.length; nIndex++) {
      JButton button = new JButton(strButtons[nIndex]);
      button.addActionListener(this);
      // The label is the action command, so two buttons with the same label return the same
      // string.
      button.setActionCommand(strButtons[nIndex]);
      if(nDefault == nIndex) this.getRootPane().setDefaultButton(button);
      pnlButtons.add(button);
    }
  }
  
  public Question_new(JFrame frm) {
    super (frm);
    try {
      jbInit();
      GUI.addESCListener(this);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  public Question_new() {
    try {
      jbInit();
      GUI.addESCListener(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  public Question_new(JDialog dlg) {
    super (dlg);
    try {
      jbInit();
      GUI.addESCListener(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    pnlButtons.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    this.setModal(true);
    this.setResizable(false);
    this.setTitle("Question ...");
    this.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    lblStr1.setText("jLabel1");
    lblStr1.setFont(lblStr1.getFont().deriveFont(18.0f));
    jPanel4.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    taStr2.setBackground(SystemColor.control);
    taStr2.setMinimumSize(new Dimension(100, 50));
    taStr2.setToolTipText("");
    taStr2.setEditable(false);
    taStr2.setLineWrap(true);
    taStr2.setWrapStyleWord(true);
    this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    this.getContentPane().add(jPanel2, BorderLayout.WEST);
    this.getContentPane().add(jPanel3, BorderLayout.EAST);
    this.getContentPane().add(jPanel4, BorderLayout.NORTH);
    jPanel4.add(lblStr1, null);
    this.getContentPane().add(jScrollPane1,  BorderLayout.CENTER);
    jScrollPane1.getViewport().add(taStr2, null);
  }
  void this_keyPressed(KeyEvent e) {
    // ESC disposes the dialog without setting strReturn, so question returns null.
    if(e.getKeyCode() == KeyEvent.VK_ESCAPE) dispose();
  }
  public void actionPerformed(ActionEvent actionEvent) {
    strReturn = actionEvent.getActionCommand();
    dispose();
  }
}
