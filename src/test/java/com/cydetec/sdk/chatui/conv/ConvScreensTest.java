/*
 * Exercises the chat UI's conversation screens under Robolectric on bob's data in LocalIMServer.
 * setUp resets the server, seeds bob, alice, carol and two news users, and opens single chats from
 * alice and from carol to bob, each carrying one message, before logging bob in. convList fetches
 * bob's list from the server and waits for the callback; tests call it when a screen or helper
 * needs those conversations. Screens are started through ChatUiSdk's jump dependency or built from
 * their activities' own start intents. Because loading is asynchronous, checks poll adapters or
 * views with waitFor. The last test lays out several screens and checks their title bars' geometry
 * with leftOfInRow.
 */
package com.cydetec.sdk.chatui.conv;

import static com.cydetec.sdk.chatui.ImScreens.findText;
import static com.cydetec.sdk.chatui.ImScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.org.OrgListActivity;
import com.cydetec.sdk.chatui.contacts.subscription.SubscriptionListActivity;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.conv.common.CommonConvDetailActivity;
import com.cydetec.sdk.chatui.conv.convlist.AbnormalUserConvListActivity;
import com.cydetec.sdk.chatui.conv.convlist.AbnormalUserConvListFragment;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListHelper;
import com.cydetec.sdk.chatui.conv.convlist.FoldedConversationListActivity;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListFoldedAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvDetailFragment;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvNameCardActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvTransferOwnerActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountCollapseInfo;
import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;
import com.cydetec.sdk.im.util.UserConfigSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Conversation screens of the chat UI, opened the way the chat UI's jumps open them, on bob's
 * conversations held by the IM server stand-in: folded official accounts, the folded group of
 * watched users, the recent-conversation picker that forwards a message, and a chat's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConvScreensTest {
    /**
     * Application from openIM, used as the context of intents built directly.
     */
    private Application app;
    /**
     * Bare caller activity whose shadow records the intents the jumps start.
     */
    private Activity from;
    /**
     * Id of alice's single chat with bob, which the forward and details tests look for.
     */
    private long aliceConv;

    @Before
    public void setUp() {
        LocalIMServer.reset();
        LocalIMServer.putUser("bob", "Bob", null);
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser("carol", "Carol", null);
        LocalIMServer.putUser("news1", "News One", null);
        LocalIMServer.putUser("news2", "News Two", null);
        aliceConv = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        // alice sends one message into that conversation; the body is the JSON string the server
        // stores as given.
        LocalIMServer.send(aliceConv, "alice", "{\"msgType\":-1,\"msgContent\":\"hi\",\"msgSummary\":\"hi\"}");
        long carolConv = LocalIMServer.openConv("carol", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        LocalIMServer.send(carolConv, "carol", "{\"msgType\":-1,\"msgContent\":\"hey\",\"msgSummary\":\"hey\"}");
        app = ImScreens.openIM("bob");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ImScreens.closeIM();
    }

    private List<ConvBean> convList() {
        // A list of results rather than a flag, so the callback can hand over either the fetched
        // list or a null marking an error.
        final List<List<ConvBean>> got = new ArrayList<>();
        IM.getInstance().fetchConvListFromServer(new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> list) {
                got.add(list);
            }

            @Override
            public void onError(IMException e) {
                got.add(null);
            }
        });
        waitFor("the conversations arrive", () -> !got.isEmpty());
        // An error recorded as null turns into a failure here rather than an empty conversation
        // list.
        assertNotNull(got.get(0));
        return got.get(0);
    }

    private static AccountInfo account(String id, String name) {
        AccountInfo info = new AccountInfo();
        info.accountId = id;
        info.name = name;
        return info;
    }

    /**
     * May be null until the list fragment sets its adapter, which is why the folded test checks
     * for null before counting.
     */
    private static RecyclerView.Adapter<?> convListOf(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.chatui_conv_list_recycler_view)).getAdapter();
    }

    @Test
    public void foldedAccountsOpenTheirFolder() {
        // news1 and news2 each open a conversation with bob, so the fetched list holds one entry
        // per account for the folder to gather.
        LocalIMServer.openConv("news1", Collections.singletonList("bob"), 3, "News One");
        LocalIMServer.openConv("news2", Collections.singletonList("bob"), 3, "News Two");
        AccountConfigInfo config = new AccountConfigInfo();
        // Both accounts are listed in notify, and one collapse folder keyed "notices" names both
        // in ucid_list, so they should fold into a single item titled "Notices".
        config.notify = Arrays.asList(account("news1", "News One"), account("news2", "News Two"));
        AccountCollapseInfo folder = new AccountCollapseInfo();
        folder.key = "notices";
        folder.name = "Notices";
        folder.ucid_list = Arrays.asList("news1", "news2");
        config.collapse = Collections.singletonList(folder);
        // the IM SDK keeps the official-account settings the IM server sends
        UserConfigSP.getInstance(IMManager.getInstance().getContext()).setOfficialAccountConfig(config);

        // the conversation list folds both accounts into one item; tapping it opens the folder
        ConvListFoldedAccountListItem folded = null;
        // getSortedConvList turns the fetched ConvBeans into list items through the chat UI's
        // conv-list dependency; the loop keeps the last folded item it meets.
        for (IConvListItem item : ConversationListHelper.getSortedConvList(convList(), ChatUiSdk.getChatConvListDependency())) {
            if (item instanceof ConvListFoldedAccountListItem) {
                folded = (ConvListFoldedAccountListItem) item;
            }
        }
        assertNotNull("the two accounts are folded", folded);
        // The folded item's bean is what the jump puts into the intent, so the folder screen
        // learns its name and members from it.
        ChatUiSdk.getChatJumpActivityDependency().jumpToFoldedOfficialAccountActivity(from, folded.getConvListFoldedAccountBean());
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(FoldedConversationListActivity.class.getName(), started.getComponent().getClassName());
        FoldedConversationListActivity screen = Robolectric.buildActivity(FoldedConversationListActivity.class, started).setup().get();
        assertEquals("Notices", ((TextView) screen.findViewById(R.id.base_title_center_title)).getText().toString());
        assertFalse("no empty tips button in the title", screen.findViewById(R.id.base_title_right_image_btn).isShown());
        // Exactly two rows means the folder listed both accounts and nothing else.
        waitFor("both accounts show", () -> convListOf(screen) != null && convListOf(screen).getItemCount() == 2);
    }

    @Test
    public void foldedFolderWithoutANameCloses() {
        // The intent carries no folder extras at all, so the screen has no name to show and
        // finishes during setup.
        Intent intent = new Intent(app, FoldedConversationListActivity.class);
        assertTrue(Robolectric.buildActivity(FoldedConversationListActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void abnormalUsersListOnlyTheirConversations() {
        // A watch-list group naming only alice, with tips set.
        ConvUserFoldGroupInfo group = new ConvUserFoldGroupInfo();
        group.key = "watch";
        group.name = "Watch list";
        group.ucid_list.add("alice");
        group.tips = "Watched users";
        ChatUiSdk.getChatJumpActivityDependency().jumpToAbnormalUserConvListActivity(from, group);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(AbnormalUserConvListActivity.class.getName(), started.getComponent().getClassName());
        AbnormalUserConvListActivity screen = Robolectric.buildActivity(AbnormalUserConvListActivity.class, started).setup().get();
        assertEquals("Watch list", ((TextView) screen.findViewById(R.id.base_title_center_title)).getText().toString());
        assertTrue("the group's tips button shows", screen.findViewById(R.id.base_title_right_image_btn).isShown());
        // carol also chats with bob, but only alice is in ucid_list, so a count of one shows the
        // list is filtered to the group's users.
        waitFor("alice's conversation shows", () -> convListOf(screen).getItemCount() == 1);
    }

    @Test
    public void recentSessionsForwardAMessage() {
        // Fetching first fills the local store, so the picker has both of bob's conversations to
        // show.
        convList();
        Intent intent = new Intent(app, RecentChatSessionActivity.class)
                .putExtras(RecentChatSessionActivity.buildIntentExtras(-1, "forward me"));
        RecentChatSessionActivity screen = Robolectric.buildActivity(RecentChatSessionActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        waitFor("the recent conversations show", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The test does not rely on row order, so alice's row is found by comparing convId with
        // aliceConv.
        int alice = ((ConvBean) list.getAdapter().getItem(0)).convId == aliceConv ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(alice, null, list), alice, alice);
        AlertDialog confirm = null;
        // Every dialog shown so far is scanned and the last showing AlertDialog kept, so a closed
        // earlier dialog is not mistaken for the confirmation.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                confirm = (AlertDialog) d;
            }
        }
        assertNotNull("a dialog asks whether to send", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImScreens.idle(2);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        // The chat intent may be recorded on the screen or on the application, so the application
        // is checked when the screen has none.
        if (chat == null) {
            chat = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("sending opens the chat with the message", chat);
        // The default 0 makes a missing conversation id fail this check.
        assertEquals(aliceConv, chat.getLongExtra(ChatFragmentExtrasBuilder.KEY_CONV_ID, 0));
        assertEquals("forward me", chat.getStringExtra(ChatFragmentExtrasBuilder.KEY_MSG_CONTENT));
    }

    @Test
    public void commonConvDetailShowsThePeer() {
        // Only convId is set; the details screen must load the rest, so finding "Alice" shows that
        // it resolved the peer.
        ConvBean conv = new ConvBean();
        conv.convId = aliceConv;
        CommonConvDetailActivity screen = Robolectric.buildActivity(CommonConvDetailActivity.class,
                CommonConvDetailActivity.getStartIntent(from, conv)).setup().get();
        waitFor("alice shows", () -> findText(screen.getWindow().getDecorView(), "Alice") != null);
    }

    @Test
    public void titleBarsHoldBackTitleAndButtonInOneRow() {
        ConvBean group = new ConvBean();
        // bob creates a group with alice and carol, which the name card and transfer-owner screens
        // need.
        group.convId = LocalIMServer.openConv("bob", Arrays.asList("alice", "carol"), LocalIMServer.CONV_TYPE_GROUP, "Team").convId;
        ConvBean conv = new ConvBean();
        conv.convId = aliceConv;
        // Gives news1 account details for the account detail screen to load.
        LocalIMServer.putAccount("news1", "News One", null, "News of the day", "Press office");
        ConvUserFoldGroupInfo watched = new ConvUserFoldGroupInfo();
        watched.key = "watch";
        watched.name = "Watch list";
        watched.ucid_list.add("alice");
        watched.tips = "Watched users";
        // Each screen is opened with the intent its callers build, covering screens from both the
        // contacts and conversation sides.
        List<Activity> screens = Arrays.asList(
                ImScreens.open(CreateGroupConvActivity.class, new Intent(app, CreateGroupConvActivity.class)
                        .putExtras(CreateGroupConvFragment.makeCreateGroupArgument(null))),
                ImScreens.open(SubscriptionListActivity.class, SubscriptionListActivity.getStartIntent(app)),
                ImScreens.open(AccountConvDetailActivity.class, AccountConvDetailActivity.getStartIntent(app, "news1")),
                ImScreens.open(CommonConvDetailActivity.class, CommonConvDetailActivity.getStartIntent(from, conv)),
                ImScreens.open(AbnormalUserConvListActivity.class, new Intent(app, AbnormalUserConvListActivity.class)
                        .putExtras(AbnormalUserConvListFragment.buildIntentExtras(watched))),
                ImScreens.open(OrgListActivity.class, OrgListActivity.getStartIntent(app, "Sales", "S1")),
                ImScreens.open(GroupConvNameCardActivity.class, GroupConvNameCardActivity.getStartIntent(app, group)),
                ImScreens.open(GroupConvTransferOwnerActivity.class, new Intent(app, GroupConvTransferOwnerActivity.class)
                        .putExtra(GroupConvDetailFragment.EXTRA_CONV_ID, group.convId)));
        for (Activity screen : screens) {
            View back = screen.findViewById(R.id.base_title_action_back);
            View title = screen.findViewById(R.id.base_title_center_title);
            // the screens with a right button: the create-group's confirm, the watch list's tips
            View right = screen instanceof CreateGroupConvActivity ? screen.findViewById(R.id.base_title_right_text_btn)
                    : screen instanceof AbnormalUserConvListActivity ? screen.findViewById(R.id.base_title_right_image_btn) : null;
            // Polled per screen, since titles may be set only after data loads and the views need
            // a layout pass before they have a size.
            waitFor(screen.getClass().getSimpleName() + ": back, the title and the right button in one row, left to right",
                    () -> leftOfInRow(back, title) && (right == null || leftOfInRow(title, right)));
        }
    }

    /** Both are laid out and shown, a ends left of where b starts, and they overlap top to bottom. */
    private static boolean leftOfInRow(View a, View b) {
        int[] at = new int[2];
        int[] bt = new int[2];
        a.getLocationInWindow(at);
        b.getLocationInWindow(bt);
        // Example: back at x 0, width 48, and title at x 56 give 0 + 48 <= 56; with back at y 10,
        // height 40, and title at y 20, height 20, the checks 10 < 40 and 20 < 50 both hold, so
        // they share a row.
        return a.isShown() && b.isShown() && a.getHeight() > 0 && b.getHeight() > 0
                && at[0] + a.getWidth() <= bt[0] && at[1] < bt[1] + b.getHeight() && bt[1] < at[1] + a.getHeight();
    }
}
