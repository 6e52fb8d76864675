/*
 * Shows one time range's subscriptions for a route manager. A caller builds the extras with
 * newTransBundle, and initIntentData reads them back. onCreate puts the range text and the two
 * formatted counts in the ManagerHeadView, attaches an AchievementAdapter to the FullListView and
 * starts loadData. loadData moves the StateView from loading to normal, empty or error. The retry
 * button repeats it, and onDestroy cancels any call still pending.
 */
package com.torneza.newlink.manager.ui;

import android.os.Bundle;
import android.view.View;

import com.cydetec.common.ui.view.StateView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.adapter.AchievementAdapter;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.bean.SubscribeInfo;
import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;

/**
 * 主管视图-认购 (the route manager's subscribe entry, with the subscribe count, the count of other
 * groups' cooperations, the time range text and request): the range's subscriptions from the
 * manager Api's subscribe list, one AchievementAdapter row each, as the visit list shows visits.
 */
public class SubscribeListActivity extends BaseActivity {

    /** Keys of the subscribe count, the count of other groups' cooperations, the time range text and request. */
    public static final String KEY_SUBSCRIBE_COUNT = "key_subscribe_count";
    public static final String KEY_OTHER_GROUP_COO = "key_other_group_coo";
    public static final String KEY_TIME_RANGE_STR = "key_time_range";

    /**
     * This field is final and created here, so initIntentData copies the passed info into it
     * through trans instead of replacing the object.
     */
    private final TimeRequestInfo mRequestInfo = new TimeRequestInfo();
    private String mSubscribeCount;
    private String mOtherGroupCoo;
    private String mTimeRangeStr;
    private StateView mStateView;
    private AchievementAdapter mAdapter;
    private HttpCall<Result<ListVo<SubscribeInfo>>> listCall;

    public static Bundle newTransBundle(String subscribeCount, String otherGroupCoo, String timeRangeStr, TimeRequestInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SUBSCRIBE_COUNT, subscribeCount);
        bundle.putString(KEY_OTHER_GROUP_COO, otherGroupCoo);
        bundle.putString(KEY_TIME_RANGE_STR, timeRangeStr);
        // The key "info" is a literal, not one of the constants above, and initIntentData must
        // read it with the same string.
        bundle.putSerializable("info", info);
        return bundle;
    }

    @Override
    protected void initIntentData(Bundle data) {
        mSubscribeCount = data.getString(KEY_SUBSCRIBE_COUNT);
        mOtherGroupCoo = data.getString(KEY_OTHER_GROUP_COO);
        mTimeRangeStr = data.getString(KEY_TIME_RANGE_STR);
        // The cast requires the "info" extra to be a TimeRequestInfo; any other serializable fails
        // here with ClassCastException.
        mRequestInfo.trans((TimeRequestInfo) data.getSerializable("info"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_list);
        // The header uses mTimeRangeStr and both counts, so initIntentData must have run before
        // this point. The counts pass through DataUtil.getFormatValue into the
        // str_coopeartion_count and str_rengou_count strings.
        setTitle(R.string.plain_title_subscribe_list);
        ((ManagerHeadView) findViewById(R.id.head_view)).setText(mTimeRangeStr,
                getString(R.string.str_coopeartion_count, DataUtil.getFormatValue(mOtherGroupCoo)),
                getString(R.string.str_rengou_count, DataUtil.getFormatValue(mSubscribeCount)));
        mStateView = (StateView) findViewById(R.id.state_view);
        mStateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        mAdapter = new AchievementAdapter(this);
        ((FullListView) findViewById(R.id.list)).setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        // Loading is shown before the request, so the first load and a retry start from the same
        // state. The previous call is cancelled so that only the newest request is pending.
        mStateView.setState(StateView.STATE_LOADING);
        if (listCall != null) {
            listCall.cancel();
        }
        listCall = ApiClient.create(Api.class).getSubscribeListResponse(RequestMapGenerateUtil.getBodyParams(mRequestInfo));
        listCall.enqueue(new SimpleCallback<Result<ListVo<SubscribeInfo>>>() {
            @Override
            public void onResponse(HttpCall<Result<ListVo<SubscribeInfo>>> call, Result<ListVo<SubscribeInfo>> response) {
                // A reply that arrives after finish is dropped, so no view of a closing screen is
                // touched.
                if (isFinishing()) {
                    return;
                }
                // Any reply with a voList shows the rows, and an empty list shows the no-data
                // state and clears the adapter. A null reply, a nonzero errno, or missing data or
                // voList shows the error state and keeps the previous rows.
                if (response != null && response.errno == 0 && response.data != null && response.data.voList != null) {
                    if (response.data.voList.isEmpty()) {
                        mStateView.noDate(mContext);
                    } else {
                        mStateView.normal();
                    }
                    mAdapter.setDatas(response.data.voList);
                } else {
                    mStateView.setState(StateView.STATE_ERROR);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a request that loadData may still have pending before the screen is torn down.
        if (listCall != null) {
            listCall.cancel();
        }
        super.onDestroy();
    }
}
