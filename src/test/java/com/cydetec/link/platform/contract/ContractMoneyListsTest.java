/*
 * Drives the contract money screens under Robolectric against the base class's stub server. Each
 * test queues a canned JSON answer for an endpoint, starts an activity with the contract or
 * payment in its intent, and waits for a list or card view to fill. It then checks both what the
 * rows show and the query the screen sent. The two finance lists are read through the shared list
 * helper, while the paid-up list, attachment and receipt upload screens are checked through their
 * own views and fields. receiptShotTaken chains the upload page, its add tile, two dialogs and a
 * faked camera result, so the failure and progress tests start with a photo already being sent.
 */
package com.cydetec.link.platform.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.PaidUpVo;
import com.cydetec.link.platform.jstrans.UiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.cydetec.alliance.AllianceTestBase;

/**
 * A contract's money lists (money in/out and refund requests, turned into rows by the assets'
 * scripts), its paid-up list and its attachments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContractMoneyListsTest extends AllianceTestBase {
    /**
     * Looks the list up by the common library's list id; every list screen in this file is
     * searched through this one helper, so a screen that inflates a different id would fail here
     * first.
     */
    private static ListView list(android.app.Activity activity) {
        return activity.findViewById(com.cydetec.alliance.common.R.id.list);
    }

    @Test
    public void collectRefundListShowsRowsMadeByItsScript() throws Exception {
        // Two rows are answered, and the second has a negative amount, so the test can check both
        // the reshaped date and that the sign survives.
        server.answer("finance/paidup/search.json", "{\"errno\":0,\"data\":{\"voList\":["
                + "{\"payDate\":\"2026-01-02\",\"moneyType\":\"定金\",\"payType\":\"微信\",\"amount\":\"2000\"},"
                + "{\"payDate\":\"2026-01-05\",\"moneyType\":\"定金\",\"payType\":\"退款\",\"amount\":\"-500\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectRefundActivity.class).putExtra("contract_id", "c1");
        CollectRefundActivity activity = Robolectric.buildActivity(CollectRefundActivity.class, intent).setup().get();
        final ListView list = list(activity);
        // Waiting for a count of exactly 2, not just a non-null adapter, keeps the test from
        // reading an adapter that is still empty.
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        UiModel second = (UiModel) list.getAdapter().getItem(1);
        // The server's yyyy-MM-dd payDate reaches text1 as yy-MM-dd, with the two leading year
        // digits dropped.
        assertEquals("26-01-05", second.text1);
        // text4 holds the amount as the server sent it, already negative here, with no decimals
        // added at this level.
        assertEquals("-500", second.text4);
        // The id given as the contract_id extra leaves the device as the contractId query
        // parameter.
        assertEquals("c1", server.lastRequest("finance/paidup/search.json").query.get("contractId"));
    }

    /** Both lists' rows give the date a 65dp column: the server's yyyy-MM-dd date stands there on one line. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void rowsShowTheDateOnOneLine() throws Exception {
        // Each screen has its own endpoint, and both are answered up front so one loop can open
        // the screens in turn.
        server.answer("finance/paidup/search.json", "{\"errno\":0,\"data\":{\"voList\":[{\"payDate\":\"2026-01-02\",\"amount\":\"2000\"}]}}");
        server.answer("finance/refund/search.json", "{\"errno\":0,\"data\":{\"voList\":[{\"applyDate\":\"2026-02-01\",\"amount\":\"300\"}]}}");
        // A fresh activity is built on each pass, and the list is read from that activity.
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(CollectRefundActivity.class, RefundRequestActivity.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("contract_id", "c1");
            final ListView list = list(Robolectric.buildActivity(screen, intent).setup().get());
            // Waiting on laid-out children rather than the adapter count matters, because
            // getLineCount needs a measured TextView; the NATIVE graphics mode and the 360dp-wide
            // qualifier make that measurement real.
            AllianceTestSupport.await(() -> list.getChildCount() == 1);
            android.widget.TextView date = list.getChildAt(0).findViewById(R.id.text1);
            // A count of one means the date did not wrap inside the row's date column.
            assertEquals(1, date.getLineCount());
        }
    }

    @Test
    public void refundRequestsShowAsNegativeAmounts() throws Exception {
        // One pending request for 300 is answered; the screen should list it as money going out.
        server.answer("finance/refund/search.json", "{\"errno\":0,\"data\":{\"voList\":["
                + "{\"applyDate\":\"2026-02-01\",\"moneyType\":\"定金\",\"statusValue\":\"审核中\",\"amount\":\"300\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundRequestActivity.class).putExtra("contract_id", "c1");
        RefundRequestActivity activity = Robolectric.buildActivity(RefundRequestActivity.class, intent).setup().get();
        final ListView list = list(activity);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        UiModel row = (UiModel) list.getAdapter().getItem(0);
        // statusValue reaches text3 unchanged.
        assertEquals("审核中", row.text3);
        // A positive 300 from the server becomes -300 in text4, with the sign flipped so refund
        // requests read as outgoing.
        assertEquals("-300", row.text4);
    }

    @Test
    public void paidUpListShowsTheContractsPayments() throws Exception {
        // Here amount is a JSON number, unlike the string amounts of the finance endpoints, and
        // the row comes back as a PaidUpVo rather than a UiModel.
        server.answer("contract/paidup.json", "{\"errno\":0,\"data\":{\"voList\":["
                + "{\"id\":\"p1\",\"dataType\":\"收\",\"amount\":2000,\"payType\":\"微信\",\"checkAccount\":0}]}}");
        // This screen takes its contract id under the fragment's constant key, not under
        // contract_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractReceiveRefundMoneyListActivity.class)
                .putExtra(ContractReceiveRefundMoneyListFragment.KEY_CONTARCT_ID_RECEIVE_REFUND, "c1");
        ContractReceiveRefundMoneyListActivity activity =
                Robolectric.buildActivity(ContractReceiveRefundMoneyListActivity.class, intent).setup().get();
        final ListView list = list(activity);
        // The type of the first item is checked along with the count, so an adapter holding
        // anything else at position 0 does not pass.
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1
                && list.getAdapter().getItem(0) instanceof PaidUpVo);
        assertEquals("p1", ((PaidUpVo) list.getAdapter().getItem(0)).id);
        // under its title the row is laid out on screen, not squeezed to 0 px by the refresh view
        com.cydetec.alliance.common.view.titlebar.LinkTitleBar bar = activity.findViewById(R.id.title_bar);
        // The title bar must carry the payments title string and be visible, not covered by the
        // list.
        assertEquals(activity.getString(R.string.plf_contract_payments), bar.mTitle.getText().toString());
        assertTrue(bar.mTitle.isShown());
        // A positive row height on a shown list proves the row got real space in the layout, not
        // only an adapter entry.
        AllianceTestSupport.await(() -> list.getChildCount() == 1 && list.getChildAt(0).getHeight() > 0 && list.isShown());
    }

    @Test
    public void attachmentsFillTheSellersTab() throws Exception {
        // One seller subject with one type holding one file is answered; the seller tab is
        // fragment 0 of the pager adapter.
        server.answer("contract/accessory/all.json", "{\"errno\":0,\"data\":{\"sellerInfo\":[{\"contractId\":\"c1\","
                + "\"subjectId\":\"s1\",\"subjectType\":\"seller\",\"subjectDisName\":\"卖方\",\"typeList\":[{\"accessoryType\":\"id\","
                + "\"typeDisName\":\"身份证\",\"items\":[{\"fileId\":\"f1\",\"filePath\":\"https://img/f1.jpg\",\"statusKey\":0}]}]}]}}");
        // This activity reads its contract id from the extra keyed "0".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractAccessoryActivity.class).putExtra("0", "c1");
        final ContractAccessoryActivity activity = Robolectric.buildActivity(ContractAccessoryActivity.class, intent).setup().get();
        // The condition returns false until the fragment exists, has a view and its ll_main_layout
        // holds children, so polling is safe before the adapter has built anything.
        AllianceTestSupport.await(() -> {
            Fragment seller = activity.mAdapter.fragments.get(0);
            if (seller == null || seller.getView() == null) {
                return false;
            }
            ViewGroup main = seller.getView().findViewById(R.id.ll_main_layout);
            return main != null && main.getChildCount() > 0;
        });
        // The contract id from the intent goes out as contractId.
        assertEquals("c1", server.lastRequest("contract/accessory/all.json").query.get("contractId"));
        assertTrue(activity.mAdapter.fragments.get(0) instanceof ContractAccessoryFragment);
    }

    /** The attachments request answered with a server error: the loading dialog goes away. */
    @Test
    public void attachmentsServerErrorClosesTheLoading() throws Exception {
        // An HTTP 500 with an empty body, rather than a JSON errno, exercises the transport
        // failure path.
        server.answer("GET", "contract/accessory/all.json", 500, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractAccessoryActivity.class).putExtra("0", "c1");
        final ContractAccessoryActivity activity = Robolectric.buildActivity(ContractAccessoryActivity.class, intent).setup().get();
        // Waiting for the request first keeps the dialog check below from passing before loading
        // has even begun.
        AllianceTestSupport.await(() -> server.lastRequest("contract/accessory/all.json") != null);
        AllianceTestSupport.await(() -> !activity.mProgressBar.isShowing());
    }
    @Test
    public void receiptUploadShowsThePaymentsImages() throws Exception {
        // One stored image is answered for the payment, so the card list should hold at least that
        // one.
        server.answer("contract/paidup-file/all.json", "{\"errno\":0,\"data\":{\"voList\":["
                + "{\"fileId\":\"f1\",\"filePath\":\"https://img/f1.jpg\"}]}}");
        // The page takes the whole PaidUpVo as its data extra, so the test builds one by hand.
        PaidUpVo vo = new PaidUpVo();
        vo.id = "p1";
        vo.amount = 2000;
        vo.checkAccount = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractReceiveUploadActivity.class).putExtra("data", vo);
        ContractReceiveUploadActivity activity = Robolectric.buildActivity(ContractReceiveUploadActivity.class, intent).setup().get();
        AllianceTestSupport.await(() -> server.lastRequest("contract/paidup-file/all.json") != null);
        // The payment's id goes out as paidUpId.
        assertEquals("p1", server.lastRequest("contract/paidup-file/all.json").query.get("paidUpId"));
        final android.support.v7.widget.RecyclerView cards = activity.findViewById(R.id.rv_card);
        AllianceTestSupport.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() >= 1);
        // The int amount 2000 is shown with two decimals inside the image title, so the check
        // looks for 2000.00 as a substring.
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.tv_imgTitle)).getText().toString().contains("2000.00"));
    }

    /** The receipt upload's add tile, 继续 off Wi-Fi, then 拍照: the camera gets a content:// uri of the FileProvider. */
    @Test
    public void receiptUploadsTakePhotoHandsTheCameraAContentUri() throws Exception {
        // An empty image list leaves only the add tile, which is the single child awaited below.
        server.answer("contract/paidup-file/all.json", "{\"errno\":0,\"data\":{\"voList\":[]}}");
        PaidUpVo vo = new PaidUpVo();
        vo.id = "p1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractReceiveUploadActivity.class).putExtra("data", vo);
        ContractReceiveUploadActivity activity = Robolectric.buildActivity(ContractReceiveUploadActivity.class, intent).setup().get();
        final android.support.v7.widget.RecyclerView cards = activity.findViewById(R.id.rv_card);
        AllianceTestSupport.await(() -> cards.getChildCount() == 1);
        ((com.cydetec.link.platform.contract.view.UploadImageLayout) cards.getChildAt(0)).uploadImage.performClick();
        // The first dialog is the off-Wi-Fi warning; continue_do moves on to a second dialog that
        // offers the photo sources.
        AllianceTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.continue_do), true, true).performClick();
        AllianceTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照", true, true).performClick();
        // The camera is started for a result, so its intent is taken from the for-result queue of
        // the activity's shadow.
        Intent camera = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // A content scheme under the provider authority means the camera is handed a granted uri
        // instead of a raw file path.
        assertEquals("content", out.getScheme());
        assertEquals("com.telreza.fxb.provider", out.getAuthority());
    }

    /** A photo that the server refuses to store (HTTP 500) shows as failed. */
    @Test
    public void receiptUploadRefusedByTheServerShowsAsFailed() throws Exception {
        // The POST upload is answered with 500 and no body, and the card should then show 上传失败.
        server.answer("contract/paidup-file/all.json", "{\"errno\":0,\"data\":{\"voList\":[]}}");
        server.answer("POST", "contract/paidup-file/upload.json", 500, "");
        ContractReceiveUploadActivity activity = receiptShotTaken();
        final android.support.v7.widget.RecyclerView cards = activity.findViewById(R.id.rv_card);
        AllianceTestSupport.await(() -> AllianceTestSupport.showsText(cards, "上传失败"));
    }

    /** Opens a receipt's upload page and takes a photo for its empty card with the camera. */
    private static ContractReceiveUploadActivity receiptShotTaken() throws Exception {
        PaidUpVo vo = new PaidUpVo();
        vo.id = "p1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractReceiveUploadActivity.class).putExtra("data", vo);
        ContractReceiveUploadActivity activity = Robolectric.buildActivity(ContractReceiveUploadActivity.class, intent).setup().get();
        final android.support.v7.widget.RecyclerView cards = activity.findViewById(R.id.rv_card);
        // With no stored images, the list holds just the add tile at child 0.
        AllianceTestSupport.await(() -> cards.getChildCount() == 1);
        ((com.cydetec.link.platform.contract.view.UploadImageLayout) cards.getChildAt(0)).uploadImage.performClick();
        AllianceTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.continue_do), true, true).performClick();
        AllianceTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照", true, true).performClick();
        Intent camera = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // the camera writes its shot into the file it was handed
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The file goes into the directory of FileCacheUtil's photo file, named by the uri's last
        // segment, so bytes exist behind the uri the page handed out.
        java.io.File shot = new java.io.File(com.cydetec.alliance.common.util.FileCacheUtil.getPhotoFile(activity).getParentFile(), out.getLastPathSegment());
        // Any content will do, because these tests check only the upload's state and not the
        // picture.
        java.nio.file.Files.write(shot.toPath(), new byte[]{1, 2, 3});
        // RESULT_OK with null data stands for a camera that wrote straight to EXTRA_OUTPUT, so the
        // page has to use the file it already chose.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        return activity;
    }

    /** While a photo uploads, the shade over it shrinks with the bytes sent. */
    @Test
    public void receiptUploadShrinksTheShadeAsTheBytesGo() throws Exception {
        server.answer("contract/paidup-file/all.json", "{\"errno\":0,\"data\":{\"voList\":[]}}");
        // The 500 is only what the server sends once the upload is released; this test finishes
        // its checks before that happens.
        server.answer("POST", "contract/paidup-file/upload.json", 500, "");
        // hold keeps the upload's answer back until the latch counts down, so the upload stays in
        // progress while progress is reported by hand.
        java.util.concurrent.CountDownLatch answer = server.hold("contract/paidup-file/upload.json");
        ContractReceiveUploadActivity activity = receiptShotTaken();
        final android.support.v7.widget.RecyclerView cards = activity.findViewById(R.id.rv_card);
        try {
            // A non-null uploadingFile shows the upload has started; settle then lets the card
            // redraw in its uploading state.
            AllianceTestSupport.await(() -> activity.uploadingFile != null);
            AllianceTestSupport.settle();
            // the upload reports half of its bytes sent
            activity.onProgress(null, 50, 100, false);
            AllianceTestSupport.settle();
            com.cydetec.link.platform.contract.view.UploadImageLayout card = (com.cydetec.link.platform.contract.view.UploadImageLayout) cards.getChildAt(0);
            // 50 of 100 bytes reads as 50%, with two spaces after 上传中 as the card formats it.
            assertTrue(AllianceTestSupport.showsText(cards, "上传中  50%"));
            int image = card.uploadImage.findViewById(R.id.iv_upload).getHeight();
            int shade = card.uploadImage.findViewById(R.id.fl_progress).getLayoutParams().height;
            // The shade covers the part still to send, so at 50% it should be about half the
            // image: for a 200 px image, roughly 100 px against a bound of 150. The failure
            // message prints both heights.
            assertTrue(shade + " of " + image, image > 0 && shade < image * 3 / 4);
        } finally {
            // Releasing the held answer in finally lets the server finish even when an assertion
            // above fails, so later tests are not left waiting.
            answer.countDown();
        }
    }
}
