package com.cydetec.link.platform.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.answerTabs;
import static com.cydetec.alliance.AllianceTestSupport.restoreTabs;
import static com.cydetec.alliance.AllianceTestSupport.tabsOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TabHost;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.self.fragment.SelfHomePageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The platform's home: the tabs of the stored index config, the tab its route asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainActivityTest extends AllianceTestBase {
    private static final String CONFIG = "{\"tabs\":["
            + "{\"code\":\"index\",\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/index\",\"imageUrl\":\"lianjiaatom://tab_index\"},"
            + "{\"code\":\"msg\",\"title\":\"消息\",\"actionUrl\":\"lianjiaatom://tab/msg\",\"imageUrl\":\"lianjiaatom://tab_msg\"},"
            + "{\"code\":\"my\",\"title\":\"我的\",\"actionUrl\":\"lianjiaatom://tab/my\",\"imageUrl\":\"lianjiaatom://tab_my\"}]}";
    @Before
    public void setUp() throws Exception {
        answerTabs(null);
        com.cydetec.alliance.common.AllianceApplication.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        restoreTabs();
        com.cydetec.link.platform.dialog.DialogControlHelper.getInstance().onDestroy();
    }

    @Test
    public void showsTheConfiguredTabsAndOpensTheOneItsRouteNames() throws Exception {
        answerTabs(tabsOf(CONFIG));
        MainActivity activity = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://main/my", null);
        AllianceTestSupport.settle();
        TabHost host = activity.findViewById(android.R.id.tabhost);
        assertEquals(2, host.getCurrentTab());
        assertEquals("lianjiaatom://tab/my", host.getCurrentTabTag());
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("lianjiaatom://tab/my");
        assertTrue(shown instanceof SelfHomePageFragment);

        Bundle extras = new Bundle();
        extras.putString(MainActivity.EXTRA_TAB, "tab/index");
        MainActivity home = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://main/main", extras);
        AllianceTestSupport.settle();
        assertEquals(0, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("lianjiaatom://tab/index") instanceof NewMainPageFragment);
    }

    @Test
    public void withoutTabConfigItGoesBackToLogin() throws Exception {
        answerTabs("[]");
        MainActivity activity = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://home/index", null);
        assertTrue(activity.isFinishing());
    }
}
