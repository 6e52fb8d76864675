package com.cydetec.sdk.im;

import static com.cydetec.alliance.AllianceTestSupport.answerTabs;
import static com.cydetec.alliance.AllianceTestSupport.restoreTabs;
import static com.cydetec.alliance.AllianceTestSupport.tabsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.cydetec.alliance.AllianceTestBase;
import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.imserver.LocalIMServer;
import com.cydetec.link.platform.main.MainActivity;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The platform's home (lianjiaatom://main/main) on its message tab: before IM opens the tab's
 * conversation list reads an empty list from the IM SDK; opened once IM is open it lists the
 * conversations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformMessageTabTest extends AllianceTestBase {
    private static final String CONFIG = "{\"tabs\":["
            + "{\"code\":\"index\",\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/index\",\"imageUrl\":\"lianjiaatom://tab_index\"},"
            + "{\"code\":\"msg\",\"title\":\"消息\",\"actionUrl\":\"lianjiaatom://tab/msg\",\"imageUrl\":\"lianjiaatom://tab_msg\"}]}";

    @Before
    public void setUp() {
        ImScreens.closeIM();
        LocalIMServer.reset();
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser("bob", "Bob", null);
        long conv = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        LocalIMServer.send(conv, "alice", "{\"msgType\":-1,\"msgContent\":\"hi bob\",\"msgSummary\":\"hi bob\"}");
        answerTabs(tabsOf(CONFIG));
        com.cydetec.alliance.common.AllianceApplication.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ImScreens.closeIM();
        restoreTabs();
        com.cydetec.link.platform.dialog.DialogControlHelper.getInstance().onDestroy();
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView && v.getId() == R.id.chatui_conv_list_recycler_view) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static RecyclerView openMessageTab() throws Exception {
        Bundle extras = new Bundle();
        extras.putString(MainActivity.EXTRA_TAB, "tab/msg");
        MainActivity home = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://main/main", extras);
        AllianceTestSupport.settle();
        assertEquals("lianjiaatom://tab/msg", ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("lianjiaatom://tab/msg");
        RecyclerView list = findList(tab.getView());
        assertNotNull("the tab holds the conversation list", list);
        return list;
    }

    @Test
    public void theMessageTabListsNothingBeforeIMOpensAndTheConversationsAfter() throws Exception {
        RecyclerView list = openMessageTab();
        // before IM opens the IM SDK answers an empty list: the list shows its empty row
        String empty = list.getContext().getString(R.string.chatui_conv_list_empty);
        ImScreens.waitFor("the empty row shows", () -> ImScreens.findText(list, empty) != null);

        ImScreens.openIM("bob");
        RecyclerView after = openMessageTab();
        ImScreens.waitFor("bob's conversation with alice shows", () -> ImScreens.findText(after, "Alice") != null);
    }
}
