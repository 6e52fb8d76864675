package com.torneza.newlink.libcore.config;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * IntentFactory of an activity: fragment transactions come from the activity's own
 * support fragment manager.
 */
public class ActivityIntentFactory extends IntentFactory {
    private final FragmentActivity mActivity;

    public ActivityIntentFactory(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public FragmentTransaction getFragmentTransaction() {
        return mActivity.getSupportFragmentManager().beginTransaction();
    }
}
