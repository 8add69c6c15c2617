/*
 * Shared spacer icon, loaded from the file menu_spacer.gif by relative path.
 */
package ixraren.swing.sp;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public interface XConstant 
{
	public final static Icon EMPTY_IMAGE_ICON = new ImageIcon("menu_spacer.gif"); //$NON-NLS-1$
}
