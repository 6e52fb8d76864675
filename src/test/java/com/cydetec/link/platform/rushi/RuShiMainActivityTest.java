/*
 * Checks how the photographer's home builds its TabHost from tab configuration injected with
 * answerTabs. With two tabs and EXTRA_TAB 1 it opens on the second tab, whose fragment is found
 * under the RuShiMeFragment class name. With an empty configuration the activity finishes.
 * AllianceApplication is initialised before each test and the tabs are restored after each, so one
 * test's configuration does not carry into the next.
 */
package com.cydetec.link.platform.rushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.answerTabs;
import static com.cydetec.alliance.AllianceTestSupport.restoreTabs;
import static com.cydetec.alliance.AllianceTestSupport.tabsOf;

import android.widget.TabHost;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.rushi.fragment.RuShiMeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The photographer's home: its configured tabs, the one it is asked to open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RuShiMainActivityTest extends AllianceTestBase {
    @Before
    public void setUp() throws Exception {
        com.cydetec.alliance.common.AllianceApplication.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        restoreTabs();
    }

    @Test
    public void opensTheTabItIsAskedFor() throws Exception {
        // The second tab's actionUrl is the center route, so index 1 is expected to be current and
        // to hold a RuShiMeFragment tagged with its class name.
        answerTabs(tabsOf("{\"tabs\":["
                + "{\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/rushi/index\"},"
                + "{\"title\":\"我的\",\"actionUrl\":\"lianjiaatom://tab/rushi/center\"}]}"));
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt(RuShiMainActivity.EXTRA_TAB, 1);
        RuShiMainActivity activity = AllianceTestSupport.open(RuShiMainActivity.class, "lianjiaatom://rushi/orderlist", extras);
        AllianceTestSupport.settle();
        // EXTRA_TAB 1 selects by index, counted from 0, so the current tab must be the second
        // entry of the configuration.
        assertEquals(1, ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(RuShiMeFragment.class.getName()) instanceof RuShiMeFragment);
    }

    @Test
    public void withoutTabConfigItCloses() throws Exception {
        // An empty array leaves no tabs to show, and the activity is already finishing when open
        // returns.
        answerTabs("[]");
        RuShiMainActivity activity = AllianceTestSupport.open(RuShiMainActivity.class, "lianjiaatom://platform/rushiMain", null);
        assertTrue(activity.isFinishing());
    }
}
