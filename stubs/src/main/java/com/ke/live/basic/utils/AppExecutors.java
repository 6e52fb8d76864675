// Stand-in for com.ke.live.basic.utils.AppExecutors (the maker's live SDK, not served):
// a shared background executor for IO work.
package com.ke.live.basic.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors {
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private AppExecutors() {
    }

    public static Executor IO() {
        return IO;
    }
}
