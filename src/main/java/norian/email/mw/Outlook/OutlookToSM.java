/*
 * Opens a .msg file as an IMessage: the constructor only stores the file, and each getMessage call
 * reads it anew into a Message named after the file.
 */
package norian.email.mw.Outlook;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import norian.email.IMessage;

import org.apache.poi.hsmf.MAPIMessage;

/**
 * Reads an Outlook message file (.msg) through Apache POI HSMF; the message's items are its
 * attachments.
 */
public class OutlookToSM
{
	File file;
	public OutlookToSM(File file)
	{
		this.file = file;
	}

	/**
	 * The whole file is read into memory, so attached messages can still be opened after it is
	 * closed.
	 */
	public IMessage getMessage() throws Exception
	{
		InputStream is = new FileInputStream(file);
		try
		{
			return new Message(new MAPIMessage(is), file.getName());
		}
		finally
		{
			is.close();
		}
	}
}
