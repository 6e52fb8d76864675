package com.cydetec.link.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Scroller;

import com.cydetec.i.Factory;
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.imserver.LocalIMServer;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.plugin.fjhim.event.IMInitEvent;
import com.cydetec.plugin.fjhim.event.IMOpenEvent;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.ChatAdapter;
import com.cydetec.sdk.chatui.view.ChatInputLayout;
import com.ke.lanvanix.LanvaNix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Collections;

/**
 * The host opens a chat the way the program does (IMProxy.goToChat -> the plug-in's IMRouterActivity
 * -> ChatDetailActivity): the conversation's messages show, and a typed text goes out through the
 * IM SDK to the IM server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ChatDetailActivityTest.InstantScroller.class)
public class ChatDetailActivityTest {

    /**
     * The chat's pull-to-refresh header animates with a Scroller that re-posts itself until the
     * clock passes its end; the paused test clock never moves, so here each animation ends at once.
     */
    @Implements(Scroller.class)
    public static class InstantScroller {
        @RealObject
        private Scroller real;

        @Implementation
        protected boolean computeScrollOffset() {
            if (real.isFinished()) {
                return false;
            }
            real.abortAnimation();
            return true;
        }
    }
    private long convId;

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() throws Exception {
        LocalIMServer.reset();
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser("bob", "Bob", null);
        convId = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        LocalIMServer.send(convId, "alice", "{\"msgType\":-1,\"msgContent\":\"hi bob\",\"msgSummary\":\"hi bob\"}");

        Application app = RuntimeEnvironment.getApplication();
        LanvaNix.setHostContext(app);
        Factory.queryPluginContext(IMProxy.PLUGIN_LINKIM);
        PluginEventBus.post(new IMInitEvent("app", "key", "ua", true));
        PluginEventBus.post(new IMOpenEvent("bob", 3, null));
        idle(50);
    }

    @After
    public void tearDown() {
        PluginEventBus.post(new IMCloseEvent());
    }

    @Test
    public void goToChatShowsTheMessagesAndSendsAText() throws Exception {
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
        for (int i = 0; i < 1500 && adapter.getCount() == 0; i++) {
            idle(1);
        }
        boolean shown = false;
        for (com.cydetec.sdk.im.db.table.Msg m : adapter.getDatas()) {
            shown |= "hi bob".equals(m.getMsgContent());
        }
        assertTrue("the conversation's message shows", shown);

        ChatInputLayout input = chat.findViewById(R.id.chatui_input_text_layout);
        input.setText("hello alice");
        chat.findViewById(R.id.btn_chat_send).performClick();
        LocalIMServer.MsgRecord sent = null;
        for (int i = 0; i < 1500 && sent == null; i++) {
            idle(1);
            for (LocalIMServer.MsgRecord m : LocalIMServer.history(convId, 0, 50)) {
                if (m.body != null && m.body.contains("hello alice")) {
                    sent = m;
                }
            }
        }
        assertNotNull("the text reached the IM server", sent);
        assertEquals("bob", sent.from);
        assertEquals("", input.getText().toString());
    }
}
