/*
 * Shows a building's sales-feature text and opens a web page with the details when the block is
 * tapped. Unlike the annotated parts, init finds tvDeparmentSellCharacterDetail by id itself, so
 * onBindData depends on init having run first.
 */
package com.torneza.newlink.ui.house.detail;

import android.text.TextUtils;
import android.view.View;

import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.torneza.newlink.R;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.cydetec.common.ui.view.CommonTextView;

public class SaleFeaturePart extends BasePart<NewHouseResBlockDetailBean.SaleFeature> {

    private CommonTextView tvDeparmentSellCharacterDetail;
    @Override
    protected boolean isValid(NewHouseResBlockDetailBean.SaleFeature saleFeature) {
        // A null feature and an empty soldCharact both give false. saleFeatureUrl is not checked,
        // so a feature without a URL still shows but does nothing on tap.
        return saleFeature != null  && !TextUtils.isEmpty(saleFeature.soldCharact);
    }

    @Override
    protected View onCreateView() {
        return inflate(R.layout.lib_newhouse_detail_department_characteristic);
    }

    @Override
    protected void init(View v) {
        tvDeparmentSellCharacterDetail = (CommonTextView) v.findViewById(R.id.tv_deparment_sell_character_detail);
        // The URL is read from getData() when the tap happens. An empty URL posts no click event
        // and opens nothing, and the page title is a fixed literal rather than a string resource.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击详情事件
                if (!TextUtils.isEmpty(getData().saleFeatureUrl)) {
                    //楼盘销售特点点击
                    new ClickEvent("20788").post();
                    CommonWebActivity.startActivity(getContext(),getData().saleFeatureUrl,"楼盘销售特点");
                }
            }
        });
    }


    @Override
    protected void onBindData(NewHouseResBlockDetailBean.SaleFeature saleFeature) {
        tvDeparmentSellCharacterDetail.setText(saleFeature.soldCharact);
    }
}
