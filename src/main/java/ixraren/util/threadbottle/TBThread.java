/*
 * Runs one worker thread for a ThreadBottle. The loop takes work from the bottle and runs it: a
 * TBRunnable gets this thread's user data, a plain Runnable gets none. It then reports the item
 * complete. When getWork returns null and auto-stop is on, the worker reports itself done and run
 * ends; otherwise it asks again.
 */
package ixraren.util.threadbottle;

import ixraren.util.Debug;
import ixraren.util.ThreadBottle;

public class TBThread implements Runnable {

    ThreadBottle tb;
    ThreadUserData tud;
    Thread jthread;

    public TBThread(ThreadBottle tb,ThreadGroup tg, ThreadUserData tud, int nIndex) {
        this.tb=tb;
        this.tud=tud;
        this.jthread=new Thread(tg,this,"TBT - "+nIndex);
    }

    public ThreadUserData getUserData() {
        return tud;
    }

    public void start() {
        jthread.start();
    }

    public boolean isAlive() {
        return jthread.isAlive();
    }

    @SuppressWarnings("deprecation")
	public void stop() {
    	jthread.stop();
    }

    public void run() {
        while (true) {
            Object r=tb.getWork();
            if (r==null) {
                if (tb.getAutoStop()) {
                    tb.threadDone(this);
                    return;
                }
            } else {
                // A job that throws is logged and counted complete; the worker goes on.
                try {
                    if (r instanceof TBRunnable) {
                        TBRunnable tbr=(TBRunnable)r;
                        tbr.run(tud);
                    } else {
                        // Work that is not a TBRunnable must be a Runnable.
                        Runnable rr=(Runnable)r;
                        rr.run();
                    }
                } catch (Exception ex) {
                    Debug.log(ex);
                }
                // Reached after both success and a caught exception, so every item taken is
                // reported; an Error thrown by a job skips this.
                tb.workComplete(r);
            }
        }
    }
}
