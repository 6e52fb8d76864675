// ButterKnife's binding of HotProjectListAdapter.ViewHolder (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.torneza.newlink.libcore.util.PriceUtil;
import com.cydetec.sdk.chatui.view.fulllist.BaseFullListAdapter;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.model.response.ProjectDataResponse;
import com.torneza.newlink.manager.ui.ProjectDataActivity;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the thirteen views of a HotProjectListAdapter row into the holder's fields by id and
 * clears them on unbind. All lookups happen in the constructor in one pass over the row view. The
 * holder's fields are usable only between construction and unbind; after unbind they are null and
 * this binding cannot be reused.
 */
public class HotProjectListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HotProjectListAdapter.ViewHolder target;

    public HotProjectListAdapter$ViewHolder_ViewBinding(final HotProjectListAdapter.ViewHolder target, View source) {
        this.target = target;
        View view;
        // Field names do not always repeat the id: mHouseTitle comes from tv_house_title,
        // mPrivateCustomerSubscribe from tv_own_customer_subscribe and mCardHeader from
        // ll_card_header. When editing the layout, search by id rather than by field name.
        target.mHouseTitle = Utils.findRequiredViewAsType(source, R.id.tv_house_title, "field 'mHouseTitle'", CommonTextView.class);
        // The tag is a RoundTextView, the only view here that is neither a CommonTextView nor a
        // LinearLayout. The type argument makes a mismatch throw IllegalStateException at this
        // point.
        target.mHouseTag = Utils.findRequiredViewAsType(source, R.id.tv_house_tag, "field 'mHouseTag'", RoundTextView.class);
        target.mTvHouseOnlineDate = Utils.findRequiredViewAsType(source, R.id.tv_house_online_date, "field 'mTvHouseOnlineDate'", CommonTextView.class);
        target.mHouseTop = Utils.findRequiredViewAsType(source, R.id.tv_house_top, "field 'mHouseTop'", CommonTextView.class);
        target.mSubscribeCommission = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_commission, "field 'mSubscribeCommission'", CommonTextView.class);
        target.mSubscribeCount = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_count, "field 'mSubscribeCount'", CommonTextView.class);
        target.mPrivateCustomerSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_own_customer_subscribe, "field 'mPrivateCustomerSubscribe'", CommonTextView.class);
        target.mSubscribeAvgPeriod = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_avg_period, "field 'mSubscribeAvgPeriod'", CommonTextView.class);
        target.mReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'mReport'", CommonTextView.class);
        target.mVisit = Utils.findRequiredViewAsType(source, R.id.tv_visit, "field 'mVisit'", CommonTextView.class);
        target.mRepeatVisit = Utils.findRequiredViewAsType(source, R.id.tv_repeat_visit, "field 'mRepeatVisit'", CommonTextView.class);
        // The header is the only container bound in this row, as a LinearLayout; every other
        // binding is a text view.
        target.mCardHeader = Utils.findRequiredViewAsType(source, R.id.ll_card_header, "field 'mCardHeader'", LinearLayout.class);
        target.mDealPercent = Utils.findRequiredViewAsType(source, R.id.tv_deal_percent, "field 'mDealPercent'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // Guards against a second unbind. target is nulled at the end, so a repeat call throws
        // instead of clearing fields on a missing holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mHouseTitle = null;
        target.mHouseTag = null;
        target.mTvHouseOnlineDate = null;
        target.mHouseTop = null;
        target.mSubscribeCommission = null;
        target.mSubscribeCount = null;
        target.mPrivateCustomerSubscribe = null;
        target.mSubscribeAvgPeriod = null;
        target.mReport = null;
        target.mVisit = null;
        target.mRepeatVisit = null;
        target.mCardHeader = null;
        target.mDealPercent = null;
        // Dropping the holder reference last lets the holder and its views be collected even while
        // this binding object is still referenced.
        target = null;
    }
}
