/*
 * Tests the IM screens under Robolectric as an agent meets them after signing in through the
 * host's login. signIn resets LocalIMServer and seeds it with four people, two single chats with
 * one text each, a group ME opened, an organisation and an official account with a menu. It then
 * starts a LocalServer for the plug-in's HTTP calls, signs ME in and builds MainActivity. signOut
 * closes IM, forgets ME's local data and the sign-in, and stops the server. The helpers tap views
 * and follow the intents that are started, stepping through IMRouterActivity. Because IM work runs
 * on other threads, tests poll with waitFor and then check both the screens and LocalIMServer's
 * state.
 */
package com.cydetec.link.im.ui;

import static com.cydetec.alliance.AllianceTestSupport.find;
import static com.cydetec.alliance.AllianceTestSupport.findText;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownExactText;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;
import static com.cydetec.sdk.chatui.ImScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.platform.self.UserProfileActivity;
import com.cydetec.sdk.chatui.contacts.org.OrgListActivity;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SingleSearchActivity;
import com.cydetec.sdk.chatui.contacts.ui.ContactsListActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.common.CommonConvDetailActivity;
import com.cydetec.sdk.chatui.conv.chat.at.AtSomeoneActivity;
import com.cydetec.sdk.chatui.conv.chat.emoticon.EmoticonManager;
import com.cydetec.sdk.chatui.conv.group.GroupJoinByQrCodeActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvDetailActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvNameCardActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvTransferOwnerActivity;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.imserver.LocalIMServer;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.push.PushManager;
import com.huawei.hms.support.api.push.PushReceiver;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.stub.server.LocalServer;
import com.telreza.fxb.SignIn;
import com.telreza.fxb.ui.MainActivity;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

/**
 * IM as a user meets it after signing in through the login screen (which opens IM for the agent),
 * with the IM server stand-in holding four users, two single chats, a group, an organisation and
 * an official account, and the server stand-in answering the plug-in's HTTP calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImScreens.InstantScroller.class)
public class IMAfterSignInTest {
    /**
     * The ucids of the people in LocalIMServer. ME is the agent who signs in, and the tests use
     * these ids to query conversations, unread counts and members.
     */
    private static final String ME = "2000000077";
    private static final String ZHAO = "2000000088";
    private static final String SUN = "2000000099";
    private static final String ZHOU = "2000000066";
    /**
     * The account record that SignIn.signIn receives. Its id is ME, so the signed-in agent is the
     * user LocalIMServer knows as ME.
     */
    private static final String AGENT = "{\"id\":\"" + ME + "\",\"name\":\"王五\",\"usercode\":\"wangwu\","
            + "\"mobile\":\"13900000077\",\"cityCode\":\"110000\",\"cityName\":\"北京\",\"token\":\"tk-77\","
            + "\"loginData\":{\"sign\":\"s-77\",\"ticketGrantingTicket\":{\"id\":\"TGT-77\"}}}";
    /**
     * The same kind of record for ZHAO. The call tests use it to sign ZHAO in on this machine
     * after closing ME's IM.
     */
    private static final String ZHAO_AGENT = "{\"id\":\"" + ZHAO + "\",\"name\":\"赵六\",\"usercode\":\"zhaoliu\","
            + "\"mobile\":\"13900000088\",\"cityCode\":\"110000\",\"cityName\":\"北京\",\"token\":\"tk-88\","
            + "\"loginData\":{\"sign\":\"s-88\",\"ticketGrantingTicket\":{\"id\":\"TGT-88\"}}}";
    /**
     * The host's tab configuration. The message tab is at index 1, which is why the tests call
     * setCurrentTab(1) to reach the chat list.
     */
    private static final String CONFIG = "{\"config\":{\"tab\":["
            + "{\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/index\"},"
            + "{\"title\":\"消息\",\"actionUrl\":\"lianjiaatom://tab/msg\"}]}}";
    private LocalServer server;
    private MainActivity home;
    /**
     * Conversation ids returned by LocalIMServer.openConv in signIn. The tests use them to read
     * history, unread counts and members on the server.
     */
    private long zhaoChat;
    private long sunChat;
    private long group;
    private long news;

    @Before
    public void signIn() throws Exception {
        // The reset comes first so each test starts from the same users and conversations,
        // numbered the same way.
        LocalIMServer.reset();
        LocalIMServer.putUser(ME, "王五", null);
        LocalIMServer.putUser(ZHAO, "赵六", null);
        LocalIMServer.putUser(SUN, "孙七", null);
        LocalIMServer.putUser(ZHOU, "周八", null);
        // Each single chat is opened by the peer with ME as its only member and gets one text from
        // the peer. That gives ME one unread message there, which a later test checks before
        // clearing it.
        zhaoChat = LocalIMServer.openConv(ZHAO, Collections.singletonList(ME), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        LocalIMServer.send(zhaoChat, ZHAO, text("下午看房"));
        sunChat = LocalIMServer.openConv(SUN, Collections.singletonList(ME), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        LocalIMServer.send(sunChat, SUN, text("合同已签"));
        // ME opens the group and ZHAO posts in it. The owner-transfer test later expects the
        // server's admin field to move from ME to ZHAO.
        group = LocalIMServer.openConv(ME, Arrays.asList(ZHAO, SUN), LocalIMServer.CONV_TYPE_GROUP, "看房群").convId;
        LocalIMServer.send(group, ZHAO, text("明早集合"));
        LocalIMServer.putOrg("bj01", "北京一店", Arrays.asList(ME, ZHAO, SUN, ZHOU));
        LocalIMServer.putUser("news", "房产资讯", null);
        LocalIMServer.putAccount("news", "房产资讯", null, "每日房产资讯", "北京一店");
        // The account's menu has one click button, "最新房源". The account test waits for that label
        // in the chat. chatSwitch is set true.
        LocalIMServer.setAccountConfig("news", "subscription", "{\"chatSwitch\":true,\"menu\":{\"button\":["
                + "{\"name\":\"最新房源\",\"type\":\"click\",\"key\":\"new\"}]}}");
        news = LocalIMServer.openConv("news", Collections.singletonList(ME), 3, "房产资讯").convId;
        LocalIMServer.send(news, "news", text("今日成交"));

        // The HTTP server starts only after the IM data is seeded, and setDomain comes before
        // signIn so the login's requests reach this server.
        server = LocalServer.start();
        UriConfig.setDomain(server.url());
        // signIn returns the intent of the screen that follows login. Building MainActivity from
        // it gives the home that every test starts from.
        Intent next = SignIn.signIn(server, "wangwu", "Pw#5566", AGENT, CONFIG);
        home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @After
    public void signOut() {
        // IM is closed before ME's local data is forgotten, so nothing is written back after it is
        // cleared.
        ImScreens.closeIM();
        // what the agent left (a chat's draft) stays out of the next test, whose server numbers the chats the same
        ImScreens.closeAndForget(ME);
        SignIn.forget();
        server.close();
    }

    /**
     * Builds a text message whose content and summary are the same words. The words are put in
     * unescaped, so they must not contain a quote or a backslash.
     */
    private static String text(String words) {
        return "{\"msgType\":-1,\"msgContent\":\"" + words + "\",\"msgSummary\":\"" + words + "\"}";
    }

    /** The screen the intent starts (through the IM plug-in's router screen when it goes there). */
    private static Activity open(Intent intent) throws Exception {
        // The component's class name is loaded and checked to be an Activity, so the intent must
        // name an explicit component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = ImScreens.open(type, intent);
        // IMRouterActivity only forwards, so when it is what opened, the intent it starts is
        // followed in turn. For example, IMProxy.goToChat leads to IMRouterActivity and then to
        // ChatDetailActivity, and the chat is returned.
        return screen instanceof IMRouterActivity ? open(shadowOf(screen).getNextStartedActivity()) : screen;
    }

    /** What a tap on the shown row with this text opens. */
    private static Activity tapRow(Activity on, String text) throws Exception {
        // Waits until the text is shown and then looks it up again, because the lambda's result is
        // not kept.
        SignIn.await(() -> findText(root(on), text, true, true) != null);
        View row = findText(root(on), text, true, true);
        // Climbs from the text view to its nearest ancestor that has a click listener, so the
        // click reaches the row's handler and not the bare label.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Some screens start through the tapped activity, which records the start on its shadow.
        // Others start from another context, which SignIn.lastStarted records, so that is used
        // when the shadow has nothing.
        Intent next = shadowOf(on).getNextStartedActivity();
        return open(next != null ? next : SignIn.lastStarted());
    }

    /** What the shown view with this id opens when tapped. */
    private static Activity tap(Activity on, int id) throws Exception {
        View view = on.findViewById(id);
        // Waits until the view is shown and laid out with a non-zero size, so the click is on a
        // real, visible view.
        SignIn.await(() -> view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        return open(shadowOf(on).getNextStartedActivity());
    }

    private static Activity messageTab(MainActivity home) throws Exception {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        SignIn.await(() -> showsShownText(root(home), "下午看房"));
        return home;
    }

    /** The shown text stands right of the first picture of its list row, on the picture's line. */
    private static boolean besideItsPicture(View root, String text) {
        View name = findText(root, text, true, true);
        View row = name;
        // Climbs until the parent is an AdapterView or a class whose name ends in RecyclerView,
        // which makes the current view the row. The picture is the first ImageView found in that
        // row.
        while (!(row.getParent() instanceof android.widget.AdapterView || row.getParent().getClass().getName().endsWith("RecyclerView"))) {
            row = (View) row.getParent();
        }
        View picture = find(row, ImageView.class);
        int[] n = new int[2];
        int[] p = new int[2];
        name.getLocationInWindow(n);
        picture.getLocationInWindow(p);
        // Right of the picture: the name's x must be at least the picture's x plus its width. On
        // its line: the vertical spans must overlap. For example, picture x 20, width 80 and name
        // x 120 gives 120 ≥ 100, which passes.
        return n[0] >= p[0] + picture.getWidth() && n[1] < p[1] + picture.getHeight() && p[1] < n[1] + name.getHeight();
    }

    /** The middle of the text's drawn words, across the window. */
    private static float wordsMiddle(TextView text) {
        int[] at = new int[2];
        text.getLocationInWindow(at);
        return at[0] + text.getTotalPaddingLeft() + (text.getLayout().getLineLeft(0) + text.getLayout().getLineRight(0)) / 2;
    }

    /** The title bar's back of an IM screen shows its word. */
    private static void backShows(Activity screen) {
        TextView back = screen.findViewById(R.id.base_title_action_back);
        // The back action must be shown, have width, and read "返回" exactly.
        assertTrue(back.isShown() && back.getWidth() > 0 && "返回".contentEquals(back.getText()));
    }

    @Test
    public void theMessageTabListsTheChatsAndTheAccountAndAChatOpensSendingNothing() throws Exception {
        messageTab(home);
        assertTrue(showsShownText(root(home), "合同已签") && showsShownText(root(home), "明早集合"));
        TextView time = findText(root(home), "下午看房", true, true).getRootView().findViewById(R.id.chatui_conv_item_time);
        // The time is "HH:mm", optionally after "昨天 ", because the seeded message's time relative
        // to midnight depends on when the test runs.
        assertTrue(time.getText().toString(), time.getText().toString().matches("(昨天 )?\\d\\d:\\d\\d"));
        // "Updated" would show that the pull-to-refresh header is using English text instead of
        // Chinese.
        assertTrue("the pull-to-refresh header reads Chinese", !showsShownText(root(home), "Updated"));

        Activity chat = tapRow(home, "赵六");
        waitFor("the chat shows the message", () -> showsShownText(root(chat), "下午看房"));
        assertTrue(chat.findViewById(R.id.edit_input_message).getHeight() > 0);
        // Gives any sending that opening the chat might start time to happen. A history of exactly
        // one means the seeded text is still the only message.
        ImScreens.idle(30);
        assertEquals("opening the chat sent nothing", 1, LocalIMServer.history(zhaoChat, 0, 10).size());

        Activity detail = tap(chat, R.id.chatui_chat_title_detail);
        assertEquals(CommonConvDetailActivity.class, detail.getClass());
        waitFor("the detail shows the peer", () -> showsShownExactText(root(detail), "赵六"));
        assertTrue(showsShownExactText(root(detail), "消息免打扰"));
        backShows(detail);
    }

    @Test
    public void aPushOfTheOpenChatShowsNoNotificationUntilTheChatIsLeft() throws Exception {
        Activity chat = tapRow(messageTab(home), "赵六");
        waitFor("the chat shows the message", () -> showsShownText(root(chat), "下午看房"));
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pushes arrive for both the open chat and another chat. Notifications are looked up by
        // the conv id as tag and PushManager.NOTIFICATION_ID.
        chatPush("赵六", zhaoChat);
        chatPush("孙七", sunChat);
        assertNull("the open chat's push shows nothing", shadowOf(notifications).getNotification(String.valueOf(zhaoChat), PushManager.NOTIFICATION_ID));
        assertNotNull("another chat's push shows", shadowOf(notifications).getNotification(String.valueOf(sunChat), PushManager.NOTIFICATION_ID));

        // After leaving the chat, the same push must now show a notification.
        ImScreens.back(chat);
        chatPush("赵六", zhaoChat);
        assertNotNull("the left chat's push shows", shadowOf(notifications).getNotification(String.valueOf(zhaoChat), PushManager.NOTIFICATION_ID));
    }

    /** A chat push of the new format as the Huawei receiver takes it (pass-through). */
    private static void chatPush(String title, long convId) throws Exception {
        // pushInfo is JSON inside a JSON string, so its quotes are escaped twice in the source;
        // each \\\" becomes \" in the payload. actionUrl carries the conv id, which is how a push
        // is matched to a chat.
        String push = "{\"rpcid\":\"r" + convId + "\",\"pushInfo\":\"{\\\"title\\\":\\\"" + title
                + "\\\",\\\"content\\\":\\\"新消息\\\",\\\"actionUrl\\\":\\\"lianjiaatom://im/chat?conv_id=" + convId
                + "&conv_type=1\\\",\\\"statisKey\\\":\\\"im\\\"}\"}";
        // Delivers the bytes, encoded as UTF-8, as a push-receive broadcast under
        // PushReceiver.EXTRA_MSG. A single idle lets the receiver run before the caller checks.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE")
                .putExtra(PushReceiver.EXTRA_MSG, push.getBytes("UTF-8")));
        ImScreens.idle(1);
    }

    @Test
    public void theHousePluginsSendMessageOpensAChatThatSettlesAndTheTextArrives() throws Exception {
        // call() runs the route without an activity, so the chat's start is taken from
        // SignIn.lastStarted.
        Router.create("lianjiaatom://ershou/im/sendMessageToUser").with("ucid", ZHAO).with("message", "房子还在").call();
        Activity chat = open(SignIn.lastStarted());
        waitFor("the text arrives at 赵六", () -> LocalIMServer.latest(zhaoChat).body.contains("房子还在"));
        waitFor("the chat shows it", () -> showsShownText(root(chat), "房子还在"));
        // the chat marks itself read once and then rests: no IM work and no answer keeps coming
        ImScreens.idle(30);
        // An empty task is submitted to the IM executor once the chat has settled. Waiting for it
        // to finish shows that the executor has worked up to it before the looper is checked.
        Future<?> imDone = IMExecutor.getIMExecutor().submit(() -> { });
        waitFor("the IM thread is free", imDone::isDone);
        ImScreens.idle(30);
        // An idle main looper means no message is pending, so the chat is not rescheduling work.
        // An unread count of 0 means it marked itself read.
        assertTrue("the main looper rests", shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(0, LocalIMServer.unread(ME, zhaoChat));
    }

    @Test
    public void aSentCardPreviewsWithItsDescription() throws Exception {
        UrlCardBean card = new UrlCardBean();
        card.title = "阳光花园";
        card.url = "https://house.example/1";
        // The host sends a link card to ZHAO. The message list is expected to preview it as "[链接]"
        // followed by the card's title.
        com.cydetec.plugin.fjhim.IMProxy.goToChatWithUrlCard(home, ZHAO, card);
        open(SignIn.lastStarted());
        waitFor("the card arrives", () -> LocalIMServer.latest(zhaoChat).body.contains("阳光花园"));
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        waitFor("the list previews the card", () -> showsShownExactText(root(home), "[链接]阳光花园"));
    }

    @Test
    public void anAtInAGroupOpensTheMemberChoiceAndTheChosenMemberLandsInTheInput() throws Exception {
        Activity chat = tapRow(messageTab(home), "看房群");
        waitFor("the group chat shows", () -> showsShownText(root(chat), "明早集合"));
        EditText input = chat.findViewById(R.id.edit_input_message);
        input.setText("请");
        input.setSelection(1);
        // Inserting "@" right after "请" is what makes the chat start AtSomeoneActivity for a
        // result, which is read from getNextStartedActivityForResult.
        input.getText().insert(1, "@");
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(AtSomeoneActivity.class.getName(), started.intent.getComponent().getClassName());
        AtSomeoneActivity at = Robolectric.buildActivity(AtSomeoneActivity.class, started.intent).setup().get();
        ListView members = at.findViewById(R.id.lv_members);
        // the agent owns the group: "all" first, then the other two
        waitFor("the members show", () -> members.getAdapter().getCount() == 3);
        ImScreens.idle(5);
        assertTrue("a member's name stands beside its picture", besideItsPicture(root(at), "孙七"));
        // SUN's position is chosen by comparing the item's ucid, because SUN may be at position 1
        // or 2.
        int sun = SUN.equals(((ShortUserInfo) members.getAdapter().getItem(1)).ucid) ? 1 : 2;
        members.performItemClick(members.getAdapter().getView(sun, null, members), sun, sun);
        // Robolectric does not deliver results between activities on its own, so AtSomeone's
        // result code and intent are handed to the chat here.
        shadowOf(chat).receiveResult(started.intent, shadowOf(at).getResultCode(), shadowOf(at).getResultIntent());
        // The chosen name goes in after the "@", followed by U+2005, a four-per-em space.
        assertEquals("请@孙七\u2005", input.getText().toString());
    }

    @Test
    public void theOfficialAccountIsOnItsTabAndItsChatShowsItsMenu() throws Exception {
        // "公众号" switches the message list to the official accounts' tab.
        findText(root(messageTab(home)), "公众号", true, true).performClick();
        waitFor("the official account is on its tab", () -> showsShownExactText(root(home), "房产资讯"));
        Activity chat = tapRow(home, "房产资讯");
        waitFor("the account's menu shows", () -> showsShownExactText(root(chat), "最新房源"));
        assertTrue(showsShownText(root(chat), "今日成交"));
        Activity detail = tap(chat, R.id.chatui_chat_title_detail);
        waitFor("the detail shows its switches", () -> showsShownExactText(root(detail), "折叠公众号"));
        // The account name's drawn middle must lie within 2 px of half the window's width.
        assertEquals("the account's name is centred", root(detail).getWidth() / 2f,
                wordsMiddle(detail.findViewById(R.id.chatui_account_name_tv)), 2);
        assertTrue(showsShownExactText(root(detail), "聊天置顶"));
        assertEquals(ChatDetailActivity.class, tapRow(detail, "进入公众号").getClass());
    }

    /** The message tab's search box opens the search, whose clear button shows its picture beside the input. */
    @Test
    public void theMessageTabsSearchBoxOpensTheSearch() throws Exception {
        // search_view comes from the host app's resources, not the IM library's.
        messageTab(home).findViewById(com.telreza.fxb.R.id.search_view).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity search = open(next != null ? next : SignIn.lastStarted());
        assertEquals(com.cydetec.sdk.chatui.contacts.search.TotalSearchActivity.class, search.getClass());
        android.widget.ImageButton clear = search.findViewById(R.id.chatui_ib_total_search_delete);
        View input = search.findViewById(R.id.chatui_et_total_search_input);
        // The clear button must have a picture, start above the input's bottom edge, and sit at or
        // right of the input's right edge.
        assertTrue(clear.getDrawable() != null && clear.getTop() < input.getBottom() && clear.getLeft() >= input.getRight());
        // a colleague found reads as a row: the name beside the picture, on its middle line
        ((TextView) input).setText("赵");
        // Matches only a shown name view whose parent also holds a search avatar, so a result row
        // is found and not a label elsewhere.
        java.util.function.Predicate<View> foundName = v -> v.getId() == R.id.chatui_search_item_name && v.isShown()
                && ((View) v.getParent()).findViewById(R.id.chatui_search_item_avatar) != null;
        waitFor("the colleague is found", () -> find(root(search), foundName) != null);
        View name = find(root(search), foundName);
        View picture = ((View) name.getParent()).findViewById(R.id.chatui_search_item_avatar);
        // The name starts at least 8 px right of the picture, and the two vertical centres differ
        // by at most 2 px. For example, picture top 10 and height 40 give a centre of 30, and name
        // top 22 and height 16 also give 30.
        assertTrue(name.getLeft() >= picture.getRight() + 8
                && Math.abs(name.getTop() + name.getHeight() / 2 - picture.getTop() - picture.getHeight() / 2) <= 2);
    }

    @Test
    public void theGroupChatsDetailReachesTheNameCardAndTheOwnerTransfer() throws Exception {
        Activity chat = tapRow(messageTab(home), "看房群");
        waitFor("the group chat shows", () -> showsShownText(root(chat), "明早集合"));
        Activity detail = tap(chat, R.id.chatui_chat_title_detail);
        assertEquals(GroupConvDetailActivity.class, detail.getClass());
        waitFor("the members show", () -> showsShownExactText(root(detail), "孙七"));
        backShows(detail);
        // The name's parent is the member cell that holds its avatar. The name's middle must be
        // within 2 px of the avatar's middle.
        View cell = (View) findText(root(detail), "孙七", true, true).getParent();
        View avatar = cell.findViewById(R.id.chatui_group_iv_avatar);
        int[] at = new int[2];
        avatar.getLocationInWindow(at);
        assertEquals("the name stands centred under its picture", at[0] + avatar.getWidth() / 2f,
                wordsMiddle(findText(root(detail), "孙七", true, true)), 2);

        Activity card = tapRow(detail, "群名片");
        assertEquals(GroupConvNameCardActivity.class, card.getClass());
        waitFor("the card shows the group", () -> showsShownExactText(root(card), "看房群"));
        assertTrue(showsShownExactText(root(card), "保存二维码"));
        // Centred against the decor view's width, with the same 2 px tolerance as the other
        // centring checks.
        assertEquals("the group's name is centred", card.getWindow().getDecorView().getWidth() / 2f,
                wordsMiddle(findText(root(card), "看房群", true, true)), 2);
        backShows(card);

        Activity transfer = tapRow(detail, "转让群主");
        assertEquals(GroupConvTransferOwnerActivity.class, transfer.getClass());
        backShows(transfer);
        ListView members = transfer.findViewById(R.id.lv_members);
        // The transfer list leaves out the owner (ME), so it holds exactly the other two members.
        waitFor("the other members show", () -> members.getAdapter().getCount() == 2);
        assertTrue("a member's name stands beside its picture", besideItsPicture(root(transfer), "孙七"));
        // ZHAO's position is chosen by ucid, because the two members' order is not fixed.
        int zhao = ZHAO.equals(((ShortUserInfo) members.getAdapter().getItem(0)).ucid) ? 0 : 1;
        members.performItemClick(members.getAdapter().getView(zhao, null, members), zhao, zhao);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("赵六 owns the group", () -> ZHAO.equals(LocalIMServer.getConv(group).admin));
    }

    /** The items of the menu shown last, and a tap on the one that reads choice. */
    private static List<String> chooseFromMenu(String choice) {
        // Reads every label of the latest AlertDialog's list in adapter order and clicks the one
        // equal to choice. The choice must be among them, because indexOf gives -1 for an absent
        // label.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            words.add(items.getAdapter().getItem(i).toString());
        }
        items.performItemClick(null, words.indexOf(choice), words.indexOf(choice));
        return words;
    }

    /** Long-presses the shown row with this text. */
    private static void longPressRow(Activity on, String text) {
        View row = findText(root(on), text, true, true);
        // Climbs until a view takes long clicks, or stops when the parent is no longer a View.
        // performLongClick must then report that it handled the press.
        while (!row.isLongClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        assertTrue("the row takes a long press", row.performLongClick());
    }

    /** A message of this type and content, as the sender's SDK writes it. */
    private static String msg(int type, String content) {
        // Gson escapes content as a string, so a content that is itself JSON can be passed in as
        // it is.
        com.google.gson.JsonObject msg = new com.google.gson.JsonObject();
        msg.addProperty("msgType", type);
        msg.addProperty("msgContent", content);
        return msg.toString();
    }

    @Test
    public void aHouseCardDrawsAsItsCardAndOpensItsPageAndAPictureOpensTheViewer() throws Exception {
        Activity chat = tapRow(messageTab(home), "赵六");
        waitFor("the chat shows the message", () -> showsShownText(root(chat), "下午看房"));
        // A type 1 message with houseName and schemeUrl, then a type -2 message with an image URL.
        // The chat must draw the first as a card labelled "[二手房]" and the second as "[图片]".
        LocalIMServer.send(zhaoChat, ZHAO, msg(1, "{\"houseName\":\"阳光花园\",\"schemeUrl\":\"https://h.example/1\"}"));
        LocalIMServer.send(zhaoChat, ZHAO, msg(-2, "{\"original\":\"https://img.example/1.jpg\"}"));
        waitFor("the card shows", () -> showsShownExactText(root(chat), "阳光花园"));
        assertTrue(showsShownExactText(root(chat), "[二手房]"));
        Activity page = tapRow(chat, "阳光花园");
        // The card's tap opens the web screen with schemeUrl as its "url" extra.
        assertEquals(CommonWebViewActivity.class, page.getClass());
        assertEquals("https://h.example/1", page.getIntent().getStringExtra("url"));

        Activity viewer = tapRow(chat, "[图片]");
        assertEquals(GalleryIMActivity.class, viewer.getClass());
    }

    @Test
    public void aNewHouseCardOpensItsPage() throws Exception {
        Activity chat = tapRow(messageTab(home), "赵六");
        waitFor("the chat shows the message", () -> showsShownText(root(chat), "下午看房"));
        // A type 6 message is expected to show as "[新房]" followed by buildingName, a space and the
        // address.
        LocalIMServer.send(zhaoChat, ZHAO, msg(6, "{\"buildingName\":\"东部新城壹号\",\"address\":\"鄞州\",\"schemeUrl\":\"https://h.example/nh1\"}"));
        waitFor("the card shows", () -> showsShownExactText(root(chat), "[新房]东部新城壹号 鄞州"));
        Activity page = tapRow(chat, "[新房]东部新城壹号 鄞州");
        assertEquals(com.torneza.newlink.ui.house.wap.HouseWapActivity.class, page.getClass());
        // Waits until the page's web view exists and has loaded exactly schemeUrl.
        waitFor("the page loads", () -> page.findViewById(com.cydetec.common.android.R.id.bwv_webview) != null
                && "https://h.example/nh1".equals(shadowOf((android.webkit.WebView) page.findViewById(
                        com.cydetec.common.android.R.id.bwv_webview)).getLastLoadedUrl()));
    }

    @Test
    public void aTapOnAPictureSetOpensTheGalleryOnItsPictures() throws Exception {
        findText(root(messageTab(home)), "公众号", true, true).performClick();
        waitFor("the official account is on its tab", () -> showsShownExactText(root(home), "房产资讯"));
        Activity chat = tapRow(home, "房产资讯");
        waitFor("the account's chat shows", () -> showsShownText(root(chat), "今日成交"));
        String[] pictures = {"https://img.example/s1.jpg", "https://img.example/s2.jpg", "https://img.example/s3.jpg"};
        // Type 211 with three images is expected to read "[3张图片]". The gallery must receive the
        // images in order, a true is_set flag for each, and bizId as its "id".
        LocalIMServer.send(news, "news", msg(211, "{\"bizId\":\"set-1\",\"images\":[\"" + String.join("\",\"", pictures)
                + "\"],\"desc\":\"新盘实景\"}"));
        waitFor("the set shows", () -> showsShownExactText(root(chat), "[3张图片]"));

        Activity gallery = tapRow(chat, "[3张图片]");
        assertEquals(GalleryIMActivity.class, gallery.getClass());
        assertEquals(Arrays.asList(pictures), Arrays.asList(gallery.getIntent().getStringArrayExtra("data")));
        assertTrue(Arrays.equals(new boolean[] {true, true, true}, gallery.getIntent().getBooleanArrayExtra("is_set")));
        assertEquals("set-1", gallery.getIntent().getStringExtra("id"));
        TextView index = gallery.findViewById(com.cydetec.link.im.R.id.tv_number);
        assertTrue(index.isShown() && "图集1/3".contentEquals(index.getText()));
        View pager = gallery.findViewById(com.cydetec.common.ui.R.id.vp_image_browser);
        // A swipe from right to left: down at 90% of the width, eight moves of 10% each 10 ms
        // apart, and up at 10% after 90 ms. That is 80% of the width, which turns the pager from
        // 图集1/3 to 2/3.
        float y = pager.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int step = 1; step <= 8; step++) {
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 10, android.view.MotionEvent.ACTION_MOVE,
                    pager.getWidth() * (0.9f - step * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 90, android.view.MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
        waitFor("the second picture's index shows", () -> "图集2/3".contentEquals(index.getText()));
    }

    @Test
    public void aLongPressedMessageOffersTheMenuWhoseCopyAndRecallDoWhatTheySay() throws Exception {
        messageTab(home);
        Router.create("lianjiaatom://ershou/im/sendMessageToUser").with("ucid", ZHAO).with("message", "房子还在").call();
        Activity chat = open(SignIn.lastStarted());
        waitFor("the text is sent", () -> LocalIMServer.latest(zhaoChat).body.contains("房子还在"));
        waitFor("the chat shows it", () -> showsShownExactText(root(chat), "房子还在"));
        longPressRow(chat, "房子还在");
        // A message the agent sent offers copy, recall and forward. The copy must put its exact
        // text on the clipboard.
        assertEquals(Arrays.asList("复制", "撤回", "转发"), chooseFromMenu("复制"));
        assertEquals("房子还在", ((android.content.ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getText().toString());
        // recalled in a second chat of the conversation: the recall takes its place on both
        Activity second = tapRow(home, "赵六");
        waitFor("the second chat shows it", () -> showsShownExactText(root(second), "房子还在"));
        longPressRow(second, "房子还在");
        chooseFromMenu("撤回");
        // Each chat screen must show the recall notice and no longer show the recalled text.
        for (Activity screen : Arrays.asList(chat, second)) {
            waitFor("the recall takes its place", () -> showsShownExactText(root(screen), "您撤回了一条消息")
                    && !showsShownExactText(root(screen), "房子还在"));
        }
        assertTrue("the server keeps the recall", LocalIMServer.latest(zhaoChat).body.contains("撤回了一条消息"));
    }

    @Test
    public void aMessageThePeerRecallsShowsAsTheRecallInTheOpenChatAndTheList() throws Exception {
        Activity chat = tapRow(messageTab(home), "赵六");
        long sent = LocalIMServer.send(zhaoChat, ZHAO, text("定金已付")).msgId;
        waitFor("the chat shows the message", () -> showsShownText(root(chat), "定金已付"));
        // The peer recalls the message on the server. Both the open chat and the list row must
        // show the notice with the peer's name in quotes.
        assertTrue(LocalIMServer.withdraw(zhaoChat, sent, ZHAO));
        waitFor("the recall takes its place", () -> showsShownExactText(root(chat), "\"赵六\"撤回了一条消息")
                && !showsShownText(root(chat), "定金已付"));
        waitFor("the list's row shows it", () -> showsShownExactText(root(home), "\"赵六\"撤回了一条消息"));
    }

    @Test
    public void aGroupMutedInItsDetailShowsTheMuteMarkInTheList() throws Exception {
        Activity chat = tapRow(messageTab(home), "看房群");
        Activity detail = tap(chat, R.id.chatui_chat_title_detail);
        waitFor("the members show", () -> showsShownExactText(root(detail), "孙七"));
        // Toggles "消息免打扰" in the group's detail. Finishing the detail and the chat brings the list
        // back, where the row's mute icon must be shown.
        findText(root(detail), "消息免打扰", true, true).performClick();
        detail.finish();
        chat.finish();
        waitFor("the row shows the mute mark", () -> {
            // The icon is looked up from the title's grandparent, which holds the row's views.
            ImageView mark = (ImageView) ((View) findText(root(home), "看房群", true, true)
                    .getParent().getParent()).findViewById(R.id.chatui_conv_item_disturb_icon);
            return mark.isShown() && mark.getDrawable() != null;
        });
    }

    /** Words typed in a chat and left show in its row behind the draft's mark, the row first; emptied, the last message again. */
    @Test
    public void wordsLeftInAChatShowInItsRowAsItsDraft() throws Exception {
        Activity chat = tapRow(messageTab(home), "赵六");
        waitFor("the chat shows the message", () -> showsShownText(root(chat), "下午看房"));
        ((EditText) chat.findViewById(R.id.edit_input_message)).setText("明天签约");
        ImScreens.back(chat);
        waitFor("the row shows the draft", () -> showsShownExactText(root(home), "[草稿]明天签约")
                && !showsShownText(root(home), "下午看房"));
        int[] draftRow = new int[2];
        int[] groupRow = new int[2];
        findText(root(home), "[草稿]明天签约", true, true).getLocationInWindow(draftRow);
        findText(root(home), "明早集合", true, true).getLocationInWindow(groupRow);
        // The draft's row must stand above the group's row, even though the group's text came
        // later: a smaller window y means higher up.
        assertTrue("the draft's row stands above the later message's", draftRow[1] < groupRow[1]);

        Activity again = tapRow(home, "赵六");
        EditText input = again.findViewById(R.id.edit_input_message);
        waitFor("the chat puts the draft back", () -> "明天签约".contentEquals(input.getText()));
        // Emptying the input and leaving removes the draft, so the row shows the seeded message
        // again.
        input.setText("");
        ImScreens.back(again);
        waitFor("the row shows the last message again", () -> showsShownText(root(home), "下午看房")
                && !showsShownText(root(home), "明天签约"));
    }

    @Test
    public void leavingAGroupFromItsDetailClosesTheDetailAndMasksTheChatsInput() throws Exception {
        Activity chat = tapRow(messageTab(home), "看房群");
        waitFor("the group chat shows", () -> showsShownText(root(chat), "明早集合"));
        Activity detail = tap(chat, R.id.chatui_chat_title_detail);
        waitFor("the members show", () -> showsShownExactText(root(detail), "孙七"));
        // "删除并退出" plus confirming removes ME from the group. The detail closes, and the chat's
        // input is covered by a mask whose tap toasts that the agent is no longer in the group.
        findText(root(detail), "删除并退出", true, true).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the agent has left", () -> !LocalIMServer.getConv(group).members.contains(ME));
        waitFor("the detail closes", detail::isFinishing);
        View mask = chat.findViewById(R.id.chatui_chat_input_disabled_mask);
        waitFor("the chat's input is masked", () -> mask.getVisibility() == View.VISIBLE);
        mask.performClick();
        assertEquals("你已不在该群中", ShadowToast.getTextOfLatestToast());
    }

    /** A chat at its end shows its last message right above the input, no blank of the input's height between. */
    @Test
    public void aChatsLastMessageStandsRightAboveItsInput() throws Exception {
        Activity chat = tapRow(messageTab(home), "赵六");
        // Twenty messages make the chat longer than the screen, so it must have scrolled to its
        // end.
        for (int i = 0; i < 20; i++) {
            LocalIMServer.send(zhaoChat, ZHAO, text("第" + i + "条"));
        }
        waitFor("the last message shows", () -> showsShownExactText(root(chat), "第19条"));
        ImScreens.idle(60);
        int[] last = new int[2];
        int[] input = new int[2];
        View row = (View) findText(root(chat), "第19条", true, true).getParent();
        row.getLocationInWindow(last);
        chat.findViewById(R.id.chatui_input_text_layout).getLocationInWindow(input);
        // The gap between the last row's bottom and the input layout's top must be under 10 px.
        // The failure message gives both numbers.
        assertTrue(last[1] + row.getHeight() + " / " + input[1], input[1] - (last[1] + row.getHeight()) < 10);
    }

    /** Forwarded, a text goes to the relay list, whose rows of receivers' kinds say which kind they open. */
    @Test
    public void aReceivedTextCanBeForwarded() throws Exception {
        Activity chat = tapRow(messageTab(home), "赵六");
        waitFor("the chat shows the message", () -> showsShownExactText(root(chat), "下午看房"));
        longPressRow(chat, "下午看房");
        // A received text offers copy and forward but no recall. Forward opens the relay list.
        assertEquals(Arrays.asList("复制", "转发"), chooseFromMenu("转发"));
        Activity relay = open(shadowOf(chat).getNextStartedActivity());
        assertEquals(ChatRelayListActivity.class, relay.getClass());
        // The relay list shows the two client kinds as rows. The predicate then waits for a recent
        // chat with a non-empty name.
        assertTrue(showsShownExactText(root(relay), "二手房客户") && showsShownExactText(root(relay), "新房客户"));
        java.util.function.Predicate<View> shownName = v -> v.getId() == R.id.tv_agent_name && v.isShown() && ((TextView) v).length() > 0;
        waitFor("the recent chats show", () -> find(root(relay), shownName) != null);
        TextView recent = (TextView) find(root(relay), shownName);
        assertTrue("a recent chat's name stands beside its picture", besideItsPicture(root(relay), recent.getText().toString()));
    }

    /** What a tap on the group detail's member cell showing this picture (add / remove) opens. */
    private static Activity tapPicture(Activity detail, int drawable) throws Exception {
        // Clicks the first shown ImageView whose drawable was created from the given resource id,
        // and returns the screen that the detail starts.
        find(root(detail), v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable).performClick();
        return open(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theGroupsDetailShowsItsNewNameAndMembersRightAfterARenameARemoveAndAnAdd() throws Exception {
        Activity chat = tapRow(messageTab(home), "看房群");
        Activity detail = tap(chat, R.id.chatui_chat_title_detail);
        waitFor("the members show", () -> showsShownExactText(root(detail), "孙七"));

        Activity rename = tap(detail, R.id.chatui_group_ll_change_group_name);
        waitFor("the rename shows its title", () -> showsShownExactText(root(rename), "修改群名称"));
        // The rename screen's first EditText takes the new name, and "保存" saves it.
        find(root(rename), EditText.class).setText("周末看房群");
        findText(root(rename), "保存", true, true).performClick();
        waitFor("the detail shows the new name", () -> showsShownExactText(root(detail), "周末看房群"));
        // The chat's title bar must take the new name as well as the detail.
        assertEquals("周末看房群", ((TextView) chat.findViewById(R.id.base_title_center_title)).getText().toString());

        Activity remove = tapPicture(detail, R.drawable.chatui_chat_group_detail_settings_remove_memeber_btn);
        ListView members = find(root(remove), ListView.class);
        waitFor("the removal shows its title", () -> showsShownExactText(root(remove), "删除群成员"));
        waitFor("the members to remove show", () -> members.getAdapter().getCount() == 2);
        // In the removal list the items compare equal to the names, so SUN's position is found by
        // name here, not by ucid.
        int sun = "孙七".equals(members.getAdapter().getItem(0)) ? 0 : 1;
        members.performItemClick(members.getAdapter().getView(sun, null, members), sun, sun);
        findText(root(remove), "删除", true, true).performClick();
        waitFor("the detail drops 孙七", () -> !showsShownExactText(root(detail), "孙七"));

        Activity add = tapPicture(detail, R.drawable.chatui_chat_group_detail_settings_add_memeber_btn);
        ExpandableListView contacts = add.findViewById(R.id.expandable_list_view_contacts_list);
        // The add screen's contacts are in an expandable list. Each group is expanded so its
        // children exist before the search for SUN.
        waitFor("the recent contacts show", () -> contacts.getExpandableListAdapter() != null
                && contacts.getExpandableListAdapter().getGroupCount() > 0);
        for (int i = 0; i < contacts.getExpandableListAdapter().getGroupCount(); i++) {
            contacts.expandGroup(i);
        }
        waitFor("孙七 can be chosen", () -> findText(contacts, "孙七", true, true) != null);
        findText(contacts, "孙七", true, true).performClick();
        // The title's right button confirms the chosen member. The detail must then show SUN
        // again.
        add.findViewById(R.id.base_title_right_text_btn).performClick();
        waitFor("the detail shows 孙七 again", () -> showsShownExactText(root(detail), "孙七"));
    }

    @Test
    public void aDeletedConversationStaysGoneOnRefreshUntilANewMessageArrives() throws Exception {
        messageTab(home);
        // "删除会话" from the long-press menu removes SUN's row.
        longPressRow(home, "孙七");
        chooseFromMenu("删除会话");
        waitFor("the row goes", () -> !showsShownExactText(root(home), "孙七"));
        // the list's pull-to-refresh syncs with the server, a message in another chat redraws it
        ((in.srain.cube.views.ptr.PtrFrameLayout) home.findViewById(R.id.conv_list_pull_to_refresh_layout)).autoRefresh();
        ImScreens.idle(30);
        LocalIMServer.send(zhaoChat, ZHAO, text("到了吗"));
        waitFor("the list redraws", () -> showsShownText(root(home), "到了吗"));
        assertTrue("the deleted row stays gone", !showsShownExactText(root(home), "孙七"));
        LocalIMServer.send(sunChat, SUN, text("合同寄出"));
        waitFor("a new message brings it back", () -> showsShownText(root(home), "合同寄出"));
    }

    @Test
    public void aPullToRefreshShowsWhatChangedOnTheServer() throws Exception {
        messageTab(home);
        // Only the server's name for ZHAO changes. The refresh is what must bring "赵老六" into the
        // list.
        LocalIMServer.putUser(ZHAO, "赵老六", null);
        ((in.srain.cube.views.ptr.PtrFrameLayout) home.findViewById(R.id.conv_list_pull_to_refresh_layout)).autoRefresh();
        waitFor("the list shows the new name", () -> showsShownExactText(root(home), "赵老六"));
    }

    @Test
    public void aGroupRenamedByAMemberIsRenamedInTheList() throws Exception {
        messageTab(home);
        // The title changes on the server alone, with no refresh, so the list must be updated from
        // the server's side.
        LocalIMServer.setTitle(group, "周末看房群");
        waitFor("the list shows the new name", () -> showsShownExactText(root(home), "周末看房群"));
    }

    @Test
    public void aLinkAndAPhoneInATextOpenThePageAndTheDialer() throws Exception {
        Activity chat = tapRow(messageTab(home), "赵六");
        LocalIMServer.send(zhaoChat, ZHAO, text("详见 https://h.example/2 电话 13900000088"));
        waitFor("the text shows", () -> showsShownText(root(chat), "h.example/2"));
        TextView content = findText(root(chat), "h.example/2", false, true);
        // The text is expected to carry two clickable spans. The test takes index 0 as the link
        // and index 1 as the phone number.
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) content.getText())
                .getSpans(0, content.getText().length(), android.text.style.ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        // The link opens a page whose "url" extra is the link. The phone starts ACTION_DIAL with a
        // tel: URI.
        Activity page = open(shadowOf(chat).getNextStartedActivity());
        assertEquals("https://h.example/2", page.getIntent().getStringExtra("url"));
        links[1].onClick(content);
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000088", dial.getDataString());
    }

    /** A finger put on the first letter of the shown text and lifted after heldMs, as its row gets it. */
    private static void touch(Activity on, String shown, long heldMs) {
        TextView text = findText(root(on), shown, false, true);
        // One pixel inside the text's content area. getLeft and getTop are relative to the text's
        // parent, so these are the row's coordinates where the events are dispatched.
        float x = text.getLeft() + text.getTotalPaddingLeft() + 1;
        float y = text.getTop() + text.getTotalPaddingTop() + 1;
        View row = (View) text.getParent();
        long down = android.os.SystemClock.uptimeMillis();
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds for heldMs/10 idle rounds: 600 gives 60 rounds, and 0 gives none, which is a plain
        // tap.
        ImScreens.idle((int) heldMs / 10);
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y, 0));
        ImScreens.idle(10);
    }

    @Test
    public void theWordsBesideALinkTakeTheRowsTapAndLongPress() throws Exception {
        Activity chat = tapRow(messageTab(home), "赵六");
        LocalIMServer.send(zhaoChat, ZHAO, text("详见 https://h.example/3"));
        waitFor("the text shows", () -> showsShownText(root(chat), "h.example/3"));
        touch(chat, "h.example/3", 0);
        List<com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean> events =
                com.cydetec.sdk.analytics.AnalyticsSdk.recordedEvents();
        // A plain tap on the words beside the link must record the row's click event and open no
        // activity.
        assertEquals("the row's tap (its click event)", "12135", events.get(events.size() - 1).mEventId);
        assertNull(shadowOf(chat).getNextStartedActivity());
        // A 600 ms press must bring up the long-press menu, which includes copy.
        touch(chat, "h.example/3", 600);
        assertTrue(chooseFromMenu("复制").contains("复制"));
    }

    @Test
    public void aTypeRegisteredNotShownInTheListLeavesTheRowsLastMessage() throws Exception {
        // Type 151 is registered with the flags that, as the test name says, keep it out of the
        // list. After a 151 from ZHAO and a later text from SUN, ZHAO's row must still show its
        // earlier text and not "[提醒]".
        com.cydetec.sdk.chatui.init.ChatUiSdk.registerMessageHandler(151, false, true, 1,
                (param, mine) -> new com.cydetec.link.im.dependency.LeftSecondHandHouseMsgHandler(param));
        messageTab(home);
        LocalIMServer.send(zhaoChat, ZHAO, "{\"msgType\":151,\"msgContent\":\"{}\",\"msgSummary\":\"[提醒]\"}");
        LocalIMServer.send(sunChat, SUN, text("到了"));
        waitFor("the list shows the later text", () -> showsShownExactText(root(home), "到了"));
        assertTrue(showsShownExactText(root(home), "下午看房"));
        assertFalse(showsShownText(root(home), "[提醒]"));
    }

    @Test
    public void aTypeRegisteredHiddenInTheChatIsNotShown() throws Exception {
        // Type 150 is registered with the flags that hide it in the chat. The later text is
        // awaited, so the 150 message has had its chance to be drawn before the check.
        com.cydetec.sdk.chatui.init.ChatUiSdk.registerMessageHandler(150, true, false, 1,
                (param, mine) -> new com.cydetec.link.im.dependency.LeftSecondHandHouseMsgHandler(param));
        Activity chat = tapRow(messageTab(home), "孙七");
        LocalIMServer.send(sunChat, SUN, msg(150, "{\"houseName\":\"阳光花园\"}"));
        LocalIMServer.send(sunChat, SUN, text("到了"));
        waitFor("the text shows", () -> showsShownExactText(root(chat), "到了"));
        assertFalse("the hidden type is not drawn", showsShownText(root(chat), "阳光花园"));
    }

    @Test
    public void aScannedGroupCodeJoinsTheAgentToTheGroup() throws Exception {
        // A group that ZHOU opens without ME. Its share sign goes into the s parameter of the join
        // URL.
        long weekend = LocalIMServer.openConv(ZHOU, Collections.singletonList(ZHAO), LocalIMServer.CONV_TYPE_GROUP, "周末带看").convId;
        CommonMethodRouterUtil.goToJoinGroupByQrCodeActivity("lianjiaim://im/chatui/groupJoinByQrcode?s="
                + LocalIMServer.shareSign(weekend, ZHOU));
        Activity join = open(SignIn.lastStarted());
        assertEquals(GroupJoinByQrCodeActivity.class, join.getClass());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the agent is in the group", () -> LocalIMServer.getConv(weekend).members.contains(ME));
        waitFor("its chat opens", () -> shadowOf(join).peekNextStartedActivity() != null);
        Activity chat = open(shadowOf(join).getNextStartedActivity());
        waitFor("the chat's title is the group", () -> showsShownExactText(root(chat), "周末带看"));
    }

    @Test
    public void theChoosersListWhatTheServerGives() throws Exception {
        // One colleague with city and org. The picker row's description is expected as the city, a
        // space and the org.
        server.answer("agent/workmate/search", "{\"errno\":0,\"data\":{\"voList\":[{\"id\":\"" + SUN
                + "\",\"name\":\"孙七\",\"orgName\":\"北京一店\",\"cityName\":\"北京\"}]}}");
        Router.create("lianjiaatom://im/choose/workmate/relay").with("msg_type", -1).with("msg_content", "看房").navigate(home);
        Activity workmates = open(shadowOf(home).getNextStartedActivity());
        assertEquals(ChooseWorkmateActivity.class, workmates.getClass());
        waitFor("the colleague shows", () -> showsShownExactText(root(workmates), "北京 北京一店"));
        workmates.findViewById(com.cydetec.link.im.R.id.ll_search).performClick();
        Activity search = open(shadowOf(workmates).getNextStartedActivity());
        assertEquals(ChooseWorkmateSearchActivity.class, search.getClass());
        TextView keyword = search.findViewById(com.cydetec.link.im.R.id.et_search);
        keyword.setText("孙");
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor("the search lists the colleague", () -> showsShownExactText(root(search), "孙七"));
        // The search's query parameter keyword must carry the exact text typed.
        assertEquals("孙", server.lastRequest("agent/workmate/search").query.get("keyword"));

        server.answer("house/vr", "{\"errno\":0,\"data\":{\"vrUrl\":\"https://vr.example/1\",\"houseInfo\":"
                + "{\"houseId\":\"d1\",\"id\":\"h1\",\"name\":\"阳光花园\",\"area\":88.5,\"bedroomAmount\":2}}}");
        // The same VR route as its own test, here with the real ZHAO and zhaoChat. The chat
        // intent's content must carry the house name.
        Router.create("lianjiaatom://im/choose_vr_intent").with("msg_content", "{\"houseDictionaryID\":\"d1\",\"houseCode\":\"h1\"}")
                .with("receiver_id", ZHAO).with("convId", zhaoChat).with("isShowDialog", false).navigate(home);
        Activity vr = open(shadowOf(home).getNextStartedActivity());
        assertEquals(ChooseVrIntentActivity.class, vr.getClass());
        waitFor("the tour goes to the chat", () -> shadowOf(vr).peekNextStartedActivity() != null);
        assertTrue(shadowOf(vr).getNextStartedActivity().getStringExtra(com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder.KEY_MSG_CONTENT).contains("阳光花园"));
    }

    @Test
    public void theRoutesOtherPartsCallOpenTheirScreens() throws Exception {
        // The message tab is opened first so IM has the chats loaded. Without them, the clear by
        // the peer's id below has no chat to match.
        messageTab(home); // IM has the chats (a clear by the peer's id finds its chat among them)
        assertEquals(1, LocalIMServer.unread(ME, zhaoChat));
        // The host's proxy clears by conv id. IntentUtil further down clears SUN's chat by the
        // peer's ucid.
        com.cydetec.alliance.common.bus.IMProxy.clearConvUnreadCount(zhaoChat);
        waitFor("the unread count is cleared", () -> LocalIMServer.unread(ME, zhaoChat) == 0);
        // the plug-in's own clear (a feed conversation opened from the list), by the peer's id
        assertEquals(1, LocalIMServer.unread(ME, sunChat));
        com.cydetec.link.util.IntentUtil.clearConvUnreadCount(home, SUN);
        waitFor("孙七's chat's unread count is cleared", () -> LocalIMServer.unread(ME, sunChat) == 0);

        // HouseBusUtil starts the chat from home. IMProxy.goToChat goes through SignIn.lastStarted
        // instead. Afterwards the history must still hold only the seeded text.
        HouseBusUtil.goToChat(home, ZHAO);
        Activity chat = open(shadowOf(home).getNextStartedActivity());
        assertEquals(ChatDetailActivity.class, chat.getClass());
        waitFor("the chat with 赵六 opens", () -> showsShownText(root(chat), "下午看房"));
        // the host's way in (IMProxy.goToChat, through the plug-in's router screen)
        com.cydetec.plugin.fjhim.IMProxy.goToChat(home, ZHAO);
        Activity again = open(SignIn.lastStarted());
        waitFor("the host opens the chat", () -> showsShownText(root(again), "下午看房"));
        ImScreens.idle(30);
        assertEquals("opening the chats sent nothing", 1, LocalIMServer.history(zhaoChat, 0, 10).size());

        // The colleague route opens the contacts list. It must show a search entry, "我的组织" and the
        // account, each beside its picture or arrow.
        Router.create("lianjiaatom://im/method/colleague").call();
        Activity colleagues = open(SignIn.lastStarted());
        assertEquals(ContactsListActivity.class, colleagues.getClass());
        backShows(colleagues);
        assertTrue(showsShownExactText(root(colleagues), "搜索"));
        waitFor("the organisation and the account show", () -> showsShownExactText(root(colleagues), "我的组织")
                && showsShownExactText(root(colleagues), "房产资讯"));
        assertTrue("the organisation's row reads beside its arrow", besideItsPicture(root(colleagues), "我的组织"));
        assertTrue("an account's name stands beside its picture", besideItsPicture(root(colleagues), "房产资讯"));
    }

    @Test
    public void aProfileShowsWhetherTheAgentFollowsTheUser() throws Exception {
        // The follow status marks ZHAO as followed, so the button must read "取消关注". The status
        // request must name ZHAO in its ucids.
        server.answer("follow/status", "{\"errno\":0,\"data\":{\"follow\":{\"" + ZHAO + "\":true}}}");
        server.answer("follow/set", "{\"errno\":0}");
        server.answer("user/detail.json", "{\"errno\":0,\"data\":{\"id\":\"" + ZHAO + "\",\"type\":1,\"sex\":\"M\",\"name\":\"赵六\"}}");
        Activity profile = profileFromChat("赵六");
        assertEquals(UserProfileActivity.class, profile.getClass());
        TextView follow = profile.findViewById(com.cydetec.link.platform.R.id.btn_follow);
        waitFor("the follow state arrives", () -> "取消关注".contentEquals(follow.getText()));
        assertEquals(ZHAO, server.lastRequest("follow/status").query.get("ucids"));

        // Tapping unfollows: the button then reads "关注", and the form's follow field must carry
        // "2".
        follow.performClick();
        waitFor("unfollowed", () -> "关注".contentEquals(follow.getText()));
        assertEquals("2", server.lastRequest("follow/set").form.get("follow"));
    }

    /** The profile the chat's peer opens: the chat, its detail, the member's picture there. */
    private Activity profileFromChat(String peer) throws Exception {
        // The profile is reached through the chat, its detail and the member cell's picture.
        Activity chat = tapRow(messageTab(home), peer);
        Activity detail = tap(chat, R.id.chatui_chat_title_detail);
        waitFor("the detail shows the peer", () -> showsShownExactText(root(detail), peer));
        return tap(detail, R.id.chatui_common_member);
    }

    @Test
    public void aColleaguesOrgOpensTheOrgsMembers() throws Exception {
        // The user detail gives ZHAO an organisation. Tapping it opens OrgListActivity titled with
        // that organisation.
        server.answer("user/detail.json", "{\"errno\":0,\"data\":{\"id\":\"" + ZHAO + "\",\"type\":1,\"sex\":\"M\",\"name\":\"赵六\","
                + "\"orgName\":\"北京一店\",\"orgCode\":\"bj01\"}}");
        Activity profile = profileFromChat("赵六");
        waitFor("the org shows", () -> profile.findViewById(com.cydetec.link.platform.R.id.tv_agent_org) != null
                && "北京一店".contentEquals(((TextView) profile.findViewById(com.cydetec.link.platform.R.id.tv_agent_org)).getText()));
        profile.findViewById(com.cydetec.link.platform.R.id.tv_agent_org).performClick();
        Activity orgs = open(SignIn.lastStarted());
        assertEquals(OrgListActivity.class, orgs.getClass());
        assertEquals("北京一店", ((TextView) orgs.findViewById(R.id.base_title_center_title)).getText().toString());
        // 周八 has no chat with the user: only the org's members, asked of IM's server, name him
        waitFor("the org's members are listed", () -> showsShownExactText(root(orgs), "周八"));
    }

    @Test
    public void aRemarkGivenInAClientsProfileNamesTheChat() throws Exception {
        // The user detail marks SUN with type 2, which the profile is expected to show with a
        // remark entry.
        server.answer("user/detail.json", "{\"errno\":0,\"data\":{\"id\":\"" + SUN + "\",\"type\":2,\"name\":\"孙七\",\"firstChatTime\":\"1700000000000\"}}");
        server.answer("im/remark/create.json", "{\"errno\":0,\"data\":{}}");
        Activity profile = profileFromChat("孙七");
        waitFor("the client's profile shows", () -> profile.findViewById(com.cydetec.link.platform.R.id.tv_remark) != null
                && profile.findViewById(com.cydetec.link.platform.R.id.tv_remark).isShown());
        profile.findViewById(com.cydetec.link.platform.R.id.tv_remark).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(com.cydetec.link.platform.R.id.et_remark)).setText("孙先生");
        ask.findViewById(com.cydetec.alliance.common.R.id.btn_sure).performClick();
        waitFor("the message tab names the chat by the remark", () -> showsShownExactText(root(home), "孙先生"));
        assertEquals("孙先生", server.lastRequest("im/remark/create.json").form.get("remark"));
    }

    @Test
    public void aGroupMadeFromAChatsDetailIsNamedAfterItsMembers() throws Exception {
        // A single chat with ZHOU is made first, so ZHOU is among the recent contacts the group
        // creation offers.
        LocalIMServer.send(LocalIMServer.openConv(ZHOU, Collections.singletonList(ME), LocalIMServer.CONV_TYPE_SINGLE, null).convId,
                ZHOU, text("周末有空"));
        messageTab(home);
        waitFor("周八's chat is listed", () -> showsShownText(root(home), "周末有空"));
        Activity chat = tapRow(home, "赵六");
        Activity detail = tap(chat, R.id.chatui_chat_title_detail);
        waitFor("the detail shows the peer", () -> showsShownExactText(root(detail), "赵六"));
        Activity create = tap(detail, R.id.chatui_common_add);
        assertEquals(CreateGroupConvActivity.class, create.getClass());
        ExpandableListView contacts = create.findViewById(R.id.expandable_list_view_contacts_list);
        waitFor("the recent contacts show", () -> contacts.getExpandableListAdapter() != null
                && contacts.getExpandableListAdapter().getGroupCount() > 0);
        for (int i = 0; i < contacts.getExpandableListAdapter().getGroupCount(); i++) {
            contacts.expandGroup(i);
        }
        waitFor("孙七 can be chosen", () -> findText(contacts, "孙七", true, true) != null);
        findText(contacts, "孙七", true, true).performClick();
        waitFor("周八 can be chosen", () -> findText(contacts, "周八", true, true) != null);
        findText(contacts, "周八", true, true).performClick();
        RecyclerView chosen = create.findViewById(R.id.chatui_group_create_rv_selected_avatar);
        int size = create.getResources().getDimensionPixelSize(R.dimen.chatui_group_create_selected_avatar_size);
        // Two chosen avatars, each exactly the dimension's width. Each one starts at or after the
        // previous one's right edge, so they stand left to right without overlap.
        waitFor("the chosen avatars show", () -> chosen.getChildCount() == 2 && chosen.getAdapter().getItemCount() == 2);
        for (int i = 0; i < chosen.getChildCount(); i++) {
            View avatar = chosen.getChildAt(i).findViewById(R.id.chatui_group_create_iv_selected_avatar);
            assertTrue("avatar " + i + " stands beside the one before", avatar.isShown() && avatar.getWidth() == size
                    && (i == 0 || chosen.getChildAt(i).getLeft() >= chosen.getChildAt(i - 1).getRight()));
        }
        // A tap on the second avatar (ZHOU's) removes him: one item is left and his checkbox is
        // unchecked.
        chosen.getChildAt(1).findViewById(R.id.chatui_group_create_iv_selected_avatar).performClick();
        waitFor("a tap on 周八's avatar takes him out", () -> chosen.getAdapter().getItemCount() == 1
                && !((CheckBox) findText(contacts, "周八", true, true)).isChecked());
        // The title's right button creates the group. Its title must be the members' names joined
        // by "、", the agent first.
        create.findViewById(R.id.base_title_right_text_btn).performClick();
        waitFor("the group's chat opens", () -> shadowOf(create).peekNextStartedActivity() != null);
        Activity group = open(shadowOf(create).getNextStartedActivity());
        waitFor("the chat's title names the members", () -> showsShownExactText(root(group), "王五、赵六、孙七"));
        waitFor("the message tab names the group", () -> showsShownExactText(root(home), "王五、赵六、孙七"));
    }

    @Test
    public void aChatsSearchFindsAWordOfThatChat() throws Exception {
        Activity chat = tapRow(messageTab(home), "赵六");
        Activity detail = tap(chat, R.id.chatui_chat_title_detail);
        waitFor("the detail shows the peer", () -> showsShownExactText(root(detail), "赵六"));
        Activity search = tapRow(detail, "查找聊天记录");
        assertEquals(SingleSearchActivity.class, search.getClass());
        ImScreens.idle(5);
        ((TextView) search.findViewById(R.id.chatui_et_total_search_input)).setText("看房");
        waitFor("the chat's message is found", () -> showsShownText(root(search), "下午看房"));
        // the hit opens a second chat on top; what it sends shows once in it and in the chat under it
        Activity top = tapRow(search, "下午看房");
        ((com.cydetec.sdk.chatui.view.ChatInputLayout) top.findViewById(R.id.chatui_input_text_layout)).setText("明天再看");
        top.findViewById(R.id.btn_chat_send).performClick();
        waitFor("the chat under it shows it", () -> showsShownExactText(root(chat), "明天再看"));
        ImScreens.idle(5);
        for (Activity screen : Arrays.asList(chat, top)) {
            assertEquals(1, ((com.cydetec.sdk.chatui.conv.chat.ChatAdapter) ((RecyclerView)
                    screen.findViewById(R.id.chat_list_view)).getAdapter()).getDatas().stream()
                    .filter(m -> "明天再看".equals(m.getMsgContent())).count());
        }
    }

    /**
     * A function the server places above the input (ChatFunctionItem's place "above") stands in the row above the chat's
     * input, which keeps its height, its word whole (measured as drawn); the frequent phrases' (type 7) opens them, and a phrase tapped goes into the input.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFunctionPlacedAboveTheInputStandsAboveItAndThePhrasesOneOpensThem() throws Exception {
        // One function of type 7 placed "above". It must stand above the input and not appear in
        // the more-functions panel.
        server.answer("chat/function/list", "{\"errno\":0,\"data\":{\"funcList\":[{\"text\":\"常用语\","
                + "\"funcType\":7,\"businessType\":1,\"place\":\"above\"}]}}");
        Activity chat = tapRow(messageTab(home), "赵六");
        View input = chat.findViewById(R.id.edit_input_message);
        Rect function = new Rect();
        Rect shown = new Rect();
        // Waits until the function's visible bottom is at or above the input's visible top, and
        // the input's visible height equals its full height, so nothing is clipped.
        waitFor("the function stands above the whole input", () -> {
            TextView quick = findText(root(chat), "常用语", true, true);
            return quick != null && quick.getGlobalVisibleRect(function) && input.getGlobalVisibleRect(shown)
                    && function.bottom <= shown.top && shown.height() == input.getHeight();
        });
        TextView quick = findText(root(chat), "常用语", true, true);
        // The text layout's height must fit within the view's height minus its padding, so the
        // word is not cut off.
        assertTrue("its word shows whole", quick.getLayout().getHeight()
                <= quick.getHeight() - quick.getPaddingTop() - quick.getPaddingBottom());
        chat.findViewById(R.id.btn_chat_more_function).performClick();
        String photo = chat.getString(R.string.chatui_function_send_photo);
        waitFor("the panel shows", () -> findText(root(chat), photo, true, true) != null);
        View panel = findText(root(chat), photo, true, true);
        // Climbs from the photo function's label to the panel's GridView, and checks that "常用语" is
        // not inside it.
        while (!(panel instanceof GridView)) {
            panel = (View) panel.getParent();
        }
        assertNull("a function placed above is not in the panel", findText(panel, "常用语", true, true));
        findText(root(chat), "常用语", true, true).performClick();
        waitFor("the phrases show", () -> showsShownExactText(root(chat), "我稍后给您回电话"));
        View phrase = findText(root(chat), "我稍后给您回电话", true, true);
        ListView phrases = (ListView) phrase.getParent();
        // The phrase is clicked at the list position of its own view, which must put its text in
        // the input.
        phrases.performItemClick(phrase, phrases.getPositionForView(phrase), phrases.getPositionForView(phrase));
        waitFor("the phrase is in the input", () -> "我稍后给您回电话".contentEquals(((TextView) input).getText()));
    }

    /** A page's share with jump_conversation=0 sends the card without opening the chat, as the chat sends one; the chat's search lists text, not the card's JSON. */
    @Test
    public void aCardAPageSendsWithoutJumpingPreviewsInTheListAndTheChatsSearchListsNoJson() throws Exception {
        // Takes any start recorded by the sign-in first, so the null check after the share
        // concerns only what the share started.
        SignIn.lastStarted();
        com.cydetec.alliance.common.util.SchemeAction.doUriAction(home, "lianjiaatom://im/share?jump_conversation=0&agent_id="
                + ZHAO + "&share_model=" + android.net.Uri.encode("{\"title\":\"阳光花园\",\"url\":\"https://h.example/1\"}"));
        // A history of two means the seeded text plus the card, sent without a chat opening.
        waitFor("the card reaches 赵六", () -> LocalIMServer.history(zhaoChat, 0, 10).size() == 2);
        assertNull("no chat opened", SignIn.lastStarted());
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        waitFor("the list previews the card", () -> showsShownExactText(root(home), "[链接]阳光花园"));
        LocalIMServer.send(zhaoChat, ZHAO, text("阳光花园几点看"));
        Activity detail = tap(tapRow(home, "赵六"), R.id.chatui_chat_title_detail);
        waitFor("the detail shows the peer", () -> showsShownExactText(root(detail), "赵六"));
        Activity search = tapRow(detail, "查找聊天记录");
        ImScreens.idle(5);
        ((TextView) search.findViewById(R.id.chatui_et_total_search_input)).setText("阳光");
        waitFor("the text is found", () -> showsShownText(root(search), "阳光花园几点看"));
        // No shown text may contain "\"url\"", which would mean the card's raw JSON is listed in
        // the search.
        assertNull("no raw JSON", findText(root(search), "\"url\"", false, true));
    }
    /**
     * The call screen that the call manager started first (a later start only brings it to the
     * front). It starts it from the IM plug-in's context, which the framework stand-in starts once
     * in this JVM: after an earlier test, with that test's Application, whose instrumentation then
     * records the start, with what else was started from that context since (an intent without a
     * component, such as a share or a dial, is no call screen).
     */
    private static Intent callScreen() throws Exception {
        // Reaches the IM plug-in context's base context and reads its mMainThread field by
        // reflection to get that thread's instrumentation.
        Object im = ((android.content.ContextWrapper) com.cydetec.i.Factory.queryPluginContext(
                com.cydetec.link.im.IMPluginProxy.PLUGIN_NAME).getApplicationContext()).getBaseContext();
        java.lang.reflect.Field thread = im.getClass().getDeclaredField("mMainThread");
        thread.setAccessible(true);
        Object plugin = thread.get(im).getClass().getMethod("getInstrumentation").invoke(thread.get(im));
        java.lang.reflect.Method nextStarted = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
        nextStarted.setAccessible(true);
        Intent last = null;
        // The plug-in's instrumentation and the current one are drained in turn. The LinkedHashSet
        // keeps them only once when they are the same object.
        for (Object instrumentation : new java.util.LinkedHashSet<>(Arrays.asList(plugin, ShadowInstrumentation.getInstrumentation()))) {
            // Every recorded start is drained, and the last VoiceCallActivity intent is kept.
            // Intents with no component are skipped, and the result is null when no call screen
            // was started.
            for (Intent next; (next = (Intent) nextStarted.invoke(Shadow.extract(instrumentation))) != null; ) {
                last = next.getComponent() != null
                        && VoiceCallActivity.class.getName().equals(next.getComponent().getClassName()) ? next : last;
            }
        }
        return last;
    }

    /** The chat with 赵六, whose function list offers the voice call. */
    private Activity chatWithZhao() throws Exception {
        server.answer("chat/function/list", "{\"errno\":0,\"data\":{\"funcList\":[{\"text\":\"语音通话\","
                + "\"funcType\":11,\"businessType\":2,\"url\":\"cydetec://ljim/voicecall\"}]}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity chat = tapRow(messageTab(home), "赵六");
        waitFor("the chat shows the message", () -> showsShownText(root(chat), "下午看房"));
        chat.findViewById(R.id.btn_chat_more_function).performClick();
        return chat;
    }

    /** Taps the chat's function panel's 语音通话: the call screen that opens. */
    private static Activity tapCall(Activity chat) throws Exception {
        waitFor("the panel offers the voice call", () -> findText(root(chat), "语音通话", true, true) != null);
        View item = findText(root(chat), "语音通话", true, true);
        while (!(item.getParent() instanceof GridView)) {
            item = (View) item.getParent();
        }
        GridView grid = (GridView) item.getParent();
        int at = grid.getPositionForView(item);
        grid.performItemClick(item, at, at);
        return open(callScreen());
    }

    /** The call screen that a call pushed to this client opens. */
    private static Activity rings() throws Exception {
        Intent rings = null;
        // Polls up to 3000 rounds for a call screen. Each call to callScreen drains what was
        // recorded, so only new starts count.
        for (int i = 0; i < 3000 && (rings = callScreen()) == null; i++) {
            ImScreens.idle(1);
        }
        return open(rings);
    }

    /** The account's phone as the server hears it (a long link of its own): the commands pushed to it. */
    private static List<Integer> phone(String ucid) {
        // A CopyOnWriteArrayList, because the server may report commands on its own thread while
        // the test reads the list.
        List<Integer> heard = new CopyOnWriteArrayList<>();
        LocalIMServer.connect(ucid, new LocalIMServer.Connection() {
            @Override
            public void onPush(LocalIMServer.MsgRecord msg) {
            }

            @Override
            public void onCmd(int cmdId, byte[] data) {
                // Only the command ids are kept. The tests check which ones arrived and, with
                // frequency, how many times.
                heard.add(cmdId);
            }
        });
        return heard;
    }

    /** 王五's phone (as the server hears it) calls 赵六. */
    private static void wangsPhoneCallsZhao() {
        // Sends command 0x300 on ME's link with data naming ZHAO as called, which the ringing
        // tests then expect to reach ZHAO's client.
        LocalIMServer.task(ME, 0x300, MsgPackParseUtil.toMsgPackData(Collections.singletonMap("data",
                "{\"called_ucid\":\"" + ZHAO + "\",\"called_name\":\"赵六\"}")));
    }

    /** A call command's request for the call with this id. */
    private static byte[] call(String callId) {
        // The MsgPack map carries only the call_id.
        return MsgPackParseUtil.toMsgPackData(Collections.singletonMap("call_id", callId));
    }

    /**
     * The chat's function list offers the voice call; it rings the workmate through the IM server's
     * long link. One process holds one signed-in client, so 赵六's side is first his phone as the
     * server hears it (his reject closes 王五's screen with its reason), then his own client after
     * he signs in, with 王五's phone on the server then.
     */
    @Test
    public void aVoiceCallFromTheChatRingsTheWorkmateAndRejectOrCancelShowWhy() throws Exception {
        Activity chat = chatWithZhao();
        // 王五's links hear the server's answer to each of his dials (0x301): the call is then on the server
        List<Integer> wangsLinks = phone(ME);
        Activity calling = tapCall(chat);
        assertEquals(VoiceCallActivity.class, calling.getClass());
        assertTrue(showsShownExactText(root(calling), "赵六"));
        assertTrue(!calling.findViewById(R.id.chatui_voice_call_answer).isShown());
        // 赵六's phone rejects: the caller's screen closes saying so
        waitFor("the dial reaches the server", () -> wangsLinks.contains(0x301));
        int[] name = new int[2];
        int[] hangUp = new int[2];
        calling.findViewById(R.id.chatui_voice_call_name).getLocationInWindow(name);
        calling.findViewById(R.id.chatui_voice_call_hang_up).getLocationInWindow(hangUp);
        // The hang-up must sit in the lower half of the screen, below the name.
        assertTrue("the hang-up stands at the foot, under the name", hangUp[1] > root(calling).getHeight() / 2 && name[1] < hangUp[1]);
        // ZHAO's link sends 0x305 for the call. The caller's screen must then close with "对方已拒绝".
        LocalIMServer.task(ZHAO, 0x305, call("call-1"));
        waitFor("the caller's screen closes", calling::isFinishing);
        assertEquals("对方已拒绝", ShadowToast.getTextOfLatestToast());
        // 王五 calls again and hangs up before an answer: his own screen says he cancelled
        Thread.sleep(1000); // the panel takes one tap a second
        Activity cancelled = tapCall(chat);
        // Counting two 0x301s shows that the second dial has reached the server before the hang-up
        // is tapped.
        waitFor("the second dial reaches the server", () -> Collections.frequency(wangsLinks, 0x301) == 2);
        cancelled.findViewById(R.id.chatui_voice_call_hang_up).performClick();
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1000);
        assertEquals("赵六", tapCall(chat).<TextView>findViewById(R.id.chatui_voice_call_name).getText().toString());
        // 赵六's client (signed in on this machine after 王五's): the call rings over its home
        ImScreens.closeIM();
        List<Integer> wangHears = phone(ME);
        Intent signedIn = SignIn.signIn(server, "zhaoliu", "Pw#8899", ZHAO_AGENT, CONFIG);
        Activity ringing = VoiceCallActivity.class.getName().equals(signedIn.getComponent().getClassName())
                ? open(signedIn) : rings();
        assertEquals(VoiceCallActivity.class, ringing.getClass());
        assertTrue(showsShownExactText(root(ringing), "王五") && ringing.findViewById(R.id.chatui_voice_call_answer).isShown());
        // ZHAO hangs up before answering, which ME's link must hear as 0x305.
        ringing.findViewById(R.id.chatui_voice_call_hang_up).performClick();
        waitFor("王五 hears the reject", () -> wangHears.contains(0x305));

        // 王五's phone calls again and cancels: 赵六's screen closes saying so
        wangsPhoneCallsZhao();
        Activity again = rings();
        // ME's side sends 0x303 for the call. ZHAO's ringing screen must close with "对方已取消".
        LocalIMServer.task(ME, 0x303, call("call-4"));
        waitFor("the callee's screen closes", again::isFinishing);
        assertEquals("对方已取消", ShadowToast.getTextOfLatestToast());
    }

    /**
     * 王五 calls from the chat and waits, 赵六's phone answers: 王五 makes the call's room and tells 赵六 to join;
     * the call is up, its speaker switch routes the room's sound to the earpiece and back.
     */
    @Test
    public void anAnsweredCallIsSetUpInARoomAndTheCallersHangUpEndsIt() throws Exception {
        List<Integer> zhaoHears = phone(ZHAO);
        Activity calling = tapCall(chatWithZhao());
        assertTrue(showsShownExactText(root(calling), "等待对方接听…"));
        waitFor("赵六's phone rings", () -> zhaoHears.contains(0x300));
        // ZHAO's link answers with 0x304. ZHAO must then be told 0x306, and room 5001 must hold
        // only ME.
        LocalIMServer.task(ZHAO, 0x304, call("call-1"));
        waitFor("赵六 is told to join the room", () -> zhaoHears.contains(0x306));
        assertEquals(Collections.singletonList(ME), TRTCCloud.usersInRoom(5001));
        CheckBox speaker = calling.findViewById(R.id.chatui_voice_call_hands_free);
        waitFor("the call is up", () -> speaker.isShown() && !showsShownText(root(calling), "等待"));
        // The speaker switch starts checked. Each tap flips it and changes the audio route between
        // earpiece and speaker.
        assertTrue(speaker.isChecked() && "免提".contentEquals(speaker.getText()));
        speaker.performClick();
        assertEquals(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE, TRTCCloud.sharedInstance(calling).getAudioRoute());
        assertFalse(speaker.isChecked());
        speaker.performClick();
        assertEquals(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER, TRTCCloud.sharedInstance(calling).getAudioRoute());
        // The caller's hang-up must send 0x307 to ZHAO and empty room 5001.
        calling.findViewById(R.id.chatui_voice_call_hang_up).performClick();
        waitFor("赵六 hears the hang-up", () -> zhaoHears.contains(0x307));
        assertTrue(TRTCCloud.usersInRoom(5001).isEmpty());
    }

    /** 王五 calls from the chat and waits, 赵六's phone hangs up before answering: 王五's call screen closes. */
    @Test
    public void aCallTheCalleeHangsUpBeforeAnsweringClosesTheCallersScreen() throws Exception {
        List<Integer> zhaoHears = phone(ZHAO);
        Activity calling = tapCall(chatWithZhao());
        waitFor("赵六's phone rings", () -> zhaoHears.contains(0x300));
        // 0x307 from ZHAO before any answer must close the caller's screen.
        LocalIMServer.task(ZHAO, 0x307, call("call-1"));
        waitFor("the caller's screen closes", calling::isFinishing);
    }

    /** 赵六 signed in answers the call of 王五's phone and joins its room when told (the server gives the call's media library). */
    @Test
    public void anAnsweredCallJoinsTheCallersRoomAndTheCallersHangUpClosesIt() throws Exception {
        ImScreens.closeIM();
        // Record-audio permission is granted before ZHAO signs in, so the call screen can use the
        // microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SignIn.signIn(server, "zhaoliu", "Pw#8899", ZHAO_AGENT, CONFIG);
        List<Integer> wangHears = phone(ME);
        wangsPhoneCallsZhao();
        Activity ringing = rings();
        ringing.findViewById(R.id.chatui_voice_call_answer).performClick();
        assertTrue(!ringing.findViewById(R.id.chatui_voice_call_answer).isShown() && showsShownExactText(root(ringing), "连接中…"));
        waitFor("王五 hears the answer", () -> wangHears.contains(0x304));
        // After answering, ZHAO is told 0x306 on ME's link and must join room 5001. 0x307 from ME
        // then closes the screen and empties the room.
        LocalIMServer.task(ME, 0x306, call("call-1"));
        waitFor("赵六 joins the room", () -> TRTCCloud.usersInRoom(5001).contains(ZHAO));
        waitFor("the call is up", () -> ringing.findViewById(R.id.chatui_voice_call_hands_free).isShown()
                && !showsShownText(root(ringing), "连接中"));
        LocalIMServer.task(ME, 0x307, call("call-1"));
        waitFor("赵六's screen closes", ringing::isFinishing);
        assertTrue(TRTCCloud.usersInRoom(5001).isEmpty());
    }

    /** The colour in the middle of each picture (null: none) that the shown image views with this id under root show. */
    private static List<Integer> pictures(View root, int id) {
        List<Integer> colours = new ArrayList<>();
        find(root, v -> {
            // Only shown views with the id and a visible rectangle count. A drawable that is not a
            // BitmapDrawable gives null, so the 管理 entry reads as null.
            if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
                Drawable shown = ((ImageView) v).getDrawable();
                Bitmap picture = shown instanceof BitmapDrawable
                        ? ((BitmapDrawable) shown).getBitmap() : null;
                colours.add(picture == null ? null : picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
            }
            // Returning false makes find visit every view instead of stopping at the first match,
            // so all the pictures are collected.
            return false;
        });
        return colours;
    }

    /** Draws the screen's window, as the device does each frame (a pager's scroll to a page ends as it draws). */
    private static boolean frame(Activity screen) {
        View root = root(screen);
        // Draws the whole window into a bitmap of its own size. Returning true lets the call sit
        // inside a waitFor condition.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** Opens the chat's emoticon panel on the page of the agent's own stickers: its tab strip scrolled to their tab, a tap on it. */
    private static void ownStickers(Activity chat) {
        chat.findViewById(R.id.btn_chat_emoticon).performClick();
        // Waits until the panel's tab strip is shown with exactly two tabs.
        waitFor("the panel offers the stickers' tab", () -> chat.findViewById(R.id.list_functions) != null
                && chat.findViewById(R.id.list_functions).isShown()
                && ((RecyclerView) chat.findViewById(R.id.list_functions)).getAdapter().getItemCount() == 2);
        // the panel rebuilds (back on its first page) once the server's stickers are in
        waitFor("the server's stickers are in", () -> !EmoticonManager.getInstance().getCustomList().isEmpty());
        ImScreens.idle(5);
        RecyclerView tabs = chat.findViewById(R.id.list_functions);
        // Scrolls tab 1 into view so its holder is bound and visible, then clicks the image inside
        // it.
        tabs.scrollToPosition(1);
        waitFor("the stickers' tab shows", () -> tabs.findViewHolderForAdapterPosition(1) != null
                && tabs.findViewHolderForAdapterPosition(1).itemView.getGlobalVisibleRect(new Rect()));
        tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_emotion_tab_item).performClick();
    }

    /**
     * With the server's emoticon policy on, the emoticon panel's page of the agent's own stickers shows them after its
     * 管理 entry, 管理 lists them, and one deleted there is gone from the panel when the agent comes back to the chat.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStickerDeletedInItsManagementLeavesTheChatsEmoticonPanel() throws Exception {
        // Three opaque colours, one per sticker. Each is read back as the centre pixel of its
        // picture.
        Integer[] colours = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
        StringBuilder stickers = new StringBuilder();
        for (int i = 0; i < colours.length; i++) {
            // A 30×30 PNG filled with one colour, with the alpha masked off for Color's RGB
            // constructor, served at stickerN.png. The sticker ids are 11 + i, so 11, 12 and 13.
            BufferedImage picture = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
            Graphics paint = picture.getGraphics();
            paint.setColor(new Color(colours[i] & 0xFFFFFF));
            paint.fillRect(0, 0, 30, 30);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            server.answer("sticker" + i + ".png", "image/png", png.toByteArray());
            String url = server.url() + "sticker" + i + ".png";
            stickers.append(i == 0 ? "" : ",").append("{\"emoticonId\":" + (11 + i) + ",\"emoticonBagId\":0,\"emoticonName\":\"s" + i
                    + "\",\"emoticonPreviewUrl\":\"" + url + "\",\"emoticonRemoteUrl\":\"" + url + "\"}");
        }
        // Switches the emoticon policy on and gives an empty bag list, so the panel's own-stickers
        // page holds only the custom list.
        server.answer("chat/function/timely", "{\"errno\":0,\"data\":{\"audio_policy\":4,\"video_policy\":\"enable\",\"emoticon_policy\":\"enable\"}}");
        server.answer("emotion/bag/list", "{\"errno\":0,\"data\":{\"list\":[]}}");
        server.answer("emotion/custom/list", "{\"errno\":0,\"data\":{\"list\":[" + stickers + "]}}");
        Activity chat = tapRow(messageTab(home), "赵六");
        waitFor("the chat shows the message", () -> showsShownText(root(chat), "下午看房"));
        ownStickers(chat);
        View pager = chat.findViewById(R.id.vp_face);
        // The page must show null first (管理) and then the three colours in the order served.
        waitFor("the page shows 管理 and the stickers", () -> frame(chat) && Arrays.asList(null, colours[0], colours[1], colours[2])
                .equals(pictures(pager, R.id.iv_face)));

        GridView page = (GridView) find(pager, v -> v instanceof GridView && v.getGlobalVisibleRect(new Rect()));
        // Item 0 is 管理. The chat is paused and stopped as it would be when its screen is covered.
        page.performItemClick(page.getChildAt(0), 0, 0);
        ImScreens.controller(chat).pause().stop();
        Activity manage = open(shadowOf(chat).getNextStartedActivity());
        waitFor("管理 lists them", () -> Arrays.asList(colours).equals(pictures(root(manage), R.id.img_emotion)));
        findText(root(manage), "整理", true, true).performClick();
        // "整理" enters selection. Child 1 is the second sticker, with id 12, so the delete button
        // reads "删除(1)".
        find(root(manage), RecyclerView.class).getChildAt(1).performClick();
        findText(root(manage), "删除(1)", true, true).performClick();
        waitFor("管理 lists the others", () -> Arrays.asList(colours[0], colours[2]).equals(pictures(root(manage), R.id.img_emotion)));
        assertEquals("12", server.lastRequest("emotion/custom/delete").form.get("ids"));
        // Reads the list straight from the server to check that id 12 is no longer listed.
        try (InputStream served = new URL(server.url() + "emotion/custom/list").openStream()) {
            assertFalse("the server lists it no more", new String(served.readAllBytes(), "UTF-8").contains("\"emoticonId\":12"));
        }
        findText(root(manage), "返回", true, true).performClick();
        ImScreens.controller(manage).pause().stop().destroy();

        // The chat restarts and resumes as on coming back. Its panel must now show 管理 and the two
        // remaining stickers.
        ImScreens.controller(chat).restart().resume();
        ownStickers(chat);
        waitFor("the page shows 管理 and the others", () -> frame(chat) && Arrays.asList(null, colours[0], colours[2])
                .equals(pictures(pager, R.id.iv_face)));
    }
}
