/*
 * Shows a grouped filter list for house search and hands the user's choice back to the calling
 * screen as a result. The filter model comes from one of two places: a network call picked by the
 * intent's deltype and comeFromType extras, or a JSON "data" extra when the screen opens from a
 * web view. In the web-view case the model is filled in during initView and performRequest skips
 * the network request. fillView preselects items from the "selected_info" JSON extra, and the
 * right title button returns the current selection under that same key.
 */
package com.cydetec.link.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ResizableHelper;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.FilterGroupListView;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.search.bean.HouseSearchConfigVo;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Both route paths open this same screen.
 */
@Route({"lianjiaatom://house/morefilter","lianjiaatom://ershou/house/morefilter"})
public class HouseMoreFilterActivity extends PluginBaseLinkActivity<HouseSearchConfigVo> implements View.OnClickListener {

    private LinkTitleBar mTitleBar;
    private FilterGroupListView mFilterGroupListView;
    // Read from the "deltype" extra with a default of 1. It picks the endpoint and is passed to
    // the filter list as a string.
    private int mDelType;
    private String mCityCode;

    private int mComeFromType;//一堆类型
    // When true, the model comes from the "data" extra and no network request is made.
    private boolean isFromWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //此处预防键盘叠加在弹出框上面，而不是顶上去
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_more_filter;
    }

    @Override
    protected HttpCall<Result<HouseSearchConfigVo>> getLinkCall() {
        Intent intent = getIntent();
        HttpCall<Result<HouseSearchConfigVo>> result;
        // These extras are read before isBookShowAndHosting runs below, because it depends on both
        // fields. The defaults are deltype 1 and comeFromType 0.
        mDelType = intent.getIntExtra("deltype", 1);
        mComeFromType = intent.getIntExtra("comeFromType", 0);
        String vertical = intent.getStringExtra("vertical");
        String origin = intent.getStringExtra("origin");
        mCityCode = SpInfoUtils.getCurrentWorkCityCode();

        if (isBookShowAndHosting()) {
            result = ServiceGenerator.createService(HouseSourceApi.class).getHouseMoreFilterForHosting();
        } else {
            // A null or empty city code is sent as "".
            result = ServiceGenerator.createService(HouseSourceApi.class).getHouseMoreFilter(mDelType, vertical, origin, TextUtils.isEmpty(mCityCode) ? "" : mCityCode);
        }

        return result;
    }

    @Override
    protected void initView(View view) {
        mTitleBar = (LinkTitleBar) view.findViewById(R.id.title_bar);
        mFilterGroupListView = (FilterGroupListView) view.findViewById(R.id.filter_group_list_view);
        mTitleBar.setOnLeftClickListener(this);
        mTitleBar.setOnRightClickListener(this);
        isFromWebView = getIntent().getBooleanExtra("from_webview", false);
        if (isFromWebView) {

            // The web-view path parses the model here and shows content right away instead of
            // waiting for a request.
            String json = getIntent().getExtras().getString("data");
            if (json != null) {
                HouseSearchConfigVo model = JsonTools.fromJson(json, HouseSearchConfigVo.class);

                mProgressLayout.showContent();
                fillView(model);
            } else {
                // Without a "data" extra there is nothing to show, so the screen shows a toast and
                // closes.
                ToastUtilWrapper.toast(R.string.house_vote_error_tip);
                finish();
            }
        }
        else {
            // 埋点数据上报
            updatePageId("ershoufang/liebiao");
        }
    }

    @Override
    protected void performRequest() {
        // The web-view path has already filled the view in initView.
        if (!isFromWebView) {
            super.performRequest();
        }
    }

    @Override
    protected void fillView(@NonNull HouseSearchConfigVo model) {
        // If the items list is null or empty, the filter list is left untouched.
        if (model.items != null && model.items.size() > 0) {
            String selected_info = getIntent().getStringExtra("selected_info");
            // TypeToken keeps the generic element type so that Gson builds FilterItem objects
            // rather than plain maps.
            Type type = new TypeToken<List<FilterGroupListView.FilterItem>>() {
            }.getType();
            ArrayList<FilterGroupListView.FilterItem> data = JsonTools.fromJson(selected_info, type);
            // The deltype is passed as text, so 6 becomes "6".
            mFilterGroupListView.setData(model.items, data, mDelType + "");
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

        if (v.getId() == R.id.left) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.right) {
            Intent intent = new Intent();
            // The selection goes back under the same key it was read from, so the caller can pass
            // it in again to restore the choices.
            intent.putExtra("selected_info", GsonUtils.getInstance().toJson(mFilterGroupListView.getSelected()));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ResizableHelper.assistActivity(this);
    }

    private boolean isBookShowAndHosting() {
        // For example, comeFromType 5 with deltype 6 selects the hosting endpoint, which takes no
        // parameters. Any other pair, such as 5 with 2, uses the regular endpoint.
        return mComeFromType == 5 && mDelType == 6;
    }

}
