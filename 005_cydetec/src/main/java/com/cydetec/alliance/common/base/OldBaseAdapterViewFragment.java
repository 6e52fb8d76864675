/*
 * Paged list fragment base combining pull-to-refresh, an auto-load footer and empty or no-network
 * placeholders around a ListView or GridView. initViews builds the views and, on first creation,
 * calls the subclass's getDatas, which must later call setDatas with one page of results, or null
 * on failure. setDatas appends the page, updates the empty state and calls dataLoadFinish and then
 * onLoad, which stops the refresh spinner and shows the footer only while pages remain. Pages are
 * zero-based: mPageIndex is the page last requested and mTotalPages the count the subclass reports
 * through setTotalPages. Pulling down resets to page zero and marks the next result as a
 * replacement. Scrolling to near the end and stopping requests the next page. The isRefresh and
 * mLoadingMore flags are shared between these paths and tell setDatas how to treat the incoming
 * page.
 */
package com.cydetec.alliance.common.base;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.swipeback.MySwipeRefreshLayout;
import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 子类重写 initAdapterView()，初始化加载的ListView或GridView
 * 子类重写 initRefreshView()，返回下拉刷新控件
 * 子类重写 getAdapter()
 * 子类重写 getDatas(),记得调用setDatas()
 * 子类重写 setAdapter(),在里面为adapterView设置adapter
 * 子类重写 initNoDataView()初始化"暂无数据"布局
 * 子类重写 noNetClick()点击"点击刷新"
 * 如有需要，集成的子类也可以重写 dataLoadFinish()方法 */
@Deprecated
public abstract class OldBaseAdapterViewFragment<D, L, T extends AbsListView> extends BaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        MySwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    protected MySwipeRefreshLayout mRefreshView;
    protected T mAdapterView;
    protected List<D> mItems;
    protected BaseListAdapter<D> mAdapter;
    protected LinearLayout progressBar;
    protected int footerHeight;
    protected View autoLoadingView;
    protected View defultNoDataView;
    protected View noNetView;
    protected LinearLayout ll_no_data;
    protected int mTotalPages = 0;
    protected int mPageIndex = 0;

    protected boolean isRefresh = false;
    /**
     * Must be set before initViews runs, because the scroll listener is attached only there.
     */
    protected boolean isNeedScrollListener = true;//是否需要实现scrolllistener，有的listview要处理滚动问题，但是有的不需要。需要做区分

    protected boolean isFirst = false;

    protected void initViews(View view) {
        mRefreshView = initRefreshView(view);
        mRefreshView.setRefreshStyle(0);//设置下拉刷新的风格
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        progressBar = (LinearLayout) view.findViewById(R.id.ll_loading);
        noNetView = initNoNetView();
        autoLoadingView = initAutoLoadingView();
        autoLoadingView.setVisibility(View.GONE);
        defultNoDataView = initNoDataView();
        if (defultNoDataView != null) {
            ll_no_data.removeAllViews();
            ll_no_data.addView(defultNoDataView);
        }
        initAdapterView(view);
        mRefreshView.setOnRefreshListener(this);
        if (isNeedScrollListener) {
            mAdapterView.setOnScrollListener(this);
        }

        // A non-null adapter means the fragment kept its data while its view was rebuilt. The
        // existing items are shown again without a new request.
        if (mAdapter == null) {
            mItems = new ArrayList<>();
            isFirst = true;
            mAdapter = getAdapter();
        } else {
            isFirst = false;
        }
        setAdapter();

        if (isFirst) {
            setListShown(false);
            mPageIndex = 0;
            getDatas();
        } else {
            if (mItems == null || mItems.size() == 0) {
                initNoDataContainer();
                ll_no_data.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                ll_no_data.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // Footer shows while pages remain: with 3 pages, index 1 shows it and index 2
                // hides it. With 0 or 1 pages it is always hidden.
                if (mPageIndex != mTotalPages - 1 && mTotalPages > 1) {
                    setLoadingMore(true);
                } else {
                    setLoadingMore(false);
                }
            }
        }
    }

    protected abstract void initAdapterView(View view);

    protected abstract MySwipeRefreshLayout initRefreshView(View view);

    protected T getListView() {
        return mAdapterView;
    }

    protected View initNoDataView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.progresslayout_no_data_copy, null);
        return view;
    }

    protected View initNoNetView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_net, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                noNetClick();
            }
        });
        return view;
    }

    protected View initAutoLoadingView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.lib_view_footer, null);
        return view;
    }

    protected void initNoDataContainer() {
        ll_no_data.removeAllViews();
        // With no activity, or a finishing one, the container is left empty.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (NetworkUtil.isConnected(getActivity())) {
                if (defultNoDataView != null) {
                    ll_no_data.addView(defultNoDataView);
                }
            } else {
                ll_no_data.addView(noNetView);
            }
        }
    }

    /**
     * 重新加载的方法
     */
    protected void noNetClick() {
        onRefresh();
    }

    //是否显示progressBar
    protected void setListShown(boolean shown) {
        if (shown) {
            mAdapterView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            // false only shows the spinner when there is nothing to display; it never hides the
            // list.
            if (getItems() == null || getItems().isEmpty()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 数据异步获取成功后调用该方法，刷新列表
     */
    protected void dataLoadFinish() {
        setListShown(true);
        onLoad();
    }

    /**
     * 在getDatas方法里面获取到总页数的时候调用
     */
    protected void setTotalPages(int totalPages) {
        this.mTotalPages = totalPages;
    }

    /**
     * @param total 总条数
     * @return 总页数
     */
    protected int getTotalPages(int total) {
        // Ceiling division by a page size of 20: 45 items give 3 pages, 40 give 2, 0 give 0.
        int totalPage = total % 20 == 0 ? total / 20 :
                total / 20 + 1;
        return totalPage;
    }

    protected int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public void onRefresh() {
        ll_no_data.setVisibility(View.GONE);
        mPageIndex = 0;
        mLoadingMore = false;
        // Makes the next setDatas clear the old items before appending, so refreshed results
        // replace rather than extend the list.
        isRefresh = true;
        mAdapterView.setSelection(0);
        // Posting defers showing the spinner until the current message finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshView.setRefreshing(true);
            }
        });

        getDatas();
    }

    public void onLoadMore() {
        if (mLoadingMore) {
            return;
        }
        // The index is advanced first, and a request is made only if the new index is still below
        // mTotalPages.
        mPageIndex++;
        if (mPageIndex < mTotalPages) {
            mLoadingMore = true;
            getDatas();
        }
    }

    private boolean mLoadingMore;

    protected void setDatas(List<D> t) {
        // The old items are cleared even when the refresh result is null.
        if (isRefresh) {
            if (mItems != null) {
                mItems.clear();
            }
            isRefresh = false;
        }

        if (t == null) {
            // On a failed load-more the index is stepped back, so the next attempt requests the
            // same page again.
            if (mLoadingMore) {
                mPageIndex--;
            }
            dataLoadFinish();
            return;
        }

        // The empty placeholder appears only when this page is empty and the adapter shows nothing
        // either.
        if (t.size() == 0 && mAdapter != null && mAdapter.getDatas().size() == 0) {
            initNoDataContainer();
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
        for (D item : t) {
            mItems.add(item);
        }
        if (mAdapter != null) {
            // The adapter is handed the same accumulated mItems list after each page.
            mAdapter.setDatas(mItems);
        }

        dataLoadFinish();
    }

    protected List<D> getItems() {
        return mAdapter.getDatas();
    }

    protected void onLoad() {
        // Clearing the flag here lets the next scroll to the end start another load-more.
        mLoadingMore = false;
        mRefreshView.setRefreshing(false);
        if (mPageIndex != mTotalPages - 1 && mTotalPages > 1) {
            setLoadingMore(true);
        } else {
            setLoadingMore(false);
        }
    }

    /**
     * 自动加载更多
     */
    protected void setLoadingMore(boolean isLoading) {
        // The footer is taken as 49dp tall for the padding below.
        footerHeight = DensityUtil.dip2px(getPluginContext(), 49);
        if (isLoading) {
            mAdapterView.setPadding(0, 0, 0, 0);
            autoLoadingView.setVisibility(View.VISIBLE);
        } else {
            // A negative bottom padding equal to the footer height pushes the footer out of view
            // instead of removing it.
            mAdapterView.setPadding(0, 0, 0, -footerHeight);
            autoLoadingView.setVisibility(View.GONE);
        }
    }

    public void onLastItemVisible() {
        // A load is attempted only while the last requested page is not the final one and there is
        // more than one page.
        if (mPageIndex != mTotalPages - 1 && mTotalPages > 1) {

        } else {
            return;
        }
        onLoadMore();
    }

    private boolean mLastItemVisible;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // True when the visible rows reach within one row of the end: 20 rows, first 12, 7 visible
        // gives 19 >= 19.
        mLastItemVisible = totalItemCount > 0
                && (firstVisibleItem + visibleItemCount >= (totalItemCount - 1));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading waits until scrolling stops, so a fling past the end triggers one check, not one
        // per frame.
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible) {
            onLastItemVisible();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }

        // Position 0 is treated as a header row and ignored; data rows are shifted down by one so
        // subclasses get indexes into their data.
        if (position < 1) return;
        onRealItemClick(parent, view, position - 1, id);
    }

    protected void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 1) return false;
        onRealItemLongClick(parent, view, position - 1, id);
        // Returning true consumes the long press for data rows so no normal click follows.
        return true;
    }

    protected void onRealItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    }

    protected abstract void getDatas();

    protected abstract BaseListAdapter<D> getAdapter();

    protected abstract void setAdapter();

    /**
     * 初始化子类的头布局
     */
    protected View initHeaderChildView() {
        return null;
    }
}
