/*
 * Runs the IM SDK against LocalIMServer under Robolectric. One account creates a conversation and
 * sends, and the other fetches conversations and messages. A push reaches the registered listener
 * and sets the unread count until markRead clears it. A sender outside a conversation gets an
 * error and nothing is stored. The Result listener records the callback, and await idles the main
 * looper so that callbacks posted to it can run.
 */
package com.cydetec.sdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.imserver.LocalIMServer;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.param.IMParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A message one account sends reaches the other account through the IM server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMRelayTest {

    /**
     * Records whichever of onResponse or onError fires. done marks either one, so after await a
     * test reads value or error.
     */
    static final class Result<T> implements CallBackListener<T> {
        T value;
        IMException error;
        boolean done;

        @Override
        public void onResponse(T response) {
            value = response;
            done = true;
        }

        @Override
        public void onError(IMException e) {
            error = e;
            done = true;
        }

        Result<T> await() throws InterruptedException {
            // Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper
            // each round. If nothing answers, the assertion fails with "no answer".
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    private void open(String ucid) {
        IMParam param = new IMParam();
        param.ucid = ucid;
        IM.getInstance().initIM(RuntimeEnvironment.getApplication(), param);
    }

    /**
     * Content and summary both carry the text, so the receiver's conversation list shows it as the
     * latest summary.
     */
    private static Msg text(String s) {
        Msg msg = new Msg();
        msg.setMsgType(1);
        msg.setMsgContent(s);
        msg.setMsgSummary(s);
        return msg;
    }

    @Before
    public void setUp() {
        // an earlier test's sign-in leaves IM open for its agent, and initIM keeps the first account;
        // it closes through the plug-in, which else would take a later open of that agent for done
        PluginEventBus.post(new IMCloseEvent());
        IM.getInstance().closeIM();
        LocalIMServer.reset();
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser("bob", "Bob", null);
    }

    @After
    public void tearDown() {
        // Closing after each test lets the next setUp start with no signed-in session.
        IM.getInstance().closeIM();
    }

    @Test
    public void sentMessageArrivesAtTheOtherAccount() throws Exception {
        open("alice");
        Result<ConvCreateBean> created = new Result<>();
        IM.getInstance().createConv(Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, created);
        // The conversation id comes from the create response's data, and bob's fetches below reuse
        // it.
        long convId = created.await().value.data.convId;
        Result<Msg> sent = new Result<>();
        IM.getInstance().sendMsg(convId, text("hello bob"), sent);
        assertTrue(sent.await().value.getMsgId() > 0);
        // Ending alice's session here lets the next open sign in bob.
        IM.getInstance().closeIM();

        open("bob");
        Result<List<ConvBean>> convs = new Result<>();
        IM.getInstance().fetchConvListFromServer(convs);
        ConvBean conv = convs.await().value.get(0);
        assertEquals(convId, conv.convId);
        assertEquals("Alice", conv.name);
        // alice's name and exactly one unread message show that the list is read from bob's side
        // of the single chat.
        assertEquals(1, conv.unReadCount);
        assertEquals("hello bob", conv.latestMsg.getMsgSummary());

        Result<List<Msg>> msgs = new Result<>();
        IM.getInstance().fetchConvMsgList(convId, msgs);
        assertEquals("alice", msgs.await().value.get(0).getMsgFrom());
    }

    @Test
    public void pushReachesTheListenerOfTheConnectedAccount() throws Exception {
        open("bob");
        final List<Msg> received = new ArrayList<>();
        // The listener receives lists of messages, and addAll flattens them so that the size check
        // counts messages.
        IM.getInstance().registerMsgListener(received::addAll);
        // The conversation is opened on the server after bob connects, so the message below
        // reaches him as a push, not through a fetch.
        long convId = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        // alice's phone sends
        LocalIMServer.send(convId, "alice", ConvImplTestHelper.json(text("are you there?")));
        // Same polling as Result.await, about five seconds, because this listener has no done
        // flag.
        for (int i = 0; i < 500 && received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, received.size());
        assertEquals("are you there?", received.get(0).getMsgContent());
        assertEquals(convId, received.get(0).getConvId());

        Result<Integer> unread = new Result<>();
        IM.getInstance().syncMsgUnreadCount(unread);
        assertEquals(Integer.valueOf(1), unread.await().value);
        Result<com.cydetec.sdk.im.net.response.BaseResponseInfo> read = new Result<>();
        // The unread count goes from 1 to 0 around markRead. read.await only waits for the call to
        // finish and does not check its value.
        IM.getInstance().markRead(convId, read);
        read.await();
        Result<Integer> after = new Result<>();
        IM.getInstance().syncMsgUnreadCount(after);
        assertEquals(Integer.valueOf(0), after.await().value);
    }

    @Test
    public void sendingToAConversationOfOthersFails() throws Exception {
        // The conversation belongs to alice and bob before carol exists or signs in, so carol's
        // send must fail and the history must stay empty.
        long convId = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        LocalIMServer.putUser("carol", "Carol", null);
        open("carol");
        Result<Msg> sent = new Result<>();
        IM.getInstance().sendMsg(convId, text("let me in"), sent);
        assertNotNull(sent.await().error);
        assertTrue(LocalIMServer.history(convId, 0, 10).isEmpty());
    }
}
