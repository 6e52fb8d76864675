/*
 * Sends vendor push intents through the Robolectric application, so the receivers declared in the
 * manifest handle them, then checks what reaches PushManager's host dependency. setUp initialises
 * the PushManager singleton with the anonymous dependency, which records every click in clicked,
 * answers interception from the intercept field and builds notification tags from the title. After
 * each broadcast the main looper is idled so delivery has run before asserting. Other tests call a
 * receiver or the Getui service directly, or use PushManager's subscribe calls. tearDown
 * unregisters the manager from the default EventBus, because both singletons persist across tests.
 */
package com.cydetec.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydetec.sdk.push.bean.BaseResponseInfo;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.cydetec.sdk.push.receiver.CydetecPushClickReceiver;
import com.cydetec.sdk.push.receiver.HuaweiPushRevicer;
import com.cydetec.sdk.push.receiver.XiaoMiPushReceiver;
import com.cydetec.sdk.push.service.GeTuiPushIntentService;
import com.cydetec.sdk.push.event.GeTuiRegisterEvent;
import com.huawei.hms.support.api.push.PushReceiver;
import com.igexin.sdk.GTIntentService;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The push receivers and the Getui service as the manifest declares them: a vendor message reaches
 * PushManager, which shows it (pass-through) or hands the click to the host's dependency.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    /**
     * Holds PushBean and NewPushBean instances in arrival order, so each test casts to the type it
     * expects.
     */
    private final List<Object> clicked = new ArrayList<>();
    private boolean intercept;
    private Context context;

    /**
     * The two tag formats tell the bean types apart: an old bean's tag is its bare title, a new
     * bean's is "tag-" plus the title, so a NewPushBean titled Hello is posted under tag-Hello.
     */
    private final IPushSdkDependency dependency = new IPushSdkDependency() {
        @Override public void onPushNotificationClicked(PushBean pushBean) { clicked.add(pushBean); }
        @Override public void onPushNotificationClicked(NewPushBean pushBean) { clicked.add(pushBean); }
        @Override public boolean onInterceptNotification(PushBean pushMsg) { return intercept; }
        @Override public boolean onInterceptNotification(NewPushBean pushMsg) { return intercept; }
        @Override public String getNotificationTag(PushBean pushData) { return pushData.title; }
        @Override public String getNotificationTag(NewPushBean pushData) { return "tag-" + pushData.title; }
        @Override public boolean getSoundSwitch() { return true; }
        @Override public boolean getVibrationSwitch() { return false; }
        @Override public void onReceivePassThroughPush(NewPushBean newPushBean) { }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PushManager.getInstance().init(context, dependency);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(PushManager.getInstance());
    }

    /**
     * pushInfo is a JSON string nested in the outer JSON, hence the double escaping. The inner
     * object carries title Hello, an actionUrl and statisKey k1, the values the click tests
     * assert.
     */
    private static final String NEW_PAYLOAD = "{\"rpcid\":\"r1\",\"pushInfo\":\"{\\\"title\\\":\\\"Hello\\\",\\\"content\\\":\\\"Body\\\",\\\"actionUrl\\\":\\\"lianjiaatom://im/chat?conv_id=7\\\",\\\"statisKey\\\":\\\"k1\\\"}\"}";

    @Test
    public void xiaomiClickReachesHostDependency() {
        MiPushMessage msg = new MiPushMessage();
        // The test URI-encodes the content, and the assertions below hold only if the receiver
        // gets the same title, url and key back out of it.
        msg.setContent(Uri.encode(NEW_PAYLOAD));
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, msg)
                .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_CLICKED);
        context.sendBroadcast(intent); // reaches XiaoMiPushReceiver as the manifest declares it
        // Broadcast delivery is queued on the main looper, and idling it runs the receiver before
        // the assertions.
        ShadowLooper.idleMainLooper();

        assertEquals(1, clicked.size());
        NewPushBean bean = (NewPushBean) clicked.get(0);
        assertEquals("Hello", bean.title);
        assertEquals("lianjiaatom://im/chat?conv_id=7", bean.actionUrl);
        assertEquals("k1", bean.statisKey);
    }

    @Test
    public void xiaomiPushWithoutContentIsDroppedAndTheNextStillArrives() {
        // A message with a title but no content goes first. Exactly one click is expected
        // afterwards, so the bare message yields no callback and does not block the next one.
        MiPushMessage bare = new MiPushMessage();
        bare.setTitle("Hello");
        MiPushMessage msg = new MiPushMessage();
        msg.setContent(Uri.encode(NEW_PAYLOAD));
        for (MiPushMessage m : new MiPushMessage[]{bare, msg}) {
            context.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                    .putExtra(PushMessageReceiver.EXTRA_MESSAGE, m)
                    .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_CLICKED));
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, clicked.size());
        assertEquals("Hello", ((NewPushBean) clicked.get(0)).title);
    }

    @Test
    public void huaweiPassThroughShowsNotificationAndItsClickComesBack() throws Exception {
        // This receiver takes the payload as UTF-8 bytes in EXTRA_MSG, not URI-encoded text.
        Intent intent = new Intent("com.huawei.android.push.intent.RECEIVE")
                .putExtra(PushReceiver.EXTRA_MSG, NEW_PAYLOAD.getBytes("UTF-8"));
        context.sendBroadcast(intent); // reaches HuaweiPushRevicer as the manifest declares it
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by tag-Hello, the tag the dependency gives a NewPushBean, together with
        // PushManager.NOTIFICATION_ID. Null here means nothing was posted under that pair.
        android.app.Notification shown = Shadows.shadowOf(nm).getNotification("tag-Hello", PushManager.NOTIFICATION_ID);
        assertNotNull(shown);

        // the notification's own click intent goes through CydetecPushClickReceiver back to the host
        shown.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicked.size());
        assertEquals("Hello", ((NewPushBean) clicked.get(0)).title);
    }

    @Test
    public void interceptedPushShowsNoNotification() throws Exception {
        // With intercept set, both onInterceptNotification overloads answer true, and the
        // notification manager must end up holding zero notifications.
        intercept = true;
        Intent intent = new Intent("com.huawei.android.push.intent.RECEIVE")
                .putExtra(PushReceiver.EXTRA_MSG, "{\"title\":\"Old\",\"content\":\"c\",\"data\":\"{}\"}".getBytes("UTF-8"));
        // Called directly rather than broadcast, so the manifest's action filter plays no part.
        // The payload has title, content and data fields instead of rpcid and pushInfo.
        new HuaweiPushRevicer().onReceive(context, intent);
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(nm).size());
    }

    @Test
    public void clickWithForeignActionOrBadJsonIsIgnored() throws Exception {
        // The click receiver gets an action that is not its own, and the Huawei receiver gets
        // bytes that are not JSON. Neither may reach the dependency.
        new CydetecPushClickReceiver().onReceive(context, new Intent("other.action")
                .putExtra(CydetecPushClickReceiver.EXTRA_PUSH_DATA, new PushBean("T", "C", "1", "{}", "r", null)));
        new HuaweiPushRevicer().onReceive(context, new Intent()
                .putExtra(PushReceiver.EXTRA_MSG, "not json".getBytes("UTF-8")));
        ShadowLooper.idleMainLooper();
        assertTrue(clicked.isEmpty());
    }

    public static class RegisterListener {
        final List<String> ids = new ArrayList<>();

        @Subscribe
        public void on(GeTuiRegisterEvent e) {
            ids.add(e.clientId);
        }
    }

    @Test
    public void getuiServicePostsOnlyNonBlankClientIds() {
        RegisterListener l = new RegisterListener();
        EventBus.getDefault().register(l);
        try {
            GeTuiPushIntentService service = Robolectric.setupService(GeTuiPushIntentService.class);
            // An id of only spaces must post nothing, so exactly one event, cid-1, is recorded.
            service.onReceiveClientId(context, "  ");
            service.onReceiveClientId(context, "cid-1");
            assertEquals(1, l.ids.size());
            assertEquals("cid-1", l.ids.get(0));
        } finally {
            // Unregistering in finally takes the listener off the shared default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(l);
        }
    }

    @Test
    public void subscribeWithoutParamAnswersError() {
        // A one-element array lets the anonymous callbacks store a result that the test reads
        // afterwards.
        final Exception[] err = new Exception[1];
        // A null parameter must come back through onError as IllegalArgumentException. err is read
        // straight after the call, so the error has to arrive synchronously.
        PushManager.getInstance().subscribePush(null, new CallBackListener<BaseResponseInfo>() {
            @Override public void onResponse(BaseResponseInfo result) { }
            @Override public void onError(Exception e) { err[0] = e; }
        });
        assertTrue(err[0] instanceof IllegalArgumentException);
        // nothing subscribed yet: unsubscribe answers an error too
        PushManager.getInstance().unSubscribePush(new CallBackListener<BaseResponseInfo>() {
            // onResponse clears err, so the assertNotNull below passes only if onError was the
            // callback that ran.
            @Override public void onResponse(BaseResponseInfo result) { err[0] = null; }
            @Override public void onError(Exception e) { err[0] = e; }
        });
        assertNotNull(err[0]);
    }
}
