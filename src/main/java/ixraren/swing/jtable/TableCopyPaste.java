/*
 * Registers itself on a table as a mouse listener and rebuilds a two-item popup on each right
 * click; the items call the static copy and paste. copy goes through getCopy, which walks the
 * selected rows and columns in view order. paste reads the clipboard text and hands it to
 * setPaste, which writes cells from the selected anchor. Values pass through
 * TableCellRendererCF.getValue in both directions, so wrapped cell values are copied and
 * type-checked by their contents.
 */
package ixraren.swing.jtable;

import ixraren.math.BDMath;
import ixraren.util.Debug;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Right-click Copy/Paste popup for a JTable, and the static helpers that move the selected cells
 * to and from the system clipboard as text: a tab between cells, a newline between rows.
 */
public class TableCopyPaste
extends MouseAdapter
{
	JTable table;
	JPopupMenu popup = null;
	JMenuItem miCopy = null;
	JMenuItem miPaste = null;

	public TableCopyPaste(JTable table)
	{
		this.table = table;
		// The listener stays registered for the table's lifetime; nothing here removes it.
		this.table.addMouseListener(this);
	}

//---------------------------------------------------------------------------
	public void mouseClicked(MouseEvent e)
	{
		// A disabled table gets no popup, and only the right mouse button opens one.
		if (table.isEnabled())
			if (e.getButton() == MouseEvent.BUTTON3)
			{
				// A fresh popup is built on every right click; any earlier one is hidden first.
				if (popup != null)
				{
					popup.setVisible(false);
					popup = null;
				}
				popup = new JPopupMenu();
				miCopy = new JMenuItem();
				miPaste = new JMenuItem();
				try
				{
					jbInit();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				table.requestFocus();
				// The popup is placed at the click point, in table coordinates.
				popup.show(table, e.getX(), e.getY());
			}
	}

	private void jbInit()
	throws Exception
	{
		miCopy.setText("Copy");
		miCopy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				copy(table);
			}
		});
		miPaste.setText("Paste");
		miPaste.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				paste(table);
			}
		});
		popup.add(miCopy);
		popup.add(miPaste);
	}

//---------------------------------------------------------------------------
	/**
	 * Puts the selected cells on the system clipboard.
	 */
	public static void copy(JTable table)
	{
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection ss = new StringSelection(getCopy(table));
		// The selection is its own owner; StringSelection does nothing when it loses ownership.
		clip.setContents(ss, ss);
	}

	/**
	 * Pastes the clipboard text from the selected cell on. Clipboard content that is not text is
	 * ignored.
	 */
	public static void paste(JTable table)
	{
		try
		{
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable tfr = clip.getContents(null);
			// Null contents or a non-text flavour leave the table unchanged.
			if (tfr != null && tfr.isDataFlavorSupported(DataFlavor.stringFlavor))
				setPaste(table, (String)tfr.getTransferData(DataFlavor.stringFlavor));
		}
		catch (Exception ex)
		{
			Debug.log(ex);
		}
	}

	/**
	 * The selected cells as text, in view order. When only rows can be selected, whole rows are
	 * taken; when only columns can, whole columns. Markers are unwrapped and null gives "".
	 */
	public static String getCopy(JTable table)
	{
		int[] anRows = table.getSelectedRows();
		int[] anCols = table.getSelectedColumns();
		// Example: with row-only selection, rows 2 and 5 selected and 3 columns, anCols becomes
		// {0,1,2}, giving two lines of three tab-separated cells.
		if (table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed())
			anCols = all(table.getColumnCount());
		else if (table.getColumnSelectionAllowed() && !table.getRowSelectionAllowed())
			anRows = all(table.getRowCount());

		StringBuffer sb = new StringBuffer();
		for (int nR = 0; nR < anRows.length; nR++)
		{
			if (nR > 0)
				sb.append('\n');
			for (int nC = 0; nC < anCols.length; nC++)
			{
				if (nC > 0)
					sb.append('\t');
				// A null value leaves the cell empty, but its tab is still written, so the columns
				// stay aligned.
				Object value = TableCellRendererCF.getValue(table.getValueAt(anRows[nR], anCols[nC]));
				if (value != null)
					sb.append(value.toString());
			}
		}
		return sb.toString();
	}

	/**
	 * Indexes 0 to n-1, e.g. all(3) is {0,1,2}; an n of zero gives an empty array.
	 */
	static int[] all(int n)
	{
		int[] an = new int[n];
		for (int nIndex = 0; nIndex < n; nIndex++)
			an[nIndex] = nIndex;
		return an;
	}

	/**
	 * Writes tab/newline text into the table, starting at the selected cell (at column 0 when only
	 * rows can be selected, matching getCopy). Cells past the table's edge or not editable are
	 * skipped. A cell that holds a BigDecimal gets the text as a BigDecimal, null if it is no
	 * number.
	 */
	public static void setPaste(JTable table, String str)
	{
		int nStartRow = table.getSelectedRow();
		int nStartCol = table.getSelectedColumn();
		if (table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed())
			nStartCol = 0;
		// getSelectedRow returns -1 when nothing is selected, so no selected cell, or no text,
		// pastes nothing.
		if (str == null || nStartRow < 0 || nStartCol < 0)
			return;

		// String.split drops trailing empty strings, so a newline at the end of the text adds no
		// blank row.
		String[] astrLines = str.split("\r?\n");
		for (int nLine = 0; nLine < astrLines.length; nLine++)
		{
			int nR = nStartRow + nLine;
			// Rows past the table's end stop the paste; it never adds rows.
			if (nR >= table.getRowCount())
				break;
			// The -1 limit keeps trailing empty cells: "a\t" yields two cells, and the second
			// writes "" into its cell.
			String[] astrCells = astrLines[nLine].split("\t", -1);
			for (int nCell = 0; nCell < astrCells.length; nCell++)
			{
				int nC = nStartCol + nCell;
				if (nC >= table.getColumnCount())
					break;
				if (table.isCellEditable(nR, nC))
				{
					// The old value decides the type: a numeric cell gets a new BigDecimal, and
					// text that is no number stores null there.
					Object oOld = TableCellRendererCF.getValue(table.getValueAt(nR, nC));
					if (oOld instanceof BigDecimal)
						table.setValueAt(BDMath.convert(astrCells[nCell]), nR, nC);
					else
						table.setValueAt(astrCells[nCell], nR, nC);
				}
			}
		}
	}

	/**
	 * Money or percent text as a string new BigDecimal reads, cleaned by BDMath's rules:
	 * "$1,234.50" gives "1234.50", "(12.50)" and "12.50-" give "-12.50", "45 %" gives "45".
	 * Text that is no number gives "".
	 */
	public static String conditionNumber(String str)
	{
		BigDecimal bd = BDMath.convert(str);
		if (bd == null)
			return "";
		// toPlainString avoids exponent form, so 1E+3 comes out as "1000".
		return bd.toPlainString();
	}

	/**
	 * Puts the selection back on a cell, given by row and model column, and scrolls to it. Used
	 * once a dialog that filled the cell's editor has closed.
	 */
	public static void setDetailCell(JTable table, int nRow, int nModelCol)
	{
		// A model column that is not in the view maps to -1 and is rejected by the check below.
		int nCol = table.convertColumnIndexToView(nModelCol);
		if (nRow < 0 || nCol < 0 || nRow >= table.getRowCount())
			return;
		// With toggle and extend both false, the selection becomes just this cell.
		table.changeSelection(nRow, nCol, false, false);
	}
}
