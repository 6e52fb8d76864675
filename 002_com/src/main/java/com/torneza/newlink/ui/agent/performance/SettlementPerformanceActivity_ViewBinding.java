// ButterKnife's binding of SettlementPerformanceActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.agent.performance;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.base.BaseOldLoadActivity;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.MySwipeRefreshLayout;
import com.torneza.newlink.ui.agent.model.SettlementPerformanceResult;
import com.torneza.plugin.newlink.R;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds fifteen views of SettlementPerformanceActivity and releases them in unbind.
 */
public class SettlementPerformanceActivity_ViewBinding implements Unbinder {
    private SettlementPerformanceActivity target;

    /**
     * source is searched by id. Each of the fifteen views must exist and have the expected class,
     * or IllegalStateException names the failing field and the constructor stops there.
     */
    public SettlementPerformanceActivity_ViewBinding(final SettlementPerformanceActivity target, View source) {
        this.target = target;
        View view;
        // The view under lv_performance_settlement must be a ListView or a subclass of it.
        target.mListPerformanceSettlement = Utils.findRequiredViewAsType(source, R.id.lv_performance_settlement, "field 'mListPerformanceSettlement'", ListView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", CommonTextView.class);
        // Ids keep their own spelling, such as tv_lastmounth_perfm, and must match the layout
        // exactly.
        target.mTvLastmounthPerfm = Utils.findRequiredViewAsType(source, R.id.tv_lastmounth_perfm, "field 'mTvLastmounthPerfm'", CommonTextView.class);
        target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", CommonTextView.class);
        target.mTvTotalPerfm = Utils.findRequiredViewAsType(source, R.id.tv_total_perfm, "field 'mTvTotalPerfm'", CommonTextView.class);
        // Most count fields come from the id that spells the field in snake case; for example,
        // mTvSeeCount comes from tv_see_count.
        target.mTvSeeCount = Utils.findRequiredViewAsType(source, R.id.tv_see_count, "field 'mTvSeeCount'", CommonTextView.class);
        target.mTvBySeeCount = Utils.findRequiredViewAsType(source, R.id.tv_by_see_count, "field 'mTvBySeeCount'", CommonTextView.class);
        target.mTvFirstIncreaseAndEffectiveCount = Utils.findRequiredViewAsType(source, R.id.tv_first_increase_and_effective_count, "field 'mTvFirstIncreaseAndEffectiveCount'", CommonTextView.class);
        target.mTvSecondIncreaseAndEffectiveCount = Utils.findRequiredViewAsType(source, R.id.tv_second_increase_and_effective_count, "field 'mTvSecondIncreaseAndEffectiveCount'", CommonTextView.class);
        target.mTvRengouCount = Utils.findRequiredViewAsType(source, R.id.tv_rengou_count, "field 'mTvRengouCount'", CommonTextView.class);
        target.mTvRengouKuazuCount = Utils.findRequiredViewAsType(source, R.id.tv_rengou_kuazu_count, "field 'mTvRengouKuazuCount'", CommonTextView.class);
        // Here the field and id spellings differ: mLlDaikan comes from ll_dai_kan and mLlRengou
        // from ll_ren_gou.
        target.mLlDaikan = Utils.findRequiredViewAsType(source, R.id.ll_dai_kan, "field 'mLlDaikan'", LinearLayout.class);
        target.mLlRengou = Utils.findRequiredViewAsType(source, R.id.ll_ren_gou, "field 'mLlRengou'", LinearLayout.class);
        target.mLlCustomer = Utils.findRequiredViewAsType(source, R.id.ll_customer, "field 'mLlCustomer'", LinearLayout.class);
        // After this last lookup, all fifteen fields are non-null until unbind.
        target.mContainerPerfmBottom = Utils.findRequiredViewAsType(source, R.id.container_perfm_bottom, "field 'mContainerPerfmBottom'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // unbind may run once; a second call finds the target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing each field drops the activity's references to the bound views.
        target.mListPerformanceSettlement = null;
        target.mTvTitle = null;
        target.mTvLastmounthPerfm = null;
        target.mTvHeaderTitle = null;
        target.mTvTotalPerfm = null;
        target.mTvSeeCount = null;
        target.mTvBySeeCount = null;
        target.mTvFirstIncreaseAndEffectiveCount = null;
        target.mTvSecondIncreaseAndEffectiveCount = null;
        target.mTvRengouCount = null;
        target.mTvRengouKuazuCount = null;
        target.mLlDaikan = null;
        target.mLlRengou = null;
        target.mLlCustomer = null;
        target.mContainerPerfmBottom = null;
        // The target is nulled after the fields, so the check above marks this binding as spent.
        target = null;
    }
}
