package com.telreza.fxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import com.cydetec.stub.server.LocalServer;
import com.telreza.app.PushApplication;
import com.telreza.auditservice.AuditNotificationReceiver;
import com.telreza.auditservice.AuditService;
import com.telreza.baidupush.client.GetuiPushReceiver;
import com.telreza.baidupush.client.PushMessageReceiver;
import com.telreza.fxb.config.PackageConfigPreviewActivity;
import com.telreza.fxb.config.ProjectModeActivity;
import com.telreza.fxb.ui.MainShellActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The older version's audit polling service, its two push receivers and the debug project-mode screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderServiceReceiversAndDebugScreensTest {
    private LocalServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // The domain is set before any code of the program makes a request, so every call goes to
        // this test's server.
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.start();
        com.torneza.newlink.libcore.config.UriConfig.setDomain(server.url());
        // This id is the account the audit poll posts as acc_id, which the first test asserts.
        PushApplication.getInstance().getSpUtil().setId("u-42");
    }

    @After
    public void tearDown() throws Exception {
        OlderScreensOpenTest.finishBackgroundWork();
        server.close();
    }

    /**
     * The manager whose shadow counts and lists the notifications posted during a test.
     */
    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void auditServicePollsAndNotifiesPendingRegistrations() throws Exception {
        // A pending count of "2" in the answer; the test then expects exactly one notification.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"pendingNum\":\"2\"}}");
        Intent start = new Intent(app, AuditService.class);   // as BuildingActivity starts it
        // An interval of 1 puts the first poll well inside the 60 seconds the main looper is
        // advanced below.
        start.putExtra("intervalTime", 1);
        start.putExtra("stopSelf", false);
        // create then startCommand(0, 1) hands the service the start intent, as a real start
        // would.
        Robolectric.buildService(AuditService.class, start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);    // the first poll comes within one interval
        // The answer comes back on another thread, so this waits up to 400 × 50 ms = 20 s, idling
        // the main looper each turn, and stops once one notification is posted.
        for (int i = 0; i < 400 && shadowOf(notifications()).size() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        String posted = server.lastRequest("aemobile/mobile").body;
        // The posted body is JSON naming the method and carrying the stored id, so both are
        // checked as substrings.
        assertTrue(posted, posted.contains("\"methodName\":\"getCheckPendingNum\"") && posted.contains("\"acc_id\":\"u-42\""));
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void auditNotificationOpensTheAppAtTheAuditListOnlyWhenItIsNotRunning() {
        Intent tap = new Intent(app, AuditNotificationReceiver.class).putExtra("isAudit", true);
        new AuditNotificationReceiver().onReceive(app, tap);
        // The process list is still as Robolectric sets it, so the receiver treats the app as
        // running and starts nothing.
        assertNull("the app runs: no launch", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // An empty process list makes the app look not running for the next two calls.
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.emptyList());
        // Even with the app not running, an intent without isAudit starts nothing.
        new AuditNotificationReceiver().onReceive(app, new Intent(app, AuditNotificationReceiver.class));
        assertNull("no audit, no launch", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        new AuditNotificationReceiver().onReceive(app, tap);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainShellActivity.class.getName(), started.getComponent().getClassName());
        // The launch carries a bundle under EXTRA_BUNDLE whose auditIndex is 1.
        assertEquals(1, started.getBundleExtra(com.telreza.amap.Constants.EXTRA_BUNDLE).getInt("auditIndex"));
    }

    /**
     * Builds a Getui intent. The event code goes under "action" into the given Bundle, which is
     * changed in place. In these tests 10002 carries a client id and 10001 a payload.
     */
    private static Intent getui(int action, Bundle extras) {
        Intent i = new Intent("com.igexin.sdk.action.appid");
        extras.putInt("action", action);
        i.putExtras(extras);
        return i;
    }

    @Test
    public void getuiKeepsTheClientIdAndShowsANewsPush() {
        Bundle cid = new Bundle();
        cid.putString("clientid", "cid-7");
        // The client id event alone must store "cid-7" as the client id.
        new GetuiPushReceiver().onReceive(app, getui(10002, cid));
        assertEquals("cid-7", PushApplication.getInstance().getSpUtil().getClientId());

        // Sets the push time window to 00:00 to 23:59 before the news push, as every news test
        // here does.
        PushApplication.getInstance().getSpUtil().setPushTimeAndToggle(false, "00:00", "23:59");
        Bundle news = new Bundle();
        // A type 2 payload: its content becomes the notification title, and the text counts one
        // new message.
        news.putByteArray("payload", "{\"type\":2,\"content\":\"新楼盘开盘\",\"imgUrl\":\"\"}".getBytes());
        new GetuiPushReceiver().onReceive(app, getui(10001, news));
        assertEquals(1, shadowOf(notifications()).size());
        android.app.Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("新楼盘开盘", String.valueOf(shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
        assertTrue(String.valueOf(shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains("1条新消息"));

        // tapped, it opens the news center, which lists the pushed news
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // The PendingIntent's saved intent starts the news center, whose first row must show the
        // pushed content.
        com.telreza.fxb.NewsCenterActivity center = Robolectric.buildActivity(com.telreza.fxb.NewsCenterActivity.class, tap).setup().get();
        android.widget.ListView list = center.findViewById(com.telreza.fxb.R.id.news_list_view);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("新楼盘开盘", ((android.widget.TextView) row.findViewById(com.telreza.fxb.R.id.tv_content_1)).getText().toString());
    }

    /** A pushed WeChat message is kept and its customer's row draws in 客户咨询 (the enquiries). */
    @Test
    public void getuiWeChatMessageShowsInTheEnquiries() {
        Bundle wx = new Bundle();
        // A type 4 payload with agentId "other". Row 0 of the enquiry list must show its nickName.
        wx.putByteArray("payload", ("{\"type\":4,\"agentId\":\"other\",\"userId\":\"wx-1\",\"time\":\"20261201103000\","
                + "\"nickName\":\"王五\",\"msg\":\"还有房吗\",\"userType\":1,\"sex\":1}").getBytes());
        new GetuiPushReceiver().onReceive(app, getui(10001, wx));
        com.telreza.fxb.CustomerEnquiryActivity enquiries = Robolectric.buildActivity(com.telreza.fxb.CustomerEnquiryActivity.class,
                new Intent(app, com.telreza.fxb.CustomerEnquiryActivity.class)).setup().get();
        android.widget.ListView list = enquiries.findViewById(R.id.customer_list_view);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("王五", ((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * Each chat message of a push to the broker is listed in his conversations (the older 微聊), also in a process the
     * push started, where no splash or sign-in has run for his account.
     */
    @Test
    public void getuiChatMessageShowsInTheConversations() {
        // The stored id matches the payload's receiver field.
        PushApplication.getInstance().getSpUtil().setId("u-77");
        Bundle chat = new Bundle();
        // One push with two messages from two senders. Each must appear as its own row, with the
        // label prefixed to the content.
        chat.putByteArray("payload", ("{\"type\":0,\"receiver\":\"u-77\",\"msgs\":[{\"content\":\"明天看房\","
                + "\"sender\":\"h-9\",\"sendTime\":\"1764556200000\"},{\"content\":\"周日签约\","
                + "\"sender\":\"h-14\",\"sendTime\":\"1764556260000\"}]}").getBytes());
        new GetuiPushReceiver().onReceive(app, getui(10001, chat));
        com.micromsg.MicroMsgTabActivity tab = Robolectric.buildActivity(com.micromsg.MicroMsgTabActivity.class).setup().get();
        // The tab's list is the first child of android.R.id.content. Its items are collected
        // through getItemAtPosition and compared as strings.
        android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
        java.util.List<Object> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(list.getItemAtPosition(i));
        }
        assertTrue(rows.toString(), rows.contains("销售经理: 明天看房") && rows.contains("销售经理: 周日签约"));
    }

    /** A conversation of more than ten stored rows opens on its latest messages. */
    @Test
    public void getuiChatConversationOpensOnItsLatestMessages() {
        // The stored id matches each payload's receiver, "u-78".
        PushApplication.getInstance().getSpUtil().setId("u-78");
        for (int i = 1; i <= 6; i++) {   // six pushes, two rows each: a time row and the message
            Bundle chat = new Bundle();
            chat.putByteArray("payload", ("{\"type\":0,\"receiver\":\"u-78\",\"msgs\":[{\"content\":\"消息" + i
                    + "\",\"sender\":\"h-12\",\"sendTime\":\"176455620" + i + "000\"}]}").getBytes());
            new GetuiPushReceiver().onReceive(app, getui(10001, chat));
        }
        com.micromsg.MicroMsgTabActivity tab = Robolectric.buildActivity(com.micromsg.MicroMsgTabActivity.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking row 0 starts the conversation, and the started intent is used to build the send
        // screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(tab).getNextStartedActivity();
        Robolectric.buildActivity(com.micromsg.MicroMsgSendActivity.class, open).setup();
        // listView is a static field of the send screen. Its last item must be the newest message,
        // "消息6".
        android.widget.ListAdapter rows = com.micromsg.MicroMsgSendActivity.listView.getAdapter();
        assertEquals("消息6", ((com.telreza.listadapter.MessageEntity) rows.getItem(rows.getCount() - 1)).value);
    }

    @Test
    public void getuiWeChatMessageWithoutUserTypeStillShowsInTheEnquiries() {
        Bundle wx = new Bundle();
        // The same kind of payload with no userType or sex field.
        wx.putByteArray("payload", ("{\"type\":4,\"agentId\":\"other\",\"userId\":\"wx-2\",\"time\":\"20261201103000\","
                + "\"nickName\":\"赵六\",\"msg\":\"几号开盘\"}").getBytes());
        new GetuiPushReceiver().onReceive(app, getui(10001, wx));
        com.telreza.fxb.CustomerEnquiryActivity enquiries = Robolectric.buildActivity(com.telreza.fxb.CustomerEnquiryActivity.class,
                new Intent(app, com.telreza.fxb.CustomerEnquiryActivity.class)).setup().get();
        android.widget.ListView list = enquiries.findViewById(R.id.customer_list_view);
        java.util.List<String> names = new java.util.ArrayList<>();
        // Every row is scanned, so the check does not depend on where this customer's row lands.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            names.add(((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("赵六"));
    }

    /** The ride screen left (后台运行 finishes it), the pay-success push still opens the order's detail. */
    @Test
    public void getuiPaySuccessAfterTheRideScreenClosedOpensTheOrder() {
        // The ride screen runs its whole lifecycle down to destroy, having been given order "o-9".
        Robolectric.buildActivity(com.telreza.fxb.CarRunningActivity.class,
                new Intent(app, com.telreza.fxb.CarRunningActivity.class).putExtra("orderId", "o-9")).setup().pause().stop().destroy();
        Bundle paid = new Bundle();
        // params is a JSON string nested inside the payload (escaped twice) holding paySuccess
        // "1". The payload has no type field.
        paid.putByteArray("payload", "{\"params\":\"{\\\"paySuccess\\\":\\\"1\\\"}\"}".getBytes());
        new GetuiPushReceiver().onReceive(app, getui(10001, paid));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.telreza.fxb.CarOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The order id of the destroyed ride screen must still reach the detail screen.
        assertEquals("o-9", next.getStringExtra("orderId"));
    }

    @Test
    public void getuiForcedLogoutClearsTheAccount() {
        Bundle out = new Bundle();
        // A type -1 payload, after which the stored id must be the empty string.
        out.putByteArray("payload", "{\"type\":-1}".getBytes());
        new GetuiPushReceiver().onReceive(app, getui(10001, out));
        assertEquals("", PushApplication.getInstance().getSpUtil().getId());
    }

    /** A forced logout opens the sign-in alone, in place of the screens left open, and the push still reaches the listeners. */
    @Test
    public void getuiForcedLogoutOpensTheSignInAloneAndTellsTheListeners() {
        final java.util.List<String> told = new java.util.ArrayList<>();
        // Only onBind records anything: it keeps the content it is given.
        GetuiPushReceiver.EventHandler listener = new GetuiPushReceiver.EventHandler() {
            public void onMessage(com.telreza.bean.Message message) {}
            public void onBind(String method, int errorCode, String content) { told.add(content); }
            public void onNetChange(boolean isNetConnected) {}
            public void onNotify(String title, String content) {}
            public void onNewFriend(com.telreza.bean.User user) {}
        };
        // ehList is static, so the listener is removed in finally and no later test sees it.
        GetuiPushReceiver.ehList.add(listener);
        try {
            Bundle out = new Bundle();
            out.putByteArray("payload", "{\"type\":-1}".getBytes());
            new GetuiPushReceiver().onReceive(app, getui(10001, out));
        } finally {
            GetuiPushReceiver.ehList.remove(listener);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK puts the sign-in in place of the screens left open.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Exactly one onBind call, carrying the raw payload.
        assertEquals(java.util.Collections.singletonList("{\"type\":-1}"), told);
    }

    /** A Baidu push of two chat messages keeps both, the first one not stopping the second. */
    @Test
    public void baiduChatPushOfTwoMessagesKeepsBoth() {
        PushApplication.getInstance().getSpUtil().setId("u-80");
        // The Baidu receiver takes the payload from message_string, with no event code.
        new PushMessageReceiver().onReceive(app, new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .putExtra("message_string", "{\"type\":0,\"receiver\":\"u-80\",\"msgs\":[{\"content\":\"周六看房\","
                        + "\"sender\":\"h-15\",\"sendTime\":\"1764556200000\"},{\"content\":\"周日签约\","
                        + "\"sender\":\"h-16\",\"sendTime\":\"1764556260000\"}]}"));
        com.micromsg.MicroMsgTabActivity tab = Robolectric.buildActivity(com.micromsg.MicroMsgTabActivity.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
        java.util.List<Object> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(list.getItemAtPosition(i));
        }
        // Matched on the joined rows, so only the presence of both contents is checked, not their
        // row format.
        assertTrue(rows.toString(), rows.toString().contains("周六看房") && rows.toString().contains("周日签约"));
    }

    @Test
    public void baiduMessageOfNewsIsShown() {
        // Sets the push time window to 00:00 to 23:59, as for the Getui news push.
        PushApplication.getInstance().getSpUtil().setPushTimeAndToggle(false, "00:00", "23:59");
        Intent msg = new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .putExtra("message_string", "{\"type\":2,\"content\":\"新楼盘开盘\",\"imgUrl\":\"\"}");
        new PushMessageReceiver().onReceive(app, msg);
        assertEquals(1, shadowOf(notifications()).size());
        android.app.Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("新楼盘开盘", String.valueOf(shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
    }

    @Test
    public void baiduNewsWithoutPictureIsShown() {
        PushApplication.getInstance().getSpUtil().setPushTimeAndToggle(false, "00:00", "23:59");
        // The same news with no imgUrl key at all; one notification is still expected.
        new PushMessageReceiver().onReceive(app, new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .putExtra("message_string", "{\"type\":2,\"content\":\"新楼盘开盘\"}"));
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void projectModeShowsTheDomainAndOpensThePackageConfig() {
        ProjectModeActivity mode = Robolectric.buildActivity(ProjectModeActivity.class,
                new Intent(app, ProjectModeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        // The current environment text must not be empty, since it shows the domain set in setUp.
        assertFalse(((android.widget.TextView) mode.findViewById(R.id.env_current)).getText().toString().isEmpty());
        mode.findViewById(R.id.btn_package_config).performClick();
        Intent started = shadowOf(mode).getNextStartedActivity();
        assertEquals(PackageConfigPreviewActivity.class.getName(), started.getComponent().getClassName());

        PackageConfigPreviewActivity preview = Robolectric.buildActivity(PackageConfigPreviewActivity.class, started).setup().get();
        ScrollView scroll = preview.findViewById(R.id.scroll);
        // The scroll view's single child holds the rows that are counted.
        assertEquals("one row per entry of assets/package.config", 3,
                ((android.view.ViewGroup) scroll.getChildAt(0)).getChildCount());
    }
}
