/*
 * Shows an `AutoDismissTipDialog`, configured through chained setters, anchored to a button on a
 * bare `FragmentActivity`, and steps the main looper by hand. The first test checks that the tip
 * shows its text and that its fragment is gone once the delay has elapsed. The second checks that
 * a tip with no text is never added.
 */
package com.cydetec.link.platform.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.link.platform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The tip bubble under an anchor: shows its text, closes itself after the delay, and needs an anchor and text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoDismissTipDialogTest {

    /**
     * Places a fixed 200×80 button in a `FrameLayout` that becomes the content view, giving the
     * tip a laid-out anchor to position against.
     */
    private static Button anchorIn(FragmentActivity activity) {
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(200, 80));
        activity.setContentView(root);
        return anchor;
    }

    @Test
    public void showsTheTipAndClosesAfterTheDelay() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Button anchor = anchorIn(activity);
        AutoDismissTipDialog tip = new AutoDismissTipDialog().setLocationView(anchor).setTipContent("double-click to top")
                .setAutoDismissDelayMilliSecond(3000);
        tip.show(activity.getSupportFragmentManager());
        // `show` only commits a fragment transaction. Idling the main looper runs it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tip.getDialog().isShowing());
        assertEquals("double-click to top",
                ((TextView) tip.getView().findViewById(R.id.tv_tip_content)).getText().toString());

        // 3100 ms passes the 3000 ms delay by 100 ms, so the delayed dismiss runs. The fragment is
        // then missing under its tag, which is the class name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(AutoDismissTipDialog.class.getName()));
    }

    @Test
    public void withoutTextNothingIsShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Button anchor = anchorIn(activity);
        // No tip content is set, so `show` must leave the fragment unadded.
        AutoDismissTipDialog tip = new AutoDismissTipDialog().setLocationView(anchor);
        tip.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tip.isAdded());
    }
}
