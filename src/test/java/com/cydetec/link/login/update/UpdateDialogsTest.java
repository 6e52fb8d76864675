/*
 * Tests for the update screens: the app update check, the install prompt, the plug-in install
 * prompt and the Fjh build check. Each test sets the server's answer, builds the screen from a
 * routed or explicit intent, and waits for the screen to finish or for its dialog to appear.
 * Outcomes are read from the activity's result code and from the upgrade state kept in
 * SpInfoUtils. Result 2 stands apart from RESULT_CANCELED in these checks.
 */
package com.cydetec.link.login.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.cydetec.link.login.LoginTestEnv;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.link.login.fjh.FjhAppUpdateDialog;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.telreza.fxb.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The update screens: the app update check, the install prompt and the plug-in install prompt. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogsTest {

    private Application app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LoginTestEnv.start();
    }

    @After
    public void tearDown() {
        // a later test's start finds none of what this one stored (session, update state)
        SignIn.forget();
        server.close();
    }

    /**
     * The router attaches the extras to the intent it starts, and the recorded intent is returned
     * for building the screen.
     */
    private Intent routed(String uri, Bundle extras) {
        assertTrue(Router.create(uri).with(extras).navigate(app));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Polls for at most 100 rounds of 50 ms, idling the main looper between checks. It does not
     * fail on timeout; the caller's assertions do.
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void click(Dialog dialog, String idName) {
        // Looks the id up by name in the application's package. A name that is not found gives 0,
        // findViewById then returns null and the click throws.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        dialog.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread, such as finishing the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noNewVersionClosesWithResult2() throws Exception {
        // Empty data means no newer version, and the screen finishes with result 2.
        server.answer("GET", "common/grayversion.json", "{\"errno\":0,\"data\":{}}");
        final Activity dialog = Robolectric.buildActivity(AppUpdateDialog.class,
                routed("lianjiaatom://login/updateDialog", new Bundle())).setup().get();
        waitFor(dialog::isFinishing);
        assertTrue(dialog.isFinishing());
        assertEquals(2, shadowOf(dialog).getResultCode());
        // The check sends the OS version as a query parameter.
        assertNotNull(server.lastRequest("common/grayversion.json").query.get("os_version"));
    }

    @Test
    public void newVersionIsOfferedAndCanBeDeclined() throws Exception {
        // A newer version that is not forced. The dialog offers it and the download url is stored
        // before the user chooses.
        server.answer("GET", "common/grayversion.json",
                "{\"errno\":0,\"data\":{\"version\":\"9.9.9\",\"url\":\"http://127.0.0.1:1/fxb.apk\",\"content\":\"修复问题|提升速度\",\"is_force\":0}}");
        final Activity screen = Robolectric.buildActivity(AppUpdateDialog.class,
                routed("lianjiaatom://login/updateDialog", new Bundle())).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("http://127.0.0.1:1/fxb.apk", SpInfoUtils.getUpgradeApkUrl());

        // Declining finishes with RESULT_CANCELED and records upgrade type 2.
        click(offer, "btn_cancel");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(2, SpInfoUtils.getUpgradeType());
    }

    @Test
    public void installPromptOpensLoginWithTheApk() {
        Bundle extras = new Bundle();
        // The apk path given to the prompt is passed on to the login screen that its confirm
        // button opens.
        extras.putString("login_apk_path", "/sdcard/Fjh/fjh.apk");
        Activity screen = Robolectric.buildActivity(InstallDialog.class,
                routed("lianjiaatom://login/installDialog", extras)).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        click(prompt, "btn_sure");
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("/sdcard/Fjh/fjh.apk", login.getStringExtra("login_apk_path"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pluginPromptDeclinedWaitsForRestart() {
        // The prompt is opened with false. Declining records upgrade type 3 and closes the screen.
        InstallPluginDialog.startInstallPluginActivity(app, false);
        Activity screen = Robolectric.buildActivity(InstallPluginDialog.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        click(ShadowDialog.getLatestDialog(), "btn_cancel");
        assertEquals(3, SpInfoUtils.getUpgradeType());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fjhCheckWithoutNewerBuildClosesWithResult2() throws Exception {
        // Zero for both build bounds means no newer build, so the screen finishes with result 2.
        server.answer("GET", "fjh/agent/common/appversion", "{\"errno\":0,\"data\":{\"minBuild\":0,\"maxBuild\":0}}");
        final Activity screen = Robolectric.buildActivity(FjhAppUpdateDialog.class,
                new Intent(app, FjhAppUpdateDialog.class)).setup().get();
        waitFor(screen::isFinishing);
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    @Test
    public void fjhCheckWithoutAnAnswerClosesCanceled() throws Exception {
        // An error answer with no data finishes as cancelled rather than with 2.
        server.answer("GET", "fjh/agent/common/appversion", "{\"errno\":500,\"error\":\"服务繁忙\",\"data\":null}");
        final Activity screen = Robolectric.buildActivity(FjhAppUpdateDialog.class,
                new Intent(app, FjhAppUpdateDialog.class)).setup().get();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
