/*
 * Builds a small field map for each observation and records it with AnalyticsSdk under one of two
 * event names. A scroll event carries the view's class name, the deepest distance and whether the
 * bottom was reached. An exposure event carries the adapter's class name and a count. One eagerly
 * built instance serves every caller.
 */
package com.cydetec.sdk.analytics.internal.processor;

import android.view.View;

import com.cydetec.sdk.analytics.AnalyticsSdk;

import java.util.HashMap;
import java.util.Map;

/** Turns what the collectors saw into analytics events (AnalyticsSdk.recordEvent). */
public class AnalyticsEventDispatcher {
    public static final String EVENT_SCROLL = "scroll";
    public static final String EVENT_EXPOSURE = "exposure";
    private static final AnalyticsEventDispatcher INSTANCE = new AnalyticsEventDispatcher();

    public static AnalyticsEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void onScrollViewEvent(View scrollView, int maxScrollDistance, boolean isReachedBottom) {
        Map<String, Object> data = new HashMap<>();
        data.put("view", scrollView.getClass().getName());
        data.put("max_scroll_distance", maxScrollDistance);
        data.put("reached_bottom", isReachedBottom);
        AnalyticsSdk.recordEvent(EVENT_SCROLL, data);
    }

    public void onItemsExposed(String adapterName, int count) {
        Map<String, Object> data = new HashMap<>();
        data.put("adapter", adapterName);
        // ListAdapterCollectorManager passes the highest position shown plus one, so rows 0 to 7
        // seen gives a count of 8.
        data.put("count", count);
        AnalyticsSdk.recordEvent(EVENT_EXPOSURE, data);
    }
}
