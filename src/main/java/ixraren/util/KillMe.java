/*
 * Watchdog. startTiming launches one thread, however often it is called. That thread sleeps the
 * given time and, unless setNotArmed was called meanwhile, prints a notice, lists all threads and
 * exits with status 16.
 */
package ixraren.util;

/**
 * KillMe.java
 * 
 * purpose:  timer to keep the JVM from hanging.
 */

public class KillMe implements Runnable
{
	Thread th = null;
	long nWaitInMils;
	boolean bArmed = true;
	
	public KillMe(long nWaitInMils)
	{
		this.nWaitInMils = nWaitInMils;
	}
	
	public void startTiming()
	{
		if (th == null)
		{
			th = new Thread(this);
			th.start();
		}
	}
	
	public void setNotArmed()
	{
		bArmed = false;
	}

	public void run()
	{
		try
		{
			Thread.sleep(nWaitInMils);
		} catch (Exception e) {}

		if (bArmed)
		{
			System.out.println("***** KILL ME FIRED IN " + nWaitInMils + "ms *****"); //$NON-NLS-1$ //$NON-NLS-2$
			Debug.dumpAllThreads();
			System.exit(16);
		}
	}
}
