package com.torneza.newlink.libcore.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torneza.newlink.libcore.R;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.MySwipeRefreshLayout;

import java.util.List;

/**
 * List screen of the new-house plug-in: BaseAdapterViewActivityL over the layout's ListView
 * (R.id.listview) and refresh view (R.id.refresh), with header-aware item clicks and page calls.
 */
public abstract class BaseListActivityL<D> extends BaseAdapterViewActivityL<D, ListView> {

    /** 初始化mAdapterView属性: the list of the layout (R.id.listview) with the header of initHeaderChildView and the footer. */
    protected void initAdapterView() {
        mAdapterView = (ListView) findViewById(R.id.listview);
        if (mDefaultHeaderView != null) {
            mAdapterView.addHeaderView(mDefaultHeaderView);
        }
        mAdapterView.addFooterView(mFooterView);
        mAdapterView.setOnItemClickListener(this);
        mAdapterView.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int realPosition = position - mAdapterView.getHeaderViewsCount();
        if (mAdapter == null || realPosition < 0 || realPosition >= mAdapter.getCount()) {
            return;
        }
        onRealItemClick(parent, view, realPosition, id);
    }

    /** A tap on a data row; position counts data rows only. */
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * Sends a page request of the list: its rows go to setDatas and its total sets the page count;
     * handleAssistData then sees the rows and the total. A bad answer shows the error state.
     */
    @SuppressWarnings("unchecked")
    protected void handleCall(HttpCall<? extends Result<? extends ListVo<D>>> pageCall) {
        // Answers of a ListVo subclass (one that carries more than the rows) are handled alike.
        HttpCall<Result<ListVo<D>>> call = (HttpCall<Result<ListVo<D>>>) (HttpCall) pageCall;
        call.enqueue(new SimpleCallback<Result<ListVo<D>>>() {
            @Override
            public void onResponse(HttpCall<Result<ListVo<D>>> call, Result<ListVo<D>> response) {
                if (isFinishing()) {
                    return;
                }
                onListResponse(response);
                if (response != null && response.errno == 0 && response.data != null) {
                    setTotalSize(response.data.total);
                    setDatas(response.data.voList);
                    handleAssistData(response.data.voList, response.data.total);
                } else {
                    isLoading = false;
                    mRefreshView.setRefreshing(false);
                    if (getItems() == null || getItems().isEmpty()) {
                        mStateView.setState((byte) 4);
                    }
                }
            }
        });
    }

    /** Told of each page's answer (good or bad) before its rows are shown. */
    protected void onListResponse(Result<ListVo<D>> response) {
    }

    /** Told of each page's rows and the list's total, for screens that show more than the rows. */
    public void handleAssistData(List<D> assist, int total) {
    }

    /**
     * 初始化刷新控件
     *
     * @return 刷新控件
     */
    protected MySwipeRefreshLayout initRefreshView() {
        return (MySwipeRefreshLayout) findViewById(R.id.refresh);
    }
}
