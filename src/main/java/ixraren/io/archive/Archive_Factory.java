/*
 * Hands out one lazily created shared factory. getArchive picks a reader by file-name suffix,
 * ignoring case: "mail.EML" gives EMLAttachment and "x.msg" gives OutlookAttachment. Any other
 * name returns null.
 */
package ixraren.io.archive;

import java.io.File;

public class Archive_Factory
{
	static Archive_Factory fact;
	public static Archive_Factory getInstance()
	{
		if(fact == null)
		{
			fact = new Archive_Factory();
		}
		return fact;
	}
	
	public IArchive getArchive(File file)
	{
		IArchive archive = null;
		String strFileName = file.getName().toUpperCase();
		if(strFileName.endsWith(".MSG"))
		{
			archive = new OutlookAttachment(file);
		}
		if(strFileName.endsWith(".EML"))
		{
			archive = new EMLAttachment(file);
		}
		return archive;
	}


}
