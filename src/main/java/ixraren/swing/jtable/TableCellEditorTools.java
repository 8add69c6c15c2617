/*
 * Decides whether an event should start editing a JTable cell. Mouse events need a double click,
 * key events are refused for F1 and F3 to F12 or when the menu-shortcut modifier is held, and
 * every other event, null included, is allowed.
 */
package ixraren.swing.jtable;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;

public class TableCellEditorTools {
	static public boolean isCellEditable(JTable table, EventObject anEvent) {
		boolean b = true;
		
		if (anEvent instanceof MouseEvent) {
			MouseEvent me = (MouseEvent) anEvent;
			if (me.getClickCount() >= 2)
				//	Only a double click starts editing
			{
				if (table != null) {
					// The table is given focus, so keystrokes after the double click go to it.
					table.requestFocus();
				}
				b = true;
			}
			else {
				b = false;
			}
		}
		else if (anEvent instanceof KeyEvent) {
			KeyEvent e = (KeyEvent)anEvent;
			int n = e.getKeyCode();
			//	Function keys other than F2 and menu shortcuts don't start editing
			if ((n == KeyEvent.VK_F1) || 
					(n == KeyEvent.VK_F3) || 
					(n == KeyEvent.VK_F4) || 
					(n == KeyEvent.VK_F5) || 
					(n == KeyEvent.VK_F6) || 
					(n == KeyEvent.VK_F7) || 
					(n == KeyEvent.VK_F8) || 
					(n == KeyEvent.VK_F9) || 
					(n == KeyEvent.VK_F10) || 
					(n == KeyEvent.VK_F11) || 
					(n == KeyEvent.VK_F12) || 
					((e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0)
				) {
				b = false;
			}
			else {
				// Ordinary typing keys and F2 fall through to here and start editing.
				b  = true;
			}
		}
		return b;
	}
}
