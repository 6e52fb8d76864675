/*
 * Drives the house audit screens under Robolectric against the stub server from AllianceTestBase.
 * Each test first registers a canned JSON answer for an endpoint path, then opens a screen and
 * waits for the UI to reflect that answer. Answers are registered before the screen is opened, so
 * whatever request it makes while starting is already answered. The summary screen is opened
 * through its route and checked for both a good list and a failed answer. The invalidation list is
 * built directly, and its pass button is checked for the form it posts and for the row leaving the
 * list.
 */
package com.cydetec.link.house.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.activity.HouseAuditActivity;
import com.cydetec.link.house.audit.activity.HouseInvalidateAuditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The house audit screens: the summary opened through its route, the invalidation audit list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseAuditScreensTest extends AllianceTestBase {

    @Test
    public void auditSummaryShowsTheServersCountsAndOpensTheInvalidationAudit() throws Exception {
        // Two entries, with counts of 3 and 0. Both names must show, so an entry with a zero count
        // is still listed.
        server.answer("house/audit/detail.json", "{\"errno\":0,\"data\":{\"list\":[{\"type\":\"invalid\",\"name\":\"无效房源稽核\","
                + "\"count\":3},{\"type\":\"special\",\"name\":\"特批房源\",\"count\":0}]}}");
        // Opening it through the route string rather than a plain intent also checks that the
        // route maps to this activity. The empty bundle carries no extras.
        final HouseAuditActivity activity = AllianceTestSupport.open(HouseAuditActivity.class,
                "lianjiaatom://ershou/house/audit", new Bundle());
        // The answer arrives asynchronously, so await polls until the first entry's name is shown.
        AllianceTestSupport.await(() -> showsShownText(root(activity), "无效房源稽核"));
        assertTrue(showsShownText(root(activity), "特批房源"));
        ListView list = activity.findViewById(R.id.list);
        // Position 0 is the 'invalid' entry, and clicking it must start the invalidation audit
        // screen. The shadow records the started intent instead of launching it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseInvalidateAuditActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void auditSummaryShowsTheFailedViewOnABadAnswer() throws Exception {
        // The answer has errno 500 and an error text, so the screen's ProgressLayout should settle
        // in FAILED instead of showing a list.
        server.answer("house/audit/detail.json", "{\"errno\":500,\"error\":\"系统错误\"}");
        final HouseAuditActivity activity = AllianceTestSupport.open(HouseAuditActivity.class,
                "lianjiaatom://ershou/house/audit", new Bundle());
        final ProgressLayout progress = activity.findViewById(R.id.progress_layout);
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.FAILED);
    }

    @Test
    public void invalidationAuditListsTheApplicationsAndPassesOne() throws Exception {
        // One application with id a1. The pass click below must post that id.
        server.answer("house/audit/invalid/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{"
                + "\"id\":\"a1\",\"userId\":\"u1\",\"userName\":\"赵经纪\",\"createTime\":\"2026-12-10\","
                + "\"invalidReasonName\":\"业主自售\",\"invalidApplyRemark\":\"业主已卖\","
                + "\"houseCard\":{\"houseId\":\"h9\",\"name\":\"望京西园\",\"delType\":1}}]}}");
        // The pass action is answered up front, so the click gets a success.
        server.answer("house/audit/invalid/update.json", "{\"errno\":0,\"error\":\"已通过\"}");
        final HouseInvalidateAuditActivity activity = Robolectric.buildActivity(HouseInvalidateAuditActivity.class,
                new Intent()).setup().get();
        AllianceTestSupport.await(() -> showsShownText(root(activity), "赵经纪"));
        assertTrue(showsShownText(root(activity), "业主自售"));
        // Only one row exists, so findViewById reaches that row's pass button.
        activity.findViewById(R.id.house_check_item_pass_tv).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("house/audit/invalid/update.json") != null);
        assertEquals("a1", server.lastRequest("house/audit/invalid/update.json").form.get("id"));
        // Pass is sent as status 1. Once the server accepts it, the row is expected to leave the
        // list.
        assertEquals("1", server.lastRequest("house/audit/invalid/update.json").form.get("status"));
        AllianceTestSupport.await(() -> !showsShownText(root(activity), "赵经纪"));
    }
}
