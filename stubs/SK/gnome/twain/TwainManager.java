// Stand-in for a TWAIN scanner manager, which no package registry serves (see the class comment).
package SK.gnome.twain;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Stand-in for a TWAIN scanner manager (the source manager of a TWAIN scanning library), written
 * from its callers in ixraren/hw. No scanner is reachable here: the "devices" are the image files
 * in the folder named by the system property twain.sources, one source per file, listed by name.
 * Without that folder there are no sources.
 */
public class TwainManager
{
	public static TwainSource[] listSources()
	{
		Vector<TwainSource> v = new Vector<TwainSource>();
		String strFolder = System.getProperty("twain.sources");
		File[] files = strFolder == null ? null : new File(strFolder).listFiles();
		if(files != null)
		{
			Arrays.sort(files);
			for(File file : files)
			{
				if(file.isFile() && isImage(file))
				{
					v.add(new TwainSource(file));
				}
			}
		}
		return v.toArray(new TwainSource[v.size()]);
	}

	/**
	 * The stand-in holds no device open, so there is nothing to release.
	 */
	public static void close()
	{
	}

	static boolean isImage(File file)
	{
		String strName = file.getName();
		int nIndex = strName.lastIndexOf('.');
		return nIndex > 0 && ImageIO.getImageReadersBySuffix(strName.substring(nIndex + 1)).hasNext();
	}
}
