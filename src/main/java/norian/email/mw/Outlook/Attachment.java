/*
 * Adapts one POI AttachmentChunks to IMessageItem. Every getter reads a chunk that may be absent
 * and turns absence into null through getValue. An embedded message becomes an Outlook Message
 * named after this attachment.
 */
package norian.email.mw.Outlook;

import java.util.ArrayList;
import java.util.List;

import norian.email.IMessageItem;

import org.apache.poi.hsmf.datatypes.AttachmentChunks;
import org.apache.poi.hsmf.datatypes.ByteChunk;
import org.apache.poi.hsmf.datatypes.StringChunk;

/**
 * One attachment of an Outlook message. Its content is the attached bytes; an attached message
 * has none and lists that message as its item instead.
 */
class Attachment implements IMessageItem
{
	AttachmentChunks chunks;

	Attachment(AttachmentChunks chunks)
	{
		this.chunks = chunks;
	}

	public List<IMessageItem> getItems() throws Exception
	{
		List<IMessageItem> list = new ArrayList<IMessageItem>();
		if(chunks.isEmbeddedMessage())
		{
			// The attachment's name goes with the embedded message, since that message has no file
			// name of its own.
			list.add(new Message(chunks.getEmbeddedMessage(), getFileName()));
		}
		return list;
	}

	public String getContentType()
	{
		return getValue(chunks.getAttachMimeTag());
	}

	/**
	 * The bytes carry no character set, so they are never turned into text.
	 */
	public Object getContent(boolean bAsText)
	{
		ByteChunk data = chunks.getAttachData();
		// Null when the attachment has no data chunk, as for an embedded message.
		return data == null ? null : data.getValue();
	}

	/**
	 * The long file name, else the short (8.3) one.
	 */
	public String getFileName()
	{
		String strName = getValue(chunks.getAttachLongFileName());
		return strName != null ? strName : getValue(chunks.getAttachFileName());
	}

	static String getValue(StringChunk chunk)
	{
		return chunk == null ? null : chunk.getValue();
	}
}
