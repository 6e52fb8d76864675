// ButterKnife's binding of ProjectDataActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.manager.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.callback.IRefreshData;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.adapter.HotProjectListAdapter;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.response.ProjectDataResponse;
import com.torneza.newlink.manager.ui.timetab.BaseTimeTabActivity;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds eight views of ProjectDataActivity's layout and clears them on unbind: the two project
 * counts, the list, the info, city and increase layouts, the back button and the StateView.
 */
public class ProjectDataActivity_ViewBinding implements Unbinder {
    private ProjectDataActivity target;

    /**
     * Lookups use the manager module's R. Each one throws IllegalStateException naming the quoted
     * field if an id is missing or the view's class does not match, so binding fails at once when
     * the layout lacks one of these views.
     */
    public ProjectDataActivity_ViewBinding(final ProjectDataActivity target, View source) {
        this.target = target;
        View view;
        // Field names and ids differ here, for example company_project_num into
        // mCooperateProjectNum and newhouse_project_list into mListViewContainer. The quoted
        // string names the field, and that is what a failure message shows.
        target.mCooperateProjectNum = Utils.findRequiredViewAsType(source, R.id.company_project_num, "field 'mCooperateProjectNum'", TextView.class);
        target.mListViewContainer = Utils.findRequiredViewAsType(source, R.id.newhouse_project_list, "field 'mListViewContainer'", FullListView.class);
        target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", LinearLayout.class);
        // The StateView comes from id rank_list_progress, not from a state_view id as in
        // RouteManageActivity's binding.
        target.stateView = Utils.findRequiredViewAsType(source, R.id.rank_list_progress, "field 'stateView'", StateView.class);
        target.mNewAddProjectNum = Utils.findRequiredViewAsType(source, R.id.new_add_project_num, "field 'mNewAddProjectNum'", TextView.class);
        // btnBack is bound as a plain View, and this binding sets no click listener on it.
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", View.class);
        target.allCityLayout = Utils.findRequiredViewAsType(source, R.id.all_city_layout, "field 'allCityLayout'", LinearLayout.class);
        target.increaseProjectLayout = Utils.findRequiredViewAsType(source, R.id.increased_projects_layout, "field 'increaseProjectLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Throws on a second call, because the first one sets target to null after nulling all
        // eight fields, so the activity holds no view once unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mCooperateProjectNum = null;
        target.mListViewContainer = null;
        target.mInfoLayout = null;
        target.stateView = null;
        target.mNewAddProjectNum = null;
        target.btnBack = null;
        target.allCityLayout = null;
        target.increaseProjectLayout = null;
        target = null;
    }
}
