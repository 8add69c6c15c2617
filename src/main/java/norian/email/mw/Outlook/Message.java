/*
 * Adapts a POI MAPIMessage to IMessage: its items are one Attachment per attachment chunk, in
 * POI's order. Its name is whatever the creator passed: the file name for a read file, or the
 * attachment name, possibly null, for an embedded message.
 */
package norian.email.mw.Outlook;

import java.util.ArrayList;
import java.util.List;

import norian.email.IMessage;
import norian.email.IMessageItem;

import org.apache.poi.hsmf.MAPIMessage;
import org.apache.poi.hsmf.datatypes.AttachmentChunks;
import org.apache.poi.hsmf.exceptions.ChunkNotFoundException;

/**
 * An Outlook message, the file read or one attached to another message. Its content is the
 * plain text body.
 */
class Message implements IMessage
{
	MAPIMessage msg;
	String strFileName;

	Message(MAPIMessage msg, String strFileName)
	{
		this.msg = msg;
		this.strFileName = strFileName;
	}

	public List<IMessageItem> getItems() throws Exception
	{
		List<IMessageItem> list = new ArrayList<IMessageItem>();
		for(AttachmentChunks chunks : msg.getAttachmentFiles())
		{
			list.add(new Attachment(chunks));
		}
		return list;
	}

	public String getContentType()
	{
		return "application/vnd.ms-outlook";
	}

	public Object getContent(boolean bAsText)
	{
		try
		{
			return msg.getTextBody();
		}
		catch(ChunkNotFoundException ex)
		{
			// getTextBody throws when the message has no plain-text body chunk; that reads as no
			// content.
			return null;
		}
	}

	public String getFileName()
	{
		return strFileName;
	}
}
