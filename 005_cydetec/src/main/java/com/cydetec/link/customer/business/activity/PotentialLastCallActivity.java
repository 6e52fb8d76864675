/*
 * Shows the recent calls of one customer as a list. The customer id passed in the intent is sent
 * to the customer API, and the returned records fill a call-detail adapter. The title bar shows
 * how many records came back. The adapter is bound to a media player: playback is stopped through
 * the shared MediaPlayerManager when the screen stops, and the adapter is released when the screen
 * is destroyed.
 */
package com.cydetec.link.customer.business.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.soundplay.MediaPlayerManager;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.adapter.CallsDetailAdapter;
import com.cydetec.link.customer.clue.model.CallInfoVo;
import com.cydetec.link.customer.common.CustomerApi;

/**
 * Desc : 客户最近拨打
 */

public class PotentialLastCallActivity extends PluginSimpleLinkListActivity<CallInfoVo> {
    private ListView mListView;
    private CallsDetailAdapter mAdapter;

    /**
     * Passes the customer id as the "id" extra, which getLinkCall reads back for every request.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, PotentialLastCallActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_potential_last_call_activity;
    }

    @Override
    protected HttpCall<Result<ListVo<CallInfoVo>>> getLinkCall(int page, int pageSize) {
        // The page and pageSize arguments are not forwarded, so every load asks for the same list,
        // keyed only by the customer id.
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        return customerApi.getPotentialCalls(getIntent().getStringExtra("id"));
    }

    @Override
    protected BaseDataAdapter<CallInfoVo> createAdapter() {
        // The adapter is built around this list view, so the layout must already be set when this
        // runs.
        mListView = findViewById(R.id.list);
        mAdapter = new CallsDetailAdapter(this,mListView);
        mAdapter.bindMediaPlayer();
        return mAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, CallInfoVo data) {
    }

    @Override
    protected void fillView(ListVo<CallInfoVo> data) {
        super.fillView(data);
        LinkTitleBar linkTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        // A null list counts as zero calls, so the title always carries a number; with three
        // returned records it is formatted with 3.
        if (data.voList != null) {
            linkTitleBar.setTitleText(getString(R.string.cu_call_detail_with_count, data.voList.size()));
        } else {
            linkTitleBar.setTitleText(getString(R.string.cu_call_detail_with_count, 0));
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where createAdapter never ran and mAdapter was never
        // assigned.
        if(mAdapter!=null)mAdapter.release();
    }
}
