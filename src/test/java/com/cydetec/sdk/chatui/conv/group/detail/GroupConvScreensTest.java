/*
 * Tests a group chat's screens under Robolectric against LocalIMServer. setUp resets the server,
 * creates a group "Team" that bob opens with alice and carol, keeps only its id in a ConvBean and
 * logs bob in. Each test builds a screen from the intent or extras its callers use, then waits
 * with waitFor for members or share data to load. Member clicks go through the list's
 * performItemClick. The effect is checked on the server's stored conversation, the activity's
 * result, or the screen finishing with the wrong-argument toast.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import static com.cydetec.sdk.chatui.ImScreens.findText;
import static com.cydetec.sdk.chatui.ImScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.imserver.LocalIMServer;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.at.AtSomeoneActivity;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * A group chat's screens, opened with the intents their callers build, on a group the IM server
 * stand-in holds (bob owns it, alice and carol are members): details, transfer of the owner,
 * name card and the @-mention picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupConvScreensTest {
    private Application app;
    /**
     * Holds only the conversation id; each screen loads the group's other data itself.
     */
    private ConvBean group;

    @Before
    public void setUp() {
        LocalIMServer.reset();
        LocalIMServer.putUser("bob", "Bob", null);
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser("carol", "Carol", null);
        group = new ConvBean();
        // bob opens the group, so in these tests bob is its owner and alice and carol the other
        // members.
        group.convId = LocalIMServer.openConv("bob", Arrays.asList("alice", "carol"), LocalIMServer.CONV_TYPE_GROUP, "Team").convId;
        app = ImScreens.openIM("bob");
    }

    @After
    public void tearDown() {
        ImScreens.closeIM();
    }

    @Test
    public void detailShowsTheMembers() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GroupConvDetailActivity detail = Robolectric.buildActivity(GroupConvDetailActivity.class,
                GroupConvDetailActivity.getStartIntent(from, group)).setup().get();
        // The detail activity hosts its content in GroupConvDetailFragment as its first fragment.
        assertTrue(detail.getSupportFragmentManager().getFragments().get(0) instanceof GroupConvDetailFragment);
        // Waits for "Carol" to show, then checks "Alice" at once.
        waitFor("the members show", () -> findText(detail.getWindow().getDecorView(), "Carol") != null);
        assertNotNull(findText(detail.getWindow().getDecorView(), "Alice"));
    }

    @Test
    public void transferringTheOwnerSendsTheRequest() {
        Intent intent = new Intent(app, GroupConvTransferOwnerActivity.class)
                .putExtra(GroupConvDetailFragment.EXTRA_CONV_ID, group.convId);
        GroupConvTransferOwnerActivity transfer = Robolectric.buildActivity(GroupConvTransferOwnerActivity.class, intent).setup().get();
        ListView list = transfer.findViewById(R.id.lv_members);
        // Two rows: the members other than bob, who owns the group.
        waitFor("the other members show", () -> list.getAdapter().getCount() == 2);
        // Row order is not assumed; alice's index comes from comparing the row's ucid.
        int alice = "alice".equals(((ShortUserInfo) list.getAdapter().getItem(0)).ucid) ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(alice, null, list), alice, alice);
        // The click shows a confirmation, and the latest dialog is taken as that confirmation.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new owner is read back from the server's stored conversation, so this checks that
        // the request reached the server.
        waitFor("the owner changes on the server", () -> "alice".equals(LocalIMServer.getConv(group.convId).admin));
        waitFor("the screen closes", transfer::isFinishing);
    }

    @Test
    public void transferWithoutAGroupCloses() {
        // Without the conversation id extra the screen has no group to load.
        Intent intent = new Intent(app, GroupConvTransferOwnerActivity.class);
        assertTrue(Robolectric.buildActivity(GroupConvTransferOwnerActivity.class, intent).setup().get().isFinishing());
        assertEquals(app.getString(R.string.chatui_chat_wrong_argument), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameCardShowsTheGroupAndItsQrCode() {
        GroupConvNameCardActivity card = Robolectric.buildActivity(GroupConvNameCardActivity.class,
                GroupConvNameCardActivity.getStartIntent(app, group)).setup().get();
        TextView name = card.findViewById(R.id.name_card_group_name);
        // getText returns a CharSequence, so contentEquals compares the text and not the object.
        waitFor("the group's name shows", () -> "Team".contentEquals(name.getText()));
        // the IM server shares the group: with its QR code the card offers to save and relay it
        waitFor("the share info arrives", () -> card.findViewById(R.id.name_card_save).hasOnClickListeners());
        assertTrue(!card.isFinishing());
    }

    @Test
    public void atSomeoneReturnsTheChosenMember() {
        // The conversation id tells the picker whose members to list.
        Intent intent = new Intent(app, AtSomeoneActivity.class).putExtra(AtSomeoneActivity.EXTRA_CONV_ID, group.convId);
        ActivityController<AtSomeoneActivity> controller = Robolectric.buildActivity(AtSomeoneActivity.class, intent).setup();
        AtSomeoneActivity at = controller.get();
        ListView list = at.findViewById(R.id.lv_members);
        // bob owns the group: "all" first, then the others without bob
        waitFor("the members show", () -> list.getAdapter().getCount() == 3);
        assertEquals(AtSomeoneActivity.AT_ALL_UCID, ((ShortUserInfo) list.getAdapter().getItem(0)).ucid);
        // Row 0 is the "all" entry, so carol is at row 1 or 2 depending on the order the members
        // load in.
        int carol = "carol".equals(((ShortUserInfo) list.getAdapter().getItem(1)).ucid) ? 1 : 2;
        list.performItemClick(list.getAdapter().getView(carol, null, list), carol, carol);
        assertTrue(at.isFinishing());
        // Choosing a member sets RESULT_OK with the member's ShortUserInfo under USER_INFO_TO_AT
        // and finishes the picker.
        assertEquals(Activity.RESULT_OK, shadowOf(at).getResultCode());
        ShortUserInfo chosen = shadowOf(at).getResultIntent().getParcelableExtra(AtSomeoneActivity.USER_INFO_TO_AT);
        assertEquals("carol", chosen.ucid);
    }
}
