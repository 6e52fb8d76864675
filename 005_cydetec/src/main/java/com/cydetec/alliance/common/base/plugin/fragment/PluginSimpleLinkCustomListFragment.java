/*
 * Paged ListView on top of PluginBaseLinkFragment, where each response E is a ListVo page of T
 * items with a more flag. mPageIndex drives the request offset as index times getPageSize().
 * fillView replaces the list on page 0 and appends on later pages; then, when more is true, it
 * keeps a loading footer and advances the index, otherwise it removes the footer and marks the
 * index invalid. Scrolling to the last row while the footer is present fetches the next page
 * quietly, and onRefresh starts again from page 0. Click positions are shifted by the header count
 * before they reach the subclass hooks.
 */
package com.cydetec.alliance.common.base.plugin.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class PluginSimpleLinkCustomListFragment<T, E extends ListVo<T>> extends PluginBaseLinkFragment<E>
        implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    /**
     * Marks that the last page has arrived, so getLinkCall refuses to build another request.
     */
    private static final int PAGE_INDEX_INVALID = -1;
    protected int mPageIndex = 0;

    protected List<T> mDataList = new ArrayList<>();
    protected ListView mListView;
    private BaseDataAdapter<T> mAdapter;
    private View mFooterLoadingView;

    protected abstract HttpCall<Result<E>> getLinkCall(int offset, int limit);

    @Override
    protected final HttpCall<Result<E>> getLinkCall() {
        if (mPageIndex == PAGE_INDEX_INVALID) {
            ToastUtilWrapper.toast("bad pageIndex " + PAGE_INDEX_INVALID + ", all data has been returned");
            return null;
        }
        return getLinkCall(mPageIndex * getPageSize(), getPageSize());
    }

    @Override
    protected void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    protected void fillView(E e) {
        // On page 0 the field is pointed at the page's own voList object, so later pages are
        // appended into that list.
        if (mPageIndex == 0) {
            mDataList.clear();
            if (e.voList != null) {
                mDataList = e.voList;
            }
            // The empty state is skipped when headers exist, since they still have something to
            // show.
            if ((e.voList == null || e.voList.size() == 0) && mListView.getHeaderViewsCount() == 0) {
                mProgressLayout.showNone();
            }
        } else {
            if (e.voList != null) {
                mDataList.addAll(e.voList);
            }
        }
        // The footer is inflated once and reused across pages; it is detached when the last page
        // arrives.
        if (e.more) {
            if (mFooterLoadingView == null) {
                mFooterLoadingView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
                mFooterLoadingView.setClickable(false);
                mListView.addFooterView(mFooterLoadingView);
            }
        } else {
            mListView.removeFooterView(mFooterLoadingView);
            mFooterLoadingView = null;
        }
        // Example: page 0 with more set moves to index 1, so the next request uses offset 20; a
        // page without more sets -1.
        if (e.more) {
            mPageIndex += 1;
        } else {
            mPageIndex = PAGE_INDEX_INVALID;
        }
        bindDataToAdapter(mDataList);
    }

    /**
     * The adapter is created lazily on the first fill; later fills swap in the list and notify.
     */
    protected void bindDataToAdapter(List<T> dataList) {
        if (mAdapter == null) {
            mAdapter = createAdapter();
            mAdapter.setDatas(dataList);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDatas(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    protected abstract BaseDataAdapter<T> createAdapter();

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        // Positions include headers: with two headers, positions 0 and 1 go to onHeaderViewClick
        // and position 2 is item 0; the footer row gives realPos equal to the count, which the
        // check below filters out.
        int headerViewCount = mListView.getHeaderViewsCount();
        if (position <= headerViewCount - 1) {
            onHeaderViewClick(view, position);
            return;
        }
        int realPos = position - headerViewCount;
        if (realPos < mAdapter.getCount()) {
            onItemClick(view, realPos, (T) mAdapter.getItem(realPos));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same header offset as onItemClick, but the long-click path has no analytics hook.
        int headerViewCount = mListView.getHeaderViewsCount();
        if (position < headerViewCount) {
            return onHeaderViewLongClick(view, position);
        }
        int realPos = position - headerViewCount;
        return onItemLongClick(view, realPos, (T) mAdapter.getItem(realPos));
    }

    protected void onHeaderViewClick(View view, int position) {

    }

    protected boolean onHeaderViewLongClick(View view, int position) {
        return false;
    }

    protected abstract void onItemClick(View view, int position, T t);

    protected boolean onItemLongClick(View view, int position, T t) {
        return false;
    }

    /**
     * Used both as the limit and in the offset, so it must stay the same from page to page.
     */
    protected int getPageSize(){
        return 20;
    }

    @Override
    public void onRefresh() {
        // Reset before super so getLinkCall builds offset 0 and fillView replaces the list instead
        // of appending. A page still loading is cancelled first: else the refresh is dropped and
        // that page, filled at index 0, replaces the list.
        cancelRequest();
        mPageIndex = 0;
        super.onRefresh();
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page when scrolling stops with the last row visible, which counts the
        // footer; the footer only exists while more pages remain, and isLoading stops duplicate
        // requests.
        if (scrollState == SCROLL_STATE_IDLE && mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
            if (mFooterLoadingView != null && !isLoading()) {
                performRequest(false);
            }
        }
    }

    protected ListView getListView() {
        if (mListView == null) {
            // Throws when called before initView has run.
            throw new IllegalStateException("listView has not initialized");
        }
        return mListView;
    }

    protected BaseDataAdapter getAdapter() {
        if (mAdapter == null) {
            throw new IllegalStateException("adapter has not initied");
        }
        return mAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view starts again from page 0 with a new adapter and footer; mDataList is
        // kept until the next page-0 fill replaces it.
        mPageIndex = 0;
        mAdapter = null;
        mFooterLoadingView = null;
    }
}
