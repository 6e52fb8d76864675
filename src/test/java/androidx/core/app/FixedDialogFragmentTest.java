/*
 * Robolectric tests of FixedDialogFragment.show. The one-argument call must register the dialog
 * under "BaseDialog#" plus its hash code and create its Dialog. The two-argument call must still
 * add the dialog under the given tag after the host has saved its state.
 */
package androidx.core.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** show(manager) adds the dialog under its own tag, even after the host saved its state. */
@RunWith(RobolectricTestRunner.class)
public class FixedDialogFragmentTest {

    @Test
    public void showsUnderItsTaskTag() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FixedDialogFragment dialog = new FixedDialogFragment();
        dialog.show(host.getSupportFragmentManager());
        // Runs the pending show transaction and then idles the main looper, so the fragment is
        // attached and its Dialog exists before the asserts.
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertSame(dialog, host.getSupportFragmentManager().findFragmentByTag("BaseDialog#" + dialog.hashCode()));
        assertNotNull(dialog.getDialog());
    }

    @Test
    public void showAfterStateSavedDoesNotThrow() {
        // Driving the host through pause, saveInstanceState and stop puts it past state saving,
        // where a plain FragmentManager commit throws IllegalStateException.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup()
                .pause().saveInstanceState(new android.os.Bundle()).stop().get();
        FixedDialogFragment dialog = new FixedDialogFragment();
        dialog.show(host.getSupportFragmentManager(), "late");
        ShadowLooper.idleMainLooper();
        assertSame(dialog, host.getSupportFragmentManager().findFragmentByTag("late"));
    }
}
