package ixraren.swing.jtable;

import ixraren.sql.DBObject;
import ixraren.sql.DBTableInterface;
import ixraren.sql.DBTableModel;
import ixraren.util.Exceptions;
import ixraren.util.Internet;
import ixraren.util.Preferences;

import java.awt.Component;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import ixraren.util.Debug;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 *  Class Name: SortedModel.
 */
public class SortedModel extends DBTableModel implements Comparator, TableModelListener {

	/**
	 * ascending sort
	 */
	public final static int DIR_ASC = 1;
	
	/**
	 * descending sort
	 */
	public final static int DIR_DESC = 2;
	
	/**
	 * our table model (wrapped)
	 */
	TableModel model;
	
	/**
	 * Row numbers
	 */
	Integer[] aRows = null;
	
	/**
	 * Sort instructions
	 */
	SortedModelInstruction[] aSort = null;
	
	/**
	 * flag: only sort the top n-1 rows and leave the last one alone
	 */
	boolean bDontSortLastLine = false;
	
	/**
	 *  Method Name: SortedModel()
	 *  Description: Constructor.
	 */
	public SortedModel(TableModel model) {
		// sort() runs here so aRows is filled before any accessor uses it. With no instructions
		// the view order is the model order.
		super();
		
		this.model = model;
		// Registers for change events from the wrapped model so that aRows can follow row inserts
		// and deletes in tableChanged().
		model.addTableModelListener(this);
		
		sort();
	}
	
	/**
	 * get model
	 */
	public TableModel getModel() {return this.model;}
	
	/**
	 * set the fact that the last row doesn't get sorted
	 */
	public void setDontSortLastLine(boolean b) {
		this.bDontSortLastLine = b;
	}
	
	/**
	 *  Method Name: clearSort().
	 *  Description: Fill our aRows[] array with 0...rowMax
	 */
	public void clearSort() {
		// The mapping is rebuilt only when the row count differs. An order of the same length is
		// kept, so each sort starts from the previous order. Because Arrays.sort on objects is
		// stable, ties keep that order.
		if (aRows == null || aRows.length != model.getRowCount()) {
			aRows = new Integer[model.getRowCount()];
			for (int nIndex = 0; nIndex < aRows.length; ++nIndex) {
				aRows[nIndex] = nIndex;
			}
		}
	}
	
	/**
	 *  Method Name: sort().
	 *  Description: Sorts the underlying table.
	 */
	public void sort() {
		try {
			clearSort();
			
			if (this.aSort != null && this.aSort.length > 0) {
				if (bDontSortLastLine == false) {
					// everybody
					try {
						// Sorting works on a copy that replaces aRows only on success, so an
						// exception part way through leaves the old order in place.
						Integer[] aRowsTemp = aRows.clone();
						java.util.Arrays.sort(aRowsTemp, this);
						
						// If we've happened to sort by a field that can't get evaluated
						// as a numeric, then sort again to reset the compare
						if (aSort[0].isBadSort()) {
							java.util.Arrays.sort(aRowsTemp, this);
							// Resets the flag so that a later isBadSort() reports only what the
							// next sort does. bStringOnly stays set.
							aSort[0].bDidMathCompare = false;
						}
						
						aRows = aRowsTemp;
					}
					catch (Exception ex) {
						// nonfatal. just means we don't sort when we can't
						// however this situation shouldn't happen anyway
						Debug.getInstance().log(ex);
					}				
				}
				else if (aRows.length > 1) {
					// everybody but the last row
					try {
						Integer[] aRowsTemp = aRows.clone();					
						// The end index is exclusive, so the last view position keeps whatever
						// model row it held. With 5 rows, positions 0-3 are sorted.
						java.util.Arrays.sort(aRowsTemp, 0, aRowsTemp.length - 1, this);
						
						// If we've happened to sort by a field that can't get evaluated
						// as a numeric, then sort again to reset the compare
						if (aSort[0].isBadSort()) {
							java.util.Arrays.sort(aRowsTemp, 0, aRowsTemp.length - 1, this);
							aSort[0].bDidMathCompare = false;
						}					
						
						aRows = aRowsTemp;
					}
					catch (Exception ex) {
						// nonfatal. just means we don't sort when we can't
						// however this situation shouldn't happen anyway
						Debug.getInstance().log(ex);
					}
				}
			}
		}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		// Fires even if sorting failed. The event with no row range tells listeners that every row
		// may have changed.
		fireListeners();
	}
	
	/**
	 * return requested DBO
	 */
	@Override
	public DBObject getRowDBObject(int n) {
		// Returns null for a negative n, an empty table, or a wrapped model that is not a
		// DBTableInterface. n is a view row and is translated through aRows.
		DBObject dbo = null;
		if (n >= 0) {
			if (aRows.length > 0) {
				if (model instanceof DBTableInterface) {
					DBTableInterface dm = (DBTableInterface) model;
					dbo = dm.getRowDBObject(this.aRows[n]);
				}
				else {
					System.out.println("Unknown TM: " + model);
					Exceptions.printStackTrace();
				}
			}
		}
		return dbo;
	}
	/**
	 * returns true if the sort keys of the specified row differ
	 * from those of the prior row. Used for control breaks
	 */
	public boolean isControlBreak(int n) {
		// Row 0 always starts a group. Other rows are compared with the previous view row using
		// the full key chain, so with no instructions only row 0 breaks.
		if (n == 0) return true;
		return compare(this.aRows[n - 1], this.aRows[n]) != 0;
	}	
	
	/**
	 *  return '/' delimited set of key names
	 */
	public String getSortKeyName() {
		// Example: keys NAME then DATE give "NAME/DATE". aSort must be non-null.
		String strResult = "";
		for (int nIndex = 0; nIndex < this.aSort.length; ++nIndex) {
			if (nIndex > 0) strResult += '/';
			strResult += this.aSort[nIndex].strName;
		}
		return strResult;
	}
	
	/**
	 * return '/' delimited string
	 * of the internal sort keys for the
	 * specified row
	 */
	public String getSortKeyValue(int nRow) {
		String strResult = "";
		for (int nIndex = 0; nIndex < this.aSort.length; ++nIndex) {
			if (nIndex > 0) strResult += '/';
			// Reads values in view order. A null cell value is appended as the text "null".
			strResult += model.getValueAt(this.aRows[nRow].intValue(), this.aSort[nIndex].nColumn);
		}
		return strResult;
	}
	
	/**
	 * configure using the sort configuration dialog
	 */
	public void configure(Component cmp, String strTitle) {
		// The dialog returns the original selection on cancel. It returns null when cmp has no
		// enclosing dialog or frame, which clears the sort.
		this.aSort = SortedModelDialog.configure(cmp, this, strTitle, "Sort Fields ...", "Available Fields ...");
		sort();
	}
	
	/**
	 * configure using the provided sort instructions
	 */
	public void setInstructions(SortedModelInstruction[] aSort) {
		this.aSort = aSort;
		sort();
	}
	
	/**
	 * process a field to sort on
	 */
	public void setupControl(IXMLNode node) {
		// A KEY node appends one instruction. Any other node is searched recursively for KEY
		// nodes, so nesting depth does not matter.
		if (node.getNodeName() != null && node.getNodeName().equals("KEY")) {
			String strName = node.getNodeValueAtPath("FIELD");
			String strDirection = node.getNodeValueAtPath("DIRECTION");

			int nDirection = SortedModel.DIR_ASC;
			// The else belongs to the inner if. A missing DIRECTION gives ASC, exactly "ASC" gives
			// ASC, and any other text gives DESC.
			if (strDirection != null) if (strDirection.equals("ASC")) nDirection = SortedModel.DIR_ASC;
			else nDirection = SortedModel.DIR_DESC;

			if (this.aSort == null) {
				this.aSort = new SortedModelInstruction[1];
				// The column is matched by name. A name with no match leaves the instruction on
				// column 0.
				this.aSort[0] = new SortedModelInstruction(model, strName, nDirection);
			}
			else {
				SortedModelInstruction[] smi = new SortedModelInstruction[this.aSort.length + 1];
				for (int nIndex = 0; nIndex < this.aSort.length; ++nIndex) {
					smi[nIndex] = this.aSort[nIndex];
				}
				smi[this.aSort.length] = new SortedModelInstruction(model, strName, nDirection);
				this.aSort = smi;
			}
		}
		else {
			if (node.getChildren() != null) {
				for (IXMLNode n : node.getChildren()) {
					setupControl(n);
				}
			}			
		}
	}
	
	/**
	 * load saved sort configuration from XML doc
	 */
	public void loadPreferences(IXMLNode list) {
		// Cleared first because setupControl() appends to the existing instructions.
		this.aSort = null;
		
		if (list != null) {
			if (list.getChildren() != null) {
				for (IXMLNode n : list.getChildren()) {
					setupControl(n);
				}
			}
		}
		sort();
	}
	
	/**
	 * load saved sort configuration
	 * from system preferences
	 */
	public void loadPreferences(String strTag) {
		String strProfile = Preferences.get(strTag);
		setPreferences(strProfile);
	}
	
	/**
	 * load saved sort settings in string tagged format
	 */
	public void setPreferences(String strProfile) {
		// The stored text is a sequence of KEY elements with no single root. The wrapper gives the
		// parser one root element.
		strProfile = "<R>" + strProfile + "</R>";
		try {
			// parse the wrapped profile
			IXMLNode nRoot = DocReader.getInstance().parse(strProfile, true);
			
			// send off to loadPreferences()
			loadPreferences(nRoot);
		}
		catch (Exception e) {
			// A parse failure is logged. In that case the current sort is left as it was, because
			// loadPreferences() is never reached.
			Debug.getInstance().log(e);
		}
	}
	
	/**
	 * save sort configuration to system preferences
	 */
	public void savePreferences(String strTag) {
		Preferences.set(strTag, getPreferences());
	}	
	
	/**
	 * return string tagged sort settings
	 */
	public String getPreferences() {
		// One element per key, in priority order, for example
		// <KEY><FIELD>NAME</FIELD><DIRECTION>ASC</DIRECTION></KEY>. This is the form
		// setupControl() reads back. Any direction other than DIR_ASC is saved as DESC.
		String strResult = "";
		
		if (this.aSort != null) {
			for (int nIndex = 0; nIndex < this.aSort.length; ++nIndex) {
				strResult += "<KEY><FIELD>" + Internet.normalize(this.aSort[nIndex].strName) + "</FIELD>";
				strResult += "<DIRECTION>";
				if (this.aSort[nIndex].nDirection == SortedModel.DIR_ASC) strResult += "ASC";
				else strResult += "DESC";
				strResult += "</DIRECTION></KEY>";
			}
		}		
		
		return strResult;
	}	

	/**
	 * implementation for TableModel/DBTableModel interface
	 */
	@Override
	public int getRowCount() {return model.getRowCount();}
	@Override
	public int getColumnCount() {return model.getColumnCount();}
	@Override
	public String getColumnName(int columnIndex) {return model.getColumnName(columnIndex);}
	@Override
	public Class getColumnClass(int columnIndex) {return model.getColumnClass(columnIndex);}
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (rowIndex < 0 || rowIndex > aRows.length - 1) return false;
		// Translates the view row into the model row.
		return model.isCellEditable(aRows[rowIndex], columnIndex);
	}	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex >= aRows.length || aRows[rowIndex] == null) return null;
		return model.getValueAt(aRows[rowIndex], columnIndex);
	}
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (rowIndex >= aRows.length) return;
		model.setValueAt(aValue, aRows[rowIndex], columnIndex);
	}
	@Override
	public int getFieldLength(int rowIndex, int columnIndex) {
		if (model instanceof DBTableInterface) {
			DBTableInterface dbtm = null;
			dbtm = (DBTableInterface) model;
			// Returns -1 when the wrapped model cannot report field lengths.
			return dbtm.getFieldLength(aRows[rowIndex], columnIndex);
		}
		return -1;
	}
	
	/**
	 *  Method Name: getModelRow()
	 *  Description: Return actual underlying row number.
	 */
	public int getModelRow(int n) {
		// Maps view row to model row. Returns -1 when out of range.
		if (n < 0 || n >= aRows.length) return -1;
		return aRows[n];
	}
	
	/**
	 *  Method Name: getTableRow()
	 *  Description: Return current position of the specified row number
	 */
	public int getTableRow(int nRow) {
		// Maps model row to view row with a linear search. Returns -1 when not found.
		if (nRow < 0 || nRow > aRows.length) return -1;
		for (int nIndex = 0; nIndex < aRows.length; ++nIndex) {
			if (aRows[nIndex].intValue() == nRow) {
				return nIndex;
			}
		}
		return -1;
	}	
	
	/**
	 *  Method Name: sortOnColumn()
	 *  Description: Change the underlying sort field.
	 */
	public void sortOnColumn(int n) {
		// Clicking the same single sort column again toggles ASC/DESC. Any other column, or a
		// multi-key sort, restarts at ASC and replaces all keys.
		if (n < 0 || n >= getColumnCount()) return;
		
		int nDirection = DIR_ASC;
		if (this.aSort != null) {
			if (this.aSort.length == 1) {
				if (this.aSort[0].nColumn == n) {
					if (this.aSort[0].nDirection == DIR_ASC) nDirection = DIR_DESC;
					else {
						nDirection = DIR_ASC;
					}
				}
			}
		}
		this.aSort = new SortedModelInstruction[1];
		// The instruction finds the column again by name, so when names repeat (ignoring case) the
		// first such column is the one used.
		this.aSort[0] = new SortedModelInstruction(this.model, this.model.getColumnName(n), 
			nDirection);
		
		
		sort();
	}
	
	/**
	 *  sort on a group of columns automatically in asc order
	 */
	public void sortOnColumn(int[] n) {
		// Array order gives key priority, and every key is ascending.
		this.aSort = new SortedModelInstruction[n.length];
		int nDirection = DIR_ASC;
		for (int nIndex = 0; nIndex < n.length; ++nIndex) {
			this.aSort[nIndex] = new SortedModelInstruction(this.model, this.model.getColumnName(n[nIndex]), 
				nDirection);
		}
		sort();
	}	
	
	/**
	 * vector of outgoing table change listeners
	 */
	Vector  vListeners = new Vector();
	
	/**
	 *  Method Name: addTableModelListener()
	 *  Description: Implementation for TableModel interface.
	 */
	@Override
	public void addTableModelListener(TableModelListener l) {
		// Listeners hear only this model; the wrapped model's events reach them through
		// tableChanged, in view rows.
		vListeners.add(l);
	}
	
	@Override
	public void removeTableModelListener(TableModelListener l) {
		vListeners.remove(l);
	}
	
	/**
	 * notification that the underlying model changed
	 */
	@Override
	public void fireListeners() {
		TableModelEvent	e = new TableModelEvent(this);
		fireListeners(e);	
	}
	
	/**
	 * notification for a specific cell
	 */
	void fireListeners(int nRow, int nCol) {
		TableModelEvent e = new TableModelEvent(this, nRow, nRow, nCol);
		fireListeners(e);
	}
	/**
	 * send change to our listeners
	 */
	void fireListeners(TableModelEvent e) {
		if (vListeners.size() > 0) {
			for (int nIndex = 0; nIndex < vListeners.size(); ++nIndex) {
				TableModelListener tml = (TableModelListener) vListeners.get(nIndex);
				tml.tableChanged(e);
			}
		}
	}
	
	@Override
	public void tableChanged(TableModelEvent e) {
		// An edit of one row keeps the current order and goes on as that row's view position.
		// Rows inserted or deleted anywhere, or any wider change, resort, and sort() tells the
		// listeners with one whole-table event.
		if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() >= 0 && e.getFirstRow() == e.getLastRow()
			&& model.getRowCount() == aRows.length) {
			int nRow = getTableRow(e.getFirstRow());
			fireListeners(new TableModelEvent(this, nRow, nRow, e.getColumn()));
		}
		else {
			// full resort; clearSort starts again from model order when the row count changed
			sort();
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
				fireListeners(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
		}
	}
	
	/*------------------------------------------------------------------\
	|                           Comparator Interface                     |
	\------------------------------------------------------------------*/
	
	/**
	 * Compare method
	 */
	@Override
	public int compare(Object o1, Object o2) {
		// Arguments are model row numbers taken from aRows, not view rows. Keys are tried in
		// priority order until one differs.
		Integer iRow1 = (Integer) o1;
		Integer iRow2 = (Integer) o2;
		
		int nReturn = 0;
		
		if (this.aSort != null) {
			for (int nIndex = 0; nIndex < this.aSort.length && nReturn == 0; ++nIndex) {
				// get values of this object
				o1 = model.getValueAt(iRow1, this.aSort[nIndex].nColumn);
				
				// if this is an image editor the
				// value is a combination of the image and the text
				// which we put into the data object. however the
				// underlying field only contains the text. use both
				if (o1 instanceof ImageEditorData) {
					ImageEditorData cem = (ImageEditorData)	o1;
					// The value and the alt text are concatenated, so the instruction compares
					// them as one string.
					o1 = cem.getValue() + cem.getAltText();
				}
				else {
					// may need to extract values from color-markers
					if (o1 instanceof ColorableEditorMarker) {
						ColorableEditorMarker cem = (ColorableEditorMarker) o1;
						o1 = cem.getValue();
					}
				}				
				
				// get values of obj 2
				o2 = model.getValueAt(iRow2, this.aSort[nIndex].nColumn);
				
				// if this is an image editor the
				// value is a combination of the image and the text
				// which we put into the data object. however the
				// underlying field only contains the text. use both
				if (o2 instanceof ImageEditorData) {
					ImageEditorData cem = (ImageEditorData)	o2;
					o2 = cem.getValue() + cem.getAltText();
				}
				else {
					// may need to extract values from color-markers
					if (o2 instanceof ColorableEditorMarker) {
						ColorableEditorMarker cem = (ColorableEditorMarker) o2;
						o2 = cem.getValue();
					}					
				}				
				
				// call SMI method
				nReturn = aSort[nIndex].compare(o1, o2);
			}
		}		
		
		return nReturn;
	}

	/**
	 * equals method
	 */
	@Override
	public boolean equals(Object o) {return o == this;}
}
