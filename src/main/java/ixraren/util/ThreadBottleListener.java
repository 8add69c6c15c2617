/*
 * Callback that ThreadBottle.workComplete invokes after each item completes.
 */
package ixraren.util;

public interface ThreadBottleListener {
	void complete(Object run, int nRemaining, int nComplete);
}
