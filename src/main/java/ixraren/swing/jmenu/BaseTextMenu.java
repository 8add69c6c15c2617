/*
 * Menu item base that keeps its target component. On the first construction only, it takes the
 * cut, copy, paste and select-all actions from a throwaway JTextArea and stores them in static
 * fields shared by every subclass. Subclasses set their own action after super returns.
 */
package ixraren.swing.jmenu;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.text.DefaultEditorKit;

/**
 * The TextMenu class contains base code for other JMenuItem/JMenu objects that
 * can generate PopUp windows for text functions like Cut, Copy, Paste, etc
 */
public class BaseTextMenu extends JMenuItem
{
	/**
	 * Cleared by the first constructor call, so the action lookup runs once per class load.
	 */
	static boolean bInit = true;

	static Action actCut=null;
	static Action actCopy=null;
	static Action actPaste=null;
	static Action actSelectAll=null;

	Component cmp = null;

	/**
	 * Kept out of keyboard focus traversal.
	 */
	@Override
	public boolean isFocusTraversable(){ return false; }

	public BaseTextMenu( Component cmp )
	{
		super();
		this.cmp = cmp;

		if( bInit ) {
			bInit = false;

			JTextArea ta = new JTextArea();
			Action [] actions = ta.getActions();
			for(int nIndex=0; nIndex < actions.length; nIndex++) {
				// Each action is matched by its NAME value against the DefaultEditorKit action
				// names.
				if( actions[nIndex].getValue(Action.NAME).equals(DefaultEditorKit.cutAction) )
					actCut = actions[nIndex];

				if( actions[nIndex].getValue(Action.NAME).equals(DefaultEditorKit.copyAction) )
					actCopy = actions[nIndex];

				if( actions[nIndex].getValue(Action.NAME).equals(DefaultEditorKit.pasteAction) )
					actPaste = actions[nIndex];

				if( actions[nIndex].getValue(Action.NAME).equals(DefaultEditorKit.selectAllAction) )
					actSelectAll = actions[nIndex];
			}
		} // init
	}
}
