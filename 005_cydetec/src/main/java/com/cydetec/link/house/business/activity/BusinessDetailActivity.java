/*
 * Shows the follow-up history for one business record of a house. startActivity puts the house id
 * and business id into intent extras, and the @Route paths map to this screen as well. The base
 * class's network call, built in getLinkCall, fetches a BusinessDetailVo, and fillView turns it
 * into rows of a ListView. The loaded bean is kept in mData so the title bar's right button can
 * open its businessUrl in a web view.
 */
package com.cydetec.link.house.business.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.business.adapter.BusinessDetailAdapter;
import com.cydetec.link.house.business.bean.BusinessDetailVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

@Route({"lianjiaatom://house/business/detail", "lianjiaatom://ershou/house/business/detail"})
public class BusinessDetailActivity extends PluginBaseLinkActivity<BusinessDetailVo> {
    // Intent extra keys; startActivity writes them and initView reads them back.
    private static final String EXTRA_HOUSE_ID = "houseId";
    private static final String EXTRA_BUSINESS_ID = "businessId";
    private HouseSourceApi mHouseSourceApi;
    private ListView mListView;
    // Set by fillView, and null until the first successful load, which onClickTitleRight checks.
    private BusinessDetailVo mData;

    private String mHouseId;
    private String mBusinessId;

    public static void startActivity(Context context, String houseId, String businessId) {
        Intent intent = new Intent(context, BusinessDetailActivity.class);
        intent.putExtra(EXTRA_HOUSE_ID, houseId);
        intent.putExtra(EXTRA_BUSINESS_ID, businessId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_business_detail_activity;
    }

    @Override
    protected void initView(View view) {
        // getLinkCall reads the api and both ids set here, so this must run before the request is
        // built.
        mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        mHouseId = getIntent().getStringExtra(EXTRA_HOUSE_ID);
        mBusinessId = getIntent().getStringExtra(EXTRA_BUSINESS_ID);

        mListView = (ListView) view.findViewById(R.id.list);

        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here and the right-button
                // action is skipped.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                onClickTitleRight();
            }
        });
    }

    @Override
    protected HttpCall<Result<BusinessDetailVo>> getLinkCall() {
        // A missing extra becomes an empty string, so the request is never given a null id.
        String houseId = mHouseId == null ? "" : mHouseId;
        String businessId = mBusinessId == null ? "" : mBusinessId;
        return mHouseSourceApi.getZiroomDetail(houseId, businessId);
    }

    @Override
    protected void fillView(@NonNull BusinessDetailVo data) {
        mData = data;

        List<BusinessDetailVo.FollowItem> list = data.list;
        // A null or empty list is replaced by a new one so the summary row below can always be
        // appended; when data.list has entries, the row is added to that same list object.
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList<>();
        }
        // This extra row is built from the record's own user name, creation time and life-cycle
        // name, and it goes after every follow item, so two follow items give three rows.
        BusinessDetailVo.FollowItem item = new BusinessDetailVo.FollowItem();
        item.operatingName = data.userName;
        item.createTime = data.createTime;
        item.lifeCycleName = data.lifeCycleName;
        list.add(item);

        // A new adapter is made on each fill and replaces whatever the ListView showed before.
        BusinessDetailAdapter adapter = new BusinessDetailAdapter(this);
        adapter.setDatas(list);
        mListView.setAdapter(adapter);
    }

    private void onClickTitleRight() {
        // A toast appears when nothing has loaded yet or the record has no businessUrl; otherwise
        // that URL opens in the common web view with the function-explain title.
        if (mData == null || TextUtils.isEmpty(mData.businessUrl)) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_business_no_url));
        } else {
            NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(this,mData.businessUrl,UIUtils.getString(R.string.house_function_explain));
        }
    }
}
