/*
 * Shows a new-house project's detail screen for the project id passed in the launch bundle. init
 * creates the presenter and links it to the bottom bar and share view, buildRequest asks it for
 * the project, and onUpdateUI stores the result and hands the whole bean or one of its sub-objects
 * to each part in the container. The share view shows only when the project has a DM URL. A tip
 * stays visible until tapping the tip or share stores the dm_shared flag.
 */
package com.torneza.newlink.ui.house.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.com.homelink.newlink.libbase.base.BaseLoadActivity;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.torneza.newlink.libcore.config.storage.SharedPreferencesHelper;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.annotations.PageId;

@PageId("fangyuan/xiangqing")
@Route("lianjiaatom://newhouse/resblock/detail")
public class HouseDetailActivity extends BaseLoadActivity<NewHouseResBlockDetailBean> implements HouseDetailContract.View {

    /**
     * Puts the id under "projectId", the same key initIntentData reads back.
     */
    public static void startActivity(Context context, String projectId) {
        Bundle bundle = new Bundle();
        bundle.putString("projectId", projectId);
        IntentUtil.goToOthers(context, HouseDetailActivity.class, bundle);
    }

    @BindView(R.id.container) LinearLayout container;
    @BindView(R.id.bottom_part) HouseDetailBottomPart bottomPart;
    @BindView(R.id.tv_share) SharePart sharePart;
    @BindView(R.id.tv_dmshare_tips) TextView tvDmshareTips;


    private String projectId;

    /**
     * Created in init and used by buildRequest, the share click and onDestroy, so init must run
     * before any of them.
     */
    private HouseDetailPresent present;
    /**
     * Set only in onUpdateUI. The share click and initDMShare read it, so they depend on data
     * having arrived.
     */
    private NewHouseResBlockDetailBean bean;

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        projectId = savedInstanceState.getString("projectId");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_house_detail);
    }

    @Override
    protected void init() {
        // One presenter per activity instance, attached here and detached in onDestroy.
        present = new HouseDetailPresent();
        present.onAttach(this);
        bottomPart.setPresent(present);
        present.attachShareView(sharePart);
    }

    @Override
    protected void buildRequest() {
        present.getHouseResponse(projectId);
    }

    @Override
    public void onUpdateUI(@NonNull NewHouseResBlockDetailBean data) {
        // Assigned first because initDMShare and the click handlers read bean rather than the
        // argument.
        bean = data;

        // The title uses name, while the share part and the click logs use projectName.
        setTitle(data.name);
        bottomPart.bindData(data);

        sharePart.bindData(data.projectName);

        initDMShare();

        // Each query finds the part of that class inside container. Some parts get a sub-object
        // that may be null; DynamicPart, for one, rejects a null newDynamic in its isValid.
        BasePart.query(container, HouseDetailInfoPart.class).bindData(data);
        BasePart.query(container, OnePricePart.class).bindData(data);
        BasePart.query(container, HouseDetailOtherInfoPart.class).bindData(data);
        BasePart.query(container, RecommendPart.class).bindData(data);
        BasePart.query(container, IncentivePolicyPart.class).bindData(data.incentivePolicy);
        BasePart.query(container, DynamicPart.class).bindData(data.newDynamic);
        BasePart.query(container, DiscountHousePart.class).bindData(data);
        BasePart.query(container, CustomerRulePart.class).bindData(data.customerRule);
        BasePart.query(container, CommissionRulePart.class).bindData(data.commissionRule);
        BasePart.query(container, SaleFeaturePart.class).bindData(data.saleFeature);
        BasePart.query(container, FramePart.class).bindData(data);
    }

    @OnClick(R.id.tv_share)
    void onClickShare() {
        // The tap is logged before the status check, so taps on offline projects are counted too.
        DigStatisticsManager.saveClickEventWithAction("newh/detail",
                new DigActionParams.Builder()
                        .put("project_name", bean.projectName)
                        .put("linkxinfangapp_click","75035")
                        .build());

        // Any tap on share also hides the tip for good, whether or not sharing goes ahead.
        setShareDMTipsGone();
        // Only a cStatus equal to C_ONLINE (1) requests share content; any other value, 0
        // included, shows a toast instead.
        if (bean.cStatus == C_ONLINE){
            new ClickEvent("20784").post();
            present.getShareResponse(projectId);
        }else {
            ToastUtil.toast(this, R.string.newhouse_share_toast_c_offline);
        }
    }

    @OnClick(R.id.tv_dmshare_tips)
    void onClickShareGuide(){
        setShareDMTipsGone();
    }

    private void initDMShare(){
        SharedPreferencesHelper preferencesHelper = SharedPreferencesHelper
                .create(getApplicationContext(), "config");
        // The tip is only ever made visible here, never hidden, so it stays up until
        // setShareDMTipsGone runs. A missing flag counts as false.
        if (!preferencesHelper.getBoolean("dm_shared", false)) {
            tvDmshareTips.setVisibility(android.view.View.VISIBLE);
        }
        // 判断DM是否存在
        if (TextUtils.isEmpty(bean.DMUrl)){
            sharePart.setVisibility(android.view.View.GONE);
        }else {
            sharePart.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * The cStatus value that allows sharing in onClickShare.
     */
    public static final int C_ONLINE = 1;

    /**
     * 隐藏DM分享提示
     */
    private void setShareDMTipsGone(){
        tvDmshareTips.setVisibility(android.view.View.GONE);
        SharedPreferencesHelper helper = SharedPreferencesHelper.create(getApplicationContext(), "config");
        // Once true is stored, initDMShare no longer shows the tip on later updates.
        helper.put("dm_shared", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the onAttach call made in init.
        present.onDetach();
    }

}
