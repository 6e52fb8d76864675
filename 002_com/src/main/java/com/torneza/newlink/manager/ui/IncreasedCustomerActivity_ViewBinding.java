// ButterKnife's binding of IncreasedCustomerActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.manager.ui;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.Router;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.DateUtil;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.ui.manager.RouteAgentFilterBlockView;
import com.torneza.newlink.libcore.view.filterbar.FilterBarLayout;
import com.torneza.newlink.libcore.view.filterbar.OnFilterRefreshListener;
import com.torneza.newlink.manager.R2;
import com.torneza.newlink.manager.adapter.InscreasedCustomersAdapter;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;
import com.torneza.plugin.newlink.R;
import java.util.Date;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds five views of an inflated IncreasedCustomerActivity layout into the activity's fields and
 * clears them again on unbind. The instance keeps the target so that unbind knows which fields to
 * clear.
 */
public class IncreasedCustomerActivity_ViewBinding implements Unbinder {
    private IncreasedCustomerActivity target;

    /**
     * Every lookup goes through Utils.findRequiredViewAsType, which throws IllegalStateException
     * naming the quoted field when the id is absent from source or the view has another class. A
     * layout lacking any of these ids therefore fails here, at bind time, not on first use.
     */
    public IncreasedCustomerActivity_ViewBinding(final IncreasedCustomerActivity target, View source) {
        this.target = target;
        View view;
        // All ids resolve against com.torneza.plugin.newlink.R. The imported R is that same class,
        // so the fully qualified and the short forms read one id table.
        target.btnBack = Utils.findRequiredViewAsType(source, com.torneza.plugin.newlink.R.id.btn_back, "field 'btnBack'", LinearLayout.class);
        target.mFilterBarLayout = Utils.findRequiredViewAsType(source, com.torneza.plugin.newlink.R.id.filter, "field 'mFilterBarLayout'", FilterBarLayout.class);
        target.mFlPanel = Utils.findRequiredViewAsType(source, R.id.fl_panel, "field 'mFlPanel'", FrameLayout.class);
        target.mLvFilter = Utils.findRequiredViewAsType(source, R.id.lv_filter, "field 'mLvFilter'", ListView.class);
        // The agent panel must be a RouteAgentFilterBlockView, the same panel type that
        // RouteAgentFilterHandler fills and toggles.
        target.mViewAgentPanel = Utils.findRequiredViewAsType(source, R.id.agent_panel, "field 'mViewAgentPanel'", RouteAgentFilterBlockView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws because the first one set target to null. The fields are nulled
        // so that the activity drops its references to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.btnBack = null;
        target.mFilterBarLayout = null;
        target.mFlPanel = null;
        target.mLvFilter = null;
        target.mViewAgentPanel = null;
        target = null;
    }
}
