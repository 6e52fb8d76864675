package com.cydetec.link.platform.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TabHost;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.login.bus.LoginRouterFunction;
import com.cydetec.router2.AllianceTestRoutes;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.link.platform.self.fragment.SelfHomePageFragment;
import com.cydetec.stub.server.LocalServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The platform's home: the tabs of the stored index config, the tab its route asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainActivityTest {
    private static final String TAB_ROUTE = "lianjiaatom://login/method/getTab";
    private static final String CONFIG = "{\"tabs\":["
            + "{\"code\":\"index\",\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/index\",\"imageUrl\":\"lianjiaatom://tab_index\"},"
            + "{\"code\":\"msg\",\"title\":\"消息\",\"actionUrl\":\"lianjiaatom://tab/msg\",\"imageUrl\":\"lianjiaatom://tab_msg\"},"
            + "{\"code\":\"my\",\"title\":\"我的\",\"actionUrl\":\"lianjiaatom://tab/my\",\"imageUrl\":\"lianjiaatom://tab_my\"}]}";
    private LocalServer server;

    private static String sTabs;

    /** The login module's tab route, answered with the tabs the test gives. */
    public static String getTab() {
        return sTabs;
    }

    private static String tabsOf(String indexConfig) {
        return new Gson().toJson(new Gson().fromJson(indexConfig, IndexConfigVo.class).tabs);
    }

    @Before
    public void setUp() throws Exception {
        sTabs = null;
        AllianceTestRoutes.putMethod(TAB_ROUTE, MainActivityTest.class.getMethod("getTab"));
        server = AllianceTestSupport.start();
        com.cydetec.alliance.common.AllianceApplication.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        AllianceTestRoutes.putMethod(TAB_ROUTE, LoginRouterFunction.class.getMethod("getTab"));
        com.cydetec.link.platform.dialog.DialogControlHelper.getInstance().onDestroy();
        AllianceTestSupport.stop(server);
    }

    @Test
    public void showsTheConfiguredTabsAndOpensTheOneItsRouteNames() throws Exception {
        sTabs = tabsOf(CONFIG);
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
        sTabs = "[]";
        MainActivity activity = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://home/index", null);
        assertTrue(activity.isFinishing());
    }
}
