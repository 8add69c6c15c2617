package ixraren.swing;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.awt.dnd.DropTargetDropEvent;
import java.io.File;


/**
 * Pulls the messages selected in Outlook through COM (JACOB), since the dragged data itself is not
 * used.
 */
public class Dropper_Outlook
{
	Dropper dropper;

	public Dropper_Outlook(Dropper dropper)
	{
		this.dropper = dropper;
	}

// saves each message selected in Outlook to a temp .msg file and hands it to the dropper
    public void processDrop(java.awt.dnd.DropTargetDropEvent dtde)
    throws Exception
    {
		ActiveXComponent xl = new ActiveXComponent( "Outlook.Application" );
		Dispatch explorer = Dispatch.get( xl, "ActiveExplorer" ).toDispatch();

		// With no selection nothing is saved and dropComplete is not called.
		if (Dispatch.get(explorer, "Selection") != null)
		{
			Dispatch selection = Dispatch.get(explorer, "Selection").toDispatch();
			Variant count = Dispatch.get(selection, "Count");
			int nCount = count.toInt();
			// Outlook collections are indexed from 1, so the loop runs 1..Count.
			for (int mailIndex = 1; mailIndex <= nCount; mailIndex ++) // nth selected
			{
				Dispatch mailItem = Dispatch.call(selection, "Item", new Object []{ new Variant(mailIndex) }).toDispatch();
				Dispatch.get(mailItem, "SenderName");
				Variant subject = Dispatch.get(mailItem, "Subject");
				String strSubject = subject.toString();
				String strTempFolder = ixraren.io.File.getTempDirectory(); 
				// The subject becomes the file name: bad characters removed, cut to 32 characters.
				// A name already in use gets a numbered suffix so no file is overwritten.
				String strFile = ixraren.io.File.zapBadCharacters(strSubject);
				if (strFile.length() > 32)
					strFile = strFile.substring(0, 32);
				File file = new File(strTempFolder, strFile + ".msg");
				for (int nSuffix = 1; file.exists(); nSuffix ++)
					file = new File(strTempFolder, strFile + "_" + nSuffix + ".msg");
				Dispatch.call(mailItem, "SaveAs", new Object[]{ file.getAbsolutePath() });
				// Only a file that SaveAs actually wrote is passed on.
				if (file.exists())
				{
					dropper.processI(file);
				}
			}
			dtde.dropComplete(true);
		}
		// Released once every selected mail is saved; releasing frees the Dispatch objects above.
		ComThread.Release();
    }
}
