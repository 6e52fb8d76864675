// ButterKnife's binding of CommissionRulePart (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.house.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.BindView;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.cydetec.common.ui.view.CommonTextView;
import com.torneza.newlink.R;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills CommissionRulePart's four view fields from a view tree and empties them again in unbind.
 */
public class CommissionRulePart_ViewBinding implements Unbinder {
    /**
     * The part being bound. It is null once unbind has run, which is how the guard there detects a
     * repeat call.
     */
    private CommissionRulePart target;

    /**
     * Each lookup throws IllegalStateException, naming the quoted field in its message, when
     * source has no view with that id or the view is not of the given class. The layout must
     * therefore contain all four views.
     */
    public CommissionRulePart_ViewBinding(final CommissionRulePart target, View source) {
        this.target = target;
        View view;
        target.tvYongjinRulePostpostionExpense = Utils.findRequiredViewAsType(source, R.id.tv_yongjin_rule_postpostionExpense, "field 'tvYongjinRulePostpostionExpense'", CommonTextView.class);
        target.tvYongjinRuleAchievementRule = Utils.findRequiredViewAsType(source, R.id.tv_yongjin_rule_achievementRule, "field 'tvYongjinRuleAchievementRule'", CommonTextView.class);
        target.tvYongjinRuleGroupExpense = Utils.findRequiredViewAsType(source, R.id.tv_yongjin_rule_group_expense, "field 'tvYongjinRuleGroupExpense'", CommonTextView.class);
        target.yongjinDetailMoreInfoLayout = Utils.findRequiredViewAsType(source, R.id.yongjin_detail_more_info_layout, "field 'yongjinDetailMoreInfoLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // A second call throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvYongjinRulePostpostionExpense = null;
        target.tvYongjinRuleAchievementRule = null;
        target.tvYongjinRuleGroupExpense = null;
        target.yongjinDetailMoreInfoLayout = null;
        // Cleared last, after the fields, so the guard above fires on any later call.
        target = null;
    }
}
