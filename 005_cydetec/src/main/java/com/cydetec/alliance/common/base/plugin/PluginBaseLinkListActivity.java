/*
 * Extends the single-request screen into a paged list: each response E carries voList and a more
 * flag, and each page is fetched at offset page index times page size. fillView replaces the list
 * on page 0 and appends on later pages, shows a footer while more pages exist, and advances the
 * page index or sets it to -1 once no more remain. Scrolling to the last row and stopping there
 * requests the next page without the loading screen, and pull-to-refresh cancels any pending page
 * and starts again from page 0. The layout must contain a ListView with id list.
 */
package com.cydetec.alliance.common.base.plugin;

import android.view.LayoutInflater;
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

public abstract class PluginBaseLinkListActivity<T, E extends ListVo<T>> extends PluginBaseLinkActivity<E> implements
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemLongClickListener {
    protected ListView mListView;
    private BaseDataAdapter<T> mAdapter;

    private View mFooterLoadingView;

    /**
     * Index of the next page to fetch; PAGE_INDEX_INVALID means every page has arrived.
     */
    private int mPageIndex = 0;
    private static final int PAGE_INDEX_INVALID = -1;

    /**
     * On page 0 this is replaced by the response's own list, and later pages are appended into
     * that list.
     */
    private List<T> mDataList = new ArrayList<T>();

    protected abstract BaseDataAdapter<T> createAdapter();

    protected abstract void onItemClick(View view, int position, T vo);

    protected abstract HttpCall<Result<E>> getLinkCall(int offset, int limit);


    @Override
    protected void initView(View view) {

        mListView = (ListView) view.findViewById(R.id.list);
        if (mListView == null) {
            throw new IllegalStateException("must contains a listview with @id/list " +
                    "in layout ");
        }
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        mListView.setOnItemLongClickListener(this);

        if (mRefreshView != null) {
            mRefreshView.setScrollView(mListView);
        }
    }

    /**
     * Subclasses can override this; the value is used as both the limit and the offset step.
     */
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected final HttpCall<Result<E>> getLinkCall() {
        // Returning null makes performRequest show content without sending a request.
        if (mPageIndex == PAGE_INDEX_INVALID) {
            ToastUtilWrapper.toast("bad pageIndex -1, all data has been returned");
            return null;
        }
        // Example: page index 2 with the default size gives offset 40, limit 20.
        return getLinkCall(mPageIndex * getPageSize(), getPageSize());
    }

    @Override
    protected void fillView(E vo) {
        if (mPageIndex == 0) {
            mDataList.clear();
            if (vo.voList != null) {
                mDataList = vo.voList;
            }
            if (vo.voList == null || vo.voList.size() == 0) {
                // The empty state is shown only when there are no header views, so a list with
                // headers stays visible even with no rows.
                if (mListView.getHeaderViewsCount() == 0) {
                    mProgressLayout.showNone();
                }
            }
        } else {
            if (vo.voList != null) {
                mDataList.addAll(vo.voList);
            }
        }

        if (vo.more) {
            // The footer is added only once; its presence is what lets onScrollStateChanged load
            // the next page.
            if (mFooterLoadingView == null) {
                mFooterLoadingView = LayoutInflater.from(this).inflate(R.layout
                        .lib_view_footer, null);
                mListView.addFooterView(mFooterLoadingView);
            }
        } else {
            mListView.removeFooterView(mFooterLoadingView);
            mFooterLoadingView = null;
        }

        if (vo.more) {
            // Advanced only after the page is filled, so the next request asks for the following
            // page.
            mPageIndex++;
        } else {
            mPageIndex = PAGE_INDEX_INVALID;
        }

        bindDataToAdapter(mDataList);
    }

    private void bindDataToAdapter(List<T> data) {
        if (mAdapter == null) {
            // The adapter is created lazily on the first response.
            mAdapter = createAdapter();
            mAdapter.setDatas(data);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDatas(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        // Positions count header views first. Example: with two headers, position 1 is a header
        // and position 2 maps to item 0; positions at or past the adapter count, such as the
        // footer, are ignored.
        int offset = mListView.getHeaderViewsCount();
        if (position <= offset - 1) {
            onHeaderViewClick(view, position);
            return;
        }
        position -= offset;
        if (position >= mAdapter.getCount()) {
            return;
        }
        onItemClick(view, position, (T) mAdapter.getItem(position));
    }

    protected void onHeaderViewClick(View view, int position) {
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int offset = mListView.getHeaderViewsCount();
        if (position < offset) {
            return onHeaderViewLongClick(view, position);
        }
        // Unlike the click path, there is no check against the adapter count here.
        position -= offset;
        return onItemLongClick(view, position, (T) mAdapter.getItem(position));
    }

    protected boolean onHeaderViewLongClick(View view, int position) {
        return false;
    }

    protected boolean onItemLongClick(View view, int position, T vo) {
        return false;
    }

    @Override
    public void onRefresh() {
        // Reset before the request so the reload fetches page 0 and replaces the list. A page still
        // loading is cancelled first: else the reload is dropped and that page, filled at index 0,
        // replaces the list.
        if (mLinkCall != null) {
            mLinkCall.cancel();
            mLinkCall = null;
        }
        mPageIndex = 0;
        super.onRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // getCount includes headers and the footer, so this fires when the very last row,
            // usually the footer, is visible.
            if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
                // The isLoading check stops a second page request while one is already in flight.
                if (mFooterLoadingView != null && !isLoading()) {
                    performRequest(false);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
    }

    protected ListView getListView() {
        if (mListView == null) {
            throw new IllegalStateException("listview has not initied");
        }
        return mListView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets paging state after the base class has cancelled the pending call.
        mPageIndex = 0;
        mAdapter = null;
    }
}
