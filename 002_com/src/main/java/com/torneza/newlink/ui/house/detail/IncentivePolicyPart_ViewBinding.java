// ButterKnife's binding of IncentivePolicyPart (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.house.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.BindView;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydevex.lib.core.analytics.newdig.event.impl.ClickEvent;
import com.torneza.newlink.R2;
import com.torneza.newlink.R;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills IncentivePolicyPart's text and layout fields from a view tree and empties them in unbind.
 */
public class IncentivePolicyPart_ViewBinding implements Unbinder {
    /**
     * The part being bound; null after unbind, which the guard uses to reject a repeat call.
     */
    private IncentivePolicyPart target;

    /**
     * Both lookups throw IllegalStateException naming the field if the id is missing from source
     * or the view is of another class.
     */
    public IncentivePolicyPart_ViewBinding(final IncentivePolicyPart target, View source) {
        this.target = target;
        View view;
        // The fully qualified id names the same class as the imported R.
        target.tvEncouragePolicyDetail = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_encourage_policy_detail, "field 'tvEncouragePolicyDetail'", CommonTextView.class);
        target.encouragesPolicyMoreInfoLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.encourages_policy_more_info_layout, "field 'encouragesPolicyMoreInfoLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Throws on a repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvEncouragePolicyDetail = null;
        target.encouragesPolicyMoreInfoLayout = null;
        // Cleared last, so the guard catches any later unbind.
        target = null;
    }
}
