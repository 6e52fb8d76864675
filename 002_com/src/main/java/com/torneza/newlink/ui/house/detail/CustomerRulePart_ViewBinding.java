// ButterKnife's binding of CustomerRulePart (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.house.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.BindView;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.torneza.plugin.newlink.R;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills CustomerRulePart's layout field and three text fields from a view tree and empties them in
 * unbind.
 */
public class CustomerRulePart_ViewBinding implements Unbinder {
    private CustomerRulePart target;

    /**
     * The ids come from com.torneza.plugin.newlink.R, the R this file imports, so source must be
     * inflated from that resource set. A missing id or a view of the wrong type makes the lookup
     * throw IllegalStateException naming the field.
     */
    public CustomerRulePart_ViewBinding(final CustomerRulePart target, View source) {
        this.target = target;
        View view;
        target.customerRuleMoreInfoLayout = Utils.findRequiredViewAsType(source, R.id.customer_rule_more_info_layout, "field 'customerRuleMoreInfoLayout'", RelativeLayout.class);
        target.tvDaikanTime = Utils.findRequiredViewAsType(source, R.id.tv_daikan_time, "field 'tvDaikanTime'", CommonTextView.class);
        target.tvBaobeiTime = Utils.findRequiredViewAsType(source, R.id.tv_baobei_time, "field 'tvBaobeiTime'", CommonTextView.class);
        target.tvBaobeiCompleteNum = Utils.findRequiredViewAsType(source, R.id.tv_baobei_complete_num, "field 'tvBaobeiCompleteNum'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // Throws on a repeat call, since the first call ends by nulling target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.customerRuleMoreInfoLayout = null;
        target.tvDaikanTime = null;
        target.tvBaobeiTime = null;
        target.tvBaobeiCompleteNum = null;
        // From here on the part holds none of the bound views.
        target = null;
    }
}
