package ixraren.util;

import java.util.Enumeration;

/**
 * Enumerates the array in index order. A null array throws on first use.
 */
public class ArrayEnumeration implements Enumeration
{
	Object[] items = null;
	int nCurrent = 0;
	
	public ArrayEnumeration(Object[] items)
	{
		this.items = items;
	}
	
	public boolean hasMoreElements()
	{
		// When counter gets to the length of the list we're done.
	    if (nCurrent >= items.length) return false;
		return true;
	}

	public Object nextElement()
	{
		return items[nCurrent++];
	}
}
