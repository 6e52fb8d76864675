package com.cydetec.plugin.fjhim.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.customer.im.activity.CustomerFeedActivity;
import com.cydetec.link.platform.SignedInTestBase;
import com.cydetec.sdk.push.PushManager;
import com.huawei.hms.support.api.push.PushReceiver;
import com.telreza.fxb.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A push the program shows after a sign-in, its notification tapped as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest extends SignedInTestBase {
    @Override
    protected String config() {
        return "{\"switch\":{\"house\":[\"SECONDHAND_HOUSE\"]}}";
    }

    /** 客源动态 of the old format (bizType 200) opens the customer feed, which asks for its messages. */
    @Test
    public void aCustomerFeedPushOpensTheFeed() throws Exception {
        server.answer("user/feed/msg.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"key\":\"客户新增\",\"time\":1765780000000,\"info\":\"张先生 想看望京两居\"}]}}");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE").putExtra(PushReceiver.EXTRA_MSG,
                "{\"title\":\"客源动态\",\"content\":\"张先生\",\"data\":\"{\\\"bizType\\\":200}\"}".getBytes("UTF-8")));
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).getNotification("客源动态", PushManager.NOTIFICATION_ID).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent opened = SignIn.lastStarted();
        assertEquals(CustomerFeedActivity.class.getName(), opened.getComponent().getClassName());
        CustomerFeedActivity feed = Robolectric.buildActivity(CustomerFeedActivity.class, opened).setup().get();
        AllianceTestSupport.await(() -> AllianceTestSupport.showsShownExactText(AllianceTestSupport.root(feed), "客户新增"));
        assertEquals("1", server.lastRequest("user/feed/msg.json").query.get("type"));
    }
}
