/*
 * Converts a .MSG file into a message and wraps each top-level item that has non-null content as
 * an OutlookAttachmentFile. Conversion errors are logged, and the partial list is returned.
 * Entries write their temp file lazily on their first getContentFile call. Because cleanup calls
 * getContentFile, it may create a file just before deleting it. Entries with no file are skipped.
 */
package ixraren.io.archive;

import ixraren.util.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.email.mw.Outlook.OutlookToSM;

public class OutlookAttachment implements IArchive
{
	File OutlookFile;
	public OutlookAttachment(File file)
	{
		OutlookFile = file;
	}

	public String getKind()
	{
		return "MSG"; 
	}
	public String getKindDescription()
	{
		return "Microsoft Outlook"; 
	}


	public ArrayList<IArchiveFile> getFileList()
	{
		ArrayList<IArchiveFile> list = new ArrayList();
		try
		{
			IMessage msg = new OutlookToSM(OutlookFile).getMessage();

			for(IMessageItem attachment:msg.getItems())
			{
				if(attachment.getContent(false) != null)
				{
					list.add(new OutlookAttachmentFile(attachment));
				}
			}
		}
		catch(Exception ex)
		{
			Debug.log(ex);
		}

		return list;
	}

	public void cleanup(List <IArchiveFile> list)
	{
		for(IArchiveFile iFile : list)
		{
			File file = iFile.getContentFile();
			if(file == null)
			{
				continue;
			}
			boolean b = file.delete();
			if(b)
			{
				Debug.log("OutlookAttachment cleanup: deleted file " + file.getAbsolutePath());
			}
			else
			{
				Debug.log("OutlookAttachment cleanup: failed to delete file " + file.getAbsolutePath());
			}
		}
	}
}
