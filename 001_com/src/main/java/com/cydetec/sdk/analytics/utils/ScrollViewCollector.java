package com.cydetec.sdk.analytics.utils;

/** Told of a ScrollView's scrolling, to report how far the user scrolled a page. */
public interface ScrollViewCollector {
    void onScrollChanged(int scrollPosition, int maxScrollDistance);
}
