package ixraren.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

public class Debug
{
	static Debug debug = new Debug();

	/**
	 * Shared instance; log stays static and is reached through it too.
	 */
	public static Debug getInstance()
	{
		return debug;
	}

	public static void main(String[] args)
	{
		// dump em all
		Debug.dumpAllThreads();
	}
	
	/**
	 * The message goes to standard out with a timestamp and the thread. The stack trace goes to
	 * standard error.
	 */
	public static void log(Exception ex)
	{
		Thread thME = Thread.currentThread();
		System.out.println("[" + getTimestamp() + "] ERR: " + thME + " " + ex); //$NON-NLS-1$ //$NON-NLS-2$
		ex.printStackTrace();
	}
		
	public static void log(String message) 
	{
		System.out.println("[" + getTimestamp() + "] " + message); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Debug.dumpAllThreads
	 * purpose: dumps all threads to standard out
	 */
	public static void dumpAllThreads()
	{
		ThreadGroup tg;
		// Climbs to the root group, so list() covers every thread in the JVM.
		for (tg = Thread.currentThread().getThreadGroup(); tg.getParent() != null; tg = tg.getParent())
		{
		}
		tg.list();
	}

	/**
	 * Debug.dumpAllThreads
	 * purpose: dumps all threads (and recursive groups) to standard out
	 */
	public static void dumpAllThreads(ThreadGroup tg, int nIndent)
	{
		String strIndent = ""; //$NON-NLS-1$
		for (; nIndent > 0; nIndent--) strIndent += " "; //$NON-NLS-1$
		// Active counts are estimates. Threads started in between are left out, and unused slots
		// stay null, which is why nulls are checked below.
		Thread[] threads = new Thread[tg.activeCount()];
		ThreadGroup[] groups = new ThreadGroup[tg.activeGroupCount()];
		tg.enumerate(threads);
		tg.enumerate(groups);
		System.out.println("**********"); //$NON-NLS-1$
		for (int nIndex = 0; nIndex < threads.length; nIndex++)
		{
			Thread th = threads[nIndex];
			if (th != null)
			{
				System.out.println(strIndent + "Group: " + tg + " thread: " + th); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		System.out.println();
		for (int nIndex = 0; nIndex < groups.length; nIndex++)
		{
			dumpAllThreads(groups[nIndex], nIndent + 1);
		}
	}

	/**
	 * Debug.dumpObject
	 *
	 * purpose: dumps all accessible fields and get methods on an object
	 */
	public static void dumpObject(
		Object o,									// object to dump fields and get methods of
		int nIndent)
	{
		Class cl = o.getClass();
		String strIndent = "    "; //$NON-NLS-1$
		// An nIndent of 1 or less gives four spaces, and each further level adds four. Example:
		// nIndent 3 gives 12 spaces.
		for (int nIndex = 1; nIndex < nIndent; nIndex++) strIndent += "    "; //$NON-NLS-1$
		System.out.println(strIndent + "Object: " + o.toString() + " instanceof " + cl.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		Field[] fields = cl.getDeclaredFields();
		for (int nIndex = 0; nIndex < fields.length; nIndex++)
		{
			if (fields[nIndex].trySetAccessible())
			{
				try {
				System.out.println(strIndent + "  Field: " + fields[nIndex].getName() + " = " + fields[nIndex].get(o)); //$NON-NLS-1$ //$NON-NLS-2$
				}
				catch (Exception e) {};
			}
		}
		Method[] methods = cl.getDeclaredMethods();
		for (int nIndex = 0; nIndex < methods.length; nIndex++)
		{
			// Only methods with no parameters and a name starting with "get" are invoked.
			// Exceptions they throw are ignored.
			if (methods[nIndex].getParameterTypes().length == 0)
			{
				if (methods[nIndex].getName().startsWith("get")) //$NON-NLS-1$
				{
					try {
					System.out.println(strIndent + "  Method: " + methods[nIndex].getName() + " = " + methods[nIndex].invoke(o, new Object[] {} )); //$NON-NLS-1$ //$NON-NLS-2$
					}
					catch (Exception e) {};
				}
			}
		}
	}
	
	public static String getTimestamp()
	{
		// 24-hour clock, so 1 PM prints as 13.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
		return sdf.format(new java.util.Date());
	}
}
