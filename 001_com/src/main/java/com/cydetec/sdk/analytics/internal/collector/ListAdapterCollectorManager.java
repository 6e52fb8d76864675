package com.cydetec.sdk.analytics.internal.collector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Positions of list items (ListAdapter.getView) shown on one page; reported as one exposure event
 * per adapter when the page is left.
 */
public class ListAdapterCollectorManager {
    private final Map<Object, Integer> mMaxPositions = new LinkedHashMap<>();

    public void onItemShown(Object adapter, int position) {
        Integer max = mMaxPositions.get(adapter);
        if (max == null || position > max) {
            mMaxPositions.put(adapter, position);
        }
    }

    public void beforeActivityLeave() {
        for (Map.Entry<Object, Integer> e : mMaxPositions.entrySet()) {
            com.cydetec.sdk.analytics.internal.processor.AnalyticsEventDispatcher.getInstance()
                    .onItemsExposed(e.getKey().getClass().getName(), e.getValue() + 1);
        }
        mMaxPositions.clear();
    }
}
