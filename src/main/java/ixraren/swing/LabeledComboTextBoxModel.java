/*
 * Default listener over a fixed ComboBoxModel. getModel ignores the typed text and returns the
 * same model each time, so the filtering happens in createMenuItem. That method returns an item
 * only when the entry's text, or a Dual's code or description, starts with the typed text,
 * ignoring case; selected() gives a Dual's code or else the entry's toString.
 */
package ixraren.swing;

import ixraren.util.Dual;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;

public class LabeledComboTextBoxModel implements LabeledComboTextBoxListener
{
	ComboBoxModel model ;
	public LabeledComboTextBoxModel(Object [] o)
	{
		model = new JComboBoxArrayModel(o);
	}
	public LabeledComboTextBoxModel(ComboBoxModel model )
	{
		this.model = model;
	}
	public int getPopupDelay()
	{
		// In milliseconds, compared with the time elapsed since LabeledComboTextBox's nStart.
		return(3);
	}
	public ComboBoxModel getModel(String strItem)
	{
		return(model);
	}
	public String selected(Object oItem)
	{
		if (oItem == null) { return(null);}
		if (oItem instanceof Dual)
		{
			Dual dual = (Dual) oItem;
			return(dual.getCode());
		}
		return(oItem.toString());
	}
	public JMenuItem createMenuItem(Object oItem, String strItem)
	{
		if (strItem == null)
		{
			strItem = "";
		}
		else
		{
			strItem = strItem.toUpperCase();
		}
		String strThis;
		if (oItem == null) 
			strThis = "";
		else 
			strThis = oItem.toString();
		// A Dual matches on its code or its description, but the item shows toString; e.g. typed
		// "ab" matches a Dual described "Abbey".
		if (oItem instanceof Dual)
		{
			Dual dual = (Dual) oItem;
			if ((dual.getCode() != null) && (dual.getCode().toUpperCase().startsWith(strItem)))
			{
				return( new JMenuItem(strThis));
			}
			else if ((dual.getDescription() != null) && (dual.getDescription().toUpperCase().startsWith(strItem)))
			{
				return( new JMenuItem(strThis));
			}
		}
		else if (strThis.toUpperCase().startsWith(strItem))
		{
			return( new JMenuItem(strThis));
		}
		return(null);
	}
}
