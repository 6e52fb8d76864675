package com.cydetec.link.plugin.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.cydetec.i.Factory;
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.imserver.LocalIMServer;
import com.cydetec.link.im.IMPluginProxy;
import com.cydetec.plugin.fjhim.event.ClearConvUnreadCountEvent;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.plugin.fjhim.event.IMInitEvent;
import com.cydetec.plugin.fjhim.event.IMOpenEvent;
import com.cydetec.plugin.fjhim.event.MsgUnreadCountUpdatedEvent;
import com.cydetec.plugin.fjhim.event.SyncTotalUnreadCountEvent;
import com.ke.lanvanix.LanvaNix;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host starts the IM plug-in by name and drives it with IMProxy's events: the plug-in opens
 * IM for the user and answers the total unread count the host's badge shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginApplicationTest {
    private final List<Integer> counts = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCount(MsgUnreadCountUpdatedEvent event) {
        counts.add(event.msgUnreadCount);
    }

    /**
     * Asks as the host does until the answer is the count wanted: IM's first sync (clock, then
     * conversations) runs on IM's own thread after open, and an answer asked before it ends is 0.
     */
    private void askUntil(Object ask, int wanted) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            counts.clear();
            PluginEventBus.post(ask);
            for (int j = 0; j < 50 && counts.isEmpty(); j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (!counts.isEmpty() && counts.get(counts.size() - 1) == wanted) {
                return;
            }
            ask = new SyncTotalUnreadCountEvent();
        }
        throw new AssertionError("the host's count stayed " + counts + ", not " + wanted);
    }

    @After
    public void tearDown() {
        PluginEventBus.post(new IMCloseEvent());
        PluginEventBus.unregister(this);
    }

    @Test
    public void hostStartsThePluginAndGetsTheUnreadCount() throws Exception {
        LocalIMServer.reset();
        long convId = LocalIMServer.openConv("alice", Collections.singletonList("carl"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        LocalIMServer.send(convId, "alice", "{\"msgType\":1,\"msgContent\":\"hi\",\"msgSummary\":\"hi\"}");

        LanvaNix.setHostContext(RuntimeEnvironment.getApplication());
        Context plugin = Factory.queryPluginContext("fjhim");
        assertTrue(plugin instanceof PluginApplication);
        assertTrue(IMPluginProxy.getInstance() != null);

        // IM opens here for carl alone (a user no other test opens): an IM another test left open (its database, its user) goes first
        PluginEventBus.post(new IMCloseEvent());
        com.cydetec.sdk.IM.getInstance().closeIM();
        PluginEventBus.register(this);
        PluginEventBus.post(new IMInitEvent("app", "key", "ua", true));
        PluginEventBus.post(new IMOpenEvent("carl", 3, null));
        assertEquals("carl", IMPluginProxy.getInstance().getOpenUcid());
        // the conversation list is synced from the server when IM opens; the host asks for the count
        askUntil(new SyncTotalUnreadCountEvent(), 1);

        askUntil(new ClearConvUnreadCountEvent(convId), 0);
        assertEquals(0, LocalIMServer.unread("carl", convId));

        PluginEventBus.post(new IMCloseEvent());
        assertNull(IMPluginProxy.getInstance().getOpenUcid());
    }
}
