/*
 * Schedules registered TimerEvents on a background thread. Each tick (one minute by default),
 * every registered TimerEvent not already running is started on its own Event thread and given the
 * tick's time and counter. Tick keeps a Hashtable from each TimerEvent to its current Event.
 * Entries that reached END or FAIL are cleared at the start of every tick, so the next pass starts
 * them again. getGlobalTimer lazily creates one shared instance. addEvent and removeEvent change
 * the Vector that the tick thread reads.
 */
package ixraren.timer;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Timer
{
	static Timer timerG = null;
	
	public class Tick implements Runnable
	{
		int nTickTime = 60 * 1000; // once a minute
		
		Hashtable h = new Hashtable();
		
		public int getTickTime()
		{
			return nTickTime; 
		}
		
		public void setTickTime(int n)
		{
			nTickTime = n; 
		}
		
		public void run()
		{
			while(true)
			{
				// The counter passed to tick runs from 0 to 59 and then starts over.
				for (int nTick = 0; nTick < 60; nTick++)
				{
					Enumeration e = h.keys();
					// clean out hash table
					while(e.hasMoreElements())
					{
						TimerEvent te = (TimerEvent)e.nextElement();
						Event ev = (Event)h.get(te);
						// END and FAIL entries are removed, so a TimerEvent that threw runs again
						// on the next tick.
						if (ev.getStatus() == Timer.END || ev.getStatus() == Timer.FAIL) h.remove(te);
					}
					
					Calendar now = Calendar.getInstance();
					// Iterating a snapshot means addEvent or removeEvent during a pass does not
					// upset the loop.
					Object[] aEvents = vEvents.toArray();
					for (int nIndex = 0; nIndex < aEvents.length; nIndex++)
					{
						TimerEvent te = (TimerEvent)aEvents[nIndex];
						// A TimerEvent whose previous Event is still INIT or RUN is skipped, so
						// one never runs twice at once.
						if (h.get(te) == null)
						{
							// this Event is not active
							Event e1 = new Event(te, now, nTick);
							e1.start();
							h.put(te, e1);
						}
					}
					try
					{
						Thread.sleep(nTickTime);
					}
					catch(Exception e1) {}
				}
			}
		}
	}
	public static int INIT = 0;
	public static int RUN = 1;
	public static int FAIL = 2;
	public static int END = 3;

	public class Event implements Runnable
	{
		int nStatus = Timer.INIT;
		TimerEvent te;
		Calendar cal;
		int nTick;
		Thread th;
		
		public Event(TimerEvent te, Calendar cal, int nTick)
		{
			this.te = te;
			this.cal = cal;
			this.nTick = nTick;
			th = new Thread(this, strName + ": Event");
		}

		public void start()
		{
			th.start();
		}
		
		public int getStatus()
		{
			return nStatus;
		}

		public void term()
		{
			if (th.isAlive()) th.stop();
		}
		
		public void run()
		{
			nStatus = Timer.RUN;
			try
			{
				te.tick(cal, nTick);
				nStatus = Timer.END;
			}
			catch (Exception ex)
			{
				nStatus = Timer.FAIL;
			}
		}
	}
	
	Thread th;
	String strName;
	Vector vEvents = new Vector();
	
	public Timer(String strName)
	{
		// strName is assigned before the thread starts, so Event threads can name themselves after
		// the timer.
		th = new Thread(new Tick(), strName);
		this.strName = strName;
		th.start(); 
	}
	
	public static Timer getGlobalTimer()
	{
		if (timerG == null)
		{
			timerG = new Timer("Global Timer"); //$NON-NLS-1$
		}
		return timerG;
	}
	
	public void addEvent(TimerEvent te)
	{
		vEvents.add(te);
	}

	public void removeEvent(TimerEvent te)
	{
		vEvents.remove(te);
	}
}
