/*
 * Base class for paged list fragments with pull-to-refresh, a loading footer and empty or offline
 * placeholders. initViews asks the subclass for the refresh layout, the list view and the adapter,
 * and on the first run it requests page 0 through getDatas. The subclass's getDatas must deliver
 * its results to setDatas, which appends them to mItems, pushes them to the adapter and ends in
 * onLoad. The subclass must also set mTotalPages, for example with getTotalPages, because without
 * it no further page is ever requested. Scrolling to the end while idle calls onLoadMore, which
 * advances mPageIndex and calls getDatas again. onRefresh resets to page 0 and sets isRefresh, so
 * the next setDatas replaces the rows instead of appending.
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
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapterViewFragment<D, L, T extends AbsListView> extends BaseFragment
        implements MySwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

    /**
     * Page count as set by the subclass; 0 or 1 means no further pages are fetched.
     */
    protected int mTotalPages = 0;
    /**
     * Zero-based index of the page most recently requested.
     */
    protected int mPageIndex = 0;
    /**
     * 判断刷新类型，标记是否是刷新
     */
    protected boolean isRefresh = false;
    /** A page request is in flight; cleared when the load ends. */
    private boolean mLoadingMore;

    /**
     * 内容view，如listView、gridView等
     */
    protected T mAdapterView;

    /**
     * 刷新的view
     */
    protected MySwipeRefreshLayout mRefreshView;

    /**
     * 适配器
     */
    protected BaseListAdapter<D> mAdapter;

    /**
     * item的集合
     */
    protected List<D> mItems;

    /**
     * 是否需要监听，默认是需要的，如需要过度判断分页时候可以不用
     */
    protected boolean isNeedScrollListener = true;

    /**
     * 是否首次创建适配器
     */
    protected boolean isFirst = false;

    protected LinearLayout ll_no_data;
    protected LinearLayout progressBar;

    /**
     * no data的view
     */
    protected View defultNoDataView;

    protected View noNetView;

    /**
     * @return ListView对象
     */
    protected T getListView() {
        return mAdapterView;
    }

    /**
     * 获取默认的（数据为空时）view，如需自定义则重写此方法
     *
     * @return
     */
    protected View initNoDataView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent; initViews or initNoDataContainer adds it to ll_no_data later.
        return inflater.inflate(R.layout.progresslayout_no_data_copy, null);
    }

    protected View initNoNetView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View rootView = inflater.inflate(R.layout.view_no_net, null);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                noNetClick();
            }
        });
        return rootView;
    }

    /**
     * 网络异常点击
     */
    protected void noNetClick() {
        // By default, retry from the offline view is a full refresh from page 0.
        onRefresh();
    }

    /**
     * 创建mRefreshView
     * 对列表的操作请写在initViews()以后
     *
     * @param convertView
     */
    protected abstract MySwipeRefreshLayout initRefreshView(View convertView);

    /**
     * 创建mAdapterView
     * 对列表的操作请写在initViews()以后
     *
     * @param convertView
     */
    protected abstract void initAdapterView(View convertView);

    /**
     * 设置适配器，对该fragment适配器的修改请在initViews()以后执行
     */
    protected abstract void setAdapter();

    /**
     * 执行对应的获取接口
     */
    protected abstract void getDatas();

    protected abstract BaseListAdapter<D> getAdapter();

    /**
     * list控件底部的View
     */
    protected View autoLoadingView;

    /**
     * list控件底部view的高度
     */
    protected int footerHeight;

    protected void initViews(View convertView) {
        mRefreshView = initRefreshView(convertView);
        mRefreshView.setRefreshStyle(0);

        ll_no_data = (LinearLayout) convertView.findViewById(R.id.ll_no_data);
        progressBar = (LinearLayout) convertView.findViewById(R.id.ll_loading);

        noNetView = initNoNetView();
        autoLoadingView = initAutoLoadingView();
        // The footer starts hidden; setLoadingMore shows it only while more pages remain.
        autoLoadingView.setVisibility(View.GONE);

        defultNoDataView = initNoDataView();
        if (defultNoDataView != null) {
            ll_no_data.removeAllViews();
            ll_no_data.addView(defultNoDataView);
        }

        initAdapterView(convertView);

        mRefreshView.setOnRefreshListener(this);
        if (isNeedScrollListener)
            mAdapterView.setOnScrollListener(this);
        // mAdapter is still set when initViews runs again on the same fragment instance, so the
        // earlier items are kept and no request is made; only the first run creates mItems, the
        // adapter and the page-0 request.
        if (mAdapter == null) {
            mItems = new ArrayList<>();
            isFirst = true;
            mAdapter = getAdapter();
        } else {
            isFirst = false;
        }
        // Runs after getAdapter, so a subclass can attach mAdapter to mAdapterView here.
        setAdapter();
        if (isFirst) {
            // Shows the progress view while the list is still empty.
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
                // The footer shows while there are at least two pages and the index is not the
                // last: with 3 pages, index 1 shows it and index 2 hides it.
                if (mPageIndex != mTotalPages - 1 && mTotalPages > 1)
                    setLoadingMore(true);
                else
                    setLoadingMore(false);
            }
        }
    }

    /**
     * list控件底部的view，如需自定义可重写此方法
     *
     * @return
     */
    protected View initAutoLoadingView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.lib_view_footer, null);
    }

    /**
     * 初始化No data view容器
     */
    protected void initNoDataContainer() {
        ll_no_data.removeAllViews();
        // The container is cleared first, so it stays empty if the activity is gone.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // No connection shows the retry view; otherwise the default empty view is shown, if there
        // is one.
        if (NetworkUtil.isConnected(getActivity())) {
            if (defultNoDataView != null)
                ll_no_data.addView(defultNoDataView);
        } else {
            ll_no_data.addView(noNetView);
        }
    }

    /**
     * 设置是否显示ListView.
     * 显示listview并隐藏progressbar，反之相反.
     *
     * @param animate ture 显示listview， false显示progressbar
     */
    protected void setListShown(boolean animate) {
        if (animate) {
            mAdapterView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            // Passing false never hides the list; it only shows the progress view, and only when
            // there are no items yet.
            if (getItems() == null || getItems().isEmpty()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 页面加载完成的时处理
     */
    protected void dataLoadFinish() {
        setListShown(true);
        onLoad();
    }

    protected void setTotalPages(int mTotalPages) {
        this.mTotalPages = mTotalPages;
    }

    /**
     * Rounds up at 20 rows per page: 45 gives 2 + 1 = 3 pages, 40 gives 2, and 0 gives 0.
     */
    protected int getTotalPages(int total) {
        // 根据总记录数，并且每页20行，计算出总页数
        return total % 20 == 0 ? total / 20 : total / 20 + 1;
    }

    protected int getPageIndex() {
        return mPageIndex;
    }

    /**
     * 下拉刷新监听
     */
    @Override
    public void onRefresh() {
        ll_no_data.setVisibility(View.GONE);
        mPageIndex = 0;
        isRefresh = true;
        // Jumps to the top before the reload so the new first page is in view.
        mAdapterView.setSelection(0);
        // new Handler() binds to the calling thread's looper, so onRefresh must run on a thread
        // that has one, such as the main thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mRefreshView.setRefreshing(true);
            }
        });
        getDatas();
    }

    /**
     * 加载更多
     */
    public void onLoadMore() {
        // A request already in flight blocks a second one until onLoad clears the flag.
        if (mLoadingMore) {
            return;
        }
        // Incremented before the check, so the check is against the page about to be requested:
        // with 3 pages and index 1, page 2 is requested.
        mPageIndex++;
        if (mPageIndex >= mTotalPages) {
            return;
        }
        mLoadingMore = true;
        getDatas();
    }

    /**
     * 设置数据并添加
     *
     * @param datas
     */
    @SuppressWarnings("unchecked")
    protected void setDatas(List<D> datas) {
        // 判断时候刷新，若是刷新，则清空items
        if (isRefresh) {
            // Rows are cleared when the first new page arrives, not when the refresh starts, so
            // the old rows stay visible during the reload.
            if (mItems != null)
                mItems.clear();
            isRefresh = false;
        }
        if (datas == null) {
            // A null result ends the loading state without touching the rows or the empty view.
            dataLoadFinish();
            return;
        }
        // 判断无数据时显示空view，不为空则...
        if (datas.size() == 0 && mAdapter != null && mAdapter.getDatas().size() == 0) {
            // This is checked before appending, against the rows the adapter already holds, so an
            // empty later page after a non-empty one keeps the empty view hidden.
            initNoDataContainer();
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
        for (D data : datas) {
            mItems.add(data);
        }
        if (mAdapter != null)
            mAdapter.setDatas(mItems);
        dataLoadFinish();
    }

    /**
     * 获取数据
     *
     * @return
     */
    protected List<D> getItems() {
        // Reads the adapter's list, so the adapter must already exist; setListShown relies on
        // this.
        return mAdapter.getDatas();
    }

    protected View initHeaderChildView() {
        return null;
    }

    protected void onLoad() {
        // Clearing mLoadingMore here is what lets onLoadMore fire again, so every getDatas path
        // must end in setDatas or dataLoadFinish.
        mLoadingMore = false;
        mRefreshView.setRefreshing(false);
        if (mPageIndex != mTotalPages - 1 && mTotalPages > 1)
            setLoadingMore(true);
        else
            setLoadingMore(false);
    }

    /**
     * 默认fragment的监听
     *
     * @param setLoading 设置加载是否显示
     */
    protected void setLoadingMore(boolean setLoading) {
        // Recomputed from 49dp on every call.
        footerHeight = DensityUtil.dip2px(getPluginContext(), 49);
        if (setLoading) {
            mAdapterView.setPadding(0, 0, 0, 0);
            autoLoadingView.setVisibility(View.VISIBLE);
        } else {
            // A negative bottom padding equal to the footer height pulls the footer's space out of
            // view while it is hidden; zero padding restores it.
            mAdapterView.setPadding(0, 0, 0, -footerHeight);
            autoLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 定义此布尔类型值，来记录当前是否为最后一个Item
     */
    private boolean mLastItemVisible;

    public void onLastItemVisible() {
        // Uses the same rule as onLoad: it loads only while a later page exists.
        if (mPageIndex != mTotalPages - 1 && mTotalPages > 1) {
            onLoadMore();
        } else {
            return;
        }
    }

    /**
     * The last or second-to-last row counts as the end: with 20 rows, first 12 and 7 visible gives
     * 19 >= 19.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // 当前页面最后一个Item
        mLastItemVisible = (totalItemCount > 0)
                && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading waits until the scroll stops and uses the flag from the latest onScroll.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (mLastItemVisible) {
                onLastItemVisible();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, position, id)) return;
        // Row 0 is ignored and the rest are shifted down by one, so onRealItemClick gets positions
        // that skip a single leading row.
        if (position < 1)
            return;
        onRealItemClick(adapterView, view, position - 1, id);
    }

    protected void onRealItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Returning false for row 0 leaves the long press unconsumed; any other row is consumed
        // after the hook runs.
        if (position < 1)
            return false;
        onRealItemLongClick(adapterView, view, position - 1, id);
        return true;
    }

    protected void onRealItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
