/*
 * Drives a paged RecyclerView list with pull-to-refresh, a full-screen loading state, an empty or
 * error state held by the adapter, and load-more. The Builder collects settings, constructs the
 * delegate and runs initView, which finds the views by id; adapter(...) must then be called before
 * any refresh, because the refresh and finish paths all use mAdapter. Each refresh or load-more
 * sets mIsRefresh and asks the RequestCallback to build a request, and the caller reports back
 * through setDatas or error, which route to refreshFinish or LoadMoreFinish by that flag.
 * mLoadPage starts at 1 and advances only after a non-empty refresh page or an accepted load-more
 * page, and getOffset derives the request offset from it.
 */
package com.com.homelink.newlink.libbase.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.com.homelink.newlink.libbase.view.StateLayout;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.view.MySwipeRefreshLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 列表组件Delegate
 */

public class ListPageDelegate<T> implements BaseListPageAdapter.OnLoadMoreListener {

    /**
     * Refresh modes: PTR drives the swipe spinner, LOADING shows the loading state layout, and
     * SILENCE re-requests while the list stays visible.
     */
    public static final int PTR = 0;
    public static final int LOADING = 1;
    public static final int SILENCE = 2;

    @IntDef({PTR, LOADING, SILENCE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RefreshMode {
    }

    /**
     * When null, views are looked up in the window of mContext, so mContext must then be an
     * Activity.
     */
    @Nullable
    private ViewGroup mContentView;
    private final Context mContext;
    private final RequestCallback mRequestCallback;
    private MySwipeRefreshLayout mRefreshView;
    private BaseListPageAdapter<T, ? extends RecyclerView.ViewHolder> mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    //empty状态
    private EmptyViewHandler mEmptyViewHandler;
    private StateLayout mEmptyLayout;
    private StateLayout mLoadingLayout;
    /**
     * True while the pending request is a refresh and false during load-more; setDatas uses it to
     * choose the finish path. Starting true means a result that arrives before any request is
     * treated as a refresh.
     */
    private boolean mIsRefresh = true;

    private boolean mAutoLoading = true;
    private boolean mAutoLoadByPtr = false;
    private boolean mEnablePtr = true;
    private boolean mIsPinContent = false;
    private boolean mShowNoMore = false;
    /**
     * Stays 0 unless the Builder copies a value, which it does only when showNoMore is on; with 0,
     * the check size < 0 in the finish paths is never true.
     */
    private int mShowNoMoreMinCount;
    /**
     * One-based number of the next page to request, reset to 1 on every refresh.
     */
    private int mLoadPage = 1;
    private int mPageSize;
    //下拉刷新后是否需要滑动到列表顶部
    private boolean mScrollToTopWhenRefresh = true;
    //表示当前刷新是否是下拉刷新
    private boolean mRefreshByPtr;

    private ListPageDelegate(Context context, RequestCallback requestCallback) {
        mContext = context;
        mRequestCallback = requestCallback;
    }

    private ListPageDelegate(ViewGroup contentView, RequestCallback requestCallback) {
        this(contentView.getContext(), requestCallback);
        mContentView = contentView;
    }

    /**
     * Searches the content view when one was given, otherwise casts mContext to Activity, which
     * throws ClassCastException for any other Context.
     */
    private <T extends View> T findViewById(@android.support.annotation.IdRes int id) {
        return mContentView != null ? (T) mContentView.findViewById(id) : (T) ((Activity) mContext).findViewById(id);
    }

    public ListPageDelegate<T> setEmptyViewHandler(EmptyViewHandler emptyViewHandler) {
        mEmptyViewHandler = emptyViewHandler;
        return this;
    }

    /**
     * A new StateLayout is made on every adapter binding, so the handler sees each fresh layout
     * before the retry listener is attached.
     */
    private void initEmptyLayout() {
        mEmptyLayout = new StateLayout(mContext);
        mEmptyLayout.init();

        if (mEmptyViewHandler != null) {
            mEmptyViewHandler.handleEmptyView(mEmptyLayout);
        }
        mEmptyLayout.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click stops here and no retry is made.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                loadingRefresh();
            }
        });
    }

    /**
     * The refresh view must be found first because setPtrEnable reads mRefreshView. A vertical
     * LinearLayoutManager is created only when the Builder supplied none.
     */
    private void initView() {
        mRefreshView = initRefreshView();
        setPtrEnable(mEnablePtr);
        mLoadingLayout = (StateLayout) findViewById(R.id.state_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        if (mLayoutManager == null) {
            mLayoutManager = new LinearLayoutManager(mContext);
            ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @NonNull
    private MySwipeRefreshLayout initRefreshView() {
        MySwipeRefreshLayout refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ListPageDelegate.this.onRefresh(PTR);
            }
        });
        return refreshLayout;
    }

    public ListPageDelegate<T> adapter(BaseListPageAdapter<T, ? extends RecyclerView.ViewHolder> adapter) {
        bindAdapter(adapter);
        return this;
    }

    /**
     * The old adapter's empty view is removed before the swap. mRecyclerView must already exist,
     * which holds because build() runs initView before returning the delegate.
     */
    private void bindAdapter(BaseListPageAdapter<T, ? extends RecyclerView.ViewHolder> adapter) {
        if (mAdapter != null) {
            mAdapter.removeEmptyView();
        }
        mAdapter = adapter;
        initEmptyLayout();
        mAdapter.setEmptyView(mEmptyLayout);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Does nothing when auto loading is off; otherwise it starts either a LOADING refresh or a
     * posted pull-style refresh, depending on autoLoadingStyle.
     */
    public void autoLoading() {
        if (mAutoLoading) {
            if (!mAutoLoadByPtr) {
                loadingRefresh();
            } else {
                refreshByPtr();
            }
        }
    }

    public BaseListPageAdapter<T, ? extends RecyclerView.ViewHolder> getAdapter() {
        return mAdapter;
    }

    /**
     * 设置下拉刷新后列表是否滑动到顶部
     *
     * @param scrollToTopWhenRefresh 默认为true,可通过此接口来设置是否需要滑动到顶部
     */
    public ListPageDelegate<T> setScrollToTopWhenRefresh(boolean scrollToTopWhenRefresh) {
        mScrollToTopWhenRefresh = scrollToTopWhenRefresh;
        return this;
    }

    /**
     * 是否自动刷新
     *
     * @param autoLoading 默认为true,为true时调用 autoLoading() 会自动载入数据
     */
    public ListPageDelegate<T> autoLoading(boolean autoLoading) {
        mAutoLoading = autoLoading;
        return this;
    }

    /**
     * 使用下拉刷新还是点击刷新
     *
     * @param isPtr 默认为false，autoLoading为true时，点击刷新
     */
    public ListPageDelegate<T> autoLoadingStyle(boolean isPtr) {
        mAutoLoadByPtr = isPtr;
        return this;
    }

    /**
     * 是否使能下拉刷新
     *
     * @param enable 默认使能下拉刷新
     */
    public ListPageDelegate<T> enablePtr(boolean enable) {
        mEnablePtr = enable;
        return this;
    }

    /**
     * 设置 pinContent, 默认为false
     *
     * @param isPinContent 是否需要置顶
     */
    public ListPageDelegate<T> pinContent(boolean isPinContent) {
        mIsPinContent = isPinContent;
        return this;
    }

    /**
     * 是否显示没有更多
     *
     * @param showNoMore 默认为false
     */
    public ListPageDelegate<T> showNoMore(boolean showNoMore) {
        mShowNoMore = showNoMore;
        return this;
    }

    /**
     * 显示没有更多最小服务端返回数量, 要在设置 setShowNoMore 后,调用才生效
     *
     * @param minCount 默认为1
     */
    public ListPageDelegate<T> showNoMoreMinCount(int minCount) {
        // Values below 1 are ignored and the previous count is kept.
        if (minCount >= 1) {
            mShowNoMoreMinCount = minCount;
        }
        return this;
    }

    /**
     * 设置pageSize
     *
     * @param pageSize 默认为20
     */
    public ListPageDelegate<T> pageSize(int pageSize) {
        mPageSize = pageSize;
        return this;
    }

    public void setPtrEnable(boolean enable) {
        // mRefreshView is null until initView has run.
        mRefreshView.setEnabled(enable);
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public boolean isRefreshByPtr() {
        return mRefreshByPtr;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    //Empty状态
    public StateLayout getEmptyLayout() {
        return mEmptyLayout;
    }

    public StateLayout getLoadingLayout() {
        return mLoadingLayout;
    }

    public List<T> getItems() {
        return mAdapter.getData();
    }

    /**
     * 获取每页请求数量
     */
    public int getPageSize() {
        return mPageSize;
    }

    public int getLoadPage() {
        return mLoadPage;
    }

    /**
     * Items to skip before the next page; for example, page 3 with a page size of 20 gives (3 - 1)
     * * 20 = 40.
     */
    public int getOffset() {
        return (mLoadPage - 1) * mPageSize;
    }

    private boolean isAdapterEmpty() {
        // Throws if called before an adapter has been bound.
        return mAdapter.getData().size() == 0;
    }

    /**
     * 设置列表数据并刷新列表
     *
     * @deprecated 应该使用 {@link #setDatas(List, boolean)} 方法来明确是否还有更多数据
     */
    @Deprecated
    public void setDatas(List<T> list, int totalCount) {
        // Derives hasMore by comparing the total with the number of items that will be shown.
        // Example for load-more: 40 items shown plus 20 new gives 60, and with a total of 60, 60 <
        // 60 is false, so loading stops.
        int count;
        if (mIsRefresh) {
            count = list == null ? 0 : list.size();
        } else {
            count = getItems().size() + (list == null ? 0 : list.size());
        }
        boolean hasMore = count < totalCount;
        setDatas(list, hasMore);
    }

    /**
     * 设置列表数据并刷新列表
     * 强烈建议使用这个方法!!
     *
     * @param hasMore 是否还有更多数据, 来决定是否要继续加载
     */
    public void setDatas(List<T> list, boolean hasMore) {
        setDatas(list, hasMore, false);
    }

    /**
     * Passes a null list with hasMore true; on refresh the null list selects the net-error or fail
     * state, and on load-more it marks the load as failed.
     */
    public void error(boolean isNetError) {
        setDatas(null, true, isNetError);
    }

    private void setDatas(List<T> list, boolean hasMore, boolean isNetError) {
        if (mIsRefresh) {
            refreshFinish(list, hasMore, isNetError);
        } else {
            LoadMoreFinish(list, hasMore, isNetError);
        }
    }

    public void refresh() {
        refresh(LOADING);
    }

    /**
     * 首次加载
     */
    public void loadingRefresh() {
        refresh(LOADING);
    }

    /**
     * 静默刷新, List不会消失
     */
    public void silenceRefresh() {
        refresh(SILENCE);
    }

    /**
     * For PTR only the spinner is switched on and onRefresh is not called here; the request for a
     * pull comes from the listener set in initRefreshView.
     */
    public void refresh(@RefreshMode int refreshMode) {
        if (refreshMode == PTR) {
            mRefreshView.setRefreshing(true);
        } else {
            onRefresh(refreshMode);
        }
    }

    /**
     * 通过下拉刷新方式刷新界面, 可用于 autoLoadingStyle(true) 情况下自动加载数据的刷新
     */
    public void refreshByPtr() {
        // The flag is set before posting, and the post defers the spinner until the refresh view's
        // message queue runs it.
        mRefreshByPtr = true;
        mRefreshView.post(new Runnable() {
            @Override
            public void run() {
                refresh(PTR);
            }
        });
    }

    private void onRefresh(int refreshMode) {
        // Load-more stays off during a refresh, so a load-more callback cannot flip mIsRefresh
        // before the result arrives; refreshFinish turns it back on.
        mAdapter.setEnableLoadMore(false);
        // Restores pulling, which onLoadMore disables.
        setPtrEnable(mEnablePtr);

        mIsRefresh = true;
        mRefreshByPtr = refreshMode == PTR;
        mLoadPage = 1;
        // LOADING hides any running spinner and covers the list with the loading state; PTR and
        // SILENCE set the success state so the list stays visible.
        if (refreshMode == LOADING) {
            if (mRefreshView.isRefreshing()) {
                mRefreshView.setRefreshing(false);
            }
            mLoadingLayout.setState(StateLayout.STATE_LOADING);
        } else {
            mLoadingLayout.setState(StateLayout.STATE_SUCCESS);
        }

        mRequestCallback.buildRequest();
    }

    public void loadingClose() {
        mLoadingLayout.setState(StateLayout.STATE_SUCCESS);
    }

    /**
     * Stops the spinner and loading layout, replaces the adapter data, updates the load-more
     * footer, optionally scrolls to the top, and then picks the empty layout's state.
     */
    private void refreshFinish(List<T> list, boolean hasMore, boolean isNetError) {
        if (mRefreshView.isRefreshing()) {
            mRefreshView.setRefreshing(false);
        }
        loadingClose();

        // The load-more state is reset before the new data is set, so a failure or end from an
        // earlier page does not carry into this one.
        mAdapter.resetLoadMoreState();

        mAdapter.setData(list);
        if (!hasMore) {
            // The argument is true unless showNoMore is on and at least mShowNoMoreMinCount items
            // are listed; with a minimum of 5 and 3 items, 3 < 5 makes it true.
            mAdapter.loadMoreEnd(!mShowNoMore || getItems().size() < mShowNoMoreMinCount);
        } else {
            mAdapter.loadMoreComplete();
        }
        mAdapter.setEnableLoadMore(true);

        // A pull scrolls to the top only when mScrollToTopWhenRefresh is true.
        if (!mRefreshByPtr || mScrollToTopWhenRefresh) {
            mLayoutManager.scrollToPosition(0);
        }

        // A null list means the request failed, and isNetError chooses between the two error
        // states.
        if (list == null) {
            if (mIsRefresh) {
                if (isNetError) {
                    mEmptyLayout.setState(StateLayout.STATE_NET_ERROR);
                } else {
                    mEmptyLayout.setState(StateLayout.STATE_FAIL);
                }
            }
        } else {
            // An empty list shows the empty state and leaves mLoadPage at 1; only a non-empty
            // first page advances it.
            if (list.isEmpty()) {
                mEmptyLayout.setState(StateLayout.STATE_EMPTY);
            } else {
                mEmptyLayout.setState(StateLayout.STATE_SUCCESS);
                mLoadPage++;
            }
        }
    }

    private void LoadMoreFinish(List<T> list, boolean hasMore, boolean isNetError) {
        // A null page, or an empty page while more is expected, counts as a failure, not as the
        // end, so mLoadPage is not advanced and the same page is requested again.
        setPtrEnable(mEnablePtr);
        if (list == null || (list.isEmpty() && hasMore)) {
            mAdapter.loadMoreFail();
        } else {
            // Accepted pages are appended. An empty page with hasMore false still counts,
            // advancing mLoadPage and ending load-more.
            mAdapter.addData(list);
            mLoadPage++;
            if (!hasMore) {
                mAdapter.loadMoreEnd(!mShowNoMore || getItems().size() < mShowNoMoreMinCount);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Clearing mIsRefresh routes the coming result to LoadMoreFinish, and pulling stays
        // disabled until that result re-enables it.
        mIsRefresh = false;
        mRefreshByPtr = false;
        setPtrEnable(false);
        mRequestCallback.buildRequest();
    }

    /**
     * Its defaults differ from the delegate's field defaults: pageSize is 20 and the no-more
     * minimum is 1, and these are what a built delegate uses.
     */
    public static class Builder<T> {
        @Nullable
        private ViewGroup mContentView;
        private final Context mContext;
        private final RequestCallback mRequestCallback;
        private boolean mAutoLoading = true;
        private boolean mAutoLoadByPtr = false;
        private boolean mEnablePtr = true;
        private boolean mIsPinContent = false;
        private boolean mShowNoMore = false;
        private int mShowNoMoreMinCount= 1;
        private int mPageSize = 20;
        private RecyclerView.LayoutManager mLayoutManager;

        public Builder(Context context, RequestCallback requestCallback) {
            mContext = context;
            mRequestCallback = requestCallback;
        }

        public Builder(ViewGroup contentView, RequestCallback requestCallback) {
            mContentView = contentView;
            mContext = contentView.getContext();
            mRequestCallback = requestCallback;
        }

        public Builder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            mLayoutManager = layoutManager;
            return this;
        }

        /**
         * 是否自动刷新
         *
         * @param autoLoading 默认为true,为true时调用 autoLoading() 会自动载入数据
         */
        public Builder<T> autoLoading(boolean autoLoading) {
            mAutoLoading = autoLoading;
            return this;
        }

        /**
         * 使用下拉刷新还是点击刷新
         *
         * @param isPtr 默认为false，autoLoading为true时，点击刷新
         */
        public Builder<T> autoLoadingStyle(boolean isPtr) {
            mAutoLoadByPtr = isPtr;
            return this;
        }

        /**
         * 是否使能下拉刷新
         *
         * @param enable 默认使能下拉刷新
         */
        public Builder<T> enablePtr(boolean enable) {
            mEnablePtr = enable;
            return this;
        }

        /**
         * 设置 pinContent, 默认为false
         *
         * @param isPinContent 是否需要置顶
         */
        public Builder<T> pinContent(boolean isPinContent) {
            mIsPinContent = isPinContent;
            return this;
        }

        /**
         * 是否显示没有更多
         *
         * @param showNoMore 默认为false
         */
        public Builder<T> showNoMore(boolean showNoMore) {
            mShowNoMore = showNoMore;
            return this;
        }

        /**
         * 显示没有更多最小服务端返回数量, 要在设置 setShowNoMore 后,调用才生效
         *
         * @param minCount 默认为1
         */
        public Builder<T> showNoMoreMinCount(int minCount) {
            if (minCount >= 1) {
                mShowNoMoreMinCount = minCount;
            }
            return this;
        }

        /**
         * 设置pageSize
         *
         * @param pageSize 默认为20
         */
        public Builder<T> pageSize(int pageSize) {
            mPageSize = pageSize;
            return this;
        }

        /**
         * The constructor is chosen by whether a content view was given. initView runs last
         * because it reads mLayoutManager and mEnablePtr, which are copied first.
         */
        public ListPageDelegate<T> build() {
            ListPageDelegate<T> build;
            if (mContentView != null) {
                build = new ListPageDelegate<T>(mContentView, mRequestCallback);
            } else {
                build = new ListPageDelegate<T>(mContext, mRequestCallback);
            }

            build.mLayoutManager = mLayoutManager;
            build.mAutoLoading = mAutoLoading;
            build.mAutoLoadByPtr = mAutoLoadByPtr;
            build.mEnablePtr = mEnablePtr;
            build.mIsPinContent = mIsPinContent;
            build.mShowNoMore = mShowNoMore;
            // The minimum count is copied only when showNoMore is on; otherwise the delegate keeps
            // 0.
            if (mShowNoMore) {
                build.mShowNoMoreMinCount = mShowNoMoreMinCount;
            }
            build.mPageSize = mPageSize;
            build.initView();

            return build;
        }

    }

    /**
     * Called once for each adapter binding with the newly created empty-state layout, before its
     * retry listener is set.
     */
    public interface EmptyViewHandler {
        void handleEmptyView(StateLayout emptyViewLayout);
    }

    /**
     * Called on every refresh and load-more. The implementation can read isRefresh, getLoadPage
     * and getOffset, and must answer through setDatas or error so that the spinner, loading layout
     * and footer are finished.
     */
    public interface RequestCallback {
        void buildRequest();
    }
}
