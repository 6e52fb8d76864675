/*
 * Drives MainShellActivity under Robolectric, always reaching it through the router path so that
 * each test also checks the route still resolves to the shell. Permission grants are set on the
 * shadow application before setup(), because the shell makes its decision while it is created,
 * started and resumed. When the shell moves on, it finishes, and the tests read the activity it
 * started from the shadow application's queue of started activities. The intent's data picks that
 * next screen: with no data it is the splash, with a calllink URI it is a dial intent, and with
 * the app-link URI it is the home activity. When permissions are missing, the shell stays open,
 * and a refusal leads through a dialog to the app's settings page.
 */
package com.cydetec.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.cydetec.alliance.MainShellActivity;
import com.cydetec.link.login.activity.SplashScreenActivity;
import com.cydetec.router2.Router;
import com.telreza.fxb.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The alliance shell (route lianjiaatom://main/mainshell): permissions, then splash, dialer or home. */
@RunWith(RobolectricTestRunner.class)
public class MainShellActivityTest {

    /**
     * These are the permissions the tests grant in full for the shell to move straight on, and in
     * part to make it ask.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The route is resolved against the application context and asserted to target the shell, so a
     * broken route mapping fails here rather than deep inside an activity test. Callers may add
     * data to the returned intent before building the activity.
     */
    private Intent route() {
        Intent intent = Router.create("lianjiaatom://main/mainshell").getIntent(RuntimeEnvironment.getApplication());
        assertNotNull(intent);
        assertEquals(MainShellActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void routeOpensShellThatGoesToSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // The grant must come before buildActivity, since setup() runs the lifecycle in which the
        // shell checks permissions.
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainShellActivity shell = Robolectric.buildActivity(MainShellActivity.class, route()).setup().get();
        assertTrue(shell.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsAskForSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Only location is granted, so the other two permissions in PERMISSIONS are missing and
        // the shell has to request them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainShellActivity shell = Robolectric.buildActivity(MainShellActivity.class, route()).setup().get();
        // the user refuses what the platform asks
        AllianceTestSupport.answerPermissions(shell, shadowOf(app).getNextStartedActivity(), android.content.pm.PackageManager.PERMISSION_DENIED);
        // Idling the main looper runs the work the shell posts after the denied result; only after
        // that is the dialog present.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shell.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("请在设置中开启电话，存储权限，以正常使用应用功能", message.getText().toString());
        // The negative button is the one that finishes the shell and opens the application details
        // settings screen, as asserted below.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shell.isFinishing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void callLinkOpensDialer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Robolectric's package manager resolves no activity for an intent unless one is
        // registered. A dialer is therefore added for exactly this ACTION_DIAL with the tel URI,
        // so the dial intent has an activity to go to.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, dialer);

        Intent intent = route().setData(Uri.parse("calllink://4001234567"));
        MainShellActivity shell = Robolectric.buildActivity(MainShellActivity.class, intent).setup().get();
        assertTrue(shell.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertEquals("tel:4001234567", next.getDataString());
    }

    @Test
    public void appLinkOpensHomeInsteadOfSplash() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The app-link data takes the shell to MainActivity in place of the splash, even though
        // all permissions are granted as in the first test.
        Intent intent = route().setData(Uri.parse("lianjialink://platform/none"));
        MainShellActivity shell = Robolectric.buildActivity(MainShellActivity.class, intent).setup().get();
        assertTrue(shell.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
