/*
 * Adds a minimal subclass of the alliance BaseFragment to a plain FragmentActivity and removes it
 * again, checking how isDestroyed follows the view. It is true before the fragment is added, false
 * once commitNow has created and shown the view, and true again after removal. The test also
 * checks that the fragment's context and LibConfig's context both lead back to the test
 * application.
 */
package com.cydetec.alliance.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.base.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alliance page fragment base: its plug-in context is the host's, and it tracks its view. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * This class is public and static so the fragment manager can create it by reflection. It
     * builds its view on the plug-in context, which the test relies on to show text.
     */
    public static class PageFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getPluginContext());
            view.setText("页面");
            return view;
        }
    }

    @Test
    public void fragmentShowsAndTracksItsView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        // A fragment that has never been attached already counts as destroyed.
        assertTrue(fragment.isDestroyed());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertFalse(fragment.isDestroyed());
        assertTrue(fragment.getView().isShown());
        assertSame(RuntimeEnvironment.getApplication(), fragment.getContext().getApplicationContext());
        // LibConfig is expected to hold the same application as the fragment once the fragment is
        // attached.
        assertSame(RuntimeEnvironment.getApplication(), com.cydetec.alliance.LibConfig.getContext());

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertTrue(fragment.isDestroyed());
    }
}
