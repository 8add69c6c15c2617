package ixraren.swing;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class SelectMultiple_item extends JPanel {
   SelectMultiple p;
   Object o;

   /**
    * Creates new form SelectMultiple_item
    */
   public SelectMultiple_item(SelectMultiple p, Object o) {
      // This must run first, because cb is null until initComponents creates it.
      initComponents();
      this.p = p;
      this.o = o;
      cb.setText(o == null ? "..." : o.toString());
   }
   public boolean isSelected(){
      return cb.isSelected();
   }
   public void setSelected(boolean b){
      cb.setSelected(b);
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

      cb = new JCheckBox();

      setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

      cb.setText("jCheckBox1");
      add(cb);
   }// </editor-fold>//GEN-END:initComponents


   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JCheckBox cb;
   // End of variables declaration//GEN-END:variables
}
