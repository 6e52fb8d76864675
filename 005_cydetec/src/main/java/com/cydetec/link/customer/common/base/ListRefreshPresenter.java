/*
 * Keeps a paged list in a ListView and hands bottom-of-list paging back to the owner through
 * LoadMoreView. The expected order is the constructor, then initView, then one fillView per server
 * page, with beforeRefresh called before a reload from the start. fillView replaces the data on
 * page 0 and appends it on later pages. It also shows an empty state and toggles the loading
 * footer, and it counts pages in mPageIndex. Item clicks and long clicks are shifted past any
 * header rows before they reach the overridable item hooks.
 */
package com.cydetec.link.customer.common.base;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.swipeback.MySwipeRefreshLayout;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.customer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class ListRefreshPresenter<T> implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemLongClickListener {

    protected Context mContext;
    /**
     * Number of pages already passed to fillView; 0 means the next page fills the list from
     * scratch.
     */
    private int mPageIndex = 0;
    private MySwipeRefreshLayout mRefreshView;
    private ListView mListView;
    private ProgressLayout mProgressLayout;
    private BaseDataAdapter<T> mAdapter;
    private LoadMoreView mLoadMoreListener;
    private View mFooterLoadingView;
    /**
     * Taken from the last page's more flag; it gates both the footer and the next load request.
     */
    private boolean mHasMore;
    /**
     * After the first page this can be the very list object that came in the response, because
     * fillView assigns it rather than copying it.
     */
    private List<T> mDataList = new ArrayList();
    private String mNoContentInfo;

    /**
     * The adapter and LoadMoreView are only stored here; nothing touches the views until initView
     * runs.
     */
    public ListRefreshPresenter(Context context, BaseDataAdapter adapter, LoadMoreView checkLoadMoreStatus) {

        this.mContext = context;
        this.mAdapter = adapter;
        this.mLoadMoreListener = checkLoadMoreStatus;
    }

    /**
     * Must run before fillView and before any click or scroll callback, because they all use the
     * views looked up here; the footer is kept so fillView can add or remove it.
     */
    public void initView(View view, View footer) {
        mProgressLayout = view.findViewById(R.id.progress_layout);
        mRefreshView = view.findViewById(R.id.refresh);
        mListView = view.findViewById(R.id.list);
        this.mFooterLoadingView = footer;
        bindList();
    }

    public void bindList() {
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * For example, after beforeRefresh a page of 20 items with more=true replaces the data, adds
     * the footer and sets the index to 1. A later page of 10 with more=false appends to 30 and
     * removes the footer.
     */
    public void fillView(ListVo<T> listVo) {
        // Clearing matters when the response is null or has no list, so an old result does not
        // stay on screen.
        if (mPageIndex == 0) {
            mDataList.clear();
            if (listVo != null && listVo.voList != null) {
                mDataList = listVo.voList;
            }

            if (listVo == null || listVo.voList == null || listVo.voList.size() == 0) {
                // The empty state is shown only when the list has no header views, so pages with
                // headers keep them visible instead.
                if (mListView.getHeaderViewsCount() == 0) {
                    mProgressLayout.showNone(mNoContentInfo);
                }
            }

        } else {
            if (listVo != null && listVo.voList != null) {
                mDataList.addAll(listVo.voList);
            }
        }

        // A null response counts as no more data, which stops further load requests.
        mHasMore = listVo == null ? false : listVo.more;

        // The footer is removed first so that adding it below never attaches it twice.
        mListView.removeFooterView(mFooterLoadingView);
        if (mHasMore) {
            mListView.addFooterView(mFooterLoadingView, null, false);
        }

        // The index grows even for an empty or null page.
        mPageIndex ++;
        bindDataToAdapter(mDataList);
    }

    /**
     * Sets the adapter again if the list has none, then notifies it so the view redraws with the
     * new data.
     */
    private void bindDataToAdapter(List<T> dataList) {
        mAdapter.setDatas(dataList);
        if (mListView.getAdapter() == null) {
            mListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * Resetting to 0 makes the next fillView replace the data instead of appending to it.
     */
    public void beforeRefresh() {
        mPageIndex = 0;
    }

    protected ListView getListView() {
        if (mListView == null) {
            throw new IllegalStateException("listview has not initied");
        }
        return mListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When the analytics bridge returns 1, the click ends here and no hook is called.
        if(1==AnalyticsEventsBridge.onItemClick(parent, view, position, id)){
            return;
        }
        int headerViewsCount = mListView.getHeaderViewsCount();
        // Positions count header rows first; with 1 header, position 0 goes to the header handler
        // and position 3 becomes item 2.
        if (position <= headerViewsCount - 1) {
            onHeaderViewClick(view, position);
        } else {
            position = position - headerViewsCount;
            onItemClick(view, position, (T) mAdapter.getItem(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewCount = mListView.getHeaderViewsCount();
        if (position < headerViewCount) {
            return onHeaderViewLongClick(view, position);
        } else {
            position = position - headerViewCount;
            return onItemLongClick(view, position ,(T) mAdapter.getItem(position));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // getCount includes headers and the footer, so this fires once the last row, often the
            // loading footer, is on screen after scrolling stops.
            if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
                // The isLoading check keeps repeated idle events from firing a second request
                // while one is still pending; false asks for the next page, not a refresh.
                if (mHasMore && !mLoadMoreListener.isLoading()) {
                    mLoadMoreListener.performRequest(false);
                }
            }
        }
    }

    public void setNoContentInfo(String noContentInfo) {
        this.mNoContentInfo = noContentInfo;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public T getItem(int position) {
        return (T)mAdapter.getItem(position);
    }

    private void onHeaderViewClick(View view, int position) {

    }

    private boolean onHeaderViewLongClick(View view, int position) {
        return false;
    }

    protected void onItemClick(View view, int position,T item) {

    }

    protected boolean onItemLongClick(View view, int position, T item) {
        return false;
    }

    /**
     * Implemented by the list's owner, which tracks its own request state and later passes the
     * result to fillView.
     */
    public interface LoadMoreView {
        public boolean isLoading();
        public void performRequest(boolean refresh);
    }
}
