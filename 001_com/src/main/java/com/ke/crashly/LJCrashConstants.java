package com.ke.crashly;

public class LJCrashConstants {
    public static final int DEFAULT_LOG_LINES = 100;

    /**
     * Computed in int: 604,800,000 fits below the int limit before it is widened to long.
     */
    public static final long WEEK_IN_MILLIS = 1 * 24 * 60 * 60 * 1000 * 7; // 一周
}
