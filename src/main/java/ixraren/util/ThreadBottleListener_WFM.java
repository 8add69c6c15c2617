/*
 * Reports ThreadBottle progress to a WaitForMeMonitor under a fixed label.
 */
package ixraren.util;

import ixraren.swing.WaitForMeMonitor;

public class ThreadBottleListener_WFM implements ThreadBottleListener {
	WaitForMeMonitor mon;
	String strLabel;
	public ThreadBottleListener_WFM(WaitForMeMonitor mon, String strLabel) {
		this.mon = mon;
		this.strLabel = strLabel;
	}
	public void complete(Object run, int nRemaining, int nComplete) {
		int nTotal = nRemaining+nComplete;
		// Integer percent: 3 done and 1 left gives 75; nComplete already includes the new item, so
		// nTotal is at least 1.
		mon.setStatus(nComplete*100/nTotal, strLabel);
	}
}
