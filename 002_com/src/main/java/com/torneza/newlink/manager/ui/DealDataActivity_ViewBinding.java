// ButterKnife's binding of DealDataActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.manager.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import butterknife.BindView;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.callback.IRefreshData;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.DecimalUtils;
import com.torneza.newlink.libcore.util.PriceUtil;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.libcore.view.hbar.HBarView;
import com.torneza.newlink.manager.R2;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.response.ManagerDealDataResponse;
import com.torneza.newlink.manager.ui.timetab.ArrowEditView;
import com.torneza.newlink.manager.ui.timetab.BaseTimeTabActivity;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds thirty view fields of DealDataActivity to the views with their ids under the given source,
 * and sets each of them back to null in unbind.
 */
public class DealDataActivity_ViewBinding implements Unbinder {
    private DealDataActivity target;

    /**
     * All thirty lookups run in this constructor, so the activity's layout must contain every id
     * below with a view of the stated class; the first missing or mistyped one throws
     * IllegalStateException naming its field, and the fields after it stay unset.
     */
    public DealDataActivity_ViewBinding(final DealDataActivity target, View source) {
        this.target = target;
        View view;
        // The ids are taken through the fully qualified manager module R class, so each must exist
        // in that module's resources.
        target.achievementLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.achievement_layout, "field 'achievementLayout'", LinearLayout.class);
        target.agentAchievementNum = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.agent_achievement_num, "field 'agentAchievementNum'", CommonTextView.class);
        target.verticalDivider = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.vertical_divider, "field 'verticalDivider'", View.class);
        // btnConfirm must be a RoundTextView, a custom view from the common library.
        target.btnConfirm = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.btn_confirm, "field 'btnConfirm'", RoundTextView.class);
        // This is the page's main state view; a second StateView is bound to mSubStateView from
        // stateView_sub further down, so the two ids must stay distinct.
        target.stateView = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.stateView, "field 'stateView'", StateView.class);
        // lineMid reads the id mid_divider, a pairing by position rather than by name.
        target.lineMid = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.mid_divider, "field 'lineMid'", View.class);
        // The back control reads bt_back here, and it is bound as a LinearLayout.
        target.btnBack = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.bt_back, "field 'btnBack'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tvTitle, "field 'tvTitle'", CommonTextView.class);
        // Both time pickers must be ArrowEditView instances; the left and right ids differ only in
        // their first word.
        target.leftTimeView = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.leftTimeView, "field 'leftTimeView'", ArrowEditView.class);
        target.rightTimeView = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.rightTimeView, "field 'rightTimeView'", ArrowEditView.class);
        target.commissionLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.commission_layout, "field 'commissionLayout'", LinearLayout.class);
        target.projectCommissionNum = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.project_commission_num, "field 'projectCommissionNum'", CommonTextView.class);
        target.tvLastAverageAchievement = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_last_average_achievement, "field 'tvLastAverageAchievement'", CommonTextView.class);
        target.tvAverageAchievement = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_average_achievement, "field 'tvAverageAchievement'", CommonTextView.class);
        target.tvVisitSubscribeRatio = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_visit_subscribe_ratio, "field 'tvVisitSubscribeRatio'", CommonTextView.class);
        target.tvLastVisitSubscribeRatio = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_last_visit_subscribe_ratio, "field 'tvLastVisitSubscribeRatio'", CommonTextView.class);
        // This layout alone among the containers is bound as a RelativeLayout, so changing its tag
        // in the layout to another type breaks the cast.
        target.averageAchievementLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.average_achievement_layout, "field 'averageAchievementLayout'", RelativeLayout.class);
        // allBlockDataLayout and myBlockDataLayout read two separate blocks, each with its own
        // title view bound later from tv_all_block_title and tv_my_block_title.
        target.allBlockDataLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.all_block_data_layout, "field 'allBlockDataLayout'", LinearLayout.class);
        target.myBlockDataLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.my_block_data_layout, "field 'myBlockDataLayout'", LinearLayout.class);
        target.infoLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
        // Field and id keep the same spelling, visitSubscribeSatioLayout and
        // visit_subscribe_satio_layout, so any rename must change both together with this line.
        target.visitSubscribeSatioLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.visit_subscribe_satio_layout, "field 'visitSubscribeSatioLayout'", LinearLayout.class);
        target.visitSubscribeRatioStr = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.visit_subscribe_ratio_str, "field 'visitSubscribeRatioStr'", CommonTextView.class);
        target.tvLastUnitDeal = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_last_unit_deal, "field 'tvLastUnitDeal'", CommonTextView.class);
        target.tvLastUnitAchievement = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_last_unit_achievement, "field 'tvLastUnitAchievement'", CommonTextView.class);
        // tvSelectTimeHint must be a CommonTextView, like most text fields here.
        target.tvSelectTimeHint = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_select_time_hint, "field 'tvSelectTimeHint'", CommonTextView.class);
        target.containerContent = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.container_content, "field 'containerContent'", LinearLayout.class);
        target.tvAllBlockTitle = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_all_block_title, "field 'tvAllBlockTitle'", CommonTextView.class);
        target.tvMyBlockTitle = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.tv_my_block_title, "field 'tvMyBlockTitle'", CommonTextView.class);
        // The id here is literally mContainer, the same as the field name.
        target.mContainer = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.mContainer, "field 'mContainer'", LinearLayout.class);
        // mSubStateView reads stateView_sub, separate from the main stateView bound above.
        target.mSubStateView = Utils.findRequiredViewAsType(source, com.torneza.newlink.manager.R.id.stateView_sub, "field 'mSubStateView'", StateView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws here before any field is changed, so the owner must unbind only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Fields are cleared in the order they were bound; every one set in the constructor
        // appears here, so a field added above needs a matching line below.
        target.achievementLayout = null;
        target.agentAchievementNum = null;
        target.verticalDivider = null;
        target.btnConfirm = null;
        target.stateView = null;
        target.lineMid = null;
        target.btnBack = null;
        target.tvTitle = null;
        target.leftTimeView = null;
        target.rightTimeView = null;
        target.commissionLayout = null;
        target.projectCommissionNum = null;
        target.tvLastAverageAchievement = null;
        target.tvAverageAchievement = null;
        target.tvVisitSubscribeRatio = null;
        target.tvLastVisitSubscribeRatio = null;
        target.averageAchievementLayout = null;
        target.allBlockDataLayout = null;
        target.myBlockDataLayout = null;
        target.infoLayout = null;
        target.visitSubscribeSatioLayout = null;
        target.visitSubscribeRatioStr = null;
        target.tvLastUnitDeal = null;
        target.tvLastUnitAchievement = null;
        target.tvSelectTimeHint = null;
        target.containerContent = null;
        target.tvAllBlockTitle = null;
        target.tvMyBlockTitle = null;
        target.mContainer = null;
        target.mSubStateView = null;
        // target is cleared last, after its fields, so the binding no longer refers to the
        // activity.
        target = null;
    }
}
