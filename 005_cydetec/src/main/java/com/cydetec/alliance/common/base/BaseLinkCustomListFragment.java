/*
 * Paged list fragment built on BaseLinkFragment. getLinkCall turns mPageIndex into an offset and a
 * page size for the subclass's HTTP call. fillView merges each returned ListVo into mDataList,
 * adds or removes the loading footer according to vo.more, and then either advances mPageIndex or
 * sets it to -1 once the last page arrives. Scrolling to a stop on the last row, while the footer
 * is present and nothing is loading, requests the next page; onRefresh starts over from index 0.
 * Click and long-click positions are shifted past header rows to data indexes before they reach
 * the subclass hooks.
 */
package com.cydetec.alliance.common.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLinkCustomListFragment<T, E extends ListVo<T>> extends BaseLinkFragment<E>
        implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    /**
     * Marks that the last page has arrived; getLinkCall then refuses to build a call.
     */
    private static final int PAGE_INDEX_INVALID = -1;

    // fields
    protected int mPageIndex = 0;
    /**
     * The first page's own list replaces this one rather than being copied into it, and later
     * pages are appended to that list.
     */
    protected List<T> mDataList = new ArrayList<>();
    private BaseDataAdapter<T> mAdapter;
    protected ListView mListView;
    private View mFooterLoadingView;

    protected abstract BaseDataAdapter<T> createAdapter();

    @Override
    protected void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    protected final HttpCall<Result<E>> getLinkCall() {

        // Once all data has been returned, it shows a toast and returns null instead of a call.
        if (mPageIndex == PAGE_INDEX_INVALID) {
            ToastUtilWrapper.toast("bad pageIndex -1, all data has been returned");
            return null;
        }

        // The offset counts whole pages: index 2 with the default size of 20 asks for offset 40
        // and 20 rows.
        return getLinkCall(mPageIndex * getPageSize(), getPageSize());
    }

    protected int getPageSize() {
        return 20;
    }

    protected abstract HttpCall<Result<E>> getLinkCall(int offset, int pageSize);


    @Override
    protected void fillView(E vo) {
        // Index 0 means a first load or a refresh, so the list is replaced; any other index
        // appends.
        if (mPageIndex == 0) {
            mDataList.clear();
            if (vo.voList != null) {
                mDataList = vo.voList;
            }

            if (vo.voList == null || vo.voList.size() == 0) {
                // 此前无header view(若有header view，不能显示NONE)；且获取到的数据也为空
                if (mListView.getHeaderViewsCount() == 0) {
                    mProgressLayout.showNone();
                }
            }
        } else {
            if(vo.voList != null){
                mDataList.addAll(vo.voList);
            }
        }

        //最后一页数据，几个逻辑，是否显示footer，以及mPageIndex赋值
        if (vo.more) {
            // The footer is added only once while more pages exist, and onScrollStateChanged
            // checks for it before loading more.
            if (mFooterLoadingView == null) {
                mFooterLoadingView = getPluginLayoutInflater().inflate(R.layout.lib_view_footer, null);
                mFooterLoadingView.setClickable(false);
                mListView.addFooterView(mFooterLoadingView);
            }
        } else {
            mListView.removeFooterView(mFooterLoadingView);
            mFooterLoadingView = null;
        }
        if (vo.more) {
            // The index advances only here, after a page arrives, so the next request asks for the
            // following offset.
            mPageIndex++;
        } else {
            // 真正的最后一页，数据已取完，保持界面UI样式(去掉footer view)，但不再重新发起请求
            mPageIndex = PAGE_INDEX_INVALID;
        }

        // The data is bound even when the first page is empty, so the adapter exists after the
        // first fillView.
        bindDataToAdapter(mDataList);
    }

    protected void bindDataToAdapter(List<T> dataList) {
        // The adapter is created on the first bind and reused afterwards, with
        // notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = createAdapter();
            mAdapter.setDatas(dataList);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setDatas(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) return;

        //when headerview is click
        int headerViewsCount = mListView.getHeaderViewsCount();
        // Positions 0 to headerCount - 1 are headers and the rest are shifted: with 1 header,
        // position 5 becomes data index 4, and a position past the adapter's count, such as the
        // footer row, is ignored.
        if(position <= headerViewsCount - 1){
            onHeaderViewClick(view, position);
        }else {
            //when data item click
            position = position - headerViewsCount;
            if (position < mAdapter.getCount()) {
                onItemClick(view, position, (T) mAdapter.getItem(position));
            }
        }
    }

    protected abstract void onItemClick(View view, int position, T data);

    //only headerview triggered, data item never
    protected void onHeaderViewClick(View view, int position) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //when headerview is click
        int headerViewsCount = mListView.getHeaderViewsCount();
        if(position < headerViewsCount){
            return onHeaderViewLongClick(view, position);
        }else {
            position = position - headerViewsCount;
            // The footer, or any other row past the data, returns false so the long press is not
            // consumed.
            if (position >= mAdapter.getCount()) {
                return false;
            }
            return onItemLongClick(view, position, (T) mAdapter.getItem(position));
        }
    }

    protected boolean onItemLongClick(View view, int position, T data) {
        return false;
    }

    protected boolean onHeaderViewLongClick(View view, int position) {
        return false;
    }

    @Override
    public void onRefresh() {
        // The index is reset before the base refresh builds its call, so the request starts at
        // offset 0. A page still loading is cancelled first: else the refresh is dropped and that
        // page, filled at index 0, replaces the list.
        cancelRequest();
        mPageIndex = 0;
        super.onRefresh();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes headers and the footer, so the final row is the footer, which exists
        // only while the last vo.more was true; reaching it while idle requests the next page.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && mListView.getLastVisiblePosition() == mListView.getCount() - 1
                && mFooterLoadingView != null && !isLoading()) {
            performRequest(false);
        }
    }

    protected ListView getListView() {
        if (mListView == null) {
            // Throws if initView has not run yet.
            throw new IllegalStateException("listView has not initialized");
        }

        return mListView;
    }

    protected BaseDataAdapter getAdapter() {
        if (mAdapter == null) {
            // Throws until the first fillView has bound data.
            throw new IllegalStateException("adapter has not initied");
        }

        return mAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter and footer belong to the old ListView, so they are dropped and the index
        // reset; the next fillView then replaces the list and builds a new adapter and footer.
        mPageIndex = 0;
        mAdapter = null;
        mFooterLoadingView = null;
    }
}
