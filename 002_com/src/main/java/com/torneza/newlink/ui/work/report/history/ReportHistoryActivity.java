/*
 * Shows the report history screen. After binding views and setting the title, it either builds a
 * two-tab layout or places a single list fragment in the container, depending on
 * AgentConfig.isNewWangXiao(). In the tab case each tab holds a ReportHistoryListFragment created
 * with the type string "0" or "1", and the tab layout swaps those fragments within the same
 * container.
 */
package com.torneza.newlink.ui.work.report.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.com.homelink.newlink.libbase.config.FragmentHelp;
import com.torneza.newlink.libbase.model.TextTabEntity;
import com.torneza.newlink.libcore.config.AgentConfig;
import com.torneza.plugin.newlink.R;

import java.util.ArrayList;

/**
 * 报备历史首页
 */
public class ReportHistoryActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.torneza.newlink.R.layout.activity_report_history);
        // Binding has to happen before tabLayout is touched below; until then the field is null.
        ButterKnife.bind(this);

        setTitle(com.torneza.newlink.R.string.report_history_title);
        if (AgentConfig.isNewWangXiao()) {
            tabLayout.setVisibility(View.VISIBLE);
            handleNewWangxiao();
        }else {
            tabLayout.setVisibility(View.GONE);
            // The single list is created with a null type rather than "0" or "1".
            FragmentHelp.newInstance(getSupportFragmentManager()).replaceFragment(com.torneza.newlink.R.id.container, ReportHistoryListFragment.create(null));
        }
    }

    private void handleNewWangxiao() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(ReportHistoryListFragment.create("0")); //合作盘报备
        fragments.add(ReportHistoryListFragment.create("1")); //非合作盘报备
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TextTabEntity("合作盘报备"));
        tabEntities.add(new TextTabEntity("非合作盘报备"));
        // Tab entries and fragments are paired by index, so both lists must keep the same size and
        // order.
        tabLayout.setTabData(tabEntities, mContext, com.torneza.newlink.R.id.container, fragments);
    }
}
