/*
 * Checks PermissionActivity, which requestPermission starts with the permissions to ask for and a
 * callback. The screen asks once with request code 1. Recreating it, as turning the device does,
 * neither reports a denial nor asks a second time. The later grant reaches the callback exactly
 * once, as true.
 */
package com.cydetec.sdk.chatui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The see-through screen that asks for runtime permissions for code without a screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionActivityTest {

    @Test
    public void aPromptTurnedWithTheDeviceAnswersOnceWithTheUsersChoice() {
        Application app = RuntimeEnvironment.getApplication();
        String[] mic = {Manifest.permission.RECORD_AUDIO};
        List<Boolean> heard = new ArrayList<>();
        // heard::add records every callback, so the final comparison proves there was one answer,
        // true, and none before it.
        PermissionActivity.requestPermission(app, mic, heard::add);
        Intent asked = shadowOf(app).getNextStartedActivity();
        ActivityController<PermissionActivity> screen = Robolectric.buildActivity(PermissionActivity.class, asked).setup();
        assertEquals(1, shadowOf(screen.get()).getLastRequestedPermission().requestCode);

        // recreate destroys and rebuilds the activity as a configuration change does, and the
        // rebuilt screen must not issue the request again.
        screen.recreate();
        assertTrue("the turn is not a denial", heard.isEmpty());
        assertNull("the prompt still shown is not asked twice", shadowOf(screen.get()).getLastRequestedPermission());
        shadowOf(app).grantPermissions(mic);
        // The result goes by hand to the recreated instance, with the same code 1 the first
        // request used.
        screen.get().onRequestPermissionsResult(1, mic, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList(true), heard);
    }
}
