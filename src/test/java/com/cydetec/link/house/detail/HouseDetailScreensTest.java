/*
 * Checks, under Robolectric, that each row of the house detail screen opens its own screen and
 * that the screen shows data from the reply set for its endpoint. The reply set in setUp turns on
 * the permission flags this class needs. Most tests set the reply for one screen, open the detail
 * with HouseDetailTest.openDetail, click a row through openNext and wait for an expected exact
 * text. One test rebinds a modification log row and checks its divider; the last checks the failed
 * state after an error reply.
 */
package com.cydetec.link.house.detail;

import static com.cydetec.link.house.detail.HouseDetailTest.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownExactText;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.activity.HouseDelegationInfoActivity;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.house.detail.activity.HouseDetailMoreActivity;
import com.cydetec.link.house.detail.activity.HouseHistoryDelegationActivity;
import com.cydetec.link.house.detail.activity.HouseProprietorSpeckActivity;
import com.cydetec.link.house.detail.activity.HouseWeeklyReportActivity;
import com.cydetec.link.house.detail.activity.OperateJournalModifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens the house detail's rows open, each showing the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailScreensTest extends HouseDetailTestBase {
    /**
     * Built by replacing the "pricePermission":true fragment with itself plus the extra flags,
     * delegate and resblockId; if HouseDetailTest.DETAIL lacks that exact fragment, replace
     * returns it unchanged and none of these fields are added.
     */
    private static final String DETAIL = HouseDetailTest.DETAIL.replace("\"pricePermission\":true",
            "\"pricePermission\":true,\"delegatePermission\":true,\"historyDelegatePermission\":true,"
                    + "\"speakPermission\":true,\"modificationLogPermission\":true,\"delegate\":\"独家委托\",\"resblockId\":\"r1\",\"reportPermission\":true");

    /**
     * Runs before each test, so every detail request gets DETAIL unless a test answers the same
     * path again, as the last test does.
     */
    @Before
    public void setUp() throws Exception {
        server.answer("secondhand/house/detail.json", DETAIL);
    }

    /**
     * Polls through AllianceTestSupport.await until the activity's view tree shows exactly text,
     * so replies handled asynchronously have time to bind.
     */
    private static void awaitShows(final Activity activity, final String text) throws Exception {
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), text));
    }

    @Test
    public void delegationRowOpensTheDelegation() throws Exception {
        server.answer("secondhand/house/delegation/detail.json", "{\"errno\":0,\"data\":{\"id\":\"WT2026001\",\"remark\":\"业主急售\"}}");
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        // "独家委托" is the delegate value added to DETAIL, so waiting for it means the detail has
        // bound before its delegation row is clicked.
        awaitShows(detail, "独家委托");
        // WT2026001 is the id from the delegation reply, so seeing it proves the delegation screen
        // loaded its own endpoint.
        awaitShows(openNext(detail, R.id.house_source_detail_layout_delegation_item, HouseDelegationInfoActivity.class), "WT2026001");
    }

    @Test
    public void createRowOpensTheHistoryDelegations() throws Exception {
        // One history entry whose status "已成交" is the text the history screen must show.
        server.answer("secondhand/house/delegation/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"time\":\"2025-03-01\",\"type\":1,\"price\":300,\"houseId\":\"h0\",\"status\":\"已成交\"}]}}");
        awaitShows(openNext(HouseDetailTest.openDetail(), R.id.house_source_detail_layout_create_item,
                HouseHistoryDelegationActivity.class), "已成交");
    }

    @Test
    public void speakRowOpensWhatTheOwnerSaid() throws Exception {
        server.answer("secondhand/house/speak/detail.json", "{\"errno\":0,\"data\":{\"content\":\"采光好，学区房\",\"imageList\":[]}}");
        awaitShows(openNext(HouseDetailTest.openDetail(), R.id.house_source_detail_layout_speak_item,
                HouseProprietorSpeckActivity.class), "采光好，学区房");
    }

    @Test
    public void modifyRowOpensTheModificationLog() throws Exception {
        server.answer("secondhand/house/logs/modification.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"userName\":\"王经纪\",\"time\":\"2026-12-02\",\"items\":[{\"type\":\"售价\",\"old\":\"355万\",\"new\":\"350万\"}]}]}}");
        awaitShows(openNext(HouseDetailTest.openDetail(), R.id.house_source_detail_layout_modify_item,
                OperateJournalModifyActivity.class), "350万");
    }

    /** A row of the modification log bound again, as scrolling the list does, keeps one divider between its changed fields. */
    @Test
    public void modificationLogRowBoundAgainKeepsOneDividerBetweenItsFields() throws Exception {
        server.answer("secondhand/house/logs/modification.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"userName\":\"王经纪\",\"time\":\"2026-12-02\",\"items\":[{\"type\":\"售价\",\"old\":\"355万\",\"new\":\"350万\"},"
                + "{\"type\":\"面积\",\"old\":\"90\",\"new\":\"89\"}]}]}}");
        // The reply holds one log entry with two changed fields, so its inner list has a field
        // above another and so a divider between them.
        Activity log = openNext(HouseDetailTest.openDetail(), R.id.house_source_detail_layout_modify_item, OperateJournalModifyActivity.class);
        awaitShows(log, "350万");
        View row = AllianceTestSupport.findText(root(log), "350万", true, true);
        // Climbs from the matched text view until its parent is the ListView, leaving row as the
        // list's row view itself.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // Rebinds the row through the adapter with the row passed as convertView, as scrolling
        // does; the assert requires the adapter to hand the same view back, so the checks below
        // look at a view bound twice.
        assertEquals(row, list.getAdapter().getView(list.getPositionForView(row), row, list));
        RecyclerView fields = row.findViewById(R.id.operate_journal_item_items);
        // Measures at an exact width of 1000 and a height of at most 2000, then lays out, so the
        // RecyclerView places its children and computes their decoration insets before they are
        // read.
        fields.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        fields.layout(0, 0, 1000, fields.getMeasuredHeight());
        // the divider is the 1px line under the first field
        assertEquals(1, fields.getLayoutManager().getBottomDecorationHeight(fields.getChildAt(0)));
    }

    @Test
    public void moreRowOpensTheFurtherInformation() throws Exception {
        String more = "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{\"name\":\"基本信息\","
                + "\"rows\":[{\"list\":[{\"name\":\"用途\",\"value\":\"普通住宅\"}]}]}]}}";
        // The same reply answers all three paths, so the screen shows "普通住宅" whichever of them it
        // requests.
        server.answer("secondhand/house/base/detail.json", more);
        server.answer("secondhand/house/maintain/detail.json", more);
        server.answer("secondhand/house/maintain/detailv2.json", more);
        awaitShows(openNext(HouseDetailTest.openDetail(), R.id.house_source_detail_layout_more_item,
                HouseDetailMoreActivity.class), "普通住宅");
    }

    @Test
    public void reportRowOpensTheWeeklyReports() throws Exception {
        server.answer("secondhand/report/search.json", "{\"errno\":0,\"data\":{\"list\":[{\"title\":\"第50周销售周报\",\"isRead\":false}]}}");
        awaitShows(openNext(HouseDetailTest.openDetail(), R.id.house_source_detail_layout_report_item,
                HouseWeeklyReportActivity.class), "第50周销售周报");
    }

    @Test
    public void detailShowsTheFailedViewOnABadAnswer() throws Exception {
        // errno 500 replaces the detail reply from setUp for this test only.
        server.answer("secondhand/house/detail.json", "{\"errno\":500,\"error\":\"系统错误\"}");
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class);
        intent.putExtra("house_id", "h1");
        // Builds the detail directly with house_id h1 and runs it through setup, so the failed
        // reply arrives while the activity is resumed.
        HouseDetailActivity activity = org.robolectric.Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
        final ProgressLayout progress = activity.findViewById(R.id.progress_layout);
        assertNotNull(progress);
        // Waits for the progress layout to reach FAILED, then the assert requires it to stay
        // visible, showing the failed view.
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.FAILED);
        assertEquals(View.VISIBLE, progress.getVisibility());
    }
}
