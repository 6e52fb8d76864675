// ButterKnife's binding of RouteManageActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.manager.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.OnClick;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.math.DecimalUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;
import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.callback.IRefreshData;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.libcore.view.SortBarLayout;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.manager.adapter.RouteDetailAdapter;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.response.ManageRouteResponse;
import com.torneza.newlink.manager.ui.timetab.BaseTimeTabActivity;
import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds twenty views of RouteManageActivity's layout and wires its clicks. The three bottom
 * layouts share one listener that calls clickBottom, and the back button calls clickBtnBack.
 * unbind nulls the twenty fields.
 */
public class RouteManageActivity_ViewBinding implements Unbinder {
    private RouteManageActivity target;

    /**
     * Ids come from com.torneza.newlink.R. Each required lookup throws IllegalStateException
     * naming the quoted field when the id is missing from source or the view has another class, so
     * the layout must contain all twenty views. The listeners are attached only after every field
     * is set, because they use mLlCustomer, mLlDaikan and mLlRengou.
     */
    public RouteManageActivity_ViewBinding(final RouteManageActivity target, View source) {
        this.target = target;
        View view;
        // The class argument of each lookup must be one the field can hold. Some counts are
        // CommonTextView and others plain TextView, so changing a view's class in the layout means
        // changing its line here too.
        target.mOrderSortViewRoute = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.order_sort_view_route, "field 'mOrderSortViewRoute'", SortBarLayout.class);
        target.tvRengouKuazuCount = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_rengou_kuazu_count, "field 'tvRengouKuazuCount'", TextView.class);
        target.tvRouteGroupCount = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_route_group_count, "field 'tvRouteGroupCount'", CommonTextView.class);
        // bottomPerfmContainer, routemnHeaderContainer and containerContent are bound as plain
        // View, so the layout may use any view class for them.
        target.bottomPerfmContainer = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.bottom_perfm_container, "field 'bottomPerfmContainer'", View.class);
        target.mGroupCircleName = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.group_circle_name, "field 'mGroupCircleName'", CommonTextView.class);
        target.mLlCustomer = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.ll_customer, "field 'mLlCustomer'", LinearLayout.class);
        target.mLlDaikan = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.ll_daikan, "field 'mLlDaikan'", LinearLayout.class);
        target.mLlRengou = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.ll_rengou, "field 'mLlRengou'", LinearLayout.class);
        target.listRouteDetail = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.list_route_detail, "field 'listRouteDetail'", FullListView.class);
        target.mTvSeeCount = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_see_count, "field 'mTvSeeCount'", CommonTextView.class);
        target.mTvBySeeCount = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_by_see_count, "field 'mTvBySeeCount'", CommonTextView.class);
        target.tvRengouCount = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_rengou_count, "field 'tvRengouCount'", TextView.class);
        target.tvTotalPerfm = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_total_perfm, "field 'tvTotalPerfm'", TextView.class);
        target.tvLastmounthPerfm = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_lastmounth_perfm, "field 'tvLastmounthPerfm'", TextView.class);
        target.mTvFirstIncreaseAndEffectiveCount = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_first_increase_and_effective_count, "field 'mTvFirstIncreaseAndEffectiveCount'", CommonTextView.class);
        target.mTvSecondIncreaseAndEffectiveCount = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tv_second_increase_and_effective_count, "field 'mTvSecondIncreaseAndEffectiveCount'", CommonTextView.class);
        target.routemnHeaderContainer = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.routemn_header_container, "field 'routemnHeaderContainer'", View.class);
        target.viewRoutemnDetail = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.view_routemn_detail, "field 'viewRoutemnDetail'", LinearLayout.class);
        target.containerContent = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.container_content, "field 'containerContent'", View.class);
        target.stateView = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.state_view, "field 'stateView'", StateView.class);
        // @OnClick({ll_daikan, ll_customer, ll_rengou}) clickBottom and @OnClick(btn_back) clickBtnBack.
        DebouncingOnClickListener bottom = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBottom(v);
            }
        };
        // These calls must come after the lookups above. Before them the fields are null, and
        // setOnClickListener would throw NullPointerException.
        target.mLlCustomer.setOnClickListener(bottom);
        target.mLlDaikan.setOnClickListener(bottom);
        target.mLlRengou.setOnClickListener(bottom);
        // Unlike the fields, btn_back is looked up with plain findViewById and may be absent. In
        // that case no back listener is set and binding still succeeds. The view is not stored, so
        // unbind has nothing to clear for it.
        View back = source.findViewById(com.torneza.newlink.R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.clickBtnBack();
                }
            });
        }
    }

    @Override
    public void unbind() {
        // Nulling the twenty fields lets the activity drop its view references. target is set to
        // null last, and that is what makes a repeat call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mOrderSortViewRoute = null;
        target.tvRengouKuazuCount = null;
        target.tvRouteGroupCount = null;
        target.bottomPerfmContainer = null;
        target.mGroupCircleName = null;
        target.mLlCustomer = null;
        target.mLlDaikan = null;
        target.mLlRengou = null;
        target.listRouteDetail = null;
        target.mTvSeeCount = null;
        target.mTvBySeeCount = null;
        target.tvRengouCount = null;
        target.tvTotalPerfm = null;
        target.tvLastmounthPerfm = null;
        target.mTvFirstIncreaseAndEffectiveCount = null;
        target.mTvSecondIncreaseAndEffectiveCount = null;
        target.routemnHeaderContainer = null;
        target.viewRoutemnDetail = null;
        target.containerContent = null;
        target.stateView = null;
        target = null;
    }
}
