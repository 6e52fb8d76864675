/*
 * Hosts the official dynamic web fragment full screen and gives it the route's intent data plus a
 * title and the resblock dynamic URL. onCreate adds the fragment only when no fragment of that
 * class exists, so a recreated activity keeps the restored fragment instead of stacking a second
 * one. Back presses go to the fragments first, and the activity finishes only when none of them
 * handles the press.
 */
package com.torneza.newlink.ui.house.feed;

import android.os.Bundle;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.com.homelink.newlink.libbase.config.FragmentBackHelper;
import com.com.homelink.newlink.libbase.config.FragmentHelp;
import com.torneza.newlink.libcore.config.UIConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.router2.annotation.Route;

@Route("lianjiaatom://newhouse/resblock/dynamic")
public class HouseDynamicOfficialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentHelp fragmentHelper = FragmentHelp.newInstance(getSupportFragmentManager());
        if (!fragmentHelper.checkFragmentExist(HouseDynamicOfficialFragment.class)) {
            fragmentHelper.addFragment(android.R.id.content, HouseDynamicOfficialFragment.newInstance(newBundle(mIntentData)), true);
        }
    }

    @Override
    public void onBackPressed() {
        if (!FragmentBackHelper.handleBackPress(getSupportFragmentManager())) {
            finish();
        }
    }

    @Override
    protected boolean isFull() {
        return true;
    }

    /**
     * A non-null bundle (the intent data) is changed in place. The "title" and "url" put here
     * overwrite any keys of the same name that arrived with the intent.
     */
    private Bundle newBundle(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("title", UIUtil.getString(LibConfig.getContext(), R.string.newhouse_house_msgtitle));
        bundle.putString("url", UIConfig.getInstance().getResblockDynamicUrl());
        return bundle;
    }
}
