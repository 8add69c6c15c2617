package ixraren.swing.jtable;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;

/** Implemented to provide the combobox model
	@see ComboEditor
	@see ComboTextEditor
*/

public interface ComboEditorListener
{

	/** Return delay time before displaying editor.
		@param - int index of model column, not viewable column.
		@return int Number of milliseconds after editing a cell
		before the dropdown editor is automatically displayed.
		A negative value passes the question on to the next listener;
		if no listener answers, the popup is shown immediately.
	*/
	int getPopupDelay( int nModelIndex );

	/** Called on every edit for every cell.
		strBestGuess is a hint of the text entered so far;
		the editors in this package pass null.
		@return ComboBoxModel Model for the drop down list, or null
		to inhibit popup of list for this cell
	*/
	ComboBoxModel getModel( int nModelIndex, int nRow, String strBestGuess );

	/** Called when an item has been selected from the Model.
			@return String which will be inserted into the cell.
			If oSelected is null should return an empty string.
	*/
	String selected( int nModelIndex, int nRow, Object oSelected );

	/** This is called every time the popup is built. For each item returned
		in the lookup, the method createMenuItem is called to
		added the item to the popup.
		@param nModelCol Integer modelcolumn
		@param strMatch String the entered data for this column and row
		that this menu will look up in the combo box model.
		@return null if inhibiting this menu item from being part of popup.
	*/

	JMenuItem createMenuItem( int nModelCol, int nRow, Object oItem, String strMatch );

}
