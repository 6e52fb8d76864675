/*
 * Checks three IM routes that other modules call, starting from a state where alice has sent bob
 * one message. One route clears that conversation's unread count through the alliance proxy, one
 * opens the chat with alice through the house bus, and one opens the colleagues list through the
 * router. setUp points ImScreens at a stub server before the IM server is seeded and bob's session
 * opens, and tearDown closes the session before the server.
 */
package com.cydetec.link.im.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsListActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The IM routes the other parts call: the chat (lianjiaatom://im/chat_detail, from the house
 * module), clearing a conversation's unread count (lianjiaatom://im/clear_conv_unread_count, from
 * the alliance IMProxy) and the colleagues (lianjiaatom://im/method/colleague).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ImScreens.InstantScroller.class)
public class IMRoutesTest {
    private LocalServer server;
    private Application app;
    /**
     * Id of the single conversation from alice to bob, used to read and clear bob's unread count.
     */
    private long convId;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ImScreens.useServer(server.url());
        LocalIMServer.reset();
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser("bob", "Bob", null);
        convId = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        // alice's one message is sent before bob opens IM, so bob's session starts with one unread
        // message in convId.
        LocalIMServer.send(convId, "alice", "{\"msgType\":-1,\"msgContent\":\"hi bob\",\"msgSummary\":\"hi bob\"}");
        app = ImScreens.openIM("bob");
    }

    @After
    public void tearDown() {
        ImScreens.closeIM();
        server.close();
    }

    @Test
    public void theRoutesOpenTheirScreens() {
        assertEquals("alice's message is unread", 1, LocalIMServer.unread("bob", convId));
        com.cydetec.alliance.common.bus.IMProxy.clearConvUnreadCount(convId);
        // The count may drop only after the call returns, so it is polled instead of checked once.
        ImScreens.waitFor("the unread count is cleared", () -> LocalIMServer.unread("bob", convId) == 0);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HouseBusUtil.goToChat(from, "alice");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), started.getComponent().getClassName());
        ChatDetailActivity chat = ImScreens.open(ChatDetailActivity.class, started);
        TextView title = chat.findViewById(R.id.base_title_center_title);
        // The expected title is the display name given to alice in setUp, not her user id.
        ImScreens.waitFor("the chat with alice opens", () -> "Alice".contentEquals(title.getText()));


        Router.create("lianjiaatom://im/method/colleague").call();
        // The colleague route starts the contacts list from the application rather than from an
        // activity, so its intent is read from the application's shadow.
        assertEquals(ContactsListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
