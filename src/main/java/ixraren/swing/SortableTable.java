/*
 * Wraps a JTable in a scroll pane and adds header-click sorting, type-ahead row search and row
 * activation callbacks. setModel wraps the given model in a SortableTableModel that the table
 * displays, and it must be called before use, since model is null until then. A header click sorts
 * on that column and makes it the search column. Typed characters build an upper-cased prefix
 * matched against that column. Enter, or a click on a row, notifies each registered
 * SortableTableListener with the sorting model, the row and a click count.
 */
package ixraren.swing;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class SortableTable
      extends JScrollPane
      implements KeyListener, MouseListener {
   /**
    * Listeners are called in order of addition; adding one twice calls it twice.
    */
   Vector vListeners = new Vector();
   SortableTableModel model = null;
   JTable table = new JTable();
   /**
    * Type-ahead prefix, kept upper-case; nWhen is the getWhen time of the last key that was not
    * Enter.
    */
   String strSearch = "";
   long nWhen = 0;
   /**
    * Column used both for sorting and for type-ahead; 0 until a header is clicked.
    */
   int nSortCol = 0;

   public SortableTable() {
      try {
         jbInit();
         table.addMouseListener(this);
         table.addKeyListener(this);
         table.getTableHeader().addMouseListener(this);
         GUI.addEditors(table);
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   public void setModel(TableModel model) {
      this.model = new SortableTableModel(model);
      table.setModel(this.model);
   }

   public SortableTableModel getModel() {
      return model;
   }




   private void jbInit() throws Exception {
      // Columns keep the widths set by setWidth, and the table scrolls sideways instead of
      // squeezing them.
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      getViewport().add(table, null);
   }
   public void setWidth(int nCol, int nWidth) {
      table.getColumnModel().getColumn(nCol).setPreferredWidth(nWidth);
   }
   public int getSelectedRow() {
      return table.getSelectedRow();
   }
   public int[] getSelectList() {
      int[] n = table.getSelectedRows();
      for(int nIndex = 0; nIndex < n.length; nIndex++){
         n[nIndex] = model.getModelRow(n[nIndex]);
      }
      return n;
   }
   /**
    * Arguments are column then row, the reverse of JTable's order.
    */
   public Object getValueAt(int nCol, int nRow) {
      return table.getValueAt(nRow, nCol);
   }
   public int getRowCount() {
      return table.getRowCount();
   }
   public int getSelectedColumn() {
      return table.getSelectedColumn();
   }

   /**
    * nIndex is a row of the wrapped model, as getSelectList returns; it is selected where the
    * current sort shows it.
    */
   public void setSelectedRow(int nIndex) {
      // Finds the view row whose model row equals nIndex; if model row 5 is shown at row 2, row 2
      // is selected, and with no match nIndex is used unchanged.
      for(int nRow = 0; nRow < model.getRowCount(); nRow++){
         if(model.getModelRow(nRow) == nIndex){
            nIndex = nRow;
            break;
         }
      }
      table.setRowSelectionInterval(nIndex, nIndex);
      table.setEditingRow(nIndex);
      Rectangle rect = table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true);
      table.scrollRectToVisible(rect);
   }

   public void requestFocus() {
      table.requestFocus();
   }

   public void mouseClicked(MouseEvent event) {
      if(event.getSource() == table.getTableHeader()){
         nSortCol = table.getTableHeader().columnAtPoint(event.getPoint());
         GUI.setWaitCursors(this);
         model.sortOnColumn(nSortCol);
         GUI.setDefaultCursors(this);
      }
      else {
         // Clicks below the last row give -1 and notify nobody; a hit passes the view row and the
         // click count.
         int nRow = table.rowAtPoint(event.getPoint());
         if(nRow >= 0)
            fireActionListeners(nRow, event.getClickCount());
      }
      // Focus goes back to the table so typing searches it.
      table.requestFocus();
   }

   public void mouseEntered(MouseEvent e) {

   }

   public void mouseExited(MouseEvent e) {

   }

   public void mousePressed(MouseEvent e) {

   }

   public void mouseReleased(MouseEvent e) {

   }

   // incremental search on the sort column; typed text resets after one second
   public void keyPressed(KeyEvent e) {
      // A pause over 1000 ms starts a new search: "A" then "B" quickly searches "AB", but with a
      // pause between them only "B".
      if(e.getWhen() - nWhen > 1000)
         strSearch = "";
      // Enter notifies like a double click; with nothing selected nRow is -1.
      if(e.getKeyCode() == KeyEvent.VK_ENTER){
         strSearch = "";
         int nRow = table.getSelectedRow();
         fireActionListeners(nRow, 2);
         return;
      }
      if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE){
         if(strSearch.length() <= 1)
            strSearch = "";
         else
            strSearch = strSearch.substring(0, strSearch.length() - 1);
      }
      else if(e.getKeyChar() != KeyEvent.CHAR_UNDEFINED){
         char ch = e.getKeyChar();
         strSearch += ch;
         strSearch = strSearch.toUpperCase();
      }
      nWhen = e.getWhen();
      if(model != null){
         // Scans rows from the top and selects the first whose sort-column text starts with the
         // search; an empty search matches row 0, and with no match the selection stays.
         for(int nIndex = 0; nIndex < model.getRowCount(); nIndex++){
            Object oTest = model.getValueAt(nIndex, nSortCol);
            String strTest = oTest == null ? "" : oTest.toString();
            strTest = strTest.toUpperCase();
            if(strTest.startsWith(strSearch)){
               table.setRowSelectionInterval(nIndex, nIndex);
               table.setEditingRow(nIndex);
               table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true));
               return;
            }
         }
      }
   }

   public void keyReleased(KeyEvent e) {

   }

   public void keyTyped(KeyEvent e) {

   }
   public void addActionListener(SortableTableListener l) {
      vListeners.add(l);
   }
   public void removeActionListener(SortableTableListener l) {
      vListeners.remove(l);
   }
   /**
    * Each listener receives the sorting model, not the one passed to setModel.
    */
   void fireActionListeners(int nRow, int nCount) {
      for(int nIndex = 0; nIndex < vListeners.size(); nIndex++){
         SortableTableListener l = (SortableTableListener) vListeners.elementAt(nIndex);
         l.action(model, nRow, nCount);
      }
   }
}
