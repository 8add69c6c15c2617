/*
 * Callback a Timer runs on its own thread, given time and tick count.
 */
package ixraren.timer;

import java.util.Calendar;

public interface TimerEvent 
{
	public void tick(Calendar cal, int nTick);
}
