/*
 * Pages a server-backed list into an ExpandableListView, one page per request on top of the
 * single-request flow of BaseLinkFragment. getLinkCall turns mPageIndex into an offset and limit.
 * fillView replaces mDataList on page 0 and appends on later pages, swaps the loading and
 * no-more-data footers, then advances mPageIndex or sets it to -1 once the server reports no more.
 * bindDataToAdapter pushes the whole list into the adapter and expands every group. Scrolling to
 * the bottom while the loading footer is present fetches the next page. Click positions are
 * shifted past header views before they reach the subclass.
 */
package com.cydetec.alliance.common.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含{@link ExpandableListView}的基础Link
 */
public abstract class BaseLinkExpandableListFragment<T, E extends ListVo<T>> extends BaseLinkFragment<E>
        implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
    /**
     * Marks that every page has been loaded; getLinkCall then returns null, which
     * BaseLinkFragment.performRequest answers by showing content without sending a request.
     */
    private static final int PAGE_INDEX_INVALID = -1;

    /**
     * Non-null only while the last response had more pages; onScrollStateChanged treats its
     * presence as the signal that another page can be fetched.
     */
    private View mFooterLoadingView; //加载中footer
    protected View mFooterNoMoreDataView; //没有更多数据footer

    /**
     * Zero-based page counter, advanced in fillView after each page that reports more; onRefresh
     * and onDestroyView reset it to 0.
     */
    private int mPageIndex = 0;

    protected ExpandableListView mListView;
    private BaseExpandableListDataAdapter<T> mAdapter;

    /**
     * On page 0 this field takes the response's own list, so later pages are appended into that
     * same list object.
     */
    protected List<T> mDataList = new ArrayList<>(); // 列表数据

    protected abstract HttpCall<Result<E>> getLinkCall(int offset, int limit); //创建linkcall

    /**
     * Returning null means no end-of-list footer is shown.
     */
    protected View getNoMoreDataFooterView() {
        return null;
    }

    protected abstract BaseExpandableListDataAdapter<T> createAdapter();

    protected abstract void onItemClick(View view, int position, T data);

    protected boolean onItemLongClick(View view, int position, T data) {
        return false;
    }
    protected  void onHeaderViewClick(View view, int position){

    }

    protected  boolean onHeaderViewLongClick(View view, int position){
        return false;
    }

    /**
     * Example: with mPageIndex 2 and the default page size of 20, the request asks for offset 40,
     * limit 20.
     */
    @Override
    protected HttpCall<Result<E>> getLinkCall() {
        if (mPageIndex == PAGE_INDEX_INVALID) {
            ToastUtilWrapper.toast("bad pageIndex -1, all data has been returned");
            return null;
        }
        return getLinkCall(mPageIndex * getPageSize(), getPageSize());
    }

    protected int getPageSize() {
        return 20;
    }


    @Override
    protected void initView(View root) {
        mListView = (ExpandableListView) root.findViewById(R.id.expandable_list_view);

        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    protected void fillView(E data) {
        // Page 0 is the first load or a refresh, so the old items are dropped rather than appended
        // to.
        if (mPageIndex == 0) {
            mDataList.clear();
            if (data.voList != null) {
                mDataList = data.voList;
            }
            // The empty state is shown only when there are no header views; with headers the list
            // stays visible so they can still be seen.
            if ((data.voList == null || data.voList.size() == 0) && mListView.getHeaderViewsCount() == 0) {
                mProgressLayout.showNone();
            }
        } else if (data.voList != null) {
            mDataList.addAll(data.voList);
        }
        // 添加footer
        if (data.more) {
            if (mFooterLoadingView == null) {
                // Inflated once and reused for every later page that still has more.
                mFooterLoadingView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
                mFooterLoadingView.setClickable(false);
                mListView.addFooterView(mFooterLoadingView);
            }

            if (mFooterNoMoreDataView != null) {
                mListView.removeFooterView(mFooterNoMoreDataView);
                mFooterNoMoreDataView = null;
            }
        } else {
            // 没有更多数据了
            mListView.removeFooterView(mFooterLoadingView);
            // Clearing the reference lets a later response with more pages inflate and add a fresh
            // loading footer.
            mFooterLoadingView = null;
            if (mFooterNoMoreDataView == null) {
                // Added at most once; a subclass returning null gets no footer at the end.
                mFooterNoMoreDataView = getNoMoreDataFooterView();
                if (mFooterNoMoreDataView != null) {
                    mFooterNoMoreDataView.setClickable(false);
                    mListView.addFooterView(mFooterNoMoreDataView);
                }
            }
        }

        // Example: page 0 arrives with more set, so mPageIndex becomes 1 and the next request uses
        // offset 20.
        if (data.more) {
            mPageIndex++;
        } else {
            mPageIndex = PAGE_INDEX_INVALID;
        }

        bindDataToAdapter(mDataList);
    }

    /**
     * After each bind every group is expanded, so newly appended groups also open.
     */
    protected void bindDataToAdapter(List<T> listData) {
        // Created lazily on the first bind and again after onDestroyView clears it.
        if (mAdapter == null) {
            mAdapter = createAdapter();
            mAdapter.setData(listData);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(listData);
            mAdapter.notifyDataSetChanged();
        }
        // 刷新、第一次请求展开list
        expandListView();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A return of 1 from the analytics bridge means the click is consumed and not passed on.
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        int headerViewsCount = mListView.getHeaderViewsCount();
        // Example: with 2 header views, positions 0 and 1 are headers and position 3 becomes index
        // 1 passed to getGroup.
        if (position <= headerViewsCount - 1) { // 点击HeaderView
            onHeaderViewClick(view, position);
        } else {
            position = position - headerViewsCount;
            // Positions past the last group, such as a footer row, are ignored.
            if (position < mAdapter.getGroupCount()) {
                onItemClick(view, position, (T) mAdapter.getGroup(position));
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewsCount = mListView.getHeaderViewsCount();
        // Same header shift as in onItemClick, but the result is returned so the list knows
        // whether the long click was handled.
        if(position <headerViewsCount){
            return onHeaderViewLongClick(view, position);
        }
        position = position - headerViewsCount;
        return onItemLongClick(view, position, (T) mAdapter.getGroup(position));
    }

    @Override
    public void onRefresh() {
        // Reset before super.onRefresh, so getLinkCall builds the offset-0 request and fillView
        // replaces the list. A page still loading is cancelled first: else the refresh is dropped
        // and that page, filled at index 0, replaces the list.
        cancelRequest();
        mPageIndex = 0;
        // Scrolls back to the top so the refreshed first page is what the user sees.
        mListView.setSelection(0);
        super.onRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // The last visible row is the final list row; when the loading footer is present that
            // row is the footer, so reaching it asks for the next page without the full-screen
            // loading state.
            if (mListView.getLastVisiblePosition() == mListView.getCount() - 1 && mFooterLoadingView != null) {
                // Skips the request while one is in flight, so repeated idle events at the bottom
                // do not stack requests.
                if (!isLoading()) {
                    performRequest(false);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // do nothing
    }

    /**
     * Throws if called before initView has found the list.
     */
    protected ExpandableListView getListView() {
        if (mListView == null) {
            throw new IllegalStateException("listView has not initialized");
        }
        return mListView;
    }

    /**
     * Throws until the first page has been bound and the adapter created.
     */
    protected BaseExpandableListDataAdapter getAdapter() {
        if (mAdapter == null) {
            throw new IllegalStateException("adapter has not initied");
        }
        return mAdapter;
    }

    @Override
    public void onDestroyView() {
        // The superclass call cancels any pending request before the paging state is cleared.
        super.onDestroyView();

        // A recreated view starts again from the first page, and bindDataToAdapter builds a new
        // adapter and footers for the new list view.
        mPageIndex = 0;
        mAdapter = null;
        mFooterLoadingView = null;
        mFooterNoMoreDataView = null;
    }

    private void expandListView() {
        // Expands group indexes 0 to size-1 without animation.
        for (int i = 0; i < mDataList.size(); i++) {
            mListView.expandGroup(i, false);
        }
    }
}
