/*
 * Drives a Timer by interrupting its thread rather than waiting out each tick. It then checks that
 * a registered event receives rising tick numbers, and that an event which throws on its first
 * call is still called on later ticks.
 */
package ixraren.timer;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The tick stays one minute; interrupting the timer's thread cuts its sleep short, so each
 * interrupt runs the next tick at once.
 */
class TimerTest
	{
	static void tickUntil(Timer timer, Vector v, int nSize) throws Exception
		{
		// The loop stops after 500 rounds of interrupt plus a 20 ms sleep, so it waits about 10 s
		// at most. After that, the caller's asserts report the shortfall instead of the test
		// hanging.
		for (int n = 0; n < 500 && v.size() < nSize; n++)
			{
			timer.th.interrupt();
			Thread.sleep(20);
			}
		}

	@Test
	void runsEventsEachTick() throws Exception
		{
		assertSame(Timer.getGlobalTimer(), Timer.getGlobalTimer());
		Timer timer = new Timer("test");
		Vector vTicks = new Vector();
		TimerEvent te = (cal, nTick) -> vTicks.add(nTick);
		timer.addEvent(te);
		tickUntil(timer, vTicks, 3);
		assertTrue(vTicks.size() >= 3, vTicks.toString());
		assertTrue((Integer) vTicks.get(2) > (Integer) vTicks.get(0), vTicks.toString());
		timer.removeEvent(te);
		}

	@Test
	void eventThatThrewRunsAgain() throws Exception
		{
		Timer timer = new Timer("test throws");
		Vector vCalls = new Vector();
		timer.addEvent((cal, nTick) -> {
			vCalls.add(nTick);
			if (vCalls.size() == 1)
				throw new IllegalStateException("first tick fails");
		});
		tickUntil(timer, vCalls, 2);
		assertTrue(vCalls.size() >= 2, vCalls.toString());
		}
	}
