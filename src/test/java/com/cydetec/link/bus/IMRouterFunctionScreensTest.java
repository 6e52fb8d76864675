/*
 * Opens the IM plug-in's screens the way the host does, through Router method routes, one class
 * route and IMProxy, and checks that each screen starts and stays open with a content view. setUp
 * initialises Router, resets LocalIMServer with user bob, gives LanvaNix the host context, then
 * posts the init and open events and idles the main looper so IM is open before any route runs.
 * tearDown posts the close event. opened() reads the intent that a route started from the
 * application and builds that screen with Robolectric.
 */
package com.cydetec.link.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cydetec.i.Factory;
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.imserver.LocalIMServer;
import com.cydetec.link.im.ui.MessageListActivity;
import com.cydetec.link.im.ui.NewPersonalServiceActivity;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.plugin.fjhim.event.IMInitEvent;
import com.cydetec.plugin.fjhim.event.IMOpenEvent;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.contacts.org.OrgListActivity;
import com.cydetec.sdk.chatui.contacts.search.TotalSearchActivity;
import com.cydetec.sdk.chatui.contacts.ui.ContactsListActivity;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.group.GroupJoinByQrCodeActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.ke.lanvanix.LanvaNix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The IM plug-in's screens reached through its routes (IMRouterFunction's methods, the class
 * routes) and the host's IMProxy, with IM open: each opens with its layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMRouterFunctionScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Router.init(app);
        LocalIMServer.reset();
        LocalIMServer.putUser("bob", "Bob", null);
        LanvaNix.setHostContext(app);
        Factory.queryPluginContext(IMProxy.PLUGIN_LINKIM);
        PluginEventBus.post(new IMInitEvent("app", "key", "ua", true));
        PluginEventBus.post(new IMOpenEvent("bob", 3, null));
        // Twenty rounds of idling plus 10 ms sleeps give the posted init and open events time to
        // be handled before a test starts.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() {
        PluginEventBus.post(new IMCloseEvent());
    }

    /** The screen the last route started, opened: it stays open and shows its layout. */
    private <T extends Activity> T opened(Class<T> screen) {
        // Takes the next intent started from the application context, which is where the routes
        // given only the application start their screens.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the route starts a screen", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume; a screen that rejects its extras would already be
        // finishing.
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        assertFalse(activity.isFinishing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // android.R.id.content has a child only after the screen has set its layout.
        assertNotNull(content.getChildAt(0));
        return activity;
    }

    @Test
    public void contactListRoute() {
        // The method route receives the application as its context argument.
        Router.create(MethodRouterUri.IM.URL_START_CONTACT_LIST_ACTIVITY).with("context", app).call();
        opened(ContactsListActivity.class);
    }

    @Test
    public void orgListRoute() {
        Router.create(MethodRouterUri.IM.URL_START_ORGLIST_ACTIVITY).with("orgName", "Sales").with("orgCode", "S1").call();
        opened(OrgListActivity.class);
    }

    @Test
    public void searchContactRoute() {
        Router.create(MethodRouterUri.IM.URL_START_SEARCH_CONTACT_ACTIVITY).call();
        opened(TotalSearchActivity.class);
    }

    @Test
    public void createGroupConvRoute() {
        Router.create(MethodRouterUri.IM.URL_START_CREATE_GROUPCONV_ACTIVITY).with("info", "[]").call();
        opened(CreateGroupConvActivity.class);
    }

    @Test
    public void accountConvDetailRoute() {
        Router.create(MethodRouterUri.IM.URL_START_ACCOUNTCONV_DETAIL_ACTIVITY).with("userId", "news").call();
        opened(AccountConvDetailActivity.class);
    }

    @Test
    public void groupJoinByQrcodeRouteAsksToJoin() {
        // A QR URL with an s parameter keeps the screen open and shows a dialog asking whether to
        // join.
        Router.create(MethodRouterUri.IM.URL_START_GROUP_JOIN_BY_QRCODE_ACTIVITY)
                .with("qrCodeUrl", "lianjiaim://im/chatui/groupJoinByQrcode?s=abc").call();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupJoinByQrCodeActivity.class.getName(), started.getComponent().getClassName());
        GroupJoinByQrCodeActivity join = Robolectric.buildActivity(GroupJoinByQrCodeActivity.class, started).setup().get();
        assertFalse(join.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void groupJoinWithoutASignatureCloses() {
        // The same URL with code instead of s makes the screen finish during setup.
        Router.create(MethodRouterUri.IM.URL_START_GROUP_JOIN_BY_QRCODE_ACTIVITY)
                .with("qrCodeUrl", "lianjiaim://im/chatui/groupJoinByQrcode?code=abc").call();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(GroupJoinByQrCodeActivity.class, started).setup().get().isFinishing());
    }

    @Test
    public void messageListRoute() {
        // Navigating from an activity puts the started intent on that activity's shadow, not the
        // application's.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create("lianjiaatom://im/messagelist").navigate(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), started.getComponent().getClassName());
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, started).setup().get();
        assertFalse(list.isFinishing());
    }

    @Test
    public void personalServiceFromTheHost() {
        // IMProxy first starts IMRouterActivity; create() alone lets it start the personal-service
        // screen, which is read from its shadow.
        IMProxy.goToNewPersonalServiceActivity(app, "bob", 0, 1);
        Intent toRouter = shadowOf(app).getNextStartedActivity();
        Activity router = Robolectric.buildActivity(com.cydetec.link.im.ui.IMRouterActivity.class, toRouter).create().get();
        Intent started = shadowOf(router).getNextStartedActivity();
        assertEquals(NewPersonalServiceActivity.class.getName(), started.getComponent().getClassName());
        NewPersonalServiceActivity screen = Robolectric.buildActivity(NewPersonalServiceActivity.class, started).setup().get();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void personalServiceListsATextMessageOfItsConversation() {
        // A single conversation between owner and bob, with one text message from owner already
        // sent before the screen opens.
        long conv = LocalIMServer.openConv("owner", java.util.Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        LocalIMServer.send(conv, "owner", "{\"msgType\":-1,\"msgContent\":\"hello\",\"msgSummary\":\"hello\"}");
        IMProxy.goToNewPersonalServiceActivity(app, "bob", conv, NewPersonalServiceActivity.IListType.agentFeed);
        Activity router = Robolectric.buildActivity(com.cydetec.link.im.ui.IMRouterActivity.class,
                shadowOf(app).getNextStartedActivity()).create().get();
        NewPersonalServiceActivity screen = Robolectric.buildActivity(NewPersonalServiceActivity.class,
                shadowOf(router).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(com.cydetec.link.im.R.id.lv_chat);
        // Waits until the adapter holds more than the header row, so the message is at position 1.
        com.cydetec.sdk.chatui.ImScreens.waitFor("the message is listed", () -> list.getAdapter().getCount() > 1);
        // row 0 is the list's header; the text is no owner card, so its row offers no details
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, row.findViewById(com.cydetec.link.im.R.id.btn_house_detail_action).getVisibility());
    }
}
