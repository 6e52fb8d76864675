// ButterKnife's binding of SugAgentAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.customer.transform;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.com.homelink.newlink.libbase.util.SpanBuilder;
import com.com.homelink.newlink.libbase.util.SpanHelper;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.device.DensityUtil;
import com.torneza.newlink.R;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.roundedimageview.RoundedImageView;
import com.torneza.newlink.ui.customer.model.RecommendCustomerAgentBean;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the four views of one agent row (avatar, base info, area and organisation, deal rate) into
 * the holder, and clears them on unbind.
 */
public class SugAgentAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    private SugAgentAdapter.ViewHolder target;

    public SugAgentAdapter$ViewHolder_ViewBinding(final SugAgentAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        // Ids are written with the full R class. A missing id, or a view of another type, throws
        // at bind time; the quoted field name appears in the error message.
        target.mIvAgentAvatar = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.iv_agent_avatar, "field 'mIvAgentAvatar'", RoundedImageView.class);
        target.mTvAgentBaseinfo = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_agent_baseinfo, "field 'mTvAgentBaseinfo'", CommonTextView.class);
        target.mTvAreaOrg = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_area_org, "field 'mTvAreaOrg'", CommonTextView.class);
        target.mTvDealRate = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_deal_rate, "field 'mTvDealRate'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws, because target is already null by then.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mIvAgentAvatar = null;
        target.mTvAgentBaseinfo = null;
        target.mTvAreaOrg = null;
        target.mTvDealRate = null;
        // Dropping target marks this binding as spent and releases the holder.
        target = null;
    }
}
