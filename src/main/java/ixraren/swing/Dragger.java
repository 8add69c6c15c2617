/*
 * Makes a component a drag source that offers a chosen object as a copy drag. Subclasses supply
 * the object through getSelected and learn of a finished drop through dropSuccess; between the
 * two, the dragged object is kept in oLast. The cursor is held at the copy-drop cursor throughout
 * the drag.
 */
package ixraren.swing;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

public abstract class Dragger
implements DragGestureListener, DragSourceListener
{
	DragSource ds = new DragSource();
	DragGestureRecognizer dgr;
	
//---------------------------------------------------------------------------
	public Dragger(Component cmp)
	{
		// The recognizer calls dragGestureRecognized on this object whenever a drag gesture starts
		// on the component.
		dgr = ds.createDefaultDragGestureRecognizer(cmp, DnDConstants.ACTION_COPY, this);
	}

	public abstract Object getSelected(); // call on drag gesture with the object dragged
	public abstract void dropSuccess(Object o, boolean bMove); // call after drop succeeded

//---------------------------------------------------------------------------
	public void dragGestureRecognized(DragGestureEvent dge)
	{
		Object o = getSelected();
		// A null selection starts no drag.
		if (o != null)
		{
			String strText = o.toString();
			// The transferable carries both the object's text and the object itself; this listener
			// then receives the drag-source events.
			ds.startDrag(dge, DragSource.DefaultCopyDrop, new Dragger_Flavor(strText, o), this);	
			oLast = o;
		}
	}

	Object oLast = null;
	
//---------------------------------------------------------------------------
	public void dragDropEnd(DragSourceDropEvent dsde)
	{
		// Only a successful copy or move is reported, with bMove true just for a move; oLast is
		// then cleared.
		if (dsde.getDropSuccess())
			if ((dsde.getDropAction() == DnDConstants.ACTION_COPY) || (dsde.getDropAction() == DnDConstants.ACTION_MOVE))
			{
				dropSuccess(oLast, dsde.getDropAction() == DnDConstants.ACTION_MOVE);
				oLast = null;
			}
	}

//---------------------------------------------------------------------------
	public void dragEnter(DragSourceDragEvent dsde)
	{
		DragSourceContext ctx = (DragSourceContext)dsde.getSource();
		ctx.setCursor(DragSource.DefaultCopyDrop);
	}
	
	public void dragExit(DragSourceEvent dse)
	{
	}

	public void dragOver(DragSourceDragEvent dsde)
	{
		DragSourceContext ctx = (DragSourceContext)dsde.getSource();
		ctx.setCursor(DragSource.DefaultCopyDrop);
	}

	public void dropActionChanged(DragSourceDragEvent dsde)
	{
		DragSourceContext ctx = (DragSourceContext)dsde.getSource();
		ctx.setCursor(DragSource.DefaultCopyDrop);
	}

//---------------------------------------------------------------------------
}
