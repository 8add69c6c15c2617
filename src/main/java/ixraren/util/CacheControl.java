/*
 * Lets a cache registered with CacheMonitor empty itself on flush.
 */
package ixraren.util;

public interface CacheControl
{
	public void flush();
}
