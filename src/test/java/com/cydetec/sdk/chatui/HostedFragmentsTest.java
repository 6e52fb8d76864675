/*
 * Drives the IM screens end to end under Robolectric. Each test signs bob in against a local HTTP
 * server, opens a screen through an IM route or an IMProxy call, then waits for the hosted
 * fragment to show data seeded in LocalIMServer, or for its action to reach one of the two
 * servers. Private helpers find the started activity, a fragment, a grid with items, a panel
 * function and a RecyclerView; ImScreens supplies looper idling, condition waits and teardown.
 * setUp seeds three users, a group chat, a one-to-one chat with one message and a department, then
 * signs in; tearDown closes screens and IM before stopping the server.
 */
package com.cydetec.sdk.chatui;

import static com.cydetec.sdk.chatui.ImScreens.findText;
import static com.cydetec.sdk.chatui.ImScreens.texts;
import static com.cydetec.sdk.chatui.ImScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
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
import com.cydetec.stub.server.LocalServer;
import com.telreza.fxb.SignIn;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Fragments shown inside IM screens, each opened the way the program opens its host (the IM
 * routes, the host's IMProxy), on bob's data in the IM server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImScreens.InstantScroller.class)
public class HostedFragmentsTest {
    private Application app;
    private LocalServer server;
    /**
     * Conversation ids returned by LocalIMServer in setUp. teamConv is the group of alice, bob and
     * carol, and aliceConv is the one-to-one chat alice opened with bob.
     */
    private long teamConv;
    private long aliceConv;

    @Before
    public void setUp() throws Exception {
        // Starts the IM server data from reset, so each test sees only what is seeded here.
        LocalIMServer.reset();
        LocalIMServer.putUser("bob", "Bob", null);
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser("carol", "Carol", null);
        teamConv = LocalIMServer.openConv("alice", java.util.Arrays.asList("bob", "carol"), LocalIMServer.CONV_TYPE_GROUP, "Team").convId;
        aliceConv = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        // The JSON body gives the one-to-one chat a text message from alice, so an opened chat has
        // a message to show.
        LocalIMServer.send(aliceConv, "alice", "{\"msgType\":-1,\"msgContent\":\"hi bob\",\"msgSummary\":\"hi bob\"}");
        // Department S1 holds all three users, and the sign-in below gives bob orgCode S1, which
        // the org-list and contacts tests rely on.
        LocalIMServer.putOrg("S1", "Sales", java.util.Arrays.asList("bob", "alice", "carol"));
        // bob signs in through the link login, which keeps his department and opens IM for him
        server = LocalServer.start();
        // Pointing the domain at the local server makes the program's HTTP calls, such as the
        // function list and the block request, receive the replies set with server.answer.
        UriConfig.setDomain(server.url());
        SignIn.signIn(server, "bob", "Pw#0001", "{\"id\":\"bob\",\"name\":\"Bob\",\"orgCode\":\"S1\",\"orgName\":\"Sales\","
                + "\"loginData\":{\"sign\":\"s-b\",\"ticketGrantingTicket\":{\"id\":\"TGT-b\"}}}", "{}");
        app = RuntimeEnvironment.getApplication();
        // Twenty idle rounds let the work started by sign-in run before the test begins.
        ImScreens.idle(20);
    }

    @After
    public void tearDown() {
        // Screens and IM close before the server stops, so none of their work is left calling a
        // closed server.
        ImScreens.closeIM();
        SignIn.forget();
        server.close();
    }

    /**
     * Takes the next intent the application started and checks that it targets screen. It then
     * builds and sets up that activity from this same intent so the route's extras reach it. It
     * fails if nothing was started or if the screen finishes at once.
     */
    private <T extends Activity> T opened(Class<T> screen) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the route starts a screen", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        assertFalse(activity.isFinishing());
        return activity;
    }

    /**
     * Looks through the activity's fragments and one level of their child fragments for the first
     * instance of type. Deeper nesting is not searched, and null means none was found.
     */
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

    /**
     * Follows the host's path: goToChat starts IMRouterActivity, which is only created, and the
     * intent it starts opens ChatDetailActivity through ImScreens.open so that closeIM later tears
     * it down.
     */
    private ChatDetailActivity openChat() {
        IMProxy.goToChat(app, aliceConv);
        IMRouterActivity router = Robolectric.buildActivity(IMRouterActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        ChatDetailActivity chat = ImScreens.open(ChatDetailActivity.class, shadowOf(router).getNextStartedActivity());
        ImScreens.idle(20);
        return chat;
    }

    /** Where grid offers the function that reads text, or -1. */
    private static int functionAt(GridView grid, String text) {
        // A null grid skips the loop and yields -1, so waitFor can poll before the panel exists.
        for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
            if (text.equals(((ChatFunctionItem) grid.getAdapter().getItem(i)).text)) {
                return i;
            }
        }
        return -1;
    }

    /** The first grid with items under the panel's pager. */
    private static GridView firstGrid(Activity screen, int pagerId) {
        // A one-element array lets the lambda pass the found grid back out.
        final GridView[] grid = new GridView[1];
        waitFor("the panel shows its items", () -> {
            ViewPager pager = screen.findViewById(pagerId);
            grid[0] = pager == null ? null : grid(pager);
            return grid[0] != null;
        });
        return grid[0];
    }

    private static GridView grid(View root) {
        // Only a grid with at least one item counts, so an empty page is passed over. The tree is
        // searched depth first and the first match wins.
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
        // Builds the item view from the adapter and hands it to the grid's item-click handling,
        // with position used as both position and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void functionPanelPhotoItemPicksAPictureAndSendsIt() {
        ChatDetailActivity chat = openChat();
        chat.findViewById(R.id.btn_chat_more_function).performClick();
        GridView grid = firstGrid(chat, R.id.vp_function);
        // Waiting on the message list's height checks that opening the panel does not squeeze the
        // messages to nothing.
        waitFor("the panel opens below the input, the messages stay on screen above it",
                () -> chat.findViewById(R.id.chat_list_view).getHeight() > 0);
        // The photo item must be the first one in the panel.
        assertEquals(app.getString(R.string.chatui_function_send_photo), ((ChatFunctionItem) grid.getAdapter().getItem(0)).text);
        tap(grid, 0);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull("the photo item starts the picture picker", pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns a picked image URI as the picker's result. The chat must then send a message
        // whose body contains that URI.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        waitFor("the picture goes to alice as an image message", () -> {
            LocalIMServer.MsgRecord last = LocalIMServer.latest(aliceConv);
            return last != null && last.from.equals("bob") && last.body.contains("content://media/external/images/7");
        });
    }

    @Test
    public void functionPanelShieldAfterTheScreenTurnsToAnotherChatShieldsThatChatsPeer() {
        // The function list offers only the shield item, and the block reply returns the release
        // item, so the panel can swap one for the other.
        server.answer("chat/function/list", "{\"errno\":0,\"data\":{\"funcList\":[{\"text\":\"屏蔽\","
                + "\"funcType\":11,\"businessType\":2,\"url\":\"cydetec://ljim/shield?state=0\"}]}}");
        server.answer("guangsha/block", "{\"errno\":0,\"data\":{\"text\":\"解除屏蔽\","
                + "\"funcType\":11,\"businessType\":2,\"url\":\"cydetec://ljim/shield?state=1\"}}");
        ChatDetailActivity chat = openChat();
        chat.findViewById(R.id.btn_chat_more_function).performClick();
        firstGrid(chat, R.id.vp_function);
        // Carol's conversation is created after the chat is already open, so the screen has to
        // turn to it through a new intent.
        long carolConv = LocalIMServer.openConv("carol", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        // bob opens his chat with carol while alice's is on screen: the one chat screen turns to it
        IMProxy.goToChat(app, carolConv);
        IMRouterActivity router = Robolectric.buildActivity(IMRouterActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        // newIntent delivers the second route to the same ChatDetailActivity rather than building
        // another one.
        ImScreens.controller(chat).newIntent(shadowOf(router).getNextStartedActivity());
        waitFor("the screen shows carol's chat", () -> findText(chat.getWindow().getDecorView(), "Carol") != null);
        ImScreens.settle();
        // The grid is looked up afresh each time, because the panel may be rebuilt for the new
        // chat.
        waitFor("the panel offers carol's chat the shield", () -> functionAt(grid(chat.findViewById(R.id.vp_function)), "屏蔽") >= 0);
        GridView grid = grid(chat.findViewById(R.id.vp_function));
        tap(grid, functionAt(grid, "屏蔽"));
        ImScreens.idle(5);
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the shield asks first", confirm);
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the shield reaches the server", () -> server.lastRequest("guangsha/block") != null);
        // The block request's ucid form field must name carol, showing that the function acts on
        // the chat now on screen and not the one first opened.
        assertEquals("carol, the chat on screen, is shielded", "carol", server.lastRequest("guangsha/block").form.get("ucid"));
    }

    @Test
    public void functionPanelShieldBesideAFunctionWithoutAnAddressSaysSoAndOffersTheRelease() {
        // The first function has no url, and the shield item placed after it must still work.
        server.answer("chat/function/list", "{\"errno\":0,\"data\":{\"funcList\":[{\"text\":\"常用语\","
                + "\"funcType\":7,\"businessType\":1},{\"text\":\"屏蔽\","
                + "\"funcType\":11,\"businessType\":2,\"url\":\"cydetec://ljim/shield?state=0\"}]}}");
        server.answer("guangsha/block", "{\"errno\":0,\"data\":{\"text\":\"解除屏蔽\","
                + "\"funcType\":11,\"businessType\":2,\"url\":\"cydetec://ljim/shield?state=1\"}}");
        ChatDetailActivity chat = openChat();
        chat.findViewById(R.id.btn_chat_more_function).performClick();
        waitFor("the panel offers the shield", () -> functionAt(grid(chat.findViewById(R.id.vp_function)), "屏蔽") >= 0);
        GridView grid = grid(chat.findViewById(R.id.vp_function));
        tap(grid, functionAt(grid, "屏蔽"));
        ImScreens.idle(5);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the shield reaches the server", () -> server.lastRequest("guangsha/block") != null);
        waitFor("the panel offers the release", () -> functionAt(grid(chat.findViewById(R.id.vp_function)), "解除屏蔽") >= 0);
        // Success shows up as a toast carrying the shield-success string.
        assertEquals(app.getString(R.string.chatui_chat_shield_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void functionPanelOpenedWhileTheChatLoadsShowsItsItems() {
        // the chat's conversation comes from the IM thread, kept busy until the panel is open
        java.util.concurrent.CountDownLatch loading = new java.util.concurrent.CountDownLatch(1);
        // The submitted task blocks the IM executor for up to 10 s, until the latch is counted
        // down, so the chat's conversation load waits behind it.
        com.cydetec.sdk.im.util.IMExecutor.getIMExecutor().submit(() -> loading.await(10, java.util.concurrent.TimeUnit.SECONDS));
        IMProxy.goToChat(app, aliceConv);
        IMRouterActivity router = Robolectric.buildActivity(IMRouterActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        ChatDetailActivity chat = ImScreens.open(ChatDetailActivity.class, shadowOf(router).getNextStartedActivity());
        // The panel is opened while the load is held. countDown then releases it, and the photo
        // item must still appear.
        chat.findViewById(R.id.btn_chat_more_function).performClick();
        ImScreens.idle(5);
        loading.countDown();
        assertEquals(app.getString(R.string.chatui_function_send_photo),
                ((ChatFunctionItem) firstGrid(chat, R.id.vp_function).getAdapter().getItem(0)).text);
    }

    @Test
    public void functionPanelShieldAnsweredAfterTheChatIsLeftFailsNothing() {
        server.answer("chat/function/list", "{\"errno\":0,\"data\":{\"funcList\":[{\"text\":\"屏蔽\","
                + "\"funcType\":11,\"businessType\":2,\"url\":\"cydetec://ljim/shield?state=0\"}]}}");
        server.answer("guangsha/block", "{\"errno\":0,\"data\":{\"text\":\"解除屏蔽\","
                + "\"funcType\":11,\"businessType\":2,\"url\":\"cydetec://ljim/shield?state=1\"}}");
        ChatDetailActivity chat = openChat();
        chat.findViewById(R.id.btn_chat_more_function).performClick();
        waitFor("the panel offers the shield", () -> functionAt(grid(chat.findViewById(R.id.vp_function)), "屏蔽") >= 0);
        GridView grid = grid(chat.findViewById(R.id.vp_function));
        tap(grid, functionAt(grid, "屏蔽"));
        ImScreens.idle(5);
        // hold makes the server delay its reply on the block path until the returned latch is
        // counted down.
        java.util.concurrent.CountDownLatch answer = server.hold("guangsha/block");
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the shield reaches the server", () -> server.lastRequest("guangsha/block") != null);
        // bob leaves the chat before the server answers
        chat.finish();
        ImScreens.controller(chat).pause().stop().destroy();
        answer.countDown();
        ImScreens.settle();
        // Passes only if the fragment logged no entry starting with blockUser error, meaning the
        // late reply did not take the failure path.
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("ChatFunctionFragment")) {
            assertFalse("the answer to the left chat fails in its handler: " + item.msg, item.msg.startsWith("blockUser error"));
        }
    }

    @Test
    public void aPictureFileTheHostHandsOverGoesAsAnImageMessage() throws Exception {
        java.io.File picture = new java.io.File(app.getCacheDir(), "flat.jpg");
        // An empty file is enough. createNewFile returns false when the file is already there,
        // hence the exists check.
        assertTrue(picture.createNewFile() || picture.exists());
        // This call takes the peer's user id rather than a conversation id, and the image message
        // is expected in aliceConv.
        IMProxy.goToChatWithImage(app, "alice", picture.getAbsolutePath());
        IMRouterActivity router = Robolectric.buildActivity(IMRouterActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        ImScreens.open(ChatDetailActivity.class, shadowOf(router).getNextStartedActivity());
        waitFor("the picture goes to alice as an image message (its picture's address in it)", () -> {
            LocalIMServer.MsgRecord last = LocalIMServer.latest(aliceConv);
            // The message body must mention original and the file name.
            return last != null && last.from.equals("bob") && last.body.contains("original") && last.body.contains("flat.jpg");
        });
    }

    @Test
    public void emoticonPanelShowsTheEmojisAndATapTypesOne() {
        ChatDetailActivity chat = openChat();
        chat.findViewById(R.id.btn_chat_emoticon).performClick();
        GridView grid = firstGrid(chat, R.id.vp_face);
        // Character.toChars yields a surrogate pair for a code point above 0xFFFF, matching the
        // text the emoji grid shows.
        String smile = new String(Character.toChars(0x1F600));
        waitFor("the first emoji shows", () -> findText(grid, smile) != null);
        // Tapping the first cell must type that same emoji into the input.
        tap(grid, 0);
        ChatInputLayout input = chat.findViewById(R.id.chatui_input_text_layout);
        waitFor("the tapped emoji is typed", () -> input.getText().toString().contains(smile));
    }

    @Test
    public void orgListShowsTheDepartmentsMembers() {
        // The route carries the department name and code as extras, and S1 is the department
        // seeded in setUp.
        Router.create(MethodRouterUri.IM.URL_START_ORGLIST_ACTIVITY).with("orgName", "Sales").with("orgCode", "S1").call();
        OrgListActivity org = opened(OrgListActivity.class);
        assertNotNull(fragment(org, OrgListFragment.class));
        RecyclerView list = (RecyclerView) findRecycler(org.findViewById(R.id.org_list_fragment_container));
        // Three rows for the three members of S1, with alice and carol among them.
        waitFor("the three members are listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && findText(list, "Alice") != null && findText(list, "Carol") != null);
    }

    @Test
    public void orgListOfAnUnknownDepartmentShowsTheEmptyRow() {
        // X9 matches no seeded department.
        Router.create(MethodRouterUri.IM.URL_START_ORGLIST_ACTIVITY).with("orgName", "None").with("orgCode", "X9").call();
        OrgListActivity org = opened(OrgListActivity.class);
        RecyclerView list = (RecyclerView) findRecycler(org.findViewById(R.id.org_list_fragment_container));
        // The extra idling lets any late load finish first, so a single row without alice is the
        // settled empty state and not a list still loading.
        ImScreens.idle(50);
        waitFor("the list settles on its empty row", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && findText(list, "Alice") == null);
    }

    /**
     * Depth-first search for the first RecyclerView under root, or null.
     */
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
    public void contactsListShowsTheDepartmentsColleagues() {
        // This route takes the calling context as one of its extras.
        Router.create(MethodRouterUri.IM.URL_START_CONTACT_LIST_ACTIVITY).with("context", app).call();
        ContactsListActivity contacts = opened(ContactsListActivity.class);
        final ExpandableListView[] list = new ExpandableListView[1];
        waitFor("the department group shows", () -> {
            list[0] = contacts.findViewById(R.id.expandable_list_view_contacts_list);
            return fragment(contacts, ContactsListFragment.class) != null && list[0] != null && findText(list[0], "Sales") != null;
        });
        // Every group is expanded so that the member rows are laid out and can be found.
        for (int i = 0; i < list[0].getExpandableListAdapter().getGroupCount(); i++) {
            list[0].expandGroup(i);
        }
        waitFor("alice and carol are listed: " + texts(list[0]), () -> findText(list[0], "Alice") != null && findText(list[0], "Carol") != null);
    }

    @Test
    public void totalSearchFindsAliceForAli() {
        Router.create(MethodRouterUri.IM.URL_START_SEARCH_CONTACT_ACTIVITY).call();
        TotalSearchActivity search = opened(TotalSearchActivity.class);
        assertNotNull(fragment(search, TotalSearchFragment.class));
        RecyclerView results = search.findViewById(R.id.chatui_total_search_result_list);
        // Before anything is typed, the results list holds exactly one row, the empty-result row.
        waitFor("before any search the list holds the empty-result row", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        assertNotEquals("an empty box shows no clear button", View.VISIBLE, search.findViewById(R.id.chatui_ib_total_search_delete).getVisibility());
        ((EditText) search.findViewById(R.id.chatui_et_total_search_input)).setText("Ali");
        waitFor("alice is found: " + texts(results), () -> findText(results, "Alice") != null);
        assertNull(findText(results, "Carol"));
    }

    @Test
    public void createGroupWithChosenContactsCreatesIt() {
        // The info extra is a JSON array of the chosen contacts, each with ucid and name.
        Router.create(MethodRouterUri.IM.URL_START_CREATE_GROUPCONV_ACTIVITY)
                .with("info", "[{\"ucid\":\"alice\",\"name\":\"Alice\"},{\"ucid\":\"carol\",\"name\":\"Carol\"}]").call();
        CreateGroupConvActivity create = opened(CreateGroupConvActivity.class);
        assertNotNull(fragment(create, CreateGroupConvFragment.class));
        waitFor("the contacts list is in place", () -> fragment(create, CreateGroupContactsListFragment.class) != null);
        // Counting bob's conversations before the tap lets the wait detect exactly one new
        // conversation after the title's right button is pressed.
        int before = LocalIMServer.convsOf("bob").size();
        create.findViewById(R.id.base_title_right_text_btn).performClick();
        waitFor("the group is made on the IM server", () -> LocalIMServer.convsOf("bob").size() == before + 1);
    }

    @Test
    public void accountDetailShowsTheOfficialAccount() {
        // Seeds an official account whose name and department the detail screen must show.
        LocalIMServer.putAccount("news", "Daily News", null, "News of the day", "Press office");
        Router.create(MethodRouterUri.IM.URL_START_ACCOUNTCONV_DETAIL_ACTIVITY).with("userId", "news").call();
        AccountConvDetailActivity detail = opened(AccountConvDetailActivity.class);
        assertNotNull(fragment(detail, AccountConvDetailFragment.class));
        waitFor("the account's name, description and department show", () ->
                "Daily News".contentEquals(((TextView) detail.findViewById(R.id.chatui_account_name_tv)).getText())
                        && "Press office".contentEquals(((TextView) detail.findViewById(R.id.chatui_account_department_tv)).getText()));
    }

    @Test
    public void accountDetailOfAnUnknownAccountSaysItFailed() {
        // nobody is not a seeded account, so the detail fetch fails and the fragment shows the
        // failure toast.
        Router.create(MethodRouterUri.IM.URL_START_ACCOUNTCONV_DETAIL_ACTIVITY).with("userId", "nobody").call();
        opened(AccountConvDetailActivity.class);
        waitFor("the fragment reports the answer", () -> app.getString(R.string.chatui_chat_detail_get_info_failed)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
