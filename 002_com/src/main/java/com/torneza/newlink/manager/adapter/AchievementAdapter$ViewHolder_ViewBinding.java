// ButterKnife's binding of AchievementAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.math.DecimalUtil;
import com.torneza.newlink.libcore.util.TextSpanUtils;
import com.torneza.newlink.libcore.util.Tools;
import com.cydetec.sdk.chatui.view.fulllist.BaseFullListAdapter;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.model.bean.SubscribeInfo;
import java.util.Date;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Finds each view of an AchievementAdapter row by id in the row view and stores it in the matching
 * holder field; unbind clears those fields again. The constructor does every lookup at once, so it
 * must run after the row layout is inflated and before the holder reads any field. unbind can run
 * only once per binding.
 */
public class AchievementAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which also marks this binding as used up.
     */
    private AchievementAdapter.ViewHolder target;

    public AchievementAdapter$ViewHolder_ViewBinding(final AchievementAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing
        // from the row or the view is not of the given class. A layout change therefore shows up
        // at bind time rather than later as a null field.
        target.mTvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'mTvCustomerName'", CommonTextView.class);
        target.mLinearAgentGroup = Utils.findRequiredViewAsType(source, R.id.linear_agent_group, "field 'mLinearAgentGroup'", LinearLayout.class);
        target.mLinearNoMainAgentGroup = Utils.findRequiredViewAsType(source, R.id.linear_no_main_agent_group, "field 'mLinearNoMainAgentGroup'", LinearLayout.class);
        target.mTvAchievent = Utils.findRequiredViewAsType(source, R.id.tv_achievent, "field 'mTvAchievent'", CommonTextView.class);
        target.mTvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'mTvHouseName'", CommonTextView.class);
        target.mTvSubscribeTime = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_time, "field 'mTvSubscribeTime'", CommonTextView.class);
        // This is a FrameLayout, unlike the CommonTextView fields around it. If the layout's tag
        // type changes, this class argument must change with it.
        target.mSubscribeStampLayout = Utils.findRequiredViewAsType(source, R.id.subscribeStampLayout, "field 'mSubscribeStampLayout'", FrameLayout.class);
        target.mTvSubscribeStamp = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_stamp, "field 'mTvSubscribeStamp'", CommonTextView.class);
        target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind reaches this check with target already null and throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvCustomerName = null;
        target.mLinearAgentGroup = null;
        target.mLinearNoMainAgentGroup = null;
        target.mTvAchievent = null;
        target.mTvHouseName = null;
        target.mTvSubscribeTime = null;
        target.mSubscribeStampLayout = null;
        target.mTvSubscribeStamp = null;
        target.mTvTag = null;
        target = null;
    }
}
