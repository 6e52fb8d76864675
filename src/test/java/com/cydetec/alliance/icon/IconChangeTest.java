/*
 * Tests the launcher-icon switch from end to end. A local stub server answers the icon-name
 * request, the answer goes through IconChangeHelper, and the enabled state of each icon activity
 * is then read back from the PackageManager. The stored current icon in ConfigSpUtils persists
 * between runs, so it is cleared before and after. The second test only builds each icon activity
 * and checks that it inflates a root view.
 */
package com.cydetec.alliance.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.cydetec.alliance.AllianceTestSupport.root;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.icon.IconApi;
import com.cydetec.alliance.icon.IconChangeHelper;
import com.cydetec.alliance.icon.activity.APlusIconActivity;
import com.cydetec.alliance.icon.activity.Century21IconActivity;
import com.cydetec.alliance.icon.activity.DashengIconActivity;
import com.cydetec.alliance.icon.activity.DeyouIconActivity;
import com.cydetec.alliance.icon.activity.MingjiaIconActivity;
import com.cydetec.alliance.icon.activity.ShijiaIconActivity;
import com.cydetec.alliance.icon.activity.ShijiaanjuIconActivity;
import com.cydetec.alliance.icon.activity.ZhonghuanIconActivity;
import com.cydetec.alliance.icon.activity.ZhushangIconActivity;
import com.cydetec.alliance.icon.model.IconVo;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launcher-icon switching: the server names the icon, IconChangeHelper enables only its activity. */
@RunWith(RobolectricTestRunner.class)
public class IconChangeTest {

    /**
     * Every icon activity the assertions walk through; an icon activity missing from this array
     * has its enabled state left unchecked.
     */
    private static final Class<?>[] ICONS = {APlusIconActivity.class, Century21IconActivity.class,
            DashengIconActivity.class, DeyouIconActivity.class, MingjiaIconActivity.class, ShijiaIconActivity.class,
            ShijiaanjuIconActivity.class, ZhonghuanIconActivity.class, ZhushangIconActivity.class};

    /**
     * Reads the state the PackageManager holds for one of this app's activities; a component never
     * set reports the default state, which is neither ENABLED nor DISABLED.
     */
    private static int state(Class<?> cls) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        return pm.getComponentEnabledSetting(new ComponentName(RuntimeEnvironment.getApplication(), cls));
    }

    @Test
    public void iconNamedByServerIsTheOnlyOneEnabled() throws Exception {
        LocalServer server = AllianceTestSupport.start();
        // These run inside the Link plug-in, which the framework starts before its first page.
        com.cydetec.i.Factory.queryPluginContext("link");
        try {
            // Clears any icon left by an earlier run so the stored-icon check below reflects only
            // this call.
            ConfigSpUtils.saveCurrentIcon(null);
            // Stubs the icon endpoint with a success envelope whose data names the dasheng icon.
            server.answer("common/icon.json", "{\"errno\":0,\"data\":{\"icon\":\"dasheng\"}}");
            // Calls synchronously through the generated service so the parsed body exists before
            // the helper runs.
            Result<IconVo> result = ServiceGenerator.createService(IconApi.class).getIconName().execute().body();
            assertEquals("dasheng", result.data.icon);

            IconChangeHelper.getInstance().changeIcon(result.data.icon);
            assertEquals("dasheng", ConfigSpUtils.getCurrentIcon());
            for (Class<?> cls : ICONS) {
                // Only the activity for the named icon is expected enabled; every other one must
                // be explicitly disabled, not left at the default state.
                int expected = cls == DashengIconActivity.class ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                // The class name is the assertion message, so a failure names the activity in the
                // wrong state.
                assertEquals(cls.getSimpleName(), expected, state(cls));
            }

            // A name that no icon carries changes nothing.
            IconChangeHelper.getInstance().changeIcon("nosuchicon");
            // An unknown name leaves both the stored icon and the enabled activity as they were.
            assertEquals("dasheng", ConfigSpUtils.getCurrentIcon());
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(DashengIconActivity.class));
        } finally {
            // Sits in finally so a failed assertion still clears the stored icon and stops the
            // server for later tests.
            ConfigSpUtils.saveCurrentIcon(null);
            AllianceTestSupport.stop(server);
        }
    }

    @Test
    public void eachIconActivityOpens() {
        for (Class<?> cls : ICONS) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) cls).setup().get();
            assertNotNull(root(activity));
        }
    }
}
