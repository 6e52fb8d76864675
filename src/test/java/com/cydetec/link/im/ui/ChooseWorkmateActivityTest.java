/*
 * Tests the relay colleague picker and its search screen under Robolectric. setUp points the
 * screens at a LocalServer, sets up the router and the plug-in context, and posts IM init and open
 * events for "alice". tearDown posts the close event and stops the server. The tests script the
 * server's "agent/workmate/search" answers and drive the screens through their views. They poll
 * the main looper with idle until the adapters reach the expected counts, since the network
 * answers arrive on other threads.
 */
package com.cydetec.link.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.i.Factory;
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.link.im.R;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.plugin.fjhim.event.IMInitEvent;
import com.cydetec.plugin.fjhim.event.IMOpenEvent;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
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
 * The relay colleague picker, reached through its route once IM is open: it lists the colleagues
 * the link server gives, and a tap asks to send the message to the chosen one; its search screen
 * refuses an empty keyword.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseWorkmateActivityTest {
    private LocalServer server;

    /**
     * Each round runs the main looper's queued tasks and then sleeps 10 ms so other threads can
     * post their results. For example, idle(20) lets about 200 ms pass.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // the program's own domain setting points at the server stand-in
        com.cydetec.sdk.chatui.ImScreens.useServer(server.url());
        // The router, the host context and the plug-in context are set up before the events are
        // posted, so the IM plug-in exists to receive them.
        Application app = RuntimeEnvironment.getApplication();
        Router.init(app);
        LanvaNix.setHostContext(app);
        Factory.queryPluginContext(IMProxy.PLUGIN_LINKIM);
        // Init has to come before open. The idle(20) afterwards gives the events' handling time to
        // run before any test starts a screen.
        PluginEventBus.post(new IMInitEvent("app", "key", "ua", true));
        PluginEventBus.post(new IMOpenEvent("alice", 3, null));
        idle(20);
    }

    @After
    public void tearDown() {
        PluginEventBus.post(new IMCloseEvent());
        server.close();
    }

    @Test
    public void routeListsTheColleaguesAndATapAsksToSend() throws Exception {
        // One colleague with both city and org. The row's description is expected as the city, a
        // space and the org: "Shanghai Sales".
        server.answer("agent/workmate/search",
                "{\"errno\":0,\"data\":{\"voList\":[{\"id\":\"bob\",\"name\":\"Bob\",\"orgName\":\"Sales\",\"cityName\":\"Shanghai\"}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A msg_type of -1 and a plain text content are what the picker is asked to relay. The
        // navigation is only recorded on the starting activity's shadow.
        Router.create("lianjiaatom://im/choose/workmate/relay").with("msg_type", -1).with("msg_content", "see this").navigate(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ChooseWorkmateActivity.class.getName(), started.getComponent().getClassName());
        ChooseWorkmateActivity picker = Robolectric.buildActivity(ChooseWorkmateActivity.class, started).setup().get();

        ListView list = picker.findViewById(android.R.id.list);
        // Polls up to 1000 rounds, about 10 s, and stops as soon as the header and one colleague
        // row are both in the adapter.
        for (int i = 0; i < 1000 && list.getAdapter().getCount() < 2; i++) {
            idle(1);
        }
        // row 0 is the search header, row 1 the colleague
        assertEquals(2, list.getAdapter().getCount());
        assertNotNull(server.lastRequest("agent/workmate/search"));
        // getView with a null convertView inflates a fresh row for position 1. Its click works
        // only through the listener that the adapter sets while binding the row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Shanghai Sales", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());

        row.performClick();
        // The tap is expected to open a confirmation dialog instead of sending straight away.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a tap asks whether to send to the colleague", dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void searchRefusesAnEmptyKeyword() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseWorkmateSearchActivity.class);
        ChooseWorkmateSearchActivity search = Robolectric.buildActivity(ChooseWorkmateSearchActivity.class, intent).setup().get();
        TextView input = search.findViewById(R.id.et_search);
        // A keyword of only spaces must be refused just like an empty one.
        input.setText("  ");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the same handler that the keyboard's
        // search key would.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle(5);
        // A null last request means the search path was never called in this test. The toast must
        // be the search hint string.
        assertEquals(null, server.lastRequest("agent/workmate/search"));
        assertEquals(search.getString(R.string.workmate_search_hint),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchWithNoMatchClearsTheEarlierColleagues() throws Exception {
        // The first search returns Bob. The search screen's list has no header, so one colleague
        // gives a count of 1.
        server.answer("agent/workmate/search", "{\"errno\":0,\"data\":{\"voList\":[{\"id\":\"bob\",\"name\":\"Bob\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseWorkmateSearchActivity.class);
        ChooseWorkmateSearchActivity search = Robolectric.buildActivity(ChooseWorkmateSearchActivity.class, intent).setup().get();
        TextView input = search.findViewById(R.id.et_search);
        ListView list = search.findViewById(android.R.id.list);
        input.setText("Bob");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 1000 && list.getAdapter().getCount() == 0; i++) {
            idle(1);
        }
        assertEquals(1, list.getAdapter().getCount());

        // Re-scripts the answer as an empty list. The second search must then empty the adapter,
        // not keep Bob from the first answer.
        server.answer("agent/workmate/search", "{\"errno\":0,\"data\":{\"voList\":[]}}");
        input.setText("Zed");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Waits while rows remain, up to about 10 s. Afterwards the list's empty view must be
        // visible.
        for (int i = 0; i < 1000 && list.getAdapter().getCount() > 0; i++) {
            idle(1);
        }
        assertEquals("Bob is no longer offered for Zed", 0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(android.R.id.empty).getVisibility());
    }
}
