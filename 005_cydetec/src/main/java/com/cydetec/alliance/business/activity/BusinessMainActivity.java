/*
 * Routed activity that hosts BusinessMainFragment, adding it under its class-name tag on first
 * creation and reusing the instance the fragment manager restores after recreation.
 */
package com.cydetec.alliance.business.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cydetec.alliance.business.R;
import com.cydetec.alliance.business.fragment.BusinessMainFragment;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.router2.annotation.Route;

@Route("lianjiaatom://business/home")
public class BusinessMainActivity extends PluginBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_main_activity);
        // After recreation, the fragment is found by its class-name tag and shown instead of being
        // added a second time. executePendingTransactions applies either transaction before
        // onCreate returns.
        if (savedInstanceState != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(BusinessMainFragment.class.getName());
            if (fragment != null && fragment instanceof BusinessMainFragment) {
                getSupportFragmentManager().beginTransaction().show(fragment).commit();
                getSupportFragmentManager().executePendingTransactions();
            }
        } else {
            BusinessMainFragment fragment = BusinessMainFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.business_main_layout, fragment, BusinessMainFragment.class.getName())
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

}
