/*
 * Shows a paged list of the user's followed resblocks using the base list activity's paging and
 * adapter flow, with list items drawn by NewHousesListAdapter. getDatas requests pages of 20,
 * offset by the page index, and cancels any request still running before it starts a new one. The
 * same call field is cancelled again in onDestroy. Tapping an item opens the house detail screen
 * unless the item's status marks it offline, in which case a toast is shown instead.
 */
package com.torneza.newlink.ui.house.follow;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torneza.newlink.R;
import com.torneza.newlink.api.HouseApi;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.BootTimeUtil;
import com.torneza.newlink.ui.house.detail.HouseDetailActivity;
import com.torneza.newlink.ui.house.list.NewHousesListAdapter;
import com.torneza.newlink.ui.house.model.NewhousesItem;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

@Route("lianjiaatom://resblock/followed")
public class MyFollowedResblockActivity extends BaseListActivityL<NewhousesItem>{

    /**
     * The in-flight list request, kept so getDatas can cancel it before replacing it and onDestroy
     * can cancel it on exit.
     */
    private HttpCall<Result<ListVo<NewhousesItem>>> mCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with logEndTime in onListResponse, so the span covers creation until the first
        // list response arrives.
        BootTimeUtil.logStartTime(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
        setTitle(R.string.my_followed_resblock_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.simple_common_list);
    }

    @Override
    protected BaseListAdapter<NewhousesItem> getAdapter() {
        return new NewHousesListAdapter(this);
    }

    @Override
    protected void onListResponse(Result<ListVo<NewhousesItem>> response) {
        BootTimeUtil.logEndTime(this);
    }

    @Override
    protected void getDatas() {
        DigStatisticsManager.savePvEvent("my/myfollow");

        // The page size of 20 must match the limit passed below; for example, page index 2 gives
        // offset 40, which asks for items 40 to 59.
        int offset = getPageIndex() * 20;
        // Cancelling first keeps only the newest page request alive when pages are requested in
        // quick succession.
        if (mCall != null) {
            mCall.cancel();
        }

        mCall = ApiClient.create(HouseApi.class).getFollowedResblockResponse(20, offset);
        // Hands the call to the base list activity, which owns enqueueing it and filling the
        // adapter.
        handleCall(mCall);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewhousesItem info = mAdapter.getItem(position);
        // status 0 means the house is offline
        if (info.status == 0) {
            ToastUtil.toast(this, R.string.toast_house_offline);
        } else {
            // Only items with a nonzero status get here, and they open by projectId.
            HouseDetailActivity.startActivity(this, info.projectId);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a still-pending request before the base class tears the screen down.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}
