/*
 * An opened container: getFileList extracts entries and cleanup deletes the files they produced.
 */
package ixraren.io.archive;

import java.util.ArrayList;
import java.util.List;

public interface IArchive
{
	public String getKind();
	public String getKindDescription();
	public ArrayList<IArchiveFile> getFileList();
	void cleanup(List<IArchiveFile> list);
}
