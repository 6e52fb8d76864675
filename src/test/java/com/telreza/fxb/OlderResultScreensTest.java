/*
 * Drives screens that a caller starts for a result, under Robolectric. Each test builds the caller
 * and clicks the view that starts the callee, then takes that intent with its request code and
 * builds the callee from it. The callee is filled in or tapped while a LocalServer returns queued
 * JSON for the "aemobile/mobile" path, and its result code and intent go back to the caller
 * through receiveResult. setUp points UriConfig at the server and resets stored state before any
 * screen is built; tearDown lets background work end before the server closes. Popup and waiting
 * helpers come from OlderScreenButtonsTest, and a few tests read PhotoListDb directly instead of
 * through a screen.
 */
package com.telreza.fxb;

import static com.telreza.fxb.OlderScreenButtonsTest.latestPopup;
import static com.telreza.fxb.OlderScreenButtonsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.stub.server.LocalServer;
import com.telreza.ae.mobile.MD5Utils;
import com.telreza.app.PushApplication;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens that their callers wait on (startActivityForResult), opened with the intent
 * their caller starts, with the server stand-in answering: what they send and what they answer.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderResultScreensTest {
    /**
     * A new server for each test, started in setUp and closed in tearDown; tests queue a body for
     * a path with answer, drop what was recorded with clearRequests, and read what a screen sent
     * through lastRequest or requests.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before its url is handed to UriConfig, so the requests the
        // screens build go to it.
        server = LocalServer.start();
        UriConfig.setDomain(server.url());
        // Stores an empty account id so that none left by an earlier test is present; the register
        // test later reads the id back and expects the one its result carried.
        PushApplication.getInstance().getSpUtil().setId("");
        PushApplication.isReStartApp = false; // as in a new process: no splash has run (a static an earlier test's splash leaves set)
    }

    @After
    public void tearDown() throws Exception {
        // Background tasks the screens started are finished first, so none of them still sends a
        // request once the server below is closed.
        OlderScreensOpenTest.finishBackgroundWork();
        server.close();
    }

    /** The next screen the activity started for a result with this class, skipping the others. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> cls) {
        // Each getNextStartedActivityForResult call removes the intent it returns, so intents of
        // other classes met on the way are discarded. If the screen started a helper screen and
        // then RegisterActivity, the loop passes the first and returns the second; if none
        // matches, started ends null and the assertion names the missing class.
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (started != null && !cls.getName().equals(started.intent.getComponent().getClassName()));
        assertNotNull(cls.getSimpleName() + " is started for a result", started);
        return started;
    }

    /**
     * Depth-first search, children in index order, for the first TextView whose text equals the
     * given text and that has a click listener; contentEquals compares the CharSequence, so styled
     * text matches too. Unlike OlderScreenButtonsTest.find it never matches a content description.
     * It returns null when nothing matches, which the joined-broker test in OlderScreenButtonsTest
     * uses to assert that no such button exists.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches from android.R.id.content, so only the activity's own layout is seen, not popups or
     * the window decor. After the click the main looper is idled so that toasts or started
     * activities the handler posted exist before the caller checks; nothing here checks that the
     * view is shown or that the click was handled.
     */
    private static void click(Activity activity, String text) {
        View v = withText(activity.findViewById(android.R.id.content), text);
        assertNotNull("a view reading " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects every EditText under v in depth-first layout order into the given list and returns
     * that same list. Callers index it by position, so the order of the fields in the layout
     * decides which index is which; an EditText's own children are not searched.
     */
    private static List<EditText> fields(View v, List<EditText> into) {
        if (v instanceof EditText) {
            into.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                fields(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * The round trip from the login's register link through RegisterActivity and back: the check
     * code request, a local password mismatch, the registration post, and the login acting on the
     * returned account id.
     */
    @Test
    public void registerCreatesTheAccountAndTheLoginSignsInWithIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // The link is found by the words R.string.regist gives in the login's resources, so the
        // test follows the string resource rather than a fixed text.
        click(login, login.getString(R.string.regist));
        ShadowActivity.IntentForResult started = startedForResult(login, RegisterActivity.class);
        // receiveResult below answers with started.intent; 1003 is the request code the login is
        // expected to start the register screen with.
        assertEquals(1003, started.requestCode);

        // The register screen is built from the login's own intent, so any extras the login put on
        // it reach it as they would on a device.
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        List<EditText> form = fields(register.findViewById(android.R.id.content), new ArrayList<EditText>());
        // Four fields are expected, in layout order: phone, check code, password and repeated
        // password, as the test fills them below.
        assertEquals(4, form.size());
        form.get(0).setText("13900000000");
        // The answer is queued before the click because the screen sends the check code request in
        // response to the tap.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\"}}");
        click(register, "获取验证码");
        // The request and its answer are handled off the main thread, so the test polls until the
        // success toast appears instead of checking straight after the click.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.lastRequest("aemobile/mobile").body.contains("\"methodName\":\"generateCheckCodeForRegist\""));

        form.get(1).setText("1234");
        form.get(2).setText("secret1");
        form.get(3).setText("secret2");
        click(register, "注册");
        // The toast is read right after the click with no wait: the mismatch is expected to be
        // reported at once, before anything is posted.
        assertEquals("密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());

        form.get(3).setText("secret1");
        // Clearing the record makes lastRequest below the registration post alone, not the earlier
        // check code request.
        server.clearRequests();
        // This answer carries the new account id "u-77", which the screen is expected to pass back
        // in its result.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"id\":\"u-77\"}}");
        click(register, "注册");
        // The screen finishes once the server accepts the registration; waiting on isFinishing
        // covers the background round trip.
        waitFor(register::isFinishing);
        String posted = server.lastRequest("aemobile/mobile").body;
        // The password is expected as MD5Utils.encrypt of the typed text, so the form posts the
        // hashed value rather than the typed one, while phone and check code go as typed.
        assertTrue(posted, posted.contains("\"methodName\":\"regist\"") && posted.contains("\"phonenumber\":\"13900000000\"")
                && posted.contains("\"vercode\":\"1234\"") && posted.contains("\"password\":\"" + MD5Utils.encrypt("secret1") + "\""));
        // 1005 is the result code the register screen is expected to set on success, with the new
        // id in the "acc_id" extra.
        assertEquals(1005, shadowOf(register).getResultCode());
        Intent answer = shadowOf(register).getResultIntent();
        assertEquals("u-77", answer.getStringExtra("acc_id"));

        // Hands the register screen's answer to the login as the framework would on return; the
        // login is then expected to store the id and finish itself.
        shadowOf(login).receiveResult(started.intent, 1005, answer);
        assertEquals("u-77", PushApplication.getInstance().getSpUtil().getId());
        assertTrue("the login goes on to the next screen", login.isFinishing());
    }

    /**
     * The 旅居通 screen's entries: 公司介绍 opens a page under the server's web root, and 搜索楼盘 opens the
     * search for a result, whose typed search lists the server's buildings and opens the chosen
     * one's detail.
     */
    @Test
    public void lvJuTongSearchListsTheBuildingsTheServerFinds() throws Exception {
        // An empty list answers the screen's own first load, so no rows of its own are in the way.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"datas\":[]}}");
        LvJuTongActivity lvJuTong = Robolectric.buildActivity(LvJuTongActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LvJuTongActivity.class)).setup().get();
        // Lets that first load end before any click, so its request and answer are done.
        OlderScreensOpenTest.finishBackgroundWork();
        // 公司介绍 opens the company's page under the web root
        click(lvJuTong, "公司介绍");
        String page = shadowOf(lvJuTong).getNextStartedActivity().getStringExtra("url");
        // replaceAll("/$", "") drops one trailing slash of the server url, so a url ending in "/"
        // and one without both give host followed by a single "/aewebcontrol/".
        assertTrue(page, page.startsWith(server.url().replaceAll("/$", "") + "/aewebcontrol/"));
        click(lvJuTong, "搜索楼盘");
        // 102 is the request code the search screen is expected to be started with.
        ShadowActivity.IntentForResult started = startedForResult(lvJuTong, lvJuTSouSuoActivity.class);
        assertEquals(102, started.requestCode);

        lvJuTSouSuoActivity search = Robolectric.buildActivity(lvJuTSouSuoActivity.class, started.intent).setup().get();
        // the screen's own first load ends before the typed search, so the last request is the search's
        OlderScreensOpenTest.finishBackgroundWork();
        // Clears the record so lastRequest below is the typed search, not the screen's first load.
        server.clearRequests();
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"datas\":["
                + "{\"premisesId\":\"201\",\"houseName\":\"东湖花园\",\"isTop\":\"false\"},"
                + "{\"premisesId\":\"202\",\"houseName\":\"东湖新城\",\"isTop\":\"false\"}]}}");
        // The search screen's first EditText in layout order is its keyword field.
        fields(search.findViewById(android.R.id.content), new ArrayList<EditText>()).get(0).setText("东湖");
        click(search, "搜索");
        final ListView list = search.listView;
        // Adapter count minus header and footer views is the number of building rows; with one
        // header and one footer the count reaches 4 once both buildings are in.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 2);
        String posted = server.lastRequest("aemobile/mobile").body;
        assertTrue(posted, posted.contains("\"methodName\":\"getPremises\"") && posted.contains("\"name\":\"东湖\""));
        ListAdapter adapter = list.getAdapter();
        int first = list.getHeaderViewsCount();
        assertEquals(2, adapter.getCount() - first - list.getFooterViewsCount());
        // Adapter positions count the headers first, so first + 1 is the second building of the
        // answer.
        View row = adapter.getView(first + 1, null, list);
        assertEquals("东湖新城", ((TextView) row.findViewById(R.id.tv_houseName)).getText().toString());

        // The adapter position is passed as both position and id, as a tap on that row would give
        // them.
        list.performItemClick(row, first + 1, first + 1);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(BuildingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The building handed to the detail is expected to carry the clicked row's premisesId,
        // "202", as its houseId.
        assertEquals("202", ((com.telreza.listadapter.BuildingEntity) detail.getSerializableExtra("building")).houseId);
    }

    /** A tap on 旅居通's filter header, which the list delivers as an item click, opens no building. */
    @Test
    public void lvJuTongFilterHeaderTapOpensNoBuilding() throws Exception {
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"datas\":[]}}");
        LvJuTongActivity lvJuTong = Robolectric.buildActivity(LvJuTongActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LvJuTongActivity.class)).setup().get();
        OlderScreensOpenTest.finishBackgroundWork();
        // Discards every activity the screen started on its own while loading, so the assertion
        // below sees only what the header tap starts.
        while (shadowOf(lvJuTong).getNextStartedActivity() != null) {
            // screens the list started by itself
        }
        ListView list = lvJuTong.listView;
        // The last header view sits at position getHeaderViewsCount() - 1; with two headers that
        // is position 1, the filter header the tap is aimed at.
        int header = list.getHeaderViewsCount() - 1;
        list.performItemClick(list.getAdapter().getView(header, null, list), header, header);
        // Idling lets any handler the click posted run before the test checks that nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(lvJuTong).getNextStartedActivity());
    }

    @Test
    public void videoScreensPlayTheGivenVideoAndAnswerARecording() throws Exception {
        Intent play = new Intent(RuntimeEnvironment.getApplication(), IjkVideoActicity.class);
        // The player is given its video through the "vid" extra; the shadow of its videoView
        // reports the URI it was set to play.
        play.putExtra("vid", "http://127.0.0.1/video/a.mp4");
        IjkVideoActicity player = Robolectric.buildActivity(IjkVideoActicity.class, play).setup().get();
        assertEquals("http://127.0.0.1/video/a.mp4", shadowOf(player.videoView).getVideoURIString());

        AddFyActivity add = Robolectric.buildActivity(AddFyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFyActivity.class)).setup().get();
        // iv_add opens the add menu popup; its layout_video entry starts the recording screen for
        // a result, with request code 5 expected.
        add.findViewById(R.id.iv_add).performClick();
        latestPopup().getContentView()
                .findViewById(R.id.layout_video).performClick();
        ShadowActivity.IntentForResult started = startedForResult(add, RecordVideo2Activity.class);
        assertEquals(5, started.requestCode);

        RecordVideo2Activity record = Robolectric.buildActivity(RecordVideo2Activity.class, started.intent).setup().get();
        // The recording screen is expected to start the camera's video capture as soon as it is
        // set up, with EXTRA_OUTPUT naming the file the camera writes.
        ShadowActivity.IntentForResult camera = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        assertTrue(String.valueOf(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).endsWith("DmMake/Video/VID_DM_MAKE.mp4"));
        // RESULT_OK with no data is what a capture that wrote to EXTRA_OUTPUT returns; the
        // recording screen then finishes with result code 1002.
        shadowOf(record).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(record.isFinishing());
        assertEquals(1002, shadowOf(record).getResultCode());

        // the pictures' viewer goes back from its title bar
        Intent photos = new Intent();
        // putExtras fills the intent with the extras the suite keeps for VideoActivity, so the
        // screen opens as its callers open it.
        OlderScreensOpenTest.putExtras("VideoActivity", photos);
        VideoActivity video = OlderScreenButtonsTest.open(VideoActivity.class, photos);
        // OlderScreenButtonsTest.click also matches content descriptions and asserts the view is
        // shown and its click handled, which this file's own click does not.
        OlderScreenButtonsTest.click(video, "返回");
        assertTrue(video.isFinishing());
    }

    /** A video's page shows its picture with 播放 on it, which opens the video. */
    @Test
    public void videoPageShowsItsPictureWithPlayWhichOpensTheVideo() throws Exception {
        // One video with its picture and description answers the screen's album request.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"dataVideo\":[{\"video_url\":\"v-1\","
                + "\"video_type\":\"10\",\"video_icon\":\"img/v1.jpg\",\"video_desc\":\"样板间\"}]}}");
        Intent photos = new Intent();
        OlderScreensOpenTest.putExtras("VideoActivity", photos);
        VideoActivity video = OlderScreenButtonsTest.open(VideoActivity.class, photos);
        final android.support.v4.view.ViewPager pager = video.findViewById(R.id.pager);
        // the pager holds its title strip from the start; the video's page comes with the answer
        waitFor(() -> pager.getChildCount() > 1);
        // One more idle lets the page finish layout, so the heights checked below are set.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 0 is taken as the video's page; the id check that follows confirms it holds the
        // picture, the play button and the loading view, and none other of the app's ids.
        View page = pager.getChildAt(0);
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("image", "img_play", "loading")), OlderScreenButtonsTest.ids(page));
        View play = page.findViewById(R.id.img_play);
        assertEquals("播放", play.getContentDescription());
        // 播放 must be shown with a height no greater than the picture's, as a button drawn over the
        // picture would be.
        assertTrue("播放 is on the picture", play.isShown() && play.getHeight() > 0 && page.findViewById(R.id.image).getHeight() >= play.getHeight());
        play.performClick();
        ShadowActivity.IntentForResult started = startedForResult(video, IjkVideoActicity.class);
        // The player is started for a result with the tapped video's video_url as its "vid".
        assertEquals("v-1", started.intent.getStringExtra("vid"));
    }

    /** An album answer that fails keeps the videos stored before. */
    @Test
    public void videoAlbumThatFailsKeepsTheStoredVideos() throws Exception {
        // Opens the store keyed "101" and deletes its rows, so the single row inserted next is the
        // only one and the count below is exact.
        com.telreza.db.PhotoListDb store = new com.telreza.db.PhotoListDb(RuntimeEnvironment.getApplication(), "101");
        store.open();
        store.deleteData();
        android.content.ContentValues video = new android.content.ContentValues();
        video.put("video_url", "v-1");
        video.put("video_type", "10");
        video.put("video_icon", "img/v1.jpg");
        // The row is inserted with the MEDIA_VIDEO type, the one fetchAllDataByMediaType reads
        // back below.
        store.insertInfoData(java.util.Collections.singletonList(video), com.telreza.db.PhotoListDb.MEDIA_VIDEO);
        store.close();
        // The album request is refused with fsuccess 0.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":0,\"fmessage\":\"系统繁忙\"}}");
        Intent photos = new Intent();
        OlderScreensOpenTest.putExtras("VideoActivity", photos);
        OlderScreenButtonsTest.open(VideoActivity.class, photos);
        // Waiting for the request and then finishing background work means the refusal has been
        // handled before the store is read.
        waitFor(() -> server.lastRequest("aemobile/mobile") != null);
        OlderScreensOpenTest.finishBackgroundWork();
        store.open();
        android.database.Cursor kept = store.fetchAllDataByMediaType(com.telreza.db.PhotoListDb.MEDIA_VIDEO);
        // Still one row: the refused answer removed nothing from the store.
        assertEquals(1, kept.getCount());
        kept.close();
        store.close();
    }

    /** Of two videos, the description is that of the page on screen, also after turning to the second. */
    @Test
    public void videoDescriptionIsThatOfThePageOnScreen() throws Exception {
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"dataVideo\":[{\"video_url\":\"v-1\","
                + "\"video_type\":\"10\",\"video_icon\":\"img/v1.jpg\",\"video_desc\":\"样板间\"},{\"video_url\":\"v-2\","
                + "\"video_type\":\"10\",\"video_icon\":\"img/v2.jpg\",\"video_desc\":\"小区花园\"}]}}");
        Intent photos = new Intent();
        OlderScreensOpenTest.putExtras("VideoActivity", photos);
        VideoActivity video = OlderScreenButtonsTest.open(VideoActivity.class, photos);
        final android.support.v4.view.ViewPager pager = video.findViewById(R.id.pager);
        // Above two children: the title strip and both pages.
        waitFor(() -> pager.getChildCount() > 2);
        shadowOf(Looper.getMainLooper()).idle();
        TextView desc = video.findViewById(R.id.tv_desc);
        assertEquals("样板间", desc.getText().toString());
        // setCurrentItem with smoothScroll false switches at once; the idle lets the page change
        // update tv_desc.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小区花园", desc.getText().toString());
    }

    /** Two houses' video stores open at once: each keeps its rows in its own house's table. */
    @Test
    public void videoStoresOfTwoHousesKeepTheirOwnRows() {
        // Two stores for different house keys, open at the same time.
        com.telreza.db.PhotoListDb first = new com.telreza.db.PhotoListDb(RuntimeEnvironment.getApplication(), "house-a");
        com.telreza.db.PhotoListDb second = new com.telreza.db.PhotoListDb(RuntimeEnvironment.getApplication(), "house-b");
        first.open();
        second.open();
        // Rows left by earlier runs are removed from both tables, so the counts below are this
        // test's alone.
        second.deleteData();
        first.deleteData();
        android.content.ContentValues video = new android.content.ContentValues();
        video.put("video_url", "v-1");
        video.put("video_type", "10");
        // The one-argument insertInfoData is given the video row for the first house's table only.
        first.insertInfoData(video);
        // fetchDataByVideoType(10) matches the "video_type" of 10 stored above: one row in the
        // first store, none in the second.
        android.database.Cursor mine = first.fetchDataByVideoType(10), theirs = second.fetchDataByVideoType(10);
        assertEquals(1, mine.getCount());
        assertEquals(0, theirs.getCount());
        mine.close();
        theirs.close();
        first.close();
        second.close();
    }

    /**
     * Signs in, opens the registration list, checks a row's grade picker, opens a row's showoff
     * detail, returns its result and checks that resuming the list asks the server nothing.
     */
    @Test
    public void forecastShowoffShowsTheRegistrationAndTheListStays() throws Exception {
        // the sign-in stores the broker's auth, the registration list asks it again, then its rows
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"id\":\"u-42\",\"name\":\"张三\","
                + "\"authResult\":\"1\",\"contState\":\"1\",\"f_totalCount\":\"1\",\"datas\":[{\"id\":\"d1\",\"name\":\"李四\","
                + "\"phonenumber\":\"13700000000\",\"f_name\":\"东湖花园\",\"f_roomNum\":\"1-101\",\"f_status\":\"11\","
                + "\"time_forecast\":\"2026-12-01\",\"time_rengou\":\"2026-12-05\"}]}}");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // The login finishes once signed in with the answer above.
        waitFor(login::isFinishing);
        OlderScreensOpenTest.finishBackgroundWork();

        // The controller is kept so the list can be paused and resumed after the result, as on
        // returning to it.
        org.robolectric.android.controller.ActivityController<Forecast2Activity> controller = Robolectric.buildActivity(
                Forecast2Activity.class, new Intent(RuntimeEnvironment.getApplication(), Forecast2Activity.class)).setup();
        Forecast2Activity forecast = controller.get();
        final ListView list = forecast.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // the row's grade picker shows its grades
        row.findViewById(R.id.tv_applyJr).performClick();
        android.widget.PopupWindow grades = latestPopup();
        // Idles so the popup's content is laid out and its height can be checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("A级 has a height", grades.getContentView().findViewById(R.id.tv_dengji_a).getHeight() > 0);
        grades.dismiss();
        row.findViewById(R.id.imageView_rengou).performClick();
        ShadowActivity.IntentForResult started = startedForResult(forecast, ForecastShowoffActivity.class);

        ForecastShowoffActivity showoff = Robolectric.buildActivity(ForecastShowoffActivity.class, started.intent).setup().get();
        ViewGroup content = showoff.findViewById(R.id.ll_content);
        StringBuilder shown = new StringBuilder();
        // Joins the text of each visible TextView directly inside ll_content, one per line, so a
        // failing assertion shows all the screen displayed.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView && content.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.append(((TextView) content.getChildAt(i)).getText()).append('\n');
            }
        }
        assertTrue(shown.toString(), shown.toString().contains("楼盘：东湖花园") && shown.toString().contains("客户：李四"));
        showoff.finish();
        // finish() leaves the result code the screen set, 1007, for the shadow to report.
        assertEquals(1007, shadowOf(showoff).getResultCode());

        // Background work ends and the record is cleared first, so any request seen below comes
        // from the result or the resume.
        OlderScreensOpenTest.finishBackgroundWork();
        server.clearRequests();
        shadowOf(forecast).receiveResult(started.intent, shadowOf(showoff).getResultCode(), shadowOf(showoff).getResultIntent());
        controller.pause().resume();
        OlderScreensOpenTest.finishBackgroundWork();
        // An empty record means neither the result nor the resume reloaded the list.
        assertTrue("the list is not asked again", server.requests().isEmpty());
    }

    /** The registration detail left with back (canceled, no data): the list screen goes on with its row. */
    @Test
    public void forecastShowoffLeftWithBackKeepsTheList() throws Exception {
        // The sign-in helper is given the fields of one registration row, which the list built
        // below is expected to show.
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"1\",\"contState\":\"1\",\"f_totalCount\":\"1\",\"datas\":[{"
                + "\"id\":\"d1\",\"name\":\"李四\",\"phonenumber\":\"13700000000\",\"f_name\":\"东湖花园\",\"f_roomNum\":\"1-101\","
                + "\"f_status\":\"11\",\"time_forecast\":\"2026-12-01\",\"time_rengou\":\"2026-12-05\"}]");
        org.robolectric.android.controller.ActivityController<Forecast2Activity> controller = Robolectric.buildActivity(
                Forecast2Activity.class, new Intent(RuntimeEnvironment.getApplication(), Forecast2Activity.class)).setup();
        Forecast2Activity forecast = controller.get();
        final ListView list = forecast.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.imageView_rengou).performClick();
        ShadowActivity.IntentForResult started = startedForResult(forecast, ForecastShowoffActivity.class);

        // A back press returns RESULT_CANCELED with no data; receiveResult delivers just that.
        shadowOf(forecast).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        controller.pause().resume();
        OlderScreensOpenTest.finishBackgroundWork();
        // The one row is still there after the canceled result and a resume.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** A grade the server refuses is not kept: the row shows its earlier grade again. */
    @Test
    public void forecastGradeTheServerRefusesIsNotKept() throws Exception {
        final ListView list = forecastOfOneRow();
        // The grade is read from a freshly bound row, so it shows what the adapter holds; "等级:无"
        // is a row with no grade yet.
        TextView grade = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_applyJr);
        assertEquals("等级:无", grade.getText().toString());
        grade.performClick();
        // The refusal is queued before A is picked, so the grade update request gets it.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":0,\"fmessage\":\"修改失败\"}}");
        latestPopup().getContentView().findViewById(R.id.tv_dengji_a).performClick();
        waitFor(() -> server.lastRequest("aemobile/mobile").body.contains("updDisCustInvLevel"));
        // Lets the refused answer be handled before the row is bound again.
        OlderScreensOpenTest.finishBackgroundWork();
        // Binding the row again shows the adapter's data after the refusal, not the state of the
        // view tapped earlier.
        grade = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_applyJr);
        assertEquals("等级:无", grade.getText().toString());
    }

    /** A row's finance dialog asks the server for its house's products and offers only those. */
    @Test
    public void forecastFinanceDialogOffersTheHousesProducts() throws Exception {
        final ListView list = forecastOfOneRow();
        View grade = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_applyJr);
        // Only isSetNewHousing is true; every other product flag is false.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"isSetNewHousing\":\"true\","
                + "\"isSetNewMort\":\"false\",\"isSetNewMortCredit\":\"false\",\"isSetHomeEnjoy\":\"false\",\"isSetZyb\":\"false\"}}");
        ((com.telreza.listadapter.ForecastAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())
                .showApplyJrDlg(grade);
        // The list has header views, so its adapter is a HeaderViewListAdapter; getWrappedAdapter
        // above reaches the ForecastAdapter so its dialog opens directly. The wait covers the
        // product request's round trip.
        waitFor(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.ck_xfb) != null);
        View dialog = latestPopup().getContentView();
        assertTrue(server.lastRequest("aemobile/mobile").body.contains("getPropertyProduct"));
        // Under these flags ck_xfb is expected shown and ck_zyb gone.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ck_xfb).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ck_zyb).getVisibility());
    }

    /** Signs in with one forecast row, 李四's at 东湖花园, and opens the forecast list on it. */
    private ListView forecastOfOneRow() throws Exception {
        // The same sign-in answer carries the one registration row the list below loads.
        OlderLoginAndGroupScreensTest.signIn(server, "\"authResult\":\"1\",\"contState\":\"1\",\"f_totalCount\":\"1\",\"datas\":[{"
                + "\"id\":\"d1\",\"name\":\"李四\",\"phonenumber\":\"13700000000\",\"f_name\":\"东湖花园\",\"f_status\":\"11\"}]");
        Forecast2Activity forecast = Robolectric.buildActivity(Forecast2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Forecast2Activity.class)).setup().get();
        ListView list = forecast.findViewById(R.id.listview);
        // The wait ends once at least one row lies beyond the headers and footers.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }
}
