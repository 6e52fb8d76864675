package com.cydetec.link.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.ChatAdapter;
import com.cydetec.sdk.chatui.view.ChatInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The host opens a chat the way the program does (IMProxy.goToChat -> the plug-in's IMRouterActivity
 * -> ChatDetailActivity): the conversation's messages show, and a typed text goes out through the
 * IM SDK to the IM server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ImScreens.InstantScroller.class)
public class ChatDetailActivityTest {

    private long convId;

    @Before
    public void setUp() {
        LocalIMServer.reset();
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser("bob", "Bob", null);
        convId = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        LocalIMServer.send(convId, "alice", "{\"msgType\":-1,\"msgContent\":\"hi bob\",\"msgSummary\":\"hi bob\"}");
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
        IMRouterActivity router = Robolectric.buildActivity(IMRouterActivity.class, toRouter).create().get();
        Intent toChat = shadowOf(router).getNextStartedActivity();
        assertNotNull("the router opens the chat", toChat);
        assertEquals(ChatDetailActivity.class.getName(), toChat.getComponent().getClassName());

        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, toChat).setup().get();
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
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
        ImScreens.waitFor("the text reached the IM server", () -> LocalIMServer.latest(convId) != null
                && LocalIMServer.latest(convId).body.contains("hello alice"));
        LocalIMServer.MsgRecord sent = LocalIMServer.latest(convId);
        assertEquals("bob", sent.from);
        assertEquals("", input.getText().toString());
    }
}
