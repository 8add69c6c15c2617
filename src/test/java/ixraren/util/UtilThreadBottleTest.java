/*
 * Runs ten jobs on a ThreadBottle of three threads, with the factory giving each thread its own
 * Data. It checks that a job which throws still counts as completed, and that each thread's data
 * is disposed once. It also checks that all ten jobs can then be taken back with get, after which
 * get returns null.
 */
package ixraren.util;

import static org.junit.jupiter.api.Assertions.*;

import ixraren.util.threadbottle.TBRunnable;
import ixraren.util.threadbottle.ThreadUserData;
import ixraren.util.threadbottle.ThreadUserDataFactory;

import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class UtilThreadBottleTest
	{
	static class Data implements ThreadUserData
		{
		int nIndex;
		}

	@Test
	@Timeout(60)
	void runsAllJobsEvenWhenOneThrows() throws Exception
		{
		Vector vDisposed = new Vector();
		Vector vSeen = new Vector();
		ThreadBottle tb = new ThreadBottle("h12", 3);
		tb.setFactory(new ThreadUserDataFactory() {
			public ThreadUserData newThread(int nIndex)
				{
				Data d = new Data();
				d.nIndex = nIndex;
				return d;
				}

			public void disposeThread(ThreadUserData tud)
				{
				vDisposed.add(tud);
				}
		});
		int[] nLast = new int[1];
		tb.addListener((r, nRemaining, nComplete) -> nLast[0] = nComplete);
		for (int n = 0; n < 9; n++)
			tb.add((TBRunnable) tud -> {
				vSeen.add(((Data) tud).nIndex);
				try { Thread.sleep(20); } catch (InterruptedException ex) { }
			});
		// This job is cast as a plain Runnable, so it receives no thread data. Its exception must
		// not stop the completed count from reaching 10.
		tb.add((Runnable) () -> { throw new IllegalStateException("job fails"); });
		tb.start();
		tb.waitAllDone();
		assertFalse(tb.isRuning());
		assertEquals(10, tb.getCompletedCount());
		assertEquals(10, nLast[0]);
		assertEquals(9, vSeen.size());
		assertEquals(3, vDisposed.size());
		for (int n = 0; n < 10; n++)
			assertNotNull(tb.get());
		assertNull(tb.get());
		tb.stop();
		assertFalse(tb.isRuning());
		}
	}
