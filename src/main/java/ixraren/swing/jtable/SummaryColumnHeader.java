/*
 * Header renderer whose summary line is the total of a currency column. It sums BigDecimal cell
 * values over all rows and shows the result with styles.CFormat.
 */
package ixraren.swing.jtable;

import ixraren.math.Constants;

import java.math.BigDecimal;

import javax.swing.JTable;

public class SummaryColumnHeader extends SummaryColumn {

	public SummaryColumnHeader() {
	}

	public String  getCalculation(JTable table, int row, int column) {
		String strCalculation = null;

		//	Currency columns show the total of all rows
  	if (table.getColumnClass(column) == CurrencyEditor.class) {
  		BigDecimal bd = Constants.bd0;
  		for (int nIndex = 0; nIndex < table.getRowCount(); nIndex++) {
  			Object o = table.getValueAt(nIndex, column);

  			
  			// Markers can wrap one another, so unwrap until a plain value remains; non-BigDecimal
  			// values, such as null, are skipped. For example, cells 1.50 and 2.25 give 3.75.
  			while (o instanceof ColorableEditorMarker) {
  				ColorableEditorMarker cem = (ColorableEditorMarker)o;
  				o  = cem.getValue();
  			}

  			if (o instanceof BigDecimal) {
  				BigDecimal bdTemp = (BigDecimal)o;
  				bd = bd.add( bdTemp );
  			}
  		}
  		strCalculation = styles.CFormat(bd);

  	}

		// Non-currency columns return null, which SummaryColumn caches as an empty summary.
		return strCalculation;
	}

}
