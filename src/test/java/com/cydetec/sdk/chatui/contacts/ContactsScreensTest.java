/*
 * Drives the contacts side's single-kind search and subscription list under Robolectric against
 * LocalIMServer, which is reset before each test and seeded with bob, alice and a group named
 * "Team". setUp logs bob in through ImScreens.openIM, then blocks until the conversation-list
 * fetch calls back, so the group is known locally before any search runs. tearDown closes the IM
 * again. Each test starts a screen from a bare activity, reads back the Intent that activity
 * recorded and builds the target activity from it. It then checks which fragment fills the result
 * container, or polls the list adapter with waitFor until the expected rows arrive.
 */
package com.cydetec.sdk.chatui.contacts;

import static com.cydetec.sdk.chatui.ImScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SingleSearchActivity;
import com.cydetec.sdk.chatui.contacts.search.SinglelSearchAccountFragment;
import com.cydetec.sdk.chatui.contacts.search.SinglelSearchContactsFragment;
import com.cydetec.sdk.chatui.contacts.search.SinglelSearchGroupFragment;
import com.cydetec.sdk.chatui.contacts.search.SinglelSearchMsgRecordForSingleConvFragment;
import com.cydetec.sdk.chatui.contacts.search.SinglelSearchMsgRecordFragment;
import com.cydetec.sdk.chatui.contacts.search.SinglelSearchUCFragment;
import com.cydetec.sdk.chatui.contacts.subscription.SubscriptionListActivity;
import com.cydetec.sdk.chatui.contacts.subscription.SubscriptionListFragment;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The contacts side's single-kind search (started the way the total search and a chat's details
 * start it) and the subscription list (started from the contacts list), on bob's data in the IM
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsScreensTest {
    /**
     * Application returned by openIM; the tests use it to resolve resource strings for comparison.
     */
    private Application app;
    /**
     * Plain caller activity; its Robolectric shadow records every intent it starts, and the tests
     * read these back one at a time with getNextStartedActivity.
     */
    private Activity from;
    /**
     * Id of the group conversation made in setUp, handed to the per-conversation message search.
     */
    private long teamConv;

    @Before
    public void setUp() {
        // Reset comes first so users and conversations from an earlier test cannot leak into this
        // one.
        LocalIMServer.reset();
        LocalIMServer.putUser("bob", "Bob", null);
        LocalIMServer.putUser("alice", "Alice", null);
        // alice opens the group with bob as its member, so "Team" is among bob's conversations for
        // the group search to match.
        teamConv = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_GROUP, "Team").convId;
        app = ImScreens.openIM("bob");
        // A one-element array, because the anonymous callback may only capture effectively final
        // locals; the callback sets the flag and the waitFor poll reads it.
        final boolean[] synced = new boolean[1];
        IM.getInstance().fetchConvListFromServer(new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> list) {
                synced[0] = true;
            }

            @Override
            public void onError(IMException e) {
                // An error also ends the wait, so setUp cannot hang on a failed fetch; the tests
                // then fail on their own checks instead.
                synced[0] = true;
            }
        });
        waitFor("bob's conversations are synced", () -> synced[0]);
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ImScreens.closeIM();
    }

    /**
     * Asserts the started intent targets SingleSearchActivity before building it, so a jump to the
     * wrong screen fails on that assertion rather than later.
     */
    private SingleSearchActivity open(Intent started) {
        assertEquals(SingleSearchActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SingleSearchActivity.class, started).setup().get();
    }

    /**
     * The fragment placed in the result container shows which search kind the activity chose from
     * its extras.
     */
    private static Fragment shown(SingleSearchActivity search) {
        return search.getSupportFragmentManager().findFragmentById(R.id.chatui_contacts_search_result_container);
    }

    @Test
    public void groupSearchFindsTheGroup() {
        // "Tea" is a prefix of the group's name "Team", so the group should appear among the
        // results.
        SingleSearchActivity.startSingleSeatchActivity(from, "type_group", "Tea");
        SingleSearchActivity search = open(shadowOf(from).getNextStartedActivity());
        assertTrue(shown(search) instanceof SinglelSearchGroupFragment);
        RecyclerView results = search.findViewById(R.id.chatui_total_search_result_list);
        // view type 6 is the "nothing found" row
        waitFor("the group is found", () -> results.getAdapter().getItemCount() > 0
                && results.getAdapter().getItemViewType(results.getAdapter().getItemCount() - 1) != 6);
    }

    @Test
    public void eachKindOpensItsSearch() {
        // types and fragments are parallel arrays: index i pairs a kind string with the fragment
        // class that kind must show.
        String[] types = {"type_contacts", "type_account", "type_history", "type_uc"};
        Class<?>[] fragments = {SinglelSearchContactsFragment.class, SinglelSearchAccountFragment.class,
                SinglelSearchMsgRecordFragment.class, SinglelSearchUCFragment.class};
        for (int i = 0; i < types.length; i++) {
            // Each pass starts a fresh search, so every getNextStartedActivity call reads the
            // intent of that pass only.
            SingleSearchActivity.startSingleSeatchActivity(from, types[i], "x");
            SingleSearchActivity search = open(shadowOf(from).getNextStartedActivity());
            assertTrue(types[i], fragments[i].isInstance(shown(search)));
        }
        // a chat's details search its messages
        SingleSearchActivity.startSeatchMsgRecordForConvActivity(from, teamConv, "Team", "");
        SingleSearchActivity search = open(shadowOf(from).getNextStartedActivity());
        assertTrue(shown(search) instanceof SinglelSearchMsgRecordForSingleConvFragment);
        // The conversation name given to the start call is expected in the screen's header.
        assertEquals("Team", ((android.widget.TextView) search.findViewById(R.id.chat_search_history_conv_name)).getText().toString());
    }

    @Test
    public void unknownKindCloses() {
        SingleSearchActivity.startSingleSeatchActivity(from, "type_nothing", "x");
        // With a kind it does not know, the activity finishes itself during setup and shows the
        // wrong-argument toast checked next.
        assertTrue(open(shadowOf(from).getNextStartedActivity()).isFinishing());
        assertEquals(app.getString(R.string.chatui_chat_wrong_argument), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscriptionsListTheSubscribedAccounts() {
        // One subscribed account is stored in UserConfigSP before the screen opens, so the list
        // should end with exactly one account row.
        AccountConfigInfo config = new AccountConfigInfo();
        AccountInfo news = new AccountInfo();
        news.accountId = "news1";
        news.name = "Daily News";
        config.subscription = Arrays.asList(news);
        UserConfigSP.getInstance(IMManager.getInstance().getContext()).setOfficialAccountConfig(config);

        // goToSubscription is the contacts list's way in; it starts the subscription activity from
        // the caller.
        new ContactsOperationCallbackImpl(from).goToSubscription();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SubscriptionListActivity.class.getName(), started.getComponent().getClassName());
        SubscriptionListActivity list = Robolectric.buildActivity(SubscriptionListActivity.class, started).setup().get();
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.subscription_list_fragment_container)
                instanceof SubscriptionListFragment);
        RecyclerView rv = list.findViewById(R.id.chatui_subscription_list_recycler_view);
        // view types: 0 loading, 1 an account, 2 none
        waitFor("the account is listed", () -> rv.getAdapter().getItemCount() == 1 && rv.getAdapter().getItemViewType(0) == 1);
    }
}
