package com.cydetec.link.im.ui;

import static com.cydetec.sdk.chatui.ImScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Relaying a resale house's VR tour (route lianjiaatom://im/choose_vr_intent, as the relay list
 * starts it): the screen asks the link server for the tour and opens the chat with the VR card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseVrIntentActivityTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before useServer because useServer needs its url, and openIM comes
        // last so that IM already talks to this server when it opens.
        server = LocalServer.start();
        // the program's own domain setting points at the server stand-in
        ImScreens.useServer(server.url());
        ImScreens.openIM("bob");
    }

    @After
    public void tearDown() {
        ImScreens.closeIM();
        server.close();
    }

    @Test
    public void theTourGoesToTheChatAsACard() {
        // errno 0 marks success. The house name in houseInfo is the text that must later turn up
        // in the chat's message content.
        server.answer("house/vr", "{\"errno\":0,\"data\":{\"vrUrl\":\"https://vr.example/1\",\"houseInfo\":"
                + "{\"houseId\":\"d1\",\"id\":\"h1\",\"name\":\"Sunny flat\",\"area\":88.5,\"bedroomAmount\":2,"
                + "\"parlorAmount\":1,\"face\":\"south\",\"img\":\"http://img.example/h1\"}}}");
        // A plain activity to navigate from: the router's start is recorded on its shadow instead
        // of running, so the test can build the target screen itself from that intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create("lianjiaatom://im/choose_vr_intent")
                .with("msg_content", "{\"houseDictionaryID\":\"d1\",\"houseCode\":\"h1\"}")
                .with("receiver_id", "alice").with("convId", 7L).with("isShowDialog", false)
                .navigate(from);
        // Building ChooseVrIntentActivity from the router's own intent gives it exactly the extras
        // the route put on it, including isShowDialog false.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ChooseVrIntentActivity.class.getName(), started.getComponent().getClassName());
        ChooseVrIntentActivity screen = Robolectric.buildActivity(ChooseVrIntentActivity.class, started).setup().get();

        // The request and the chat start happen off the main thread, so the test polls.
        // peekNextStartedActivity leaves the intent queued for the getNextStartedActivity call
        // below.
        waitFor("the chat opens", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertNotNull(server.lastRequest("house/vr"));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The conv id put on the route (7L) must pass through to the chat unchanged. The value 2
        // is the message type the screen sets, and the content must carry the house name from
        // houseInfo.
        assertEquals(7L, chat.getLongExtra(ChatFragmentExtrasBuilder.KEY_CONV_ID, 0));
        assertEquals(2, chat.getIntExtra(ChatFragmentExtrasBuilder.KEY_MSG_TYPE, 0));
        assertTrue(chat.getStringExtra(ChatFragmentExtrasBuilder.KEY_MSG_CONTENT).contains("Sunny flat"));
        // Once it has handed over to the chat, the screen finishes.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTourTheServerRefusesClosesTheScreenWithItsWord() {
        // A non-zero errno together with an error text: the test expects exactly that text as the
        // toast.
        server.answer("house/vr", "{\"errno\":1,\"error\":\"no tour for this house\"}");
        // Built as a direct intent rather than through the router, with the same extras as the
        // first test, so only the server's answer differs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseVrIntentActivity.class)
                .putExtra("msg_content", "{\"houseDictionaryID\":\"d1\",\"houseCode\":\"h1\"}")
                .putExtra("receiver_id", "alice").putExtra("convId", 7L).putExtra("isShowDialog", false);
        ChooseVrIntentActivity screen = Robolectric.buildActivity(ChooseVrIntentActivity.class, intent).setup().get();

        // On refusal nothing is started, so finishing is the only sign that the screen is done.
        // The null check afterwards confirms that no chat was opened.
        waitFor("the invisible screen closes", screen::isFinishing);
        assertEquals("no tour for this house", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
