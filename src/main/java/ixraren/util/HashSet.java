package ixraren.util;

import java.util.Arrays;
import java.util.Iterator;

/**
 * HashSet.java
 * 
 * purpose:  Provide HashSet meta data methods.
 *
 */
public class HashSet
{
   /**
	* HashSet.getAndSortKeys
	*
	* purpose:  to get the HashSet keys in a sorted order.
	*/
	public static String[] getAndSortKeys(java.util.HashSet h)
	{
		// Sorting is by toString text, not the elements' own order. Example: "10" sorts before
		// "9".
		String[] strs = new String[h.size()];
		int n = 0;
		Iterator i = h.iterator();
		while(i.hasNext())
		{
			Object o = i.next(); 
			if (o != null)
			{
				strs[n++] = o.toString();
			}
	    }
		strs = Arrays.copyOf(strs, n);
		Arrays.sort(strs);
		return strs;
	}

	/**
	 * Sorted text joined by ", ". Example: {b, a} gives "a, b". An empty set gives "".
	 */
	public static String getCommaList(java.util.HashSet h)
	{
		String str = ""; //$NON-NLS-1$
		String[] strs = getAndSortKeys(h);
		for (int nIndex = 0; nIndex < strs.length; nIndex++)
		{
			if (nIndex > 0) str += ", "; //$NON-NLS-1$
			str += strs[nIndex];
		}
		
		return str;
	}
}
