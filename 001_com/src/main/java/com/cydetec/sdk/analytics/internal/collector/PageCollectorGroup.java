/*
 * Bundles, for one page id, a scroll-view, a list-adapter and a recycler-adapter collector
 * manager, all created in the constructor, and passes the page-leave call on to all three.
 */
package com.cydetec.sdk.analytics.internal.collector;

import android.support.annotation.NonNull;

public class PageCollectorGroup {
    public final String mPageId;
    public final ScrollViewCollectorManager mScrollViewCollectorManager;
    public final ListAdapterCollectorManager mListAdapterCollectorManager;
    public final RecyclerAdapterCollectorManager mRecyclerCollectorManager;

    public PageCollectorGroup(@NonNull String pageId) {
        mPageId = pageId;
        mScrollViewCollectorManager = new ScrollViewCollectorManager();
        mListAdapterCollectorManager = new ListAdapterCollectorManager();
        mRecyclerCollectorManager = new RecyclerAdapterCollectorManager();
    }

    /**
     * Call before the page's activity leaves; each of the three managers then runs its own leave
     * step, always in this fixed order.
     */
    public void beforeActivityLeave() {
        mScrollViewCollectorManager.beforeActivityLeave();
        mListAdapterCollectorManager.beforeActivityLeave();
        mRecyclerCollectorManager.beforeActivityLeave();
    }
}
