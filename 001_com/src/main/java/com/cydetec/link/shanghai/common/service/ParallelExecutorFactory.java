package com.cydetec.link.shanghai.common.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The thread pool the HR screens' HTTP clients dispatch their calls on. */
public class ParallelExecutorFactory {
    public static final ExecutorService parallelExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "shanghai-http");
                t.setDaemon(true);
                return t;
            });
}
