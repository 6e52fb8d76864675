package com.cydetec.link.platform.rushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.login.bus.LoginRouterFunction;
import com.cydetec.router2.AllianceTestRoutes;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.link.platform.rushi.fragment.RuShiMeFragment;
import com.cydetec.stub.server.LocalServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The photographer's home: its configured tabs, the one it is asked to open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RuShiMainActivityTest {
    private static final String TAB_ROUTE = "lianjiaatom://login/method/getTab";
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
        AllianceTestRoutes.putMethod(TAB_ROUTE, RuShiMainActivityTest.class.getMethod("getTab"));
        server = AllianceTestSupport.start();
        com.cydetec.alliance.common.AllianceApplication.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        AllianceTestRoutes.putMethod(TAB_ROUTE, LoginRouterFunction.class.getMethod("getTab"));
        AllianceTestSupport.stop(server);
    }

    @Test
    public void opensTheTabItIsAskedFor() throws Exception {
        sTabs = tabsOf("{\"tabs\":["
                + "{\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/rushi/index\"},"
                + "{\"title\":\"我的\",\"actionUrl\":\"lianjiaatom://tab/rushi/center\"}]}");
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt(RuShiMainActivity.EXTRA_TAB, 1);
        RuShiMainActivity activity = AllianceTestSupport.open(RuShiMainActivity.class, "lianjiaatom://rushi/orderlist", extras);
        AllianceTestSupport.settle();
        assertEquals(1, ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(RuShiMeFragment.class.getName()) instanceof RuShiMeFragment);
    }

    @Test
    public void withoutTabConfigItCloses() {
        sTabs = "[]";
        RuShiMainActivity activity = AllianceTestSupport.open(RuShiMainActivity.class, "lianjiaatom://platform/rushiMain", null);
        assertTrue(activity.isFinishing());
    }
}
