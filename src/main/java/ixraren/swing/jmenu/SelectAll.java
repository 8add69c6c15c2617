/*
 * Menu item that uses the shared select-all action; the base constructor fills it in before
 * setAction runs.
 */
package ixraren.swing.jmenu;

import java.awt.Component;

public class SelectAll extends BaseTextMenu
{
	public SelectAll( Component cmp )
	{
		super(cmp);
		setAction(actSelectAll);
	}
}
