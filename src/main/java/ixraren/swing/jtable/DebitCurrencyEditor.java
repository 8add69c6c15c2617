/*
 * Shows and edits amounts with their sign flipped: the renderer and the editor both display the
 * negated stored value as currency, and getCellEditorValue negates the parsed text back before it
 * is stored. A stored -12.5 therefore appears as the currency form of 12.5, and entering 12.5
 * stores -12.5. Cell formatting and unwrapping of the cell value come from TableCellRendererCF,
 * and text editing comes from TextEditor.
 */
package ixraren.swing.jtable;

import ixraren.math.BDMath;

import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;

public class DebitCurrencyEditor extends TextEditor
{
  /**
   * Used by both the renderer and the editor; up to four decimals are kept, so 1.2345 is not
   * rounded to the currency's usual number of digits.
   */
  NumberFormat nf = NumberFormat.getCurrencyInstance();
  public DebitCurrencyEditor() 
  {
    super();
    nf.setMaximumFractionDigits(4);
    setHorizontalAlignment(RIGHT);
  }
  public Component getTableCellRendererComponent(JTable table,Object value,boolean bToggle, boolean bFocus, int row,int col)
  {
    this.table=table;
    JLabel lbl=TableCellRendererCF.getLabel(table,row,col,bToggle,bFocus,value);
    value=TableCellRendererCF.getValue(value);
    
    if(value==null) lbl.setText("");
    else
    {
      if(value instanceof String)
      {
        try
        {
          // A string that parses as a decimal is negated like a BigDecimal; any other string is
          // shown as it stands.
          BigDecimal bd = new BigDecimal((String)value);
          lbl.setText(nf.format(bd.negate()));
        }
        catch(NumberFormatException ex) {lbl.setText((String)value);}
      }
      else
      if(value instanceof BigDecimal)
      {
        BigDecimal bd=(BigDecimal)value;
        lbl.setText(nf.format(bd.negate()));
      }
      else lbl.setText("*** ERROR ***");
    }
    lbl.setHorizontalAlignment(JLabel.RIGHT);
    return lbl;
  }
  public Component getTableCellEditorComponent(JTable table,Object value,boolean bToggle,int row,int col)
  {
    this.table=table;
    table.addKeyListener(this);
    doc.setTable(table,row,col);
    
    value=TableCellRendererCF.getValue(value);
    Font font=TableCellRendererCF.getFont(value);
    if(font!=null) setFont(font);
    if(value==null) setText("");
    else
    if(value instanceof String) 
    {
      try
      {
        BigDecimal bd = new BigDecimal((String)value);
        setText(nf.format(bd.negate()));
      }
      catch(NumberFormatException ex) {setText((String)value);}
    }
    else
    if(value instanceof BigDecimal)
    {
      BigDecimal bd=(BigDecimal)value;
      setText(nf.format(bd.negate()));
    }
    else
    setText(value.toString());
    selectAll();
    return this;
  }
  public Object getCellEditorValue()
  {
    BigDecimal bd=null;
    try
    {
      // A failed cast or conversion, or a null from BDMath.convert that makes negate throw, leaves
      // bd null, so unreadable text yields null.
      String strValue=(String)super.getCellEditorValue();
      bd = BDMath.convert(strValue);
      bd=bd.negate();
    }
    catch(Exception e) 
    { }
    return bd;
  }
}
