/*
 * Declares a job that receives the running worker's own user data.
 */
package ixraren.util.threadbottle;

public interface TBRunnable {
    public void run(ThreadUserData tud);
}
