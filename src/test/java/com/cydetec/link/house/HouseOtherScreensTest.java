/*
 * Robolectric tests that drive four house screens. Most tests give the test server a JSON answer
 * for the endpoint a screen calls, build the activity from an Intent or open it through a route,
 * and wait until text from that answer is shown. They then check the query the screen sent and
 * where its views sit. The audit test chains two screens: the Intent started by tapping the first
 * group row is reused to build the audit list, so the group picked on one screen sets the orgCode
 * the next one sends. The frames test needs no server, because the picture list, index and caption
 * all travel in the Intent.
 */
package com.cydetec.link.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.audit.activity.HouseBeyondAuditDetailActivity;
import com.cydetec.link.house.audit.activity.HouseBeyondPriceAduitActivity;
import com.cydetec.link.house.detail.activity.HouseCommentActivity;
import com.cydetec.link.house.detail.activity.HouseOperateJournalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** Further house screens: the operation journal, the comment history, the price-exceeding audit groups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseOtherScreensTest extends AllianceTestBase {

    @Test
    public void operateJournalListsTheServersLogsOfTheHouse() throws Exception {
        // A single log entry is enough: the await below passes once its type text is shown, and
        // the last check ties the request to the house_id extra.
        server.answer("secondhand/house/logs/operation.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"createTime\":\"2026-12-10 10:00\",\"userName\":\"赵经纪\",\"type\":\"修改价格\"}]}}");
        // The screen reads house_id from this extra, and the assertion below expects the same
        // value as the houseId query parameter.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                HouseOperateJournalActivity.class).putExtra("house_id", "h7");
        // setup() takes the activity through create, start and resume, so the request has been
        // started before the await.
        final HouseOperateJournalActivity activity = Robolectric.buildActivity(HouseOperateJournalActivity.class, intent)
                .setup().get();
        AllianceTestSupport.await(() -> showsShownText(root(activity), "修改价格"));
        assertEquals("h7", server.lastRequest("secondhand/house/logs/operation.json").query.get("houseId"));
    }

    @Test
    public void commentHistoryShowsTheTitleStatusAndComments() throws Exception {
        // One 采光 comment followed by fourteen copies of 装修 makes fifteen entries, enough to push
        // rows far down so the test can check that the title and status still stay in view.
        server.answer("secondhand/house/comment/search.json", "{\"errno\":0,\"data\":{\"title\":\"一楼印象\","
                + "\"status\":{\"name\":\"已审核\",\"color\":\"#ff0000\",\"borderColor\":\"#ff0000\",\"backgroundColor\":\"#ffffff\"},"
                + "\"commentList\":[{\"title\":\"采光\",\"content\":\"南北通透\"}" + ",{\"title\":\"装修\",\"content\":\"精装\"}".repeat(14) + "]}}");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                HouseCommentActivity.class).putExtra("house_id", "h8");
        final HouseCommentActivity activity = Robolectric.buildActivity(HouseCommentActivity.class, intent).setup().get();
        // The title and the first comment come from the same answer, but each is waited on before
        // the layout checks that follow.
        AllianceTestSupport.await(() -> showsShownText(root(activity), "一楼印象"));
        AllianceTestSupport.await(() -> showsShownText(root(activity), "南北通透"));
        assertEquals("h8", server.lastRequest("secondhand/house/comment/search.json").query.get("houseId"));
        AllianceTestSupport.settle(); // with 15 comments the title and the status still show above them
        // The view holding the title must lie in the visible area, not just exist in the tree.
        assertTrue(AllianceTestSupport.onScreen(AllianceTestSupport.findText(root(activity), "一楼印象", true, true)));
        assertTrue(AllianceTestSupport.onScreen(AllianceTestSupport.findText(root(activity), "已审核", true, true)));
        // each comment's title stands above what it says
        int[] title = new int[2], content = new int[2];
        // The two views are looked up by their exact texts from the first comment entry of the
        // answer.
        AllianceTestSupport.findText(root(activity), "采光", true, true).getLocationInWindow(title);
        AllianceTestSupport.findText(root(activity), "南北通透", true, true).getLocationInWindow(content);
        // Window y coordinates grow downwards, so a smaller y for the title means it is drawn
        // above its content.
        assertTrue(title[1] < content[1]);
    }

    @Test
    public void beyondAuditGroupsShowTheServersGroupsAndOpenOne() throws Exception {
        // The answer holds one group, so the ListView's first child is that group's row.
        server.answer("house/audit/price/detail.json", "{\"errno\":0,\"data\":{\"list\":[{\"orgCode\":\"o1\","
                + "\"orgName\":\"望京大区\",\"count\":2}]}}");
        final HouseBeyondAuditDetailActivity activity = AllianceTestSupport.open(HouseBeyondAuditDetailActivity.class,
                "lianjiaatom://ershou/house/auditExceedPriceGroups", new Bundle());
        AllianceTestSupport.await(() -> showsShownText(root(activity), "望京大区"));
        ListView list = activity.findViewById(R.id.list);
        // Position 0 with id 0 taps the first row; Robolectric records the started Intent instead
        // of launching the screen, and the shadow hands it back.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseBeyondPriceAduitActivity.class.getName(), next.getComponent().getClassName());
        // The data extra must be present, because this Intent is reused unchanged to build the
        // audit list below.
        assertTrue(next.hasExtra("data"));

        // the group's cards: who applied, the house, its price rows and the refuse / pass buttons
        server.answer("house/audit/price/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{\"applyId\":\"a5\","
                + "\"houseCode\":\"h5\",\"applicantName\":\"孙经纪\",\"applyTime\":\"2026-12-09\",\"houseCard\":{\"houseID\":\"h5\",\"name\":\"望京西园\","
                + "\"delType\":1,\"totalPrice\":300},\"cardList\":[{\"name\":\"超出均价\",\"value\":\"20%\"}]}]}}");
        // Building from next means the group picked on the first screen decides the orgCode the
        // list sends, checked as o1 below.
        final HouseBeyondPriceAduitActivity audit = Robolectric.buildActivity(HouseBeyondPriceAduitActivity.class, next).setup().get();
        AllianceTestSupport.await(() -> showsShownText(root(audit), "孙经纪"));
        assertEquals("o1", server.lastRequest("house/audit/price/search.json").query.get("orgCode"));
        AllianceTestSupport.settle();
        // Each label must be shown with exactly this text, and the failure message names the one
        // that is missing.
        for (String text : new String[]{"申请人：", "望京西园", "超出均价", "20%", "驳回", "通过"}) {
            assertTrue("no shown " + text, AllianceTestSupport.showsShownExactText(root(audit), text));
        }
        android.view.View pass = audit.findViewById(R.id.house_check_item_pass_tv);
        // isShown alone would pass for a view laid out with zero height, so the height is checked
        // too.
        assertTrue(pass.isShown() && pass.getHeight() > 0);
        // under a title bar naming the audit, whose back arrow closes the screen
        assertTrue(AllianceTestSupport.showsShownExactText(root(audit), "超限价审核"));
        // R.id.left is the title bar's back arrow; clicking it must put the screen into finishing.
        AllianceTestSupport.shownWithId(root(audit), R.id.left).performClick();
        assertTrue(audit.isFinishing());
    }

    @Test
    public void framesShowTheTappedPictureOfTheLeadWithItsCaption() {
        // Three pictures, each with its own image path; only the count matters to the caption.
        java.util.ArrayList<com.cydetec.alliance.business.bean.add.Survey> surveys = new java.util.ArrayList<>();
        for (int i = 0; i < 3; i++) {
            com.cydetec.alliance.business.bean.add.Survey survey = new com.cydetec.alliance.business.bean.add.Survey();
            survey.img = "http://127.0.0.1/none" + i + ".jpg";
            surveys.add(survey);
        }
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.cydetec.alliance.business.activity.HouseFramesActivity.class)
                .putExtra("index", 1).putExtra("title", "客厅").putExtra("surveys", surveys);
        Activity activity = Robolectric.buildActivity(com.cydetec.alliance.business.activity.HouseFramesActivity.class,
                intent).setup().get();
        // The counter is index plus one over the list size, 1 + 1 = 2 of 3, then two spaces and
        // the title extra.
        assertTrue(showsShownText(root(activity), "2/3  客厅"));
    }
}
