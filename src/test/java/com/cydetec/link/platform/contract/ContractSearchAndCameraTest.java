/*
 * Drives three contract flows in Robolectric against a stubbed local server, where `server` is
 * inherited from the test base. The search page starts with parallel `keys` and `titles` lists and
 * an `index`, and it makes no request until a keyword is submitted. The sale report page first
 * loads a detail, refuses an empty submit with a toast, then sends the typed text with the
 * detail's id and finishes. For the camera, a shot's path goes from the camera page to its preview
 * and back to the caller, and a shot with no path can be cancelled in the preview. Asynchronous
 * results are polled with `AllianceTestSupport.await`.
 */
package com.cydetec.link.platform.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.ContractVo;
import com.cydetec.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import com.cydetec.alliance.AllianceTestBase;

/** Contract search by keyword within a tab, the sale report entry, and the contract camera page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContractSearchAndCameraTest extends AllianceTestBase {
    @Test
    public void searchAsksTheAuditTabWithTheKeyword() throws Exception {
        // The stub holds one row and is registered before the page starts, so any request the page
        // makes gets this reply.
        server.answer("contract/audit/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"c7\",\"contractNo\":\"HT-007\",\"auditNodeName\":\"店长\"}]}}");
        // `index` 1 picks the second entry of `keys`, so the expected `tab` sent to the server is
        // "wait", not "contract". `titles` runs parallel to `keys`.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractSearchActivity.class)
                .putExtra("index", 1)
                .putStringArrayListExtra("keys", new ArrayList<>(Arrays.asList("contract", "wait")))
                .putStringArrayListExtra("titles", new ArrayList<>(Arrays.asList("合同", "待办")));
        ContractSearchActivity activity = Robolectric.buildActivity(ContractSearchActivity.class, intent).setup().get();
        // Opening the page by itself must not search. Only the submitted keyword does.
        assertNull(server.lastRequest("contract/audit/search.json"));
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("HT-007");
        // Simulates the keyboard's search key, which is what sends the request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = activity.findViewById(com.cydetec.alliance.common.R.id.list);
        // The adapter is filled only after the stubbed reply arrives, so the test polls until the
        // first item is a `ContractVo`.
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1
                && list.getAdapter().getItem(0) instanceof ContractVo);
        assertEquals("HT-007", ((ContractVo) list.getAdapter().getItem(0)).contractNo);
        // the result row is laid out on screen, not squeezed to 0 px by the refresh view
        AllianceTestSupport.await(() -> list.getChildCount() == 1 && list.getChildAt(0).getHeight() > 0 && list.isShown());
        LocalServer.Recorded request = server.lastRequest("contract/audit/search.json");
        // The tab value is `keys[index]`: index 1 gives "wait".
        assertEquals("wait", request.query.get("tab"));
        assertEquals("HT-007", request.query.get("keyword"));
        // the back button shows its arrow
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.btn_back)).getDrawable());
    }

    @Test
    public void saleReportRefusesAnEmptyReportAndSendsTheText() throws Exception {
        // The detail reply carries id "r1" and a status, and the update later echoes that id.
        server.answer("secondhand/broadcast/detail.json", "{\"errno\":0,\"data\":{\"id\":\"r1\",\"statusValue\":\"待录入\"}}");
        server.answer("secondhand/broadcast/update.json", "{\"errno\":0,\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleReportInputActivity.class).putExtra("contract_id", "c1");
        final SaleReportInputActivity activity = Robolectric.buildActivity(SaleReportInputActivity.class, intent).setup().get();
        final android.widget.TextView state = activity.findViewById(R.id.tv_sale_report_state);
        // Once the state text shows 待录入, the detail reply has been applied, so its id is known
        // before the test submits.
        AllianceTestSupport.await(() -> "待录入".contentEquals(state.getText()));
        // This first click comes with the text field still empty, so the page must answer with the
        // empty-report toast.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.pl_sale_report_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_sale_report)).setText("三室一厅 成交");
        activity.findViewById(R.id.btn_submit).performClick();
        // The update goes out on a background path, so the test polls the stub until it is
        // recorded.
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/broadcast/update.json") != null);
        LocalServer.Recorded sent = server.lastRequest("secondhand/broadcast/update.json");
        assertEquals("三室一厅 成交", sent.form.get("content"));
        // The id comes from the detail reply ("r1"), not from the intent's `contract_id` ("c1").
        assertEquals("r1", sent.form.get("id"));
        // The page finishes itself after a successful update.
        AllianceTestSupport.await(activity::isFinishing);
    }

    @Test
    public void cameraPageOpensWithItsFrameAndShutter() throws Exception {
        ContractCameraActivity activity;
        // the camera's thread (it waits for the presenter) opens it once the page is shown, as a phone's camera takes a while
        synchronized (ContractCameraPresenter.class) {
            // Setup runs while this thread holds the monitor of `ContractCameraPresenter.class`.
            // Any thread that synchronizes on that class cannot go ahead until the page has been
            // built.
            activity = Robolectric.buildActivity(ContractCameraActivity.class,
                    ContractCameraActivity.getStartContractCameraIntent(RuntimeEnvironment.getApplication())).setup().get();
        }
        assertNotNull(activity.findViewById(R.id.camera_surfaceview));
        assertNotNull(activity.findViewById(R.id.btn_shutter));
        // the camera, opened on its own thread, hands the shutter its tap
        android.view.View shutter = activity.findViewById(R.id.btn_shutter);
        // The shutter gets its listener only once the camera has opened on its own thread, so the
        // test polls for it.
        AllianceTestSupport.await(shutter::hasOnClickListeners);
        AllianceTestSupport.settle();
        // Cancel closes the page without taking a shot.
        activity.findViewById(R.id.btn_cancel).performClick();
        AllianceTestSupport.await(activity::isFinishing);
    }

    @Test
    public void previewReturnsTheShotOnConfirm() throws Exception {
        // The camera is never actually used here. `onPicComplete` is called directly, as if a shot
        // had finished.
        ContractCameraActivity camera = Robolectric.buildActivity(ContractCameraActivity.class,
                ContractCameraActivity.getStartContractCameraIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The path points into the cache directory, but no file is written. Only the path's
        // passage through the pages is checked.
        String path = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg").getAbsolutePath();
        camera.onPicComplete(path);
        // `onPicComplete` starts the preview for a result. Its recorded intent is used to build
        // the real preview page.
        Intent intent = org.robolectric.Shadows.shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(ContractCameraPreviewActivity.class.getName(), intent.getComponent().getClassName());
        ContractCameraPreviewActivity preview = Robolectric.buildActivity(ContractCameraPreviewActivity.class, intent).setup().get();
        assertNotNull(preview.findViewById(R.id.iv_photo));
        preview.findViewById(R.id.btn_sure).performClick();
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(preview).getResultCode());
        // Confirming returns `RESULT_OK`, with the path under the "data" extra.
        assertEquals(path, org.robolectric.Shadows.shadowOf(preview).getResultIntent().getStringExtra("data"));
        // the camera page hands the preview's answer on to its caller
        org.robolectric.Shadows.shadowOf(camera).receiveResult(intent, android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(preview).getResultIntent());
        assertEquals(path, org.robolectric.Shadows.shadowOf(camera).getResultIntent().getStringExtra("data"));
        // The camera page finishes after passing the path on.
        assertTrue(camera.isFinishing());
    }

    /** A shot that left no file (the camera hands on no path): 取消 closes its preview. */
    @Test
    public void previewOfAShotWithoutAFileCancels() throws Exception {
        ContractCameraActivity camera = Robolectric.buildActivity(ContractCameraActivity.class,
                ContractCameraActivity.getStartContractCameraIntent(RuntimeEnvironment.getApplication())).setup().get();
        // A null path still opens the preview. Its cancel button must then close it.
        camera.onPicComplete(null);
        Intent intent = org.robolectric.Shadows.shadowOf(camera).getNextStartedActivityForResult().intent;
        ContractCameraPreviewActivity preview = Robolectric.buildActivity(ContractCameraPreviewActivity.class, intent).setup().get();
        preview.findViewById(R.id.btn_cancel).performClick();
        assertTrue(preview.isFinishing());
    }
}
