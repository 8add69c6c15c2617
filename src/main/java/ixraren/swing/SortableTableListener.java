/*
 * Callback from SortableTable with its sorting model, the view row and the click count, which is 2
 * for Enter.
 */
package ixraren.swing;

import javax.swing.table.TableModel;

public interface SortableTableListener {
   public void action(TableModel model, int row, int clicks);
}
