/*
 * Per-extension opener for OpenFile; its result becomes openWait's return value.
 */
package ixraren.util;

import java.awt.Component;

public interface OpenFileHandler {
	public abstract int open(Component cmp,String strFile) throws Exception;
}
