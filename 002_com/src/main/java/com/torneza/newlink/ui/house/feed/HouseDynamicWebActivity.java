/*
 * Full-screen host for HouseDynamicWebFragment that passes the route's intent data unchanged as
 * the fragment's arguments. The fragment is added only if no fragment of that class exists yet, so
 * recreation does not add a duplicate. Back presses go to the fragments first and finish the
 * activity when none handles them.
 */
package com.torneza.newlink.ui.house.feed;

import android.os.Bundle;

import com.torneza.newlink.libbase.base.BaseActivity;
import com.com.homelink.newlink.libbase.config.FragmentBackHelper;
import com.com.homelink.newlink.libbase.config.FragmentHelp;
import com.cydetec.router2.annotation.Route;

@Route("lianjiaatom://web/dm/newhouse/detail")
public class HouseDynamicWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentHelp fragmentHelper = FragmentHelp.newInstance(getSupportFragmentManager());
        if (!fragmentHelper.checkFragmentExist(HouseDynamicWebFragment.class)) {
            fragmentHelper.addFragment(android.R.id.content, HouseDynamicWebFragment.newInstance(mIntentData), true);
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
}
