/*
 * Ties IntentFactory to one FragmentActivity, which is passed up for starting screens and kept
 * here to reach its support fragment manager.
 */
package com.torneza.newlink.libcore.config;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/** IntentFactory of a screen: fragments go through the activity's fragment manager. */
public class ActivityIntentFactory extends IntentFactory {

    private final FragmentActivity mActivity;

    public ActivityIntentFactory(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public FragmentTransaction getFragmentTransaction() {
        // Nothing is committed here; the caller commits the transaction.
        return mActivity.getSupportFragmentManager().beginTransaction();
    }
}
