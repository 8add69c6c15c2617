/*
 * Callbacks a LabeledComboTextBox uses for its suggestion model, delay, menu items and chosen
 * text.
 */
package ixraren.swing;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;

public interface LabeledComboTextBoxListener
{
	public int getPopupDelay();
	public ComboBoxModel getModel(String strItem);
	public String selected(Object oItem);
	public JMenuItem createMenuItem(Object oItem, String strItem);	
}
