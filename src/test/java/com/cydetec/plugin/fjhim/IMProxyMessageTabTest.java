package com.cydetec.plugin.fjhim;

import static com.cydetec.alliance.AllianceTestSupport.showsShownExactText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.link.im.ui.fragment.LinkConversationListFragment;
import com.cydetec.link.platform.SignedInTestBase;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.ImScreens;
import com.telreza.fxb.ui.MainActivity;
import com.telreza.fxb.ui.MessageListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The home screen's message tab holds the IM plug-in's conversation list (IMProxy names 003's
 * LinkConversationListFragment), reached after a sign-in, which opens IM for the agent: it lists
 * the agent's conversations from the IM server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IMProxyMessageTabTest extends SignedInTestBase {
    static final String TABS = "{\"config\":{\"tab\":["
            + "{\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/index\"},"
            + "{\"title\":\"消息\",\"actionUrl\":\"lianjiaatom://tab/msg\"}]}}";

    @Override
    protected String config() {
        return TABS;
    }

    /** The IM server stand-in holds the agent and alice, who wrote to him, before the sign-in opens IM. */
    @Before
    @Override
    public void signIn() throws Exception {
        // IM closed and the agent's IM database gone, as ImScreens.openIM starts: an earlier test's IM
        // holds conversations under the ids the IM server stand-in hands out again after reset
        ImScreens.closeAndForget(AGENT_ID);
        LocalIMServer.reset();
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser(AGENT_ID, "王五", null);
        long convId = LocalIMServer.openConv("alice", Collections.singletonList(AGENT_ID), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        LocalIMServer.send(convId, "alice", "{\"msgType\":-1,\"msgContent\":\"hi\",\"msgSummary\":\"hi\"}");
        super.signIn();
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private RecyclerView openMessageTab() throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.create("lianjiaatom://homepage").navigate(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        main.getSupportFragmentManager().executePendingTransactions();
        // the tab host of MainActivity: select the message tab
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle(30);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(MessageListFragment.class.getName());
        assertNotNull("the message tab is shown", tab);
        Fragment list = tab.getChildFragmentManager().findFragmentById(com.telreza.fxb.R.id.container);
        assertTrue("it holds the IM plug-in's conversation list", list instanceof LinkConversationListFragment);
        return findList(list.getView());
    }

    private static RecyclerView findList(android.view.View v) {
        if (v instanceof RecyclerView && v.getId() == com.cydetec.sdk.chatui.R.id.chatui_conv_list_recycler_view) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void theMessageTabListsTheAgentsConversations() throws Exception {
        RecyclerView list = openMessageTab();
        assertNotNull(list);
        // alice's conversation by name; it shows once the sign-in's IM has synced the conversations on the IM thread
        ImScreens.waitFor("alice's conversation is listed", () -> showsShownExactText(list, "Alice"));
    }
}
