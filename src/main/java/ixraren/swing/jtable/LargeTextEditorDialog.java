/*
 * Shows a modal, word-wrapping text area for editing one string, with Ok, Cancel and a spell-check
 * button. edit finds the enclosing dialog or frame of a component, opens the dialog owned by it,
 * and blocks until the dialog closes. strReturn starts as the original text, so only Ok,
 * Shift+Enter and F2 replace it, while Cancel, Escape or closing the window return the text
 * unchanged.
 */
package ixraren.swing.jtable;

import ixraren.swing.GUI;
import ixraren.util.SpellCheckButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LargeTextEditorDialog
  extends JDialog {
  String strReturn = null;
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea taField = new JTextArea();
  JPanel jPanel1 = new JPanel();
  JButton cmdCancel = new JButton();
  JButton cmdOk = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  SpellCheckButton cmbSpell = new SpellCheckButton();
  /**
   * Returns the text unchanged when comp has neither a dialog nor a frame above it, since no
   * dialog is shown then.
   */
  public static String edit(Component comp, String text) {
    LargeTextEditorDialog dlg = null;
    // An owning dialog is tried before a frame, so the editor is owned by the nearest dialog when
    // there is one.
    if (GUI.locateJDialog(comp) != null) {
      dlg = new LargeTextEditorDialog(GUI.locateJDialog(comp));
    }
    else if (GUI.locateJFrame(comp) != null) {
      dlg = new LargeTextEditorDialog(GUI.locateJFrame(comp));
    }
    if (dlg != null) {
      dlg.setValues(text);
      // show on a modal dialog blocks here until dispose is called, so strReturn holds the final
      // result when it is read.
      dlg.show();
      text = dlg.strReturn;
      dlg.dispose();
    }
    return text;
  }
  void setValues(String text) {
    taField.setText(text);
    // text must not be null. The caret goes to the end so typing continues the existing text.
    taField.setCaretPosition(text.length());
    // Pre-set to the original so every way of closing without Ok returns it.
    strReturn = text;
  }
  public LargeTextEditorDialog(JFrame dlg) {
    super(dlg);
    try {
      jbInit();
      setSize(400, 200);
      GUI.centerWindowOnWindow(this, dlg);
      getRootPane().setDefaultButton(cmdOk);
      cmbSpell.set(taField);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public LargeTextEditorDialog(JDialog dlg) {
    super(dlg);
    try {
      jbInit();
      setSize(400, 200);
      GUI.centerWindowOnWindow(this, dlg);
      getRootPane().setDefaultButton(cmdOk);
      cmbSpell.set(taField);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Modal so edit can read the result as soon as show returns.
    this.setModal(true);
    this.setResizable(false);
    this.setTitle("Edit Value");
    // The same handler is bound both to the dialog itself and to the text area.
    this.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    taField.setText("jTextArea1");
    taField.setLineWrap(true);
    taField.setWrapStyleWord(true);
    taField.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        taField_keyTyped(e);
      }
      // the text area has the focus, so Escape and F2 are taken here
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdCancel_actionPerformed(e);
      }
    });
    cmdOk.setText("Ok");
    cmdOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cmdOk_actionPerformed(e);
      }
    });
    jPanel1.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    cmbSpell.setMargin(new Insets(0, 0, 0, 0));
    getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(cmdOk, null);
    jPanel1.add(cmdCancel, null);
    jPanel1.add(cmbSpell, null);
    jScrollPane1.setViewportView(taField);
  }

  void cmdOk_actionPerformed(ActionEvent e) {
    strReturn = taField.getText();
    dispose();
  }

  void cmdCancel_actionPerformed(ActionEvent e) {
    dispose();
  }

  void this_keyPressed(KeyEvent e) {
    switch (e.getKeyCode()) {
      case KeyEvent.VK_F2:
        // F2 keeps the text, then closes like Escape
        strReturn = taField.getText();
      case KeyEvent.VK_ESCAPE:
        dispose();
    }
  }

  void taField_keyTyped(KeyEvent e) {
    if (e.getKeyChar() == '\n') {
      // Plain Enter stays a newline in the text area; Shift+Enter acts like pressing Ok.
      if ( (e.getModifiers() & KeyEvent.SHIFT_MASK) > 0) {
        cmdOk.doClick();
      }
    }
  }
}
