/*
 * Menu item that runs a CopyAction on the given component.
 */
package ixraren.swing.jmenu;

import ixraren.swing.CopyAction;

import java.awt.Component;

public class Copy extends BaseTextMenu
{
	public Copy( Component cmp )
	{
		super(cmp);
		setAction(new CopyAction(cmp));
	}
}
