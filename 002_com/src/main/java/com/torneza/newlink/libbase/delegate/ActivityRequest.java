/*
 * Lets a helper that is not a screen start a screen for a result. request() finds or adds a
 * view-less ResultFragment under a fixed tag, points it at this instance's callback and starts the
 * intent from that fragment, so the result returns there. Because one fragment per activity is
 * reused, the latest request's callback replaces any earlier one.
 */
package com.torneza.newlink.libbase.delegate;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Starts a screen for a result on behalf of a helper object: a headless fragment added to the
 * activity receives onActivityResult and hands it to the callback.
 */
public class ActivityRequest {

    private static final String TAG = "ActivityRequest";

    private final FragmentActivity mActivity;
    private final Callback mCallback;

    public ActivityRequest(FragmentActivity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void request(Intent intent, int requestCode) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // commitNow adds the fragment at once, so startActivityForResult below runs on an
            // attached fragment. The AllowingStateLoss form avoids an exception if the activity's
            // state is already saved.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.callback = mCallback;
        fragment.startActivityForResult(intent, requestCode);
    }

    public static class ResultFragment extends Fragment {
        Callback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
