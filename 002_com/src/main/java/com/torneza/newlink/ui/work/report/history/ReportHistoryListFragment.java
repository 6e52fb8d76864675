/*
 * Reads its report type from the arguments set by create(type) and loads one page per
 * buildRequest, handing voList and more to the list base class. It is registered on the default
 * EventBus from onCreate to onDestroy, so a posted RefreshEvent calls refresh() for as long as the
 * fragment exists. The running request is cancelled before a new one starts and again in
 * onDestroyView.
 */
package com.torneza.newlink.ui.work.report.history;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.api.WorkApi;
import com.torneza.newlink.libbase.base.BaseListFragment;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.work.model.ReportHistoryItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The agent's reports, page by page, of one type (null all, "0" cooperating projects, "1" the
 * others). A RefreshEvent (posted after a new report) reloads the list.
 */
public class ReportHistoryListFragment extends BaseListFragment<ReportHistoryItem> {
    private static final String KEY_TYPE = "type";

    /** Posted when a report was added, so that open history lists reload. */
    public static class RefreshEvent {
    }

    private HttpCall<Result<ListVo<ReportHistoryItem>>> mListCall;

    public static ReportHistoryListFragment create(String type) {
        ReportHistoryListFragment fragment = new ReportHistoryListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected BaseListPageAdapter<ReportHistoryItem, ? extends RecyclerView.ViewHolder> getAdapter() {
        return new ReportHistoryAdapter(getActivity());
    }

    @Override
    public void buildRequest() {
        // Cancelling the previous call keeps a late answer from an older request from being placed
        // after a newer one.
        if (mListCall != null) {
            mListCall.cancel();
        }
        // Without arguments the type is null, which requests every report.
        String type = getArguments() == null ? null : getArguments().getString(KEY_TYPE);
        // Captured before the call, so the error state refers to the page that was actually
        // requested.
        final boolean firstPage = getOffset() == 0;
        mListCall = ApiClient.create(WorkApi.ReportHistoryApi.class).getReportHistory(type, getPageSize(), getOffset());
        mListCall.enqueue(new SimpleCallback<Result<ListVo<ReportHistoryItem>>>() {
            @Override
            protected void onNetworkError(HttpCall<Result<ListVo<ReportHistoryItem>>> call, Throwable t) {
                error(firstPage);
            }

            @Override
            public void onResponse(HttpCall<Result<ListVo<ReportHistoryItem>>> call, Result<ListVo<ReportHistoryItem>> response) {
                // Only the data case reads response.data. Any other answer reports an error for
                // the captured page.
                if (hasData()) {
                    setDatas(response.data.voList, response.data.more);
                } else {
                    error(firstPage);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        refresh();
    }

    @Override
    public void onDestroyView() {
        // A cancelled call keeps a late answer from updating a destroyed view. The EventBus
        // registration stays until onDestroy.
        if (mListCall != null) {
            mListCall.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
