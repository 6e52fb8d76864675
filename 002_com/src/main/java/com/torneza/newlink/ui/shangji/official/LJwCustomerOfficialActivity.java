/*
 * Paged list of IMFeedItemModel entries loaded from the channel recommend feed of
 * ShangjiApi.Official and drawn by OfficialFeedItemAdapter inside the list flow of
 * BaseListActivityL. onCreate wires the back button to finish the screen. Each getDatas call
 * cancels the previous request before issuing a new one through handleCall, and onDestroy cancels
 * whatever call is left.
 */
package com.torneza.newlink.ui.shangji.official;

import android.os.Bundle;
import android.view.View;

import com.torneza.newlink.R;
import com.torneza.newlink.api.ShangjiApi;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.bus.BusUtil;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.shangji.model.IMFeedItemModel;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

/**
 * Routed screen listing channel recommendations; the profile button asks for the
 * NEWH_CUSTOMER_CYDETEC official account.
 */
@Route("lianjiaatom://newhouse/message/customer/recommend")
public class LJwCustomerOfficialActivity extends BaseListActivityL {
    /**
     * Last request handed to handleCall; both getDatas and onDestroy cancel it before it is
     * replaced or the screen goes away.
     */
    private HttpCall<Result<ListVo<IMFeedItemModel>>> mListCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_go_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusUtil.askOfficialAccountProfile("NEWH_CUSTOMER_CYDETEC");
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_officail_ljw);
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return new OfficialFeedItemAdapter(this);
    }

    @Override
    protected void getDatas() {
        // A reload or next page replaces an unfinished call, so two pages are never requested side
        // by side.
        if (mListCall != null) {
            mListCall.cancel();
        }

        // Offset is the page index times the fixed page size of 20, so page index 3 requests items
        // 60 to 79.
        mListCall = ApiClient.create(ShangjiApi.Official.class)
                .getChannelRecomendFeed(20, getPageIndex() * 20);
        handleCall(mListCall);
    }

    @Override
    protected void onDestroy() {
        // Stays null if no page was ever requested, hence the check.
        if (mListCall != null) {
            mListCall.cancel();
        }
        super.onDestroy();
    }
}
