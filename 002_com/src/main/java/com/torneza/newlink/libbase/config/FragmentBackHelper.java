package com.torneza.newlink.libbase.config;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Back-press dispatcher: offers the back event to the fragments of one FragmentManager, newest
 * first, until one consumes it.
 */
public class FragmentBackHelper {

    public static boolean handleBackPress(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            // Walks from the last fragment to the first, so the most recently added fragment gets
            // the first chance, and the first one to return true stops the walk.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                if (isFragmentBackHandled(fragments.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isFragmentBackHandled(Fragment fragment) {
        // Null entries are skipped. Only a fragment that is really visible and implements
        // OnBackCallback is asked at all.
        return fragment != null
                && isRealVisible(fragment)
                && fragment instanceof OnBackCallback
                && ((OnBackCallback) fragment).onBackPressed();
    }

    public static boolean isRealVisible(Fragment fragment) {
        boolean minimumParentRequirement = true;
        if (fragment.getParentFragment() == null) {
            minimumParentRequirement = fragment.isResumed() && fragment.isVisible();
        } else {
            // a child fragment also needs its parent fragment to be visible
            minimumParentRequirement = fragment.isResumed() && fragment.isVisible()
                    && fragment.getParentFragment().isVisible();
        }
        return minimumParentRequirement;
    }

    /**
     * Returns true when the fragment consumed the back press, which stops further dispatch.
     */
    public interface OnBackCallback {
        boolean onBackPressed();
    }
}
