/*
 * Reads an .EML file with the email library's reader and walks its item tree. Spreadsheet and PDF
 * parts whose content comes back as a File are collected as EMLAttachmentFile entries. After use,
 * cleanup deletes those files. Any exception is logged, and the list built so far is returned.
 */
package ixraren.io.archive;

import ixraren.util.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import norian.email.IMessage;
import norian.email.IMessageItem;
import norian.email.Util;
import norian.email.mw.JavaMail.Reader;

public class EMLAttachment implements IArchive
{
	File file;
	public EMLAttachment(File file)
	{
		this.file = file;
	}

	public String getKind() { return "EML"; }
	public String getKindDescription() { return "SMTP"; }



	public ArrayList<IArchiveFile> getFileList()
	{
		ArrayList<IArchiveFile> list = new ArrayList();
		try
		{
			IMessage msg = Reader.getInstance().read(file);

			scan(msg,list);
		}
		catch(Exception ex)
		{
			Debug.log(ex);
		}
		return list;
	}

	void scan(IMessageItem msg,ArrayList<IArchiveFile> list) throws Exception
	{
		for(IMessageItem i : msg.getItems())
		{
			String strType = i.getContentType();

			// A matching item is taken as a leaf and not searched further. Any other item is
			// scanned recursively for nested parts.
			if(Util.isExcelContentType(strType)  ||
				Util.isPDFContentType(strType))
			{
				Object o = i.getContent(false);
				if(o instanceof File)
				{
					File f = (File)o;
					list.add(new EMLAttachmentFile(i));
				}
			}
			else
			{
				scan(i,list);
			}
		}
	}

	/**
	 * Each entry's content file must be non-null, since delete is called on it directly. A failed
	 * delete is only logged.
	 */
	public void cleanup(List<IArchiveFile> list)
	{
		for(IArchiveFile iFile : list)
		{
			File file = iFile.getContentFile();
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
