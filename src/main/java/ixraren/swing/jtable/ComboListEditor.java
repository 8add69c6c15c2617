package ixraren.swing.jtable;

import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * A ComboTextEditor on which the Tab key also accepts the armed
 * item of the selection popup.
 */

public class ComboListEditor extends ComboTextEditor
{

	public ComboListEditor( ComboEditorListener l )
	{
	  super( l );
	}

	public ComboListEditor( Vector v )
	{
		super( v );
	}
	public void keyPressed( KeyEvent e )
	{
		// Tab only accepts the armed item. Unlike Enter, it neither stops editing nor moves the
		// selection. Other keys go to the superclass.
		if (e.getKeyCode() == KeyEvent.VK_TAB){
			// Tab accepts the armed popup item
			acceptSelected();	
		}
		else
			super.keyPressed(e);
	}
}
