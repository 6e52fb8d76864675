package com.torneza.newlink.libcore.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.common.utils.base.NetworkUtil;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.view.ListFooterView;
import com.torneza.newlink.libcore.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List fragment of the new-house plug-in (the libcore side of alliance.common's fragment of the
 * same name): pull-to-refresh, pages of 20 loaded when the last row shows, a footer while more
 * pages exist, and a no-data (or no-network) block when the first page is empty.
 */
public abstract class BaseAdapterViewFragment<D, T extends AbsListView> extends BaseOldFragment
        implements MySwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    protected int mTotalPages = 0;
    protected int mPageIndex = 0;
    /** The next setDatas replaces the rows instead of adding a page. */
    protected boolean isRefresh = false;
    protected T mAdapterView;
    protected MySwipeRefreshLayout mRefreshView;
    protected BaseListAdapter<D> mAdapter;
    protected List<D> mItems;
    protected boolean isFirst = false;
    protected LinearLayout ll_no_data;
    protected View autoLoadingView;
    /** Shown in the no-data block instead of the plain "no data" text when a subclass sets it. */
    protected View defultNoDataView;
    /** False: the first page is not loaded when the list is built (the subclass loads it). */
    protected boolean mAutoRefreshFirstLoad = true;
    private boolean mLastItemVisible;
    /** A page request is in flight; cleared when the load ends. */
    private boolean mLoadingMore;

    protected abstract MySwipeRefreshLayout initRefreshView(View convertView);

    /** Finds the list (mAdapterView) and adds its header and the loading footer. */
    protected abstract void initAdapterView(View convertView);

    protected abstract void getDatas();

    protected abstract BaseListAdapter<D> getAdapter();

    protected T getListView() {
        return mAdapterView;
    }

    /** Builds the list in the fragment's view; the first time it loads the first page. */
    protected void initViews(View convertView) {
        mRefreshView = initRefreshView(convertView);
        ll_no_data = (LinearLayout) convertView.findViewById(R.id.ll_no_data);
        autoLoadingView = initAutoLoadingView();
        autoLoadingView.setVisibility(View.GONE);
        initAdapterView(convertView);
        mRefreshView.setOnRefreshListener(this);
        mAdapterView.setOnScrollListener(this);
        if (mAdapter == null) {
            mItems = new ArrayList<>();
            isFirst = true;
            mAdapter = getAdapter();
        } else {
            isFirst = false;
        }
        setAdapter();
        if (isFirst) {
            mPageIndex = 0;
            if (mAutoRefreshFirstLoad) {
                getDatas();
            }
        } else {
            showNoData(mItems == null || mItems.isEmpty());
            setLoadingMore(mPageIndex != mTotalPages - 1 && mTotalPages > 1);
        }
    }

    @SuppressWarnings("unchecked")
    protected void setAdapter() {
        ((AdapterView) mAdapterView).setAdapter(mAdapter);
    }

    protected View initAutoLoadingView() {
        ListFooterView footer = new ListFooterView(getPluginContext());
        footer.setType(2);
        return footer;
    }

    /** The no-data block: "no data", or "no network" when offline. */
    protected void showNoData(boolean show) {
        if (ll_no_data == null) {
            return;
        }
        ll_no_data.removeAllViews();
        if (show && defultNoDataView != null) {
            if (defultNoDataView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) defultNoDataView.getParent()).removeView(defultNoDataView);
            }
            ll_no_data.addView(defultNoDataView);
        } else if (show && getActivity() != null) {
            TextView text = new TextView(getActivity());
            text.setText(NetworkUtil.isConnected(getActivity()) ? R.string.no_data : R.string.newhouse_no_net);
            ll_no_data.addView(text);
        }
        ll_no_data.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void setTotalPages(int totalPages) {
        this.mTotalPages = totalPages;
    }

    protected int getTotalPages(int total) {
        return total % 20 == 0 ? total / 20 : total / 20 + 1;
    }

    protected int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public void onRefresh() {
        showNoData(false);
        mPageIndex = 0;
        isRefresh = true;
        mAdapterView.setSelection(0);
        mRefreshView.setRefreshing(true);
        getDatas();
    }

    public void onLoadMore() {
        if (mLoadingMore) {
            return;
        }
        mPageIndex++;
        if (mPageIndex >= mTotalPages) {
            return;
        }
        mLoadingMore = true;
        getDatas();
    }

    /** Shows a page: after a refresh it replaces the rows, otherwise it adds to them; null only ends the load. */
    protected void setDatas(List<D> datas) {
        if (isRefresh) {
            if (mItems != null) {
                mItems.clear();
            }
            isRefresh = false;
        }
        if (datas == null) {
            onLoad();
            return;
        }
        mItems.addAll(datas);
        showNoData(mItems.isEmpty());
        if (mAdapter != null) {
            mAdapter.setDatas(mItems);
        }
        onLoad();
    }

    protected List<D> getItems() {
        return mAdapter.getDatas();
    }

    protected View initHeaderChildView() {
        return null;
    }

    protected void onLoad() {
        mLoadingMore = false;
        mRefreshView.setRefreshing(false);
        setLoadingMore(mPageIndex != mTotalPages - 1 && mTotalPages > 1);
    }

    protected void setLoadingMore(boolean loading) {
        autoLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void onLastItemVisible() {
        if (mPageIndex != mTotalPages - 1 && mTotalPages > 1) {
            onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible) {
            onLastItemVisible();
        }
    }
}
