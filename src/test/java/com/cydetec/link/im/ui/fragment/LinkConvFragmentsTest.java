/*
 * Checks the IM conversation fragments that the router helpers build. Each fragment is added to a
 * plain host activity, and the test polls until its lists fill from the local IM server. setUp
 * seeds one single chat holding one message for the signed-in user, opens that user's IM session,
 * then builds the host; tearDown closes the session. show attaches a fragment synchronously, and
 * convList reads the conversation RecyclerView's adapter. convList yields null until the view and
 * list exist, so waitFor conditions can poll it without a NullPointerException.
 */
package com.cydetec.link.im.ui.fragment;

import static com.cydetec.sdk.chatui.ImScreens.findText;
import static com.cydetec.sdk.chatui.ImScreens.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.imserver.LocalIMServer;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.util.UserConfigSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The IM plug-in's routed conversation fragments, made the way the Link plug-ins make them
 * (FragmentRouterUtil / Router) and shown in a host screen, on bob's conversations in the IM
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkConvFragmentsTest {
    /**
     * Built in setUp after the IM session opens; every fragment under test is attached to it.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Reset comes first so users and conversations from an earlier test cannot change the item
        // counts asserted below.
        LocalIMServer.reset();
        LocalIMServer.putUser("bob", "Bob", null);
        LocalIMServer.putUser("alice", "Alice", null);
        // A one-to-one conversation opened by the other user, with the signed-in user as its only
        // member; its id receives the seeded message.
        long conv = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        // One message gives the conversation content, and the tests expect the chats tab to list
        // exactly this one conversation.
        LocalIMServer.send(conv, "alice", "{\"msgType\":-1,\"msgContent\":\"hi bob\",\"msgSummary\":\"hi bob\"}");
        // Opens the IM session as the recipient, whose conversations the fragments list.
        ImScreens.openIM("bob");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ImScreens.closeIM();
    }

    private void show(Fragment fragment) {
        // commitNow runs the transaction at once, so the fragment's view exists when the test
        // continues; android.R.id.content is the activity's root content container.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private static RecyclerView.Adapter<?> convList(Fragment fragment) {
        View view = fragment.getView();
        // The fragment view or the recycler may not exist yet while the fragment is being set up;
        // each null short-circuits to a null result.
        RecyclerView list = view == null ? null : view.findViewById(R.id.chatui_conv_list_recycler_view);
        return list == null ? null : list.getAdapter();
    }

    @Test
    public void categoryListShowsTheChatsTab() {
        // The factory must return the category fragment, which hosts two child tabs.
        Fragment category = FragmentRouterUtil.createConversationListFragment(host);
        assertTrue(category instanceof LinkCategoryConversationListFragment);
        show(category);
        // The child tabs may be added after the parent's view is created, so the test polls until
        // both exist before indexing them.
        waitFor("both tabs are made", () -> category.getChildFragmentManager().getFragments().size() == 2);
        // Index 0 is expected to be the chats tab, and index 1 the accounts tab.
        Fragment chats = category.getChildFragmentManager().getFragments().get(0);
        assertTrue(chats instanceof LinkMsgConversationListFragment);
        assertTrue(category.getChildFragmentManager().getFragments().get(1) instanceof LinkAccountConversationListFragment);
        // Exactly one item: the single conversation seeded in setUp.
        waitFor("alice's conversation is listed", () -> convList(chats) != null && convList(chats).getItemCount() == 1);
    }

    @Test
    public void searchFragmentFindsTheConversation() {
        // The router builds the search fragment from its route, with the host as context.
        Object made = Router.create("lianjiaatom://im/search_conversation_fragment").getFragment(host);
        assertTrue(made instanceof LinkSearchConversationFragment);
        LinkSearchConversationFragment search = (LinkSearchConversationFragment) made;
        show(search);
        // The query is a prefix of the display name given to the other user in setUp; exactly one
        // match is expected.
        search.performSearch("Ali");
        waitFor("alice's conversation is found", () -> convList(search).getItemCount() == 1);
    }

    @Test
    public void accountsTabListsTheOfficialAccountsConversation() {
        LocalIMServer.putUser("news", "Daily News", null);
        // Opened with type 3 rather than the single-chat constant, and named after the account.
        long news = LocalIMServer.openConv("news", Collections.singletonList("bob"), 3, "Daily News").convId;
        LocalIMServer.send(news, "news", "{\"msgType\":-1,\"msgContent\":\"today\",\"msgSummary\":\"today\"}");
        // the IM SDK keeps the official-account settings the IM server sends: news is a subscription
        AccountInfo info = new AccountInfo();
        info.accountId = "news";
        info.name = "Daily News";
        AccountConfigInfo config = new AccountConfigInfo();
        config.subscription = Collections.singletonList(info);
        // The subscription list is stored before the category fragment is built, so it is already
        // in place when the tabs load their conversations.
        UserConfigSP.getInstance(IMManager.getInstance().getContext()).setOfficialAccountConfig(config);
        Fragment category = FragmentRouterUtil.createConversationListFragment(host);
        show(category);
        waitFor("both tabs are made", () -> category.getChildFragmentManager().getFragments().size() == 2);
        Fragment accounts = category.getChildFragmentManager().getFragments().get(1);
        Fragment chats = category.getChildFragmentManager().getFragments().get(0);
        // The account's conversation must appear on the accounts tab with its name rendered, found
        // through findText on the tab's view.
        waitFor("the account's conversation is on the accounts tab", () -> convList(accounts) != null && convList(accounts).getItemCount() == 1
                && findText(accounts.getView(), "Daily News") != null);
        // The chats tab still counts one, the seeded chat, so the account conversation is not
        // listed there as well.
        waitFor("the chats tab keeps alice's chat only", () -> convList(chats) != null && convList(chats).getItemCount() == 1);
    }
}
