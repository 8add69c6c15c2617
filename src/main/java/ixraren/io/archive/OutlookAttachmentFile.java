package ixraren.io.archive;

import java.io.File;

import norian.email.IMessageItem;
import ixraren.util.Debug;

public class OutlookAttachmentFile implements IArchiveFile
{
	IMessageItem attachment;

	File file = null;

	public OutlookAttachmentFile(IMessageItem i)
	{
		this.attachment = i;
	}

	/**
	 * The extension of the content file, which is written first when it is not yet there.
	 */
	public String getKind()
	{
		return ixraren.io.File.getExtension(getContentFile());
	}
	public String getName()
	{
		String strLF;
		try
		{
			strLF = attachment.getFileName();
			if(strLF == null)
			{
				strLF = "file.ext";
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);

			strLF = "file.ext";
		}
		return strLF;
	}
	/**
	 * Writes the content to a temp file once and caches it. Returns null when content is null or
	 * creation fails.
	 */
	public File getContentFile()
	{
		try
		{
			if(file == null)
			{
				Object o = attachment.getContent(false);
				if(o != null)
				{
					String strFileName = "";
					String strLF = attachment.getFileName();
					if(strLF == null)
					{
						strLF = "file.ext";
					}

					strFileName = ixraren.io.File.zapBadCharacters(strLF);
					// Names under three characters are replaced, since temp prefixes need three.
					if(strFileName.length() < 3)
					{
						strFileName = "temp";
					}

					// The name is split at its last dot into prefix and suffix: "report.pdf" yields
					// "report<random>.pdf".
					file = ixraren.io.File.createTempFile(strFileName);
					// Only byte[] content is written; anything else leaves the temp file empty.
					if(o instanceof byte[])
					{
						ixraren.io.File.save(file,(byte[])o);
					}
				}
			}
		}
		catch(Exception ex)
		{
			ixraren.util.Debug.log(ex);
		}
		return file;
	}

}
