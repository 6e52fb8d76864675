/*
 * Drives the publish-visit-time screen from two entry points. From the detail's more menu it
 * creates a visit time; from the publish list's modify control it changes an existing one. pick
 * walks the date picker and then the time picker for a start or end field and returns the text the
 * field then shows. openLook builds the screen from the intent its opener started for a result.
 * Each test checks the form the server receives, then passes the screen's result back to its
 * opener and waits for the opener's list request to be sent again.
 */
package com.cydetec.link.house.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.house.publish.activity.HousePublishActivity;
import com.cydetec.link.house.publish.activity.HousePublishLookActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** 发布可看 from the house detail's more menu (a new visit time), and the publish list's 修改 (a changed one). */
@RunWith(RobolectricTestRunner.class)
public class HousePublishLookTest extends HouseDetailTestBase {
    /**
     * One year after the current year, so each January day picked below falls after the day the
     * test runs.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    /** Picks a day of next January and its hour in the time view's picker; returns the time it then shows. */
    private static String pick(HousePublishLookActivity look, int timeId, int day, int hour) throws Exception {
        // Clicking the field opens a date picker. Its positive button opens a time picker, whose
        // positive button writes the result into the field. Each settle lets the next dialog
        // appear before getLatestDialog is read.
        look.findViewById(timeId).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January in the picker's numbering, and minutes are always 30. For example,
        // day 5 and hour 10 give "YEAR-01-05 10:30".
        date.updateDate(YEAR, 0, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AllianceTestSupport.settle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AllianceTestSupport.settle();
        return ((TextView) look.findViewById(timeId)).getText().toString();
    }

    /**
     * Checks that the started intent targets the publish-look screen, then builds and resumes that
     * screen from it.
     */
    private static HousePublishLookActivity openLook(ShadowActivity.IntentForResult started) {
        assertEquals(HousePublishLookActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(HousePublishLookActivity.class, started.intent).setup().get();
    }

    @Test
    public void publishLookRefusesAMissingTimeThenAddsTheVisitTime() throws Exception {
        // Adds HouseDetailMenuTest.MORE to the house so that the more menu offers 发布可看.
        server.answer("secondhand/house/detail.json", HouseDetailTest.DETAIL.replace("\"pricePermission\":true",
                "\"pricePermission\":true," + HouseDetailMenuTest.MORE));
        server.answer("secondhand/house/publish/create.json", "{\"errno\":0}");
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        HouseDetailMenuTest.rows(HouseDetailMenuTest.moreMenu(detail)).get("发布可看").performClick();
        // The detail starts the screen for a result; that start is kept so its result can be sent
        // back to the detail later.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        HousePublishLookActivity look = openLook(started);
        assertTrue(AllianceTestSupport.showsShownExactText(AllianceTestSupport.root(look), "发布可看"));

        // With only the start time set, submitting must show the empty-time toast, send no create
        // request and leave the screen open.
        assertEquals(YEAR + "-01-05 10:30", pick(look, R.id.house_publish_look_start_tv, 5, 10));
        look.findViewById(R.id.house_publish_look_submit_tv).performClick();
        assertEquals(look.getString(R.string.house_publish_look_time_empty), ShadowToast.getTextOfLatestToast());
        AllianceTestSupport.settle();
        assertNull(server.lastRequest("secondhand/house/publish/create.json"));
        assertTrue(!look.isFinishing());

        // Once the end time is set and a notice is written, the same submit goes through.
        assertEquals(YEAR + "-01-05 18:30", pick(look, R.id.house_publish_look_end_tv, 5, 18));
        ((EditText) look.findViewById(R.id.house_publish_look_notice_et)).setText("请提前电话联系");
        look.findViewById(R.id.house_publish_look_submit_tv).performClick();
        AllianceTestSupport.await(look::isFinishing);
        LocalServer.Recorded sent = server.lastRequest("secondhand/house/publish/create.json");
        assertEquals("h1", sent.form.get("houseId"));
        // The picked times reach the server as shown, in the yyyy-MM-dd HH:mm form the fields
        // display.
        assertEquals(YEAR + "-01-05 10:30", sent.form.get("startTime"));
        assertEquals(YEAR + "-01-05 18:30", sent.form.get("endTime"));
        assertEquals("请提前电话联系", sent.form.get("notice"));
        assertEquals(Activity.RESULT_OK, shadowOf(look).getResultCode());
        // the detail reloads
        server.clearRequests();
        // Feeds the finished screen's result code and intent back to the detail, as the system
        // would for the start-for-result above.
        shadowOf(detail).receiveResult(started.intent, shadowOf(look).getResultCode(), shadowOf(look).getResultIntent());
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/detail.json") != null);
    }

    @Test
    public void publishListModifyOpensOnTheEntrysTimesAndSendsTheChange() throws Exception {
        server.answer("secondhand/house/detail.json", HouseDetailTest.DETAIL.replace("\"pricePermission\":true",
                "\"pricePermission\":true,\"showPublishTimePermission\":true,\"publishCount\":1"));
        server.answer("secondhand/house/publish/search.json", "{\"errno\":0,\"data\":{\"list\":[{\"visitTimeId\":\"v1\",\"title\":\"周末可看\","
                + "\"visitTime\":\"2026-12-19 10:00至12:00\",\"startTime\":\"2026-12-19 10:00\",\"endTime\":\"2026-12-19 12:00\","
                + "\"creatorName\":\"王经纪\",\"remark\":\"带好鞋套\",\"canModify\":true}]}}");
        server.answer("secondhand/house/publish/modify.json", "{\"errno\":0}");
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        detail.findViewById(R.id.house_source_detail_layout_publish_item).performClick();
        // The detail opens the publish list for a result; the list is built from that intent and
        // loads the one entry from the publish search answer.
        Intent listIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        HousePublishActivity list = Robolectric.buildActivity(HousePublishActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        AllianceTestSupport.await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.house_publish_item_modify_tv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        HousePublishLookActivity look = openLook(started);
        // The screen opens on the entry's own startTime and endTime, not on empty fields.
        assertEquals("2026-12-19 10:00", ((TextView) look.findViewById(R.id.house_publish_look_start_tv)).getText().toString());
        assertEquals("2026-12-19 12:00", ((TextView) look.findViewById(R.id.house_publish_look_end_tv)).getText().toString());

        assertEquals(YEAR + "-01-09 14:30", pick(look, R.id.house_publish_look_start_tv, 9, 14));
        assertEquals(YEAR + "-01-09 17:30", pick(look, R.id.house_publish_look_end_tv, 9, 17));
        look.findViewById(R.id.house_publish_look_submit_tv).performClick();
        AllianceTestSupport.await(look::isFinishing);
        LocalServer.Recorded sent = server.lastRequest("secondhand/house/publish/modify.json");
        assertEquals("h1", sent.form.get("houseId"));
        assertEquals(YEAR + "-01-09 14:30", sent.form.get("startTime"));
        assertEquals(YEAR + "-01-09 17:30", sent.form.get("endTime"));
        // The entry's earlier times are sent as oldStartTime and oldEndTime, next to the new ones.
        assertEquals("2026-12-19 10:00", sent.form.get("oldStartTime"));
        assertEquals("2026-12-19 12:00", sent.form.get("oldEndTime"));
        // The notice was never edited here, so it carries the entry's remark.
        assertEquals("带好鞋套", sent.form.get("notice"));
        // the publish list reloads
        server.clearRequests();
        // Passing the result back to the publish list must send its search request again; the
        // earlier requests were cleared just before.
        shadowOf(list).receiveResult(started.intent, shadowOf(look).getResultCode(), shadowOf(look).getResultIntent());
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/publish/search.json") != null);
    }
}
