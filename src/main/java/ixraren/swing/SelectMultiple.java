/*
 * Shows a modal dialog of check boxes, one per list element, and returns the checked elements.
 * Each activate overload picks an owner window for cmp and adds a SelectMultiple_item per element
 * into pnlItems. It then sizes, centres and shows the dialog, and reads result once the modal
 * setVisible returns. Ok runs accept, which collects the checked items' objects into result and
 * disposes. Cancel and the close box dispose with result left null, so a caller gets null both on
 * cancel and when nothing is checked.
 */
package ixraren.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog for selecting several items from a list.
 * See {@link #main} for testing
 *
 */
public class SelectMultiple extends JDialog {
   /**
    * Checked objects in panel order; set only by accept, so null unless Ok was pressed with at
    * least one box checked.
    */
   Object[] result;

   /**
    * list must be non-null since it is iterated directly; width and height apply only when both
    * are positive, so passing 0 for either packs the dialog to its items.
    */
   public static Object[] activate(Component cmp, String strTitle, int nWidth, int nHeight, Object[] list){
      Object[] objs = null;
      SelectMultiple conf = null;
      if(GUI.locateJDialog(cmp) != null)
         conf = new SelectMultiple(GUI.locateJDialog(cmp));
      else if(GUI.locateJFrame(cmp) != null)
         conf = new SelectMultiple(GUI.locateJFrame(cmp));
      else
         conf = new SelectMultiple();
      if(conf != null){
         conf.setTitle(strTitle);
         // Items go in list order, which is the order accept returns them.
         for(Object o : list)
            conf.pnlItems.add(new SelectMultiple_item(conf, o));
         if(nHeight > 0 && nWidth > 0)
            conf.setSize(nWidth, nHeight);
         else
            conf.pack();
         GUI.centerWindowOnWindow(conf, cmp);
         GUI.addESCListener(conf, conf.cmdCancel);
         // Enter presses Ok; cmdCancel is handed to GUI for the Escape key.
         conf.getRootPane().setDefaultButton(conf.cmdOk);
         // Blocks until accept or a cancel path disposes the dialog.
         conf.setVisible(true);
         objs = conf.result;
      }
      return objs;
   }

   /**
    * Pre-checks each element equal to some entry of selected; null entries on either side never
    * match and a null selected pre-checks nothing: list {"a","b","c"} with selected {"b", null}
    * checks only b.
    */
   public static Object[] activate(Component cmp, String strTitle, int nWidth, int nHeight, Object[] list, Object [] selected){
      Object[] objs = null;
      SelectMultiple conf = null;
      if(GUI.locateJDialog(cmp) != null)
         conf = new SelectMultiple(GUI.locateJDialog(cmp));
      else if(GUI.locateJFrame(cmp) != null)
         conf = new SelectMultiple(GUI.locateJFrame(cmp));
      else
         conf = new SelectMultiple();
      if(conf != null){
         conf.setTitle(strTitle);
         for(Object o : list){
            SelectMultiple_item i = new SelectMultiple_item(conf, o);
            if(selected != null){
               for(Object oT : selected){
                  if(oT != null && o != null && o.equals(oT)){
                     i.setSelected(true);
                     break;
                  }
               }
            }
            conf.pnlItems.add(i);
         }
         if(nHeight > 0 && nWidth > 0)
            conf.setSize(nWidth, nHeight);
         else
            conf.pack();
         GUI.centerWindowOnWindow(conf, cmp);
         GUI.addESCListener(conf, conf.cmdCancel);
         conf.getRootPane().setDefaultButton(conf.cmdOk);
         conf.setVisible(true);
         objs = conf.result;
      }
      return objs;
   }

   /**
    * Creates new form SelectMultiple
    */
   public SelectMultiple() {
      initComponents();
   }
   public SelectMultiple(JFrame parent){
      super(parent);
      initComponents();
   }
   public SelectMultiple(JDialog parent){
      super(parent);
      initComponents();
   }
   
   /**
    * Walks pnlItems children in order, keeping checked SelectMultiple_item panels only; with none
    * checked result stays null rather than an empty array, and dispose ends the modal wait in
    * activate.
    */
   void accept(){
      ArrayList al = new ArrayList();
      for(Component cmp : pnlItems.getComponents()){
         if(cmp instanceof SelectMultiple_item){
            SelectMultiple_item item = (SelectMultiple_item) cmp;
            if(item.isSelected())
               al.add(item.getObject());
         }
      }
      if(al.size() > 0){
         result = new Object[al.size()];
         for(int nIndex = 0; nIndex < result.length; nIndex++)
            result[nIndex] = al.get(nIndex);
      }
      dispose();
   }

   /**
    * This method is called from within the constructor to
    * initialize the form.
    */
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      jPanel1 = new JPanel();
      cmdOk = new JButton();
      cmdCancel = new JButton();
      jScrollPane1 = new JScrollPane();
      jPanel2 = new JPanel();
      pnlItems = new JPanel();

      // Closing the window acts like Cancel: the wait ends with result null.
      setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      setModal(true);

      jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

      cmdOk.setText("Ok");
      cmdOk.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmdOkActionPerformed(evt);
         }
      });
      jPanel1.add(cmdOk);

      cmdCancel.setText("Cancel");
      cmdCancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmdCancelActionPerformed(evt);
         }
      });
      jPanel1.add(cmdCancel);

      getContentPane().add(jPanel1, BorderLayout.PAGE_END);

      jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

      // Items stack vertically; the left-aligned FlowLayout wrapper gives them their preferred
      // width instead of stretching them across the scroll pane.
      pnlItems.setLayout(new BoxLayout(pnlItems, BoxLayout.Y_AXIS));
      jPanel2.add(pnlItems);

      jScrollPane1.setViewportView(jPanel2);

      getContentPane().add(jScrollPane1, BorderLayout.CENTER);

      pack();
   }// </editor-fold>//GEN-END:initComponents

   private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
      dispose();
   }//GEN-LAST:event_cmdCancelActionPerformed

   private void cmdOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOkActionPerformed
      accept();
   }//GEN-LAST:event_cmdOkActionPerformed

   /**
    * Demo on the event thread: three strings, printing each chosen one or "No selection" for null.
    */
   public static void main(String args[]){
      EventQueue.invokeLater(new Runnable() {
         public void run() {
            String[] strs = new String[]{"a", "b", "c"};
            Object[] result = activate(null, "Testing", 300, 300, strs);
            if(result == null)
               System.out.println("No selection");
            else for(Object o : result)
               System.out.println("X: " + o);
         }
      });
   }

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JButton cmdCancel;
   private JButton cmdOk;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JScrollPane jScrollPane1;
   private JPanel pnlItems;
   // End of variables declaration//GEN-END:variables
}
