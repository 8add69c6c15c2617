/*
 * Renders one element as a bordered row in a SelectOne dialog, showing its toString or "..." for
 * null. The row turns cyan while the mouse is over it and grey again when it leaves. On click it
 * hands its element to the owning dialog, which closes.
 */
package ixraren.swing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectOne_item extends JPanel {
   SelectOne p;
   Object o;
   /**
    * Set only after p.selected returns, when the dialog is already disposed.
    */
   boolean bSelected = false;

   /**
    * Creates new form SelectOne_item
    */
   public SelectOne_item(SelectOne p, Object o) {
      initComponents();
      this.p = p;
      this.o = o;
      lbl.setText(o == null ? "..." : o.toString());
      setBackground(Color.lightGray);
   }
   public boolean isSelected(){
      return bSelected;
   }
   public Object getObject(){
      return o;
   }

   /**
    * This method is called from within the constructor to
    * initialize the form.
    */
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      lbl = new JLabel();

      setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
      // The listener sits on the panel, so highlight and selection cover the whole bordered row.
      addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            clicked(evt);
         }
         public void mouseEntered(MouseEvent evt) {
            highlight(evt);
         }
         public void mouseExited(MouseEvent evt) {
            unhighlight(evt);
         }
      });
      setLayout(new FlowLayout(FlowLayout.LEFT));

      lbl.setText("jLabel1");
      add(lbl);
   }// </editor-fold>//GEN-END:initComponents

   private void highlight(MouseEvent evt) {//GEN-FIRST:event_highlight
      setBackground(Color.cyan);
   }//GEN-LAST:event_highlight

   private void unhighlight(MouseEvent evt) {//GEN-FIRST:event_unhighlight
      setBackground(Color.lightGray);
   }//GEN-LAST:event_unhighlight

   /**
    * The dialog stores o and disposes before the flag is set.
    */
   private void clicked(MouseEvent evt) {//GEN-FIRST:event_clicked
      p.selected(o);
      bSelected = true;
   }//GEN-LAST:event_clicked


   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JLabel lbl;
   // End of variables declaration//GEN-END:variables
}
