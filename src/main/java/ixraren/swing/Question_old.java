/*
 * Builds a modal message dialog with a label, an optional read-only wrapped text area and up to
 * four buttons, and reports which button closed it. The static question method picks an owner
 * window from comp, shows the buttons named in a flag mask, fills the texts, sizes the dialog by
 * font and shows it. It then reads nReturn once the modal setVisible returns. Each button handler
 * stores its flag in nReturn and hides the dialog, which ends the modal wait. The Escape key
 * handler here disposes without a flag, so 0 comes back.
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal yes/no style dialog. nReturn holds the flag of the button that closed it (OK, YES, NO or
 * CANCEL), or 0 if it was closed any other way.
 */
public class Question_old
      extends JDialog
      implements DialogButtonReturn {
   /**
    * Read by question after the modal wait ends; stays 0 unless one of the four button handlers
    * ran.
    */
   int nReturn = 0;

   JPanel jPanel1 = new JPanel();
   JButton cmdCancel = new JButton();
   JButton cmdNo = new JButton();
   JButton cmdYes = new JButton();
   JButton cmdOk = new JButton();
   FlowLayout flowLayout1 = new FlowLayout();
   JPanel jPanel2 = new JPanel();
   JPanel jPanel3 = new JPanel();
   JPanel jPanel4 = new JPanel();
   JLabel lblStr1 = new JLabel();
   FlowLayout flowLayout2 = new FlowLayout();
   JScrollPane jScrollPane1 = new JScrollPane();
   JTextArea taStr2 = new JTextArea();

   /**
    * Shows the dialog and blocks until it is hidden, then returns OK, YES, NO or CANCEL for the
    * pressed button, or 0 if none was pressed. nButtons is a sum of those flags; for example YES_NO
    * shows Yes and No.
    */
   public static int question(Component comp, String str1, String str2, int nButtons){
      int nReturn = 0;
      Question_old q = null;
      // A containing JDialog is preferred over a JFrame so the question stacks above the innermost
      // window; with neither found the dialog has no owner.
      if(GUI.locateJDialog(comp) != null){
         q = new Question_old(GUI.locateJDialog(comp));
      }
      else if(GUI.locateJFrame(comp) != null){
         q = new Question_old(GUI.locateJFrame(comp));
      }
      else {
         q = new Question_old();
      }
      if(q != null){
         q.initButtons(nButtons);
         q.lblStr1.setText(str1 + "\n");
         // A null str2 hides the text area, leaving only the label line above the buttons.
         if(str2 == null){
            q.taStr2.setVisible(false);
         }
         else {
            q.taStr2.setText(str2);
            // Caret at 0 keeps the scroll pane at the start of long text instead of its end.
            q.taStr2.setCaretPosition(0);
         }
         q.pack();
         // Size is scaled from the text area font size against 12 points: size 12 gives 400 by
         // 200, size 18 gives 600 by 300; multiplying before dividing keeps integer precision.
         int nS = q.taStr2.getFont().getSize();
         q.setSize((400 * nS)/12, (200 * nS)/12);
         GUI.centerWindowOnWindow(q, comp);
         // Blocks here because the dialog is modal, until a handler hides it or it is disposed.
         q.setVisible(true);
         // Copied before dispose releases the window's resources.
         nReturn = q.nReturn;
         q.dispose();
      }
      return nReturn;
   }
   /**
    * Shows only the buttons whose flag bit is set and makes OK, else YES, the Enter default; with
    * OK or CANCEL set the dialog shows Ok and Cancel with Ok as default, and with neither OK nor
    * YES no default button is set.
    */
   void initButtons(int nButtons){
      cmdOk.setVisible((nButtons & OK) != 0);
      cmdYes.setVisible((nButtons & YES) != 0);
      cmdNo.setVisible((nButtons & NO) != 0);
      cmdCancel.setVisible((nButtons & CANCEL) != 0);
      if((nButtons & OK) != 0)
         getRootPane().setDefaultButton(cmdOk);
      else if((nButtons & YES) != 0)
         getRootPane().setDefaultButton(cmdYes);
   }

   /**
    * The three constructors differ only in owner; each builds the layout, assigns Alt mnemonics
    * and registers Escape handling through GUI, and an exception is printed, leaving a partly
    * built dialog.
    */
   public Question_old(JFrame frm){
      super(frm);
      try  {
         jbInit();
         cmdOk.setMnemonic('O');
         cmdCancel.setMnemonic('C');
         cmdNo.setMnemonic('N');
         cmdYes.setMnemonic('Y');
         GUI.addESCListener(this);
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   public Question_old(){
      super();
      try  {
         jbInit();
         cmdOk.setMnemonic('O');
         cmdCancel.setMnemonic('C');
         cmdNo.setMnemonic('N');
         cmdYes.setMnemonic('Y');
         GUI.addESCListener(this);
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   public Question_old(JDialog dlg){
      super(dlg);
      try  {
         jbInit();
         cmdOk.setMnemonic('O');
         cmdCancel.setMnemonic('C');
         cmdNo.setMnemonic('N');
         cmdYes.setMnemonic('Y');
         GUI.addESCListener(this);
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Lays out the buttons left-aligned along the bottom, the label at the top, the scrolling text
    * area in the centre and empty side panels as margins; setModal makes setVisible block its
    * caller.
    */
   private void jbInit() throws Exception {
      cmdCancel.setText("Cancel");
      cmdCancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            cmdCancel_actionPerformed(e);
         }
      });
      cmdNo.setText("No");
      cmdNo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            cmdNo_actionPerformed(e);
         }
      });
      cmdYes.setText("Yes");
      cmdYes.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            cmdYes_actionPerformed(e);
         }
      });
      cmdOk.setMnemonic('0');
      cmdOk.setText("Ok");
      cmdOk.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            cmdOk_actionPerformed(e);
         }
      });
      jPanel1.setLayout(flowLayout1);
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
      jPanel4.setLayout(flowLayout2);
      flowLayout2.setAlignment(FlowLayout.LEFT);
      // Control background and no editing make the text area read like a label while still
      // scrolling; word wrap keeps long lines inside the width.
      taStr2.setBackground(SystemColor.control);
      taStr2.setMinimumSize(new Dimension(100, 50));
      taStr2.setToolTipText("");
      taStr2.setEditable(false);
      taStr2.setLineWrap(true);
      taStr2.setWrapStyleWord(true);
      this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
      jPanel1.add(cmdOk, null);
      jPanel1.add(cmdYes, null);
      jPanel1.add(cmdNo, null);
      jPanel1.add(cmdCancel, null);
      this.getContentPane().add(jPanel2, BorderLayout.WEST);
      this.getContentPane().add(jPanel3,  BorderLayout.EAST);
      this.getContentPane().add(jPanel4,  BorderLayout.NORTH);
      jPanel4.add(lblStr1, null);
      this.getContentPane().add(jScrollPane1,  BorderLayout.CENTER);
      jScrollPane1.getViewport().add(taStr2, null);
   }

   /**
    * Each handler hides rather than disposes, so question can still read nReturn before it
    * disposes the dialog itself.
    */
   void cmdOk_actionPerformed(ActionEvent e) {
      nReturn = OK;
      setVisible(false);
   }

   void cmdYes_actionPerformed(ActionEvent e) {
      nReturn = YES;
      setVisible(false);
   }

   void cmdNo_actionPerformed(ActionEvent e) {
      nReturn = NO;
      setVisible(false);
   }

   void cmdCancel_actionPerformed(ActionEvent e) {
      nReturn = CANCEL;
      setVisible(false);
   }

   /**
    * Escape disposes without setting a flag, so question returns 0.
    */
   void this_keyPressed(KeyEvent e) {
      if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
         dispose();
   }
}
