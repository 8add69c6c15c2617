package ixraren.swing.jtable;

import ixraren.math.BDMath;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class PercentEditor extends TextEditor {
 
  /**
   * The constructor replaces this percent format with a plain number format, so values are not
   * multiplied by 100. The " %" is appended by hand instead.
   */
  NumberFormat nf=NumberFormat.getPercentInstance();
	
  
  public PercentEditor() {
  	nf=NumberFormat.getInstance();
  	// Between 2 and 4 fraction digits are shown. For example, 12.5 renders as "12.50 %".
  	nf.setMaximumFractionDigits(4);
  	nf.setMinimumFractionDigits(2);
  	 this.setHorizontalAlignment(JTextField.RIGHT);
  	
  	
  }
  
  /**
   * Render a cell.
   * @param table JTable linked to this renderer
   * @param value object we need the renderer to render.
   * @param isSelected is this cell selected
   * @param hasFocus has this cell got focus
   * @param row the row we are currently in.
   * @param column the column we are currently in.
   */
  public Component getTableCellRendererComponent(JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column) {
  this.table=table;
  JLabel lbl=TableCellRendererCF.getLabel(table,row,column,isSelected,hasFocus,value);
  value=TableCellRendererCF.getValue(value);

  
  if (value==null){
    lbl.setText("");
  }
  else if (value instanceof BigDecimal){
  	BigDecimal bd=(BigDecimal) value;
  	
     lbl.setText(nf.format(bd)+" %");
  }
  else if (value instanceof String){
  	BigDecimal bd=BDMath.convert((String) value);
  	if (bd==null){
  		lbl.setText("");
  	}
  	else {
     lbl.setText(nf.format(bd)+" %");
    }
  }
  else {
  	// Any value that is neither BigDecimal nor String is shown as an error marker instead of being
  	// formatted.
  	lbl.setText("*** ERROR ***");
  }
  lbl.setHorizontalAlignment(JLabel.RIGHT);
  return lbl;
   }
	
	public Object getCellEditorValue() {
		BigDecimal bd=null;
		try {
		String strValue=(String) super.getCellEditorValue();
		// The text goes through TableCopyPaste.conditionNumber before parsing. Any exception,
		// including null or unparsable text, makes the result null.
		bd=new BigDecimal(TableCopyPaste.conditionNumber(strValue));
		}
		catch (Exception e){
		}
	
		 return bd;
	}

}
