/*
 * Tests four message screens: error correction, marking a user, a user's mark detail with
 * cancelling, and the profile add-info editor. Each test registers answers on server and opens its
 * screen by route with extras, except the editor, which is started through its static method from
 * a host activity. Requests are read back through server.lastRequest as form or query maps, and
 * toasts and dialogs through Robolectric's shadows. pick chooses a row in the latest list dialog.
 */
package com.cydetec.link.platform.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;
import com.cydetec.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceAppTestBase;

/** Error correction, user marks (add, detail, cancel) and the profile add-info editor, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MarkAndEditScreensTest extends AllianceAppTestBase {
    /**
     * pick searches the dialog's decor view for its first ListView. It builds the row view for the
     * position from the adapter and passes the position as the id too.
     */
    private static void pick(Dialog dialog, int position) {
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void errorCorrectionRefusesBlankTextAndSendsTheTrimmedOne() throws Exception {
        server.answer("im/image/feedback.json", "{\"errno\":0,\"data\":{}}");
        Bundle extras = new Bundle();
        extras.putString("id", "m9");
        // "三室" is 2 characters, so the counter starts at "2/100".
        extras.putString("data", "三室");
        ErrorCorrectionActivity activity = AllianceTestSupport.open(ErrorCorrectionActivity.class,
                "lianjiaatom://platform/errorCorrection", extras);
        assertEquals("2/100", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        EditText content = activity.findViewById(R.id.et_content);
        // Text that is only spaces is refused with a toast, and no request is sent.
        content.setText("   ");
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals(activity.getString(R.string.input_not_empty), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("im/image/feedback.json"));

        // The spaces around the text are trimmed from what is sent.
        content.setText(" 两室一厅 ");
        activity.findViewById(R.id.btn_commit).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("im/image/feedback.json") != null);
        assertEquals("m9", server.lastRequest("im/image/feedback.json").form.get("messageId"));
        assertEquals("两室一厅", server.lastRequest("im/image/feedback.json").form.get("content"));
        // Success shows a dialog, so the test waits until one is showing.
        AllianceTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void markUserAsksTheTypeAndSendsTheMark() throws Exception {
        // Two mark types and one company, with blocked set to false.
        server.answer("user/mark/enum.json", "{\"errno\":0,\"data\":{\"blocked\":false,"
                + "\"markEnum\":[{\"id\":0,\"name\":\"同行\"},{\"id\":2,\"name\":\"骚扰\"}],"
                + "\"company\":[{\"id\":7,\"company\":\"某某地产\"}]}}");
        server.answer("user/mark/add.json", "{\"errno\":0,\"data\":{}}");
        Bundle extras = new Bundle();
        extras.putInt("type", MarkUserTypeActivity.ABNORMAL_TYPE);
        extras.putString("id", "u1");
        extras.putString("phone", "13800001111");
        extras.putString("name", "张先生");
        final MarkUserTypeActivity activity = AllianceTestSupport.open(MarkUserTypeActivity.class,
                "lianjiaatom://platform/remark", extras);
        final TextView phone = activity.findViewById(R.id.tv_telephone);
        AllianceTestSupport.await(() -> "13800001111".contentEquals(phone.getText()));
        // The id extra is sent to the enum endpoint as ucId.
        assertEquals("u1", server.lastRequest("user/mark/enum.json").query.get("ucId"));
        // The name comes from the extras and cannot be edited.
        assertFalse(activity.findViewById(R.id.et_name).isEnabled());

        activity.findViewById(R.id.btn_submit).performClick();
        // Submitting before a type is chosen gives a toast instead of a request.
        assertEquals(activity.getString(R.string.plz_choose_mark_type), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rl_mark_type).performClick();
        // Row 0 is the type with id 0, which opens the company dialog next.
        pick(ShadowDialog.getLatestDialog(), 0);
        // the "同行" type asks for the company next
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_company_container).getVisibility());
        // Row 0 of the company dialog is the company with id 7.
        pick(ShadowDialog.getLatestDialog(), 0);
        assertEquals("某某地产", ((TextView) activity.findViewById(R.id.tv_company)).getText().toString());

        activity.findViewById(R.id.btn_submit).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("user/mark/add.json") != null);
        LocalServer.Recorded sent = server.lastRequest("user/mark/add.json");
        assertEquals("0", sent.query.get("type"));
        assertEquals("7", sent.query.get("company"));
        // With blocked false in the enum answer, the add request carries blockStatus 1.
        assertEquals("1", sent.query.get("blockStatus"));
        assertEquals("张先生", sent.query.get("name"));
        // After the add succeeds, the screen finishes and starts the mark detail screen.
        AllianceTestSupport.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserMarkDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void userMarkDetailShowsTheMarksAndCancelsOwnMark() throws Exception {
        // One tag, one own mark and no others. selfStatus 0 is the case that shows the cancel
        // button.
        server.answer("user/mark/detail.json", "{\"errno\":0,\"data\":{\"name\":\"张先生\",\"mobile\":\"138****1111\","
                + "\"tags\":[{\"name\":\"同行\",\"count\":2}],"
                + "\"self\":[{\"type\":\"同行\",\"title\":\"王经纪\",\"content\":\"中介\",\"createTime\":\"2020-01-01\"}],"
                + "\"others\":[],\"selfStatus\":0,\"otherStatus\":2}}");
        server.answer("user/mark/cancel.json", "{\"errno\":0,\"data\":{}}");
        Bundle extras = new Bundle();
        extras.putString("id", "u1");
        final UserMarkDetailActivity activity = AllianceTestSupport.open(UserMarkDetailActivity.class,
                "lianjiaatom://platform/userMark", extras);
        final TextView info = activity.findViewById(R.id.tv_user_info);
        // The info line is formatted with the mobile first and the name second.
        final String expected = activity.getString(R.string.mark_info, "138****1111", "张先生");
        AllianceTestSupport.await(() -> server.lastRequest("user/mark/detail.json") != null);
        AllianceTestSupport.await(() -> expected.contentEquals(info.getText()));
        // The list shows the single own mark.
        assertEquals(1, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(activity.getString(R.string.mark_cancel_btn), ((TextView) activity.findViewById(R.id.btn_right)).getText().toString());

        // the others' tab is empty: the no-data view shows
        activity.findViewById(R.id.btn_negative_list).performClick();
        // The others list is empty, so the no-data view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data).getVisibility());

        // after the cancel the page loads the marks again: now without the own mark
        server.answer("user/mark/detail.json", "{\"errno\":0,\"data\":{\"name\":\"张先生\",\"mobile\":\"138****1111\","
                + "\"tags\":[],\"self\":[],\"others\":[],\"selfStatus\":2,\"otherStatus\":2}}");
        activity.findViewById(R.id.btn_right).performClick();
        // Clicking the dialog's btn_cancel view is what sends the cancel request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("user/mark/cancel.json") != null);
        assertEquals("u1", server.lastRequest("user/mark/cancel.json").query.get("ucId"));
        AllianceTestSupport.await(() -> activity.getString(R.string.cancel_success).equals(ShadowToast.getTextOfLatestToast()));
        // With selfStatus 2 in the reloaded data, the right button is gone.
        AllianceTestSupport.await(() -> activity.findViewById(R.id.btn_right).getVisibility() == View.GONE);
    }

    @Test
    public void addInfoEditorChecksTheLengthAndSendsTheText() throws Exception {
        server.answer("user/addinfo.json", "{\"errno\":0,\"data\":{}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The editor is started from a host activity with an empty initial text. The captured
        // intent is then used to build the editor, because the start itself creates no activity.
        ProfileAddInfoEditActivity.goToEditUsefulExpression(host, "u1", "");
        Intent intent = shadowOf(host).getNextStartedActivity();
        final ProfileAddInfoEditActivity activity = Robolectric.buildActivity(ProfileAddInfoEditActivity.class, intent).setup().get();
        EditText content = activity.findViewById(R.id.et_content);
        // The string is 81 '字' characters made from 81 zero chars, one past the limit of 80 that
        // the counter shows.
        content.setText(new String(new char[81]).replace('\0', '字'));
        assertEquals("81/80", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        // Over the limit, saving gives a toast, and no request is sent.
        activity.findViewById(R.id.right).performClick();
        assertEquals(activity.getString(R.string.text_size_over_limit), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("user/addinfo.json"));

        content.setText("周末可看房");
        activity.findViewById(R.id.right).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("user/addinfo.json") != null);
        LocalServer.Recorded sent = server.lastRequest("user/addinfo.json");
        // The text and the user id are sent as form fields.
        assertEquals("周末可看房", sent.form.get("addInfo"));
        assertEquals("u1", sent.form.get("ucId"));
        AllianceTestSupport.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
