/*
 * Base activity for a paged list with pull-to-refresh, a state view, and a footer that loads the
 * next page once the user stops scrolling at the end. onCreate calls the subclass hooks in a fixed
 * order and may start the first load. Refreshes reset paging and call the subclass's getDatas,
 * whose results come back through setDatas. setDatas either replaces or appends to mItems;
 * refreshFinish or loadMoreFinish then pushes the list to the adapter, advances mPageIndex and
 * sets the footer from mTotalPages. isLoading guards against overlapping loads and is cleared on
 * those finish paths.
 */
package com.torneza.newlink.libcore.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.torneza.newlink.libcore.R;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.ListFooterView;
import com.torneza.newlink.libcore.view.MySwipeRefreshLayout;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容类型为AbsListView，
 * 带有加载、刷新View，滚动到底部后自动加载下一页，刷新回到第一页
 */
@SuppressWarnings("rawtypes")
public abstract class BaseAdapterViewActivityL<D, T extends AbsListView> extends BaseOldActivity implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        MySwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener {
    /**
     * Item的总页数
     */
    protected int mTotalPages = 0;
    /**
     * 当前的页码
     */
    protected int mPageIndex = 0;
    /**
     * 是否刷新
     */
    protected boolean isRefresh = false;
    /**
     * 是否处于加载中
     */
    protected boolean isLoading;
    /**
     * 是否下拉刷新
     */
    protected boolean isPullToRefresh;
    /**
     * 刷新控件
     */
    protected MySwipeRefreshLayout mRefreshView;
    /**
     * 列表控件
     */
    protected T mAdapterView;
    /**
     * 状态View
     */
    protected StateView mStateView;
    /**
     * 适配器Adapter
     */
    protected BaseListAdapter<D> mAdapter;
    /**
     * 默认的HeaderView
     */
    protected View mDefaultHeaderView;
    /**
     * LIstView的FooterView
     */
    protected ListFooterView mFooterView;

    /**
     * Applied to the refresh control at the end of onCreate, so a subclass must set it in an
     * earlier hook to turn pull-to-refresh off.
     */
    protected boolean isNeedRefresh = true;
    /**
     * 数据集
     */
    protected List<D> mItems;
    /**
     * Set by onScroll and read when scrolling settles, so a load starts only after the user stops
     * at the end.
     */
    private boolean mLastItemVisible;
    /**
     * 是否显示“没有更多数据了”
     */
    protected boolean isShowEndText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to exist before the state view and refresh view are looked up below.
        setContentView();
        mRefreshView = initRefreshView();
        mStateView = (StateView) findViewById(R.id.state_view);
        mStateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the click without retrying.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                onLoadingRefresh();
            }
        });
        // Header and footer views are built before the subclass configures the list, so
        // initAdapterView can attach them.
        onAdapterViewInit();
        initAdapterView();
        mRefreshView.setOnRefreshListener(this);
        mAdapterView.setOnScrollListener(this);
        initAdapter();
        // mItems must exist before the first load, since getDatas may reach setDatas, which clears
        // or appends to it.
        mItems = new ArrayList<D>();
        if (autoRefreshFirstLoad()) {
            onLoadingRefresh();
        }
        mRefreshView.setEnabled(isNeedRefresh);
    }

    /**
     * 初始化Adapter
     */
    protected void initAdapter() {
        mAdapter = getAdapter();
        if (mAdapter != null) {
            mAdapterView.setAdapter(mAdapter);
        }
    }

    protected boolean autoRefreshFirstLoad() {
        return true;
    }

    @SuppressWarnings("unchecked")
    protected T getAdapterView() {
        return (T) this.mAdapterView;
    }

    /**
     * 页面初始，初始化HeaderView和FooterView
     */
    protected void onAdapterViewInit() {
        mDefaultHeaderView = initHeaderChildView();
        mFooterView = new ListFooterView(this);
        mFooterView.setType(ListFooterView.TYPE_HIDE);
    }

    protected View initHeaderChildView() {
        return null;
    }

    /**
     * 初始化mAdapterView属性
     */
    protected abstract void initAdapterView();

    /**
     * 初始化刷新控件
     *
     * @return 刷新控件
     */
    protected abstract MySwipeRefreshLayout initRefreshView();

    protected void disablePullRefresh() {
        mRefreshView.setEnabled(false);
    }

    protected void setShowEndHint(boolean isShowEndText) {
        this.isShowEndText = isShowEndText;
    }

    /**
     * 获取数据源Item
     *
     * @return Item的Adapter
     */
    protected abstract BaseListAdapter<D> getAdapter();

    /**
     * Sets the page's layout; onCreate calls it before looking up the list and refresh views.
     */
    protected abstract void setContentView();

    /**
     * 加载数据
     */
    protected abstract void getDatas();

    @Override
    public void onRefresh() {
        // A pull during a load is dropped and the spinner reset, leaving the running request to
        // finish.
        if (isLoading) {
            mRefreshView.cancleRefreshState();
            return;
        }
        isPullToRefresh = true;
        isLoading = true;
        mStateView.setState((byte) 0);
        resetState();
        startRefreshView();
        getDatas();
    }

    protected void onLoadingRefresh() {
        // With the default cancleLoading, a load already in flight wins; a subclass returning
        // false lets this start another load on top of it.
        if (isLoading && cancleLoading()) {
            return;
        }

        isPullToRefresh = true;
        isLoading = true;
        mStateView.setState((byte) 4);
        resetState();
        getDatas();
    }

    protected boolean cancleLoading() {
        return true;
    }

    /**
     * Continues from the current mPageIndex without resetting it; getPageIndex and getPageOffset
     * tell getDatas which page to fetch.
     */
    public void loadMore() {
        isPullToRefresh = false;
        isLoading = true;
        getDatas();
    }

    protected void resetState() {
        mPageIndex = 0;
        isRefresh = true;
        mAdapterView.setSelection(0);
    }

    protected void setTotalPages(int totalPage) {
        this.mTotalPages = totalPage;
    }

    protected void setTotalSize(int totalSize) {
        this.setTotalPages(getTotalPages(totalSize));
    }

    protected int getPageSize() {
        return 20;
    }

    protected int getTotalPages(int totalNum) {
        // Ceiling division: 45 items at 20 per page gives 3 pages, 40 gives 2 and 0 gives 0.
        return totalNum % getPageSize() == 0 ? totalNum / getPageSize() : totalNum / getPageSize() + 1;
    }

    protected int getPageIndex() {
        return mPageIndex;
    }

    protected int getPageOffset() {
        // Offset of the next page to fetch: after the first page mPageIndex is 1, so the offset is
        // 20.
        return getPageIndex() * getPageSize();
    }

    protected void startRefreshView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRefreshView.setRefreshing(true);
            }
        });

    }

    protected void setDatas(List<D> items) {
        mStateView.setState((byte) 0);
        if (mAdapter == null) {
            isLoading = false;
            mRefreshView.setRefreshing(false);
        } else {
            // A refresh clears the accumulated items once, on the first response after resetState.
            if (isRefresh) {
                mItems.clear();
                isRefresh = false;
            }
            // First page versus next page is decided by how many rows the adapter holds, not by
            // isRefresh.
            if (mAdapter.getDatas().size() == 0) {
                if (items != null && items.size() > 0) {
                    mStateView.setState((byte) 0);
                    mItems.addAll(items);
                    refreshFinish(true);
                } else {
                    // Null and empty answers get different state views, and both finish with the
                    // footer hidden.
                    if (items == null) {
                        initDataNullView();
                    } else if (items.size() == 0) {
                        initDataEmptyView();
                    }
                    refreshFinish(false);
                }
            } else {
                if (items != null && items.size() > 0) {
                    mStateView.setState((byte) 0);
                    mItems.addAll(items);
                    loadMoreFinish(true);
                } else {
                    loadMoreFinish(false);
                }
            }

        }

    }

    protected void initDataNullView() {
        mStateView.noDate(this);
    }

    protected void initDataEmptyView() {
        mStateView.setState((byte) 3);
    }

    protected void refreshFinish(boolean hasData) {
        isLoading = false;
        mRefreshView.setRefreshing(false);
        mAdapter.setDatas(mItems);
        if (hasData) {
            // A non-empty first page always leaves the index at 1, whatever it was before.
            mPageIndex = 1;
            // The footer shows loading only when pages remain: with 3 total pages, index 1 shows
            // it, while index 3 or a total of 1 or fewer does not.
            if (mPageIndex == mTotalPages || mTotalPages <= 1) {
                setFooterState(false);
            } else {
                setFooterState(true);
            }
        } else {
            mFooterView.setType(ListFooterView.TYPE_HIDE);
        }
    }

    protected void loadMoreFinish(boolean hasData) {
        isLoading = false;
        mRefreshView.setRefreshing(false);
        mAdapter.setDatas(mItems);
        if (hasData) {
            // From here mPageIndex counts the pages loaded so far.
            mPageIndex++;
            if (mPageIndex == mTotalPages || mTotalPages <= 1) {
                setFooterState(false);
            } else {
                setFooterState(true);
            }
        } else {
            // An empty next page leaves mPageIndex unchanged; onLastItemVisible switches this
            // footer type back to loading before trying again.
            mFooterView.setType(4);
        }
    }

    protected void setFooterState(boolean isHasMore) {
        if (isHasMore) {
            mAdapterView.setPadding(0, 0, 0, 0);
            mFooterView.setType(ListFooterView.TYPE_LOADING);
        } else {
            if (isShowEndText) {
                mAdapterView.setPadding(0, 0, 0, 0);
                mFooterView.setType(3);
            } else {
                // Negative bottom padding equal to the footer's height moves the footer out of
                // sight instead of leaving a gap.
                mAdapterView.setPadding(0, 0, 0, -mFooterView.getHeight());
                mFooterView.setType(ListFooterView.TYPE_HIDE);
            }
        }
    }

    protected List<D> getItems() {
        // Returns the adapter's list, not mItems.
        return mAdapter.getDatas();
    }

    public void onLastItemVisible() {
        // Same end-of-pages test as the finish methods, so no further load starts once mPageIndex
        // reaches mTotalPages.
        if (mPageIndex == mTotalPages || mTotalPages <= 1) {
            mFooterView.setType(ListFooterView.TYPE_HIDE);
        } else {
            if (!isLoading) {
                if (mFooterView.getType() == 4) {
                    mFooterView.setType(ListFooterView.TYPE_LOADING);
                }
                loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Treats the end as reached one row early: 21 rows with rows 10 to 19 visible gives 10 +
        // 10 >= 20.
        mLastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible) {
            onLastItemVisible();
        }

        Picasso picasso = CydetecImageLoader.getInstance(this);
        // Image loads tagged with this activity pause while the list moves and resume when it
        // settles.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.pauseTag(this);
        } else {
            picasso.resumeTag(this);
        }
    }

}
