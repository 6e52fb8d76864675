package com.cydetec.plugin.fjhim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.link.im.IMPluginProxy;
import com.cydetec.plugin.fjhim.event.ChatStatesEvent;
import com.cydetec.plugin.fjhim.event.IMInitEvent;
import com.cydetec.plugin.fjhim.push.PushSdkDependencyImpl;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's IMProxy joined to the IM plug-in (IMPluginProxy) over PluginEventBus, and the push
 * dependency it hands the push SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class IMProxyTest {
    private LocalServer server;
    private IMPluginProxy plugin;
    private final List<Object> seen = new ArrayList<>();

    public class Listener {
        @Subscribe
        public void on(IMInitEvent e) {
            seen.add(e);
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        final String url = server.url();
        LibConfig.init(RuntimeEnvironment.getApplication(), null, new LibConfig.Callback() {
            @Override public boolean isLogEnv() { return false; }
            @Override public int getEnvType() { return 0; }
            @Override public String getDomain() { return url; }
            @Override public String getSession() { return "s"; }
        });
        UriConfig.setDomain(url);
        // as MyApplication's start: the IM plug-in is started by name and registers its proxy
        com.cydetec.i.Factory.queryPluginContext("fjhim");
        plugin = IMPluginProxy.getInstance();
        assertNotNull(plugin);
        PluginEventBus.register(listener);
    }

    @After
    public void tearDown() {
        PluginEventBus.unregister(listener);
        PluginEventBus.post(new com.cydetec.plugin.fjhim.event.IMCloseEvent());
        server.close();
    }

    @Test
    public void initIMReachesThePlugin() {
        IMProxy.initIM();
        assertEquals(1, seen.size());
        IMInitEvent e = (IMInitEvent) seen.get(0);
        assertFalse(e.isDebug);
        assertNotNull(e.userAgent);
    }

    @Test
    public void unreadCountManagerGetsThePluginsTotal() {
        final int[] count = {-1};
        IMProxy.MsgUnreadCountManager manager = new IMProxy.MsgUnreadCountManager(n -> count[0] = n);
        manager.register();
        ShadowLooper.idleMainLooper();
        // IM not opened: the plug-in answers 0
        assertEquals(0, count[0]);
        manager.unregister();
    }

    @Test
    public void openIMBindsPushForTheUser() throws Exception {
        server.answer("push/device/unbind", "{\"errno\":0}");
        IMProxy.initPush();
        IMProxy.openIM("1000000023");
        for (int i = 0; i < 500 && server.lastRequest("push/device/unbind") == null; i++) {
            Thread.sleep(20);
        }
        LocalServer.Recorded r = server.lastRequest("push/device/unbind");
        assertNotNull(r);
        assertEquals("1000000023", r.form.get("ucid"));
        assertEquals("*", r.form.get("push_method"));
    }

    @Test
    public void pushForTheOpenConversationIsNotShown() {
        PushSdkDependencyImpl dep = new PushSdkDependencyImpl();
        PluginEventBus.register(dep);
        try {
            NewPushBean push = new NewPushBean("t", "d", "lianjiaatom://im/chat?conv_id=42&conv_type=1",
                    "1", "r", "k42");
            assertFalse(dep.onInterceptNotification(push));
            PluginEventBus.post(new ChatStatesEvent(42));
            ShadowLooper.idleMainLooper();
            assertTrue(dep.onInterceptNotification(push));
            assertEquals("42", dep.getNotificationTag(push));
        } finally {
            PluginEventBus.unregister(dep);
        }
    }

    @Test
    public void pushArrivalIsRecordedOnlyWithAKey() {
        int before = AnalyticsSdk.recordedEvents().size();
        PushSdkDependencyImpl.recordPushEvent(PushSdkDependencyImpl.PUSH_ARRIVED_EVENT_ID, " ");
        assertEquals(before, AnalyticsSdk.recordedEvents().size());
        PushSdkDependencyImpl.recordPushEvent(PushSdkDependencyImpl.PUSH_ARRIVED_EVENT_ID, "k1");
        assertEquals(before + 1, AnalyticsSdk.recordedEvents().size());
    }

    @Test
    public void goToChatStartsThePluginsRouterWithTheChatKey() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        IMProxy.goToChat(app, "2000000001");
        android.content.Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.cydetec.link.im.ui.IMRouterActivity", started.getComponent().getClassName());
        assertEquals("ChatDetailActivity", started.getStringExtra("id"));
        assertEquals("2000000001", started.getBundleExtra("data").getString("userId"));
    }

    @Test
    public void chatPushClickOpensTheConversation() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        IMProxy.initPush();
        String payload = "{\"pushInfo\":\"{\\\"title\\\":\\\"t\\\",\\\"actionUrl\\\":"
                + "\\\"lianjiaatom://im/chat?conv_id=42&conv_type=1\\\",\\\"statisKey\\\":\\\"k\\\"}\"}";
        com.xiaomi.mipush.sdk.MiPushMessage msg = new com.xiaomi.mipush.sdk.MiPushMessage();
        msg.setContent(android.net.Uri.encode(payload));
        new com.cydetec.sdk.push.receiver.XiaoMiPushReceiver().onReceive(app, new android.content.Intent()
                .putExtra(com.xiaomi.mipush.sdk.PushMessageReceiver.EXTRA_MESSAGE, msg)
                .putExtra(com.xiaomi.mipush.sdk.PushMessageReceiver.EXTRA_TYPE,
                        com.xiaomi.mipush.sdk.PushMessageReceiver.TYPE_CLICKED));
        ShadowLooper.idleMainLooper();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.cydetec.link.im.ui.IMRouterActivity", started.getComponent().getClassName());
        assertEquals(42L, started.getBundleExtra("data").getLong("convId"));
    }
}
