/*
 * Exercises SDK calls against two local servers under Robolectric. LocalServer answers the HTTP
 * requests a test scripts with answer() and records them for lastRequest(). LocalIMServer holds
 * users, conversations and account settings. setUp starts the HTTP server, points the SDK at it,
 * adds three users and signs in alice, and tearDown closes IM and then the server. The answer and
 * download helpers turn a callback into the first value it gives, waiting until that value
 * arrives.
 */
package com.cydetec.sdk.im;

import static com.cydetec.sdk.chatui.ImScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.link.im.ui.ChatDetailActivity;
import com.cydetec.router2.Router;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListHelper;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListFoldedAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.conv.group.GroupJoinByQrCodeActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.FileDownloadManager;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The IM SDK's server calls: its HTTP API at the program's own domain setting (here the server
 * stand-in), and the group and account calls the IM server (LocalIMServer) answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMServerCallsTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ImScreens.useServer(server.url());
        LocalIMServer.reset();
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser("bob", "Bob", null);
        LocalIMServer.putUser("carol", "Carol", null);
        app = ImScreens.openIM("alice");
    }

    @After
    public void tearDown() {
        ImScreens.closeIM();
        server.close();
    }

    @Test
    public void theHttpApiIsAtTheProgramsDomain() {
        // The call passes its first argument, 5, as the msg_id query parameter, which is checked
        // on the recorded request. cardID 9 from the scripted body comes back in the bean.
        server.answer("card/universal", "{\"errno\":0,\"data\":{\"cardID\":9,\"desc\":\"Sunny flat\"}}");
        Object got = answer((CallBackListener<UniversalCardBean> l) -> IM.getInstance().fetchUniversalCard(5, 7, "house", l));
        assertTrue(String.valueOf(got), got instanceof UniversalCardBean);
        assertEquals(9, ((UniversalCardBean) got).cardID);
        assertEquals("5", server.lastRequest("card/universal").query.get("msg_id"));
    }

    @Test
    public void theGroupsQrCodeAddsTheAgent() {
        // The group belongs to bob with carol in it, and alice is not a member until the QR code
        // flow adds her.
        long group = LocalIMServer.openConv("bob", Arrays.asList("carol"), LocalIMServer.CONV_TYPE_GROUP, "Sales team").convId;
        // the group's QR code, as bob's name card of the group shows it
        String qrCode = server.url() + "group/qrcode?s=" + LocalIMServer.shareSign(group, "bob");

        // Routing the join method with the code URL starts GroupJoinByQrCodeActivity from the
        // application, so the start is read from the app's shadow.
        Router.create("lianjiaatom://im/method/groupJoinByQrcode").with("qrCodeUrl", qrCode).call();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupJoinByQrCodeActivity.class.getName(), started.getComponent().getClassName());
        // setup shows a confirm dialog, and pressing its positive button joins the group.
        GroupJoinByQrCodeActivity screen = Robolectric.buildActivity(GroupJoinByQrCodeActivity.class, started).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The join answers asynchronously. The chat start is only peeked here, so
        // getNextStartedActivity can still take it after membership is checked.
        waitFor("the chat of the group opens", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(LocalIMServer.getConv(group).members.contains("alice"));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent must carry the group's id under the builder's conversation-id key, and 0
        // is the default if the key is missing.
        assertEquals(group, chat.getLongExtra(ChatFragmentExtrasBuilder.KEY_CONV_ID, 0));
    }

    @Test
    public void aFoldedSubscriptionIsFoldedInTheConversationList() {
        // news is set up as a subscription account with a type-3 conversation to alice, and the
        // server is given the name for its folded entry.
        LocalIMServer.putUser("news", "Daily News", null);
        LocalIMServer.putAccount("news", "Daily News", null, "News of the day", "Press office");
        LocalIMServer.setAccountConfig("news", "subscription", null);
        LocalIMServer.foldedEntryName = "折叠的订阅号";
        LocalIMServer.openConv("news", Arrays.asList("alice"), 3, "Daily News");
        final List<Object> got = new ArrayList<>();
        // The list fetch starts only inside the collapse call's success, so it sees the folded
        // setting. An error from either step also lands in got, and the first entry must then be a
        // list.
        IM.getInstance().setAccountCollapse("news", 1, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo info) {
                IM.getInstance().fetchConvListFromServer(new CallBackListener<List<ConvBean>>() {
                    @Override
                    public void onResponse(List<ConvBean> list) {
                        got.add(list);
                    }

                    @Override
                    public void onError(IMException e) {
                        got.add(e);
                    }
                });
            }

            @Override
            public void onError(IMException e) {
                got.add(e);
            }
        });
        waitFor("the conversations arrive", () -> !got.isEmpty());
        assertTrue(String.valueOf(got.get(0)), got.get(0) instanceof List);
        // isCollapsed confirms that the server recorded alice's choice for news, separately from
        // how the list shows it.
        assertTrue(LocalIMServer.isCollapsed("alice", "news"));
        @SuppressWarnings("unchecked")
        List<ConvBean> convs = (List<ConvBean>) got.get(0);
        ConvListFoldedAccountListItem folded = null;
        // Sorting through ConversationListHelper with the chat UI's dependency is what turns a
        // collapsed account into a ConvListFoldedAccountListItem, and the last such item found is
        // kept.
        for (IConvListItem item : ConversationListHelper
                .getSortedConvList(convs, ChatUiSdk.getChatConvListDependency())) {
            if (item instanceof ConvListFoldedAccountListItem) {
                folded = (ConvListFoldedAccountListItem) item;
            }
        }
        assertNotNull("the subscription is folded", folded);
        // The folded item's name is the server's foldedEntryName, not the account's own name.
        assertEquals("折叠的订阅号", folded.getConvListFoldedAccountBean().mFoldedAccountBean.name);
    }

    /** What the IM call gives its listener: the answer, or the error. */
    private static <T> Object answer(java.util.function.Consumer<CallBackListener<T>> call) {
        // A list instead of a local variable lets the anonymous listener record a value.
        // onResponse and onError both add to it, and only the first entry is returned.
        final List<Object> got = new ArrayList<>();
        call.accept(new CallBackListener<T>() {
            @Override
            public void onResponse(T value) {
                got.add(value);
            }

            @Override
            public void onError(IMException e) {
                got.add(e);
            }
        });
        waitFor("the answer arrives", () -> !got.isEmpty());
        return got.get(0);
    }

    /** What a download gives its listener: the saved file's path, or the error. */
    private static Object download(String url, java.io.File file) {
        final List<Object> got = new ArrayList<>();
        // onDownloading is ignored. Success adds the path and failure adds the exception, so the
        // result is either a String or an IMException.
        FileDownloadManager.getInstance().download(url, file, new FileDownloadManager.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                got.add(filePath);
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(IMException e) {
                got.add(e);
            }
        });
        waitFor("the download ends", () -> !got.isEmpty());
        return got.get(0);
    }

    /** A file on another host whose address names the IM host only in its query gets no access token. */
    @Test
    public void aDownloadFromAnotherHostCarriesNoAccessToken() {
        server.answer("files/a.jpg", "image/jpeg", new byte[] {1, 2, 3});
        // The token is set on the IM parameters, and the URL below names the IM host only inside
        // its query string.
        IMManager.getInstance().getIMParam().token = "alice-token";
        java.io.File file = new java.io.File(app.getCacheDir(), "a.jpg");
        // The file's host is the local server, so the saved path must come back and the recorded
        // request must lack the cydetec-access-token header.
        Object got = download(server.url() + "files/a.jpg?from=imapi.chat-host.example", file);
        assertEquals(file.getAbsolutePath(), got);
        assertNull(server.lastRequest("files/a.jpg").headers.get("cydetec-access-token"));
    }

    /** A file the server does not have is a failed download, not a saved one. */
    @Test
    public void aDownloadTheServerRefusesFails() {
        // Nothing is scripted for gone.jpg, so the listener must get an IMException, not a path.
        Object got = download(server.url() + "files/gone.jpg", new java.io.File(app.getCacheDir(), "gone.jpg"));
        assertTrue(String.valueOf(got), got instanceof IMException);
    }

    /** A folded subscription set on top, with no older chat below it, still shows as the folded item. */
    @Test
    @SuppressWarnings("unchecked")
    public void aFoldedSubscriptionOnTopStaysInTheConversationList() {
        LocalIMServer.putUser("news", "Daily News", null);
        LocalIMServer.putAccount("news", "Daily News", null, "News of the day", "Press office");
        LocalIMServer.setAccountConfig("news", "subscription", null);
        long news = LocalIMServer.openConv("news", Arrays.asList("alice"), 3, "Daily News").convId;
        // The order is collapse, fetch once, then stick to top. alice has no other conversation,
        // so the folded account sits on top with nothing below it before the list is fetched
        // again.
        answer((CallBackListener<BaseResponseInfo> l) -> IM.getInstance().setAccountCollapse("news", 1, l));
        answer((CallBackListener<List<ConvBean>> l) -> IM.getInstance().fetchConvListFromServer(l));
        answer((CallBackListener<BaseResponseInfo> l) -> IM.getInstance().setConvStickyTop(news, 1, l));
        Object convs = answer((CallBackListener<List<ConvBean>> l) -> IM.getInstance().fetchConvListFromServer(l));
        assertTrue(String.valueOf(convs), convs instanceof List);
        boolean folded = false;
        for (IConvListItem item : ConversationListHelper
                .getSortedConvList((List<ConvBean>) convs, ChatUiSdk.getChatConvListDependency())) {
            // |= keeps the flag true once any folded item appears in the sorted list.
            folded |= item instanceof ConvListFoldedAccountListItem;
        }
        assertTrue("the subscription on top is still listed, folded", folded);
    }
}
