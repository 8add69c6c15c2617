/*
 * One extracted entry: its kind, its display name and its file on disk.
 */
package ixraren.io.archive;

import java.io.File;

public interface IArchiveFile
{
	public String getKind();
	public String getName();
	public File getContentFile();
}
