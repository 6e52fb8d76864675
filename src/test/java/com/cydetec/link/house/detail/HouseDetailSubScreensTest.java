/*
 * Drives, under Robolectric, the screens reached from the house detail: the booking list, the key
 * return form, and the owner's certificate with its edit form, photo taking, submit and revoke.
 * Each test sets replies on server per path, opens the screens through their intents taken from
 * Robolectric shadows, and then reads the requests server recorded to check what was sent. Started
 * activities are not launched by Robolectric, so each step takes the next intent with next or
 * getNextStartedActivity, builds that activity, and passes results back with receiveResult. The
 * helpers openReturnKey and openOwnerCertificate set their own replies, so a test sets any reply
 * it must change before calling them.
 */
package com.cydetec.link.house.detail;

import static com.cydetec.link.house.detail.HouseDetailTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.next;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownExactText;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.template.TemplateInputActivity;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.activity.HouseBookActivity;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.house.detail.activity.HouseKeyDetailActivity;
import com.cydetec.link.house.detail.activity.HouseReturnKeyActivity;
import com.cydetec.link.house.hostcertificate.activity.HostCertificateActivity;
import com.cydetec.link.house.hostcertificate.activity.HouseCertificateInfoActivity;
import com.cydetec.link.platform.utils.TakePhotoHandlerActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.OutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Screens the detail's rows lead to: the booking history, returning a key, the owner's certificate. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailSubScreensTest extends HouseDetailTestBase {
    @Before
    public void setUp() throws Exception {
        // Adds bookshowPermission and papersPermission to the detail by the same replace of the
        // "pricePermission":true fragment as HouseDetailScreensTest.
        server.answer("secondhand/house/detail.json", HouseDetailTest.DETAIL.replace("\"pricePermission\":true",
                "\"pricePermission\":true,\"bookshowPermission\":true,\"papersPermission\":true"));
    }

    @Test
    public void bookRowListsTheBookingsOfTheHouse() throws Exception {
        server.answer("secondhand/house/bookshow/bookshow/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"startTime\":\"2026-12-13 15:00\",\"name\":\"周经纪\",\"orgName\":\"望京店\",\"ucId\":\"u5\"}]}}");
        final HouseBookActivity book = HouseDetailTest.openNext(openDetail(), R.id.house_source_detail_layout_book_item, HouseBookActivity.class);
        AllianceTestSupport.await(() -> showsShownExactText(root(book), "周经纪"));
        // The booking search must be scoped to the opened house, whose id h1 arrives as the
        // houseId query parameter.
        assertEquals("h1", server.lastRequest("secondhand/house/bookshow/bookshow/search.json").query.get("houseId"));
    }

    /** The return screen of house h1's key, opened from the key's detail (one reason: 业主取回). */
    private HouseReturnKeyActivity openReturnKey() throws Exception {
        // One return reason whose value "7" is what the remove request must later carry as
        // returnReasonsId; the other fields fill the key detail.
        server.answer("secondhand/house/key/detail.json", "{\"errno\":0,\"data\":{\"id\":\"K2026\",\"houseId\":\"h1\",\"roomNumber\":\"2\","
                + "\"keyNumber\":\"3\",\"orgInfo\":{\"name\":\"望京店\",\"value\":\"o1\"},\"returnReasons\":[{\"name\":\"业主取回\",\"value\":\"7\"}]}}");
        HouseDetailActivity detail = openDetail();
        // Starts the key detail straight from the detail activity for house h1 with request code
        // 0, and next takes that started activity from the detail's shadow and builds it.
        HouseKeyDetailActivity.startForResult(detail, "h1", 0);
        final HouseKeyDetailActivity key = next(detail, HouseKeyDetailActivity.class);
        // Waits because the return control is only found once the key screen's content has come
        // in; clicking it before would throw on null.
        AllianceTestSupport.await(() -> key.findViewById(R.id.house_key_return_tv) != null);
        key.findViewById(R.id.house_key_return_tv).performClick();
        return next(key, HouseReturnKeyActivity.class);
    }

    @Test
    public void returnKeyAsksForAReasonThenSendsReasonAndRemark() throws Exception {
        server.answer("secondhand/house/key/remove.json", "{\"errno\":0,\"error\":\"退还成功\"}");
        final HouseReturnKeyActivity back = openReturnKey();

        // Saving before choosing a reason must give the toast and send nothing, which the null
        // lastRequest proves.
        back.findViewById(R.id.house_key_save_tv).performClick();
        assertEquals("请选择退还原因", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("secondhand/house/key/remove.json"));

        back.findViewById(R.id.house_returnkey_layout_reason_tv).performClick();
        // Submitting the latest dialog picks its current choice, which is the only reason in the
        // reply.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertTrue(showsShownExactText(root(back), "业主取回"));
        EditText remark = back.findViewById(R.id.house_returnkey_layout_remark_et);
        assertEquals("", remark.getText().toString());
        remark.append("已交业主");
        // The counter reads characters typed over the limit: "已交业主" is 4 characters against 200.
        assertTrue(showsShownExactText(root(back), "4/200"));
        back.findViewById(R.id.house_key_save_tv).performClick();
        // The screen finishes only after the remove reply with errno 0 has been handled.
        AllianceTestSupport.await(back::isFinishing);
        // The form carries the house id, the chosen reason's value and the remark, matching the
        // key detail reply and the text typed.
        LocalServer.Recorded sent = server.lastRequest("secondhand/house/key/remove.json");
        assertEquals("h1", sent.form.get("houseId"));
        assertEquals("7", sent.form.get("returnReasonsId"));
        assertEquals("已交业主", sent.form.get("remarks"));
    }

    /** A remark sent with a save the server refused and then cleared is not sent with the next save. */
    @Test
    public void returnKeyRemarkClearedAfterAFailedSaveIsNotSent() throws Exception {
        // The first save is refused with errno 500, so the screen must stay open and its remark
        // stays in the field.
        server.answer("secondhand/house/key/remove.json", "{\"errno\":500,\"error\":\"系统繁忙\"}");
        final HouseReturnKeyActivity back = openReturnKey();
        back.findViewById(R.id.house_returnkey_layout_reason_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        EditText remark = back.findViewById(R.id.house_returnkey_layout_remark_et);
        remark.append("已交业主");
        back.findViewById(R.id.house_key_save_tv).performClick();
        // Waits for the request to be recorded, then settles so the refusal reply is handled
        // before isFinishing is checked.
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/key/remove.json") != null);
        AllianceTestSupport.settle();
        assertFalse(back.isFinishing());
        assertEquals("已交业主", server.lastRequest("secondhand/house/key/remove.json").form.get("remarks"));

        // Clearing the recorded requests means the lastRequest below can only be the second save's
        // request.
        server.clearRequests();
        server.answer("secondhand/house/key/remove.json", "{\"errno\":0,\"error\":\"退还成功\"}");
        remark.setText("");
        back.findViewById(R.id.house_key_save_tv).performClick();
        AllianceTestSupport.await(back::isFinishing);
        LocalServer.Recorded sent = server.lastRequest("secondhand/house/key/remove.json");
        assertEquals("7", sent.form.get("returnReasonsId"));
        // The emptied remark must be left out of the form, coming back null rather than as an
        // empty string left over from the refused save.
        assertNull(sent.form.get("remarks"));
    }

    @Test
    public void paperRowOpensTheOwnersCertificateAndSubmitsIt() throws Exception {
        // The photo value is read in groups of three separated by ';', the first of each group
        // being a photo id: "p1;a;b;p2;c;d" gives ids p1 and p2, which submit sends as "p1,p2".
        server.answer("secondhand/house/papers/identify/detail.json", "{\"errno\":0,\"data\":{\"name\":\"业主证件\",\"version\":\"v3\","
                + "\"canUpdate\":true,\"submitButton\":{\"type\":\"3\",\"text\":\"提交审核\"},\"detailList\":[{\"rows\":["
                + "{\"key\":\"name\",\"name\":\"姓名\",\"value\":\"张业主\"},{\"key\":\"photo\",\"name\":\"照片\",\"value\":\"p1;a;b;p2;c;d\"}]}]}}");
        final HostCertificateActivity owner = openOwnerCertificate();
        // The certificate detail is requested with id c1, the id of the list item clicked in
        // openOwnerCertificate.
        assertEquals("c1", server.lastRequest("secondhand/house/papers/identify/detail.json").query.get("id"));
        assertFalse(owner.findViewById(R.id.host_certificate_layout_recyclerview).getVisibility() != android.view.View.VISIBLE);
        // the title, the owner row (its arrow: the papers can be changed) and the submit button show
        AllianceTestSupport.settle();
        assertTrue(showsShownExactText(root(owner), "业主证件"));
        // "主产权人" is not in the reply; it is a label the certificate screen adds to the owner row.
        assertTrue(showsShownExactText(root(owner), "主产权人"));
        for (int id : new int[]{R.id.house_host_certificate_info_arrow_iv, R.id.host_certificate_layout_submit_tv}) {
            android.view.View shown = owner.findViewById(id);
            // The assert message is the view's resource entry name, so a failure names the view
            // that is hidden or has no height.
            assertTrue(owner.getResources().getResourceEntryName(id), shown.isShown() && shown.getHeight() > 0);
        }

        owner.findViewById(R.id.host_certificate_layout_submit_tv).performClick();
        AllianceTestSupport.await(owner::isFinishing);
        LocalServer.Recorded sent = server.lastRequest("secondhand/house/papers/create.json");
        // formData is JSON text holding each row's key and value, with the photo ids joined by
        // commas.
        assertTrue(sent.form.get("formData").contains("\"name\":\"张业主\""));
        assertTrue(sent.form.get("formData").contains("\"photo\":\"p1,p2\""));
        // houseCode is the house the certificate belongs to, and version echoes "v3" from the
        // detail reply.
        assertEquals("h1", sent.form.get("houseCode"));
        assertEquals("v3", sent.form.get("version"));
    }

    /** The house detail's paper row → 业主身份证: the owner's certificate page, shown with its submit button. */
    private HostCertificateActivity openOwnerCertificate() throws Exception {
        // One list item whose id c1 the certificate screen sends when it requests its detail; the
        // create reply lets a later submit succeed.
        server.answer("secondhand/house/papers/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"id\":\"c1\",\"name\":\"业主身份证\",\"type\":\"identify\",\"canView\":true,\"description\":\"已上传\"}]}}");
        server.answer("secondhand/house/papers/create.json", "{\"errno\":0,\"error\":\"已提交\"}");
        final HouseCertificateInfoActivity papers = HouseDetailTest.openNext(openDetail(), R.id.house_source_detail_layout_paper_item,
                HouseCertificateInfoActivity.class);
        AllianceTestSupport.await(() -> showsShownExactText(root(papers), "业主身份证"));
        ListView list = papers.findViewById(R.id.list);
        // Clicks the first row at position 0, the only item in the papers list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        final HostCertificateActivity owner = next(papers, HostCertificateActivity.class);
        // Waits for the submit button's text from the detail's submitButton, so the certificate
        // has bound before it is returned.
        AllianceTestSupport.await(() -> showsShownExactText(root(owner), "提交审核"));
        return owner;
    }

    @Test
    public void aPhotoTakenInTheCertificateFormIsUploadedAndItsIdSubmitted() throws Exception {
        // Photo urls point at server's own img path, so the existing pictures load locally.
        String url = server.url() + "img/";
        server.answer("secondhand/house/papers/identify/detail.json", "{\"errno\":0,\"data\":{\"name\":\"业主证件\",\"version\":\"v3\","
                + "\"canUpdate\":true,\"submitButton\":{\"type\":\"3\",\"text\":\"提交审核\"},\"detailList\":[{\"rows\":["
                + "{\"key\":\"name\",\"name\":\"姓名\",\"input\":\"text\",\"value\":\"张业主\",\"limit\":{\"required\":true}},"
                + "{\"key\":\"photo\",\"name\":\"证件照片\",\"input\":\"file\",\"value\":\"f1;" + url + "f1.jpg;1;f2;" + url + "f2.jpg;1\"}]}]}}");
        // Every upload is answered with id f3, the id the new photo must end up with.
        server.answer("secondhand/house/papers/upload.json", "{\"errno\":0,\"data\":{\"id\":\"f3\",\"url\":\"" + url + "f3.jpg\"}}");
        final HostCertificateActivity owner = openOwnerCertificate();
        AllianceTestSupport.settle();
        RecyclerView rows = owner.findViewById(R.id.host_certificate_layout_recyclerview);
        rows.getChildAt(0).performClick();
        // Clicking the row starts the template form; Robolectric only records the intent, so the
        // form is built from it by hand.
        Intent toForm = shadowOf(owner).getNextStartedActivity();
        final TemplateInputActivity form = Robolectric.buildActivity(TemplateInputActivity.class, toForm).setup().get();
        LinearLayout pictures = form.findViewById(R.id.ll_pictures);
        // One picture view for each saved photo, f1 and f2.
        assertEquals("the certificate's two photos", 2, pictures.getChildCount());

        // 添加图片 → 拍照: the platform's camera screen, the camera writing through the uri it is handed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.tv_add).performClick();
        // The choice list is found inside the dialog's decor view; its first item must be "拍照".
        ListView choices = AllianceTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("拍照", choices.getAdapter().getItem(0));
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        ShadowActivity.IntentForResult toCamera = shadowOf(form).getNextStartedActivityForResult();
        // The photo handler is built from the intent the form started for a result, and it in turn
        // starts the camera with an EXTRA_OUTPUT uri.
        TakePhotoHandlerActivity handler = Robolectric.buildActivity(TakePhotoHandlerActivity.class, toCamera.intent).setup().get();
        Intent camera = shadowOf(handler).getNextStartedActivityForResult().intent;
        // Writes a 40 by 30 JPEG at quality 90 through the uri, as a camera would, so the handler
        // finds a picture there.
        try (OutputStream out = handler.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Results are passed back in order: the camera's RESULT_OK to the handler, then the
        // handler's result code and intent to the form.
        shadowOf(handler).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(form).receiveResult(toCamera.intent, shadowOf(handler).getResultCode(), shadowOf(handler).getResultIntent());
        // The taken photo adds a third picture view beside f1 and f2.
        assertEquals("the photo taken is added", 3, pictures.getChildCount());

        // an emptied required field is refused with its toast, nothing sent
        EditText name = (EditText) AllianceTestSupport.findText(root(form), "张业主", true, true);
        name.setText("");
        // button1 saves the form; the empty required name gives its toast, and no upload is sent
        // because the check comes first.
        form.findViewById(android.R.id.button1).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("secondhand/house/papers/upload.json"));

        name.setText("张业主");
        form.findViewById(android.R.id.button1).performClick();
        AllianceTestSupport.await(form::isFinishing);
        // Counts every upload request, not only the last: f1 and f2 already have ids, so only the
        // new photo may be uploaded.
        long uploads = server.requests().stream().filter(r -> r.path.equals("secondhand/house/papers/upload.json")).count();
        assertEquals("only the new photo is uploaded", 1, uploads);
        // The upload body names the certificate type "identify" the screen was opened for.
        assertTrue(server.lastRequest("secondhand/house/papers/upload.json").body.contains("identify"));
        // Hands the form's result back to the certificate screen, which then lists three photos
        // for the field.
        shadowOf(owner).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AllianceTestSupport.settle();
        assertTrue(showsShownText(root(owner), "证件照片: 3"));

        owner.findViewById(R.id.host_certificate_layout_submit_tv).performClick();
        AllianceTestSupport.await(owner::isFinishing);
        // The submitted photo ids are the two saved ones followed by the uploaded f3.
        assertTrue(server.lastRequest("secondhand/house/papers/create.json").form.get("formData").contains("\"photo\":\"f1,f2,f3\""));
    }

    @Test
    public void aPhotoTakenForTheSecondPictureFieldIsUploadedToo() throws Exception {
        String url = server.url() + "img/";
        // The second picture field "证件背面" has no value, so its picture list starts empty.
        server.answer("secondhand/house/papers/identify/detail.json", "{\"errno\":0,\"data\":{\"name\":\"业主证件\",\"version\":\"v3\","
                + "\"canUpdate\":true,\"submitButton\":{\"type\":\"3\",\"text\":\"提交审核\"},\"detailList\":[{\"rows\":["
                + "{\"key\":\"photo\",\"name\":\"证件照片\",\"input\":\"file\",\"value\":\"f1;" + url + "f1.jpg;1\"},"
                + "{\"key\":\"back\",\"name\":\"证件背面\",\"input\":\"file\"}]}]}}");
        server.answer("secondhand/house/papers/upload.json", "{\"errno\":0,\"data\":{\"id\":\"f3\",\"url\":\"" + url + "f3.jpg\"}}");
        final HostCertificateActivity owner = openOwnerCertificate();
        AllianceTestSupport.settle();
        RecyclerView rows = owner.findViewById(R.id.host_certificate_layout_recyclerview);
        rows.getChildAt(0).performClick();
        Intent toForm = shadowOf(owner).getNextStartedActivity();
        final TemplateInputActivity form = Robolectric.buildActivity(TemplateInputActivity.class, toForm).setup().get();
        // The label's grandparent is the field's own container, so its ll_pictures and tv_add
        // belong to "证件背面" rather than the first field.
        android.view.View back = (android.view.View) AllianceTestSupport.findText(root(form), "证件背面", true, true).getParent().getParent();
        LinearLayout backPictures = back.findViewById(R.id.ll_pictures);

        // 证件背面 → 添加图片 → 拍照
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        back.findViewById(R.id.tv_add).performClick();
        ListView choices = AllianceTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        ShadowActivity.IntentForResult toCamera = shadowOf(form).getNextStartedActivityForResult();
        TakePhotoHandlerActivity handler = Robolectric.buildActivity(TakePhotoHandlerActivity.class, toCamera.intent).setup().get();
        Intent camera = shadowOf(handler).getNextStartedActivityForResult().intent;
        try (OutputStream out = handler.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(handler).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(form).receiveResult(toCamera.intent, shadowOf(handler).getResultCode(), shadowOf(handler).getResultIntent());
        // The new photo lands in the second field's list, which held none before.
        assertEquals("the photo taken is added to 证件背面", 1, backPictures.getChildCount());

        form.findViewById(android.R.id.button1).performClick();
        AllianceTestSupport.await(form::isFinishing);
        // Exactly one upload is sent, for the photo taken for the empty second field.
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("secondhand/house/papers/upload.json")).count());
        shadowOf(owner).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AllianceTestSupport.settle();
        owner.findViewById(R.id.host_certificate_layout_submit_tv).performClick();
        AllianceTestSupport.await(owner::isFinishing);
        String sent = server.lastRequest("secondhand/house/papers/create.json").form.get("formData");
        // The second field's value starts with the uploaded id f3 followed by ';', and the whole
        // formData is the assert message on failure.
        assertTrue(sent, sent.contains("\"back\":\"f3;"));
    }

    @Test
    public void ownerCertificateRevokesTheAuditAfterConfirming() throws Exception {
        // canUpdate is false and the corner button of type "1" carries the revoke text; the only
        // row shows as "姓名: " followed by its value.
        server.answer("secondhand/house/papers/identify/detail.json", "{\"errno\":0,\"data\":{\"name\":\"业主证件\",\"canUpdate\":false,"
                + "\"cornerButton\":{\"type\":\"1\",\"text\":\"撤销审核\"},\"detailList\":[{\"rows\":[{\"key\":\"name\",\"name\":\"姓名\","
                + "\"value\":\"张业主\"}]}]}}");
        server.answer("secondhand/house/papers/cancel.json", "{\"errno\":0,\"error\":\"已撤销\"}");
        // A plain built Activity starts the certificate for house h1, type identify, id c1 and
        // request code 1, so no detail screen is needed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HostCertificateActivity.startActivityForResult(caller, "h1", "identify", "c1", 1);
        final HostCertificateActivity owner = next(caller, HostCertificateActivity.class);
        AllianceTestSupport.await(() -> showsShownExactText(root(owner), "撤销审核"));
        assertTrue(showsShownExactText(root(owner), "姓名: 张业主"));
        owner.findViewById(R.id.host_certificate_layout_cancel_tv).performClick();
        // The click only opens a confirm dialog; no cancel request goes out until btn_sure is
        // pressed.
        assertNull(server.lastRequest("secondhand/house/papers/cancel.json"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AllianceTestSupport.await(owner::isFinishing);
        // The cancel form carries the certificate id c1, and the reply's error text becomes the
        // toast.
        assertEquals("c1", server.lastRequest("secondhand/house/papers/cancel.json").form.get("id"));
        assertEquals("已撤销", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedRevokeLeavesTheCertificateOpen() throws Exception {
        server.answer("secondhand/house/papers/identify/detail.json", "{\"errno\":0,\"data\":{\"name\":\"业主证件\",\"canUpdate\":false,"
                + "\"cornerButton\":{\"type\":\"1\",\"text\":\"撤销审核\"},\"detailList\":[{\"rows\":[{\"key\":\"name\",\"name\":\"姓名\","
                + "\"value\":\"张业主\"}]}]}}");
        // errno 20001 refuses the revoke; its error text must show as a toast while the screen
        // stays open.
        server.answer("secondhand/house/papers/cancel.json", "{\"errno\":20001,\"error\":\"审核已完成\"}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HostCertificateActivity.startActivityForResult(caller, "h1", "identify", "c1", 1);
        final HostCertificateActivity owner = next(caller, HostCertificateActivity.class);
        AllianceTestSupport.await(() -> showsShownExactText(root(owner), "撤销审核"));
        owner.findViewById(R.id.host_certificate_layout_cancel_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AllianceTestSupport.await(() -> "审核已完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(owner.isFinishing());
    }

    @Test
    public void anOwnerAddedToACertificateWithoutEntriesIsListed() throws Exception {
        // The reply has no detailList, only limitList describing one text field, so the screen
        // shows its empty view.
        server.answer("secondhand/house/papers/identify/detail.json", "{\"errno\":0,\"data\":{\"name\":\"业主证件\",\"canUpdate\":true,"
                + "\"limitList\":[{\"rows\":[{\"key\":\"name\",\"name\":\"姓名\",\"input\":\"text\"}]}]}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HostCertificateActivity.startActivityForResult(caller, "h1", "identify", "c1", 1);
        final HostCertificateActivity owner = next(caller, HostCertificateActivity.class);
        AllianceTestSupport.await(() -> owner.findViewById(R.id.host_certificate_layout_empty_tv).isShown());
        // R.id.right opens the form for adding an entry from the limitList fields.
        owner.findViewById(R.id.right).performClick();
        Intent toForm = shadowOf(owner).getNextStartedActivity();
        final TemplateInputActivity form = Robolectric.buildActivity(TemplateInputActivity.class, toForm).setup().get();
        // Fills the form's first edit text, the only field the limitList describes.
        AllianceTestSupport.find(root(form), EditText.class).setText("张业主");
        form.findViewById(android.R.id.button1).performClick();
        AllianceTestSupport.await(form::isFinishing);
        // Passing the form's result back must make the certificate screen list the new entry as
        // "姓名: " followed by the value typed.
        shadowOf(owner).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AllianceTestSupport.settle();
        assertTrue(showsShownText(root(owner), "姓名: 张业主"));
    }
}
