/*
 * Edits a cell that stores a font as text "name;style;size", such as "Serif;2;14" for 14 point
 * italic Serif. The renderer shows that text in that font on its own raised label; the editor is
 * this lowered label, shows the same, and opens FontEditorDialog on a mouse press.
 * getCellEditorValue writes the font back in the same form, or returns the cell's original value,
 * markers included, when the value did not parse and no font was chosen.
 */
package ixraren.swing.jtable;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class FontEditor extends JLabel implements TableCellEditor,TableCellRenderer
{
  Vector vListeners = new Vector();
  /**
   * Kept apart from this label so drawing other cells while one is being edited does not change
   * the editor's font or text.
   */
  JLabel lbl=new JLabel();
  JTable table;
  Font font=null;
  Object oEditValue;
  boolean bFontSet;
  public FontEditor()
  {
    super();
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  public Component getTableCellEditorComponent(JTable table,Object value,
    boolean bToggle,int row,int col)
  {
    this.table=table;
    this.oEditValue=value;
    this.bFontSet=false;
    ColorableEditorMarker marker;
    // Markers can wrap each other, so all layers are removed before the text is parsed.
    while(value instanceof ColorableEditorMarker)
    {
      marker=(ColorableEditorMarker)value;
      value=marker.getValue(); //strip off markings
    }
    // For null, non-string or malformed values the font is the table's font and the text is
    // empty, and the error is only printed. The cell's own value is returned unless a font is
    // chosen.
    setFont(table.getFont());
    setText("");
    if(value!=null && value instanceof String)
    {
      try
      {
        // Fewer than three tokens, or a style or size that is not a number, throws, which is
        // caught and printed.
        StringTokenizer st=new StringTokenizer(value.toString(),";");
        String strFont=st.nextToken();
        int nFontStyle=Integer.parseInt(st.nextToken());
        int nFontSize=Integer.parseInt(st.nextToken());
        setFont(new Font(strFont,nFontStyle,nFontSize));
        setText(value.toString()); 
        bFontSet=true;
      }
      catch(Exception ex)
      {System.out.println("ERR: "+ex);}
    }
    return this;
  }
  public Component getTableCellRendererComponent(JTable table,Object value,
    boolean bToggle,boolean bFocus,int row,int col)
  {
    ColorableEditorMarker marker=null;
    while(value instanceof ColorableEditorMarker)
    {
      marker=(ColorableEditorMarker)value;
      value=marker.getValue(); //strip off markings
    }
    if(value!=null && value instanceof String)
    {
      try
      {
        StringTokenizer st=new StringTokenizer(value.toString(),";");
        String strFont=st.nextToken();
        int nFontStyle=Integer.parseInt(st.nextToken());
        int nFontSize=Integer.parseInt(st.nextToken());
        // Stored in the field as well as on lbl; getCellEditorValue uses its own local font, not
        // this one.
        font = new Font(strFont,nFontStyle,nFontSize);
        lbl.setFont(font);
        lbl.setText(value.toString());
      }
      catch(Exception ex)
      {System.out.println("ERR: "+ex);}
    }
    return lbl;
  }
  public void addCellEditorListener(CellEditorListener l)
  {
    vListeners.add(l);
  }
  public void cancelCellEditing()
  {
    fireCanceledListeners();
  }
  public Object getCellEditorValue()
  {
    if(!bFontSet) return oEditValue;
    Font font=getFont();
    // Same form the parsers read, so a stored result parses back to the same name, style and size.
    return font.getName()+";"+font.getStyle()+";"+font.getSize();
  }
  public boolean isCellEditable(EventObject anEvent) 
  {
    return TableCellEditorTools.isCellEditable(table,anEvent); 
  }
  public void removeCellEditorListener(CellEditorListener l)
  {
    vListeners.remove(l);
  }
  public boolean shouldSelectCell(EventObject anEvent) 
  { 
    return true;
  }
  public boolean stopCellEditing()
  {
    fireStoppedListeners();
    return true; 
  }
  private void jbInit() throws Exception
  {
    // Rendered cells get a raised border and the cell being edited a lowered one.
    lbl.setBorder(BorderFactory.createRaisedBevelBorder());
    lbl.setOpaque(true);
    setBorder(BorderFactory.createLoweredBevelBorder());
    setOpaque(true);
    addMouseListener(new MouseAdapter() 
      {
        public void mousePressed(MouseEvent e) 
        {
          this_mousePressed(e);
        }
      });
  }
  public boolean isManagingFocus() { return true; }
  void fireCanceledListeners()
  {
    ChangeEvent ev = new ChangeEvent(this);
    for(int nIndex=0;nIndex<vListeners.size();nIndex++)
    {
      CellEditorListener l=(CellEditorListener)vListeners.get(nIndex);
      l.editingCanceled(ev);
    }
  }
  void fireStoppedListeners()
  {
    ChangeEvent ev = new ChangeEvent(this);
    for(int nIndex=0;nIndex<vListeners.size();nIndex++)
    {
      CellEditorListener l=(CellEditorListener)vListeners.get(nIndex);
      l.editingStopped(ev);
    }
  }
  void this_mousePressed(MouseEvent e)
  {
    Font font=FontEditorDialog.activate(this,getFont());
    // Compared by reference: activate hands back the very object it was given on Cancel or when
    // the table has no owning window, and then bFontSet stays as it was.
    if(font!=getFont()) bFontSet=true;
    setFont(font);
  }
}
