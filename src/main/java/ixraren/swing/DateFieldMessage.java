/*
 * Shows a modal, non-resizable message dialog with a heading label, a read-only wrapped
 * description, an Ok button and a checkbox that silences all later messages. The static msg method
 * picks an owner from the given component, fills in both texts, centres the dialog and shows it.
 * Because the dialog is modal, setVisible blocks until it closes. The static bIgnore flag is
 * shared by every instance: msg reads it, and only the Ok handler writes it.
 */
package ixraren.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DateFieldMessage extends JDialog
{
  /**
   * Static, so one choice covers every dialog and every caller while the class stays loaded. Once
   * it is true, msg returns before building anything.
   */
  static boolean bIgnore = false;
  JLabel label = new JLabel();
  JPanel pnlButtons = new JPanel();
  JButton cmdOk = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JScrollPane spMessage = new JScrollPane();
  JTextArea taMessage = new JTextArea();
  JCheckBox cbIgnore = new JCheckBox();

  /**
   * Each constructor runs jbInit before making Ok the default button. Setup exceptions are printed
   * and swallowed, so a partly built dialog can still be shown.
   */
  DateFieldMessage(JDialog dlg)
  {
    super(dlg);
    try
    {
      jbInit();
      getRootPane().setDefaultButton(cmdOk);
      GUI.addESCListener(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  DateFieldMessage(JFrame frm)
  {
    super(frm);
    try
    {
      jbInit();
      getRootPane().setDefaultButton(cmdOk);
      GUI.addESCListener(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Ownerless form, used by msg when no component is given.
   */
  DateFieldMessage()
  {
    try
    {
      jbInit();
      getRootPane().setDefaultButton(cmdOk);
      GUI.addESCListener(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns only after the modal dialog closes. If cmp is non-null but GUI finds neither an owning
   * JDialog nor a JFrame for it, msg stays null and nothing is shown.
   */
  public static void msg(Component cmp, String strMessage, String strDescription)
  {
    DateFieldMessage msg = null;
    if (bIgnore)
    {
      return;
    }
    if (cmp == null)
    {
      msg = new DateFieldMessage();
    }
    else if (GUI.locateJDialog(cmp) != null)
    {
      msg = new DateFieldMessage(GUI.locateJDialog(cmp));
    }
    else if (GUI.locateJFrame(cmp) != null)
    {
      msg = new DateFieldMessage(GUI.locateJFrame(cmp));
    }
    if (msg != null)
    {
      msg.label.setText(strMessage);
      // The description gets a newline and a dot appended. The caret is reset to 0 so the scroll
      // pane starts at the top of the text rather than at its end.
      msg.taMessage.setText(strDescription + "\n.");
      msg.taMessage.setCaretPosition(0);
      msg.taMessage.setEditable(false);
      msg.validate();
      if (cmp == null)
      {
        GUI.centerWindowOnScreen(msg);
      }
      else
      {
        GUI.centerWindowOnWindow(msg, cmp);
      }
      msg.setVisible(true);
    }
  }

  private void jbInit() throws Exception
  {
    // Closing from the window frame disposes the dialog without reading the checkbox, so bIgnore
    // keeps its value.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setModal(true);
    this.setResizable(false);
    this.setTitle("Message");
    this.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        this_keyPressed(e);
      }
    });
    this.addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowOpened(WindowEvent e)
      {
        this_windowOpened(e);
      }
    });
    label.setText("jLabel1");
    pnlButtons.setLayout(flowLayout1);
    cmdOk.setText("Ok");
    cmdOk.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cmdOk_actionPerformed(e);
      }
    });
    flowLayout1.setAlignment(FlowLayout.LEFT);
    taMessage.setBackground(Color.lightGray);
    taMessage.setDisabledTextColor(Color.black);
    taMessage.setEditable(false);
    taMessage.setText("jjj");
    taMessage.setLineWrap(true);
    taMessage.setRows(4);
    taMessage.setWrapStyleWord(true);
    spMessage.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    cbIgnore.setText("Ignore during this session");
    this.getContentPane().add(label, BorderLayout.NORTH);
    this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    pnlButtons.add(cmdOk, null);
    pnlButtons.add(cbIgnore, null);
    this.getContentPane().add(spMessage, BorderLayout.CENTER);
    spMessage.setViewportView(taMessage);
    this.setSize(400, 200);
  }

  /**
   * This is the only place bIgnore is written; it takes the checkbox state after dispose releases
   * the modal wait.
   */
  void cmdOk_actionPerformed(ActionEvent e)
  {
    dispose();
    bIgnore = cbIgnore.isSelected();
  }

  void this_windowOpened(WindowEvent e)
  {
    cmdOk.requestFocus();
  }

  /**
   * Escape also closes without recording the checkbox.
   */
  void this_keyPressed(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      dispose();
    }
  }
}
