/*
 * A runnable task that accepts a progress monitor and can be asked to cancel.
 */
package ixraren.swing;

public interface WaitForMeStatus extends Runnable {
    public boolean cancel();
    public void setMonitor(WaitForMeMonitor monitor);
}
