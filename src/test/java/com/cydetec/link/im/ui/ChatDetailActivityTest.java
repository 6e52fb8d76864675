/*
 * setUp resets LocalIMServer, adds users alice and bob, opens a single conversation between them
 * holding one text from alice, and opens IM as bob; tearDown closes IM. Each test calls
 * IMProxy.goToChat and builds IMRouterActivity from the intent it started. It then opens
 * ChatDetailActivity from the router's started intent and checks the chat's messages, a sent text,
 * the title, or the detail screen behind the title.
 */
package com.cydetec.link.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.ChatAdapter;
import com.cydetec.sdk.chatui.view.ChatInputLayout;
import com.cydetec.sdk.chatui.conv.common.CommonConvDetailActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * The host opens a chat the way the program does (IMProxy.goToChat -> the plug-in's IMRouterActivity
 * -> ChatDetailActivity): the conversation's messages show, and a typed text goes out through the
 * IM SDK to the IM server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ImScreens.InstantScroller.class)
public class ChatDetailActivityTest {

    /**
     * Id of the single conversation opened in setUp; tests route to it and read its history from
     * the server.
     */
    private long convId;

    @Before
    public void setUp() {
        LocalIMServer.reset();
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser("bob", "Bob", null);
        convId = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        // Only the message content "hi bob" is checked later, by matching it in the chat adapter's
        // data.
        LocalIMServer.send(convId, "alice", "{\"msgType\":-1,\"msgContent\":\"hi bob\",\"msgSummary\":\"hi bob\"}");
        // Opening IM as bob makes bob the sender of anything typed in the chat, which the later
        // check on sent.from relies on.
        ImScreens.openIM("bob");
    }

    @After
    public void tearDown() {
        ImScreens.closeIM();
    }

    @Test
    public void goToChatShowsTheMessagesAndSendsAText() {
        Application app = RuntimeEnvironment.getApplication();
        IMProxy.goToChat(app, convId);
        Intent toRouter = shadowOf(app).getNextStartedActivity();
        assertEquals(IMRouterActivity.class.getName(), toRouter.getComponent().getClassName());
        // create() is enough here, because the router starts the chat screen while being created,
        // as the next assertion shows.
        IMRouterActivity router = Robolectric.buildActivity(IMRouterActivity.class, toRouter).create().get();
        Intent toChat = shadowOf(router).getNextStartedActivity();
        assertNotNull("the router opens the chat", toChat);
        assertEquals(ChatDetailActivity.class.getName(), toChat.getComponent().getClassName());

        ChatDetailActivity chat = ImScreens.open(ChatDetailActivity.class, toChat);
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        // The message is found by its content among the adapter's data rather than by its position
        // in the list.
        ImScreens.waitFor("the conversation's message shows", () -> {
            for (com.cydetec.sdk.im.db.table.Msg m : adapter.getDatas()) {
                if ("hi bob".equals(m.getMsgContent())) {
                    return true;
                }
            }
            return false;
        });

        ChatInputLayout input = chat.findViewById(R.id.chatui_input_text_layout);
        input.setText("hello alice");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // The test waits until the newest server record's body contains the typed text, and only
        // then checks its sender and that the input was cleared.
        ImScreens.waitFor("the text reached the IM server", () -> LocalIMServer.latest(convId) != null
                && LocalIMServer.latest(convId).body.contains("hello alice"));
        LocalIMServer.MsgRecord sent = LocalIMServer.latest(convId);
        assertEquals("bob", sent.from);
        assertEquals("", input.getText().toString());
    }

    /**
     * Builds the router from the intent goToChat started and opens the chat screen from the intent
     * the router starts in turn.
     */
    private ChatDetailActivity openThroughTheRouter(Intent toRouter) {
        IMRouterActivity router = Robolectric.buildActivity(IMRouterActivity.class, toRouter).create().get();
        return ImScreens.open(ChatDetailActivity.class, shadowOf(router).getNextStartedActivity());
    }

    private static String title(ChatDetailActivity chat) {
        return ((TextView) chat.findViewById(R.id.base_title_center_title)).getText().toString();
    }

    /**
     * Routes by the user id "alice" rather than by a conversation id and waits for the title to
     * show Alice. After idling, the conversation's history still holds exactly one record, alice's
     * message, so opening the chat sent nothing.
     */
    @Test
    public void openingAChatSendsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        IMProxy.goToChat(app, "alice");
        ChatDetailActivity chat = openThroughTheRouter(shadowOf(app).getNextStartedActivity());
        ImScreens.waitFor("the chat with alice opens", () -> "Alice".equals(title(chat)));
        ImScreens.idle(20);
        assertEquals("only alice's message", 1, LocalIMServer.history(convId, 0, 10).size());
    }

    /**
     * In the single chat, the title's detail button opens CommonConvDetailActivity. A group
     * conversation named Team then shows Team as its title, and its detail button opens
     * GroupConvDetailActivity, which lists Alice among the members.
     */
    @Test
    public void theTitleBarOpensTheConversationsDetail() {
        Application app = RuntimeEnvironment.getApplication();
        IMProxy.goToChat(app, convId);
        ChatDetailActivity chat = openThroughTheRouter(shadowOf(app).getNextStartedActivity());
        ImScreens.waitFor("the title shows the peer", () -> "Alice".equals(title(chat)));
        chat.findViewById(R.id.chatui_chat_title_detail).performClick();
        assertEquals(CommonConvDetailActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // A group conversation with the same two users, named Team; its name is what the group
        // chat's title is expected to show.
        long group = LocalIMServer.openConv("alice", Arrays.asList("bob"), LocalIMServer.CONV_TYPE_GROUP, "Team").convId;
        IMProxy.goToChat(app, group);
        ChatDetailActivity groupChat = openThroughTheRouter(shadowOf(app).getNextStartedActivity());
        ImScreens.waitFor("the title shows the group", () -> "Team".equals(title(groupChat)));
        groupChat.findViewById(R.id.chatui_chat_title_detail).performClick();
        Intent detail = shadowOf(groupChat).getNextStartedActivity();
        assertEquals(GroupConvDetailActivity.class.getName(), detail.getComponent().getClassName());
        // setup() runs the detail screen through its start, so its member list can load before the
        // wait looks for "Alice" in the decor view.
        GroupConvDetailActivity screen = Robolectric.buildActivity(GroupConvDetailActivity.class, detail).setup().get();
        ImScreens.waitFor("the group's members show", () -> ImScreens.findText(screen.getWindow().getDecorView(), "Alice") != null);
    }
}
