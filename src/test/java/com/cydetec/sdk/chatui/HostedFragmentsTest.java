package com.cydetec.sdk.chatui;

import static com.cydetec.sdk.chatui.ImScreens.findText;
import static com.cydetec.sdk.chatui.ImScreens.texts;
import static com.cydetec.sdk.chatui.ImScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.link.bus.MethodRouterUri;
import com.cydetec.link.im.ui.ChatDetailActivity;
import com.cydetec.link.im.ui.IMRouterActivity;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.contacts.org.OrgListActivity;
import com.cydetec.sdk.chatui.contacts.org.OrgListFragment;
import com.cydetec.sdk.chatui.contacts.search.TotalSearchActivity;
import com.cydetec.sdk.chatui.contacts.search.TotalSearchFragment;
import com.cydetec.sdk.chatui.contacts.ui.ContactsListActivity;
import com.cydetec.sdk.chatui.contacts.ui.ContactsListFragment;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailFragment;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.conv.group.create.contacts.CreateGroupContactsListFragment;
import com.cydetec.sdk.chatui.view.ChatInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Fragments shown inside IM screens, each opened the way the program opens its host (the IM
 * routes, the host's IMProxy), on bob's data in the IM server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostedFragmentsTest {
    private Application app;
    private long teamConv;
    private long aliceConv;

    @Before
    public void setUp() {
        LocalIMServer.reset();
        LocalIMServer.putUser("bob", "Bob", null);
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser("carol", "Carol", null);
        teamConv = LocalIMServer.openConv("alice", java.util.Arrays.asList("bob", "carol"), LocalIMServer.CONV_TYPE_GROUP, "Team").convId;
        aliceConv = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        LocalIMServer.send(aliceConv, "alice", "{\"msgType\":-1,\"msgContent\":\"hi bob\",\"msgSummary\":\"hi bob\"}");
        app = ImScreens.openIM("bob");
    }

    @After
    public void tearDown() {
        ImScreens.closeIM();
    }

    private <T extends Activity> T opened(Class<T> screen) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the route starts a screen", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static Fragment fragment(android.support.v4.app.FragmentActivity screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child;
                }
            }
        }
        return null;
    }

    private ChatDetailActivity openChat() {
        IMProxy.goToChat(app, aliceConv);
        IMRouterActivity router = Robolectric.buildActivity(IMRouterActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(router).getNextStartedActivity()).setup().get();
        ImScreens.idle(20);
        return chat;
    }

    /** The first grid with items under the panel's pager. */
    private static GridView firstGrid(Activity screen, int pagerId) {
        final GridView[] grid = new GridView[1];
        waitFor("the panel shows its items", () -> {
            ViewPager pager = screen.findViewById(pagerId);
            grid[0] = pager == null ? null : grid(pager);
            return grid[0] != null;
        });
        return grid[0];
    }

    private static GridView grid(View root) {
        if (root instanceof GridView && ((GridView) root).getAdapter() != null && ((GridView) root).getAdapter().getCount() > 0) {
            return (GridView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void functionPanelShowsItsItems() {
        ChatDetailActivity chat = openChat();
        chat.findViewById(R.id.btn_chat_more_function).performClick();
        assertNotNull(firstGrid(chat, R.id.vp_function));
    }

    @Test
    public void emoticonPanelOpens() {
        ChatDetailActivity chat = openChat();
        chat.findViewById(R.id.btn_chat_emoticon).performClick();
        waitFor("the emoticon panel shows", () -> {
            View face = chat.findViewById(R.id.vp_face);
            return face != null && face.isShown();
        });
    }

    @Test
    public void orgListAsksForTheDepartment() {
        Router.create(MethodRouterUri.IM.URL_START_ORGLIST_ACTIVITY).with("orgName", "Sales").with("orgCode", "S1").call();
        OrgListActivity org = opened(OrgListActivity.class);
        assertNotNull(fragment(org, OrgListFragment.class));
        RecyclerView list = (RecyclerView) findRecycler(org.findViewById(R.id.org_list_fragment_container));
        // the IM stand-in keeps no organisations: the list settles on its empty row
        waitFor("the list settles", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    private static View findRecycler(View root) {
        if (root instanceof RecyclerView) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findRecycler(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void contactsListShowsItsList() {
        Router.create(MethodRouterUri.IM.URL_START_CONTACT_LIST_ACTIVITY).with("context", app).call();
        ContactsListActivity contacts = opened(ContactsListActivity.class);
        waitFor("the contacts list is in place", () -> fragment(contacts, ContactsListFragment.class) != null
                && contacts.findViewById(R.id.expandable_list_view_contacts_list) != null);
    }

    @Test
    public void totalSearchHoldsItsResultList() {
        Router.create(MethodRouterUri.IM.URL_START_SEARCH_CONTACT_ACTIVITY).call();
        TotalSearchActivity search = opened(TotalSearchActivity.class);
        assertNotNull(fragment(search, TotalSearchFragment.class));
        RecyclerView results = search.findViewById(R.id.chatui_total_search_result_list);
        // before any search the list holds just the empty-result row
        waitFor("the result list shows", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
    }

    @Test
    public void createGroupWithChosenContactsCreatesIt() {
        Router.create(MethodRouterUri.IM.URL_START_CREATE_GROUPCONV_ACTIVITY)
                .with("info", "[{\"ucid\":\"alice\",\"name\":\"Alice\"},{\"ucid\":\"carol\",\"name\":\"Carol\"}]").call();
        CreateGroupConvActivity create = opened(CreateGroupConvActivity.class);
        assertNotNull(fragment(create, CreateGroupConvFragment.class));
        waitFor("the contacts list is in place", () -> fragment(create, CreateGroupContactsListFragment.class) != null);
        int before = LocalIMServer.convsOf("bob").size();
        create.findViewById(R.id.base_title_right_text_btn).performClick();
        waitFor("the group is made on the IM server", () -> LocalIMServer.convsOf("bob").size() == before + 1);
    }

    @Test
    public void accountDetailAsksForTheAccount() {
        Router.create(MethodRouterUri.IM.URL_START_ACCOUNTCONV_DETAIL_ACTIVITY).with("userId", "alice").call();
        AccountConvDetailActivity detail = opened(AccountConvDetailActivity.class);
        assertNotNull(fragment(detail, AccountConvDetailFragment.class));
        // the IM stand-in serves no official accounts: the fragment says it could not get them
        waitFor("the fragment reports the answer", () -> app.getString(R.string.chatui_chat_detail_get_info_failed)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
