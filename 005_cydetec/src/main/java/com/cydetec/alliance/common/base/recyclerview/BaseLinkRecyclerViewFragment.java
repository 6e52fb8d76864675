/*
 * Paged RecyclerView on top of BaseLinkFragment, where each response E is a ListVo page of T
 * items. Items go to a CommonMultiTypeRvAdapter that is wrapped in a
 * BaseHeaderFooterRecyclerViewAdapter, and the header and footer are attached through
 * RecyclerViewUtils. Paging matches the ListView variant: the offset is mPageIndex times
 * getPageSize(), page 0 replaces the data, later pages append, and the index becomes -1 after the
 * last page. bindDataToAdapter installs the scroll listener that loads the next page when
 * scrolling stops at the end.
 */
package com.cydetec.alliance.common.base.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.BaseLinkFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.recyclerview.SimpleFooter;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLinkRecyclerViewFragment<T, E extends ListVo<T>> extends BaseLinkFragment<E> implements CommonMultiTypeRvAdapter.OnItemClickListener<T>, CommonMultiTypeRvAdapter.OnItemExposeListener<T> {
    /**
     * Marks that the last page has arrived; getLinkCall then returns null instead of a request.
     */
    private static final int PAGE_INDEX_INVALID = -1;
    protected int mPageIndex = 0;
    protected List<T> mDataList = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    private CommonMultiTypeRvAdapter<T> mDataAdapter;
    /**
     * Wraps mDataAdapter; both are created together in bindDataToAdapter, and change notifications
     * go to this wrapper.
     */
    private BaseHeaderFooterRecyclerViewAdapter mAdapter;
    private View mFooterLoadingView;
    /**
     * Set by the subclass and applied to the list on every bind, not when it is set.
     */
    private View mHeaderView;

    protected void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
    }

    protected abstract HttpCall<Result<E>> getLinkCall(int offset, int limit);

    @Override
    protected HttpCall<Result<E>> getLinkCall() {
        if (mPageIndex == PAGE_INDEX_INVALID) {
            ToastUtilWrapper.toast("bad pageIndex " + PAGE_INDEX_INVALID + ", all data has been returned");
            return null;
        }
        return getLinkCall(mPageIndex * getPageSize(), getPageSize());
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
    }

    @Override
    protected void fillView(E e) {
        if (mPageIndex == 0) {
            mDataList.clear();
            if (e.voList != null) {
                mDataList = e.voList;
            }
            // An empty first page shows the empty state and clears rows still held by an existing
            // adapter.
            if (e.voList == null || e.voList.size() == 0) {
                mProgressLayout.showNone();
                if (mDataAdapter != null) {
                    mDataAdapter.setData(mDataList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (e.voList != null) {
                mDataList.addAll(e.voList);
            }
        }
        bindDataToAdapter(mDataList);
        if (e.more) {
            // The footer is created once with the plugin context and kept until the last page.
            if (mFooterLoadingView == null) {
                mFooterLoadingView = new SimpleFooter(getPluginContext());
                mFooterLoadingView.setClickable(false);
                RecyclerViewUtils.setFooterView(mRecyclerView, mFooterLoadingView);
            }
        } else {
            RecyclerViewUtils.removeFooterView(mRecyclerView);
            mFooterLoadingView = null;
        }
        // Example: page 0 with more set moves to index 1; a page without more sets -1, which stops
        // further scroll loads.
        if (e.more) {
            mPageIndex += 1;
        } else {
            mPageIndex = PAGE_INDEX_INVALID;
        }
    }

    protected void bindDataToAdapter(List<T> dataList) {
        // Empty lists are never bound here. The adapter is first created from a non-empty page, and
        // an empty first page is passed to an existing adapter by fillView.
        if (CollectionUtil.isEmpty(dataList)) {
            return;
        }
        if (mDataAdapter == null) {
            mDataAdapter = createAdapter();
            mDataAdapter.setData(dataList);
            mAdapter = new BaseHeaderFooterRecyclerViewAdapter(mDataAdapter);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setAdapter(mAdapter);
            // The scroll listener below only acts on a LinearLayoutManager, which is the one
            // installed here.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            mDataAdapter.setData(dataList);
            mAdapter.notifyDataSetChanged();
        }
        // A null header removes any header shown before, so clearing mHeaderView takes effect on
        // the next bind.
        if (mHeaderView != null) {
            RecyclerViewUtils.setHeaderView(mRecyclerView, mHeaderView);
        } else {
            RecyclerViewUtils.removeHeaderView(mRecyclerView);
        }
        mDataAdapter.setOnItemClickListener(this);
        mDataAdapter.setOnItemExposeListener(this);
        // setOnScrollListener keeps a single listener, so each bind replaces the previous one
        // instead of adding another.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // The last visible position, even a partly visible one, is compared with
                        // the wrapper adapter's last position, not the data adapter's; the footer
                        // only exists while more pages remain.
                        int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        if (lastCompletelyVisibleItemPosition == mAdapter.getItemCount() - 1) {
                            if (mFooterLoadingView != null && !isLoading()) {
                                performRequest(false);
                            }
                        }
                    }
                }
            }
        });
    }

    protected abstract CommonMultiTypeRvAdapter<T> createAdapter();

    @Override
    public void onItemExpose(final int position, final T data) {

    }

    @Override
    public void onItemClick(View view, int position, T data) {
        // Forwards to the abstract itemClick, which subclasses implement.
        itemClick(view, position, data);
    }

    @Override
    public boolean onItemLongClick(View view, int position, T data) {
        return false;
    }

    protected abstract void itemClick(View view, int position, T data);

    /**
     * Used both as the limit and in the offset, so it must stay the same from page to page.
     */
    protected int getPageSize() {
        return 20;
    }

    @Override
    public void onRefresh() {
        // Reset before super so the refresh requests offset 0 and replaces the data. A page still
        // loading is cancelled first: else the refresh is dropped and that page, filled at index 0,
        // replaces the data.
        cancelRequest();
        mPageIndex = 0;
        super.onRefresh();
    }

    protected RecyclerView getListView() {
        if (mRecyclerView == null) {
            // Throws when called before initView has run.
            throw new IllegalStateException("recyclerView has not initialized");
        }
        return mRecyclerView;
    }

    protected BaseHeaderFooterRecyclerViewAdapter getAdapter() {
        if (mAdapter == null) {
            throw new IllegalStateException("adapter has not initied");
        }
        return mAdapter;
    }

}
