/*
 * Selects the whole text of one JTextField each time it gains focus; the constructor registers
 * itself on that field, so creating it is all a caller needs.
 */
package ixraren.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class SelectAllFocusListener extends FocusAdapter {
   JTextField field;

   public SelectAllFocusListener(JTextField field){
      this.field = field;
      field.addFocusListener(this);
   }

   public void focusGained(FocusEvent e){
      field.setSelectionStart(0);
      // 9999 is an upper bound that select clamps to the text length.
      field.setSelectionEnd(9999);
   }
}
