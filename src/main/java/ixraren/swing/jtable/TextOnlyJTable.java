package ixraren.swing.jtable;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * JTable that lets typed text through but drops F1 and F3 to F12, and with the menu shortcut key
 * held allows only A, C, V and X.
 */
public class TextOnlyJTable extends JTable
{
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		/* Tossing F1 and F3 - F12 out of the bucket. */
		int n = e.getKeyCode();
		// F2 is left out of this list, so it still reaches the table's own key bindings.
		boolean bIgnore = (n == KeyEvent.VK_F1) || (n == KeyEvent.VK_F3);
		bIgnore = bIgnore || (n == KeyEvent.VK_F3) || (n == KeyEvent.VK_F4);
		bIgnore = bIgnore || (n == KeyEvent.VK_F5) || (n == KeyEvent.VK_F6);
		bIgnore = bIgnore || (n == KeyEvent.VK_F7) || (n == KeyEvent.VK_F8);
		bIgnore = bIgnore || (n == KeyEvent.VK_F9) || (n == KeyEvent.VK_F10);
		bIgnore = bIgnore || (n == KeyEvent.VK_F11) || (n == KeyEvent.VK_F12);
		if (!bIgnore)
		{
			if ((e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) > 0)
			{
				/* with the menu shortcut modifier held, only A, C, V and X keys above CONTROL get through */
				if (n > KeyEvent.VK_CONTROL)
				{
					// VK_CONTROL is 17, so Backspace (8), Tab (9), Enter (10) and Shift (16) still
					// pass with the modifier held.
					bIgnore = (n != KeyEvent.VK_A) && (n != KeyEvent.VK_C) && (n != KeyEvent.VK_X) && (n != KeyEvent.VK_V);
				}
			}
		}
		if (bIgnore)
		{
			// Returning false reports the key as unhandled, so the table's bindings never act on
			// it.
			return false;
		}
		return super.processKeyBinding(ks, e, condition, pressed);
	}
}
