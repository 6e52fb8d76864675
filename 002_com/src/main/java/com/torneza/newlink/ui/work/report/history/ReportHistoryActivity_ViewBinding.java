// ButterKnife's binding of ReportHistoryActivity (its annotation processor does not run here), written from the class's @BindView/@OnClick.
package com.torneza.newlink.ui.work.report.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.com.homelink.newlink.libbase.config.FragmentHelp;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.model.TextTabEntity;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.plugin.newlink.R;
import java.util.ArrayList;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Connects ReportHistoryActivity's tabLayout field to the tab_layout view and releases it on
 * unbind.
 */
public class ReportHistoryActivity_ViewBinding implements Unbinder {
    private ReportHistoryActivity target;

    public ReportHistoryActivity_ViewBinding(final ReportHistoryActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws, naming field 'tabLayout', if the view is missing or is
        // not a CommonTabLayout.
        target.tabLayout = Utils.findRequiredViewAsType(source, com.torneza.newlink.R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    }

    @Override
    public void unbind() {
        // Unbinding twice throws. Clearing target drops this binder's reference to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tabLayout = null;
        target = null;
    }
}
