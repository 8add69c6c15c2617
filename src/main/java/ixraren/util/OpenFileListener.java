/*
 * Callback taking a component, a file name and an int result code.
 */
package ixraren.util;

import java.awt.Component;

public interface OpenFileListener {
	public abstract void complete(Component cmp,String strFile,int nRC);
}
