/*
 * Edits and draws table cells whose values may be wrapped in ImageEditorData markers. As an
 * editor, a single text field unwraps the marker chain, shows the inner value as fully selected
 * text and hands back only the plain text, so a marker or icon does not survive an edit. As a
 * renderer, each call picks one of three shared labels: a blue-bordered one for the focused
 * selected cell, one coloured from the marker for unselected marked cells, and a general one
 * otherwise. Registered CellEditorListeners are told when editing stops, by Enter or
 * stopCellEditing, or is cancelled.
 */
package ixraren.swing.jtable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ImageEditor
  extends JTextField
  implements TableCellEditor, TableCellRenderer {
  /**
   * Listeners registered by the table; both fire methods walk them in insertion order.
   */
  Vector vListeners = new Vector();

  public ImageEditor() {
    // The border marks the focused-and-selected cell, whose label is returned in place of lbl.
    lblB.setBorder(new LineBorder(Color.blue));
    try {
      jbInit();
      lbl.setFont(new Font("Serif", Font.PLAIN, 12));
      lblB.setFont(new Font("Serif", Font.PLAIN, 12));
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
    // Kept so isCellEditable can pass the table on to TableCellEditorTools.
    this.table = table;
    if (value == null) {
      setText("");
    }
    else {
      // Markers may wrap other markers; the loop peels them off until a non-marker value remains,
      // and that value is what the text shows.
      while (value instanceof ImageEditorData) {
        ImageEditorData marker = (ImageEditorData) value;
        value = marker.getValue();
      }
      setText(value.toString());
      // Selecting the whole text lets typing replace the old value at once.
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
  JLabel lbl = new JLabel();
  JLabel lbl2 = new JLabel();
  JTable table;
  JLabel lblB = new JLabel();
  public Component getTableCellRendererComponent(
          JTable table,
          Object value,
          boolean isSelected,
          boolean hasFocus,
          int row,
          int column) {
    // Stays null for unwrapped values; after the loop it holds the innermost marker, whose
    // colours, font and alt text are used below.
    ImageEditorData marker = null;
    // lbl is reused for every cell, so an icon left from a previous cell must be cleared first.
    lbl.setIcon(null);
    if (value == null) {
      lbl.setText("");
      lbl.setToolTipText("");
    }
    else {
      while (value instanceof ImageEditorData) {
        marker = (ImageEditorData) value;
        value = marker.getValue();
        // Each pass overwrites the tool tip, so the innermost marker's text wins.
        lbl.setToolTipText(marker.getToolTipText());
      }
      if (value instanceof Icon) {
        lbl.setIcon( (Icon) value);
        // An icon shows with the marker's alt text, or with no text when there was no marker.
        lbl.setText(marker != null ? marker.getAltText() : "");
      }
      else {
        lbl.setText(value.toString());
      }
    }
    if (isSelected) {
      if (hasFocus) {
        // Focused cell uses the bordered label
        lblB.setText(lbl.getText());
        lblB.setIcon(lbl.getIcon());
        lblB.setToolTipText(lbl.getToolTipText());
        return lblB;
      }
      else { // (Selected but no focus)
        // Colours set on the shared lbl stay until another branch overwrites them, so each branch
        // sets them again.
        lbl.setBackground(table.getSelectionBackground());
        lbl.setForeground(table.getSelectionForeground());
        lbl.setOpaque(true);
      }
    }
    else { // (Not Selected)
      if (marker != null) {
        // getRendererBG returns null for an editable cell, so the label gets no background colour
        // of its own; a read-only cell gets the marker colour or white.
        lbl2.setBackground(marker.getRendererBG(table.isCellEditable(row,
          column)));
        lbl2.setForeground(marker.getRendererFG());
        lbl2.setFont(marker.getRendererFont());
        lbl2.setOpaque(true);
        if (value instanceof javax.swing.Icon) {
          lbl2.setIcon( (javax.swing.Icon) value);
          lbl2.setText(marker.getAltText());
          lbl2.setToolTipText(marker.getToolTipText());
        }
        else {
          lbl2.setIcon(null);
          lbl2.setText(value.toString());
        }
        return lbl2;
      }
      else if (table.isCellEditable(row, column)) {
        lbl.setBackground(Color.white);
        lbl.setForeground(Color.black);
        lbl.setOpaque(false);
      }
      else {
        lbl.setBackground(Color.lightGray);
        lbl.setForeground(Color.black);
        lbl.setOpaque(true);
      }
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
    // The edited value goes back to the model as a String, whatever type the cell held before.
    return getText();
  }

  public boolean isCellEditable(EventObject anEvent) {
    return TableCellEditorTools.isCellEditable(table, anEvent);
  }

  public void removeCellEditorListener(CellEditorListener l) {
    vListeners.remove(l);
  }

  public boolean shouldSelectCell(EventObject anEvent) {
    return true;
  }

  public boolean stopCellEditing() {
    fireStoppedListeners();
    // Always accepts the edit; no validation step here can refuse it.
    return true;
  }

  private void jbInit() throws Exception {
    addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        this_focusGained(e);
      }
    });
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Enter in the field ends editing the same way stopCellEditing does.
        fireStoppedListeners();
      }
    });
  }

  public boolean isManagingFocus() {
    return true;
  }

  void fireCanceledListeners() {
    // One event object is shared by every listener.
    ChangeEvent ev = new ChangeEvent(this);
    for (int nIndex = 0; nIndex < vListeners.size(); nIndex++) {
      CellEditorListener l = (CellEditorListener) vListeners.get(nIndex);
      l.editingCanceled(ev);
    }
  }

  void fireStoppedListeners() {
    ChangeEvent ev = new ChangeEvent(this);
    for (int nIndex = 0; nIndex < vListeners.size(); nIndex++) {
      CellEditorListener l = (CellEditorListener) vListeners.get(nIndex);
      l.editingStopped(ev);
    }
  }

  void this_focusGained(FocusEvent e) {
    // Reselects all text whenever focus returns, matching getTableCellEditorComponent.
    setSelectionStart(0);
    int n = getText().length();
    if (n > 0) {
      setSelectionEnd(n);
    }
  }
}
