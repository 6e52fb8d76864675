/*
 * Shows a building's incentive-policy text and opens a web page with the policy details when the
 * block is tapped. The BasePart hooks divide the work: isValid accepts only a policy that has
 * text, onCreateView inflates the layout, init wires a click listener on the whole root view, and
 * onBindData copies the policy text into tvEncouragePolicyDetail.
 */
package com.torneza.newlink.ui.house.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.torneza.newlink.R;
import com.torneza.newlink.R2;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.cydetec.common.ui.view.CommonTextView;

/**
 * Description:楼盘详情激励政策
 */

public class IncentivePolicyPart extends BasePart<NewHouseResBlockDetailBean.IncentivePolicy>{

    @BindView(R2.id.tv_encourage_policy_detail)
    CommonTextView tvEncouragePolicyDetail;
    @BindView(R2.id.encourages_policy_more_info_layout)
    RelativeLayout encouragesPolicyMoreInfoLayout;

    @Override
    protected boolean isValid(NewHouseResBlockDetailBean.IncentivePolicy incentivePolicy) {
        // A null policy and a policy with empty excitationPolicy both give false. A policy that
        // has text but no URL still passes, so the block shows up but does not respond to taps.
        return incentivePolicy != null && !TextUtils.isEmpty(incentivePolicy.excitationPolicy);
    }

    @Override
    protected View onCreateView() {
        return inflate(R.layout.lib_newhouse_detail_encourages_policy);
    }

    @Override
    protected void init(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL comes from getData() when the tap happens, not when init runs, so the
                // data bound last is used. With a null or empty URL the tap does nothing and no
                // click event is posted.
                if (!TextUtils.isEmpty(getData().excitationPolicyUrl)) {
                    //激励详情点击
                    new ClickEvent("20785").post();
                    CommonWebActivity.startActivity(getContext(), getData().excitationPolicyUrl, getContext().getString(R.string.newhouse_jili_zhengce));
                }
            }
        });
    }

    @Override
    protected void onBindData(NewHouseResBlockDetailBean.IncentivePolicy incentivePolicy) {
        tvEncouragePolicyDetail.setText(incentivePolicy.excitationPolicy);
    }
}
