/*
 * Wraps a message part whose content is a File and renames that file, inside its own folder, to
 * the part's declared name. If no name is declared, the existing name is kept. The rename happens
 * only when the new name's canonical parent is that same folder, so "../x.pdf" leaves the file
 * unchanged. getName still returns the declared name.
 */
package ixraren.io.archive;

import java.io.File;
import java.io.IOException;

import norian.email.IMessageItem;

public class EMLAttachmentFile implements IArchiveFile
{
	File file = null;
	String strFile;

	public EMLAttachmentFile(IMessageItem i) throws Exception
	{
		file = (File)i.getContent(false);
		
		strFile = i.getFileName();
		if(strFile == null) strFile = file.getName();
		File fileNew = new File(file.getParentFile(),strFile);
		if(isInFolder(fileNew,file.getParentFile()) && file.renameTo(fileNew))
		{
			file = fileNew;
		}
	}

	private static boolean isInFolder(File f,File folder) throws IOException
	{
		File parent = f.getCanonicalFile().getParentFile();
		File base = (folder == null ? new File("") : folder).getCanonicalFile();
		return parent != null && parent.equals(base);
	}

	public String getKind()
	{
		return ixraren.io.File.getExtension(file);
	}
	public String getName()
	{
		return strFile;
	}

	public File getContentFile()
	{
		return file;
	}
}
