package com.prirevio.flutter.base.plugins.statistics.utils;

/** The pages an analytics action came from: the current page's key, the one before, its class. */
public final class DigUtils {
    private static String refer = "";
    private static String referForNextPage = "";
    private static String referClassName = "";

    private DigUtils() {
    }

    /** Called when a page shows: it becomes the next page's referrer. */
    public static synchronized void onPageShown(String pageKey, String className) {
        refer = referForNextPage;
        referForNextPage = pageKey == null ? "" : pageKey;
        referClassName = className == null ? "" : className;
    }

    public static synchronized String getReferForNextPage() {
        return referForNextPage;
    }

    public static synchronized String getRefer() {
        return refer;
    }

    public static synchronized String getReferClassName() {
        return referClassName;
    }
}
