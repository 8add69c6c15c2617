/*
 * Creates user data for a worker index and disposes of it.
 */
package ixraren.util.threadbottle;

public interface ThreadUserDataFactory {
    ThreadUserData newThread(int nIndex);
    void disposeThread(ThreadUserData tud);
}
