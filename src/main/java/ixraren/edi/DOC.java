/*
 * Loads resources relative to this class: raw streams for text, and ImageIcons that are cached by
 * name in one shared table, so each icon is built once and the same object is returned on later
 * calls.
 */
package ixraren.edi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.swing.ImageIcon;

public class DOC {
	public static InputStream getStringResource(String strResource) throws IOException {
		// A relative name resolves against the ixraren.edi package.
		Class cl = one.getClass();
		return(cl.getResourceAsStream(strResource));
	}
	static DOC one = new DOC();
	Hashtable hIcons = new Hashtable();
	public static ImageIcon get(String strWhat) {
		ImageIcon icoOut = (ImageIcon)one.hIcons.get(strWhat);
		if (icoOut == null) {
			icoOut = new ImageIcon(one.getClass().getResource(strWhat));
			one.hIcons.put(strWhat, icoOut);
		}
		return(icoOut);
	}
}
