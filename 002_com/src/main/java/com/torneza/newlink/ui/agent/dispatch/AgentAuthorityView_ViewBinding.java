// ButterKnife's binding of AgentAuthorityView (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.agent.dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.torneza.newlink.R;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.agent.model.AgentAuthorityStatusBean;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds fourteen views of an AgentAuthorityView from source and releases them in unbind; every id
 * comes from com.torneza.newlink.R, the R this file imports.
 */
public class AgentAuthorityView_ViewBinding implements Unbinder {
    private AgentAuthorityView target;

    /**
     * The lookups run in order, and the first missing or wrongly typed view throws
     * IllegalStateException, so the view's layout must carry all fourteen ids before the binding
     * is built.
     */
    public AgentAuthorityView_ViewBinding(final AgentAuthorityView target, View source) {
        this.target = target;
        View view;
        // The texts for status, reason, titles, start time, end time and attached status are
        // CommonTextView; the containers are cast to RelativeLayout or LinearLayout below.
        target.mAgentAuthorityStatus = Utils.findRequiredViewAsType(source, R.id.agent_authority_status, "field 'mAgentAuthorityStatus'", CommonTextView.class);
        // The detail and reason containers are bound as RelativeLayout, separately from the texts
        // inside them, so a layout change that swaps either container for another ViewGroup type
        // fails here.
        target.mAgentAuthorityDetailLayout = Utils.findRequiredViewAsType(source, R.id.agent_authority_detail_layout, "field 'mAgentAuthorityDetailLayout'", RelativeLayout.class);
        target.mAgentAuthorityReasonLayout = Utils.findRequiredViewAsType(source, R.id.agent_authority_reason_layout, "field 'mAgentAuthorityReasonLayout'", RelativeLayout.class);
        target.mTvAgentAuthorityReason = Utils.findRequiredViewAsType(source, R.id.tv_agent_authority_reason, "field 'mTvAgentAuthorityReason'", CommonTextView.class);
        target.mTvAgentAuthorityDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_agent_authority_detail_title, "field 'mTvAgentAuthorityDetailTitle'", CommonTextView.class);
        // The attached-detail container is a LinearLayout, unlike the RelativeLayout containers
        // bound around it.
        target.mAgentAuthorityDetailAttachedLayout = Utils.findRequiredViewAsType(source, R.id.agent_authority_detail_attached_layout, "field 'mAgentAuthorityDetailAttachedLayout'", LinearLayout.class);
        target.mAgentAuthorityStarttime = Utils.findRequiredViewAsType(source, R.id.agent_authority_starttime, "field 'mAgentAuthorityStarttime'", CommonTextView.class);
        target.mStatusEndTimeLayout = Utils.findRequiredViewAsType(source, R.id.status_end_time_layout, "field 'mStatusEndTimeLayout'", RelativeLayout.class);
        target.mAgentAuthorityEndtime = Utils.findRequiredViewAsType(source, R.id.agent_authority_endtime, "field 'mAgentAuthorityEndtime'", CommonTextView.class);
        target.mTvStatusAttached = Utils.findRequiredViewAsType(source, R.id.tv_status_attached, "field 'mTvStatusAttached'", CommonTextView.class);
        target.mStatusAttachedLayout = Utils.findRequiredViewAsType(source, R.id.status_attached_layout, "field 'mStatusAttachedLayout'", RelativeLayout.class);
        target.mAgentAuthorityStatusTitle = Utils.findRequiredViewAsType(source, R.id.agent_authority_status_title, "field 'mAgentAuthorityStatusTitle'", CommonTextView.class);
        // Of the fourteen views, eight are CommonTextView, four are RelativeLayout and two are
        // LinearLayout: this one and mAgentAuthorityDetailAttachedLayout.
        target.mAgentAuthorityInfoLayout = Utils.findRequiredViewAsType(source, R.id.agent_authority_info_layout, "field 'mAgentAuthorityInfoLayout'", LinearLayout.class);
        target.mTvAgentAuthorityReasonTitle = Utils.findRequiredViewAsType(source, R.id.tv_agent_authority_reason_title, "field 'mTvAgentAuthorityReasonTitle'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // Throws on a second call, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The fields are nulled in the constructor's order; a view added above needs its own null
        // here, or the view keeps that reference after unbinding.
        target.mAgentAuthorityStatus = null;
        target.mAgentAuthorityDetailLayout = null;
        target.mAgentAuthorityReasonLayout = null;
        target.mTvAgentAuthorityReason = null;
        target.mTvAgentAuthorityDetailTitle = null;
        target.mAgentAuthorityDetailAttachedLayout = null;
        target.mAgentAuthorityStarttime = null;
        target.mStatusEndTimeLayout = null;
        target.mAgentAuthorityEndtime = null;
        target.mTvStatusAttached = null;
        target.mStatusAttachedLayout = null;
        target.mAgentAuthorityStatusTitle = null;
        target.mAgentAuthorityInfoLayout = null;
        target.mTvAgentAuthorityReasonTitle = null;
        target = null;
    }
}
