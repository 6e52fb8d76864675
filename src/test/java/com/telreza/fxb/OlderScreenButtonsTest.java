/*
 * Clicks the older screens' buttons by their words or content description and checks what they
 * start, show, or post to a LocalServer. setUp starts the server, points UriConfig at it, clears
 * the restart flag, deletes the shared user database file and queues a default successful answer;
 * tearDown finishes background work before closing the server. The static helpers (open, click,
 * find, next, latestPopup, waitFor, started, ids, labelOf, takePicture) are shared with
 * OlderResultScreensTest. A test usually queues an answer, opens a screen, finishes its background
 * work, discards what it started on its own, clicks, and asserts on the next started intent, a
 * popup, a toast or a request body.
 */
package com.telreza.fxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.stub.server.LocalServer;
import com.telreza.app.PushApplication;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The older screens' buttons: each handler is reached by clicking the view of the screen's layout
 * whose android:onClick names it, with the program's domain pointed at the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreenButtonsTest {
    /**
     * A new server for each test; answer queues a JSON body for a path, and clearRequests,
     * lastRequest and requests read back what the screens sent.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // The server runs before its url is handed to UriConfig, so the screens' requests reach
        // it.
        UriConfig.setDomain(server.url());
        PushApplication.isReStartApp = false; // as in a new process: no splash has run (a static an earlier test's splash leaves set)
        // a device with no customer stored: the older screens' one database (F.DB_PATH, fixed when F first loads) keeps
        // those of earlier tests
        new java.io.File(com.telreza.common.util.F.DB_PATH + com.telreza.db.UserDBHelper.DB_NAME).delete();
        // The default answer, a success with cid "7" and an empty list, serves what screens ask
        // before a test queues its own; tests needing other fields queue them after setUp.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"cid\":\"7\",\"datas\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        // Background tasks end before the server closes, so none sends a request to a closed
        // server.
        OlderScreensOpenTest.finishBackgroundWork();
        server.close();
    }

    static <T extends Activity> T open(Class<T> cls, Intent extras) {
        // Builds an explicit intent for cls and copies the given intent's extras into it; null
        // means no extras. setup() takes the activity through create, start, resume and visible,
        // so the screen is laid out when returned.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            i.putExtras(extras);
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The view showing this text whose layout names a click handler, clicked. */
    static void click(Activity activity, String text) {
        // Searches from android.R.id.content, so popups and the window decor are not searched.
        View v = find(activity.findViewById(android.R.id.content), text);
        assertNotNull("a view reading " + text, v);
        // isShown needs the view and every ancestor visible, so a match inside a gone layout fails
        // here instead of being clicked.
        assertTrue(text + " is on screen", v.isShown());
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails the test.
        assertTrue(text + " is clickable", v.performClick());
        // Idling runs what the handler posted, such as toasts or started activities, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button reading text and returns what the screen then posts to the server. */
    private String post(Activity activity, String text) throws Exception {
        // Clearing first makes the request read below the one this click caused.
        server.clearRequests();
        click(activity, text);
        // Waits up to 30 s; if no request comes, lastRequest stays null and reading its body
        // throws, failing the test.
        waitFor(() -> server.lastRequest("aemobile/mobile") != null);
        return server.lastRequest("aemobile/mobile").body;
    }

    static View find(View v, String text) {
        // TextViews, Buttons among them, match by their text; other views, such as image buttons,
        // by content description. String.valueOf turns a missing description into the text "null".
        boolean reads = v instanceof TextView ? text.contentEquals(((TextView) v).getText()) : text.contentEquals(String.valueOf(v.getContentDescription()));
        // Only views with a click listener match, so a label reading the same words as its button
        // is passed over in favour of the button.
        if (reads && v.hasOnClickListeners()) {
            return v;
        }
        // Depth-first in child order; the first match wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The words of the view just before the one with this id in its row: its label. */
    static String labelOf(View row, int id) {
        // The label is the sibling just before the view in its parent: for a row holding [分发：][3],
        // labelOf on the count returns "分发：". For a first child the index is -1, getChildAt gives
        // null, and reading its text throws.
        View v = row.findViewById(id);
        ViewGroup p = (ViewGroup) v.getParent();
        return String.valueOf(((TextView) p.getChildAt(p.indexOfChild(v) - 1)).getText());
    }

    static Intent next() {
        // Reads from the application's shadow, which records the activities the app started, in
        // order; each call removes the one it returns, and null means none is left. Tests loop on
        // it to drop what a screen started on its own before the action under test.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The popup window shown last, or null. */
    static android.widget.PopupWindow latestPopup() {
        // The latest popup stays the same object after it is dismissed, so tests tell a new one by
        // identity against one kept from before, as in latestPopup() != shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for a popup holding the not-certified tip and returns the tip, laid out. */
    static TextView shownAuthTip() throws Exception {
        // Waits for a popup holding tv_auth_toptip; the idle that follows lays it out, so callers
        // can check its height.
        waitFor(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.tv_auth_toptip) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return latestPopup().getContentView().findViewById(R.id.tv_auth_toptip);
    }

    /** The camera writes a picture where the screen asked and answers it. */
    static void takePicture(Activity screen, Intent camera) throws java.io.IOException {
        // The destination comes from the EXTRA_OUTPUT Uri the screen put on the capture intent;
        // its parent folders are created if missing, which FileOutputStream needs.
        java.io.File shot = new java.io.File(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
            // A 40×40 bitmap written as JPEG at quality 90 gives a real image file for the screen
            // to read.
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with null data matches a camera that saved its picture to EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The names of the ids of the views in v, v among them. */
    static java.util.Set<String> ids(View v) {
        java.util.Set<String> names = new java.util.TreeSet<>();
        // Only ids whose top byte is 0x7f, the app package's resources, are named, so framework
        // ids such as android.R.id.content and View.NO_ID stay out. For example, 0x7f0b0042 >>> 24
        // is 0x7f and is named.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f) {
            names.add(v.getResources().getResourceEntryName(v.getId()));
        }
        // The loop condition fails at once for a plain View, so a leaf adds its own name only; the
        // TreeSet sorts, matching the TreeSets tests compare with.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            names.addAll(ids(((ViewGroup) v).getChildAt(i)));
        }
        return names;
    }

    /** The view with this id in the popup reads words, is on screen with a height, and stands above below. */
    static TextView shownAbove(View popup, int id, String words, int below) {
        TextView v = popup.findViewById(id);
        int[] at = new int[2], belowAt = new int[2];
        // getLocationInWindow gives window coordinates, so y values of views in different parents
        // compare; belowAt[1] > at[1] means the other view's top lies lower.
        v.getLocationInWindow(at);
        popup.findViewById(below).getLocationInWindow(belowAt);
        // The text is checked first, so a wrong text fails with both values shown.
        assertEquals(words, v.getText().toString());
        assertTrue(words + " is shown above the buttons", v.isShown() && v.getHeight() > 0 && belowAt[1] > at[1]);
        return v;
    }

    /** Runs the main looper until done holds, for up to 30 s (a busy machine is slow); the caller asserts what it waited for. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 600 rounds of 50 ms, 30 s in all. The condition is checked before each sleep, so
        // one already true returns at once with no idle; waitFor never fails by itself, and
        // callers assert afterwards.
        for (int i = 0; i < 600 && !done.call(); i++) {
            Thread.sleep(50);
            // Idling after each sleep lets answers that background threads posted to the main
            // looper be handled, so the condition can see them.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * DiscoverActivity, for a broker with the performance right only, hides 驻场 and opens 业绩查询,
     * whose 报备查询 and 返回 work.
     */
    @Test
    public void discoverTilesAndTheQueryEntriesOpenTheirScreens() throws Exception {
        // a certified broker with the performance right (index 1) but not the rental one (index 0)
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"authority\":\"010000000\","
                + "\"authResult\":\"1\",\"status\":\"-1\",\"orderStatus\":\"0\"}}");
        DiscoverActivity discover = open(DiscoverActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        // The expression gives "shown" only when a clickable 驻场 exists in layout_zc and that
        // layout is shown; otherwise null, which assertNull accepts, with the message saying why a
        // failure matters.
        assertNull("no rental right, no 驻场 tile", find(discover.findViewById(R.id.layout_zc), "驻场") != null
                && discover.findViewById(R.id.layout_zc).isShown() ? "shown" : null);
        click(discover, "业绩查询");
        // The started intent is checked by class only; the query screen is opened fresh below with
        // no extras.
        Intent started = next();
        assertEquals(YjQueryActivity.class.getName(), started.getComponent().getClassName());

        YjQueryActivity query = open(YjQueryActivity.class, null);
        click(query, "报备查询");
        assertEquals(BaoBeiQueryActivity.class.getName(), next().getComponent().getClassName());
        // 返回 finishes the query screen.
        click(query, "返回");
        assertTrue(query.isFinishing());
    }

    @Test
    public void customerAddSaveSendsTheFormsValues() throws Exception {
        CustomerAddActivity screen = open(CustomerAddActivity.class, null);
        ((EditText) screen.findViewById(R.id.et_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000000");
        // post clicks 保存 and returns the body it sent; setUp's default success answers it.
        String posted = post(screen, "保存");
        assertTrue(posted, posted.contains("\"methodName\":\"addCustomer\"") && posted.contains("\"cst_name\":\"张三\"")
                && posted.contains("\"cst_phone\":\"13800000000\""));
        // The screen finishes after the accepted save.
        assertTrue(screen.isFinishing());
    }

    /** 从通讯录选择, then back out of the contacts with no pick: the form stays as typed. */
    @Test
    public void customerAddKeepsTheFormWhenTheContactPickIsLeft() {
        CustomerAddActivity screen = open(CustomerAddActivity.class, null);
        ((EditText) screen.findViewById(R.id.et_name)).setText("张三");
        click(screen, "从通讯录选择");
        // 从通讯录选择 starts the contact list for a result.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(com.telreza.contact.ContactListViewActivity.class.getName(), pick.getComponent().getClassName());
        // RESULT_CANCELED with no data, as backing out of the contact list gives.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("张三", ((EditText) screen.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void authSubmitChecksTheFormFirst() throws Exception {
        // The sign-in helper signs in with the given answer fields before the screen opens.
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"3\"");   // not certified yet
        // Queued before the screen opens, so it serves the requests that follow, the company
        // lookup among them.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\","
                + "\"datas\":[{\"name\":\"东湖地产\",\"brename\":\"东湖\",\"jianpin\":\"DHDC\",\"code\":\"001\"}]}}");
        AuthActivity screen = open(AuthActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        // the labelled name field, hinted, stands above 提交
        EditText name = screen.findViewById(R.id.et_name);
        int[] at = new int[2], submitAt = new int[2];
        // Window coordinates: the name field's top must lie above 提交's.
        name.getLocationInWindow(at);
        screen.findViewById(R.id.btn_submit).getLocationInWindow(submitAt);
        assertTrue("the name field is hinted and above 提交", name.getHint().length() > 0 && at[1] < submitAt[1]);
        click(screen, "提交");
        // Submitting with the name empty is refused with this toast, before anything else is
        // checked.
        assertEquals("姓名未填写!", ShadowToast.getTextOfLatestToast());
        // the company field offers the server's companies the typed text matches
        android.widget.AutoCompleteTextView company = screen.findViewById(R.id.auto_company);
        // setText starts the AutoCompleteTextView's filtering; the wait covers the companies
        // request.
        company.setText("东湖");
        waitFor(() -> company.getAdapter().getCount() > 0);
        // The offered row is bound with a throwaway FrameLayout as parent; R.id.text1 is the app's
        // own id, not android's.
        View offered = company.getAdapter().getView(0, null, new android.widget.FrameLayout(screen));
        assertEquals("东湖地产", ((TextView) offered.findViewById(R.id.text1)).getText().toString());
    }

    /** A platform of the share screen is asked to share (no client of it here, so it answers a failure). */
    @Test
    public void shareAsksThePlatformItNames() throws Exception {
        ShareActivity screen = open(ShareActivity.class, null);
        click(screen, "微信好友");
        // The failure toast arrives after the share attempt, so the test waits for it; the
        // assertion then fails if it never came.
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signRecordSubmitsTheChosenKindAndRemark() throws Exception {
        AddSignRecordActivity screen = open(AddSignRecordActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        // Submitting with no kind chosen is refused with this toast.
        click(screen, "提交");
        assertEquals("签到失败，请选择一个签到类型", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) screen.findViewById(R.id.signin_add_rdoBtn_field)).setChecked(true);
        ((EditText) screen.findViewById(R.id.signin_add_addps)).setText("拜访客户");
        // The field radio button is expected to send addressType "20", with the typed remark.
        String posted = post(screen, "提交");
        assertTrue(posted, posted.contains("insertChannelSignRecord") && posted.contains("\"addressType\":\"20\"")
                && posted.contains("\"remark\":\"拜访客户\""));
        // the server took it: the tip says so until the screen closes
        waitFor(() -> latestPopup() != null);
        ViewGroup tip = (ViewGroup) latestPopup().getContentView();
        // The tip's first child holds its text.
        assertEquals("签到成功", ((TextView) tip.getChildAt(0)).getText().toString());
    }

    /** 签到's photo, once taken, previews with 删除, which drops it: the next tap opens the camera again. */
    @Test
    public void signRecordPhotoPreviewDeletesThePhoto() throws Exception {
        AddSignRecordActivity screen = open(AddSignRecordActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        // Drops the screens the sign record started on its own, so next() below is the camera.
        while (next() != null) {
            // screens the sign record started by itself
        }
        int[] photoAt = new int[2], sendAt = new int[2];
        screen.findViewById(R.id.signin_add_takePho).getLocationOnScreen(photoAt);
        screen.findViewById(R.id.signin_add_Btn_send).getLocationOnScreen(sendAt);
        // The photo button needs a height and 提交 a greater y on screen, so the button is drawn
        // above it.
        assertTrue("the photo button shows, 提交 below it", screen.findViewById(R.id.signin_add_takePho).getHeight() > 0 && sendAt[1] > photoAt[1]);
        // With no photo, the first tap opens the camera; takePicture writes the file and answers
        // it.
        screen.findViewById(R.id.signin_add_takePho).performClick();
        takePicture(screen, next());
        // With a photo kept, the same button opens its preview popup instead.
        screen.findViewById(R.id.signin_add_takePho).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView delete = latestPopup().getContentView().findViewById(R.id.tv_zc_sc_picdetail_del);
        assertTrue(delete.getText() + " is under the picture", "删除".contentEquals(delete.getText()) && delete.getHeight() > 0);
        delete.performClick();
        // After 删除 the button goes back to opening the camera.
        screen.findViewById(R.id.signin_add_takePho).performClick();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, next().getAction());
    }

    @Test
    public void buildingDetailActionsOpenTheNextScreenAndAskTheServer() throws Exception {
        Intent extras = new Intent();
        OlderScreensOpenTest.putExtras("BuildingDetailActivity", extras);
        // One answer gives the detail's fields: certified, with a service phone, a QR picture and
        // one house type row.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"authResult\":\"1\",\"orderStatus\":\"0\",\"isMemberLook\":\"false\",\"serviceTel\":\"13600000000\",\"propertyType\":\"1\",\"codeUrl\":\"img/qr101.png\","
                + "\"roomList\":[{\"id\":\"r1\",\"name\":\"A户型\",\"roomCont\":\"3室2厅\",\"area\":\"89\",\"status\":\"在售\"}]}}");
        BuildingDetailActivity screen = open(BuildingDetailActivity.class, extras);
        OlderScreensOpenTest.finishBackgroundWork();
        // Drops the screens the detail started while loading.
        while (next() != null) {
            // screens the detail started by itself
        }
        // the server's house types draw as rows, and 显示二维码 opens the QR popup with its 下载
        android.widget.ListView types = screen.findViewById(R.id.listview_huxing);
        // The first row of the house types list, bound fresh.
        View type = types.getAdapter().getView(0, null, types);
        assertEquals("A户型", ((TextView) type.findViewById(R.id.tv_house)).getText().toString());
        click(screen, "显示二维码");
        android.widget.PopupWindow qr = latestPopup();
        assertEquals("下载", ((TextView) qr.getContentView().findViewById(R.id.BtnDownload)).getText().toString());
        // Idles so the QR popup is laid out before its views' heights are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the QR popup holds no call of the detail", qr.getContentView().findViewById(R.id.BtnCall));
        assertTrue("the QR code has a height", qr.getContentView().findViewById(R.id.im_qrcode).getHeight() > 0);
        // Dismissed so the share popup below is the latest.
        qr.dismiss();
        // 分享 offers the share targets alone
        click(screen, "分享");
        View share = latestPopup().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("微信好友 is offered", share.findViewById(R.id.iv_plat_wx).isShown() && share.findViewById(R.id.iv_plat_wx).getHeight() > 0);
        assertNull("no call in the share popup", share.findViewById(R.id.BtnCall));
        latestPopup().dismiss();
        // 专车看房 of a certified broker the car service does not know as a member shows the tip why
        final android.widget.PopupWindow shown = latestPopup();
        click(screen, "专车看房");
        // Waits for a popup other than the one kept before the click.
        waitFor(() -> latestPopup() != shown);
        android.widget.PopupWindow tip = latestPopup();
        shadowOf(Looper.getMainLooper()).idle();
        TextView tipText = tip.getContentView().findViewById(R.id.tv_car_tip);
        assertTrue(tipText.getText().toString(), tipText.getText().toString().startsWith("目前免费专车带看服务") && tipText.getHeight() > 0);
        tip.dismiss();
        click(screen, "更多楼盘信息");
        Intent started = next();
        assertEquals(HouseInfoActivity.class.getName(), started.getComponent().getClassName());
        // HouseInfoActivity receives the building as "BuildingEntity".
        assertNotNull(started.getSerializableExtra("BuildingEntity"));
        click(screen, "图片");
        started = next();
        assertEquals(PhotoActivity.class.getName(), started.getComponent().getClassName());
        // PhotoActivity is built from the detail's intent; its tv_content is expected gone.
        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, started).setup().get();
        assertEquals("the building it shows is no text of ids", View.GONE, photos.findViewById(R.id.tv_content).getVisibility());

        server.clearRequests();
        // An authority of all ones answers the right check 报备客户 sends.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"authority\":\"111111111\"}}");
        click(screen, "报备客户");
        waitFor(() -> server.lastRequest("aemobile/mobile") != null);
        assertTrue(server.lastRequest("aemobile/mobile").body.contains("\"methodName\":\"getBrokerAuth\""));
        // Lets the check's answer be handled, so the report form's intent is queued before next()
        // reads it.
        OlderScreensOpenTest.finishBackgroundWork();
        Intent form = next();
        assertEquals("the report form opens", PreForecastActivity.class.getName(), form.getComponent().getClassName());
        // 驻场服务 of a broker with the right opens the call popup with the site service's number
        click(screen, "驻场服务");
        // Waits for a popup other than the car tip.
        waitFor(() -> latestPopup() != tip);
        View call = latestPopup().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        TextView phone = call.findViewById(R.id.tv_phone);
        // The call popup shows the serviceTel of the detail's first answer.
        assertTrue(phone.getText() + " is on the popup", phone.getText().toString().equals("13600000000") && phone.getHeight() > 0);
        // The form's intent carries the building id "101", which the report post below sends as
        // houseID.
        assertEquals("101", form.getStringExtra("premisesId"));

        // the report form, filled in, reports the customer for the building
        PreForecastActivity report = Robolectric.buildActivity(PreForecastActivity.class, form).setup().get();
        // Lets the form finish its own loading before it is filled.
        OlderScreensOpenTest.finishBackgroundWork();
        assertEquals("示例楼盘", ((TextView) report.findViewById(R.id.tv_saleHouse)).getText().toString());
        ((EditText) report.findViewById(R.id.et_customerName)).setText("李四");
        ((EditText) report.findViewById(R.id.et_customerPhone)).setText("13700000000");
        // 预计带看时间 opens the picker on the shown time; the year stepped on is taken
        click(report, "预计带看时间");
        android.widget.PopupWindow picker = latestPopup();
        ((ViewGroup) picker.getContentView().findViewById(R.id.dp_np1)).getChildAt(1).performClick();   // the year's +
        // BtnTimeOK writes the chosen time to tv_predictTakeLookTime and closes the picker.
        picker.getContentView().findViewById(R.id.BtnTimeOK).performClick();
        String chosen = ((TextView) report.findViewById(R.id.tv_predictTakeLookTime)).getText().toString();
        // The picker starts on the current year, so one step up gives next year: run in year Y,
        // the text starts with Y+1 followed by "-".
        assertTrue(chosen, chosen.startsWith((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1) + "-"));
        assertTrue("the picker closes", !picker.isShowing());
        // The report post is expected to name the building and the typed customer.
        String posted = post(report, "立即报备");
        assertTrue(posted, posted.contains("\"methodName\":\"generateDistribRecord\"") && posted.contains("\"houseID\":\"101\"")
                && posted.contains("\"phonenumber\":\"13700000000\"") && posted.contains("\"name\":\"李四\""));
    }

    /** 报备 of the car look list, for a broker not yet certified, tells why above 去认证. */
    @Test
    public void carLookReportOfAnUncertifiedBrokerAsksForTheCertification() throws Exception {
        // authResult "0": a broker not yet certified.
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"0\"");
        CustomerCarLookActivity screen = open(CustomerCarLookActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        click(screen, "报备");
        // shownAuthTip waits for the not-certified popup and lays it out.
        TextView tip = shownAuthTip();
        assertTrue(tip.getText() + " is on the popup", tip.getText().toString().startsWith("只有通过身份认证") && tip.getHeight() > 0);
    }

    /** 发现 → 专车带看 (no building of its own): 报备 of a certified broker asks the buildings and opens the registration. */
    @Test
    public void carLookReportFromDiscoverOpensTheRegistration() throws Exception {
        // The sign-in answer carries certification, every right and one building, which 报备 asks
        // for.
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"1\",\"authority\":\"111111111\",\"status\":\"-1\",\"orderStatus\":\"0\","
                + "\"datas\":[{\"id\":\"p1\",\"name\":\"东湖花园\"}]");
        DiscoverActivity discover = open(DiscoverActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        click(discover, "专车带看");
        // started waits for the car look intent; the screen built from it has no building of its
        // own, as when opened from 发现.
        CustomerCarLookActivity screen = Robolectric.buildActivity(CustomerCarLookActivity.class, started(CustomerCarLookActivity.class)).setup().get();
        OlderScreensOpenTest.finishBackgroundWork();
        click(screen, "报备");
        // started waits up to 30 s and gives null if 报备 starts no registration.
        assertNotNull("报备 opens the registration", started(PreForecastActivity.class));
    }

    /** The screen of this class that the program starts (waited for), or null. */
    static Intent started(Class<?> screen) throws Exception {
        // One-slot array: the lambda may only change the contents of an effectively final
        // variable.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Intents that do not match are removed and lost; once one matches, the loop stops and
            // later intents stay queued.
            for (Intent n = next(); n != null && found[0] == null; n = next()) {
                found[0] = screen.getName().equals(n.getComponent().getClassName()) ? n : null;
            }
            // waitFor calls this again until found, up to 30 s; if nothing came, null is returned.
            return found[0] != null;
        });
        return found[0];
    }

    /** 我的's and 设置's rows read what they open and take a tap: 业务服务经理电话, for a certified broker with the right, shows the manager's number. */
    @Test
    public void myRowsReadTheirScreensAndTheManagerRowShowsTheManagersNumber() throws Exception {
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"1\"");
        // the broker's info (getBrokerInfo) names the business manager
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"phone\":\"13800000000\",\"name\":\"张三\",\"manager\":\"王经理\",\"mngTel\":\"13911112222\"}}");
        MyActivity my = open(MyActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        // Each row needs a first TextView with words and a height, so each has been laid out with
        // its text.
        int[] rows = {R.id.ll_my_item_1, R.id.ll_my_item_2, R.id.ll_my_item_4, R.id.ll_my_item_5, R.id.ll_my_item_6, R.id.ll_my_item_7, R.id.ll_my_item_8};
        for (int id : rows) {
            ViewGroup row = my.findViewById(id);
            assertTrue(my.getResources().getResourceEntryName(id) + " has its words and a height",
                    row.getChildAt(0) instanceof TextView && ((TextView) row.getChildAt(0)).getText().length() > 0 && row.getHeight() > 0);
        }
        // ll_my_item_5 is the manager row, whose tap runs the right check.
        ViewGroup call = my.findViewById(R.id.ll_my_item_5);
        assertEquals("业务服务经理电话", ((TextView) call.getChildAt(0)).getText().toString());
        // the broker's photo (the default one here) is shown at a photo's size above the name
        View photo = my.findViewById(R.id.cover_user_photo);
        // 48 dp in pixels: at density 1.5 the photo must be at least 72 px high.
        assertTrue("the photo is on screen", photo.isShown() && photo.getHeight() >= 48 * my.getResources().getDisplayMetrics().density);
        // the right check (getBrokerAuth): certified, with the manager right (index 3)
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"authResult\":\"1\",\"authority\":\"000100000\"}}");
        call.performClick();
        // The tap sends the right check; the popup appears once its answer is handled.
        waitFor(() -> latestPopup() != null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView phone = latestPopup().getContentView().findViewById(R.id.tv_phone);
        // The popup shows the mngTel of the broker info answer.
        assertEquals("13911112222", phone.getText().toString());
        // 设置 shows its picture on top and opens the settings
        android.widget.ImageView set = my.findViewById(R.id.iv_my_set);
        assertTrue("设置 is on screen with a picture", set.isShown() && set.getDrawable() != null);
        // Drops what 我的 started on its own, so next() below is the settings.
        while (next() != null) {
            // screens 我的 started by itself
        }
        set.performClick();
        assertEquals(MySetActivity.class.getName(), next().getComponent().getClassName());
        // the settings' rows read what they open: 关于我们 opens the about screen
        ViewGroup about = open(MySetActivity.class, null).findViewById(R.id.ll_my_set_item_2);
        assertTrue("关于我们 has its words and a height", "关于我们".contentEquals(((TextView) about.getChildAt(0)).getText()) && about.getHeight() > 0);
        about.performClick();
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
    }

    /** 我的 of a certified broker whose right check (getBrokerAuth) gives no result while the info loads: it still shows the broker's company. */
    @Test
    public void myKeepsTheCertifiedCompanyWhenTheRightCheckGivesNoResult() throws Exception {
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"1\"");
        // The answer gives the broker info with a distributor and no authority or certification
        // fields, so the right check it also answers gives no result.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"phone\":\"13800000000\",\"name\":\"张三\",\"distributor\":\"东湖门店\"}}");
        MyActivity my = open(MyActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        assertEquals("东湖门店", ((TextView) my.findViewById(R.id.tvCompany)).getText().toString());
        // The certified part stays shown even though the right check gave no result.
        assertTrue("the certified part is shown", my.findViewById(R.id.layout_auth).isShown());
    }

    /** 我的 → 消息中心: the title bar's 编辑 shows 全部删除 / 全部已读, and 取消 hides them again. */
    @Test
    public void newsCenterEditShowsAndHidesItsActions() throws Exception {
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"1\"");
        MyActivity my = open(MyActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        // Drops what 我的 started on its own.
        while (next() != null) {
            // screens 我的 started by itself
        }
        click(my, "消息中心");
        Intent started = next();
        assertEquals(NewsCenterActivity.class.getName(), started.getComponent().getClassName());
        NewsCenterActivity news = Robolectric.buildActivity(NewsCenterActivity.class, started).setup().get();
        View delete = news.findViewById(R.id.bt_all_delete);
        // bt_all_delete is hidden before 编辑 is tapped.
        assertTrue("no actions before 编辑", !delete.isShown());
        click(news, "编辑");
        assertTrue("全部删除 shows in edit mode", delete.isShown() && news.findViewById(R.id.bt_all_read).isShown());
        click(news, "取消");
        assertTrue("取消 hides them", !delete.isShown());
        // the band initStatusStyle tints over the window's top leaves the title bar's 返回 below it
        ViewGroup decor = (ViewGroup) news.getWindow().getDecorView();
        // Starts at 0: with no band found, the assertion below fails.
        int bandBottom = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            View band = decor.getChildAt(i);
            // A band is a shown decor child at the top that does not hold the content; the last
            // such child wins, and its bottom is where the title bar may begin.
            bandBottom = band.isShown() && band.getTop() == 0 && band.findViewById(android.R.id.content) == null ? band.getBottom() : bandBottom;
        }
        int[] back = new int[2];
        news.findViewById(R.id.imageBtn_left).getLocationInWindow(back);
        // 返回 must lie at or below the band's bottom, so the band does not cover it.
        assertTrue("返回 at y=" + back[1] + " lies below the band to y=" + bandBottom, bandBottom > 0 && back[1] >= bandBottom);
        click(news, "返回");
        assertTrue("返回 closes 消息中心", news.isFinishing());
    }

    /** 微信通讯录 of 我的, for a broker not yet certified, opens the not-certified popup with its tip above 去认证. */
    @Test
    public void myWeixinContactsOfAnUncertifiedBrokerAsksForTheCertification() throws Exception {
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"3\"");
        MyActivity my = open(MyActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        // ll_my_item_4 is the 微信通讯录 row.
        my.findViewById(R.id.ll_my_item_4).performClick();
        TextView tip = shownAuthTip();
        // shownAuthTip has laid the tip out, so its height is set.
        assertTrue(tip.getText() + " is on the popup", tip.getText().toString().contains("认证") && tip.getHeight() > 0);
    }

    /** 个人资料 of a signed-in broker: 更换手机号 opens the phone change popup, whose 获取验证码 first asks for the dynamic code. */
    @Test
    public void myInfoEditOpensThePhoneChangePopup() throws Exception {
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"1\"");
        MyActivity my = open(MyActivity.class, null);
        // Drops what the sign-in and 我的 opened, so next() below is the profile screen.
        while (next() != null) {
            // screens opened before
        }
        click(my, "个人资料");
        MyInfoEditActivity edit = Robolectric.buildActivity(MyInfoEditActivity.class, next()).setup().get();
        click(edit, "更换手机号");
        android.widget.PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.edit_phone)).setText("13900000000");
        // btn_getvercode is the popup's 获取验证码.
        android.widget.Button code = popup.getContentView().findViewById(R.id.btn_getvercode);
        assertEquals("获取验证码", code.getText().toString());
        code.performClick();
        // Tapped with only the phone typed, the popup asks for the dynamic code before sending
        // anything.
        assertEquals("请输入动态码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buildingListShowsTheServersRowsAsSwipeRows() throws Exception {
        // Two buildings; the second has isTop "true".
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"authResult\":\"0\",\"interval\":\"60\","
                + "\"needRefresh\":\"false\",\"isJoin\":\"false\",\"f_totalCount\":\"2\",\"datas\":["
                + "{\"premisesId\":\"101\",\"houseName\":\"东湖楼盘\",\"gps\":\"39.9,116.4\",\"isTop\":\"false\"},"
                + "{\"premisesId\":\"102\",\"houseName\":\"西山楼盘\",\"gps\":\"39.8,116.3\",\"isTop\":\"true\"}]}}");
        BuildingActivity screen = open(BuildingActivity.class, null);
        android.widget.ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 2);
        android.widget.ListAdapter adapter = list.getAdapter();
        int first = list.getHeaderViewsCount();
        // All request bodies are joined for the assertion message, so a wrong row count shows what
        // was sent.
        StringBuilder sent = new StringBuilder();
        for (LocalServer.Recorded r : server.requests()) {
            sent.append(r.body).append('\n');
        }
        assertEquals(sent.toString(), 2, adapter.getCount() - first - list.getFooterViewsCount());
        // once the rows are in, no 加载中... is left above them and one filter bar shows (the list's own)
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no loading text left", !screen.findViewById(R.id.tv_building_toptip).isShown());
        assertTrue("the top filter bar waits for a scroll", !screen.findViewById(R.id.expandtab_view_top).isShown());
        // on a tall screen the list starts right below the header, not halfway down below a blank
        View page = (View) list.getParent();
        // Measures and lays out the list's parent at exactly 1080×1920, as on a tall screen; the
        // list's top must then lie above half the height, 960.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        assertTrue("the list starts at " + list.getTop(), list.getTop() > 0 && list.getTop() < 960);
        // the answer's two entries are also two banners: their page dots lie over the banner's bottom
        View banner = null;
        // Searches the header views, in order, for the one holding the banner.
        for (int i = 0; banner == null && i < first; i++) {
            banner = adapter.getView(i, null, list).findViewById(R.id.banner);
        }
        View dots = banner.findViewById(R.id.indicator);
        // Width fixed at 1080, height unspecified, so the banner takes its own height.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        banner.layout(0, 0, banner.getMeasuredWidth(), banner.getMeasuredHeight());
        // The dots must be shown with a height and end within the banner.
        assertTrue("dots " + dots.getHeight() + " px", dots.isShown() && dots.getHeight() > 0 && dots.getBottom() <= banner.getHeight());
        View row = adapter.getView(first + 1, null, list);
        assertTrue(row.findViewById(R.id.swipe) instanceof com.daimajia.swipe.SwipeLayout);
        assertEquals("西山楼盘", ((TextView) row.findViewById(R.id.tv_houseName)).getText().toString());
        // A row with isTop "true" offers 取消关注 on its swipe action.
        assertEquals("取消关注", ((TextView) row.findViewById(R.id.tv_istop_delete)).getText().toString());

        // Drops what the list started on its own, so next() below is the detail.
        while (next() != null) {
            // screens the list started by itself
        }
        list.performItemClick(row, first + 1, first + 1);
        Intent detail = next();
        assertEquals(BuildingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the second building, premisesId "102".
        assertEquals("102", ((com.telreza.listadapter.BuildingEntity) detail.getSerializableExtra("building")).houseId);
        // 搜索 opens the building search: its field is hinted, and 取消 closes it
        click(screen, "搜索");
        Intent started = next();
        assertEquals(BuildingSouSuoActivity.class.getName(), started.getComponent().getClassName());
        BuildingSouSuoActivity search = Robolectric.buildActivity(BuildingSouSuoActivity.class, started).setup().get();
        // The search field's hint names what is searched.
        assertEquals("楼盘名称", ((EditText) search.findViewById(R.id.et_sousuo_search_keyword)).getHint().toString());
        click(search, "取消");
        assertTrue(search.isFinishing());
    }

    /** A building row opens its detail, which shows the 特色标签 the server gives the building as its tags. */
    @Test
    public void buildingDetailShowsTheServersFeatureTags() throws Exception {
        // The "feature" value is a string holding a JSON array, escaped once for the Java literal
        // and once inside the JSON string.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"authResult\":\"0\",\"interval\":\"60\",\"needRefresh\":\"false\",\"isJoin\":\"false\","
                + "\"f_totalCount\":\"1\",\"datas\":[{\"premisesId\":\"101\",\"houseName\":\"东湖楼盘\",\"isTop\":\"false\"}],\"propertyType\":\"1\",\"feature\":\"[\\\"地铁\\\",\\\"学区\\\",\\\"精装\\\"]\"}}");
        BuildingActivity screen = open(BuildingActivity.class, null);
        android.widget.ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 1);
        // Drops what the list started on its own, so next() below is the detail.
        while (next() != null) {
            // screens the list started by itself
        }
        int row = list.getHeaderViewsCount();
        // The first row after the headers, clicked at its adapter position.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        BuildingDetailActivity detail = Robolectric.buildActivity(BuildingDetailActivity.class, next()).setup().get();
        OlderScreensOpenTest.finishBackgroundWork();
        TextView second = detail.findViewById(R.id.tv2);
        // tv2 holds the second tag of the server's list.
        assertTrue("学区 is shown as the second tag", "学区".contentEquals(second.getText()) && second.isShown());
    }

    /** A building row bound before the device's position is stored leaves the background tasks after it free to run. */
    @Test
    public void buildingRowWithoutAStoredPositionHoldsUpNoLaterTask() throws Exception {
        com.telreza.listadapter.BuildingEntity building = new com.telreza.listadapter.BuildingEntity();
        // A building with gps and no stored device position, bound through the adapter's getView
        // with a FrameLayout as parent.
        building.layoutID = R.layout.list_item_building;
        building.houseName = "东湖楼盘";
        building.gps = "39.9,116.4";
        java.util.ArrayList<com.telreza.listadapter.BuildingEntity> rows = new java.util.ArrayList<>();
        rows.add(building);
        new com.telreza.listadapter.BuildingAdapter_NoUse(RuntimeEnvironment.getApplication(), rows, null)
                .getView(0, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        final boolean[] ran = {false};
        // execute uses AsyncTask's default serial executor, so this task runs only after the tasks
        // queued before it have ended; a task the binding left running would keep ran[0] false.
        new android.os.AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                ran[0] = true;
                return null;
            }
        }.execute();
        waitFor(() -> ran[0]);
        assertTrue("a later task runs", ran[0]);
    }

    /** A broker the list's answer names as joined enters 旅居通 by the list's entry picture; the list offers no other 旅居通 entry. */
    @Test
    public void joinedBrokerEntersLvJuTongByTheListsEntryPicture() throws Exception {
        // isJoin "true" names the broker as joined.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"authResult\":\"0\",\"interval\":\"60\","
                + "\"needRefresh\":\"false\",\"isJoin\":\"true\",\"f_totalCount\":\"1\",\"datas\":["
                + "{\"premisesId\":\"101\",\"houseName\":\"东湖楼盘\",\"gps\":\"39.9,116.4\",\"isTop\":\"false\"}]}}");
        BuildingActivity screen = open(BuildingActivity.class, null);
        // withText needs a click listener, so any clickable 旅居通 beside the list would fail this.
        assertNull("no 旅居通 button beside the list", OlderResultScreensTest.withText(screen.findViewById(android.R.id.content), "旅居通"));
        android.widget.ListView list = screen.findViewById(R.id.listview);
        View entry = null;
        // Searches the header views, in order, for the entry picture.
        for (int i = 0; entry == null && i < list.getHeaderViewsCount(); i++) {
            entry = list.getAdapter().getView(i, null, list).findViewById(R.id.iv_lvjutong);
        }
        // A final copy for the lambda; waitFor waits until the entry picture is made visible.
        final View shown = entry;
        waitFor(() -> shown.getVisibility() == View.VISIBLE);
        assertNotNull(((android.widget.ImageView) shown).getDrawable());
        // Drops what the list started on its own.
        while (next() != null) {
            // screens the list started by itself
        }
        // performClick returns true only if the picture had a click listener.
        assertTrue(shown.performClick());
        assertEquals("no 旅居通 city chosen yet: the city list opens first", com.telreza.location.LocationCityActivity.class.getName(),
                next().getComponent().getClassName());
    }

    /**
     * The card shows each contact's label before it and none of its share popup's views; its 我的成就 opens, for a broker
     * the sign-in found certified, the achievements with the server's records.
     */
    @Test
    public void cardLabelsItsContactsAndOpensTheAchievementsOfACertifiedBroker() throws Exception {
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"1\"");
        // Drops the screens the sign-in opened.
        while (next() != null) {
            // the screens the login opened
        }
        CardActivity card = open(CardActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        View content = card.findViewById(android.R.id.content);
        // labelOf returns the view just before each contact field, so the three labels are
        // expected in this order.
        assertEquals("电话 QQ 微信", labelOf(content, R.id.tv_phone) + " " + labelOf(content, R.id.tv_qq) + " " + labelOf(content, R.id.tv_winxin));
        // Views of the share popup are not part of the card's own layout.
        assertNull(card.findViewById(R.id.layout_forecast_left_space));
        assertNull(card.findViewById(R.id.iv_auth_tip));
        click(card, "我的成就");
        Intent started;
        // Steps past other started screens until the achievements, or null.
        do {
            started = next();
        } while (started != null && !AchieveActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the achievements open", started);

        // Queued after the click and before the achievements are built, so their first load gets
        // these two records.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"2\",\"datas\":["
                + "{\"year\":\"2026\",\"time\":\"12-01\",\"premisesName\":\"东湖花园\",\"name\":\"李四\",\"status\":\"1\",\"roomStr\":\"1-101\"},"
                + "{\"year\":\"2026\",\"time\":\"12-05\",\"premisesName\":\"西山花园\",\"name\":\"王五\",\"status\":\"3\",\"roomStr\":\"2-202\",\"price\":\"1000000\"}]}}");
        // Clearing makes lastRequest below the achievements' own list request.
        server.clearRequests();
        AchieveActivity achieve = org.robolectric.Robolectric.buildActivity(AchieveActivity.class, started).setup().get();
        final android.widget.ListView list = achieve.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 2);
        assertTrue(server.lastRequest("aemobile/mobile").body.contains("\"methodName\":\"findBrokerAchieveList\""));
        // The second record, status "3" with a price.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        // The expected message shows the price as 1000000.0.
        assertEquals("客户王五在西山花园成功签约\n2-202\n总价：1000000.0元",
                ((TextView) row.findViewById(R.id.tv_achieve_msg)).getText().toString());
    }

    /** 我的成就 of a certified broker with no records: the list gives way to 暂无业绩. */
    @Test
    public void achievementsWithNoRecordsSayThereAreNone() throws Exception {
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"1\"");
        CardActivity card = open(CardActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        click(card, "我的成就");
        Intent started;
        do {
            started = next();
        } while (started != null && !AchieveActivity.class.getName().equals(started.getComponent().getClassName()));
        // Queued before the achievements are built, so their first load gets the empty list.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"0\",\"datas\":[]}}");
        AchieveActivity achieve = Robolectric.buildActivity(AchieveActivity.class, started).setup().get();
        // Waits until the empty view is shown.
        waitFor(() -> achieve.findViewById(R.id.layout_no_achieve).isShown());
        assertTrue("the list is hidden", !achieve.findViewById(R.id.listview).isShown());
        assertTrue(com.cydetec.alliance.AllianceTestSupport.showsShownText(achieve.findViewById(android.R.id.content), "暂无业绩"));
    }

    /** 我的成就 whose first load the server refuses shows the records a pull to refresh then brings. */
    @Test
    public void achievementsShowTheRecordsOfARefreshAfterAFailedLoad() throws Exception {
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"1\"");
        // The first load is refused; the toast below shows its fmessage.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":0,\"fmessage\":\"服务器忙\"}}");
        AchieveActivity achieve = open(AchieveActivity.class, null);
        waitFor(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()));
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"1\",\"datas\":["
                + "{\"year\":\"2026\",\"time\":\"12-01\",\"premisesName\":\"东湖花园\",\"name\":\"李四\",\"status\":\"1\",\"roomStr\":\"1-101\"}]}}");
        final com.xlistview.XListView list = achieve.findViewById(R.id.listview);
        // startRefresh pulls as a user would, now with the second answer queued.
        list.startRefresh();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(((TextView) row.findViewById(R.id.tv_achieve_msg)).getText().toString().contains("东湖花园"));
        // The refresh has ended once the rows are in.
        assertTrue("the refresh ended", !list.isRefreshing());
    }

    /** A tap on a header of the building list (its banner or filter row) opens no building. */
    @Test
    public void tapOnTheBuildingListsHeaderOpensNoBuilding() throws Exception {
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"authResult\":\"0\",\"interval\":\"60\","
                + "\"needRefresh\":\"false\",\"isJoin\":\"false\",\"f_totalCount\":\"1\",\"datas\":[{\"premisesId\":\"101\",\"houseName\":\"东湖楼盘\"}]}}");
        BuildingActivity screen = open(BuildingActivity.class, null);
        android.widget.ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 1);
        while (next() != null) {
            // screens the list started by itself
        }
        // Position 0 is the first header, the banner.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNull(next());
    }

    /**
     * Signs a broker in, taps entry on the screen the caller opens, and opens what it starts with the
     * server answering these rows; returns the list once it draws them, after checking what was asked.
     */
    private android.widget.ListView openList(Class<? extends Activity> caller, String entry, String method, String rows) throws Exception {
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"1\"");
        // Drops the screens the sign-in opened.
        while (next() != null) {
            // the screens the login opened
        }
        Activity from = open(caller, null);
        OlderScreensOpenTest.finishBackgroundWork();
        click(from, entry);
        // The intent the entry started; its class is read back below to build it.
        Intent started = next();
        // The given rows are wrapped in one successful answer with f_totalCount 1.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"1\",\"datas\":[" + rows + "]}}");
        server.clearRequests();
        // The screen's class is loaded by name from the intent, so this one helper opens whichever
        // list the entry starts; the cast is unchecked, hence the suppression.
        @SuppressWarnings("unchecked")
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
        final android.widget.ListView list = screen.findViewById(R.id.lv_query);
        // getChildCount counts laid-out children, headers included; with one header the wait ends
        // at three children.
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + 1);
        String posted = server.lastRequest("aemobile/mobile").body;
        // "u-42" is the account id the sign-in helper is expected to store, which the list request
        // sends.
        assertTrue(posted, posted.contains("\"methodName\":\"" + method + "\"") && posted.contains("\"acc_id\":\"u-42\""));
        return list;
    }

    private static String rowText(android.widget.ListView list, int id) {
        // Reads the first child after the headers: child views, not adapter positions, so it is
        // the first data row while the list is at its top.
        return ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(id)).getText().toString();
    }

    /** 业绩查询 → 报备查询: the server's records, one a row (RecordAdapter). */
    @Test
    public void recordQueryListsTheRecords() throws Exception {
        android.widget.ListView list = openList(YjQueryActivity.class, "报备查询", "findRecordQueryList", "{\"f_premisesName\":\"东湖花园\","
                + "\"f_brokerName\":\"张三\",\"f_brokerPhone\":\"13800000000\",\"f_customerName\":\"李四\",\"f_customerPhone\":\"13700000000\","
                + "\"f_recordTime\":\"2026-12-01\",\"f_proPeriod\":\"2026-12-31\",\"f_status\":\"3\"}");
        // Each row field of the record, as the row shows it.
        assertEquals("东湖花园", rowText(list, R.id.tv_query_prsName));
        assertTrue(rowText(list, R.id.tv_query_info), rowText(list, R.id.tv_query_info).startsWith("经纪人 张三 (13800000000) 的客户 李四 (13700000000) 于 2026-12-01 预登记"));
        assertEquals("保护期至 2026-12-31", rowText(list, R.id.tv_query_proPeriod));
    }

    /** 业绩查询 → 结算查询: the server's deals, one a row (BalanceAdapter). */
    @Test
    public void balanceQueryListsTheDeals() throws Exception {
        android.widget.ListView list = openList(YjQueryActivity.class, "结算查询", "findBalanceQueryList", "{\"f_premisesName\":\"东湖花园\","
                + "\"f_customerName\":\"李四\",\"f_customerPhone\":\"13700000000\",\"f_signDate\":\"2026-12-05\",\"f_buildingName\":\"1栋\","
                + "\"f_roomNum\":\"101\",\"f_status\":\"1\"}");
        // A deal with f_status "1" and no commission entry gives this sentence.
        assertEquals("客户 李四 (13700000000) 已于2026-12-05签约1栋101。目前客户还未进行结佣登记，结佣金额暂未统计。", rowText(list, R.id.tv_query_info));
    }

    /** 业绩查询 → 拓客查询: each broker's DM counts in a row under the columns' names (EmployeeDmAdapter). */
    @Test
    public void dmQueryListsEachBrokersCounts() throws Exception {
        android.widget.ListView list = openList(YjQueryActivity.class, "拓客查询", "findEmployeeDmList",
                "{\"f_brokerName\":\"张三\",\"f_distri\":\"12\",\"f_brower\":\"30\",\"f_rec\":\"2\"}");
        // Child 0 is the column header row.
        assertEquals("经纪人", ((TextView) list.getChildAt(0).findViewById(R.id.column1)).getText().toString());
        assertEquals("张三 12 30 2", rowText(list, R.id.column1) + " " + rowText(list, R.id.column2) + " "
                + rowText(list, R.id.column3) + " " + rowText(list, R.id.column4));
    }

    /** The card's 我的拓客: the broker's DMs; a row opens the DM, whose shares come back into the row's count. */
    @Test
    public void myDmsOpenTheirDetailAndCountItsShares() throws Exception {
        android.widget.ListView list = openList(CardActivity.class, "我的拓客", "findMyselfDmList", "{\"f_dmID\":\"dm1\",\"f_theme\":\"东湖花园开盘\","
                + "\"f_name\":\"张三\",\"f_issueTime\":\"2026-12-01\",\"f_isBrower\":\"0\",\"f_distri\":\"2\",\"f_brower\":\"5\"}");
        assertEquals("东湖花园开盘", rowText(list, R.id.tv_distribute_dmTheme));
        // The list's context is its screen, used to read what the row starts.
        Activity screen = (Activity) list.getContext();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The DM detail is started for a result with the row's entity and source 1.
        Intent detail = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DmDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("dm1", ((com.telreza.listadapter.DistributeEntity) detail.getSerializableExtra("entity")).dmID);
        assertEquals(1, detail.getIntExtra("source", -1));
        // Result 1001 reporting one successful share for position 0.
        shadowOf(screen).receiveResult(detail, 1001, new Intent().putExtra("isShareSucc", true).putExtra("position", 0).putExtra("shareSuccCount", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // The count f_distri 2 plus the one share makes 3.
        assertEquals("3", rowText(list, R.id.tv_distribute_distriCount));
    }

    private static com.telreza.didi.DDAddrEntity place(String name, String lat) {
        // A pick result whose address is "北京市" plus the name; the car order post expects those
        // addresses, and lng is fixed.
        com.telreza.didi.DDAddrEntity place = new com.telreza.didi.DDAddrEntity();
        place.displayName = name;
        place.address = "北京市" + name;
        place.lat = lat;
        place.lng = "116.4";
        return place;
    }

    /** The car call, as the car viewing list opens it: the two places picked, 叫车 orders the car and the wait opens. */
    @Test
    public void carCallOrdersTheCarBetweenThePickedPlaces() throws Exception {
        // useWay and carType each list two values; the post below expects the first of each.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"useWay\":\"201,301\","
                + "\"carType\":\"100,200\",\"price\":\"30\",\"orderId\":\"o-1\",\"carOrderId\":\"c-1\"}}");
        com.telreza.listadapter.CarLookEntity entity = new com.telreza.listadapter.CarLookEntity();
        entity.carCityId = "1";
        entity.carCityName = "北京";
        entity.distribRecordId = "d-1";
        entity.cstName = "李四";
        Intent extras = new Intent();
        extras.putExtra("entity", entity);
        CarCallActivity call = open(CarCallActivity.class, extras);
        OlderScreensOpenTest.finishBackgroundWork();
        // Each entry: the layout tapped, the place's name and its lat; index 0 is the start, 1 the
        // destination.
        String[][] places = {{"layout_cong", "东湖花园", "39.9"}, {"layout_dao", "西山公园", "39.8"}};
        for (int i = 0; i < places.length; i++) {
            // The layout's id is looked up by its name at run time.
            call.findViewById(call.getResources().getIdentifier(places[i][0], "id", call.getPackageName())).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(call).getNextStartedActivityForResult();
            assertEquals(com.telreza.didi.DDAddrActivity.class.getName(), pick.intent.getComponent().getClassName());
            // pageSource tells the address picker which end it picks.
            assertEquals(i, pick.intent.getIntExtra("pageSource", -1));
            // Result 1002 with pageSource and the chosen place.
            shadowOf(call).receiveResult(pick.intent, 1002, new Intent().putExtra("pageSource", i).putExtra("entity", place(places[i][1], places[i][2])));
        }
        assertEquals("西山公园", ((TextView) call.findViewById(R.id.tv_dao)).getText().toString());
        OlderScreensOpenTest.finishBackgroundWork();
        server.clearRequests();
        // Drops what the call screen started on its own, so next() below is the wait screen.
        while (next() != null) {
            // screens the call screen started by itself
        }
        click(call, "专车");
        // Choosing 专车 is expected to check its first car type.
        assertTrue("专车 offers its car types, the first chosen", ((android.widget.RadioButton) call.findViewById(R.id.rb_car_type_ss)).isChecked());
        OlderScreensOpenTest.finishBackgroundWork();
        String posted = post(call, "叫车");
        assertTrue(posted, posted.contains("\"methodName\":\"insertCarOrder\"") && posted.contains("\"getOnAddress\":\"北京市东湖花园\"")
                && posted.contains("\"getOffAddress\":\"北京市西山公园\"") && posted.contains("\"useWay\":\"201\"")
                && posted.contains("\"carType\":\"100\""));
        OlderScreensOpenTest.finishBackgroundWork();
        // Once the order is accepted, the wait screen opens with the order id and the start's
        // display name.
        Intent wait = next();
        assertEquals(CarWaitReplyActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals("o-1", wait.getStringExtra("orderId"));
        assertEquals("东湖花园", wait.getStringExtra("cong"));
    }

    /** 叫车 that the server refuses: the button takes a tap again, so the order can be retried. */
    @Test
    public void carCallCanBeRetriedAfterARefusedOrder() throws Exception {
        // An answer with no orderId, giving only the ways and car types for the screen's setup.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"useWay\":\"201,301\",\"carType\":\"100,200\",\"price\":\"30\"}}");
        com.telreza.listadapter.CarLookEntity entity = new com.telreza.listadapter.CarLookEntity();
        entity.carCityId = "1";
        entity.carCityName = "北京";
        CarCallActivity call = open(CarCallActivity.class, new Intent().putExtra("entity", entity));
        OlderScreensOpenTest.finishBackgroundWork();
        String[][] places = {{"layout_cong", "东湖花园", "39.9"}, {"layout_dao", "西山公园", "39.8"}};
        for (int i = 0; i < places.length; i++) {
            call.findViewById(call.getResources().getIdentifier(places[i][0], "id", call.getPackageName())).performClick();
            Intent pick = shadowOf(call).getNextStartedActivityForResult().intent;
            shadowOf(call).receiveResult(pick, 1002, new Intent().putExtra("pageSource", i).putExtra("entity", place(places[i][1], places[i][2])));
        }
        OlderScreensOpenTest.finishBackgroundWork();
        click(call, "快车");
        OlderScreensOpenTest.finishBackgroundWork();
        // The order itself is refused with this message.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":0,\"fmessage\":\"暂无可用车辆\"}}");
        assertTrue(post(call, "叫车").contains("\"methodName\":\"insertCarOrder\""));
        waitFor(() -> "暂无可用车辆".equals(ShadowToast.getTextOfLatestToast()));
        // tv_callCar is the 叫车 button; it is clickable again after the refusal.
        assertTrue("叫车 takes a tap again", call.findViewById(R.id.tv_callCar).isClickable());
    }

    /**
     * The wait polls once per 10 s of the screen's clock and, with no driver, hands the order to
     * the recall screen after 10 minutes. Under Robolectric the dial animation's frames move the
     * clock on, so one idle plays the whole wait: the many requests seen at once are one per 10 s.
     * Frames of 1 s play it in 600 frames, not 40 000 of 15 ms whose cost grows with what earlier
     * tests of the same JVM left registered on the clock.
     */
    @Test
    public void carWaitReplyPollsEveryTenSecondsUntilTheRecall() throws Exception {
        // This answer returns for every poll, so no driver takes the order and the wait runs until
        // the recall.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"status\":\"300\",\"driver_num\":\"2\"}}");
        Intent extras = new Intent();
        extras.putExtra("entity", new com.telreza.listadapter.CarLookEntity());
        extras.putExtra("orderId", "1");
        extras.putExtra("carOrderId", "2");
        extras.putExtra("pageSource", 0);
        extras.putExtra("carCityId", "9");
        // Frames of 1 s, which the test's javadoc explains.
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofSeconds(1));
        long start = android.os.SystemClock.uptimeMillis();
        CarWaitReplyActivity screen = open(CarWaitReplyActivity.class, extras);
        // Up to 20 rounds of a 1 s idle, stopping once the wait screen finishes.
        for (int i = 0; i < 20 && !screen.isFinishing(); i++) {
            OlderScreensOpenTest.finishBackgroundWork();
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        long elapsed = android.os.SystemClock.uptimeMillis() - start;
        // The count must reach one less than the number of 10 s periods: 600 000 ms elapsed waits
        // for 59 polls, in at most 400 rounds.
        int polls = 0;
        // the polls queued on the AsyncTask queue reach the server one by one: wait for them (a busy machine is slow)
        for (int i = 0; i < 400 && polls < elapsed / 10_000 - 1; i++) {
            OlderScreensOpenTest.finishBackgroundWork();
            // Counted afresh each round from every request recorded so far.
            polls = 0;
            for (LocalServer.Recorded r : server.requests()) {
                if (r.body.contains("\"updateCarOrderStatus\"")) {
                    polls++;
                }
            }
        }
        assertTrue("the wait lasted " + elapsed + " ms", elapsed >= 600_000);
        // Within one of a poll per 10 s: 600 000 ms allows 59 to 61.
        assertTrue(polls + " polls in " + elapsed + " ms", Math.abs(polls - elapsed / 10_000) <= 1);
        Intent recall = next();
        assertEquals(CarRecallActivity.class.getName(), recall.getComponent().getClassName());
        assertEquals("1", recall.getStringExtra("orderId"));

        // the recall orders the same trip again with the way of travel chosen there
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"useWay\":\"301\",\"price\":\"30\"}}");
        CarRecallActivity again = Robolectric.buildActivity(CarRecallActivity.class, recall).setup().get();
        OlderScreensOpenTest.finishBackgroundWork();
        String posted = post(again, "叫车");
        assertTrue(posted, posted.contains("\"methodName\":\"carOrderAgain\"") && posted.contains("\"orderId\":\"1\"")
                && posted.contains("\"useWay\":\"301\""));
    }

    /** 我的楼盘 (名片) of a broker who has no buildings: the list gives way to 暂无楼盘. */
    @Test
    public void myBuildingsOfABrokerWithNoneSayThereAreNone() throws Exception {
        // The card is answered by setUp's default; its 我的楼盘 starts the list, after other started
        // screens are stepped past.
        click(open(CardActivity.class, null), "我的楼盘");
        Intent started = next();
        while (started != null && !MyBuildingActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = next();
        }
        // Queued before the list is built, so its first load gets the empty answer.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"0\",\"datas\":[]}}");
        MyBuildingActivity mine = Robolectric.buildActivity(MyBuildingActivity.class, started).setup().get();
        waitFor(() -> mine.findViewById(R.id.layout_no_building).isShown());
        assertTrue("the list is hidden", !mine.findViewById(R.id.listview).isShown());
        assertTrue(com.cydetec.alliance.AllianceTestSupport.showsShownText(mine.findViewById(android.R.id.content), "暂无楼盘"));
    }

    /** 普通拓客 (发现): the buildings' cards the server lists fill the page under the title. */
    @Test
    public void platformReferralListsTheBuildingsCardsUnderItsTitle() throws Exception {
        // First answer: the discover screen's own load.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"authResult\":\"1\",\"status\":\"-1\",\"orderStatus\":\"0\"}}");
        DiscoverActivity discover = open(DiscoverActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        // Second answer: the cards list 普通拓客 loads.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"authResult\":\"1\",\"status\":\"-1\",\"orderStatus\":\"0\","
                + "\"f_totalCount\":\"1\",\"datas\":[{\"cardId\":\"7\",\"name\":\"东湖花园\"}]}}");
        click(discover, "普通拓客");
        ChosePremisesCardActivity cards = Robolectric.buildActivity(ChosePremisesCardActivity.class, next()).setup().get();
        android.widget.ListView list = cards.findViewById(R.id.lv_chosePremises);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        View content = cards.findViewById(android.R.id.content);
        // The list is expected taller than half the content view.
        assertTrue("the list takes the page", list.getHeight() > content.getHeight() / 2);
        assertTrue(com.cydetec.alliance.AllianceTestSupport.showsShownText(list, "东湖花园"));
    }

    /** 普通拓客 whose first load and first pull the server refuses: each pull ends, and the next one shows the cards. */
    @Test
    public void platformReferralShowsTheCardsOfAPullAfterRefusals() throws Exception {
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":0,\"fmessage\":\"系统繁忙\"}}");
        ChosePremisesCardActivity cards = open(ChosePremisesCardActivity.class, null);
        waitFor(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        com.xlistview.XListView list = cards.findViewById(R.id.lv_chosePremises);
        list.startRefresh();
        // Waits until the refused pull has ended its refresh.
        waitFor(() -> !list.isRefreshing());
        assertTrue("the refused pull ends", !list.isRefreshing());
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"1\","
                + "\"datas\":[{\"cardId\":\"7\",\"name\":\"东湖花园\"}]}}");
        list.startRefresh();
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        assertTrue(com.cydetec.alliance.AllianceTestSupport.showsShownText(list, "东湖花园"));
    }

    /** 普通拓客 scrolled to its footer asks for the next page, after the ten cards it holds. */
    @Test
    public void platformReferralFooterAsksForTheNextPage() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Ten cards, "0" to "9", joined by commas.
        for (int i = 0; i < 10; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"cardId\":\"").append(i).append("\",\"name\":\"楼盘").append(i).append("\"}");
        }
        // The answer says 12 exist while giving 10.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"12\",\"datas\":[" + rows + "]}}");
        ChosePremisesCardActivity cards = open(ChosePremisesCardActivity.class, null);
        com.xlistview.XListView list = cards.findViewById(R.id.lv_chosePremises);
        // The list is expected to hold 13 items once the ten cards are in.
        waitFor(() -> list.getAdapter() != null && list.getCount() == 13);
        server.clearRequests();
        // Selects the last item, the footer end of the list.
        list.setSelection(12);
        shadowOf(Looper.getMainLooper()).idle();
        // Called directly, as the end of a scroll would report; the list then asks for more.
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> server.lastRequest("aemobile/mobile") != null);
        String posted = server.lastRequest("aemobile/mobile").body;
        // The next page starts at the 10 cards held and asks for the 12 - 10 = 2 left.
        assertTrue(posted, posted.contains("\"start\":\"10\"") && posted.contains("\"count\":\"2\""));
    }

    /** 签到打卡 (驻场): the sign records fill the page under 签到. */
    @Test
    public void signRecordsFillThePageUnderTheSignButton() throws Exception {
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"1\","
                + "\"datas\":[{\"address\":\"东湖路1号\",\"addressType\":\"1\"}]}}");
        click(open(ZcMainActivity.class, null), "签到打卡");
        Intent started = next();
        while (started != null && !SignInRecordActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = next();
        }
        SignInRecordActivity records = Robolectric.buildActivity(SignInRecordActivity.class, started).setup().get();
        android.widget.ListView list = records.findViewById(R.id.listview);
        // Waits until the list has laid out more than one child.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        View content = records.findViewById(android.R.id.content);
        assertTrue("the list takes the page", list.getHeight() > content.getHeight() / 2);
        assertTrue(com.cydetec.alliance.AllianceTestSupport.showsShownText(list, "东湖路1号"));
    }

    /** 签到打卡 whose first load the server refuses: a pull refresh then shows the records. */
    @Test
    public void signRecordsShowAfterAPullRefreshFollowingAFailedLoad() throws Exception {
        // The first load is refused.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":0,\"fmessage\":\"服务器繁忙\"}}");
        SignInRecordActivity records = open(SignInRecordActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"1\","
                + "\"datas\":[{\"address\":\"东湖路1号\",\"addressType\":\"1\"}]}}");
        com.xlistview.XListView list = records.findViewById(R.id.listview);
        // startRefresh pulls, now with the records queued.
        list.startRefresh();
        waitFor(() -> com.cydetec.alliance.AllianceTestSupport.showsShownText(list, "东湖路1号"));
        assertTrue(com.cydetec.alliance.AllianceTestSupport.showsShownText(list, "东湖路1号"));
        assertTrue("the refresh ends", !list.isRefreshing());
    }

    /** A driver takes the order: the wait for the car shows the driver's score of five stars, which a tap does not change. */
    @Test
    public void carWaitMeetShowsTheDriversScoreWhichATapLeavesAsItIs() throws Exception {
        // A driver with level "4" takes the order, so the wait screen hands over to the car meet
        // screen.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"status\":\"400\",\"driverName\":\"李师傅\","
                + "\"driverLevel\":\"4\"}}");
        Intent extras = new Intent();
        extras.putExtra("entity", new com.telreza.listadapter.CarLookEntity());
        extras.putExtra("orderId", "1");
        extras.putExtra("pageSource", 0);
        CarWaitReplyActivity reply = open(CarWaitReplyActivity.class, extras);
        // Each round moves the clock 100 ms and finishes background work, until the wait screen
        // finishes.
        waitFor(() -> {
            // its first ask of the order's state goes out 100 ms after it opens
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            OlderScreensOpenTest.finishBackgroundWork();
            return reply.isFinishing();
        });
        Intent meet = next();
        while (meet != null && !CarWaitMeetActivity.class.getName().equals(meet.getComponent().getClassName())) {
            meet = next();
        }
        assertNotNull("the wait for the car opens", meet);
        CarWaitMeetActivity screen = Robolectric.buildActivity(CarWaitMeetActivity.class, meet).setup().get();
        android.widget.RatingBar stars = screen.findViewById(R.id.rb_score);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The driver's level 4 shows as four stars.
        assertEquals(4f, stars.getRating(), 0f);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // A tap 2 px from the left edge would set a rating near zero on a bar that took
            // touches.
            stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 2, stars.getHeight() / 2f, 0));
        }
        // The rating is unchanged, so the bar ignores touches.
        assertEquals(4f, stars.getRating(), 0f);
    }

    /** A DM material's detail, opened on the first of two as the material list opens it: 上一张 only once 下一张 has turned the page. */
    @Test
    public void dmMaterialDetailArrowsShowWhereThereIsAPageToTurnTo() throws Exception {
        java.util.ArrayList<com.telreza.listadapter.DmFodderEntity> materials = new java.util.ArrayList<>();
        materials.add(new com.telreza.listadapter.DmFodderEntity());
        materials.add(new com.telreza.listadapter.DmFodderEntity());
        Intent extras = new Intent();
        extras.putExtra("entityList", materials);
        // Opened on the first of two materials, as the material list opens it.
        extras.putExtra("position", 0);
        extras.putExtra("adapterCount", 2);
        extras.putExtra("totalAccount", 2);
        DmSourceDetailActivity detail = open(DmSourceDetailActivity.class, extras);
        View content = detail.findViewById(android.R.id.content);
        // Gives "shown" only when a clickable, shown 上一张 exists.
        assertNull("no page before the first", find(content, "上一张") != null && find(content, "上一张").isShown() ? "shown" : null);
        click(detail, "下一张");
        assertTrue(find(content, "上一张").isShown());
        // find gives the clickable 下一张, which must now be hidden.
        assertNull("no page after the last", find(content, "下一张").isShown() ? "shown" : null);
    }

    /** A DM material shared, 下一张 turned, then shared again: the second share saves the second material. */
    @Test
    public void dmMaterialDetailSharesTheMaterialShown() throws Exception {
        // The save answer gives the DM its id; pf_flag "true" comes with it.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"pf_flag\":\"true\",\"f_dmID\":\"dm-9\",\"f_disId\":\"12\"}}");
        java.util.ArrayList<com.telreza.listadapter.DmFodderEntity> materials = new java.util.ArrayList<>();
        for (String id : new String[]{"f-1", "f-2"}) {
            com.telreza.listadapter.DmFodderEntity material = new com.telreza.listadapter.DmFodderEntity();
            material.dmFodderID = id;
            materials.add(material);
        }
        Intent extras = new Intent();
        extras.putExtra("entityList", materials);
        extras.putExtra("adapterCount", 2);
        extras.putExtra("totalAccount", 2);
        DmSourceDetailActivity detail = open(DmSourceDetailActivity.class, extras);
        for (String material : new String[]{"f-1", "f-2"}) {
            if ("f-2".equals(material)) {
                // The first share's popup is dismissed before the page is turned.
                latestPopup().dismiss();
                click(detail, "下一张");
            }
            server.clearRequests();
            // The title bar's right button opens the share popup.
            detail.findViewById(R.id.imageBtn_right).performClick();
            waitFor(() -> latestPopup() != null && latestPopup().isShowing());
            latestPopup().getContentView().findViewById(R.id.iv_plat_wx).performClick();
            // Waits for the distribute request, which comes after the save.
            waitFor(() -> server.lastRequest("aemobile/mobile") != null && server.lastRequest("aemobile/mobile").body.contains("insertZzDmDistribute"));
            String saved = "";
            // Joins this round's saveZzDmPreviewData bodies, since the record was cleared at the
            // round's start.
            for (LocalServer.Recorded r : server.requests()) {
                saved += r.body.contains("saveZzDmPreviewData") ? r.body : "";
            }
            assertTrue(saved, saved.contains("\"dmFodderId\":\"" + material + "\""));
        }
    }

    /** A picture taken for a DM (分享 only then), its detail screen (删除), and the add screen's empty state after it. */
    @Test
    public void dmPictureDetailDeletesThePictureAndAnswersTheAddScreen() throws Exception {
        AddFyActivity add = open(AddFyActivity.class, null);
        while (next() != null) {
            // screens the add screen started by itself
        }
        click(add, "分享");
        // With nothing in the DM, 分享 shows no popup at all.
        assertNull("no share before the DM holds something", latestPopup());
        add.findViewById(R.id.iv_add).performClick();
        android.widget.PopupWindow menu = latestPopup();
        TextView pai = menu.getContentView().findViewById(R.id.layout_pai);
        shadowOf(Looper.getMainLooper()).idle();
        // Idled above so 拍照 has a height on the menu.
        assertTrue(pai.getText() + " is on the menu", "拍照".contentEquals(pai.getText()) && pai.getHeight() > 0);
        pai.performClick();
        Intent camera = next();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        takePicture(add, camera);
        click(add, "分享");
        // With a picture, 分享 shows the share popup, which holds layout_forecast_left_space.
        assertNotNull("with the picture 分享 opens the share", latestPopup().getContentView().findViewById(R.id.layout_forecast_left_space));

        // With a picture kept, iv_add opens the picture detail instead of the menu.
        add.findViewById(R.id.iv_add).performClick();
        Intent detailIntent = next();
        assertEquals(DmMakePicDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        DmMakePicDetailActivity detail = Robolectric.buildActivity(DmMakePicDetailActivity.class, detailIntent).setup().get();
        android.widget.GridView grid = detail.findViewById(R.id.gv_zc_sc_pics);
        // The picture and the plus slot.
        assertEquals("the picture and the 加号 slot", 2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_zc_sc_commis_item).performClick();
        // The picture's preview popup, whose 删除 drops it.
        latestPopup().getContentView().findViewById(R.id.tv_zc_sc_picdetail_del).performClick();
        assertEquals("only the 加号 slot is left", 1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_zc_sc_commis_item).performClick();
        // The plus slot's popup, whose BtnTakePic opens the camera.
        latestPopup().getContentView().findViewById(R.id.BtnTakePic).performClick();
        assertEquals("the slot takes a picture", android.provider.MediaStore.ACTION_IMAGE_CAPTURE, next().getAction());
        detail.finish();
        // finish() leaves the detail's result code, 1003.
        assertEquals(1003, shadowOf(detail).getResultCode());

        // The add screen gets that result and finds no picture left.
        shadowOf(add).receiveResult(detailIntent, 1003, null);
        add.findViewById(R.id.iv_add).performClick();
        // With no picture, iv_add starts no screen and opens the menu again.
        assertEquals("with no picture left the add menu opens again", null, next());
    }

    /** A video recorded for a DM, its detail screen (删除, then back), and the add screen's empty state after it. */
    @Test
    public void dmVideoDetailDeletesTheVideoAndAnswersTheAddScreen() throws Exception {
        AddFyActivity add = open(AddFyActivity.class, null);
        while (next() != null) {
            // screens the add screen started by itself
        }
        add.findViewById(R.id.iv_add).performClick();
        latestPopup().getContentView().findViewById(R.id.layout_video).performClick();
        Intent recordIntent = next();
        RecordVideo2Activity record = Robolectric.buildActivity(RecordVideo2Activity.class, recordIntent).setup().get();
        Intent camera = shadowOf(record).getNextStartedActivityForResult().intent;
        // the camera's video, as the device's media reader finds it
        String video = ((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath();
        // The retriever's shadow is given the recorded file's width, height and 2000 ms length,
        // and a frame at 1 000 000 µs, 1 s in.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(video, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(video, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(video, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video, 1000000L, android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888));
        // The camera returns OK; the recording screen then sets its result, which goes to the add
        // screen.
        shadowOf(record).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(add).receiveResult(recordIntent, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());

        add.findViewById(R.id.iv_add).performClick();
        Intent detailIntent = next();
        assertEquals(DmMakeVideoDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        DmMakeVideoDetailActivity detail = Robolectric.buildActivity(DmMakeVideoDetailActivity.class, detailIntent).setup().get();
        click(detail, "删除");
        // imageBtn_left is the title bar's back, which finishes the detail.
        detail.findViewById(R.id.imageBtn_left).performClick();
        assertTrue(detail.isFinishing());
        // The add screen gets the detail's result after the video's 删除.
        shadowOf(add).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        while (next() != null) {
            // the camera the recording screen started
        }
        add.findViewById(R.id.iv_add).performClick();
        // With the video gone, iv_add starts no screen and opens the menu, which offers
        // layout_video.
        assertEquals("with the video gone the add menu opens again", null, next());
        assertNotNull(latestPopup().getContentView().findViewById(R.id.layout_video));
    }

    /** 驻场 凭证 (DzPzActivity): the camera's picture is kept where the screen reads it: the preview shows it, 删除 removes its file. */
    @Test
    public void dzPzCameraPictureShowsInItsPreviewAndDeleteRemovesIt() throws Exception {
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"1\",\"datas\":[{"
                + "\"f_customerName\":\"李四\",\"f_customerPhone\":\"13700000000\",\"f_disRecordId\":\"d1\",\"f_picCount\":\"0\"}]}}");
        DzPzActivity screen = open(DzPzActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        // An untagged ImageView stands for a slot with no picture, which opens the take-picture
        // popup.
        screen.onClickListener.onClick(new android.widget.ImageView(screen));   // a slot with no picture: take one
        latestPopup().getContentView().findViewById(R.id.BtnTakePic).performClick();
        takePicture(screen, next());
        java.util.List<String> pics = com.telreza.app.PushApplication.getInstance().dmMakePicList;
        // The taken picture's name is the entry just before the first "" entry of the app's list.
        String name = pics.get(pics.indexOf("") - 1);
        java.io.File file = new java.io.File(com.telreza.common.util.F.DZPZ_PIC_PATH + name);
        assertTrue(file + " is kept", file.isFile());
        android.widget.ImageView slot = new android.widget.ImageView(screen);
        slot.setTag(name);
        // A slot tagged with that name opens the picture's preview.
        screen.onClickListener.onClick(slot);
        View preview = latestPopup().getContentView();
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) preview.findViewById(R.id.iv_zc_sc_picdetail)).getDrawable()).getBitmap();
        // Robolectric's bitmap description records the file the bitmap was decoded from, so the
        // path in it shows the preview is the taken picture.
        assertTrue("the picture taken, not the empty one: " + shadowOf(shown).getDescription(), shadowOf(shown).getDescription().contains(file.getPath()));
        preview.findViewById(R.id.tv_zc_sc_picdetail_del).performClick();
        // 删除 removes both the file and its entry in the list.
        assertTrue("删除 removes the file", !file.exists() && !pics.contains(name));
    }

    /** The building detail of 示例楼盘 (propertyId p-7) with the server's answer, the screens it opened itself passed. */
    private BuildingDetailActivity openBuildingDetail() throws Exception {
        Intent extras = new Intent();
        OlderScreensOpenTest.putExtras("BuildingDetailActivity", extras);
        // Certified, with the building's propertyId "p-7", which the DM list request sends.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"authResult\":\"1\",\"propertyType\":\"1\",\"propertyId\":\"p-7\"}}");
        BuildingDetailActivity screen = open(BuildingDetailActivity.class, extras);
        OlderScreensOpenTest.finishBackgroundWork();
        // Drops what the detail started on its own.
        while (next() != null) {
            // screens the detail started by itself
        }
        return screen;
    }

    /** 分享 of a building lists its DMs (BrokerDisAdapter rows); a row opens the DM, whose shares count on the row. */
    @Test
    public void buildingShareListsItsDmsAndADmsSharesCountOnItsRow() throws Exception {
        openBuildingDetail().onShareClick(null);   // the 分享 of the building's DM (the title bar's shares the building)
        Intent started = next();
        assertEquals(PremisesDmDistributeActivity.class.getName(), started.getComponent().getClassName());
        server.clearRequests();
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"1\",\"datas\":[{\"f_dmID\":\"dm-1\","
                + "\"f_name\":\"示例楼盘\",\"f_theme\":\"开盘特惠\",\"f_issueTime\":\"2026-12-01\",\"f_isBrower\":\"1\",\"f_distri\":\"3\",\"f_brower\":\"5\"}]}}");
        // Built after the DM list's answer is queued, so its first load gets that row.
        PremisesDmDistributeActivity dms = Robolectric.buildActivity(PremisesDmDistributeActivity.class, started).setup().get();
        android.widget.ListView list = dms.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        String posted = server.lastRequest("aemobile/mobile").body;
        // The request names the detail's propertyId.
        assertTrue(posted, posted.contains("\"methodName\":\"findBrokerDmDistributeList\"") && posted.contains("\"propertyId\":\"p-7\""));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("开盘特惠", ((TextView) row.findViewById(R.id.tv_distribute_dmTheme)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_distribute_distriCount)).getText().toString());
        assertEquals("分发：", labelOf(row, R.id.tv_distribute_distriCount));
        assertEquals("浏览：", labelOf(row, R.id.tv_distribute_browseCount));

        list.performItemClick(row, 0, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(dms).getNextStartedActivityForResult();
        assertEquals(DmDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Source 0 for a building's DM, against 1 for the card's own DMs.
        assertEquals(0, opened.intent.getIntExtra("source", -1));
        // the DM shared once to 微信好友, then back
        DmDetailActivity dm = Robolectric.buildActivity(DmDetailActivity.class, opened.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View content = dm.findViewById(android.R.id.content);
        // The WebView's height is expected to equal the content's height minus its top padding and
        // the title bar's height.
        assertEquals("the DM's page takes all below the title bar", content.getHeight() - content.getPaddingTop()
                - ((View) dm.findViewById(R.id.imageBtn_left).getParent()).getHeight(), dm.findViewById(R.id.wv_dm_detail).getMeasuredHeight());
        dm.findViewById(R.id.imageBtn_right).performClick();
        latestPopup().getContentView().findViewById(R.id.iv_plat_wx).performClick();
        // onLeftButton(null) goes back and sets the detail's result, which goes to the list.
        dm.onLeftButton(null);
        shadowOf(dms).receiveResult(opened.intent, shadowOf(dm).getResultCode(), shadowOf(dm).getResultIntent());
        row = list.getAdapter().getView(0, null, list);
        // The count f_distri 3 plus the one share makes 4.
        assertEquals("4", ((TextView) row.findViewById(R.id.tv_distribute_distriCount)).getText().toString());
    }

    /** 我的拓客 (the card's 我的DM) lists the broker's DMs: the theme over the name, each count after its label. */
    @Test
    public void myselfDmRowsReadThemeThenNameThenLabelledCounts() throws Exception {
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"1\",\"datas\":[{\"f_dmID\":\"dm-2\","
                + "\"f_name\":\"东湖花园\",\"f_theme\":\"周末看房\",\"f_issueTime\":\"2026-12-02\",\"f_isBrower\":\"0\",\"f_distri\":\"2\",\"f_brower\":\"7\"}]}}");
        MyselfDmDisActivity dms = open(MyselfDmDisActivity.class, new Intent().putExtra("brokerName", "张三"));
        android.widget.ListView list = dms.findViewById(R.id.lv_query);
        // Waits until the adapter holds more than one item.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        ViewGroup text = (ViewGroup) row.findViewById(R.id.tv_distribute_dmTheme).getParent();
        // In their shared parent the theme comes before tv_distribute_slogan.
        assertTrue("the theme, then the name", text.indexOfChild(row.findViewById(R.id.tv_distribute_dmTheme)) < text.indexOfChild(row.findViewById(R.id.tv_distribute_slogan)));
        assertEquals("分发：", labelOf(row, R.id.tv_distribute_distriCount));
        assertEquals("浏览：", labelOf(row, R.id.tv_distribute_browseCount));
        assertEquals("7", ((TextView) row.findViewById(R.id.tv_distribute_browseCount)).getText().toString());
    }

    /** The search screens' bars: the field, then 取消 (which runs the search) beside it on its row; none of their dialogs' views. */
    @Test
    @SuppressWarnings("unchecked")
    public void searchFieldsStandBeforeTheirButtons() throws Exception {
        for (Class<?> c : new Class<?>[]{LookQrActivity.class, LookRegistrationActivity.class, CustomerCarLookActivity.class,
                com.telreza.didi.DDAddrActivity.class, Forecast2Activity.class}) {
            // Each screen is opened plainly and its own loading finished before its views are
            // read.
            Activity screen = open((Class<Activity>) c, null);
            OlderScreensOpenTest.finishBackgroundWork();
            View field = screen.findViewById(R.id.et_search_keyword), button = screen.findViewById(R.id.btn_cancel_search);
            android.widget.LinearLayout bar = (android.widget.LinearLayout) field.getParent();
            // Field and 取消 share one horizontal LinearLayout parent, the field first.
            assertTrue(c.getSimpleName() + ": the field, then 取消 on its row", bar == button.getParent()
                    && bar.getOrientation() == android.widget.LinearLayout.HORIZONTAL && bar.indexOfChild(field) < bar.indexOfChild(button));
            // None of these dialog or popup views may be in the screen's own layout.
            for (int stray : new int[]{R.id.tv_zc_auth2_dialog_addPic, R.id.spn_zc_ydj1_dialog_city, R.id.lv_fxs, R.id.iv_auth_tip, R.id.ll_abcd_popuple}) {
                assertNull(c.getSimpleName(), screen.findViewById(stray));
            }
        }
    }

    /** 360全景 of a building lists the server's 360 pictures, a house type picks its own, and a picture opens its pano. */
    @Test
    public void building360ListsThePanoramasByHouseTypeAndOneOpensItsPano() throws Exception {
        click(openBuildingDetail(), "360全景");
        Intent started = next();
        assertEquals(Video360Activity.class.getName(), started.getComponent().getClassName());
        // Two panoramas of layouts L1 and L2; only L2 is listed as a house type, "B户型".
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"dataPano\":["
                + "{\"pano_name\":\"客厅\",\"pano_url\":\"https://pano.example/1\",\"pano_layout\":\"L1\",\"pano_pic\":\"img/p1.jpg\"},"
                + "{\"pano_name\":\"主卧\",\"pano_url\":\"https://pano.example/2\",\"pano_layout\":\"L2\",\"pano_pic\":\"img/p2.jpg\"}],"
                + "\"dataLayout\":[{\"layoutId\":\"L2\",\"layoutStr\":\"B户型\"}]}}");
        Video360Activity pano = Robolectric.buildActivity(Video360Activity.class, started).setup().get();
        android.widget.ListView list = pano.findViewById(R.id.listview);
        // Both panoramas are listed before a house type is picked.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        click(pano, "B户型");
        // Picking B户型 leaves only the panorama of layout L2.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("主卧", ((TextView) row.findViewById(R.id.title)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent shown = next();
        assertEquals(com.view.WebViewActivity.class.getName(), shown.getComponent().getClassName());
        // Tapping it opens the web view on its pano_url.
        assertEquals("https://pano.example/2", shown.getStringExtra("url"));
    }

    /**
     * One unused material, used "false", whose 使用 reads 使用 until taken.
     */
    private static final String TUOKE_MATERIAL = "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"1\",\"datas\":["
            + "{\"f_dmFodderID\":\"f-1\",\"f_theme\":\"春季看房团\",\"f_userCount\":\"2\",\"browseCount\":\"9\",\"used\":\"false\"}]}}";

    /** Signs in, opens 我的成就 and taps 拓客; the pager's first load of the materials gets materials. */
    private TuoKeViewPagerActivity tuoKeOfTheAchievements(String materials) throws Exception {
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"1\"");
        AchieveActivity achieve = open(AchieveActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        // Drops the screens opened before, so next() below is the pager.
        while (next() != null) {
            // screens opened before
        }
        click(achieve, "拓客");
        Intent started = next();
        assertEquals(TuoKeViewPagerActivity.class.getName(), started.getComponent().getClassName());
        // Queued before the pager is built, so its first load of the materials gets this answer.
        server.answer("aemobile/mobile", materials);
        return Robolectric.buildActivity(TuoKeViewPagerActivity.class, started).setup().get();
    }

    /** 拓客 of the achievements is the pager of the DM materials; a material's 使用 opens its choice through the pager, whose answer marks it 已使用. */
    @Test
    @org.robolectric.annotation.Config(shadows = ShadowSdkSandboxActivityAuthority.class)
    public void achieveTuoKeListsTheMaterialsAndOneTakenReadsUsed() throws Exception {
        TuoKeViewPagerActivity tuoKe = tuoKeOfTheAchievements(TUOKE_MATERIAL);
        // The pager's hosted materials screen, looked up by its id "dmSource".
        Activity source = tuoKe.manager.getActivity("dmSource");
        // Robolectric's getParent() answers only what setParent gave (the framework's attach sets it)
        shadowOf(source).setParent(tuoKe);
        android.widget.ListView list = source.findViewById(R.id.lv_dm_source);
        // Waits until the materials list has an adapter.
        waitFor(() -> list.getAdapter() != null);
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("春季看房团", ((TextView) row.findViewById(R.id.tv_dm_source_name)).getText().toString());
        TextView use = row.findViewById(R.id.tv_dm_source_choose);
        assertEquals("使用", use.getText().toString());
        use.performClick();
        // The choice is started through the pager, not the hosted screen, with request code 1011.
        org.robolectric.shadows.ShadowActivity.IntentForResult choose = shadowOf(tuoKe).getNextStartedActivityForResult();
        assertEquals(DmSourceChoosedActivity.class.getName(), choose.intent.getComponent().getClassName());
        assertEquals(1011, choose.requestCode);
        // Result 1012 marks the material taken; the rebound row reads 已使用.
        shadowOf(tuoKe).receiveResult(choose.intent, 1012, new Intent());
        row = list.getAdapter().getView(first, null, list);
        assertEquals("已使用", ((TextView) row.findViewById(R.id.tv_dm_source_choose)).getText().toString());
    }

    /** 拓客's materials failing to load at first (the server busy), then pulled down to refresh: the list shows them. */
    @Test
    @org.robolectric.annotation.Config(shadows = ShadowSdkSandboxActivityAuthority.class)
    public void achieveTuoKeMaterialsShowOnARefreshAfterAFailedLoad() throws Exception {
        TuoKeViewPagerActivity tuoKe = tuoKeOfTheAchievements("{\"result\":{\"fsuccess\":0,\"fmessage\":\"服务器忙\"}}");
        // Lets the refused first load end before the refresh.
        OlderScreensOpenTest.finishBackgroundWork();
        server.answer("aemobile/mobile", TUOKE_MATERIAL);
        // The hosted materials screen's list, pulled with the materials now queued.
        com.xlistview.XListView list = tuoKe.manager.getActivity("dmSource").findViewById(R.id.lv_dm_source);
        list.startRefresh();
        waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("春季看房团", ((TextView) row.findViewById(R.id.tv_dm_source_name)).getText().toString());
    }

    /** 我的客户 of 我的 lists the server's customers; a row opens the customer to edit, 添加 a new one. */
    @Test
    public void myCustomersListsTheServersCustomersAndOpensThemToEdit() throws Exception {
        MyActivity my = open(MyActivity.class, null);
        OlderScreensOpenTest.finishBackgroundWork();
        // Drops the screens 我的 started on its own.
        while (next() != null) {
            // screens opened before
        }
        // ll_my_item_1 opens 我的客户.
        my.findViewById(R.id.ll_my_item_1).performClick();
        Intent started = next();
        assertEquals(CustomerActivity.class.getName(), started.getComponent().getClassName());
        server.clearRequests();
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"datas\":["
                + "{\"f_id\":\"c-1\",\"f_name\":\"李四\",\"f_phone\":\"13700000000\",\"f_createTime\":\"2026-12-01\"}]}}");
        CustomerActivity customers = Robolectric.buildActivity(CustomerActivity.class, started).setup().get();
        android.widget.ListView list = customers.findViewById(R.id.listview);
        // Waits until the one customer of the answer is listed.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(server.lastRequest("aemobile/mobile").body.contains("\"methodName\":\"queryCustomerList\""));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent edit = next();
        assertEquals(CustomerAddActivity.class.getName(), edit.getComponent().getClassName());
        // A row opens the add screen with add_customer false and that customer.
        assertEquals(false, edit.getBooleanExtra("add_customer", true));
        assertEquals("c-1", ((com.telreza.listadapter.CustomerEntity) edit.getSerializableExtra("customer")).customerId);
        click(customers, "添加");
        // 添加 opens it with add_customer true.
        assertEquals(true, next().getBooleanExtra("add_customer", false));
    }

    /** 投诉 of a car order asks in its popup, the complaint number below the question; 确定 reports it and dials the number. */
    @Test
    public void carOrderComplaintPopupReportsAndDialsTheNumber() throws Exception {
        Intent extras = new Intent();
        extras.putExtra("orderId", "o-1");
        CarOrderDetailActivity screen = open(CarOrderDetailActivity.class, extras);
        OlderScreensOpenTest.finishBackgroundWork();
        // Drops what the order screen started on its own.
        while (next() != null) {
            // screens the order started by itself
        }
        click(screen, "投诉");
        android.widget.PopupWindow popup = latestPopup();
        View tip = popup.getContentView();
        // Idles so the popup's views are laid out before heights and positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("btn_zc_auth1_dialog_cancel", "btn_zc_auth1_dialog_ok",
                "tv_car_tip", "tv_car_tip2")), ids(tip));
        // The question must show above the number, and the number above 确定.
        shownAbove(tip, R.id.tv_car_tip, "是否拨打投诉电话？", R.id.tv_car_tip2);
        shownAbove(tip, R.id.tv_car_tip2, "400-000-0000", R.id.btn_zc_auth1_dialog_ok);
        assertEquals("取消", ((TextView) tip.findViewById(R.id.btn_zc_auth1_dialog_cancel)).getText().toString());
        tip.findViewById(R.id.btn_zc_auth1_dialog_cancel).performClick();
        assertTrue("取消 closes it", !popup.isShowing());
        click(screen, "投诉");
        tip = latestPopup().getContentView();
        // Clearing makes lastRequest below the complaint report.
        server.clearRequests();
        assertEquals("确定", ((TextView) tip.findViewById(R.id.btn_zc_auth1_dialog_ok)).getText().toString());
        tip.findViewById(R.id.btn_zc_auth1_dialog_ok).performClick();
        waitFor(() -> server.lastRequest("aemobile/mobile") != null);
        assertTrue(server.lastRequest("aemobile/mobile").body.contains("\"methodName\":\"updateCarOrderComplain\""));
        // 确定 also starts a dial intent for the number shown.
        assertEquals("tel:400-000-0000", next().getDataString());
    }

    /** 从客户记录添加 of the report form with no customer stored hints so in its popup; 关闭 closes it. */
    @Test
    public void reportFormWithNoCustomerHintsSoAndCloses() throws Exception {
        Intent extras = new Intent();
        extras.putExtra("premisesName", "示例楼盘");
        extras.putExtra("premisesId", "101");
        PreForecastActivity report = open(PreForecastActivity.class, extras);
        OlderScreensOpenTest.finishBackgroundWork();
        click(report, "从客户记录添加");
        // Waits for a popup holding btn_popDismiss.
        waitFor(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.btn_popDismiss) != null);
        android.widget.PopupWindow hint = latestPopup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singleton("btn_popDismiss"), ids(hint.getContentView()));
        // The card holds the title, the message and the close button, in that order.
        ViewGroup card = (ViewGroup) ((ViewGroup) hint.getContentView()).getChildAt(0);
        assertEquals("从客户记录添加", ((TextView) card.getChildAt(0)).getText().toString());
        TextView message = (TextView) card.getChildAt(1);
        assertEquals("暂无客户记录", message.getText().toString());
        // The message must end at or above the close button's top.
        assertTrue("the hint is shown above 关闭", message.isShown() && message.getBottom() <= card.getChildAt(2).getTop());
        hint.getContentView().findViewById(R.id.btn_popDismiss).performClick();
        assertTrue(!hint.isShowing());
    }

    /**
     * A building row of a certified broker (the second of two): 下载 asks in its popup, 取消 closes it, 确定 queues
     * that row's building's package into FXB/Download; 预登记 without the right tells so, 知道了 closes it.
     */
    @Test
    public void buildingRowDownloadAndNoRightPopups() throws Exception {
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"1\"");
        // Certified, with a 0 at index 5 of the authority; two buildings each with a package.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"authResult\":\"1\",\"authority\":\"111110111\","
                + "\"interval\":\"60\",\"needRefresh\":\"false\",\"isJoin\":\"false\",\"f_totalCount\":\"2\",\"datas\":["
                + "{\"premisesId\":\"101\",\"houseName\":\"东湖楼盘\",\"isTop\":\"false\",\"isPart\":\"true\",\"fileUrl\":\"zip/101.zip\"},"
                + "{\"premisesId\":\"102\",\"houseName\":\"西湖楼盘\",\"isTop\":\"false\",\"isPart\":\"true\",\"fileUrl\":\"zip/102.zip\"}]}}");
        BuildingActivity screen = open(BuildingActivity.class, null);
        android.widget.ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 2);
        // Lets the list's own loading end.
        OlderScreensOpenTest.finishBackgroundWork();
        // the second row, then the first bound after it (as the list binds rows coming back into view)
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // btn_download takes no clicks, so a tap on it goes to its row's ll_download action.
        assertTrue("a tap on 下载 reaches its row action", !row.findViewById(R.id.btn_download).isClickable());
        row.findViewById(R.id.ll_download).performClick();
        android.widget.PopupWindow download = latestPopup();
        View ask = download.getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("BtnCancel", "BtnOk")), ids(ask));
        assertTrue("确定 is on screen", ask.findViewById(R.id.BtnOk).isShown() && ask.findViewById(R.id.BtnOk).getHeight() > 0);
        assertEquals("取消", ((TextView) ask.findViewById(R.id.BtnCancel)).getText().toString());
        ask.findViewById(R.id.BtnCancel).performClick();
        assertTrue("取消 closes it", !download.isShowing());
        row.findViewById(R.id.ll_download).performClick();
        android.widget.PopupWindow confirm = latestPopup();
        confirm.getContentView().findViewById(R.id.BtnOk).performClick();
        org.robolectric.shadows.ShadowDownloadManager downloads = shadowOf((android.app.DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DOWNLOAD_SERVICE));
        // The program keeps queued download ids here, keyed "downloadId_" plus the id, with the
        // package's file name as value.
        android.content.SharedPreferences ids = RuntimeEnvironment.getApplication().getSharedPreferences("download_id_sp", 0);
        waitFor(() -> ids.getAll().containsValue("102.zip"));
        // the program pairs the queued download's id with the package's file name
        String key = null;
        // Finds the key whose value is the second row's package, "102.zip".
        for (java.util.Map.Entry<String, ?> e : ids.getAll().entrySet()) {
            key = "102.zip".equals(e.getValue()) ? e.getKey() : key;
        }
        // The id after the prefix: "downloadId_7" gives 7, read back from DownloadManager's
        // shadow.
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest queued = shadowOf(downloads.getRequest(Long.parseLong(key.substring("downloadId_".length()))));
        assertTrue(queued.getDestination() + " is the package in FXB/Download", queued.getDestination().getPath().endsWith("/FXB/Download/102.zip"));
        // The title is the second row's building name followed by 资源包.
        assertEquals("西湖楼盘资源包", queued.getTitle().toString());

        assertTrue("预登记 is offered", row.findViewById(R.id.ll_forecast).getVisibility() == View.VISIBLE);
        row.findViewById(R.id.ll_forecast).performClick();
        // Waits for a popup other than the download confirmation.
        waitFor(() -> latestPopup() != confirm);
        android.widget.PopupWindow forbid = latestPopup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singleton("btn_auth_know"), ids(forbid.getContentView()));
        ViewGroup card = (ViewGroup) ((ViewGroup) forbid.getContentView()).getChildAt(0);
        TextView why = (TextView) card.getChildAt(1);
        // The card's second child holds the reason, above 知道了.
        assertTrue(why.getText() + " is shown above 知道了", why.getText().toString().contains("没有预登记的权限") && why.isShown()
                && why.getBottom() <= card.getChildAt(2).getTop());
        assertEquals("知道了", ((TextView) forbid.getContentView().findViewById(R.id.btn_auth_know)).getText().toString());
        forbid.getContentView().findViewById(R.id.btn_auth_know).performClick();
        assertTrue(!forbid.isShowing());
    }

    /** A room of the sales control shows its layout, area, orientation and price, each after its label; 户型详情 opens the layout. */
    @Test
    public void saleControlRoomPopupLabelsTheRoomAndOpensItsLayout() throws Exception {
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\","
                + "\"dataUnit\":[{\"f_unitId\":\"u1\",\"f_unitName\":\"1单元\",\"f_count\":\"1\"}],"
                + "\"datas\":[{\"f_roomId\":\"r1\",\"f_roomNum\":\"101\",\"f_unitId\":\"u1\",\"f_saleStatus\":\"1\",\"f_layoutId\":\"L1\"}],"
                + "\"f_layoutId\":\"L1\",\"f_layoutName\":\"三室两厅\",\"f_area\":\"89\",\"f_orient\":\"南北\",\"f_price\":\"12000\"}}");
        Intent extras = new Intent();
        OlderScreensOpenTest.putExtras("SaleControlActivity", extras);
        SaleControlActivity screen = open(SaleControlActivity.class, extras);
        android.widget.GridView grid = screen.findViewById(R.id.gridview);
        // Waits until the one room is in the grid.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        waitFor(() -> latestPopup() != null);
        android.widget.PopupWindow room = latestPopup();
        View popup = room.getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("BtnCancel", "BtnDo", "tv_area", "tv_huxing", "tv_orient", "tv_price")), ids(popup));
        // Each label with the value shown after it; area and price carry their units.
        String[][] rows = {{"户型", "三室两厅"}, {"面积", "89平米"}, {"朝向", "南北"}, {"价格", "12000元"}};
        int[] ids = {R.id.tv_huxing, R.id.tv_area, R.id.tv_orient, R.id.tv_price};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(rows[i][0], labelOf(popup, ids[i]));
            // Each value must be shown above 户型详情.
            shownAbove(popup, ids[i], rows[i][1], R.id.BtnDo);
        }
        assertEquals("户型详情", ((TextView) popup.findViewById(R.id.BtnDo)).getText().toString());
        popup.findViewById(R.id.BtnCancel).performClick();
        assertTrue("取消 closes it", !room.isShowing());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Waits for a popup other than the one closed above.
        waitFor(() -> latestPopup() != room);
        latestPopup().getContentView().findViewById(R.id.BtnDo).performClick();
        Intent layout = next();
        assertEquals(HouseTypeDetailActivity.class.getName(), layout.getComponent().getClassName());
        // 户型详情 opens the room's layout, L1.
        assertEquals("L1", ((com.telreza.listadapter.HouseTypeEntity) layout.getSerializableExtra("HouseTypeEntity")).roomId);
    }

    /** 请求解锁 opens on 预定看房, the choice 确定 acts on, and 未定看房 takes its place. */
    @Test
    public void carUnlockOpensOnBookedViewingAndKeepsOneChoice() {
        Intent extras = new Intent().putExtra("orderId", "o1");
        CarDeblockingActivity unlock = open(CarDeblockingActivity.class, extras);
        android.widget.RadioButton booked = unlock.findViewById(R.id.rb_ydk);
        // 预定看房 is checked on open, and tv_wdk1 hidden.
        assertTrue(booked.isChecked());
        assertTrue(!unlock.findViewById(R.id.tv_wdk1).isShown());
        click(unlock, "未定看房");
        // Picking 未定看房 unchecks 预定看房 and shows tv_wdk1.
        assertTrue("one choice at a time", !booked.isChecked());
        assertTrue(unlock.findViewById(R.id.tv_wdk1).isShown());
    }

    /** A customer's chat shows 发送 only once something is typed. */
    @Test
    public void customerChatShowsSendOnlyWithText() {
        Intent extras = new Intent().putExtra("title", "王五").putExtra("userId", "wx-1");
        com.telreza.chat.MicroMsgCustomerEnquiryActivity chat = open(com.telreza.chat.MicroMsgCustomerEnquiryActivity.class, extras);
        View send = chat.findViewById(R.id.btn_send);
        // 发送 is hidden while the field is empty.
        assertTrue(!send.isShown());
        ((EditText) chat.findViewById(R.id.et_msg_keyword)).setText("还有房吗");
        assertTrue(send.isShown());
    }

    /** A message pushed to the customer's open chat shows its words and is kept with the conversation. */
    @Test
    public void customerChatShowsAndKeepsAPushedMessage() {
        Intent extras = new Intent().putExtra("title", "王五").putExtra("userId", "wx-5");
        com.telreza.chat.MicroMsgCustomerEnquiryActivity chat = open(com.telreza.chat.MicroMsgCustomerEnquiryActivity.class, extras);
        com.telreza.bean.Message pushed = new com.telreza.bean.Message(1764556200000L, "几号开盘", "");
        pushed.setUser_id("wx-5");
        // onMessage delivers the push to the open chat, whose user id matches.
        chat.onMessage(pushed);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView list = chat.findViewById(R.id.customer_list_view);
        // The last list row is the pushed message.
        View row = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertEquals("几号开盘", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
        com.telreza.chat.MessageChatDB db = PushApplication.getInstance().getMessageChatDB();
        db.open();
        java.util.List<com.telreza.chat.MessageChatEntity> kept = db.getMsg("wx-5");
        db.close();
        // The chat store's last message for that user holds the pushed words.
        assertEquals("几号开盘", kept.get(kept.size() - 1).msg);
    }

    /** 叫车 for 本人 (the start) hides 叫车人电话, which only a car for 叫车人 uses; 叫车人 shows it. */
    @Test
    public void carCallAsksTheCallersPhoneOnlyForAnotherCaller() {
        CarCallActivity call = open(CarCallActivity.class, null);
        View phone = call.findViewById(R.id.et_cstPhone);
        // 叫车人电话 is hidden when the car is for 本人.
        assertTrue(!phone.isShown());
        click(call, "叫车人");
        // Choosing 叫车人 shows it.
        assertTrue(phone.isShown());
    }
}
