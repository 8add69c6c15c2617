/*
 * Edits currency cells and also works as a small calculator on the cell's current BigDecimal.
 * Typing an operator and a number applies it to the old value, a plain number replaces it, and
 * text starting with = is passed on unchanged. getTableCellEditorComponent records the old value
 * and hooks a key listener on the table; stopping, cancelling and removing a listener unhook it,
 * so Enter is remapped only while a cell is being edited. Editing always stops successfully: text
 * that cannot be read goes back to the table as a String.
 */
package ixraren.swing.jtable;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class CurrencyMultiplierEditor extends JTextField implements TableCellEditor, TableCellRenderer, KeyListener
{
  Vector vListeners = new Vector();
  NumberFormat nf = NumberFormat.getCurrencyInstance();
  /**
   * Cell value at the start of the edit and the base for every operator in getCellEditorValue;
   * null when the cell did not hold a BigDecimal.
   */
  BigDecimal bdValue = null;
  JTable table;

  public CurrencyMultiplierEditor()
  {
    nf.setMaximumFractionDigits( 4 );

    try
    {
      jbInit();
      this.setHorizontalAlignment( JTextField.RIGHT );
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

	public Component getTableCellEditorComponent(JTable table,
    Object value, boolean isSelected, int row, int column)
  {
    this.table = table;
    table.addKeyListener( this );
    value = TableCellRendererCF.getValue( value );
    Font font = TableCellRendererCF.getFont( value );

    if( font != null )
      this.setFont( font );

    // Reset on every edit so that an earlier cell's value never becomes the base.
    bdValue = null;
    if( value instanceof BigDecimal )
      bdValue = (BigDecimal) value;

    if( bdValue == null )
      this.setText( "" );
    else
    {
      // Plain toString shows the value without a currency symbol so it can be retyped, and
      // selecting all of it makes the first keystroke replace it.
      String str = bdValue.toString();
      this.setText( str );
      this.setSelectionStart( 0 );
      this.setSelectionEnd( str.length() );
    }

    return this;
  }

	public Component getTableCellRendererComponent(JTable table,
    Object value, boolean isSelected, boolean hasFocus, int row,
    int column)
  {
    this.table = table;
    JLabel lbl = TableCellRendererCF.getLabel( table,
    row, column, isSelected, hasFocus, value );
    value = TableCellRendererCF.getValue( value );

    // No red colouring here; strings, such as formulas kept by the editor, are shown verbatim.
    if( value == null )
      lbl.setText( "" );
    else if( value instanceof BigDecimal )
    {
      BigDecimal bd = (BigDecimal) value;
      lbl.setText( nf.format( bd ) );
    }
    else if( value instanceof String )
      lbl.setText( (String) value );
    else
      lbl.setText( "*** ERROR ***" );

    lbl.setHorizontalAlignment( SwingConstants.RIGHT );
    return lbl;
  }

  public void addCellEditorListener(CellEditorListener l)
  {
      vListeners.add( l );
  }

  public void cancelCellEditing()
  {
      fireCanceledListeners();
  }

  /**
   * The checks run in a fixed order: divide, add, subtract, the letter r, multiply, then a plain
   * number. Only the first operator character is removed, and every space is stripped before the
   * rest is read as the operand. With an old value of 100, "* 1.5" gives 150.0, and "-5" gives 95
   * because a leading minus counts as subtract.
   */
  public Object getCellEditorValue()
  {
    BigDecimal bdReturn = null;

    try
    {
      String str = getText();
      if( str.startsWith( "=" ) )
        return str; // formula, return string
      else
      {
        if( str.indexOf( "/" ) >= 0 )
        {
          StringBuffer sb = new StringBuffer( str );

          // deal with divide
          sb.deleteCharAt( str.indexOf( "/" ) );
          int nChar = sb.indexOf( " " );
          while( nChar >= 0 )
          {
            sb.deleteCharAt( nChar );
            nChar = sb.indexOf( " " );
          }

          BigDecimal bdTemp = new BigDecimal( sb.toString() );
          // Four decimals, as the format shows: 100 / 3 gives 33.3333.
          bdReturn = bdValue.divide( bdTemp, 4, BigDecimal.ROUND_HALF_UP );
        }
        else if( str.indexOf( "+" ) >= 0 )
        {
          StringBuffer sb = new StringBuffer( str );

          // deal with add
          sb.deleteCharAt( str.indexOf( "+" ) );
          int nChar = sb.indexOf( " " );
          while( nChar >= 0 )
          {
            sb.deleteCharAt( nChar );
            nChar = sb.indexOf( " " );
          }

          BigDecimal bdTemp = new BigDecimal( sb.toString() );
          bdReturn = bdValue.add( bdTemp );
        }
        else if( str.indexOf( "-" ) >= 0 )
        {
          StringBuffer sb = new StringBuffer( str );

          // deal with subtract
          sb.deleteCharAt( str.indexOf( "-" ) );
          int nChar = sb.indexOf( " " );
          while( nChar >= 0 )
          {
            sb.deleteCharAt( nChar );
            nChar = sb.indexOf( " " );
          }

          BigDecimal bdTemp = new BigDecimal( sb.toString() );
          bdReturn = bdValue.subtract( bdTemp );
        }
        else if( str.equals( "r" ) )
          bdReturn = bdValue.setScale( 0, BigDecimal.ROUND_HALF_EVEN );
        else if( str.indexOf( "*" ) >= 0 )
        {
          StringBuffer sb = new StringBuffer( str );

          // deal with multiply
          sb.deleteCharAt( str.indexOf( "*" ) );
          int nChar = sb.indexOf( " " );
          while( nChar >= 0 )
          {
            sb.deleteCharAt( nChar );
            nChar = sb.indexOf( " " );
          }

          BigDecimal bdTemp = new BigDecimal( sb.toString() );
          bdReturn = bdValue.multiply( bdTemp );
        }
        else
          bdReturn = new BigDecimal( str );
      }
      return bdReturn;
    }
    catch( Exception ex ) {}

    return getText();
  }

  public boolean isCellEditable(EventObject anEvent)
  {
      return TableCellEditorTools.isCellEditable( table, anEvent );
  }

  public void removeCellEditorListener(CellEditorListener l)
  {
      vListeners.remove( l );
      table.removeKeyListener( this );
  }

  public boolean shouldSelectCell(EventObject anEvent)
  {
      return true;
  }

  /**
   * Always accepts the edit; the text is interpreted only in getCellEditorValue.
   */
  public boolean stopCellEditing()
  {
      fireStoppedListeners();
      return true;
  }

  private void jbInit() throws Exception
  {
    // Pressing Enter inside the field stops editing directly.
    this.addActionListener(new ActionListener()
{
  public void actionPerformed(ActionEvent e)
  {
    fireStoppedListeners();
  }
});
  }

  public boolean isManagingFocus()
  {
    return true;
  }

  void fireCanceledListeners()
  {
    ChangeEvent ev = new ChangeEvent( this );
    for( int nIndex = 0; nIndex < vListeners.size(); nIndex++ )
    {
      CellEditorListener l = (CellEditorListener) vListeners.get( nIndex );
      l.editingCanceled( ev );
    }
    table.removeKeyListener( this );
  }

  /**
   * Notifies listeners in registration order, unhooks the table key listener and returns focus to
   * the table so that navigation continues there.
   */
  void fireStoppedListeners()
  {
    ChangeEvent ev = new ChangeEvent( this );
    for( int nIndex = 0; nIndex < vListeners.size(); nIndex++ )
    {
      CellEditorListener l = (CellEditorListener) vListeners.get( nIndex );
      l.editingStopped( ev );
    }
    table.removeKeyListener( this );
    table.requestFocus();
  }

  /**
   * Runs as a listener on the table, ahead of the table's own key bindings, so Enter there is
   * handled as Tab.
   */
  public void keyPressed(KeyEvent e)
  {
    if( e.getKeyCode() == KeyEvent.VK_ENTER )
      e.setKeyCode( KeyEvent.VK_TAB );
  }

  public void keyReleased(KeyEvent e)
  {

  }

  public void keyTyped(KeyEvent e)
  {

  }
}
