package ixraren.swing.jtable;

import javax.swing.table.TableModel;

/**
 *  Class Name: SortedModelInstruction.
 *  Description: Sort instructions.
 */
public class SortedModelInstruction {
	public String strName;
	public int nDirection;
	public int nColumn = 0;
	boolean bStringOnly = false;
	boolean bDidMathCompare = false;
	boolean bDateCompare = false; // if we have to compare using string dates
	
	/**
	 * return true if we tried a basic sort and
	 * ended up converting everything as a string and doing
	 * at String compare. that means we will need to sort
	 * again or this set might actually be unsorted
	 */
	public boolean isBadSort() {
		// True when numeric compares happened and some later value forced string compares. The
		// resulting order may be inconsistent.
		return bDidMathCompare && bStringOnly;
	}
	
	@Override
	public String toString() {
		if (nDirection == SortedModel.DIR_ASC) return strName + " (asc)";
		return strName + " (desc)";
	}

	/**
	 *  Method Name: SortedModelInstruction()
	 *  Description: Constructor.
	 */
	public SortedModelInstruction(TableModel model, String strColumnName) {
		this.strName = strColumnName;
		this.nDirection = SortedModel.DIR_ASC;
		
		// get actual index in the TM
		for (int nIndex = 0; nIndex < model.getColumnCount(); ++nIndex) {
			// Names match ignoring case, and the first match wins. With no match, nColumn stays 0
			// and bDateCompare stays false. A null name throws as soon as the model has a column.
			if (strColumnName.equalsIgnoreCase(model.getColumnName(nIndex))) {
				this.nColumn = nIndex;
				
				// this may be a date editor; if so, values
				// may have to be parsed as dates when compared
				if (model.getColumnClass(this.nColumn) == DateEditor.class) {
					this.bDateCompare = true;
				}
				else if (model.getColumnClass(this.nColumn) == DateTimeEditor.class) {
					this.bDateCompare = true;
				}				
				break;
			}
		}
	}
	
	/**
	 * we can specify sort direction
	 * so we don't always have to default to ASC
	 */
	public SortedModelInstruction(TableModel model, String strColumnName, int n) {
		this.strName = strColumnName;
		this.nDirection = n;
		
		// get actual index in the TM
		for (int nIndex = 0; nIndex < model.getColumnCount(); ++nIndex) {
			if (strColumnName.equalsIgnoreCase(model.getColumnName(nIndex))) {
				this.nColumn = nIndex;
				
				// this may be a date editor; if so, values
				// may have to be parsed as dates when compared
				if (model.getColumnClass(this.nColumn) == DateEditor.class) {
					this.bDateCompare = true;
				}
				else if (model.getColumnClass(this.nColumn) == DateTimeEditor.class) {
					this.bDateCompare = true;
				}				
				break;
			}
		}
	}	
	
	/**
	 * flip my direction
	 */
	public void flipDirection() {
		if (this.nDirection == SortedModel.DIR_ASC) this.nDirection = SortedModel.DIR_DESC;
		else this.nDirection = SortedModel.DIR_ASC;
	}
	
	/**
	 * compare routine
	 */
	public int compare(Object o1, Object o2) {
		int nReturn = 0;
		
		// extract values out of ColorableEditorMarker
		if (o1 instanceof ColorableEditorMarker) {
			ColorableEditorMarker cem = (ColorableEditorMarker) o1;
			o1 = cem.getValue();
		}
		
		if (o2 instanceof ColorableEditorMarker) {
			ColorableEditorMarker cem = (ColorableEditorMarker) o2;
			o2 = cem.getValue();
		}
		
		// handle nulls
		if (o1 == null) {
			if (o2 == null) {
				nReturn = 0; // same
			}
			else {
				nReturn = -1; // null < value
			}
		}
		else {
			if (o2 == null) {
				nReturn = 1; // value > null
			}
			else {
				// handle big decimals
				if (o1 instanceof java.math.BigDecimal &&
					o2 instanceof java.math.BigDecimal) {
					
					java.math.BigDecimal b1 = (java.math.BigDecimal) o1;
					java.math.BigDecimal b2 = (java.math.BigDecimal) o2;
					// BigDecimal compareTo ignores scale, so 1.0 and 1.00 are equal.
					nReturn = b1.compareTo(b2);					
				}
				else if (o1 instanceof java.util.Date &&
						 o2 instanceof java.util.Date) {
					// both dates; use native method compare
					java.util.Date d1 = (java.util.Date) o1;
					java.util.Date d2 = (java.util.Date) o2;
					
					try {
						nReturn = d1.compareTo(d2);
					}
					catch (ClassCastException ex) {
						// not comparable as dates,
						// so just do a straight compare of the toStrings()
						nReturn = d1.toString().compareTo(d2.toString());
					}
				}
				else if (bDateCompare) {
					// date editor column: parse values as dates
					try {
						// Any parse failure or null result falls back to a case-sensitive string
						// compare, unlike the case-insensitive compare below.
						java.util.Date d1;
						if (o1 instanceof java.util.Date) d1 = (java.util.Date) o1;
						else d1 = DateEditor.parse(o1.toString(), null);
						
						java.util.Date d2;
						if (o2 instanceof java.util.Date) d2 = (java.util.Date) o2;
						else d2 = DateEditor.parse(o2.toString(), null);
						
						nReturn = d1.compareTo(d2);
					}
					catch (Exception ex) {
						nReturn = o1.toString().compareTo(o2.toString());
					}
				}
				else {
					// everything else
					String s1;
					if (o1 == null) {
						s1 = "";
					}
					else {
						s1 = o1.toString();
					}
					String s2;
					if (o2 == null) {
						s2 = "";
					}
					else {
						s2 = o2.toString();
					}
					
					// Once set, bStringOnly stays set for the life of this instruction. For
					// example, "10" vs "9" is greater as numbers but less as strings.
					if (this.bStringOnly) {
						// we've already had a problem evaluating
						// as numerics. just string compare
						nReturn = s1.compareToIgnoreCase(s2);
					}
					else {
						java.math.BigDecimal bd1 = ixraren.math.BDMath.convert(s1);
						java.math.BigDecimal bd2 = ixraren.math.BDMath.convert(s2);
						if (bd1 != null && bd2 != null) {
							nReturn = bd1.compareTo(bd2);
							// Recorded so isBadSort() can detect a sort that mixed numeric and
							// string compares.
							this.bDidMathCompare = true;
						}
						else {
							// at least one of these cannot be evaluated
							// as a numeric BigDecimal
							// condition for the rest of the sort
							this.bStringOnly = true;
							nReturn = s1.compareToIgnoreCase(s2);
						}
					}
				}
			}
		}
		
		// Only DIR_DESC reverses the result. Any other value sorts ascending.
		if (this.nDirection == SortedModel.DIR_DESC) nReturn = -nReturn;
		return nReturn;
	}	
}
