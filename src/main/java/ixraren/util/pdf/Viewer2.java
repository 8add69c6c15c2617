/*
 * Lays out a Swing panel for viewing pages. A left-aligned toolbar row sits above a scroll pane
 * whose viewport holds an image label. The toolbar holds icon buttons for saving, printing, page
 * navigation, zoom and rotation, followed by a "Showing 0 of 0" label. The constructor calls
 * initComponents, which creates each component and loads each button icon from a classpath
 * resource. It attaches to each button an anonymous ActionListener that forwards to a matching
 * private handler, then adds the toolbar at PAGE_START and the scroll pane at CENTER of a
 * BorderLayout. Every widget is a private field, so outside code reaches none of them directly.
 */
package ixraren.util.pdf;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Viewer2 extends JPanel {

    /**
     * Builds the whole component tree during construction, so the panel is complete as soon as it
     * exists.
     */
    public Viewer2() {
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Every component is created before any layout or listener call, because later steps use
        // several of these fields together.
        jPanel1 = new JPanel();
        cmdSave = new JButton();
        cmdPrint = new JButton();
        cmdStart = new JButton();
        cmdPrev = new JButton();
        cmdNext = new JButton();
        cmdEnd = new JButton();
        cmdZoomIn = new JButton();
        cmdZoomOut = new JButton();
        cmdRotLeft = new JButton();
        cmdRotRight = new JButton();
        lblShowing = new JLabel();
        sp = new JScrollPane();
        lblImage = new JLabel();

        // BorderLayout gives the toolbar its preferred height at the top and lets the scroll pane
        // fill all remaining space.
        setLayout(new BorderLayout());

        // Left alignment with a 5-pixel horizontal gap and no vertical gap keeps the buttons tight
        // in one row, which wraps only when the panel is too narrow.
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        // The leading slash makes the path absolute on the classpath. If the file is missing,
        // getResource returns null and the ImageIcon constructor fails, so the panel cannot be
        // built.
        cmdSave.setIcon(new ImageIcon(getClass().getResource("/ixraren/util/pdf/Save16.gif")));
        cmdSave.setToolTipText("Save a copy of the PDF");
        // Zero insets shrink the button to its 16-pixel icon; each toolbar button repeats this
        // setting.
        cmdSave.setMargin(new Insets(0, 0, 0, 0));
        // The listener only forwards the event, so the button's behavior lives in
        // cmdSaveActionPerformed; each later button follows the same pattern with its own handler.
        cmdSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });

        jPanel1.add(cmdSave);

        cmdPrint.setIcon(new ImageIcon(getClass().getResource("/ixraren/util/pdf/Print16.gif")));
        cmdPrint.setToolTipText("Print PDF to local printer");
        cmdPrint.setMargin(new Insets(0, 0, 0, 0));
        cmdPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPrintActionPerformed(evt);
            }
        });

        jPanel1.add(cmdPrint);

        cmdStart.setIcon(new ImageIcon(getClass().getResource("/ixraren/util/pdf/Rewind16.gif")));
        cmdStart.setToolTipText("Go to first page");
        cmdStart.setMargin(new Insets(0, 0, 0, 0));
        cmdStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdStartActionPerformed(evt);
            }
        });

        jPanel1.add(cmdStart);

        cmdPrev.setIcon(new ImageIcon(getClass().getResource("/ixraren/util/pdf/StepBack16.gif")));
        cmdPrev.setToolTipText("Previous page");
        cmdPrev.setMargin(new Insets(0, 0, 0, 0));
        cmdPrev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPrevActionPerformed(evt);
            }
        });

        jPanel1.add(cmdPrev);

        cmdNext.setIcon(new ImageIcon(getClass().getResource("/ixraren/util/pdf/StepForward16.gif")));
        cmdNext.setToolTipText("Next page");
        cmdNext.setMargin(new Insets(0, 0, 0, 0));
        cmdNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdNextActionPerformed(evt);
            }
        });

        jPanel1.add(cmdNext);

        cmdEnd.setIcon(new ImageIcon(getClass().getResource("/ixraren/util/pdf/FastForward16.gif")));
        cmdEnd.setToolTipText("Go to last page");
        cmdEnd.setMargin(new Insets(0, 0, 0, 0));
        cmdEnd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdEndActionPerformed(evt);
            }
        });

        jPanel1.add(cmdEnd);

        cmdZoomIn.setIcon(new ImageIcon(getClass().getResource("/ixraren/util/pdf/ZoomIn16.gif")));
        cmdZoomIn.setToolTipText("Zoom in");
        cmdZoomIn.setMargin(new Insets(0, 0, 0, 0));
        cmdZoomIn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdZoomInActionPerformed(evt);
            }
        });

        jPanel1.add(cmdZoomIn);

        cmdZoomOut.setIcon(new ImageIcon(getClass().getResource("/ixraren/util/pdf/ZoomOut16.gif")));
        cmdZoomOut.setToolTipText("Zoom out");
        cmdZoomOut.setMargin(new Insets(0, 0, 0, 0));
        cmdZoomOut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdZoomOutActionPerformed(evt);
            }
        });

        jPanel1.add(cmdZoomOut);

        cmdRotLeft.setIcon(new ImageIcon(getClass().getResource("/ixraren/util/pdf/RotateLeft.gif")));
        cmdRotLeft.setToolTipText("Rotate left");
        cmdRotLeft.setMargin(new Insets(0, 0, 0, 0));
        cmdRotLeft.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRotLeftActionPerformed(evt);
            }
        });

        jPanel1.add(cmdRotLeft);

        cmdRotRight.setIcon(new ImageIcon(getClass().getResource("/ixraren/util/pdf/RotateRight.gif")));
        cmdRotRight.setToolTipText("Rotatate right");
        cmdRotRight.setMargin(new Insets(0, 0, 0, 0));
        cmdRotRight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdRotRightActionPerformed(evt);
            }
        });

        jPanel1.add(cmdRotRight);

        // Initial count text, placed as the last item in the toolbar row.
        lblShowing.setText("Showing 0 of 0");
        jPanel1.add(lblShowing);

        add(jPanel1, BorderLayout.PAGE_START);

        // The label becomes the scrolled view, so scroll bars appear once its preferred size
        // exceeds the viewport.
        sp.setViewportView(lblImage);

        add(sp, BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Called on the Swing event thread when the first-page button is clicked; each handler below
     * is reached the same way from its own button.
     */
    private void cmdStartActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdStartActionPerformed

    }//GEN-LAST:event_cmdStartActionPerformed

    private void cmdPrevActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPrevActionPerformed

    }//GEN-LAST:event_cmdPrevActionPerformed

    private void cmdNextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdNextActionPerformed

    }//GEN-LAST:event_cmdNextActionPerformed

    private void cmdEndActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdEndActionPerformed

    }//GEN-LAST:event_cmdEndActionPerformed

    private void cmdZoomInActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdZoomInActionPerformed

    }//GEN-LAST:event_cmdZoomInActionPerformed

    private void cmdZoomOutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdZoomOutActionPerformed

    }//GEN-LAST:event_cmdZoomOutActionPerformed

    private void cmdRotLeftActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdRotLeftActionPerformed

    }//GEN-LAST:event_cmdRotLeftActionPerformed

    private void cmdRotRightActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdRotRightActionPerformed

    }//GEN-LAST:event_cmdRotRightActionPerformed

    private void cmdPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPrintActionPerformed

    }//GEN-LAST:event_cmdPrintActionPerformed

    private void cmdSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSaveActionPerformed

    }//GEN-LAST:event_cmdSaveActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cmdEnd;
    private JButton cmdNext;
    private JButton cmdPrev;
    private JButton cmdPrint;
    private JButton cmdRotLeft;
    private JButton cmdRotRight;
    private JButton cmdSave;
    private JButton cmdStart;
    private JButton cmdZoomIn;
    private JButton cmdZoomOut;
    /**
     * Toolbar row holding all the buttons and lblShowing.
     */
    private JPanel jPanel1;
    /**
     * Label shown inside the scroll pane's viewport.
     */
    private JLabel lblImage;
    /**
     * Page count label at the end of the toolbar.
     */
    private JLabel lblShowing;
    /**
     * Scroll pane wrapping lblImage.
     */
    private JScrollPane sp;
    // End of variables declaration//GEN-END:variables
}
