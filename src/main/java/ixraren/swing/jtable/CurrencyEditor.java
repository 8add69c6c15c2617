/*
 * Provides a currency column that reuses TextEditor for editing. The renderer shows BigDecimal
 * values or numeric strings as locale currency with up to four decimals, and the edited text is
 * turned back into a BigDecimal.
 */
package ixraren.swing.jtable;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CurrencyEditor extends TextEditor
{
  NumberFormat nf = NumberFormat.getCurrencyInstance();

  public CurrencyEditor()
  {
    nf.setMaximumFractionDigits( 4 );
    this.setHorizontalAlignment( JTextField.RIGHT );
  }

	public Component getTableCellRendererComponent(JTable table,
    Object value, boolean isSelected, boolean hasFocus, int row,
    int column)
  {
    this.table = table;
    JLabel lbl = TableCellRendererCF.getLabel( table,
    row, column, isSelected, hasFocus, value );
    value = TableCellRendererCF.getValue( value );

    // Numeric strings are treated like BigDecimal values; text that does not parse is shown as it
    // stands. Negatives are painted red, so -12.34567 shows in red, rounded to four places as
    // 12.3457 in the locale's currency form.
    if( value == null )
      lbl.setText( "" );
    else if( value instanceof String )
    {
      try
      {
        BigDecimal bd = new BigDecimal( ((String) value ) );
        lbl.setText( nf.format( bd ) );
        if( bd.doubleValue() < 0 )
          lbl.setForeground( Color.red );
      }
      catch( NumberFormatException ex )
      {
        lbl.setText( (String) value );
      }
    }
    else if( value instanceof BigDecimal )
    {
      BigDecimal bd = (BigDecimal) value;
      lbl.setText( nf.format( bd ) );
      if( bd.doubleValue() < 0 )
        lbl.setForeground( Color.red );
    }
    else
      lbl.setText( "*** ERROR ***" );

    lbl.setHorizontalAlignment( SwingConstants.RIGHT );
    return lbl;
  }

  /**
   * Any failure, such as a non-string editor value or text that still does not parse after
   * conditionNumber, yields null.
   */
  public Object getCellEditorValue()
  {
    BigDecimal bd = null;

    try
    {
      String strValue = (String) super.getCellEditorValue();
      bd = new BigDecimal( TableCopyPaste.conditionNumber( strValue ) );
    }
    catch( Exception e ) {}

    return bd;
  }
}
