/*
 * Shows a ListView whose data the subclass loads itself: the base class calls onDataLoading with
 * an offset and a fixed page size of 20, and the subclass reports back through setDataLoadFinish
 * or setLoadError. mIsDataLoading is set from the request until that report and blocks refresh and
 * load-more meanwhile. With paging turned on by setPagedLoadData, the reported total count gives
 * the page count, a loading footer is kept while pages remain, and stopping the scroll at the last
 * row loads the next page. Each report replaces or appends to mDataList and rebinds the adapter.
 */
package com.cydetec.alliance.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.swipeback.MySwipeRefreshLayout;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 基类:封装了ProgressLayout、SwipeRefreshLayout、ListView、adapter
 */
public abstract class BaseLinkListViewFragment<T> extends BaseFragment implements MySwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Added only in paged mode while pages remain, and removed at the last page or on refresh.
     */
    private View autoLoadingView; //加载中footer
    private boolean mIsAutoLoadMore = false;// 是否自动加载更多

    /**
     * Derived from the reported total; it stays 0 until a positive total arrives, and isEnd treats
     * 0 as already at the last page.
     */
    private int mTotalPages = 0;
    private int mPageIndex = 0;
    private ProgressLayout mProgressLayout;
    private MySwipeRefreshLayout mRefreshView;
    protected ListView mAdapterView;
    private BaseDataAdapter<T> mAdapter;
    private List<T> mDataList = new ArrayList<>(); // 列表数据
    /**
     * True from loadData until setDataLoadFinish or setLoadError is called.
     */
    private boolean mIsDataLoading;
    /**
     * Recomputed on every scroll and read when scrolling stops.
     */
    private boolean mLastItemVisible;

    /**
     * The layout must provide progress_layout and refresh, and a ListView with id list for items
     * to be shown.
     */
    protected int getContentView() {
        return R.layout.lib_link_list;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int mContentViewID = getContentView();
        View contentView = getPluginLayoutInflater().inflate(mContentViewID, container, false);
        if (contentView == null) {
            throw new IllegalArgumentException("yout must retrun a valid layout id at getContentView()");
        }
        initViews(contentView);
        return contentView;
    }

    /**
     * 初始化子View
     */
    private void initViews(View view) {
        mProgressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Retry always starts again from the first page.
                mPageIndex = 0;
                mProgressLayout.showLoading();
                loadData(false);
            }
        });

        mRefreshView = (MySwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefreshView.setRefreshStyle(0);
        mRefreshView.setOnRefreshListener(this);

        // Only a ListView is accepted; any other view leaves mAdapterView null and sets no
        // listeners.
        View mAdapterViewCandidate = view.findViewById(R.id.list);
        if (mAdapterViewCandidate instanceof ListView) {
            mAdapterView = (ListView) mAdapterViewCandidate;
        }
        if (null != mAdapterView) {
            mAdapterView.setOnScrollListener(this);
            mAdapterView.setOnItemClickListener(this);
        }

        if (null != mProgressLayout) {
            mProgressLayout.showLoading();
        }

        // The first load starts while the view is being built.
        loadData(false);
    }

    /**
     * 加载数据
     *
     * @param isLoadMore 是否加载更多
     */
    private void loadData(boolean isLoadMore) {
        mIsDataLoading = true;
        if (isLoadMore) {
            // Example: mPageIndex 2 asks the subclass for offset 40, page size 20.
            onDataLoading(true, mPageIndex * 20, 20);
        } else {
            onDataLoading(false, 0, 20);
        }
    }

    /**
     * 数据加载完成
     *
     * @param dataList 加载的数据集
     */
    protected void setDataLoadFinish(List<T> dataList) {
        // The one-argument form carries no total count, so paged mode rejects it.
        if (mIsAutoLoadMore) {
            throw new UnsupportedOperationException("support divide page loading, please use setDataLoadFinish(List<T> dataList, boolean append, int totalCount)");
        }
        setDataLoadFinish(dataList, false, 0);
    }

    /**
     * 数据加载完成
     *
     * @param dataList   加载数据列表
     * @param isLoadMore 是否加载更多
     * @param totalCount 总条数
     */
    protected void setDataLoadFinish(List<T> dataList, boolean isLoadMore, int totalCount) {
        // Results reported after destruction are dropped.
        if (isDestroyed()) {
            return;
        }
        // Load-more appends; any other load clears and refills the same list object.
        if (isLoadMore) {
            if (dataList != null) {
                mDataList.addAll(dataList);
            }
        } else {
            mDataList.clear();
            if (dataList != null) {
                mDataList.addAll(dataList);
            }
        }

        mRefreshView.setRefreshing(false);
        mIsDataLoading = false;

        if (mIsAutoLoadMore) {
            if (totalCount > 0) {
                // Ceiling division: a total of 41 gives (40 / 20) + 1 = 3 pages, 40 gives 2, and 1
                // gives 1.
                mTotalPages = ((totalCount - 1) / 20) + 1;
            }
            // At the last page, or when there is no data, the footer is taken off so no further
            // load is triggered.
            if (isEnd() || (null == mDataList || mDataList.isEmpty())) {
                mAdapterView.removeFooterView(autoLoadingView);
            } else {
                // The footer is inflated and added once and then kept while pages remain.
                if (autoLoadingView == null) {
                    autoLoadingView = initAutoLoadingView();
                    mAdapterView.addFooterView(autoLoadingView);
                }
            }
        }

        if (null != mProgressLayout) {
            // An empty list shows the empty state; anything else shows the content.
            if ((null == mDataList || mDataList.isEmpty())) {
                mProgressLayout.showNone();
            } else {
                mProgressLayout.showContent();
            }
        }
        bindDataToAdapter(mDataList);
    }

    /**
     * 设置数据加载失败
     */
    public void setLoadError() {
        if (isDestroyed()) {
            return;
        }
        if (null != mProgressLayout) {
            mProgressLayout.showNetError();
        }
        mRefreshView.setRefreshing(false);
        mIsDataLoading = false;
        // Every loaded item is discarded and the empty adapter rebound, so the error view has
        // nothing behind it.
        mDataList.clear();
        bindDataToAdapter(mDataList);
    }

    /**
     * 设置是否是分页加载数据
     *
     * @param isAutoLoadMore 是否是分页加载数据
     */
    public void setPagedLoadData(boolean isAutoLoadMore) {
        // Read at each setDataLoadFinish and onLoadMore, so it should be set before the first
        // result arrives.
        mIsAutoLoadMore = isAutoLoadMore;
    }

    /**
     * 获取下拉刷新布局
     *
     * @return 下拉刷新布局
     */
    protected MySwipeRefreshLayout getRefreshView() {
        return mRefreshView;
    }

    protected ListView getListView() {
        return mAdapterView;
    }

    /**
     * 加载自动加载更多view
     */
    protected View initAutoLoadingView() {
        // Inflated with no parent; subclasses may override to supply their own footer.
        return getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
    }

    protected abstract BaseDataAdapter<T> createAdapter();

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Ignored while a load is pending; the subclass must finish that load first.
        if (mIsDataLoading) {
            return; // 加载中，请略过
        }
        mPageIndex = 0;
        mAdapterView.setSelection(0);
        mRefreshView.setRefreshing(true);

        // The footer is dropped so setDataLoadFinish can decide afresh whether the refreshed data
        // needs it.
        if (autoLoadingView != null) {
            mAdapterView.removeFooterView(autoLoadingView);
            autoLoadingView = null;
        }

        loadData(false);
    }

    /**
     * 加载更多数据
     */
    private void onLoadMore() {
        // Loads nothing at the last page, while a load is pending, or when paging is off.
        if (isEnd() || mIsDataLoading || !mIsAutoLoadMore) {
            return;
        }
        // The page is advanced first so loadData computes the new offset from it.
        mPageIndex++;

        loadData(true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 10, 8 visible, 19 total gives 18 >= 18, so the last row counts as
        // visible; the -1 lets the second-to-last row qualify as well.
        mLastItemVisible = totalItemCount > 0 && ((firstVisibleItem + visibleItemCount) >= totalItemCount - 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (mLastItemVisible) {
                onLoadMore();
            }
        }
    }

    /**
     * 当时最后一页时返回true
     */
    private boolean isEnd() {
        // Example: with 3 pages, the end is reached at mPageIndex 2; with 0 or 1 pages it is
        // always the end.
        return mPageIndex == mTotalPages - 1 || mTotalPages <= 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        int headerViewsCount = mAdapterView.getHeaderViewsCount();
        // Removes the header offset; positions outside the items, such as headers or the footer,
        // are ignored.
        position = position - headerViewsCount;
        if (position >= 0 && position < mAdapter.getCount()) {
            onItemClick(view, position, (T) mAdapter.getItem(position));
        }
    }

    /**
     * 填充数据到ListView
     */
    private void bindDataToAdapter(List<T> dataList) {
        if (mAdapter == null) {
            mAdapter = createAdapter();
            // If createAdapter returns null nothing is bound, and the next call tries to create it
            // again.
            if (null != mAdapter) {
                mAdapter.setDatas(dataList);
                mAdapterView.setAdapter(mAdapter);
            }
        } else {
            mAdapter.setDatas(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重写加载数据方法
     *
     * @param isLoadMore 是否加载更多
     */
    protected abstract void onDataLoading(boolean isLoadMore, int offset, int pageSize);

    /**
     * Receives the header-adjusted position and the item at it.
     */
    protected abstract void onItemClick(View view, int position, T data);
}
