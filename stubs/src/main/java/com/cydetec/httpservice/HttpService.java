// Stand-in for the maker's network library (com.cydetec.httpservice), which no registry serves.
// Holds the library-wide logging switch that HttpLoggingInterceptor reads.
package com.cydetec.httpservice;

public final class HttpService {
    private static volatile boolean sLoggable;

    private HttpService() {
    }

    /** Turns request/response logging on. */
    public static void loggable() {
        loggable(true);
    }

    public static void loggable(boolean loggable) {
        sLoggable = loggable;
    }

    public static boolean isLoggable() {
        return sLoggable;
    }
}
