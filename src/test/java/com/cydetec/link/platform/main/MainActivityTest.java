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
import com.cydetec.link.platform.R;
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
    public void myPageShowsTheMenuOfTheLoadedIndexConfig() throws Exception {
        restoreTabs();
        String config = CONFIG.substring(0, CONFIG.length() - 1) + ",\"mymenu\":["
                + "{\"code\":\"fav\",\"title\":\"我的收藏\",\"remark\":\"3条\",\"actionUrl\":\"lianjiaatom://platform/setting\"},"
                + "{\"code\":\"help\",\"title\":\"帮助中心\",\"isNew\":1,\"imageUrl\":\"http://127.0.0.1/help.png\",\"actionUrl\":\"lianjiaatom://platform/setting\"}]}";
        server.answer("GET", "common/index/config.json", "{\"errno\":0,\"data\":{}}");
        server.answer("GET", "saasframework/api/index/config/search.json", "{\"errno\":0,\"data\":" + config + "}");
        server.answer("GET", "saasframework/api/index/resource/search.json", "{\"errno\":0,\"data\":{}}");
        final boolean[] loaded = {false};
        com.cydetec.link.login.activity.BeforeMainHelper.loadConfigInfo(org.robolectric.RuntimeEnvironment.getApplication(), () -> {
            loaded[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        AllianceTestSupport.await(() -> loaded[0]);
        try {
            showsTheMenu();
        } finally {
            // the login module's config singletons keep what was loaded: later tests start without it
            com.cydetec.link.login.utils.UIConfig.getInstance().clear();
            com.cydetec.link.login.utils.IndexConfigSPUtil.getInstance().clear();
            com.cydetec.link.login.utils.MainPageConfigSPUtil.getInstance().clear();
        }
    }

    private void showsTheMenu() throws Exception {
        MainActivity activity = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://main/my", null);
        AllianceTestSupport.settle();
        SelfHomePageFragment my = (SelfHomePageFragment) activity.getSupportFragmentManager().findFragmentByTag("lianjiaatom://tab/my");
        final android.widget.ListView menu = my.getView().findViewById(R.id.lv_my_menu);
        AllianceTestSupport.await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2);
        AllianceTestSupport.settle();
        assertEquals(2, menu.getChildCount());
        assertTrue(AllianceTestSupport.showsShownExactText(menu, "我的收藏"));
        assertTrue(AllianceTestSupport.showsShownExactText(menu, "帮助中心"));
        assertTrue(AllianceTestSupport.shownWithId(menu.getChildAt(1), R.id.iv_menu_new) != null);
    }

    @Test
    public void withoutTabConfigItGoesBackToLogin() throws Exception {
        answerTabs("[]");
        MainActivity activity = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://home/index", null);
        assertTrue(activity.isFinishing());
    }
}
