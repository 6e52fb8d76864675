/*
 * Keeps one collector per ScrollView of a page, in first-asked order: getCollector builds or
 * reuses it, and beforeActivityLeave has each one report and then empties the map, so the next
 * page starts with none.
 */
package com.cydetec.sdk.analytics.internal.collector;

import android.support.annotation.NonNull;
import android.widget.ScrollView;

import com.cydetec.sdk.analytics.utils.ScrollViewCollector;

import java.util.LinkedHashMap;
import java.util.Map;

/** The ScrollView collectors of one page; each reports its deepest scroll when the page is left. */
public class ScrollViewCollectorManager {
    private final Map<ScrollView, ScrollViewCollectorImpl> mCollectors = new LinkedHashMap<>();

    @NonNull
    public ScrollViewCollector getCollector(@NonNull ScrollView scrollView) {
        ScrollViewCollectorImpl c = mCollectors.get(scrollView);
        if (c == null) {
            // A ScrollView asked for again after beforeActivityLeave gets a fresh collector, since
            // the old one was dropped with the map.
            c = ScrollViewCollectorImpl.newCollector(scrollView);
            mCollectors.put(scrollView, c);
        }
        return c;
    }

    public void beforeActivityLeave() {
        for (ScrollViewCollectorImpl c : mCollectors.values()) {
            c.report();
        }
        mCollectors.clear();
    }
}
