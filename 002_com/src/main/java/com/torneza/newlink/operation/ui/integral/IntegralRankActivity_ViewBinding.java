// ButterKnife's binding of IntegralRankActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.operation.ui.integral;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;
import com.torneza.newlink.libbase.analytics.dig.DigActionParams;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.base.BaseOldLoadActivity;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.operation.R;
import com.torneza.newlink.operation.global.api.Api;
import com.torneza.newlink.operation.model.bean.IntegralRankBean;
import com.torneza.newlink.operation.model.response.IntegralRankResult;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Connects the twenty-one view fields of an IntegralRankActivity to its layout and wires two click
 * handlers. unbind undoes both.
 */
public class IntegralRankActivity_ViewBinding implements Unbinder {
    private IntegralRankActivity target;
    /**
     * view1 and view2 keep the two clicked views, so unbind can still remove their listeners after
     * the activity's fields are cleared.
     */
    private View view1;
    private View view2;

    /**
     * All ids come from this module's R rather than R2, and they match R2's entries by value.
     */
    public IntegralRankActivity_ViewBinding(final IntegralRankActivity target, View source) {
        this.target = target;
        View view;
        // Each lookup finds its id under source and casts the view to the field's type. A missing
        // id or a view of another type throws at once with a message naming the field, so every id
        // here must exist in the layout with a matching class.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", CommonTextView.class);
        target.mBtnListDetail = Utils.findRequiredViewAsType(source, R.id.btn_list_detail, "field 'mBtnListDetail'", CommonTextView.class);
        target.mFlRankExplain = Utils.findRequiredViewAsType(source, R.id.fl_rank_explain, "field 'mFlRankExplain'", FrameLayout.class);
        // The rank list and the two evaluation lists are FullListViews; the layout must declare
        // that class for these ids, or binding fails.
        target.mFlvRank = Utils.findRequiredViewAsType(source, R.id.flv_rank, "field 'mFlvRank'", FullListView.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", CommonTextView.class);
        target.mLlRankAlert = Utils.findRequiredViewAsType(source, R.id.ll_rank_alert, "field 'mLlRankAlert'", LinearLayout.class);
        target.mLlRankEvaluateVs = Utils.findRequiredViewAsType(source, R.id.ll_rank_evaluate_vs, "field 'mLlRankEvaluateVs'", LinearLayout.class);
        target.mDividerVsList = Utils.findRequiredViewAsType(source, R.id.divider_vs_list, "field 'mDividerVsList'", View.class);
        target.mFlvRankEvaluate = Utils.findRequiredViewAsType(source, R.id.flv_rank_evaluate, "field 'mFlvRankEvaluate'", FullListView.class);
        target.mFlvRankEvaluateOther = Utils.findRequiredViewAsType(source, R.id.flv_rank_evaluate_other, "field 'mFlvRankEvaluateOther'", FullListView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mLlAgentHeader = Utils.findRequiredViewAsType(source, R.id.ll_agent_header, "field 'mLlAgentHeader'", LinearLayout.class);
        target.mTvAgentName = Utils.findRequiredViewAsType(source, R.id.tv_agent_name, "field 'mTvAgentName'", CommonTextView.class);
        target.mTvAgentDetail = Utils.findRequiredViewAsType(source, R.id.tv_agent_detail, "field 'mTvAgentDetail'", CommonTextView.class);
        target.mTvSelfRank = Utils.findRequiredViewAsType(source, R.id.tv_self_rank, "field 'mTvSelfRank'", CommonTextView.class);
        target.mTvSelfRankName = Utils.findRequiredViewAsType(source, R.id.tv_self_rank_name, "field 'mTvSelfRankName'", CommonTextView.class);
        target.mTvOtherRank = Utils.findRequiredViewAsType(source, R.id.tv_other_rank, "field 'mTvOtherRank'", CommonTextView.class);
        target.mTvOtherRankName = Utils.findRequiredViewAsType(source, R.id.tv_other_rank_name, "field 'mTvOtherRankName'", CommonTextView.class);
        target.mTvRankEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_rank_evaluate, "field 'mTvRankEvaluate'", CommonTextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", CommonTextView.class);
        // Click bindings use findRequiredView without a cast, since only setOnClickListener is
        // needed. The description names the method that the click calls.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
        view1 = view;
        // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
        // main thread has handled the first one, so a quick double tap on back calls onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        // btn_list_detail is both the mBtnListDetail field and this click source, so the field and
        // the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.btn_list_detail, "method 'onClick'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClick takes no arguments, so the clicked view passed to doClick is not
                // forwarded.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws, because target is nulled only at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvTitle = null;
        target.mBtnListDetail = null;
        target.mFlRankExplain = null;
        target.mFlvRank = null;
        target.mTvHint = null;
        target.mLlRankAlert = null;
        target.mLlRankEvaluateVs = null;
        target.mDividerVsList = null;
        target.mFlvRankEvaluate = null;
        target.mFlvRankEvaluateOther = null;
        target.mScrollView = null;
        target.mIvAvatar = null;
        target.mLlAgentHeader = null;
        target.mTvAgentName = null;
        target.mTvAgentDetail = null;
        target.mTvSelfRank = null;
        target.mTvSelfRankName = null;
        target.mTvOtherRank = null;
        target.mTvOtherRankName = null;
        target.mTvRankEvaluate = null;
        target.mTvTime = null;
        // Listeners are removed before view1 and view2 are nulled, since in the other order these
        // calls would hit null. Removing them stops a late click from reaching an activity whose
        // fields are already null.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        target = null;
    }
}
