/*
 * Adapts a Jakarta Mail Part to IMessageItem so callers can walk a mail as a tree. getItems wraps
 * each child in a new Item or Message. getContent hands back either the part's text or a temp file
 * holding its decoded bytes, and keeps that file in the field file. getFileName falls back to that
 * file's name, so a nameless part reports a name only after getContent has written it.
 */
package norian.email.mw.JavaMail;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeUtility;
import norian.email.IMessageItem;

/**
 * One MIME part. A multipart lists its body parts as items, an attached message (message/rfc822)
 * lists that message.
 */
class Item implements IMessageItem
{
	Part part;
	File file = null;

	Item(Part part)
	{
		this.part = part;
	}

	public List<IMessageItem> getItems() throws Exception
	{
		List<IMessageItem> list = new ArrayList<IMessageItem>();
		if(part.isMimeType("multipart/*"))
		{
			Multipart mp = (Multipart)part.getContent();
			for(int nIndex = 0; nIndex < mp.getCount(); nIndex++)
			{
				list.add(new Item(mp.getBodyPart(nIndex)));
			}
		}
		else if(part.isMimeType("message/rfc822"))
		{
			list.add(new Message((Part)part.getContent()));
		}
		return list;
	}

	public String getContentType() throws Exception
	{
		return part.getContentType();
	}

	/**
	 * Otherwise the decoded content is written once to a file of its own temp folder, so that the
	 * file can take the part's name without meeting another part's file. Whoever asks for the
	 * file deletes it.
	 */
	public Object getContent(boolean bAsText) throws Exception
	{
		if(bAsText && part.isMimeType("text/*"))
		{
			return part.getContent();
		}
		if(file == null)
		{
			String strExt = ".tmp";
			String strName = getFileName();
			// The extension is kept only when the name ends in a dot and 1 to 8 letters or digits:
			// "q3.report.xlsx" gives ".xlsx", while "notes" or "a.b-c" give ".tmp".
			if(strName != null && strName.matches(".*\\.[A-Za-z0-9]{1,8}"))
			{
				strExt = strName.substring(strName.lastIndexOf('.'));
			}
			File dir = Files.createTempDirectory("eml").toFile();
			// A non-empty directory can't be deleted, so it goes at exit only if the caller has
			// deleted the file by then.
			dir.deleteOnExit();
			File f = File.createTempFile("part", strExt, dir);
			InputStream is = part.getInputStream();
			try
			{
				// createTempFile has already made an empty file, so without REPLACE_EXISTING the
				// copy would fail. getInputStream gives the bytes with the transfer encoding, such
				// as base64, removed.
				Files.copy(is, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			finally
			{
				is.close();
			}
			file = f;
		}
		return file;
	}

	/**
	 * Names encoded for mail headers (RFC 2047) are decoded. A part without a name takes the name
	 * of its content file once that is written.
	 */
	public String getFileName() throws Exception
	{
		String strName = part.getFileName();
		if(strName != null)
		{
			return MimeUtility.decodeText(strName);
		}
		return file == null ? null : file.getName();
	}
}
