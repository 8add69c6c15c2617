/*
 * Marker type for per-worker data passed to each TBRunnable job.
 */
package ixraren.util.threadbottle;

public interface ThreadUserData {

}
