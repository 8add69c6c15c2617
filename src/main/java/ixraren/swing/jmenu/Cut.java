/*
 * Menu item that runs a CutAction on the given component.
 */
package ixraren.swing.jmenu;

import ixraren.swing.CutAction;

import java.awt.Component;

public class Cut extends BaseTextMenu
{
	public Cut( Component cmp )
	{
		super(cmp);
		setAction(new CutAction(cmp));
	}
}
