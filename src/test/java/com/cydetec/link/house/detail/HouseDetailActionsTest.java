/*
 * Drives the house detail screen under Robolectric against the test's local server. Each test
 * answers the detail request with JSON that grants some permission, opens the detail, taps a
 * bottom action or a row, and checks the toast, the started screen or the form that was sent. The
 * detail helper and writeFollow hold the shared steps. The server's recorded requests show what
 * was sent, and a null request shows that a refusal sent nothing. Toasts are read as the latest
 * one, so each check must come after the tap that raises it.
 */
package com.cydetec.link.house.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.next;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownExactText;

import android.app.Activity;
import android.widget.EditText;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.house.detail.activity.HouseModifyInfoActivity;
import com.cydetec.link.house.hostcertificate.activity.HouseCertificateInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The detail's bottom actions and the papers / base-info screens, with their refusals. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailActionsTest extends HouseDetailTestBase {
    /**
     * Answers the detail request with the shared detail JSON, with extra fields spliced in after
     * its price permission: a paper permission, a paper state, and the attention permission as the
     * given JSON object. The splice needs that exact text to be in the JSON; if it is absent,
     * replace changes nothing and the extra fields are missing.
     */
    private HouseDetailActivity detail(String attention) throws Exception {
        server.answer("secondhand/house/detail.json", HouseDetailTest.DETAIL.replace("\"pricePermission\":true",
                "\"pricePermission\":true,\"papersPermission\":true,\"papers\":\"已上传\","
                        + "\"operationPermissions\":{\"attention\":" + attention + "}"));
        return HouseDetailTest.openDetail();
    }

    @Test
    public void attentionButtonFollowsTheHouse() throws Exception {
        // The follow request is answered with errno 0 before the tap, so the success toast can
        // come back.
        server.answer("secondhand/house/attention/set.json", "{\"errno\":0}");
        // enable 1 lets the attention button send its request.
        HouseDetailActivity activity = detail("{\"enable\":1}");
        activity.findViewById(R.id.house_detail_bottom_attention_tv).performClick();
        // This waits instead of settling because the toast only follows the server's answer.
        AllianceTestSupport.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The follow request carries the house id as the form field houseId.
        assertEquals("h1", server.lastRequest("secondhand/house/attention/set.json").form.get("houseId"));
    }

    @Test
    public void attentionButtonRefusedShowsTheServersReason() throws Exception {
        // enable 2 together with a toast text makes the button show the server's text instead of
        // sending anything.
        HouseDetailActivity activity = detail("{\"enable\":2,\"toast\":\"非维护人不可关注\"}");
        activity.findViewById(R.id.house_detail_bottom_attention_tv).performClick();
        AllianceTestSupport.settle();
        assertEquals("非维护人不可关注", ShadowToast.getTextOfLatestToast());
        // No attention request was recorded, so the refusal happened before any call to the
        // server.
        assertNull(server.lastRequest("secondhand/house/attention/set.json"));
    }

    @Test
    public void paperRowListsThePapersOfTheHouse() throws Exception {
        // The search answer holds one viewable paper with a description; both its name and its
        // description are expected on the papers screen.
        server.answer("secondhand/house/papers/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"id\":\"p1\",\"name\":\"房产证\",\"type\":\"property\",\"canView\":true,\"description\":\"已审核\"}]}}");
        HouseDetailActivity activity = detail("{\"enable\":1}");
        activity.findViewById(R.id.house_source_detail_layout_paper_item).performClick();
        // The paper row starts the certificate screen, which next picks up; that screen then loads
        // the list.
        final HouseCertificateInfoActivity papers = next(activity, HouseCertificateInfoActivity.class);
        AllianceTestSupport.await(() -> showsShownExactText(root(papers), "房产证"));
        assertTrue(showsShownExactText(root(papers), "已审核"));
    }

    @Test
    public void modifyInfoRefusesAnEmptyAreaAndSavesTheForm() throws Exception {
        // The loaded base info fills the form. Only the area is changed later, so face shows
        // whether untouched fields are sent as they were loaded.
        server.answer("secondhand/house/base/info/detail.json", "{\"errno\":0,\"data\":{\"area\":\"89.5\",\"floor\":\"12\",\"totalFloor\":\"18\",\"face\":\"南\"}}");
        server.answer("secondhand/house/base/info/modify.json", "{\"errno\":0,\"data\":{}}");
        HouseDetailActivity activity = detail("{\"enable\":1}");
        // Started directly from the detail with house id h1 and request code 5, so the modify
        // screen's result can be read off its shadow.
        HouseModifyInfoActivity.startForResultWithHouseId(activity, "h1", 5);
        final HouseModifyInfoActivity modify = next(activity, HouseModifyInfoActivity.class);
        final EditText area = modify.findViewById(R.id.house_modify_info_area_et);
        // Waiting for 89.5 shows the load has filled the form before the test edits it.
        AllianceTestSupport.await(() -> "89.5".equals(area.getText().toString()));

        // An empty area is refused on the screen itself: a toast appears, the screen does not
        // finish and so gives no result.
        area.setText("");
        modify.findViewById(R.id.house_modify_info_submit_tv).performClick();
        AllianceTestSupport.settle();
        assertEquals("请填写面积", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        // With area 90 the save goes through: the screen finishes with RESULT_OK, and the form
        // sends the new area beside the loaded face.
        area.setText("90");
        modify.findViewById(R.id.house_modify_info_submit_tv).performClick();
        AllianceTestSupport.await(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(modify).getResultCode());
        assertEquals("90", server.lastRequest("secondhand/house/base/info/modify.json").form.get("area"));
        assertEquals("南", server.lastRequest("secondhand/house/base/info/modify.json").form.get("face"));
    }

    @Test
    public void modifyInfoShowsALabelledRowPerFieldAndItsSaveButton() throws Exception {
        // bedroomAmount is added so the bedroom field can be checked for the loaded value.
        server.answer("secondhand/house/base/info/detail.json", "{\"errno\":0,\"data\":{\"area\":\"89.5\",\"floor\":\"12\",\"totalFloor\":\"18\",\"face\":\"南\","
                + "\"bedroomAmount\":\"3\"}}");
        HouseDetailActivity activity = detail("{\"enable\":1}");
        HouseModifyInfoActivity.startForResultWithHouseId(activity, "h1", 5);
        final HouseModifyInfoActivity modify = next(activity, HouseModifyInfoActivity.class);
        final EditText floor = modify.findViewById(R.id.house_modify_info_floor_et);
        AllianceTestSupport.await(() -> "12".equals(floor.getText().toString()));
        // A settle after the await lets layout finish, so the heights checked below are measured.
        AllianceTestSupport.settle();
        // The title, each field label and the save text must each be shown as exact text.
        for (String label : new String[]{"修改房源信息", "面积", "所在楼层", "总楼层", "朝向", "卧室", "客厅", "厨房", "卫生间", "保存"}) {
            assertTrue("no shown " + label, showsShownExactText(root(modify), label));
        }
        // A sample of inputs from top to bottom, plus the save button, must be shown and laid out
        // with a height above zero. The failing id's entry name is the failure message.
        for (int id : new int[]{R.id.house_modify_info_area_et, R.id.house_modify_info_total_floor_et, R.id.house_modify_info_toilet_et,
                R.id.house_modify_info_submit_tv}) {
            android.view.View shown = modify.findViewById(id);
            assertTrue(modify.getResources().getResourceEntryName(id), shown.isShown() && shown.getHeight() > 0);
        }
        assertEquals("3", ((EditText) modify.findViewById(R.id.house_modify_info_bedroom_et)).getText().toString());
    }

    /**
     * Depth-first search for the first EditText: the view itself is checked first, then each child
     * in order. It returns null when there is none, so a dialog without an input would make
     * writeFollow fail with a NullPointerException.
     */
    private static android.widget.EditText editTextOf(android.view.View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = editTextOf(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the follow dialog from the bottom bar, types text into its first input and presses the
     * positive button. It relies on the latest dialog being the AlertDialog that the click opened.
     */
    private static void writeFollow(HouseDetailActivity activity, String text) {
        activity.findViewById(R.id.house_detail_bottom_follow_tv).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        editTextOf(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void writeFollowSendsTheTextAndRefusesAPhoneNumber() throws Exception {
        server.answer("secondhand/house/follow/create.json", "{\"errno\":0}");
        // Only the follow permission is added here, so this test answers the detail itself instead
        // of using the detail helper.
        server.answer("secondhand/house/detail.json", HouseDetailTest.DETAIL.replace("\"pricePermission\":true",
                "\"pricePermission\":true,\"operationPermissions\":{\"follow\":{\"enable\":1}}"));
        HouseDetailActivity activity = HouseDetailTest.openDetail();

        // Text that holds a mobile number is refused before sending: the no-contact toast appears
        // and no create request is recorded.
        writeFollow(activity, "业主电话13812345678");
        AllianceTestSupport.settle();
        assertEquals(activity.getString(R.string.house_follow_no_contact_alert), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("secondhand/house/follow/create.json"));

        // Plain text is sent as the info form field, and the success toast follows the server's
        // answer.
        writeFollow(activity, "业主周末在家");
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/follow/create.json") != null);
        assertEquals("业主周末在家", server.lastRequest("secondhand/house/follow/create.json").form.get("info"));
        AllianceTestSupport.await(() -> activity.getString(R.string.house_follow_successful_toast).equals(ShadowToast.getTextOfLatestToast()));
    }
}
