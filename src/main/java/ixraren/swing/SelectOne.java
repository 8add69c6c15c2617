/*
 * Shows a modal dialog of clickable rows, one per list element, and returns the element clicked.
 * activate adds a SelectOne_item per element, then sizes, centres and shows the dialog. A row
 * click calls selected, which stores the element in o and disposes, ending the modal wait so
 * activate can return o. Cancel or the close box dispose with o still null, and a clicked null
 * element also yields null.
 */
package ixraren.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog for selecting one item from a list.
 * See {@link #main} for testing
 *
 */
public class SelectOne extends JDialog {
   /**
    * Chosen element, written only by selected; null until a row is clicked.
    */
   Object o;

   /**
    * Width and height apply only when both are positive, otherwise the dialog packs to its rows;
    * list must be non-null, and no default button is set because there is no Ok.
    */
   public static Object activate(Component cmp, String strTitle, int nWidth, int nHeight, Object[] list){
      Object obj = null;
      SelectOne conf = null;
      if(GUI.locateJDialog(cmp) != null)
         conf = new SelectOne(GUI.locateJDialog(cmp));
      else if(GUI.locateJFrame(cmp) != null)
         conf = new SelectOne(GUI.locateJFrame(cmp));
      else
         conf = new SelectOne();
      if(conf != null){
         conf.setTitle(strTitle);
         // The loop variable shadows the field o; each row keeps its own element.
         for(Object o : list)
            conf.pnlItems.add(new SelectOne_item(conf, o));
         if(nHeight > 0 && nWidth > 0)
            conf.setSize(nWidth, nHeight);
         else
            conf.pack();
         GUI.centerWindowOnWindow(conf, cmp);
         GUI.addESCListener(conf, conf.cmdCancel);
         // Blocks until selected or Cancel disposes the dialog.
         conf.setVisible(true);
         obj = conf.o;
      }
      return obj;
   }

   /**
    * Creates new form SelectOne
    */
   public SelectOne() {
      initComponents();
   }
   public SelectOne(JFrame parent){
      super(parent);
      initComponents();
   }
   public SelectOne(JDialog parent){
      super(parent);
      initComponents();
   }
   
   /**
    * Called from a row click; dispose ends the modal wait in activate, which then reads o.
    */
   public void selected(Object o){
      this.o = o;
      dispose();
   }

   /**
    * This method is called from within the constructor to
    * initialize the form.
    */
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      jPanel1 = new JPanel();
      cmdCancel = new JButton();
      jScrollPane2 = new JScrollPane();
      jPanel2 = new JPanel();
      pnlItems = new JPanel();

      setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      setTitle("Select One");
      setModal(true);

      jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

      cmdCancel.setText("Cancel");
      cmdCancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmdCancelActionPerformed(evt);
         }
      });
      jPanel1.add(cmdCancel);

      getContentPane().add(jPanel1, BorderLayout.PAGE_END);

      jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

      // Rows stack vertically at preferred width inside the left-aligned wrapper panel.
      pnlItems.setLayout(new BoxLayout(pnlItems, BoxLayout.Y_AXIS));
      jPanel2.add(pnlItems);

      jScrollPane2.setViewportView(jPanel2);

      getContentPane().add(jScrollPane2, BorderLayout.CENTER);

      pack();
   }// </editor-fold>//GEN-END:initComponents

   private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
      dispose();
   }//GEN-LAST:event_cmdCancelActionPerformed

   /**
    * Demo prints "X: null" when the dialog is cancelled.
    */
   public static void main(String args[]){
      EventQueue.invokeLater(new Runnable() {
         public void run() {
            String[] strs = new String[]{"a", "b", "c"};
            Object o = activate(null, "Testing", 300, 300, strs);
            System.out.println("X: " + o);
         }
      });
   }

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JButton cmdCancel;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JScrollPane jScrollPane2;
   private JPanel pnlItems;
   // End of variables declaration//GEN-END:variables
}
