/*
 * Exercises the house detail's more menu under Robolectric. setUp answers the detail request with
 * MORE, which grants the menu permissions; each test then opens the detail, opens the menu and
 * taps a row by its text. moreMenu, rows and tap find the menu dialog and its rows. started,
 * alertText and shownFragment read what a tap led to: a started screen, an alert's content or a
 * tagged dialog fragment. The grade and big-owner dialogs are checked for their shown controls,
 * their refusals and the forms they send, and the role block is checked for its paging and
 * dialling. Some tests answer the detail again with other JSON.
 */
package com.cydetec.link.house.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.shownWithId;
import static com.cydetec.alliance.AllianceTestSupport.showsShownExactText;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The house detail's "more" menu: each row starts what its code starts; the grade, owner and role parts. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailMenuTest extends HouseDetailTestBase {
    /**
     * JSON fields spliced after the price permission. They enable the more button, set standard
     * house id s1, set the permission flags for the menu rows, list three grades A to C, add a
     * survey picture and a VR view, and set ziroomPermission 2. The order test expects fifteen
     * menu rows from these fields.
     */
    static final String MORE = "\"operationPermissions\":{\"more\":{\"enable\":1}},\"standardHouseId\":\"s1\","
            + "\"invalidPermission\":true,\"invalidEntranceDesc\":\"申请无效\",\"publishPermission\":true,\"floorPermission\":true,"
            + "\"papersPermission\":true,\"gradePermission\":true,\"gradeMap\":[{\"name\":\"A\",\"value\":\"A\"},{\"name\":\"B\",\"value\":\"B\"},"
            + "{\"name\":\"C\",\"value\":\"C\"}],\"addressPermission\":true,\"mergePermission\":true,\"surveyList\":[{\"img\":\"http://127.0.0.1/a.jpg\"}],"
            + "\"vrPermission\":true,\"recommendHolderPermission\":true,\"modifyPricePermission\":true,\"registerKeyPermission\":true,"
            + "\"modifyDetailPermission\":true,\"ziroomPermission\":2,\"vrView\":{\"title\":\"VR看房\",\"url\":\"http://127.0.0.1/vr\"},"
            + "\"bigProprietorPermission\":true";

    /**
     * Runs before every test. Tests that need a different detail answer the same path again after
     * it.
     */
    @Before
    public void setUp() throws Exception {
        server.answer("secondhand/house/detail.json", HouseDetailTest.DETAIL.replace("\"pricePermission\":true",
                "\"pricePermission\":true," + MORE));
    }

    /**
     * Taps the more button and returns the latest dialog, failing if there is none or it is not
     * showing. Each call opens a fresh menu.
     */
    static Dialog moreMenu(HouseDetailActivity detail) {
        detail.findViewById(R.id.house_detail_bottom_more_tv).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        assertTrue(menu.isShowing());
        return menu;
    }

    /** The rows of the menu, by their text. */
    static java.util.Map<String, View> rows(Dialog menu) {
        // A LinkedHashMap keeps the container's child order, so the keys list the rows from top to
        // bottom. A repeated text would keep its first position but map to the later row.
        java.util.Map<String, View> rows = new java.util.LinkedHashMap<>();
        // Every child of ll_container is taken as a row and must hold a tv_text TextView, or the
        // lookup or cast fails.
        ViewGroup container = menu.findViewById(R.id.ll_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.tv_text)).getText().toString(), row);
        }
        return rows;
    }

    private static void tap(HouseDetailActivity detail, String row) {
        // Opens a new menu for every tap, so the caller need not keep one open.
        View view = rows(moreMenu(detail)).get(row);
        // Fails with the row's name when no row has that text.
        assertNotNull("no row " + row, view);
        view.performClick();
    }

    private static String started(HouseDetailActivity detail) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next
        // started screen, or null when none is left.
        Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void moreMenuRowsStartWhatTheirCodeStarts() throws Exception {
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        Dialog menu = moreMenu(detail);
        // Compares the full list of row texts in menu order.
        assertEquals(java.util.Arrays.asList("申请无效", "发布可看", "查看楼层", "证件上传", "调整等级", "物业地址", "房源拼图",
                "VR线上带看", "推荐维护人", "调整售价", "登记钥匙", "修改房源信息", "拨转自如", "VR看房", "大业主"),
                new java.util.ArrayList<>(rows(menu).keySet()));
        // the 15 rows are taller than the screen: 取消 stays on it and the rows scroll to the last one
        AllianceTestSupport.settle();
        assertTrue("取消 on screen", AllianceTestSupport.onScreen(menu.findViewById(R.id.cancel)));
        View last = rows(menu).get("大业主");
        // Scrolls the last row into view with immediate set to true; after layout settles, the row
        // must be on screen.
        last.requestRectangleOnScreen(new android.graphics.Rect(0, 0, last.getWidth(), last.getHeight()), true);
        AllianceTestSupport.settle();
        assertTrue("大业主 on screen", AllianceTestSupport.onScreen(last));
        // Dismissed before the taps below, because tap opens its own menu each time.
        menu.dismiss();
        // The rows that start an activity, each paired with the class it must start. Of the other
        // rows, adjust price and ziroom are checked below, and floor, address, grade and big owner
        // have their own tests: nine here plus six elsewhere make fifteen.
        String[][] starts = {
                {"申请无效", "com.cydetec.link.house.audit.activity.HouseInvalidApplyActivity"},
                {"发布可看", "com.cydetec.link.house.publish.activity.HousePublishLookActivity"},
                {"证件上传", "com.cydetec.link.house.hostcertificate.activity.HouseCertificateInfoActivity"},
                {"房源拼图", "com.cydetec.link.platform.puzzle.PuzzleGalleryActivity"},
                {"VR线上带看", "com.cydetec.link.im.ui.ChatRelayListActivity"},
                {"推荐维护人", "com.cydetec.link.house.maintainer.activity.MaintainerRecommendActivity"},
                {"登记钥匙", "com.cydetec.link.house.detail.activity.HouseKeyDetailActivity"},
                {"修改房源信息", "com.cydetec.link.house.detail.activity.HouseModifyInfoActivity"},
                {"VR看房", "com.cydetec.common.vr.webview.VrWebviewActivity"},
        };
        for (String[] row : starts) {
            tap(detail, row[0]);
            // The row text is the failure message when the wrong class, or none, was started.
            assertEquals(row[0], row[1], started(detail));
        }
        tap(detail, "调整售价");
        // Adjust price starts no screen; it shows a HouseSourceAdjustPriceDialog instead.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.cydetec.link.house.detail.dialog.HouseSourceAdjustPriceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The ziroom row validates with the server, sending the house id in the query as
        // housedelCode.
        server.answer("secondhand/house/ziroom/validate.json", "{\"errno\":0,\"data\":{}}");
        tap(detail, "拨转自如");
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/ziroom/validate.json") != null);
        assertEquals("h1", server.lastRequest("secondhand/house/ziroom/validate.json").query.get("housedelCode"));
    }

    private static String alertText() {
        // Returns the content text of the latest dialog when it is showing and has a tv_content
        // view, and null otherwise, so the awaits below can poll until the alert appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() && dialog.findViewById(R.id.tv_content) != null
                ? ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString() : null;
    }

    @Test
    public void floorAndAddressRowsShowTheServersAnswer() throws Exception {
        // The floor alert joins these pieces: building, unit, then floor over total floor.
        server.answer("secondhand/house/floor.json", "{\"errno\":0,\"data\":{\"buildingName\":\"3号楼\",\"unitName\":\"2单元\","
                + "\"floor\":\"12\",\"totalFloor\":\"18\"}}");
        server.answer("secondhand/house/address/detail.json", "{\"errno\":0,\"data\":{\"address\":\"望京西园三区3号楼2单元1202\"}}");
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        tap(detail, "查看楼层");
        // For building 3号楼, unit 2单元, floor 12 and total 18, the alert reads 3号楼 2单元 12层/共18层.
        AllianceTestSupport.await(() -> "3号楼 2单元 12层/共18层".equals(alertText()));
        assertEquals("h1", server.lastRequest("secondhand/house/floor.json").query.get("houseId"));
        // The floor alert is closed before the menu is opened again for the address row.
        ShadowDialog.getLatestDialog().dismiss();
        tap(detail, "物业地址");
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/address/detail.json") != null);
        // The alert only has to contain the address; the rest of its text is not checked.
        AllianceTestSupport.await(() -> alertText() != null && alertText().contains("望京西园三区3号楼2单元1202"));
    }

    private static android.app.DialogFragment shownFragment(HouseDetailActivity detail, String tag) throws Exception {
        // Settles, then looks the fragment up by tag in the detail's framework FragmentManager. It
        // fails with the tag as its message when the fragment was not added, and asserts that the
        // fragment's dialog is showing.
        AllianceTestSupport.settle();
        android.app.DialogFragment fragment = (android.app.DialogFragment) detail.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        assertTrue(fragment.getDialog().isShowing());
        return fragment;
    }

    @Test
    public void gradeDialogAsksAReasonForALowGradeAndSendsIt() throws Exception {
        server.answer("secondhand/house/grade/modify.json", "{\"errno\":0}");
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        tap(detail, "调整等级");
        android.app.DialogFragment grade = shownFragment(detail, "house_modify_grade_dialog");
        // One row per gradeMap entry, in the same order: index 0 is A and index 2 is C.
        ViewGroup grades = grade.getView().findViewById(R.id.ll_house_grade_layout);
        assertEquals(3, grades.getChildCount());
        // the detail's grade A is checked; C needs a reason
        grades.getChildAt(2).findViewById(R.id.house_grade_iv).performClick();
        // Picking C shows the reason input.
        assertEquals(View.VISIBLE, grade.getView().findViewById(R.id.fl_edit_container).getVisibility());
        // Confirming with an empty reason is refused with a toast, and no grade request is sent.
        grade.getView().findViewById(R.id.house_modify_grade_dialog_confirm_btn).performClick();
        assertEquals(detail.getString(R.string.house_reason_is_null), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.lastRequest("secondhand/house/grade/modify.json"));

        ((android.widget.EditText) grade.getView().findViewById(R.id.house_modify_grade_dialog_et)).setText("业主不配合");
        // Clearing the recorded requests means the detail request awaited below can only be the
        // reload after the save, not the first load.
        server.clearRequests();
        grade.getView().findViewById(R.id.house_modify_grade_dialog_confirm_btn).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/grade/modify.json") != null);
        LocalServer.Recorded sent = server.lastRequest("secondhand/house/grade/modify.json");
        assertEquals("h1", sent.form.get("houseId"));
        // The grade is sent as level and the reason as content.
        assertEquals("C", sent.form.get("level"));
        assertEquals("业主不配合", sent.form.get("content"));
        // the detail reloads with the new grade
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/detail.json") != null);
        // The dialog fragment is removed after the save.
        AllianceTestSupport.await(() -> !grade.isAdded());
    }

    @Test
    public void gradeDialogSendsTheFirstGradeForAHouseWithoutAGrade() throws Exception {
        server.answer("secondhand/house/grade/modify.json", "{\"errno\":0}");
        // Removes the delGrade field, comma included, so the detail has no grade. MORE is spliced
        // in again because this answer is built from DETAIL afresh.
        server.answer("secondhand/house/detail.json", HouseDetailTest.DETAIL.replace("\"delGrade\":\"A\",", "")
                .replace("\"pricePermission\":true", "\"pricePermission\":true," + MORE));
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        tap(detail, "调整等级");
        android.app.DialogFragment grade = shownFragment(detail, "house_modify_grade_dialog");
        ViewGroup grades = grade.getView().findViewById(R.id.ll_house_grade_layout);
        // With no grade set, the first row, A, is picked and confirmed without any reason.
        grades.getChildAt(0).findViewById(R.id.house_grade_iv).performClick();
        grade.getView().findViewById(R.id.house_modify_grade_dialog_confirm_btn).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/grade/modify.json") != null);
        assertEquals("A", server.lastRequest("secondhand/house/grade/modify.json").form.get("level"));
    }

    @Test
    public void gradeDialogSendsALowGradeWithTheReasonItKept() throws Exception {
        server.answer("secondhand/house/grade/modify.json", "{\"errno\":0}");
        // The detail carries a gradeReason for the dialog to offer when a low grade is picked.
        server.answer("secondhand/house/detail.json", HouseDetailTest.DETAIL.replace("\"pricePermission\":true",
                "\"pricePermission\":true,\"gradeReason\":\"业主不配合\"," + MORE));
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        tap(detail, "调整等级");
        android.app.DialogFragment grade = shownFragment(detail, "house_modify_grade_dialog");
        ViewGroup grades = grade.getView().findViewById(R.id.ll_house_grade_layout);
        // C is offered with the reason the house already has
        grades.getChildAt(2).findViewById(R.id.house_grade_iv).performClick();
        // No reason is typed, so the content sent must be the reason the detail carried.
        grade.getView().findViewById(R.id.house_modify_grade_dialog_confirm_btn).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/grade/modify.json") != null);
        LocalServer.Recorded sent = server.lastRequest("secondhand/house/grade/modify.json");
        assertEquals("C", sent.form.get("level"));
        assertEquals("业主不配合", sent.form.get("content"));
    }

    @Test
    public void bigOwnerDialogShowsTheServersStateAndSavesTheChange() throws Exception {
        // The owner state comes from the server as false before the dialog shows.
        server.answer("secondhand/house/proprietor/detail.json", "{\"errno\":0,\"data\":{\"isBigProprietor\":false}}");
        server.answer("secondhand/house/proprietor/modify.json", "{\"errno\":0}");
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        tap(detail, "大业主");
        // Waits until the dialog fragment is added, which only happens after the owner-detail
        // answer.
        AllianceTestSupport.await(() -> detail.getFragmentManager().findFragmentByTag("house_big_proprietor_dialog_tag") != null);
        // The lookup uses the standard house id s1 from MORE, not the house id.
        assertEquals("s1", server.lastRequest("secondhand/house/proprietor/detail.json").query.get("standardHouseId"));
        android.app.DialogFragment owner = shownFragment(detail, "house_big_proprietor_dialog_tag");
        owner.getView().findViewById(R.id.house_source_big_proprietor_true_tv).performClick();
        // Cleared so the awaited detail request is the reload after saving.
        server.clearRequests();
        owner.getView().findViewById(R.id.house_source_big_proprietor_save_tv).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/proprietor/modify.json") != null);
        // Choosing yes is sent as isBigProprietor 1, together with the house id h1.
        assertEquals("1", server.lastRequest("secondhand/house/proprietor/modify.json").form.get("isBigProprietor"));
        assertEquals("h1", server.lastRequest("secondhand/house/proprietor/modify.json").form.get("houseId"));
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/detail.json") != null);
    }

    /** Each of the views, shown and with a height. */
    private static void assertShown(View... views) {
        for (View v : views) {
            // The view's resource entry name is the failure message, so each view passed in must
            // have an id.
            assertTrue(v.getResources().getResourceEntryName(v.getId()), v.isShown() && v.getHeight() > 0);
        }
    }

    @Test
    public void gradeDialogShowsItsButtonsAndARowPerGrade() throws Exception {
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        tap(detail, "调整等级");
        android.app.DialogFragment grade = shownFragment(detail, "house_modify_grade_dialog");
        AllianceTestSupport.settle();
        View root = grade.getView();
        // The title, both buttons and the three grade names must be shown as exact text.
        for (String text : new String[]{"取消", "调整等级", "确定", "A", "B", "C"}) {
            assertTrue("no shown " + text, showsShownExactText(root, text));
        }
        ViewGroup grades = root.findViewById(R.id.ll_house_grade_layout);
        // The first and last grade rows stand for the whole list.
        assertShown(root.findViewById(R.id.house_modify_grade_dialog_cancel_btn), root.findViewById(R.id.house_modify_grade_dialog_confirm_btn),
                grades.getChildAt(0).findViewById(R.id.house_grade_iv), grades.getChildAt(2).findViewById(R.id.house_grade_iv));
        // grade A needs no reason: its input stays hidden until a low grade is picked
        assertEquals(false, root.findViewById(R.id.fl_edit_container).isShown());
        // Picking C brings up the reason label and its input.
        grades.getChildAt(2).findViewById(R.id.house_grade_iv).performClick();
        AllianceTestSupport.settle();
        assertTrue(showsShownExactText(root, "修改原因"));
        assertShown(root.findViewById(R.id.house_modify_grade_dialog_et));
    }

    @Test
    public void bigOwnerDialogShowsItsTwoChoicesAndItsButtons() throws Exception {
        // An owner-state answer is needed before the dialog can show.
        server.answer("secondhand/house/proprietor/detail.json", "{\"errno\":0,\"data\":{\"isBigProprietor\":false}}");
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        tap(detail, "大业主");
        AllianceTestSupport.await(() -> detail.getFragmentManager().findFragmentByTag("house_big_proprietor_dialog_tag") != null);
        android.app.DialogFragment owner = shownFragment(detail, "house_big_proprietor_dialog_tag");
        AllianceTestSupport.settle();
        View root = owner.getView();
        // The title, both buttons and both choices.
        for (String text : new String[]{"取消", "是否大业主", "保存", "是", "否"}) {
            assertTrue("no shown " + text, showsShownExactText(root, text));
        }
        assertShown(root.findViewById(R.id.house_source_big_proprietor_cancel_tv), root.findViewById(R.id.house_source_big_proprietor_save_tv),
                root.findViewById(R.id.house_source_big_proprietor_true_tv), root.findViewById(R.id.house_source_big_proprietor_false_tv));
    }

    @Test
    public void bigOwnerRefusedShowsTheServersReason() throws Exception {
        // errno 403 with an error text: the text is shown as a toast and the dialog is never
        // added.
        server.answer("secondhand/house/proprietor/detail.json", "{\"errno\":403,\"error\":\"无权查看业主信息\"}");
        HouseDetailActivity detail = HouseDetailTest.openDetail();
        tap(detail, "大业主");
        AllianceTestSupport.await(() -> "无权查看业主信息".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(null, detail.getFragmentManager().findFragmentByTag("house_big_proprietor_dialog_tag"));
    }

    @Test
    public void rolesShowInPagesOfThreeAndTheirPhoneDials() throws Exception {
        // Builds four roles, u1 to u4, at the same shop, each with a mobile number ending in its
        // index.
        StringBuilder roles = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            roles.append(i > 1 ? "," : "").append("{\"id\":\"u").append(i).append("\",\"name\":\"经纪人").append(i)
                    .append("\",\"role\":\"维护人\",\"orgName\":\"望京店\",\"mobile\":\"1380000000").append(i).append("\"}");
        }
        // This detail carries only the role list; the menu fields from setUp are not part of it.
        server.answer("secondhand/house/detail.json", HouseDetailTest.DETAIL.replace("\"pricePermission\":true",
                "\"pricePermission\":true,\"roleList\":[" + roles + "]"));
        final HouseDetailActivity detail = HouseDetailTest.openDetail();
        final View placeholder = detail.findViewById(R.id.house_detail_role_content_placeholder);
        // The role block is visible once there are roles.
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        AllianceTestSupport.await(() -> showsShownExactText(placeholder, "经纪人1"));
        // Pages hold three roles, so the first page shows roles 1 to 3.
        assertTrue(showsShownExactText(placeholder, "经纪人3"));
        assertEquals(View.VISIBLE, placeholder.findViewById(R.id.point_container).getVisibility());
        // Four roles in pages of three make two pages, so there are two page dots.
        assertEquals(2, ((ViewGroup) placeholder.findViewById(R.id.point_container)).getChildCount());
        // The first shown phone icon belongs to the first role's card.
        View phone = shownWithId(placeholder, R.id.house_detail_role_phone_iv);
        assertNotNull(phone);
        // The permission is granted before the tap, which is expected to start an ACTION_CALL.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        phone.performClick();
        AllianceTestSupport.settle();
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other screens may have been started first. The loop takes intents off the queue until it
        // reaches the call, or null when none is left.
        while (dial != null && !Intent.ACTION_CALL.equals(dial.getAction())) {
            dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(dial);
        // The number is the first role's mobile, built with i = 1.
        assertEquals("tel:13800000001", dial.getData().toString());
    }
}
