/*
 * Wraps an activity's content in a SwipeBackLayout in two steps. onActivityCreate builds the
 * layout, and onPostCreate attaches it to the activity given to the constructor, so
 * onActivityCreate must run first. findViewById returns null until the layout exists.
 */
package com.cydetec.alliance.common.swipeback;

import android.app.Activity;
import android.view.View;

/**
 * Gives an activity its SwipeBackLayout: made in onActivityCreate, put around the content in
 * onPostCreate.
 */
public class SwipeBackActivityHelper {
    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate(Activity activity) {
        mSwipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public <T extends View> T findViewById(int id) {
        if (mSwipeBackLayout != null) {
            return mSwipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
