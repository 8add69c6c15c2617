/*
 * Summarises a column over the table's selected rows. For CurrencyEditor columns it adds up the
 * values and formats the sum with styles.CFormat, and any other column gives null. Each
 * calculation registers this object for selection events, and a settled selection change calls
 * clear on h and repaints the table header.
 */
package ixraren.swing.jtable;

import ixraren.math.BDMath;
import ixraren.math.Constants;

import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectedSummaryColumnHeader extends SummaryColumn implements ListSelectionListener
{
	public SelectedSummaryColumnHeader()
	{
	}

	public String getCalculation(JTable t, int nRow, int nCol)
	{
		// Removed first, so repeated calculations keep one registration.
		t.getSelectionModel().removeListSelectionListener(this);
		t.getSelectionModel().addListSelectionListener(this);
		String strCalculation = null;
		if(nCol < t.getColumnCount())
		{
			Class clazz = t.getColumnClass(nCol);
			if(clazz == CurrencyEditor.class)
			{
				BigDecimal bd = Constants.bd0;
				int[] n = t.getSelectedRows();
				for(int nIndex = 0; nIndex < n.length; nIndex++)
				{
					Object o = t.getValueAt(n[nIndex], nCol);
					// Markers may wrap other markers, so this loops until a plain value remains.
					// Strings are converted with BDMath.convert, and anything that is not then a
					// BigDecimal adds nothing. An empty selection yields the formatted zero.
					while(o instanceof ColorableEditorMarker)
					{
						ColorableEditorMarker cem = (ColorableEditorMarker)o;
						o = cem.getValue();
					}
					if(o instanceof String)
					{
						o = BDMath.convert((String)o);
					}
					if(o instanceof BigDecimal)
					{
						BigDecimal bdTemp = (BigDecimal)o;
						bd = bd.add(bdTemp);
					}
				}
				strCalculation = styles.CFormat(bd);
			}
		}
		return strCalculation;
	}

	public void valueChanged(ListSelectionEvent listSelectionEvent)
	{
		// Events fired while the selection is still adjusting are ignored, so the header refreshes
		// once per finished change.
		if(!listSelectionEvent.getValueIsAdjusting())
		{
			h.clear();
			table.getTableHeader().repaint();
		}
	}
}
