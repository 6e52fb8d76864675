/*
 * Shows the checking and checked lists of special house checks as two HouseSpecialCheckFragment
 * pages in a ViewPager, with a tab host tied to that pager. The activity holds no state; each
 * fragment is built from one of the two id constants.
 */
package com.cydetec.link.house.audit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseFocusAuditPagerAdapter;
import com.cydetec.link.house.audit.fragment.HouseSpecialCheckFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 核验列表页
 *
 */
public class HouseSpecialAuditActivity extends PluginBaseActivity {

    /**
     * Ids passed to newInstanceWithId; SPECIAL_CHECKING builds the first page and SPECIAL_CHECKED
     * the second.
     */
    public static final int SPECIAL_CHECKING = 0;
    public static final int SPECIAL_CHECKED = 1;

    /**
     * Source-retained marker meant for these ids; it is not kept in the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, HouseSpecialAuditActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_special_check_activity_layout);
        initView();
    }

    private void initView() {
        Fragment checkFragment = HouseSpecialCheckFragment.newInstanceWithId(SPECIAL_CHECKING);
        Fragment checkedFragment = HouseSpecialCheckFragment.newInstanceWithId(SPECIAL_CHECKED);

        List<Fragment> fragmentList = new ArrayList<>();
        // The insertion order fixes the page order: checking first, then checked.
        fragmentList.add(checkFragment);
        fragmentList.add(checkedFragment);

        ViewPager viewPager = (ViewPager) findViewById(R.id.house_special_source_check_viewpager);
        HouseFocusAuditPagerAdapter adapter = new HouseFocusAuditPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        WhiteTabHost whiteTabHost = (WhiteTabHost) findViewById(R.id.tab_host);
        // Called after setAdapter, so the pager already holds both pages when the tabs are bound
        // to it.
        whiteTabHost.setupWithViewPager(viewPager);
    }
}
