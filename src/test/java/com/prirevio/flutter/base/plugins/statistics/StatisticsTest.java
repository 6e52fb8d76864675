/*
 * Two Robolectric checks of the statistics plug-in, each first giving FlutterAppConfigHelper an
 * app config with the application context. One saves an event through DigServices and takes it
 * back from DigStaticManager. The other stores a password and names through BaseSharedPreferences
 * and compares them with the raw preference file.
 */
package com.prirevio.flutter.base.plugins.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prirevio.flutter.base.plugins.statistics.config.FlutterAppConfig;
import com.prirevio.flutter.base.plugins.statistics.config.FlutterAppConfigHelper;
import com.prirevio.flutter.base.plugins.statistics.sp.BaseSharedPreferences;
import com.prirevio.flutter.base.plugins.statistics.statistics.DigActionWrapper;
import com.prirevio.flutter.base.plugins.statistics.statistics.DigServices;
import com.prirevio.flutter.base.plugins.statistics.statistics.DigStaticManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void savedActionKeepsPageKeysAndGetsDeviceIds() {
        FlutterAppConfigHelper.setAppConfig(new FlutterAppConfig().context(RuntimeEnvironment.getApplication()));
        Map<String, String> event = new HashMap<>();
        event.put("evt", "10201");
        // getActionBeanNew merges the event map with the page schema and referer passed as its
        // second and third arguments; the assertions find these under DIG_PAGESCHEMA_KEY and
        // DIG_REFERER_KEY, next to an added DIG_UUID key.
        DigServices.sendSaveLogMsg(DigActionWrapper.getActionBeanNew(event, "house/detail", "house/list"));

        // takeSavedData hands over the saved list and empties the store: exactly one action comes
        // back, and getSavedData is empty afterwards.
        List<Map<String, String>> saved = DigStaticManager.getInstance().takeSavedData();
        assertEquals(1, saved.size());
        Map<String, String> action = saved.get(0);
        assertEquals("10201", action.get("evt"));
        assertEquals("house/detail", action.get(DigActionWrapper.DIG_PAGESCHEMA_KEY));
        assertEquals("house/list", action.get(DigActionWrapper.DIG_REFERER_KEY));
        assertTrue(action.containsKey(DigActionWrapper.DIG_UUID));
        assertTrue(DigStaticManager.getInstance().getSavedData().isEmpty());
    }

    @Test
    public void passwordIsStoredEncryptedAndReadBackPlain() {
        FlutterAppConfigHelper.setAppConfig(new FlutterAppConfig().context(RuntimeEnvironment.getApplication()));
        BaseSharedPreferences sp = BaseSharedPreferences.getInstance();
        sp.setPassword("s3cret!");
        // Reads the raw value under password in the config preferences to show that the plain text
        // is not what is stored, while getPassword returns the plain text again.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getString("password", null);
        assertNotEquals("s3cret!", stored);
        assertEquals("s3cret!", sp.getPassword());
        // With an empty display name, getDisplayName falls back to the username that is set
        // afterwards.
        sp.setDisplayName("");
        sp.setUsername("agent01");
        assertEquals("agent01", sp.getDisplayName());
    }
}
