/*
 * Robolectric tests that drive the house screens below the detail. Each test registers answers on
 * the shared server before it builds the screen that requests them. It then clicks views and
 * checks text, toasts, dialogs, started intents and the requests the server recorded. Screens are
 * chained: the intent one screen started, fetched with nextStarted, builds the next activity, and
 * results are handed back with receiveResult. Loads that finish later are awaited by polling with
 * waitFor or waitForAnswers.
 */
package com.torneza.newlink;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.common.android.lib_webview.model.RightButtonBean;
import com.torneza.newlink.libcore.ui.share.ShareDialog;
import com.torneza.newlink.ui.house.detail.HouseDetailActivity;
import com.torneza.newlink.ui.house.detail.more.NewHouseInfoActivity;
import com.torneza.newlink.ui.house.dm.DMPreviewWebFragment;
import com.torneza.newlink.ui.house.file.preview.FilePreviewActivity;
import com.torneza.newlink.ui.house.file.share.ProjectFileShareActivity;
import com.torneza.newlink.ui.house.frame.picdownload.NewHouseFrameSelectActivity;
import com.torneza.newlink.ui.house.frame.picdownload.NewHouseTypePicDownloadActivity;
import com.torneza.newlink.ui.house.model.NewHouseFrameBean;
import com.torneza.newlink.ui.shangji.official.HuokeStateOfficialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** House screens below the detail: more info, image and file previews, floor plans, DM page, agent feed. */
@RunWith(RobolectricTestRunner.class)
public class NewlinkHouseMoreTest extends NewlinkTestBase {

    /**
     * Looks on the activity's own shadow first, then on the application's, since a screen that
     * starts through the application context records the intent there; returns null when neither
     * holds one. Reading an intent also takes it off that shadow's queue, so a second call does
     * not see it again.
     */
    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void moreInfoOpensFromTheHouseDetailWithTheProjectsFacts() throws Exception {
        // A green rate of 0, an open date of 0 and an empty property company are sent on purpose,
        // so the info screen's placeholders can be checked.
        server.answer("newhouse/resblock/detail", "{\"errno\":0,\"data\":{\"projectId\":\"p1\",\"name\":\"阳光花园\","
                + "\"projectName\":\"阳光花园\",\"develop\":\"万达\",\"referenceAvgPrice\":52000,\"greenRate\":0,"
                + "\"openDate\":0,\"resblockAddr\":\"望京路1号\",\"propertyCompany\":\"\"}}");
        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class,
                route("lianjiaatom://newhouse/resblock/detail", "projectId", "p1")).setup().get();
        // The detail loads asynchronously, so the test waits until the "more" row exists and the
        // title shows the project name before it clicks.
        waitFor(() -> detail.findViewById(R.id.rl_more_houses) != null
                && "阳光花园".equals(text(detail, R.id.tv_title)));
        // The first commit's binding of the part puts "more" on this row.
        detail.findViewById(R.id.rl_more_houses).performClick();
        // The detail's click must start the info screen, and that intent is reused so the info
        // screen gets the same extras.
        Intent intent = nextStarted(detail);
        assertEquals(NewHouseInfoActivity.class.getName(), intent.getComponent().getClassName());

        // The info screen is built from the captured intent and does not request the detail again.
        Activity info = Robolectric.buildActivity(NewHouseInfoActivity.class, intent).setup().get();
        assertEquals("阳光花园", text(info, R.id.cpt_page_title));
        assertEquals("万达", text(info, R.id.tv_house_kaifashang));
        // each fact follows its label; the address offers 导航
        assertEquals("开发商", ((TextView) ((android.view.ViewGroup) info.findViewById(R.id.tv_house_kaifashang).getParent()).getChildAt(0)).getText().toString());
        assertEquals("导航", text(info, R.id.tv_newhouse_detail_navigate));
        // The price 52000 is shown as "52000.0", a floating-point rendering, followed by the
        // per-square-metre unit string.
        assertEquals("52000.0" + info.getString(R.string.newhouse_square_meter), text(info, R.id.tv_house_cankao));
        String none = info.getString(R.string.newhouse_zanwu);
        // Zero values for green rate and open date both fall back to the newhouse_zanwu text,
        // while the empty company below uses a different string, newhouse_detail_zhanwu.
        assertEquals(none, text(info, R.id.tv_house_lvhua));
        assertEquals(none, text(info, R.id.tv_house_open_date));
        assertEquals(info.getString(R.string.newhouse_detail_zhanwu), text(info, R.id.tv_house_wuye_company));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_newhouse_detail_navigate).getVisibility());
        // No map app on this device: navigating says so.
        info.findViewById(R.id.tv_newhouse_detail_navigate).performClick();
        // Robolectric's package manager has no map app installed, so tapping navigate takes the
        // error_no_map toast branch.
        assertEquals(info.getString(R.string.error_no_map), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagePreviewRouteShowsTheImageAndSavesIt() throws Exception {
        // Any body will do for the image path; the save needs only a successful fetch.
        server.answer("img/plan.jpg", "{}");
        // route resolves the route to the screen's intent and puts each key/value pair on it as
        // extras.
        Intent intent = route("lianjiaatom://newhouse/datum/image/preview", ProjectFileShareActivity.IMAGE_URL,
                server.url() + "img/plan.jpg", ProjectFileShareActivity.IMAGE_NAME, "户型图", ProjectFileShareActivity.IMAGE_SIZE, "2M");
        assertEquals(ProjectFileShareActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ProjectFileShareActivity.class, intent).setup().get();
        assertEquals("户型图", text(screen, R.id.tv_common_title));
        screen.findViewById(R.id.tv_bar_right).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("分享", ((TextView) more.findViewById(R.id.tv_share)).getText().toString());
        TextView save = more.findViewById(R.id.tv_save);
        // The save label is formatted with the IMAGE_SIZE extra, so "2M" has to appear in it.
        assertEquals(screen.getString(R.string.project_image_download, "2M"), save.getText().toString());
        save.performClick();
        // The menu dialog closes at once on save, before the download ends; the success toast
        // comes later.
        assertFalse(more.isShowing());
        waitFor(() -> screen.getString(R.string.pic_download_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.lastRequest("img/plan.jpg"));
    }

    @Test
    public void imagePreviewSaysWhenTheImageCannotBeHad() throws Exception {
        // No answer is registered for this image path, so the fetch fails and the screen must
        // report the download failure.
        Activity screen = Robolectric.buildActivity(ProjectFileShareActivity.class, route("lianjiaatom://newhouse/datum/image/preview",
                ProjectFileShareActivity.IMAGE_URL, server.url() + "img/gone.jpg")).setup().get();
        screen.findViewById(R.id.tv_bar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        waitFor(() -> screen.getString(R.string.pic_download_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void floorPlansAreDownloadedOnlyOnceOneIsChosen() throws Exception {
        // Only the first plan's image is answered; the test checks that a download starts only
        // after a plan is chosen.
        server.answer("img/a.jpg", "{}");
        ArrayList<NewHouseFrameBean> frames = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            NewHouseFrameBean frame = new NewHouseFrameBean();
            frame.images = server.url() + "img/" + name + ".jpg";
            frames.add(frame);
        }
        // The frames list goes in as the "data" extra, which NewHouseFrameBean must support as a
        // Serializable or Parcelable list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHouseTypePicDownloadActivity.class).putExtra("data", frames);
        Activity screen = Robolectric.buildActivity(NewHouseTypePicDownloadActivity.class, intent).setup().get();
        TextView save = screen.findViewById(R.id.btn_save);
        // The button label is album_select_save formatted with the chosen count, 0 at the start.
        assertEquals(screen.getString(R.string.album_select_save, 0), save.getText().toString());
        save.performClick();
        // Saving with nothing chosen only shows the album_zero_toast; the screen stays open.
        assertEquals(screen.getString(R.string.album_zero_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        GridView grid = screen.findViewById(R.id.gd_downLoad);
        // getView builds the first cell directly from the adapter, so no grid layout pass is
        // needed before its select icon is clicked.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.findViewById(R.id.iv_select).performClick();
        assertEquals(screen.getString(R.string.album_select_save, 1), save.getText().toString());
        save.performClick();
        // With one plan chosen, saving finishes the screen with RESULT_OK, and the download keeps
        // going afterwards.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        waitFor(() -> server.lastRequest("img/a.jpg") != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFloorPlanOfTheHouseDetailOpensTheirDownloadWhosePreviewChoosesAndSaves() throws Exception {
        signIn("{}");
        server.answer("img/b.jpg", "{}");
        // The detail carries two selling frames with their rooms and sizes; the second one's image
        // is answered and is the one saved at the end.
        server.answer("newhouse/resblock/detail", "{\"errno\":0,\"data\":{\"projectId\":\"p1\",\"projectName\":\"阳光花园\",\"sellingFrame\":["
                + "{\"images\":\"" + server.url() + "img/a.jpg\",\"rooms\":\"两室一厅\",\"size\":78},"
                + "{\"images\":\"" + server.url() + "img/b.jpg\",\"rooms\":\"三室两厅\",\"size\":96}]}}");
        // A floor plan of the house detail opens the project's floor plans for download.
        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class,
                route("lianjiaatom://newhouse/resblock/detail", "projectId", "p1")).setup().get();
        // The frame list is a RecyclerView filled after the answer arrives, so the test waits for
        // it to have at least one child.
        waitFor(() -> detail.findViewById(R.id.list_frame) != null
                && ((RecyclerView) detail.findViewById(R.id.list_frame)).getChildCount() > 0);
        ((RecyclerView) detail.findViewById(R.id.list_frame)).getChildAt(0).performClick();
        Intent toDownload = nextStarted(detail);
        assertEquals(NewHouseTypePicDownloadActivity.class.getName(), toDownload.getComponent().getClassName());
        // The download screen gets the project id under the "id" extra.
        assertEquals("p1", toDownload.getStringExtra("id"));
        Activity download = Robolectric.buildActivity(NewHouseTypePicDownloadActivity.class, toDownload).setup().get();
        GridView grid = download.findViewById(R.id.gd_downLoad);
        // Tapping the cover of the second cell, rather than its select icon, opens the frame
        // preview.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_album_cover).performClick();
        Intent toPreview = shadowOf(download).getNextStartedActivity();
        assertEquals(NewHouseFrameSelectActivity.class.getName(), toPreview.getComponent().getClassName());

        // The tapped frame shows first; choosing it goes back to the download screen's count.
        Activity preview = Robolectric.buildActivity(NewHouseFrameSelectActivity.class, toPreview).setup().get();
        // The caption "2/2" is position 2 of 2 and is followed by that frame's rooms and size, so
        // the tapped frame is the one shown first.
        assertTrue(showsText(root(preview), "2/2 三室两厅 96㎡"));
        // Choosing the frame in the preview raises the shared count to 1, and the preview shows it
        // with the same album_select_save format.
        preview.findViewById(R.id.tv_frame_select).performClick();
        assertTrue(showsText(root(preview), preview.getString(R.string.album_select_save, 1)));
        preview.onBackPressed();
        // Going back returns RESULT_OK with a result intent that carries the choice.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // Passing the preview's result to the download screen updates its save label, so the
        // choice survives the round trip.
        shadowOf(download).receiveResult(toPreview, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(download.getString(R.string.album_select_save, 1), text(download, R.id.btn_save));

        // Saving in the preview downloads the chosen picture and closes both screens.
        Activity again = Robolectric.buildActivity(NewHouseFrameSelectActivity.class, toPreview).setup().get();
        again.findViewById(R.id.btn_save).performClick();
        assertTrue(again.isFinishing());
        // The save result goes back with null data, and the download screen closes on the result
        // code alone.
        shadowOf(download).receiveResult(toPreview, shadowOf(again).getResultCode(), null);
        assertTrue(download.isFinishing());
        waitFor(() -> server.lastRequest("img/b.jpg") != null);
    }

    @Test
    public void agentStatusFeedRouteListsTheFeed() throws Exception {
        // One feed item with a title, content and time; total 1 tells the list there is nothing
        // more to load.
        server.answer("newhouse/message/agent/dynamic", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"title\":\"带看提醒\",\"content\":\"王先生明天看房\",\"time\":1600000000}]}}");
        Intent intent = route("lianjiaatom://newhouse/message/agent/dynamic");
        assertEquals(HuokeStateOfficialActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(HuokeStateOfficialActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        // The list's adapter counts its footer, so an item has arrived only when the count goes
        // past the footer count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        assertEquals("王先生明天看房", ((com.torneza.newlink.ui.shangji.model.IMFeedItemModel) list.getAdapter().getItem(0)).content);
        // The feed is requested 20 items per page, sent as the "limit" query value.
        assertEquals("20", server.lastRequest("newhouse/message/agent/dynamic").query.get("limit"));

        // back and the account's page are on top, the page shown by the house feed's 主页 icon
        assertEquals("<", text(screen, R.id.btn_back));
        // Index 1 of the compound drawables is the top one, so the profile button shows an icon
        // above its text.
        assertNotNull(((TextView) screen.findViewById(R.id.btn_go_profile)).getCompoundDrawables()[1]);
        screen.findViewById(R.id.btn_go_profile).performClick();
        Intent profile = nextStarted(screen);
        assertNotNull(profile);
        // The profile screen is asked for with the agent-status account as the userId in the
        // "data" bundle.
        assertEquals("NEWH_AGENT_STATUS", profile.getBundleExtra("data").getString("userId"));
    }

    @Test
    public void filePreviewForwardsTheFileToAChatWhenAllowed() throws Exception {
        // An empty success answer is enough for the forwarding feedback call.
        server.answer("newhouse/datum/transfer/feedback", "{\"errno\":0}");
        Intent intent = route("lianjiaatom://newhouse/datum/file/preview", FilePreviewActivity.FILE_URL, "http://files.example/a.pdf",
                FilePreviewActivity.FILE_NAME, "楼书", "forwardPermission", "1", "fileId", "f9");
        Activity preview = Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
        // The right-hand title buttons are added in posted work, so the main looper is run before
        // they are looked up.
        ShadowLooper.idleMainLooper();
        ViewGroup buttons = preview.findViewById(com.cydetec.common.android.R.id.right_container);
        // The last child of right_container is taken as the menu button.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        TextView forward = more.findViewById(R.id.tv_save);
        // With forwardPermission "1", the menu's tv_save entry reads as share-link instead of
        // save.
        assertEquals(preview.getString(R.string.project_image_share_link), forward.getText().toString());
        assertEquals("取消", ((TextView) more.findViewById(R.id.tv_cancel)).getText().toString());
        forward.performClick();
        assertFalse(more.isShowing());
        Intent chat = nextStarted(preview);
        assertEquals("ChatRelayListActivity", chat.getStringExtra("id"));
        // The chat relay request carries type -6 and, in its "data" string, the file's URL.
        assertEquals(-6, chat.getBundleExtra("data").getInt("type"));
        assertTrue(chat.getBundleExtra("data").getString("data").contains("files.example"));
        waitFor(() -> server.lastRequest("newhouse/datum/transfer/feedback") != null);
        // After forwarding, the feedback request sends the fileId extra as its "id" query value.
        assertEquals("f9", server.lastRequest("newhouse/datum/transfer/feedback").query.get("id"));
    }

    @Test
    public void filePreviewWithoutForwardingSendsNothing() throws Exception {
        Intent intent = route("lianjiaatom://newhouse/datum/file/preview", FilePreviewActivity.FILE_URL, "http://files.example/a.pdf",
                "forwardPermission", "0", "fileId", "f9");
        Activity preview = Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup buttons = preview.findViewById(com.cydetec.common.android.R.id.right_container);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        TextView forward = ShadowDialog.getLatestDialog().findViewById(R.id.tv_save);
        // With forwardPermission "0", the same entry reads project_image_no_share_link.
        assertEquals(preview.getString(R.string.project_image_no_share_link), forward.getText().toString());
        forward.performClick();
        // waitForAnswers lets any pending request land first, so an absent feedback request means
        // none was sent, not that it was late.
        waitForAnswers();
        assertEquals(null, server.lastRequest("newhouse/datum/transfer/feedback"));
    }

    /**
     * Hosts the DM fragment in a plain FragmentActivity with the page url, the project id and the
     * dynamic id that the share route reads.
     */
    private DMPreviewWebFragment openDm() {
        Bundle args = new Bundle();
        args.putString("url", server.url() + "dm.html");
        args.putString(DMPreviewWebFragment.PROJECT_ID, "p1");
        args.putString("dynamic_id", "d1");
        DMPreviewWebFragment dm = DMPreviewWebFragment.newInstance(args);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, and the looper run after it lets any
        // posted setup finish before the test clicks.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dm).commitNow();
        ShadowLooper.idleMainLooper();
        return dm;
    }

    @Test
    public void dmPageSharesTheProjectWithTheServersShareData() throws Exception {
        // The share answer gives the name, type, DM page URL and area fields that the share dialog
        // is built from.
        server.answer("newhouse/resblock/share", "{\"errno\":0,\"data\":{\"resblockName\":\"阳光花园\",\"propertyType\":\"住宅\","
                + "\"DMUrl\":\"https://m.example.com/dm/p1\",\"location\":\"望京\",\"districtName\":\"朝阳\"}}");
        DMPreviewWebFragment dm = openDm();
        RightButtonBean share = new RightButtonBean();
        share.clickUrl = "lianjiaatom://newhouse/dm/local/share?id=d1";
        // A click URL on the local share route is handled by the fragment, which returns true and
        // requests the share data.
        assertTrue(dm.onClickCustomButton(share));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // The request sends the fragment's PROJECT_ID argument as "project_id", not the dynamic id
        // from the click URL.
        assertEquals("p1", server.lastRequest("newhouse/resblock/share").query.get("project_id"));
        RightButtonBean other = new RightButtonBean();
        other.clickUrl = "lianjiaatom://elsewhere";
        // Any other click URL is not handled, and the false return leaves it to the web page's
        // default handling.
        assertFalse(dm.onClickCustomButton(other));
    }

    @Test
    public void dmPageShowsTheServersRefusalToShare() throws Exception {
        // A non-zero errno carries an error message that the fragment shows as a toast.
        server.answer("newhouse/resblock/share", "{\"errno\":3,\"error\":\"楼盘已下架\"}");
        DMPreviewWebFragment dm = openDm();
        RightButtonBean share = new RightButtonBean();
        // This click URL has no id query, and the share request is still made.
        share.clickUrl = "lianjiaatom://newhouse/dm/local/share";
        dm.onClickCustomButton(share);
        waitFor(() -> "楼盘已下架".equals(ShadowToast.getTextOfLatestToast()));
    }
}
