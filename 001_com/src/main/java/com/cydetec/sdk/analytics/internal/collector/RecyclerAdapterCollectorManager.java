package com.cydetec.sdk.analytics.internal.collector;

/**
 * Positions of RecyclerView items bound on one page; reported as one exposure event per adapter
 * when the page is left (the same bookkeeping as the list adapters').
 */
public class RecyclerAdapterCollectorManager extends ListAdapterCollectorManager {

    public void onItemBound(Object adapter, int position) {
        onItemShown(adapter, position);
    }
}
