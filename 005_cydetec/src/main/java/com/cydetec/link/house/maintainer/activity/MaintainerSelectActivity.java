/*
 * Lists candidate holders for a house and lets the user pick one after a server-side eligibility
 * check. initView reads the "id" and "type" extras into mId and mDelType, and the list loads in
 * one request. A tips header is shown only while the list has rows. A tap opens a confirm dialog
 * and then checkHolder. A permitted holder is posted as a RecommendHolderEvent and the screen
 * closes; a refusal shows the server's reason in a failure dialog. The title bar opens the select
 * search, and RESULT_OK from it closes this screen too. Subclasses reuse mId, mDelType and
 * mTitleBar.
 */
package com.cydetec.link.house.maintainer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.event.RecommendHolderEvent;
import com.cydetec.link.house.maintainer.adapter.HouseMaintainerAdapter;
import com.cydetec.link.house.maintainer.bean.HolderCheckVo;
import com.cydetec.link.house.maintainer.bean.RecommendHolderVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 选择房源维护人
 */
public class MaintainerSelectActivity extends PluginSimpleLinkListActivity<RecommendHolderVo> {

    private static final int REQUEST_SEARCH = 1001;

    /**
     * Both stay null and 0 if the activity starts without extras; subclasses read them when
     * building their own requests.
     */
    protected String mId;
    protected int mDelType;

    private View mTipsView;

    protected LinkTitleBar mTitleBar;

    /**
     * Kept so onDestroy can cancel a check that is still in flight.
     */
    private HttpCall<Result<HolderCheckVo>> mHolderCheckCall;

    public static void startActivity(Context context, String houseId, int delType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", houseId);
        bundle.putInt("type", delType);
        IntentUtils.goToActivity(context, MaintainerSelectActivity.class, bundle);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The extras are read before the click listener is set, but mId and mDelType are read only
        // when the button is clicked.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mId = bundle.getString("id");
            mDelType = bundle.getInt("type");
        }

        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AnalyticsEventsBridge.onViewClick(v, this) == 1){
                    return;
                }

                // Results come back under REQUEST_SEARCH and are handled in onActivityResult
                // below.
                MaintainerSelectSearchActivity.startActivityForResult(MaintainerSelectActivity.this,
                        mId, mDelType, REQUEST_SEARCH);
            }
        });

        // The tips view is detached from its layout parent and given AbsListView.LayoutParams,
        // which ListView needs for a header view; fillView then attaches it as a list header.
        mTipsView = findViewById(R.id.tv_maintainer_tips);
        ViewGroup vgTips = (ViewGroup) mTipsView.getParent();
        vgTips.removeView(mTipsView);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(mTipsView.getLayoutParams());
        mTipsView.setLayoutParams(params);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_maintainer_select_list;
    }

    @Override
    protected void fillView(ListVo<RecommendHolderVo> data) {
        super.fillView(data);
        // Removing before adding keeps repeated fills, such as a refresh, from stacking duplicate
        // headers; an empty list leaves no header at all.
        if (data == null || data.voList == null || data.voList.size() == 0) {
            mListView.removeHeaderView(mTipsView);
        } else {
            mListView.removeHeaderView(mTipsView);
            mListView.addHeaderView(mTipsView);
        }
    }

    @Override
    protected String setEmptyDataHintText() {
        return getString(R.string.house_select_holder_no_data_hint);
    }

    @Override
    protected HttpCall<Result<ListVo<RecommendHolderVo>>> getLinkCall(int curPage, int pageSize) {
        // curPage and pageSize are ignored, so paging never splits the list.
        return ServiceGenerator.createService(HouseSourceApi.class)
                .getHouseSelectHolder(mId, mDelType, null);
    }

    @Override
    protected BaseDataAdapter<RecommendHolderVo> createAdapter() {
        return new HouseMaintainerAdapter(this);
    }

    @Override
    protected void onItemClick(View view, int position, RecommendHolderVo data) {
        showPromptDialog(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SEARCH:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    /**
     * Private, so subclasses change what a tap does by overriding onItemClick rather than this
     * method.
     */
    private void showPromptDialog(final RecommendHolderVo item) {
        new MyAlertDialog(this).
                setIcon(R.drawable.icon_alert_prompt).
                setMessage(R.string.house_select_holder_prompt).
                setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1){
                            return;
                        }
                        dialog.dismiss();
                        checkHolder(item);
                    }
                }).
                setNegativeButton(R.string.cancel, null).
                show();
    }

    private void checkHolder(final RecommendHolderVo item) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        // Each check replaces the stored call, so only the latest one is cancelled in onDestroy.
        mHolderCheckCall = ServiceGenerator.createService(HouseSourceApi.class)
                .checkHolder(item.ucid, mId, mDelType);
        mHolderCheckCall.enqueue(new LinkCallbackAdapter<Result<HolderCheckVo>>(this) {
            @Override
            public void onResponse(Result<HolderCheckVo> result, Response<?> response, Throwable t) {
                // super.onResponse sets dataCorrect, and the progress bar is dismissed before any
                // branch, so it clears in every case.
                super.onResponse(result, response, t);
                progressBar.dismiss();
                if (super.dataCorrect) {
                    // A correct reply with no data toasts the trimmed error; a reply that is not
                    // correct adds no message of its own here.
                    if (result.data != null) {
                        // Permission posts the event with mDelType and the chosen item, then
                        // closes the screen; a refusal keeps the screen open and shows the reason.
                        if (result.data.permit) {
                            //返回选择结果
                            PluginEventBusUtil.post(new RecommendHolderEvent(mDelType, item));
                            finish();
                        } else {
                            showDialog(StringUtil.trim(result.data.reason));
                        }
                    } else {
                        ToastUtilWrapper.toast(StringUtil.trim(result.error));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The call is cancelled before super.onDestroy so its callback does not open dialogs or
        // finish an activity that is already gone; clearing the field stops a second cancel.
        if (mHolderCheckCall != null) {
            mHolderCheckCall.cancel();
            mHolderCheckCall = null;
        }
        super.onDestroy();
    }

    /**
     * Failure dialog with a fail icon; its only button dismisses it and leaves the list open.
     */
    private void showDialog(String msg) {
        new MyAlertDialog(this).
                setIcon(R.drawable.icon_alert_fail).
                setMessage(msg).
                setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1){
                            return;
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

}
