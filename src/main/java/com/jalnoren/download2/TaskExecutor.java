/*
 * Wraps a ThreadPoolExecutor that is created only on the first execute, using the sizes and
 * keep-alive time given to the constructor. removeTask and clearQueue act only on tasks still
 * waiting in the queue, and they do nothing before the first execute.
 */
package com.jalnoren.download2;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    ThreadPoolExecutor executor;
    int corePoolSize;
    int maxPoolSize;
    long keepAliveTime;

    public TaskExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    /**
     * Invalid sizes, such as a core size above the max, a max of zero or negative values, surface
     * here as IllegalArgumentException on the first execute, not in the constructor. The lock is
     * on TaskExecutor.class, so all instances share it.
     */
    private ThreadPoolExecutor ensureExecutor() {
        if (executor == null) {
            synchronized (TaskExecutor.class) {
                if (executor == null) {
                    // The queue is unbounded, so it never fills and the pool never grows past
                    // corePoolSize. keepAliveTime is read as milliseconds.
                    LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    ThreadPoolExecutor.AbortPolicy abortPolicy = new ThreadPoolExecutor.AbortPolicy();

                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime,
                            TimeUnit.MILLISECONDS, workQueue, threadFactory, abortPolicy);
                }
            }
        }
        return executor;
    }

    public void execute(Runnable r) {
        ThreadPoolExecutor e = ensureExecutor();
        e.execute(r);
    }

    public void removeTask(Runnable r) {
        if (executor != null) {
            executor.remove(r);
        }
    }

    /**
     * Iterating a LinkedBlockingQueue tolerates removal during the loop. Tasks that are already
     * running are not interrupted.
     */
    public void clearQueue() {
        if (executor != null) {
            for (Object object : executor.getQueue()) {
                executor.remove((Runnable) object);
            }
        }
    }

}
