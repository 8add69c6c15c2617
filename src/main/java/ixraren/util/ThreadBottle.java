/*
 * Runs queued work items on a fixed number of TBThreads that share this bottle's monitor. add puts
 * items in the input queue, getWork hands them out in FIFO order, and workComplete moves each one
 * to the output queue and notifies listeners; callers collect results with get. start builds every
 * thread in one ThreadGroup, with optional per-thread data from the factory. threadDone clears a
 * finished thread's slot and disposes its data, and wakes waitAllDone once no thread is alive.
 */
package ixraren.util;

import java.util.Vector;

import ixraren.util.threadbottle.TBRunnable;
import ixraren.util.threadbottle.TBThread;
import ixraren.util.threadbottle.ThreadUserData;
import ixraren.util.threadbottle.ThreadUserDataFactory;

public class ThreadBottle {
	/**
	 * Created on the first start and kept by stop, so a later start reuses the same group.
	 */
	ThreadGroup tg = null;
    String strName;
    int nConcurrency;
	ThreadUserDataFactory tudf = null;

	public void setFactory(ThreadUserDataFactory tudf) {
		this.tudf = tudf;
	}
	
	/**
	 * Items being processed are in neither queue, so they are not counted: 3 queued, 1 running and
	 * 2 done but not collected gives 5.
	 */
	public synchronized int getSize() {
		return vInput.size()+vOutput.size();
	}
	
    public ThreadBottle(String strName, int nConcurrency) {
        this.strName = strName;
        this.nConcurrency = nConcurrency;
    }

    /**
     * When true, getWork returns null at once on an empty queue; when false, it waits for an add.
     */
    boolean bAutoStop = true;
    public synchronized void setAutoStop(boolean b) {
        this.bAutoStop = b;
    }
    public synchronized boolean getAutoStop() {
        return bAutoStop;
    }

    Vector vInput = new Vector();
    Vector vOutput = new Vector();
    
    TBThread[] threads = null;
    TBThread[] threadsDone=null;
    
    /**
     * Does nothing while threads is non-null, so only a stop allows a second set to start; the
     * factory receives slot indexes 0 to nConcurrency-1.
     */
    public synchronized void start() {
        if (threads == null) {
        	if (tg == null)
				tg = new ThreadGroup(strName);
			threads = new TBThread[nConcurrency];
        	threadsDone = new TBThread[nConcurrency];
			for (int nIndex = 0; nIndex < nConcurrency; nIndex++) {
				ThreadUserData tud = null;
				if (tudf != null)
					tud = tudf.newThread(nIndex);
				threads[nIndex] = new TBThread(this, tg, tud, nIndex);
			}
			for (int nIndex=0; nIndex<nConcurrency; nIndex++)
				threads[nIndex].start();
        }
    }

    /**
     * Matches the slot by identity; clearing it makes isRuning ignore th even if th is still alive
     * while it reports in.
     */
    public synchronized void threadDone(TBThread th) {
		for (int nIndex=0; nIndex<threads.length; nIndex++) {
			if (threads[nIndex] == th) {
				threads[nIndex] = null;
				ThreadUserData tud = th.getUserData();
				if (tud != null)
					tudf.disposeThread(tud);
			}
		}
        if (!isRuning()) {
            notifyAll();
        }
    }

    /**
     * Null slots and threads that have finished both count as not running, as does a bottle that
     * is not started or was stopped.
     */
    public synchronized boolean isRuning() {
		boolean bRunning = false;
		if (threads != null)
		for (int nIndex=0; nIndex<threads.length; nIndex++) {
			if (threads[nIndex] != null) {
				if (threads[nIndex].isAlive()) {
					bRunning = true;
					break;
				}
			}
		}
		return bRunning;
    }

	/**
	 * Woken by the notifyAll in threadDone or add, then rechecks isRuning; an interrupt leads to a
	 * 1 ms sleep and another wait, and a bottle that was never started returns at once.
	 */
	public synchronized void waitAllDone() {
		while (isRuning()) {
			try {
				wait();
			} catch (Exception ex) {
					try {
						Thread.sleep(1);
					} catch (Exception ex2) {
						System.out.println("ERR: "+ex2);
					}
			}
		}
	}

	/**
	 * Not synchronized; kills live threads with Thread.stop, disposes their data, then nulls the
	 * array so start can build a new set, leaving both queues as they were.
	 */
	public void stop() {
		if (threads != null) {
			for (int nIndex=0; nIndex<threads.length; nIndex++) {
				if (threads[nIndex] != null) {
					if (threads[nIndex].isAlive()) {
						threads[nIndex].stop();
						ThreadUserData tud = threads[nIndex].getUserData();
						if (tud != null)
							tudf.disposeThread(tud);
					}
				}
			}
			threads = null;
        }
    }

	/**
	 * Wakes the workers that may be blocked in getWork, and waitAllDone, which waits on the same
	 * lock.
	 */
	public synchronized void add(Runnable r) {
		vInput.add(r);
		notifyAll();
	}
	public synchronized void add(TBRunnable r) {
		vInput.add(r);
		notifyAll();
	}

	/**
	 * Returns the oldest completed item, or null when none is waiting.
	 */
	public synchronized Object get() {
		Object r = null;
		if (vOutput.size() > 0)
			r = vOutput.remove(0);
		return r;
	}

	public synchronized int getCompletedCount() {
		return vOutput.size();
	}

	/**
	 * Waits at most once: if the wakeup came from threadDone, or another worker took the new item
	 * first, this returns null even with autoStop off.
	 */
	public synchronized Object getWork() {
		Object r = null;
		if (vInput.size() > 0)
			r = vInput.remove(0);
		else {
			if (!getAutoStop()) {
				try {
					wait();
					if (vInput.size() > 0)
						r = vInput.remove(0);
				} catch (Exception ex) {
					Debug.log(ex);
				}
			}
		}
		return r;
	}

	/**
	 * Listeners run on the calling thread while the bottle's lock is held, and receive the queue
	 * sizes after the move.
	 */
	public synchronized void workComplete(Object r) {
		vInput.remove(r);
		vOutput.add(r);
		for (int nIndex = 0; nIndex < v.size(); nIndex++) {
			ThreadBottleListener tbl = (ThreadBottleListener) v.get(nIndex);
			tbl.complete(r, vInput.size(), vOutput.size());
		}
	}

	/**
	 * Listeners in registration order; one added twice is called twice.
	 */
	Vector v = new Vector();

	public synchronized void addListener(ThreadBottleListener tbl) {
		v.add(tbl);
	}

	public synchronized void removeListener(ThreadBottleListener tbl) {
		v.remove(tbl);
	}
}
