package com.cydetec.link.house.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.activity.HouseAuditActivity;
import com.cydetec.link.house.audit.activity.HouseInvalidateAuditActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The house audit screens: the summary opened through its route, the invalidation audit list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseAuditScreensTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = AllianceTestSupport.start();
    }

    @After
    public void tearDown() {
        AllianceTestSupport.stop(server);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void auditSummaryShowsTheServersCountsAndOpensTheInvalidationAudit() throws Exception {
        server.answer("house/audit/detail.json", "{\"errno\":0,\"data\":{\"list\":[{\"type\":\"invalid\",\"name\":\"无效房源稽核\","
                + "\"count\":3},{\"type\":\"special\",\"name\":\"特批房源\",\"count\":0}]}}");
        final HouseAuditActivity activity = AllianceTestSupport.open(HouseAuditActivity.class,
                "lianjiaatom://ershou/house/audit", new Bundle());
        AllianceTestSupport.await(() -> shows(root(activity), "无效房源稽核"));
        assertTrue(shows(root(activity), "特批房源"));
        ListView list = activity.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseInvalidateAuditActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void auditSummaryShowsTheFailedViewOnABadAnswer() throws Exception {
        server.answer("house/audit/detail.json", "{\"errno\":500,\"error\":\"系统错误\"}");
        final HouseAuditActivity activity = AllianceTestSupport.open(HouseAuditActivity.class,
                "lianjiaatom://ershou/house/audit", new Bundle());
        final ProgressLayout progress = activity.findViewById(R.id.progress_layout);
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.FAILED);
    }

    @Test
    public void invalidationAuditListsTheApplicationsAndPassesOne() throws Exception {
        server.answer("house/audit/invalid/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{"
                + "\"id\":\"a1\",\"userId\":\"u1\",\"userName\":\"赵经纪\",\"createTime\":\"2026-12-10\","
                + "\"invalidReasonName\":\"业主自售\",\"invalidApplyRemark\":\"业主已卖\","
                + "\"houseCard\":{\"houseId\":\"h9\",\"name\":\"望京西园\",\"delType\":1}}]}}");
        server.answer("house/audit/invalid/update.json", "{\"errno\":0,\"error\":\"已通过\"}");
        final HouseInvalidateAuditActivity activity = Robolectric.buildActivity(HouseInvalidateAuditActivity.class,
                new Intent()).setup().get();
        AllianceTestSupport.await(() -> shows(root(activity), "赵经纪"));
        assertTrue(shows(root(activity), "业主自售"));
        activity.findViewById(R.id.house_check_item_pass_tv).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("house/audit/invalid/update.json") != null);
        assertEquals("a1", server.lastRequest("house/audit/invalid/update.json").form.get("id"));
        assertEquals("1", server.lastRequest("house/audit/invalid/update.json").form.get("status"));
        AllianceTestSupport.await(() -> !shows(root(activity), "赵经纪"));
    }
}
