/*
 * Menu item that runs a PasteAction on the given component.
 */
package ixraren.swing.jmenu;

import ixraren.swing.PasteAction;

import java.awt.Component;

public class Paste extends BaseTextMenu
{
	public Paste( Component cmp )
	{
		super(cmp);
		setAction(new PasteAction(cmp));
	}
}
