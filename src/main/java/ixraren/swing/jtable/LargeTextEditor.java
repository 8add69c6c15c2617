/*
 * Edits long text cells in a text area, with a modal LargeTextEditorDialog for more room. While a
 * cell is being edited, the editor listens to the table's keys, turning Enter into Tab and opening
 * the dialog on F2. The listener comes off again when editing stops or is cancelled, or when a
 * listener is removed. The static bPopDialog flag carries an F2 that started editing over to
 * focusGained, which opens the dialog there. bWasEditor makes the next focus gain leave the
 * returned text unselected. Typing goes through a TextValidationDocument bound to the edited cell.
 */
package ixraren.swing.jtable;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class LargeTextEditor
  extends JTextArea
  implements TableCellEditor, TableCellRenderer, KeyListener {

  Vector vListeners = new Vector();
  JTable table;
  TextValidationDocument doc;
  /**
   * Row and column of the cell being edited, used to reselect it after the dialog closes.
   */
  int nRow;
  int nCol;

  public LargeTextEditor() {
    try {
      jbInit();
      doc = new TextValidationDocument(null);
      setDocument(doc);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

////////////////////////////////////////////////////////////////////
//  TableCellEditor
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row,
                                               int column) {
    this.table = table;
    nRow = row;
    nCol = column;

    // Added each time editing starts; the stop, cancel and remove paths take it off again.
    table.addKeyListener(this);

    Font font = TableCellRendererCF.getFont(value);
    if (font != null) {
      setFont(font);
    }

    // The document is pointed at this cell before the text is loaded into it.
    doc.setTable(table, row, column);
    if (value == null) {
      setText("");
    }
    else {
      setText(value.toString());
      setSelectionStart(0);
      int n = getText().length();
      if (n > 0) {
        setSelectionEnd(n);
      }
    }
    return this;
  }

////////////////////////////////////////////////////////////////////
//  TableCellRenderer
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {
    this.table = table;
    JLabel lbl = TableCellRendererCF.getLabel(table, row, column, isSelected,
                                              hasFocus, value);
    value = TableCellRendererCF.getValue(value);
    if (value == null) {
      lbl.setText("");
    }
    else {
      lbl.setText(value.toString());
    }
    return lbl;
  }

////////////////////////////////////////////////////////////////////
//  TableCellEditor
  public void addCellEditorListener(CellEditorListener l) {
    vListeners.add(l);
  }

  public void cancelCellEditing() {
    fireCanceledListeners();
  }

  public Object getCellEditorValue() {
    return getText();
  }

  /**
   * Static, so shared by all instances: it is set when F2 starts editing and consumed once in
   * this_focusGained.
   */
  static boolean bPopDialog = false;
  public boolean isCellEditable(EventObject anEvent) {
    if (anEvent instanceof MouseEvent) {
      bPopDialog = false;
    }
    // Any key starts editing, and only F2 also asks for the dialog; a mouse event clears the flag
    // and falls back to TableCellEditorTools.
    if (anEvent instanceof KeyEvent) {
      KeyEvent ke = (KeyEvent) anEvent;
      bPopDialog = ke.getKeyCode() == KeyEvent.VK_F2;
      return true;
    }
    return TableCellEditorTools.isCellEditable(table, anEvent);
  }

  public void removeCellEditorListener(CellEditorListener l) {
    vListeners.remove(l);
    table.removeKeyListener(this);
  }

  public boolean shouldSelectCell(EventObject anEvent) {
    return true;
  }

  public boolean stopCellEditing() {
    fireStoppedListeners();
    return true;
  }

  private void jbInit() throws Exception {
    addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        this_focusGained(e);
      }
    });
  }

  public boolean isManagingFocus() {
    return true;
  }

  void fireCanceledListeners() {
    ChangeEvent ev = new ChangeEvent(this);
    for (int nIndex = 0; nIndex < vListeners.size(); nIndex++) {
      CellEditorListener l = (CellEditorListener) vListeners.get(nIndex);
      l.editingCanceled(ev);
    }
    table.removeKeyListener(this);
  }

  void fireStoppedListeners() {
    ChangeEvent ev = new ChangeEvent(this);
    for (int nIndex = 0; nIndex < vListeners.size(); nIndex++) {
      CellEditorListener l = (CellEditorListener) vListeners.get(nIndex);
      l.editingStopped(ev);
    }
    // Hands focus back to the table so keys go to it once editing has ended.
    table.removeKeyListener(this);
    table.requestFocus();
  }

  /**
   * Set after the dialog has run so the next focus gain puts the caret at the start instead of
   * selecting all.
   */
  boolean bWasEditor = false;
  public void keyPressed(KeyEvent e) {
    // Key listeners run before the table's own key bindings, so rewriting the code here makes the
    // table treat Enter as Tab.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      e.setKeyCode(KeyEvent.VK_TAB);
    }
    else if (e.getKeyCode() == KeyEvent.VK_F2) {
      // The dialog is modal, so this call blocks until it closes and yields either the kept text
      // or the original.
      setText(LargeTextEditorDialog.edit(table, getText()));
      table.requestFocus();
      bWasEditor = true;
      table.requestFocus();
      e.setKeyCode(KeyEvent.VK_TAB);
      transferFocus();
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  void this_focusGained(FocusEvent e) {

    if (bPopDialog) {
      bPopDialog = false;
      setText(LargeTextEditorDialog.edit(table, getText()));
      bWasEditor = true;
      // Deferred until pending focus events are handled; it then returns focus to the table and
      // reselects only the edited cell.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          LargeTextEditor.this.table.requestFocus();
          LargeTextEditor.this.table.changeSelection(LargeTextEditor.this.nRow,
            LargeTextEditor.this.nCol, false, false);
          LargeTextEditor.this.table.setRowSelectionInterval(LargeTextEditor.
            this.nRow, LargeTextEditor.this.nRow);
          LargeTextEditor.this.table.setColumnSelectionInterval(
            LargeTextEditor.this.nCol, LargeTextEditor.this.nCol);
        }
      });
    }
    else {
      setSelectionStart(0);
      // After the dialog, the caret sits at the start with nothing selected; otherwise all text is
      // selected so typing replaces it.
      if (bWasEditor) {
        bWasEditor = false;
        setSelectionEnd(0);
      }
      else {
        int n = getText().length();
        if (n > 0) {
          setSelectionEnd(n);
        }
      }
    }
  }
}
