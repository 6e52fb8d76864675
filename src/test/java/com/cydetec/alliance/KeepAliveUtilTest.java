/*
 * Checks KeepAliveUtil, which ForegroundService relies on. One test checks that foreground and
 * background changes reach the listener only on a real switch. The other checks that screen-off,
 * screen-on and user-present broadcasts reach the screen listener in the order they were sent.
 * Both register the util's monitors by constructing it and end by calling unregisterMonitor, after
 * which no further events are reported.
 */
package com.cydetec.alliance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What ForegroundService rests on: foreground/background switches and screen broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveUtilTest {

    /**
     * Replaces the ActivityManager's running-process list with a single entry for this app's
     * package, carrying the given importance.
     */
    private static void setImportance(Application app, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = importance;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void backgroundIsReportedOnlyWhenTheAppLeavesTheFront() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Boolean> changes = new ArrayList<>();
        KeepAliveUtil util = new KeepAliveUtil(app);
        util.setForegroundChangedListener(changes::add);

        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // Setting up the first activity reports a single switch to foreground (true).
        assertEquals(Collections.singletonList(true), changes);

        // Stopping one page while the app is still in front is no switch.
        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // Stopping the only page while the process still reports IMPORTANCE_FOREGROUND adds no
        // entry.
        page.pause().stop();
        assertEquals(Collections.singletonList(true), changes);

        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).setup();
        setImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        next.pause().stop();
        // The new page reports true again, and stopping it while the process is IMPORTANCE_CACHED
        // reports false. The list becomes true, true, false.
        assertEquals(java.util.Arrays.asList(true, true, false), changes);

        util.unregisterMonitor();
        Robolectric.buildActivity(Activity.class).setup();
        // After unregisterMonitor, starting another activity adds nothing: the size stays at 3.
        assertEquals(3, changes.size());
    }

    @Test
    public void screenBroadcastsReachTheScreenListener() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        KeepAliveUtil util = new KeepAliveUtil(app);
        // The listener methods keep the names the interface declares.
        util.setScreenStateListener(new KeepAliveUtil.SreenStateListener() {
            @Override
            public void onUserPresent() {
                events.add("present");
            }

            @Override
            public void onSreenOn() {
                events.add("on");
            }

            @Override
            public void onSreenOff() {
                events.add("off");
            }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Broadcasts are delivered on the main looper, so idling is needed before the listener has
        // seen them. They arrive in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("off", "on", "present"), events);
        util.unregisterMonitor();
    }
}
