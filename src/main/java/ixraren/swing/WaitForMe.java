/*
 * Runs a WaitForMeStatus task while a modal dialog shows a comment, a progress bar, a note line
 * and a Cancel button, and reports whether the task finished without being cancelled. activate
 * hands the task this dialog as its monitor and blocks in setVisible. The window-opened event then
 * starts the task on a separate thread, and its runner disposes the dialog when the task returns.
 * The task reports progress through setStatus, which moves each update onto the event thread. In
 * batch mode the task runs on the calling thread against a console monitor, and activate returns
 * true once it returns.
 */
package ixraren.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class WaitForMe extends JDialog implements WaitForMeMonitor {
    /**
     * Values of nButton: CANCEL means no Cancel press yet, OK means Cancel was pressed, COMPLETE
     * means the task returned first.
     */
    public static final int CANCEL = 0;
    public static final int OK = 1;
    public static final int COMPLETE = 2;

    public class runner implements Runnable {
        public void run() {
            // Disposing after run returns ends the blocking setVisible call in activate. A task that
            // returns before any Cancel press has completed.
            run.run();
            if (nButton == CANCEL) nButton = COMPLETE;
            dispose();
        }
    }

    public java.awt.Component getComponent() {
        return this;
    }

    Thread th;

    public static boolean activate(java.awt.Component cmp, String strComment,
                                   WaitForMeStatus run) {
        WaitForMe wfm = null;

        boolean bRun = false;

        // Batch mode shows no dialog at all, so progress goes to the console instead.
        if (Message.bBatch) {
            run.setMonitor(new WFMMBatch());
            run.run();
            bRun = true;
        }
        else {
            // Here a frame ancestor is tried before a dialog ancestor as owner; with neither, the
            // dialog has no owner.
            if (GUI.locateJFrame(cmp) != null) {
                wfm = new WaitForMe(GUI.locateJFrame(cmp));
            }
            else if (GUI.locateJDialog(cmp) != null) {
                wfm = new WaitForMe(GUI.locateJDialog(cmp));
            }
            else {
                wfm = new WaitForMe();
            }
            if (wfm != null) {
                wfm.lblComments.setText(strComment);
                if (run instanceof WaitForMeStatus) {
                    WaitForMeStatus wfms = run;
                    wfms.setMonitor(wfm);
                }
                wfm.run = run;
                wfm.lblNotes.setText("");
                wfm.pack();
                wfm.validate();
                // With no component to center on, the dialog is centered on the screen.
                if (cmp != null) {
                    GUI.centerWindowOnWindow(wfm, cmp);
                }
                else {
                    GUI.centerWindowOnScreen(wfm);
                }
                wfm.setVisible(true);

                // Only a task that returned before any Cancel press gives true; once Cancel is
                // pressed the result is false, even if the task finishes later.
                if (wfm.nButton == COMPLETE) {
                    bRun = true;
                }
            }
        }
        return bRun;
    }

    WaitForMeStatus run = null;

    public WaitForMe(JFrame frm) {
        super(frm);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WaitForMe(JDialog dlg) {
        super(dlg);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WaitForMe() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    int nButton = CANCEL;
    JLabel lblComments = new JLabel();
    JPanel jPanel2 = new JPanel();
    JButton cmdCancel = new JButton();
    Box box2;
    JPanel jPanel1 = new JPanel();
    JProgressBar pg = new JProgressBar();
    JPanel jPanel3 = new JPanel();
    JLabel lblNotes = new JLabel();

    private void jbInit() throws Exception {
        box2 = Box.createVerticalBox();
        lblComments.setText("jLabel1");
        // Closing the window does nothing, so only the runner or the Cancel handler can end the
        // wait.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setModal(true);
        this.setTitle("Please wait ...");
        this.addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowOpened(WindowEvent e) {
                this_windowOpened(e);
            }
        });
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cmdCancel_actionPerformed(e);
            }
        });
        // Hidden until the first setStatus call, so a task that never reports progress shows only
        // the labels.
        pg.setVisible(false);
        pg.setPreferredSize(new Dimension(300, 22));
        pg.setStringPainted(true);
        lblNotes.setText("jLabel1");
        this.getContentPane().add(lblComments, BorderLayout.NORTH);
        this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(cmdCancel, null);
        this.getContentPane().add(box2, BorderLayout.CENTER);
        box2.add(jPanel1, null);
        jPanel1.add(pg, null);
        box2.add(jPanel3, null);
        jPanel3.add(lblNotes, null);
    }

    /**
     * Counts Cancel presses to choose the next step; presses after the fourth add nothing more.
     */
    int nCancelCount = 0;

    void cmdCancel_actionPerformed(ActionEvent e) {
        // Marks the run as cancelled first, so the runner will not turn it into COMPLETE.
        nButton = OK;
        nCancelCount++;
        // Repeated presses escalate: ask the task to cancel, then interrupt, then stop the thread
        switch (nCancelCount) {
            case 1:
            case 2:
                run.cancel();
                break;
            case 3:
                th.interrupt();
                break;
            case 4:
                th.stop();
                break;
            default:
                break;
        }
        try {
            // Gives the task thread about 100 ms to end; if it has ended the dialog closes now,
            // otherwise the runner closes it when the task returns.
            Thread.sleep(100);
        }
        catch (Exception ee) {
        }
        if (!th.isAlive()) {
            dispose();
        }
    }

    public void setComments(String str) {
        lblComments.setText(str);
    }

    /**
     * May be called from the task thread because the update is posted to the event thread with
     * invokeLater; a null note keeps the previous note.
     */
    public void setStatus(final int nStatus, final String strNote) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pg.setVisible(true);
                pg.setValue(nStatus);
                if (strNote != null) lblNotes.setText(strNote);
                // Repacks so the window grows to fit the newly shown bar and a longer note.
                WaitForMe.this.pack();
                WaitForMe.this.validate();
            }
        });
    }

    /**
     * The thread starts only once the window opens, so the task begins after the dialog is on
     * screen, and th is set from that point on.
     */
    void this_windowOpened(java.awt.event.WindowEvent e) {
        th = new Thread(new runner(), "WaitForMe");
        th.start();
    }
}
