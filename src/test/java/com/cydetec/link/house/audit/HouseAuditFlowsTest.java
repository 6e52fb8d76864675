/*
 * Robolectric tests drive the house audit screens against a local stub server. Each test queues
 * canned JSON answers on `server` by endpoint path, opens a screen either through `summary` or
 * directly, waits for text to appear, and clicks views. It follows the activities that start with
 * `next`, then checks the query parameters and form fields the server recorded. Answers must be
 * queued before the screen that fetches them starts, because the fetch runs as soon as the
 * activity is set up. CARD and PAPERS supply the house card and certificate list that several
 * answers share.
 */
package com.cydetec.link.house.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.next;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.activity.HouseAuditActivity;
import com.cydetec.link.house.audit.activity.HouseAuditPreviewActivity;
import com.cydetec.link.house.audit.activity.HouseCertificateAuditActivity;
import com.cydetec.link.house.audit.activity.HouseCertificateDetailActivity;
import com.cydetec.link.house.audit.activity.HouseInvalidApplyActivity;
import com.cydetec.link.house.audit.activity.HouseInvalidateAuditActivity;
import com.cydetec.link.house.audit.activity.HouseInvalidateRecordActivity;
import com.cydetec.link.house.audit.activity.HouseSpecialAuditActivity;
import com.cydetec.link.house.hostcertificate.activity.HostCertificateGalleryActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** The audit screens the audit summary opens: certificates, their detail and pictures, special houses, records, invalid applications. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseAuditFlowsTest extends AllianceTestBase {
    /**
     * A bare `"houseCard":{...}` member, not a whole object, so it is spliced after a comma inside
     * each list item; its houseId h9 is the value the update and create requests are later
     * expected to send back.
     */
    private static final String CARD = "\"houseCard\":{\"houseId\":\"h9\",\"name\":\"望京西园\",\"delType\":1,\"totalPrice\":350,"
            + "\"bedroomAmount\":3,\"area\":89.5}";
    /**
     * A single page (total 1, more false) holding paper p1; its updateTime "u-7" and its card's
     * houseId are echoed by the pass request, and the group's two image entries give the gallery
     * grid its count of 2.
     */
    private static final String PAPERS = "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{\"id\":\"p1\",\"userId\":\"u1\","
            + "\"userName\":\"钱经纪\",\"createTime\":\"2026-12-11\",\"updateTime\":\"u-7\",\"papersType\":\"2\",\"papersTypeText\":\"房产证\","
            + CARD + ",\"list\":[{\"title\":\"产权信息\",\"descriptionList\":[{\"name\":\"证号\",\"value\":\"京2026\"}],"
            + "\"imageList\":[\"http://127.0.0.1:1/a.jpg\",\"http://127.0.0.1:1/b.jpg\"]}]}]}}";

    /**
     * Queues a summary with exactly one entry of the given type, opens the summary screen with an
     * empty bundle, and clicks that first row; the entry's type decides which audit screen the
     * click starts, so the caller picks it up with `next`.
     */
    private HouseAuditActivity summary(String type) throws Exception {
        server.answer("house/audit/detail.json", "{\"errno\":0,\"data\":{\"list\":[{\"type\":\"" + type + "\",\"name\":\"审核入口\",\"count\":1}]}}");
        final HouseAuditActivity activity = AllianceTestSupport.open(HouseAuditActivity.class, "lianjiaatom://ershou/house/audit", new Bundle());
        // The row only exists once the answer is shown, so without this wait `getChildAt(0)` would
        // find no child to click.
        AllianceTestSupport.await(() -> showsShownText(root(activity), "审核入口"));
        ListView list = activity.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return activity;
    }

    @Test
    public void certificateAuditListsThePapersAndItsDetailPassesOne() throws Exception {
        // Both answers are queued up front: the list fetches on start and the detail's pass button
        // posts to the update path later in the same test.
        server.answer("house/audit/papers/search.json", PAPERS);
        server.answer("house/audit/papers/update.json", "{\"errno\":0,\"error\":\"审核通过\"}");
        // The "registerAudit" entry is the one that leads to the certificate audit list.
        final HouseCertificateAuditActivity list = next(summary("registerAudit"), HouseCertificateAuditActivity.class);
        AllianceTestSupport.await(() -> showsShownText(root(list), "钱经纪"));
        // Opened from the summary, the list asks for type 0; the record mode used in the next test
        // is a separate keyType.
        assertEquals("0", server.lastRequest("house/audit/papers/search.json").query.get("type"));
        // Lets pending main-thread work and layout run, so the exact-text and height checks that
        // follow see laid-out rows rather than an empty tree.
        AllianceTestSupport.settle();
        assertTrue(AllianceTestSupport.showsShownExactText(root(list), "申请人："));
        assertTrue(AllianceTestSupport.showsShownExactText(root(list), "证件类型："));
        // Clicking the item's source-info area is what opens the detail for that paper.
        list.findViewById(R.id.house_item_source_info).performClick();
        final HouseCertificateDetailActivity detail = next(list, HouseCertificateDetailActivity.class);
        assertTrue(showsShownText(root(detail), "房产证"));
        assertTrue(showsShownText(root(detail), "京2026"));
        // the applicant is labelled and the pass / refuse bar shows under the pictures
        AllianceTestSupport.settle();
        assertTrue(AllianceTestSupport.showsShownExactText(root(detail), "申请人："));
        assertTrue(AllianceTestSupport.showsShownExactText(root(detail), "钱经纪"));
        // Each view must be both shown and given a non-zero height, which catches a bar that is in
        // the tree but collapsed; the resource entry name is the failure message, so the failing
        // id is named.
        for (int id : new int[]{R.id.house_certificate_pass_tv, R.id.house_certificate_refuse_tv, R.id.house_audit_certificate_detail_recyclerview}) {
            View shown = detail.findViewById(id);
            assertTrue(detail.getResources().getResourceEntryName(id), shown.isShown() && shown.getHeight() > 0);
        }
        // Passing sends the update and then finishes the detail, so the test waits for finishing
        // before it reads the recorded request.
        detail.findViewById(R.id.house_certificate_pass_tv).performClick();
        AllianceTestSupport.await(() -> detail.isFinishing());
        LocalServer.Recorded sent = server.lastRequest("house/audit/papers/update.json");
        // Pass is status "1"; id, houseId and updateTime come from p1, from its card, and from its
        // updateTime in PAPERS.
        assertEquals("1", sent.form.get("status"));
        assertEquals("p1", sent.form.get("id"));
        assertEquals("h9", sent.form.get("houseId"));
        assertEquals("u-7", sent.form.get("updateTime"));
    }

    @Test
    public void certificatePicturesOpenTheGalleryAndThePreviewAtTheTappedOne() throws Exception {
        server.answer("house/audit/papers/search.json", PAPERS);
        // Opened directly with keyType AUDIT_RECORD, the record mode, in which the detail hides
        // its bottom pass and refuse container.
        final HouseCertificateAuditActivity list = Robolectric.buildActivity(HouseCertificateAuditActivity.class,
                new Intent().putExtra("keyType", HouseCertificateAuditActivity.AUDIT_RECORD)).setup().get();
        AllianceTestSupport.await(() -> showsShownText(root(list), "钱经纪"));
        list.findViewById(R.id.house_item_source_info).performClick();
        HouseCertificateDetailActivity detail = next(list, HouseCertificateDetailActivity.class);
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.house_audit_certificate_layout_bottom_button_container).getVisibility());
        RecyclerView pictures = detail.findViewById(R.id.house_audit_certificate_detail_recyclerview);
        // The first row of the pictures list is the single group from PAPERS; its nested image
        // list holds the two images, and tapping the first one opens the gallery rather than a
        // preview.
        RecyclerView images = pictures.getChildAt(0).findViewById(R.id.host_certificate_item_image_rv);
        images.getChildAt(0).performClick();
        HostCertificateGalleryActivity gallery = next(detail, HostCertificateGalleryActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.host_certificate_gallery_layout_recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Tapping the second grid cell (index 1) opens the preview at that picture, which reads
        // "2" and "/2", so the index shown is one-based and the total comes from the same list.
        grid.getChildAt(1).performClick();
        HouseAuditPreviewActivity preview = next(gallery, HouseAuditPreviewActivity.class);
        assertEquals("2", ((TextView) preview.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("/2", ((TextView) preview.findViewById(R.id.tv_number)).getText().toString());
        assertTrue(showsShownText(root(preview), preview.getString(R.string.house_audit_certificate_picture_title)));
        AllianceTestSupport.settle();
        // `settle` first, so the index label's position is measured after layout; the check is
        // that it lies within the visible screen.
        assertTrue(AllianceTestSupport.onScreen(preview.findViewById(R.id.tv_index))); // below the picture, not under it
    }

    @Test
    public void certificateAuditShowsTheFailedViewOnABadAnswer() throws Exception {
        // An errno of 500 is taken as a failed answer; the list is expected to switch its
        // ProgressLayout to FAILED, and the await below fails by timing out if it never does.
        server.answer("house/audit/papers/search.json", "{\"errno\":500,\"error\":\"系统错误\"}");
        HouseCertificateAuditActivity list = Robolectric.buildActivity(HouseCertificateAuditActivity.class, new Intent()).setup().get();
        final ProgressLayout progress = list.findViewById(R.id.progress_layout);
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.FAILED);
    }

    @Test
    public void specialAuditShowsTheServersSpecialHouses() throws Exception {
        // One special item reusing CARD, with a reason text that the test waits for to know the
        // list has loaded.
        server.answer("house/audit/special/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{\"id\":\"s1\","
                + "\"userId\":\"u2\",\"userName\":\"孙经纪\",\"createTime\":\"2026-12-09\",\"reason\":\"业主急售\"," + CARD + "}]}}");
        // The "special" summary entry opens the special-houses audit screen.
        final HouseSpecialAuditActivity special = next(summary("special"), HouseSpecialAuditActivity.class);
        AllianceTestSupport.await(() -> showsShownText(root(special), "业主急售"));
        assertNotNull(server.lastRequest("house/audit/special/search.json"));
        // the card labels who and why, and shows the audit buttons: those of the page of applications to check,
        // whose answer may come after the checked page's
        AllianceTestSupport.await(() -> AllianceTestSupport.showsShownExactText(root(special), "通过"));
        for (String text : new String[]{"维护人：", "孙经纪", "特殊原因：", "驳回", "通过"}) {
            assertTrue("no shown " + text, AllianceTestSupport.showsShownExactText(root(special), text));
        }
        // The pass button is also checked for a real height, not just its presence in the tree.
        View pass = special.findViewById(R.id.house_check_item_pass_tv);
        assertTrue(pass.isShown() && pass.getHeight() > 0);
    }

    @Test
    public void invalidationRecordsOpenFromTheAuditTitleAndShowTheRecords() throws Exception {
        // One finished record with approvalStatus 1 and a sign-status text; the same answer serves
        // both the audit screen's own search and the records screen.
        server.answer("house/audit/invalid/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{\"id\":\"a2\","
                + "\"userId\":\"u3\",\"userName\":\"李经纪\",\"createTime\":\"2026-12-08\",\"approvalStatus\":1,\"signStatus\":\"已签约\"," + CARD + "}]}}");
        HouseInvalidateAuditActivity audit = Robolectric.buildActivity(HouseInvalidateAuditActivity.class, new Intent()).setup().get();
        // The title's right view opens the records screen.
        audit.findViewById(R.id.right).performClick();
        final HouseInvalidateRecordActivity records = next(audit, HouseInvalidateRecordActivity.class);
        AllianceTestSupport.await(() -> showsShownText(root(records), "已签约"));
        AllianceTestSupport.settle();
        // An exact-text check, so a finished record must show no "通过" button at all.
        assertFalse("a finished record offers no 驳回 / 通过", AllianceTestSupport.showsShownExactText(root(records), "通过"));
        // The records screen asks with type 1; it fetches after the audit screen, so the last
        // recorded search is its own.
        assertEquals("1", server.lastRequest("house/audit/invalid/search.json").query.get("type"));
    }

    @Test
    public void invalidApplyAsksForAReasonThenSendsTheReasonAndRemark() throws Exception {
        // A single reason r3 with empty deal lists is enough for the plain path, where no extra
        // section appears.
        server.answer("secondhand/house/invalid/reason.json", "{\"errno\":0,\"data\":{\"reason\":[{\"name\":\"业主不卖\",\"value\":\"r3\"}],"
                + "\"dealType\":[],\"dealPrice\":[],\"peerCompany\":[]}}");
        server.answer("secondhand/house/invalid/create.json", "{\"errno\":0,\"error\":\"ok\"}");
        // A bare activity serves as the caller, since `startActivity` only needs a context to
        // launch the application screen for house h9.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HouseInvalidApplyActivity.startActivity(caller, "h9", "1");
        final HouseInvalidApplyActivity apply = next(caller, HouseInvalidApplyActivity.class);
        final ProgressLayout progress = apply.findViewById(R.id.progress_layout);
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.CONTENT);
        // A fresh application fetches its reasons with type 0; the modify path in a later test
        // asks with type 1.
        assertEquals("0", server.lastRequest("secondhand/house/invalid/reason.json").query.get("type"));

        // Saving before a reason is picked only raises the reason-required toast; the null check
        // proves nothing was posted.
        apply.findViewById(R.id.invalid_apply_save_view).performClick();
        assertEquals(apply.getString(R.string.house_invalid_reason_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("secondhand/house/invalid/create.json"));

        apply.findViewById(R.id.btn_invalid_reason).performClick();
        // Submitting the picker as it opens takes its current choice, here the only reason, so the
        // label reads that reason's name.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.submit).performClick();
        assertEquals("业主不卖", ((TextView) apply.findViewById(R.id.tv_invalid_reason_type)).getText().toString());
        ((EditText) apply.findViewById(R.id.edit_invalid_remark)).setText("业主已自住");
        apply.findViewById(R.id.invalid_apply_save_view).performClick();
        AllianceTestSupport.await(() -> apply.isFinishing());
        LocalServer.Recorded sent = server.lastRequest("secondhand/house/invalid/create.json");
        // The form carries the house id given to `startActivity`, the chosen reason's value as
        // reasonId, and the typed remark.
        assertEquals("h9", sent.form.get("houseId"));
        assertEquals("r3", sent.form.get("reasonId"));
        assertEquals("业主已自住", sent.form.get("remark"));
    }

    @Test
    public void invalidApplyShowsItsLabelledRowsAndTheOwnDealSectionForThatReason() throws Exception {
        // Two reasons with "自行成交" first and one price option; the first reason is the one that
        // brings in the own-deal section.
        server.answer("secondhand/house/invalid/reason.json", "{\"errno\":0,\"data\":{\"reason\":[{\"name\":\"自行成交\",\"value\":\"r1\"},"
                + "{\"name\":\"业主不卖\",\"value\":\"r3\"}],\"dealType\":[],\"dealPrice\":[{\"name\":\"准确成交价格\",\"value\":\"p1\"}],\"peerCompany\":[]}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HouseInvalidApplyActivity.startActivity(caller, "h9", "1");
        final HouseInvalidApplyActivity apply = next(caller, HouseInvalidApplyActivity.class);
        final ProgressLayout progress = apply.findViewById(R.id.progress_layout);
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.CONTENT);
        AllianceTestSupport.settle();
        for (String label : new String[]{"申请无效", "无效原因", "备注", "提交"}) {
            assertTrue("no shown " + label, AllianceTestSupport.showsShownExactText(root(apply), label));
        }
        for (int id : new int[]{R.id.btn_invalid_reason, R.id.edit_invalid_remark, R.id.invalid_apply_save_view}) {
            View shown = apply.findViewById(id);
            assertTrue(apply.getResources().getResourceEntryName(id), shown.isShown() && shown.getHeight() > 0);
        }
        // Before any reason is picked the own-deal section is hidden and the remark counter reads
        // 0 of 240.
        assertFalse(apply.findViewById(R.id.lv_self_transaction_content).isShown());
        assertEquals("0/240", ((TextView) apply.findViewById(R.id.left_text_invalid_remark)).getText().toString());

        apply.findViewById(R.id.btn_invalid_reason).performClick();
        // Submitting the picker untouched picks the first reason, "自行成交", which shows the month,
        // price and price-description rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        AllianceTestSupport.settle();
        assertEquals("自行成交", ((TextView) apply.findViewById(R.id.tv_invalid_reason_type)).getText().toString());
        for (String label : new String[]{"实际签约月份", "成交价格", "成交价格异常描述"}) {
            assertTrue("no shown " + label, AllianceTestSupport.showsShownExactText(root(apply), label));
        }
        for (int id : new int[]{R.id.btn_house_self_transaction_month, R.id.btn_house_self_transaction_accuracy_price,
                R.id.edit_price_exception_description}) {
            View shown = apply.findViewById(id);
            assertTrue(apply.getResources().getResourceEntryName(id), shown.isShown() && shown.getHeight() > 0);
        }
        // The other-companies section stays hidden for this reason, so only the own-deal section
        // opens.
        assertFalse(apply.findViewById(R.id.lv_other_companies_transaction_content).isShown());
    }

    @Test
    public void modifyOnAnInvalidationOpensTheApplicationFilledAndSendsTheUpdate() throws Exception {
        // The record carries reason r3, its name and a remark, which the modify screen is expected
        // to show already filled in.
        server.answer("house/audit/invalid/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{"
                + "\"id\":\"a1\",\"userId\":\"u1\",\"userName\":\"赵经纪\",\"invalidReason\":\"r3\",\"invalidReasonName\":\"业主不卖\","
                + "\"invalidApplyRemark\":\"业主已卖\"," + CARD + "}]}}");
        server.answer("secondhand/house/invalid/reason.json", "{\"errno\":0,\"data\":{\"reason\":[{\"name\":\"业主不卖\",\"value\":\"r3\"}],"
                + "\"dealType\":[],\"dealPrice\":[],\"peerCompany\":[]}}");
        // The update answer is queued because modify posts to the audit update path, not to the
        // create path the fresh application uses.
        server.answer("house/audit/invalid/reason/update.json", "{\"errno\":0,\"error\":\"ok\"}");
        final HouseInvalidateAuditActivity audit = Robolectric.buildActivity(HouseInvalidateAuditActivity.class, new Intent()).setup().get();
        AllianceTestSupport.await(() -> showsShownText(root(audit), "赵经纪"));
        // the card reads who applied, and its three buttons show their words
        AllianceTestSupport.settle();
        for (String text : new String[]{"申请人：", "业主已卖", "修改", "驳回", "通过"}) {
            assertTrue("no shown " + text, AllianceTestSupport.showsShownExactText(root(audit), text));
        }
        // The modify button must have a real height before it is clicked.
        View modify = audit.findViewById(R.id.house_check_item_modify_tv);
        assertTrue(modify.isShown() && modify.getHeight() > 0);
        audit.findViewById(R.id.house_check_item_modify_tv).performClick();
        final HouseInvalidApplyActivity apply = next(audit, HouseInvalidApplyActivity.class);
        final ProgressLayout progress = apply.findViewById(R.id.progress_layout);
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.CONTENT);
        // The remark and reason come from the record, while the reason list is fetched with type 1
        // for this modify case.
        assertEquals("业主已卖", ((EditText) apply.findViewById(R.id.edit_invalid_remark)).getText().toString());
        assertEquals("1", server.lastRequest("secondhand/house/invalid/reason.json").query.get("type"));
        assertEquals("业主不卖", ((TextView) apply.findViewById(R.id.tv_invalid_reason_type)).getText().toString());

        ((EditText) apply.findViewById(R.id.edit_invalid_remark)).setText("");
        // With the remark cleared, saving raises the remark-required toast instead of sending, so
        // the send happens only on the second click.
        apply.findViewById(R.id.invalid_apply_save_view).performClick();
        assertEquals(apply.getString(R.string.house_invalid_remark_not_null), ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.edit_invalid_remark)).setText("业主自住");
        apply.findViewById(R.id.invalid_apply_save_view).performClick();
        AllianceTestSupport.await(apply::isFinishing);
        // The update sends the record's id a1, the card's house id and the new remark, and the
        // screen finishes with RESULT_OK for the list to pick up.
        LocalServer.Recorded sent = server.lastRequest("house/audit/invalid/reason/update.json");
        assertEquals("a1", sent.form.get("id"));
        assertEquals("h9", sent.form.get("houseId"));
        assertEquals("业主自住", sent.form.get("remark"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(apply).getResultCode());
    }

    /** Recreated (turned) while the modify screen is open, the audit list takes the edited reason when it returns. */
    @Test
    public void recreatedWhileModifyingTheAuditListTakesTheEditedReason() throws Exception {
        // Only the search answer is queued because the modify screen is never launched; its intent
        // is only captured.
        server.answer("house/audit/invalid/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{"
                + "\"id\":\"a1\",\"userId\":\"u1\",\"userName\":\"赵经纪\",\"invalidReason\":\"r3\",\"invalidReasonName\":\"业主不卖\","
                + "\"invalidApplyRemark\":\"业主已卖\"," + CARD + "}]}}");
        // The controller is kept so the same activity can be recreated as a rotation would.
        org.robolectric.android.controller.ActivityController<HouseInvalidateAuditActivity> controller =
                Robolectric.buildActivity(HouseInvalidateAuditActivity.class, new Intent()).setup();
        final HouseInvalidateAuditActivity audit = controller.get();
        AllianceTestSupport.await(() -> showsShownText(root(audit), "赵经纪"));
        AllianceTestSupport.settle();
        audit.findViewById(R.id.house_check_item_modify_tv).performClick();
        // Takes the intent the list started for a result, without running that screen, so it can
        // be handed back later.
        Intent modify = Shadows.shadowOf(audit).getNextStartedActivityForResult().intent;

        // After recreation the new instance reloads its list from the still-queued answer, and the
        // result is delivered only once that list shows.
        controller.recreate();
        final HouseInvalidateAuditActivity again = controller.get();
        AllianceTestSupport.await(() -> showsShownText(root(again), "赵经纪"));
        // The edited reason goes back under the "data" extra with RESULT_OK, as the modify screen
        // would return it; the new instance must show the new remark.
        com.cydetec.link.house.audit.bean.check.HouseInvalidateReasonVo edited = new com.cydetec.link.house.audit.bean.check.HouseInvalidateReasonVo();
        edited.invalidReason = "r3";
        edited.invalidReasonName = "业主不卖";
        edited.invalidApplyRemark = "业主自住";
        Shadows.shadowOf(again).receiveResult(modify, Activity.RESULT_OK, new Intent().putExtra("data", edited));
        AllianceTestSupport.settle();
        assertTrue(AllianceTestSupport.showsShownExactText(root(again), "业主自住"));
    }
}
