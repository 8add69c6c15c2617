/*
 * Turns components into drop targets and hands each dropped item to the subclass's process method
 * on a new thread. drop tries the data kinds in a fixed order: an object from a Dragger, a list of
 * files, a URL read as text, an Outlook drag handed to Dropper_Outlook, then plain text; anything
 * else is rejected. While a drag is over the component, a line border is drawn if it had none, and
 * removed on exit or drop.
 */
package ixraren.swing;

import ixraren.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public abstract class Dropper
implements DropTargetListener
{
	Component cmp;
	/**
	 * Set on the first drag entry that finds the component without a border, and stays set
	 * afterwards.
	 */
	boolean bDoBorder = false;
	DropTarget dt;

	public Dropper(Component cmp)
	{
		this.cmp = cmp;
		dt = new DropTarget(cmp, this);
	}

	/**
	 * Further targets share this listener, but border and cursor changes still apply only to the
	 * constructor's component.
	 */
	public void addDropTarget(Component cmp)
	{
		new DropTarget(cmp, this);
	}

	public void dragEnter(DropTargetDragEvent dtde)
	{
		// Every drag is accepted as a copy whatever its data; the drop decides.
		dtde.acceptDrag(DnDConstants.ACTION_COPY);
		if (cmp instanceof JComponent)
		{
			JComponent jcmp = (JComponent)cmp;
			if (!bDoBorder)
				bDoBorder = (jcmp.getBorder() == null);
			if (bDoBorder)
				jcmp.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		}
	}

	public void dragExit(DropTargetEvent dte)
	{
		if (cmp instanceof JComponent)
		{
			JComponent jcmp = (JComponent)cmp;
			if (bDoBorder)
				jcmp.setBorder(null);
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde)
	{
	}

	public void dragOver(DropTargetDragEvent dtde)
	{
	}

	public void drop(DropTargetDropEvent dtde)
	{
		try {
			Transferable transferable = dtde.getTransferable();
			DataFlavor[] favs = transferable.getTransferDataFlavors();
			GUI.setWaitCursors(cmp);
			if (transferable.isDataFlavorSupported(Dragger_DF.getInstance()))
			{
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				// Dragger_Flavor returns the dragged object itself for this flavor.
				Object o = transferable.getTransferData(Dragger_DF.getInstance());
				processI(o);
				dtde.dropComplete(true);
			}
			else if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			{
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				List list = (List)transferable.getTransferData(DataFlavor.javaFileListFlavor);
				// Each file gets its own processI call, so files are processed on separate
				// threads.
				for (int nIndex = 0; nIndex < list.size(); nIndex ++)
				{
					File file = (File)list.get(nIndex);
					processI(file);
				}
				dtde.dropComplete(true);
			}
			else if (isURL(favs))
			{
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				String str = (String)transferable.getTransferData(DataFlavor.stringFlavor);
				if (str != null)
					processI(str);
				dtde.dropComplete(true);
			}
			else if (isOutlook(favs))
			{
				// No acceptDrop here; completing the drop is left to Dropper_Outlook.
				Dropper_Outlook dropper = new Dropper_Outlook(this);
				dropper.processDrop(dtde);
			}
			else if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				String str = (String)transferable.getTransferData(DataFlavor.stringFlavor);
				if (str != null)
					processI(str);
				dtde.dropComplete(true);
			}
			else
			{
				dtde.rejectDrop();
				dtde.dropComplete(true);
			}
		}
		catch (Exception e)
		{
			Message.msg(cmp, "Could not drop", e);

			try
			{
				dtde.rejectDrop();
			}
			catch (InvalidDnDOperationException ex)
			{
				// the drop was already accepted
			}
			dtde.dropComplete(true);
		}
		// Reached after either outcome, so the border and the wait cursor are undone in both.
		if (cmp instanceof JComponent)
		{
			JComponent jcmp = (JComponent)cmp;
			if (bDoBorder)
				jcmp.setBorder(null);
		}
		GUI.setDefaultCursors(cmp);
	}

//---------------------------------------------------------------------------
	protected boolean isOutlook(DataFlavor[] favs)
	{
		boolean bOutlook = false;
		// Outlook is recognised when the best text flavor is a serialized Java String.
		DataFlavor df = DataFlavor.selectBestTextFlavor(favs);
		bOutlook = (df != null) &&
				StringExtras.isEqualNULL(df.getMimeType(), "application/x-java-serialized-object; class=java.lang.String"); // drag from outlook
		return bOutlook;
	}

//---------------------------------------------------------------------------
	protected boolean isURL(DataFlavor[] favs)
	{
		boolean bURL = false;
		for (DataFlavor df : favs)
		{
			if (StringExtras.isEqualNULL(df.getMimeType(), "application/x-java-url; class=java.net.URL"))
			{
				bURL = true;
				break;
			}
		}
		return bURL;
	}

//---------------------------------------------------------------------------
	public abstract void process(Object o)
	throws Exception;

//---------------------------------------------------------------------------
	public void processI(final Object o)
	throws Exception
	{
		// process runs off the event thread, so this returns at once and several items may be
		// processed at the same time; failures are shown as a message instead of reaching the
		// caller.
		Thread th = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					process(o);
				}
				catch (Exception ex)
				{
					Message.msg(cmp, "Error processing drop", ex);
				}
			}
		}, "Drop Translator Remote Thread");
		th.start();
	}

}
