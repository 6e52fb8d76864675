/*
 * Shows a project's commission rules as a card: the post-positioned expense, the performance rule
 * and an optional group-purchase expense, each placed after its label string. onCreateView
 * inflates the card, and init makes the whole card open the rule page in CommonWebActivity.
 * onBindData fills the texts from the bound CommissionRule. isValid accepts any non-null rule, so
 * a rule with empty fields still shows the card with placeholder text.
 */
package com.torneza.newlink.ui.house.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.torneza.newlink.R;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.cydetec.common.ui.view.CommonTextView;

public class CommissionRulePart extends BasePart<NewHouseResBlockDetailBean.CommissionRule> {

    @BindView(R.id.tv_yongjin_rule_postpostionExpense)
    CommonTextView tvYongjinRulePostpostionExpense;       // 后置费用
    @BindView(R.id.tv_yongjin_rule_achievementRule)
    CommonTextView tvYongjinRuleAchievementRule;          // 业绩规则
    @BindView(R.id.tv_yongjin_rule_group_expense)
    CommonTextView tvYongjinRuleGroupExpense;             // 团购费用
    @BindView(R.id.yongjin_detail_more_info_layout)
    RelativeLayout yongjinDetailMoreInfoLayout;

    @Override
    protected View onCreateView() {
        return inflate(R.layout.lib_newhouse_detail_yongjin_rule);
    }

    @Override
    protected void init(View view) {
        // getData() is read at click time, so the link follows the most recently bound rule. A
        // click when comRuleUrl is empty does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(getData().comRuleUrl)) {
                    CommonWebActivity.startActivity(getContext(), getData().comRuleUrl,
                            getContext().getString(R.string.newhouse_block_commission_rule));
                }
            }
        });
    }

    @Override
    protected void onBindData(NewHouseResBlockDetailBean.CommissionRule data) {
        // A missing value puts the newhouse_daiding string after the label instead of hiding the
        // row.
        if (data.comRulePostRe == null || TextUtils.isEmpty(data.comRulePostRe)) {
            tvYongjinRulePostpostionExpense.setText(getContext().getResources().getString(R.string.newhouse_houzhi_fanfei)
                    + getContext().getResources().getString(R.string.newhouse_daiding));
        } else {
            tvYongjinRulePostpostionExpense.setText(
                    getContext().getResources().getString(R.string.newhouse_houzhi_fanfei)
                            + data.comRulePostRe);
        }
        if (data.comRulePerform == null || TextUtils.isEmpty(data.comRulePerform)) {
            tvYongjinRuleAchievementRule.setText(getContext().getResources().getString(R.string.newhouse_yeji_guize)
                    + getContext().getResources().getString(R.string.newhouse_daiding));
        } else {
            tvYongjinRuleAchievementRule.setText(
                    getContext().getResources().getString(R.string.newhouse_yeji_guize)
                            + data.comRulePerform);
        }
        // Group purchase is the only optional row. It is formatted into its string resource when
        // present and hidden otherwise, so rebinding with an empty value removes a value shown
        // earlier.
        if (!TextUtils.isEmpty(data.comRuleGroupPurch)) {
            tvYongjinRuleGroupExpense.setText(
                    getContext().getString(R.string.newhouse_tuangou_feiyong, data.comRuleGroupPurch));
            tvYongjinRuleGroupExpense.setVisibility(View.VISIBLE);
        } else {
            tvYongjinRuleGroupExpense.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isValid(NewHouseResBlockDetailBean.CommissionRule data) {
        // Any non-null rule passes, even one with all fields empty.
        return data != null;
    }
}
