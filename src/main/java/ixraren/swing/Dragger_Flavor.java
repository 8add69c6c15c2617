/*
 * Transferable for a Dragger drag that advertises only the shared Dragger_DF flavor;
 * getTransferData returns the text for the string flavor and the dragged object for any other
 * flavor.
 */
package ixraren.swing;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class Dragger_Flavor
extends StringSelection
{
	String strText;
	Object o;
	DataFlavor[] flavs = { Dragger_DF.getInstance() };

	public Dragger_Flavor(String strText, Object o)
	{
		super(strText);
		this.strText = strText;
		this.o = o;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		// Identity test: only the getInstance object matches.
		return flavor == Dragger_DF.getInstance();
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return flavs;
	}

	public Object getTransferData(DataFlavor flavor)
	throws UnsupportedFlavorException, IOException
	{
		if (flavor == DataFlavor.stringFlavor)
			return strText;
		else
			return o;
	}
}
