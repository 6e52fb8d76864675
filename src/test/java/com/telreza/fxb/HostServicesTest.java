/*
 * Checks services the application sets up apart from its screens: FunctionService's main function
 * reflecting UriConfig, ShakeListener opening ProjectModeActivity, the front/back helper logging
 * one front event, and the analytics upload address following the environment. Tests change the
 * global environment type, so setUp saves it and tearDown writes it back.
 */
package com.telreza.fxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.cydetec.alliance.common.service.SessionLifeCallback;
import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.telreza.fxb.config.ProjectModeActivity;
import com.telreza.fxb.util.ShakeListener;
import com.torneza.newlink.FunctionMain;
import com.torneza.newlink.libcore.bus.function.FunctionService;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** What MyApplication starts besides the screens: the main service, the shake to the debug screen, the front/back log and analytics. */
@RunWith(RobolectricTestRunner.class)
public class HostServicesTest {
    private Context app;
    /**
     * The environment type found before each test, restored in tearDown.
     */
    private int envType;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        envType = UriConfig.getEnvType();
    }

    @After
    public void tearDown() {
        UriConfig.setEnvType(envType);
    }

    @Test
    public void mainServiceAnswersFromTheLiveSettings() throws Exception {
        // The main function returns the domain just set, along with the current environment type
        // and SessionLifeCallback's session.
        UriConfig.setDomain("http://127.0.0.1:8089/");
        FunctionMain main = FunctionService.getMainFunction();
        assertEquals("http://127.0.0.1:8089/", main.getDomain());
        assertEquals(UriConfig.getEnvType(), main.getEnvType());
        assertEquals(SessionLifeCallback.INSTANCE.getSSID(), main.getSession());
    }

    /**
     * Builds an accelerometer event with x as its first value followed by 0 and 9.8; in debug, 12
     * counts as no shake and 25 as a shake.
     */
    private static SensorEvent shake(float x) {
        return SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, 0f, 9.8f}).build();
    }

    @Test
    public void aShakeInTheDebugEnvironmentOpensProjectMode() {
        // Registers this package and pid with the shadow ActivityManager as the only running
        // process, with foreground importance, before any shake is sent.
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[]{app.getPackageName()});
        self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(self));
        ShakeListener listener = new ShakeListener(app);

        // In the release environment, even the 25 event starts nothing.
        UriConfig.setEnvType(UriConfig.ENV_RELEASE);
        listener.onSensorChanged(shake(25f));
        assertNull("released builds ignore shakes", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        UriConfig.setEnvType(UriConfig.ENV_DEBUG);
        // In debug, the 12 event starts nothing and the 25 event starts ProjectModeActivity, so
        // the threshold lies between the two.
        listener.onSensorChanged(shake(12f));
        assertNull("a device at rest or moved gently is no shake", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        listener.onSensorChanged(shake(25f));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProjectModeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void comingToTheFrontIsLoggedOnce() {
        // The helper is one per process; earlier tests' screens may have left its count up.
        ReflectionHelpers.setField(AppFrontBackHelper.getInstance(), "mStarted", 0);
        // Empties DigApiClient's record so only events from the two activities below are counted.
        DigApiClient.clearPosted();
        // Two activities are set up one after another, and only one front event may result.
        org.robolectric.android.controller.ActivityController<android.app.Activity> first =
                Robolectric.buildActivity(android.app.Activity.class).setup();
        Robolectric.buildActivity(android.app.Activity.class).setup();
        int fronts = 0;
        // Counts posted items whose uiCode is common and whose action has linkxinfangapp_click
        // equal to 11001; the null check skips items without an action.
        for (DigPostItemData d : DigApiClient.getPosted()) {
            if ("common".equals(d.getUiCode()) && d.getAction() != null && d.getAction().has("linkxinfangapp_click")
                    && "11001".equals(d.getAction().get("linkxinfangapp_click").getAsString())) {
                fronts++;
            }
        }
        assertEquals(1, fronts);
        // The first activity is paused and stopped before the test ends, so it is not left
        // resumed.
        first.pause().stop();
    }

    @Test
    public void analyticsUploadGoesToTheTestServerOnlyInDebug() {
        // The upload address is read at the time of the call, so switching the environment between
        // the two reads changes its prefix from the release server to the test server.
        UriConfig.setEnvType(UriConfig.ENV_RELEASE);
        assertTrue(AnalyticsSdk.getDependency().getUploadServerType().startsWith("https://dig."));
        UriConfig.setEnvType(UriConfig.ENV_DEBUG);
        assertTrue(AnalyticsSdk.getDependency().getUploadServerType().startsWith("http://test.dig."));
    }
}
