// Stand-in for the maker's thread pool (com.cydetec.common.utils.threadpool.LJThreadPool): runs posted
// work on a small pool of background daemon threads.
package com.cydetec.common.utils.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LJThreadPool {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "LJThreadPool-" + COUNT.incrementAndGet());
                t.setDaemon(true);
                return t;
            });

    public static void post(Runnable runnable) {
        if (runnable != null) {
            POOL.execute(runnable);
        }
    }
}
