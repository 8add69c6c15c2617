/*
 * One shared registry of caches. flush empties each registered Vector or Hashtable and calls flush
 * on CacheControl objects; objects of any other type are kept but left alone.
 */
package ixraren.util;

public class CacheMonitor
{
	static CacheMonitor one = new CacheMonitor();
	
	java.util.Vector v = new java.util.Vector();
	
	public static CacheMonitor getInstance()
	{
		return one;
	}
	
	public void add(Object o)
	{
		v.add(o);
	}
	
	public void remove(Object o)
	{
		v.remove(o);
	}
	
	public void flush()
	{
		for (int nIndex = 0; nIndex < v.size(); nIndex++)
		{
			Object o = v.get(nIndex);
			// Checked in this order, so a Vector that is also CacheControl is only cleared.
			if (o instanceof java.util.Vector)
			{
				java.util.Vector vT = (java.util.Vector)o;
				vT.clear();
			}
			else if (o instanceof java.util.Hashtable)
			{
				java.util.Hashtable htT = (java.util.Hashtable)o;
				htT.clear();
			}
			else if (o instanceof CacheControl)
			{
				CacheControl cc = (CacheControl)o;
				cc.flush();
			}
		}
	}
}
