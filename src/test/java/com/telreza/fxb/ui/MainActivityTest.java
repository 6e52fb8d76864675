package com.telreza.fxb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.plugin.fjhim.event.MsgUnreadCountUpdatedEvent;
import com.cydetec.link.platform.SignedInTestBase;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.ImScreens;
import com.telreza.fxb.SignIn;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home screen, reached through its route after a sign-in, with its tabs from the sign-in's config and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SignedInTestBase {
    static final String TABS = "{\"config\":{\"tab\":["
            + "{\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/index\"},"
            + "{\"title\":\"消息\",\"actionUrl\":\"lianjiaatom://tab/msg\"},"
            + "{\"title\":\"我的\",\"actionUrl\":\"lianjiaatom://tab/my\"}]}}";

    @Override
    protected String config() {
        return TABS;
    }

    private MainActivity openByRoute(Intent extras) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create("lianjiaatom://homepage").navigate(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("the homepage route starts a screen", started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        if (extras != null) {
            started.putExtras(extras);
        }
        return Robolectric.buildActivity(MainActivity.class, started).setup().get();
    }

    @Test
    public void homepageRouteShowsTheConfiguredTabsAndTheUnreadBadge() {
        MainActivity main = openByRoute(null);
        // Robolectric's TabHost keeps its tabs itself: they are looked up by tag (the fragment's class)
        TabHost.TabSpec msg = shadowOf(main.mTabHost).getSpecByTag(MessageListFragment.class.getName());
        assertNotNull("the msg tab holds the message list", msg);
        View msgTab = shadowOf(msg).getIndicatorAsView();
        assertEquals("消息", ((TextView) msgTab.findViewById(com.telreza.fxb.R.id.tv_tab)).getText().toString());
        TextView badge = msgTab.findViewById(com.telreza.fxb.R.id.tv_point);
        // the IM's own work ends and its answers reach the screen: the home's own unread count, which the
        // IM thread counts and hands to the main looper, comes before the counts the test posts
        ImScreens.settle();
        PluginEventBus.post(new MsgUnreadCountUpdatedEvent(7));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());

        PluginEventBus.post(new MsgUnreadCountUpdatedEvent(120));
        ShadowLooper.idleMainLooper();
        assertEquals("···", badge.getText().toString());

        PluginEventBus.post(new MsgUnreadCountUpdatedEvent(0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** The home opened right after the sign-in, tab tapped (0: none) before the agent's check answers verifyStatus. */
    private void openWhenTheCheckAnswers(int verifyStatus, int tab) throws Exception {
        server.answer("agent/agent/info", "{\"errno\":0,\"data\":{\"id\":\"" + AGENT_ID + "\",\"verifyStatus\":"
                + verifyStatus + ",\"cityCode\":\"310000\",\"cityName\":\"上海\"}}");
        server.clearRequests();
        ShadowDialog.reset();
        java.util.concurrent.CountDownLatch answer = server.hold("agent/agent/info");
        MainActivity main = openByRoute(null);
        if (tab > 0) {
            main.mTabHost.setCurrentTab(tab);
        }
        answer.countDown();
        AllianceTestSupport.await(() -> server.lastRequest("agent/agent/info") != null);
        // the answer is handled on the main looper after it arrives: the state and the city stored, then the dialog shown or not
        AllianceTestSupport.await(() -> {
            BaseSharedPreferences stored = BaseSharedPreferences.getInstance();
            return stored.getAuthState() == verifyStatus && stored.getCityCode() != null && "310000".equals(stored.getCityCode().code);
        });
        // a state stored before (the sign-in's check) may match already: an unverified agent's dialog shows when this answer is handled
        AllianceTestSupport.await(() -> verifyStatus != 1 || ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void theHomeAsItOpensAsksOnlyAnUnverifiedAgentToVerify() throws Exception {
        openWhenTheCheckAnswers(2, 0);
        assertNull(ShadowDialog.getLatestDialog());

        openWhenTheCheckAnswers(1, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您还未完成认证", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aTabTappedBeforeTheCheckAnswersStillLeavesItsDialog() throws Exception {
        openWhenTheCheckAnswers(1, 1);
        assertEquals("您还未完成认证", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** The screen the home's check opens when the server answers errno (error its words), of those started since. */
    private Intent openedWhenTheCheckAnswersErrno(int errno, String error, Class<?> screen) throws Exception {
        server.answer("agent/agent/info", "{\"errno\":" + errno + ",\"error\":\"" + error + "\"}");
        SignIn.lastStarted();
        openByRoute(null);
        // the screen opens when the answer is handled on the main looper, some time after the request
        Intent[] opened = new Intent[1];
        AllianceTestSupport.await(() -> {
            for (Intent i; opened[0] == null
                    && (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    opened[0] = i;
                }
            }
            return opened[0] != null;
        });
        return opened[0];
    }

    @Test
    public void anEndedSessionOpensTheLoginWithTheServersWordsAndANewVersionTheUpdateCheck() throws Exception {
        Intent login = openedWhenTheCheckAnswersErrno(91001, "登录已过期，请重新登录",
                com.cydetec.link.login.activity.UserLoginActivity.class);
        ShadowDialog.reset();
        Robolectric.buildActivity(com.cydetec.link.login.activity.UserLoginActivity.class, login).setup();
        assertTrue(AllianceTestSupport.showsShownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录已过期"));

        openedWhenTheCheckAnswersErrno(39002, "有新版本", com.cydetec.link.login.update.AppUpdateDialog.class);
    }

    @Test
    public void anotherAgentSignedInAfterALogoutSeesItsOwnTabs() throws Exception {
        String msgTab = MessageListFragment.class.getName();
        assertNotNull(shadowOf(openByRoute(null).mTabHost).getSpecByTag(msgTab));
        com.cydetec.link.platform.bus.PlatformMethodRouterUtil.logout();
        SignIn.answer(server, "lisi", "Pw#7788", AGENT.replace("wangwu", "lisi"), "{\"config\":{\"tab\":["
                + "{\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/index\"},"
                + "{\"title\":\"我的\",\"actionUrl\":\"lianjiaatom://tab/my\"}]}}");
        Intent home = SignIn.signInByRoute("lisi", "Pw#7788");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertNull("the first agent's msg tab is gone", shadowOf(main.mTabHost).getSpecByTag(msgTab));
    }

    @Test
    public void theTabExtraSelectsTheMatchingTab() throws Exception {
        Intent extras = new Intent();
        extras.putExtra("tab", "my");
        MainActivity main = openByRoute(extras);
        assertEquals(2, main.getCurrentTab());
        // one home: a later route to it (a chat button's tab=msg) reaches this one through onNewIntent
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(main.getComponentName(), 0).launchMode);
    }

    @Test
    public void withoutATabConfigTheScreenSendsToLoginAndCloses() throws Exception {
        SignIn.signIn(server, "wangwu", "Pw#5566", AGENT, "{\"config\":{\"tab\":[]}}");
        MainActivity main = openByRoute(null);
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("login is opened", next);
    }
}
