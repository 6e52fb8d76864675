/*
 * Fetches a house's delegation record and fills a read-only detail screen. The screen has a
 * horizontal strip of photo thumbnails, followed by text fields for the agreement, dates, type,
 * prices and remark. initView must run before fillView, since it reads the house id, creates the
 * API service and looks up every view fillView writes to. Tapping a thumbnail opens the picture
 * viewer on the list of high-definition URLs, starting at the picture that was tapped. When the
 * record has no images, the whole strip is hidden.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.model.house.HouseDelegationInfoVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.NavigateUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class HouseDelegationInfoActivity extends PluginBaseLinkActivity<HouseDelegationInfoVo> {

    private HouseSourceApi service;
    private String houseId;
    private HorizontalScrollView imgListHs;
    private LinearLayout gallery;
    private TextView agreementCodeTv;
    private TextView delegationDateTv;
    private TextView delegationDeadlineTv;
    private TextView delegationTypeTv;
    private TextView sellPriceTv;
    private TextView deadLineTimeTv;
    private TextView sellDepositPriceTv;
    private TextView remarkTv;

    /**
     * A null or empty id throws a NullPointerException. Otherwise the id is passed under
     * "house_id", the key initView reads.
     */
    public static void starWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseDelegationInfoActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_delegate_info_layout;
    }

    @Override
    protected HttpCall<Result<HouseDelegationInfoVo>> getLinkCall() {
        // Uses the service and house id that initView sets, so initView must have run first.
        return service.getHouseDelegation(houseId);
    }

    @Override
    protected void initView(View view) {
        houseId = getIntent().getStringExtra("house_id");
        service = ServiceGenerator.createService(HouseSourceApi.class);
        imgListHs = (HorizontalScrollView) findViewById(R.id.sv_img_list);
        gallery = (LinearLayout) findViewById(R.id.img_list);
        agreementCodeTv = (TextView) findViewById(R.id.tv_agreement_code);
        delegationDateTv = (TextView) findViewById(R.id.tv_delegation_date);
        delegationDeadlineTv = (TextView) findViewById(R.id.tv_delegation_deadline);
        delegationTypeTv = (TextView) findViewById(R.id.tv_delegation_type);
        sellPriceTv = (TextView) findViewById(R.id.tv_sell_price);
        deadLineTimeTv = (TextView) findViewById(R.id.tv_delegation_deadline_time);
        sellDepositPriceTv = (TextView) findViewById(R.id.tv_sell_deposit_price);
        remarkTv = (TextView) findViewById(R.id.tv_remark);
    }

    @Override
    protected void fillView(@NonNull HouseDelegationInfoVo data) {
        List<HouseDelegationInfoVo.Image> images = data.imgList;
        // A null image list counts as size 0. The else branch then hides the strip, and the loop
        // never touches the null list.
        final int size = images != null ? images.size() : 0;
        if (size > 0) {
            // Both lists are filled in the same order, so index i in thumbnails and in HDUrls
            // refers to the same image. For example, with three images, tapping the second passes
            // index 1 and the viewer opens on HDUrls.get(1).
            final List<String> thumbnails = new ArrayList<>(size);
            final List<String> HDUrls = new ArrayList<>(size);
            for (HouseDelegationInfoVo.Image image : data.imgList) {
                thumbnails.add(image.thumbnail);
                HDUrls.add(image.hd);
            }
            for (int i = 0; i < size; ++i) {
                // The loop counter is copied into a final local so each anonymous listener keeps
                // its own index.
                final int finalIndex = i;
                final ImageView imageView;
                // The item is inflated with gallery as its parent for layout parameters, but it is
                // not attached. It is added explicitly below, after its listener and image are
                // set.
                imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.house_view_gallery_item, gallery, false);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Here `this` is the anonymous listener, not the activity. If the
                        // analytics bridge returns 1, the click ends before any navigation.
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        NavigateUtils.toPictureViewerActivity(HouseDelegationInfoActivity.this, HDUrls, finalIndex);
                    }
                });
                // Loads the thumbnail center-cropped, with img_default passed for both drawable
                // arguments.
                ImageUtil.loadCenterCrop(this, thumbnails.get(i), R.drawable.img_default, R.drawable.img_default, imageView);
                gallery.addView(imageView);
            }
        } else {
            imgListHs.setVisibility(View.GONE);
        }
        agreementCodeTv.setText(data.id);
        // The delegation time is formatted by DateUtil.getDateString, while the deadline time is
        // shown as the raw string.
        delegationDateTv.setText(DateUtil.getDateString(data.time));
        deadLineTimeTv.setText(data.deadlineTime);
        delegationDeadlineTv.setText(data.deadLineType);
        delegationTypeTv.setText(data.delegateType);
        // The deposit is formatted by MathUtils.getNumber with 2 as its second argument and then
        // suffixed with 元. The sale price goes through MathUtils.getBuyPrice, and no suffix is
        // added here.
        sellDepositPriceTv.setText(MathUtils.getNumber(data.depositPrice, 2) + "元");
        sellPriceTv.setText(MathUtils.getBuyPrice(data.price));
        remarkTv.setText(data.remark);
    }
}
