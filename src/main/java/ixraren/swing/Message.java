/*
 * Shows a modal Swing dialog with a large headline, an optional scrolling detail text and buttons,
 * or prints the same text to standard output in batch mode. Each static msg variant picks its path
 * in this order: batch mode, then a null component, then an enclosing dialog, then an enclosing
 * frame. A HeadlessException raised while building the dialog switches the shared bBatch flag on,
 * so later calls print instead of trying again. The exception variant first offers the message to
 * the handlers registered with addMEH, and its Open Ticket button passes the text to the handler
 * set with setMTH; the msgLater variants queue the same calls on the Swing event thread.
 */
package ixraren.swing;

import ixraren.util.Exceptions;
import ixraren.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Message extends JDialog
{
  JLabel label = new JLabel();
  JPanel pnlButtons = new JPanel();
  JButton cmdMail = new JButton();
  JButton cmdOk = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JScrollPane spMessage = new JScrollPane();
  JTextArea taMessage = new JTextArea();
  /**
   * Shared by all calls: when true, every msg variant writes to standard output and creates no
   * dialog; msg also sets it after a HeadlessException.
   */
  static boolean bBatch = false;
  public static void setBatch(boolean b)                                                        {bBatch = b;}
  public static boolean getBatch()                                                              {return bBatch;}

/**
 * Construct the dialog.
 */
  Message(JDialog dlg)
  {
    // Makes the given dialog the owner; a HeadlessException thrown here is outside the try below,
    // so it reaches the catch in msg, which is how headless mode is detected.
    super(dlg);
    try {
      jbInit();
      // Ok is the default button, so pressing Enter closes the dialog.
      getRootPane().setDefaultButton(cmdOk);
      GUI.addESCListener(this);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  Message(JFrame frm)
  {
    super(frm);
    try {
      jbInit();
      getRootPane().setDefaultButton(cmdOk);
      GUI.addESCListener(this);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * With no owner argument, JDialog uses a shared hidden frame as owner; msg takes this path when
   * the component is null.
   */
  Message()
  {
    try {
      jbInit();
      getRootPane().setDefaultButton(cmdOk);
      GUI.addESCListener(this);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public static void msgLater(final Component cmp, final String str)
  {
    javax.swing.SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        msg(cmp,str);
      }
    });
  }


  /**
   * Headline-only variant: the scroll pane and ticket button are hidden below. When cmp is
   * non-null but both window lookups return null, msg stays null and nothing is shown or printed.
   */
  public static void msg(Component cmp, String str)
  {
    Message msg = null;
    // Batch message
    if (bBatch) System.out.println(str);

    // no parent, so use root
    else if (cmp == null)
    {
      try   {msg = new Message();}
      catch (HeadlessException exh)
      {
        System.out.println(str);
        bBatch = true;
      }
    }

    // Locate dialog window parent
    else if (GUI.locateJDialog(cmp) != null)
    {
      try   {msg = new Message(GUI.locateJDialog(cmp));}
      catch (HeadlessException exh)
      {
        System.out.println(str);
        bBatch = true;
      }
    }

    // Locate frame window parent
    else if (GUI.locateJFrame(cmp) != null)
    {
      try   {msg = new Message(GUI.locateJFrame(cmp));}
      catch (HeadlessException exh)
      {
        System.out.println(str);
        bBatch = true;
      }
    }


    // Dialog successfully created, open it
    if (msg != null)
    {
      msg.label.setText(str);
      // Hiding the scroll pane leaves just the label and the Ok button.
      msg.spMessage.setVisible(false);
      msg.cmdMail.setVisible(false);
      msg.validate();
      GUI.centerWindowOnWindow(msg, cmp);
      // The dialog is modal, so this call blocks the caller until the user closes it.
      msg.setVisible(true);
    }
  }

  /**
   * Only this msgLater variant checks visibility up front: for a component that is not visible,
   * the text is printed with a stack trace of the calling point and no dialog is queued.
   */
  public static void msgLater(final Component cmp, final String strMessage, final String strDescription)
  {
    if (cmp != null && !cmp.isVisible())
    {
      System.out.println("Message error - window not visible:");
      System.out.println("  " + strMessage);
      System.out.println("  " + strDescription);
      Exceptions.printStackTrace();
    }
    else
    {
      javax.swing.SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          msg(cmp,strMessage,strDescription);
        }
      });
    }
  }

  public static void msg(Component cmp, String strMessage, String strDescription)
  {
    Message msg = null;
    // Batch message
    if (bBatch)
    {
      System.out.println(strMessage);
      System.out.println(strDescription);
   }

    // no parent, so use root
    else if (cmp == null)
    {
      try   {msg = new Message();}
      catch (HeadlessException exh)
      {
        System.out.println(strMessage);
        System.out.println(strDescription);
        bBatch = true;
      }
    }

    // Locate dialog window parent
    else if (GUI.locateJDialog(cmp) != null)
    {
      try   {msg = new Message(GUI.locateJDialog(cmp));}
      catch (HeadlessException exh)
      {
        System.out.println(strMessage);
        System.out.println(strDescription);
        bBatch = true;
      }
    }

    // Locate frame window parent
    else if (GUI.locateJFrame(cmp) != null)
    {
      try   {msg = new Message(GUI.locateJFrame(cmp));}
      catch (HeadlessException exh)
      {
        System.out.println(strMessage);
        System.out.println(strDescription);
        bBatch = true;
      }
    }

    // Dialog successfully created, open it
    if (msg != null)
    {
      msg.label.setText(strMessage);
      // The detail text gets a trailing line holding a single period, and the caret moves to 0 so
      // the text area opens scrolled to the top.
      msg.taMessage.setText(strDescription + "\n.");
      msg.taMessage.setCaretPosition(0);
      msg.cmdMail.setVisible(false);
      msg.taMessage.setEditable(false);
      msg.validate();
      // With no component there is no window to center on, so the screen is used.
      if (cmp == null) GUI.centerWindowOnScreen(msg);
      else             GUI.centerWindowOnWindow(msg, cmp);
      msg.setVisible(true);
    }
  }

  /**
   * Handlers added by addMEH, tried in insertion order by the exception variant of msg; a handler
   * added twice is kept twice, and removeMEH removes one occurrence.
   */
  static java.util.Vector vMEH = new java.util.Vector();
  public static void addMEH(MessageExeptionHandler meh)
  {
    vMEH.add(meh);
  }
  public static void removeMEH(MessageExeptionHandler meh)
  {
    vMEH.remove(meh);
  }
  
  public static void msgLater(final Component cmp, final String strMessage, final Exception eException)
  {
    javax.swing.SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        msg(cmp,strMessage,eException);
      }
    });
  }

  /**
   * Handlers run before the batch and headless checks, so the first one returning true suppresses
   * all output, printing included.
   */
  public static void msg(Component cmp, String strMessage, Exception eException)
  {
    // Check custom handlers
    for (int nIndex=0;nIndex<vMEH.size();nIndex++)
    {
      MessageExeptionHandler meh = (MessageExeptionHandler)vMEH.get(nIndex);
      if (meh.trap(cmp,strMessage,eException)) return;
    }
    
    Message msg = null;
    // Batch message
    if (bBatch)
    {
      System.out.println(strMessage);
      eException.printStackTrace();
    }

    // no parent, so use root
    else if (cmp == null)
    {
      try   {msg = new Message();}
      catch (HeadlessException exh)
      {
        System.out.println(strMessage);
        eException.printStackTrace();
        bBatch = true;
      }
    }

    // Locate dialog window parent
    else if (GUI.locateJDialog(cmp) != null)
    {
      try   {msg = new Message(GUI.locateJDialog(cmp));}
      catch (HeadlessException exh)
      {
        System.out.println(strMessage);
        eException.printStackTrace();
        bBatch = true;
      }
    }

    // Locate frame window parent
    else if (GUI.locateJFrame(cmp) != null)
    {
      try   {msg = new Message(GUI.locateJFrame(cmp));}
      catch (HeadlessException exh)
      {
        System.out.println(strMessage);
        eException.printStackTrace();
        bBatch = true;
      }
    }

    // Dialog successfully created, open it
    if (msg != null)
    {
      java.io.StringWriter sw = new java.io.StringWriter();
      java.io.PrintWriter  pw = new java.io.PrintWriter(sw);
      msg.label.setText(strMessage);
      // The detail text holds the exception message, then for an SQLException each chained
      // exception's message in order, then a support hint and the full stack trace; the trace also
      // goes to standard error.
      pw.println(eException.getMessage());
      if (eException instanceof java.sql.SQLException)
      {
        java.sql.SQLException sqle = (java.sql.SQLException)eException;
        // Starting from getNextException skips the exception itself, whose message was already
        // written above.
        sqle = sqle.getNextException();
        while (sqle != null)
        {
          pw.println(sqle.getMessage());
          sqle = sqle.getNextException();
        }
      }

      pw.println("\n\nIf problem persists, please open a ticket by mailing the information below to your support personnel.");
      pw.println("--- Stack Trace ---");
      eException.printStackTrace(pw);
      eException.printStackTrace();
      pw.close();
      msg.taMessage.setText(sw.toString());
      msg.taMessage.setCaretPosition(0);
      msg.validate();
      if (cmp == null) GUI.centerWindowOnScreen(msg);
      else             GUI.centerWindowOnWindow(msg, cmp);


      // The ticket button shows when a ticket handler is set, or else when the preference
      // ixraren_swing_Message_SMTP has any value.
      if (mth != null) msg.cmdMail.setVisible(true);
      else             msg.cmdMail.setVisible(Preferences.get("ixraren_swing_Message_SMTP") != null);
      msg.setVisible(true);
    }
  }

/**
 * Component initialization.
 *
 * @exception java.lang.Exception
 */
  private void jbInit() throws Exception
  {
    // Closing through the window frame disposes the dialog rather than hiding it, and modality
    // makes setVisible block until then.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setModal(true);
    setResizable(true);
    setTitle("Message");
    // Escape closes the dialog through this listener; the constructors also register
    // GUI.addESCListener.
    addKeyListener(new java.awt.event.KeyAdapter() {

      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    addWindowListener(new java.awt.event.WindowAdapter() {

      public void windowOpened(WindowEvent e) {
        this_windowOpened(e);
      }
    });
    // These placeholder texts are replaced by msg before the dialog is shown.
    label.setText("jLabel1");
    label.setFont(label.getFont().deriveFont(18f));
    pnlButtons.setLayout(flowLayout1);
    cmdMail.setText("Open Ticket");
    cmdMail.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cmdMail_actionPerformed(e);
      }
    });
    cmdOk.setText("Ok");
    cmdOk.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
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
    // Horizontal scrolling is off; word-wrapped lines keep long text within the width.
    spMessage.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    getContentPane().add(label,  BorderLayout.NORTH);
    getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    pnlButtons.add(cmdOk, null);
    pnlButtons.add(cmdMail, null);
    getContentPane().add(spMessage, BorderLayout.CENTER);
    spMessage.setViewportView(taMessage);
    setSize(500, 300);
  }

  void cmdOk_actionPerformed(ActionEvent e)
  {
    dispose();
  }

  static MessageTicketHandler mth = null;
  public static void setMTH(MessageTicketHandler mth)                            {Message.mth = mth;}
  /**
   * Exceptions from the handler are swallowed, and the dialog is disposed whether the handler
   * returns true, returns false, or is not set; the outer catch only sees failures from dispose
   * itself.
   */
  void cmdMail_actionPerformed(ActionEvent e)
  {
    try {
      try {
        if (mth != null)
        {
          boolean b = mth.openTicket(label.getText(),taMessage.getText());
          if (b) {dispose();return;}
        }
      } catch (Exception e1) {}
      dispose();
    }
    catch (Exception ex)
    {
      msg(this,"Failed to send message" + ex);
    }
  }


  /**
   * Gives Ok the focus when the window first opens, so key presses reach it.
   */
  void this_windowOpened(WindowEvent e)
  {
    cmdOk.requestFocus();
  }

  void this_keyPressed(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) dispose();
  }
}
