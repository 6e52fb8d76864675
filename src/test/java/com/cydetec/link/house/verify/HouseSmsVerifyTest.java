/*
 * The SMS screen is reached the way the app reaches it. openSms registers a detail reply with a
 * single SMS prove mode and opens the verify-truth detail with housedelCode h1 and taskId t1. It
 * waits for the mode grid to fill, taps the first mode, and builds HouseSmsVerifyActivity from the
 * intent that tap started. The tests then type codes through `type`, read the digit boxes through
 * `box`, and check what is sent to the reply and retry endpoints and what the screen shows.
 */
package com.cydetec.link.house.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.activity.HouseSmsVerifyActivity;
import com.cydetec.link.house.verify.activity.HouseVerifyCompletedActivity;
import com.cydetec.link.house.verify.activity.HouseVerifyTruthDetailActivity;
import com.cydetec.stub.server.LocalServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The SMS code screen the verify-truth detail opens for the SMS way of proving a house. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseSmsVerifyTest extends AllianceTestBase {
    /**
     * The endpoint that receives the typed code. Tests register its reply and read back the last
     * request recorded for it.
     */
    private static final String REPLY = "alliancehouse/app/alliance/trueHouse/trueHouseReplyCode";

    private HouseSmsVerifyActivity openSms() throws Exception {
        server.answer("alliancehouse/app/alliance/trueHouse/trueHouseDetailNew", "{\"errno\":0,\"data\":{\"remark\":\"请核实业主身份\","
                + "\"houseInfo\":{\"housedelTitle\":\"望京西园三区\",\"taskSource\":0},\"proveModes\":[{\"type\":1,"
                + "\"proveMode\":\"短信验证\",\"describe\":\"业主回复验证码\",\"sendStatus\":true}]}}");
        Bundle extras = new Bundle();
        extras.putString("housedelCode", "h1");
        extras.putString("taskId", "t1");
        final HouseVerifyTruthDetailActivity detail = AllianceTestSupport.open(HouseVerifyTruthDetailActivity.class,
                "linkalliance://ershou/house/verifyTruth/detail", extras);
        final GridLayout grid = detail.findViewById(R.id.hs_verify_truth_detail_verify_grid);
        // The grid is filled from the detail reply after the screen opens, so the tap waits until
        // it has at least one child.
        AllianceTestSupport.await(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HouseSmsVerifyActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent rather than a new one keeps the extras the detail
        // screen put in it. The later checks on h1 and t1 depend on those extras.
        return Robolectric.buildActivity(HouseSmsVerifyActivity.class, next).setup().get();
    }

    /**
     * Sets the whole code at once, then advances the main looper by 200 ms so work posted with a
     * delay by the text change runs before anything is read.
     */
    private static void type(HouseSmsVerifyActivity sms, String code) {
        ((EditText) sms.findViewById(R.id.et_input_code)).setText(code);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Each digit box is a layout whose tv_text child shows its digit; this returns that text.
     */
    private static String box(HouseSmsVerifyActivity sms, int id) {
        return ((TextView) sms.findViewById(id).findViewById(R.id.tv_text)).getText().toString();
    }

    @Test
    public void aWrongCodeShowsTheServersReplyAndResendShowsTheDailyLimit() throws Exception {
        server.answer(REPLY, "{\"errno\":0,\"data\":{\"success\":false,\"replyMsg\":\"验证码不正确\"}}");
        server.answer("alliancehouse/app/alliance/trueHouse/trueHouseSendMsgRetry", "{\"errno\":0,\"data\":{\"status\":3,"
                + "\"detail\":\"今日发送已达上限\"}}");
        final HouseSmsVerifyActivity sms = openSms();
        type(sms, "12");
        // Typing "12" puts "2" in the second box and leaves the third empty, so each digit lands
        // in its own box in order.
        assertEquals("2", box(sms, R.id.ll_sms_input_2));
        assertEquals("", box(sms, R.id.ll_sms_input_3));
        // Four digits are enough for the screen to send replyCode 1234 together with housedelCode
        // h1, with no button tap.
        type(sms, "1234");
        AllianceTestSupport.await(() -> server.lastRequest(REPLY) != null);
        LocalServer.Recorded sent = server.lastRequest(REPLY);
        assertEquals("1234", sent.form.get("replyCode"));
        assertEquals("h1", sent.form.get("housedelCode"));
        final TextView error = sms.findViewById(R.id.tv_verify_error_result);
        // The reply's success false makes the error view visible with the server's replyMsg as its
        // text.
        AllianceTestSupport.await(() -> error.getVisibility() == View.VISIBLE && "验证码不正确".equals(error.getText().toString()));

        // The retry reply's detail text replaces the earlier error text, and the retry request
        // carries the task id t1 from the detail screen's extras.
        sms.findViewById(R.id.tv_verify_sms_retry).performClick();
        AllianceTestSupport.await(() -> "今日发送已达上限".equals(error.getText().toString()));
        assertEquals("t1", server.lastRequest("alliancehouse/app/alliance/trueHouse/trueHouseSendMsgRetry").form.get("taskId"));
        // under a title bar naming it, whose back arrow closes the screen
        assertTrue(AllianceTestSupport.showsShownExactText(AllianceTestSupport.root(sms), "短信验证"));
        // R.id.left is the title bar's back arrow; clicking it finishes the screen.
        AllianceTestSupport.shownWithId(AllianceTestSupport.root(sms), R.id.left).performClick();
        assertTrue(sms.isFinishing());
    }

    /**
     * A reply with success true finishes the SMS screen and starts HouseVerifyCompletedActivity as
     * the next screen.
     */
    @Test
    public void theRightCodeOpensTheFinishedTask() throws Exception {
        server.answer(REPLY, "{\"errno\":0,\"data\":{\"success\":true,\"replyMsg\":\"验证成功\"}}");
        final HouseSmsVerifyActivity sms = openSms();
        type(sms, "4321");
        AllianceTestSupport.await(sms::isFinishing);
        Intent next = Shadows.shadowOf(sms).getNextStartedActivity();
        assertEquals(HouseVerifyCompletedActivity.class.getName(), next.getComponent().getClassName());
    }
}
