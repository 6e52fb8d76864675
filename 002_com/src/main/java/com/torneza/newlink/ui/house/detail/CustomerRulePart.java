/*
 * Shows a project's customer rules as a card: the viewing time, the advance registration time and
 * the full-number registration rule, each after its label string. A click on the card records a
 * click event and opens the rule page in CommonWebActivity, reading the URL from the currently
 * bound data. A missing value gets a placeholder instead of hiding its row. Resources come from
 * the plugin's R class, not the app's.
 */
package com.torneza.newlink.ui.house.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.ui.view.CommonTextView;

public class CustomerRulePart extends BasePart<NewHouseResBlockDetailBean.CustomerRule> {

    @BindView(R.id.customer_rule_more_info_layout)
    RelativeLayout customerRuleMoreInfoLayout;
    @BindView(R.id.tv_daikan_time)
    CommonTextView tvDaikanTime;          // 带看
    @BindView(R.id.tv_baobei_time)
    CommonTextView tvBaobeiTime;          // 报备时间
    @BindView(R.id.tv_baobei_complete_num)
    CommonTextView tvBaobeiCompleteNum;  // 报备完整号码

    @Override
    protected View onCreateView() {
        return inflate(R.layout.lib_newhouse_detail_customer_rule);
    }

    @Override
    protected void init(View view) {
        // The event and the page both fire only when custRuleUrl is non-empty, and the event is
        // posted before the activity starts. getData() is read at click time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(getData().custRuleUrl)) {
                    new ClickEvent("20787").post();
                    CommonWebActivity.startActivity(getContext(), getData().custRuleUrl,
                            getContext().getString(R.string.newhouse_block_customer_rule));
                }
            }
        });
    }

    @Override
    protected void onBindData(NewHouseResBlockDetailBean.CustomerRule data) {
        if (data.custRuleShowDate == null || TextUtils.isEmpty(data.custRuleShowDate)) {
            tvDaikanTime.setText(getContext().getResources().getString(R.string.newhouse_dai_kan_time)
                    + getContext().getResources().getString(R.string.newhouse_daiding));
        } else {
            tvDaikanTime.setText(getContext().getResources().getString(R.string.newhouse_dai_kan_time)
                    + data.custRuleShowDate);
        }
        // Unlike the other two rows, a missing advance registration time falls back to
        // newhouse_zanwu instead of newhouse_daiding.
        if (data.custRulePreRegist == null || TextUtils.isEmpty(data.custRulePreRegist)) {
            tvBaobeiTime.setText(getContext().getResources().getString(R.string.newhouse_tiqian_baobei_time)
                    + getContext().getResources().getString(R.string.newhouse_zanwu));
        } else {
            tvBaobeiTime.setText(getContext().getResources().getString(R.string.newhouse_tiqian_baobei_time)
                    + data.custRulePreRegist);
        }
        if (data.custRuleRegistAll == null || TextUtils.isEmpty(data.custRuleRegistAll)) {
            tvBaobeiCompleteNum.setText(getContext().getResources().getString(R.string.newhouse_baobei_wanzheng_haoma)
                    + getContext().getResources().getString(R.string.newhouse_daiding));
        } else {
            tvBaobeiCompleteNum.setText(getContext().getResources().getString(R.string.newhouse_baobei_wanzheng_haoma)
                    + data.custRuleRegistAll);
        }
    }

    @Override
    protected boolean isValid(NewHouseResBlockDetailBean.CustomerRule data) {
        // Any non-null rule passes, even one whose fields are all empty.
        return data != null;
    }
}
