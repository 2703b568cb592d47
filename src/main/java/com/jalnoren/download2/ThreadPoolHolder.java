/*
 * Lazily creates and hands out two independent TaskExecutors, each with three threads and a 3000
 * ms keep-alive, so work sent to one pool never waits behind the other pool's queue. Both
 * creations lock on ThreadPoolHolder.class.
 */
package com.jalnoren.download2;

public class ThreadPoolHolder {
    private static TaskExecutor primaryPool;
    private static TaskExecutor secondaryPool;

    public static TaskExecutor getPrimaryPool() {
        if (primaryPool == null) {
            synchronized (ThreadPoolHolder.class) {
                if (primaryPool == null) {
                    primaryPool = new TaskExecutor(3, 3, 3000);
                }
            }
        }
        return primaryPool;
    }

    public static TaskExecutor getSecondaryPool() {
        if (secondaryPool == null) {
            synchronized (ThreadPoolHolder.class) {
                if (secondaryPool == null) {
                    secondaryPool = new TaskExecutor(3, 3, 3000);
                }
            }
        }
        return secondaryPool;
    }
}
