/*
 * Robolectric tests of the older launch, login, guide and city-choice screens and of the
 * ActivityGroup screens Main2Activity and ZcViewPagerActivity, all against a local server whose
 * URL becomes the domain in setUp. The stored id, phone and password are cleared first, so each
 * test starts signed out. Screens are built with Robolectric, and the activities they start are
 * read in order from the shadow application. signIn and openRentalPages chain the login into the
 * rental pages for the later tests. tearDown finishes the screens' background work before closing
 * the server.
 */
package com.telreza.fxb;

import static com.telreza.fxb.OlderScreenButtonsTest.latestPopup;
import static com.telreza.fxb.OlderScreenButtonsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cydetec.stub.server.LocalServer;
import com.tabhost.frameworks.MainTabActivity;
import com.telreza.ae.mobile.MD5Utils;
import com.telreza.app.PushApplication;
import com.telreza.common.util.SharePreferenceUtil;
import com.telreza.location.LocationCityActivity;
import com.view.ClearEditText;
import com.view.KeyBoardLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The older version's launch and login screens (their layouts are shared with the Link launch and
 * login screens) and its two ActivityGroups, Main2Activity and ZcViewPagerActivity, whose pages are
 * embedded screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class OlderLoginAndGroupScreensTest {
    /**
     * A fresh local server per test; tests queue answers for aemobile/mobile and read the request
     * bodies it recorded.
     */
    private LocalServer server;
    /**
     * The app's preference helper; setUp clears the id, phone and password in it, and the tests
     * read what the screens store there.
     */
    private SharePreferenceUtil sp;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        com.torneza.newlink.libcore.config.UriConfig.setDomain(server.url());
        sp = PushApplication.getInstance().getSpUtil();
        sp.setId("");
        sp.setUserPhone("");
        sp.setUserPwd("");
    }

    @After
    public void tearDown() throws Exception {
        OlderScreensOpenTest.finishBackgroundWork();
        server.close();
    }

    /**
     * Takes the next activity start recorded by the shadow application, or null once none is left;
     * each call consumes one entry.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launchScreenWithNoStoredUserOpensTheLogin() throws Exception {
        // This SplashActivity is built but not set up, only to look up the package's versionCode,
        // which is stored through setIsUpDate together with the guide tag before the real launch
        // screen is built.
        Activity probe = Robolectric.buildActivity(SplashActivity.class).get();
        sp.setGuideTag(true);
        sp.setIsUpDate(probe.getPackageManager().getPackageInfo(probe.getPackageName(), 0).versionCode);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
        assertNotNull(splash.findViewById(R.id.ad_container).getBackground());
        assertNotNull(((TextView) splash.findViewById(R.id.publicity)).getText());
        // Advances the main looper by one second so that any start the launch screen posts with a
        // delay runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent started;
        // Skips any other activities started on the way until LoginActivity, or stops at null if
        // it never starts; the same loop form is used for every screen awaited below.
        do {
            started = next();
        } while (started != null && !LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the login opens", started);
        assertTrue(splash.isFinishing());

        // The login is built from the intent the launch screen started, so it receives whatever
        // extras the launch screen passed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        assertTrue(login.findViewById(R.id.layout_login) instanceof KeyBoardLinearLayout);
        assertTrue(login.findViewById(R.id.et_phone) instanceof ClearEditText);
        assertTrue(login.findViewById(R.id.et_password) instanceof ClearEditText);
    }

    @Test
    public void firstLaunchGoesThroughTheGuideToTheLogin() throws Exception {
        // With the guide tag false, the launch screen goes to WelcomeActivity instead of the
        // login.
        sp.setGuideTag(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent started;
        do {
            started = next();
        } while (started != null && !WelcomeActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the guide opens", started);
        assertTrue(splash.isFinishing());

        WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class, started).setup().get();
        // Setting up the guide sets the guide tag to true, starts the login as the next activity
        // and finishes itself.
        assertTrue(sp.getGuideTag());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /**
     * Opens LoginActivity directly with a fully set-up controller, without going through the
     * launch screen.
     */
    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    /**
     * Types the phone and password and taps the login button. Validation toasts appear before it
     * returns, which is why the validation test asserts right after each call.
     */
    private static void submit(LoginActivity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Signs in on the older login as its user does (the phone and password typed, 登录 tapped) with
     * the stand-in answering every call of the sign-in with this result (the broker's authResult among it), and waits for the login to
     * go on. What the login stores (the account, the broker's auth) is its own doing.
     */
    static LoginActivity signIn(LocalServer server, String result) throws Exception {
        // Every aemobile/mobile call gets this success body with id u-42, so one answer serves the
        // login and every call after it. result is spliced in after a trailing comma, so it must
        // be one or more JSON fields with no leading comma.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"id\":\"u-42\",\"name\":\"张三\","
                + result + "}}");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // The fixed phone and the password secret are what the login test later finds in the
        // posted body, the password as its MD5Utils hash.
        submit(login, "13800000000", "secret");
        // Polls until the login finishes itself, which happens only after a successful sign-in.
        waitFor(login::isFinishing);
        // The sign-in's background work is completed before the caller reads the activities it
        // started.
        OlderScreensOpenTest.finishBackgroundWork();
        return login;
    }

    /** A sign-in that finds another version: the city choice offers it in 版本更新, and 确定 downloads it. */
    @Test
    public void cityChoiceAfterTheSignInOffersTheNewVersion() throws Exception {
        // The location client reports 北京市, which the server's city list also contains; finally
        // resets the mock so no later test gets a fixed location.
        BDLocation fix = new BDLocation();
        fix.setCity("北京市");
        LocationClient.setMockLocation(fix);
        try {
            // Besides the city list, this answer offers version 9.9.9 with a reason and a relative
            // download path.
            signIn(server, "\"authResult\":\"1\",\"version\":\"9.9.9\",\"reason\":\"修复问题\",\"downUrl\":\"/apk/fxb.apk\","
                    + "\"datas\":[{\"name\":\"北京市\",\"pinyin\":\"beijing\"}]");
        } finally {
            LocationClient.setMockLocation(null);
        }
        Intent started;
        do {
            started = next();
        } while (started != null && !LocationCityActivity.class.getName().equals(started.getComponent().getClassName()));
        LocationCityActivity city = Robolectric.buildActivity(LocationCityActivity.class, started).setup().get();
        // The update popup appears over the city screen, recognised by its tv_version view.
        waitFor(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.tv_version) != null);
        android.widget.PopupWindow update = latestPopup();
        View popup = update.getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's view ids, compared as a sorted set, are exactly these five.
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("BtnCancel", "BtnOk", "tv_name", "tv_reason", "tv_version")),
                OlderScreenButtonsTest.ids(popup));
        // The title is read as the first child of the popup's first child.
        assertEquals("版本更新", ((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) popup).getChildAt(0)).getChildAt(0)).getText().toString());
        // The popup formats its texts itself: the version after 新版本:, and the reason after 更新说明:
        // with a newline and a tab.
        OlderScreenButtonsTest.shownAbove(popup, R.id.tv_version, "新版本:9.9.9", R.id.BtnOk);
        OlderScreenButtonsTest.shownAbove(popup, R.id.tv_reason, "更新说明:\n\t修复问题", R.id.BtnCancel);
        // 确定 closes the popup and hands the download to the system DownloadManager; exactly one
        // request is queued.
        popup.findViewById(R.id.BtnOk).performClick();
        assertFalse(update.isShowing());
        // the system's download manager queues the new version into FXB/Download
        org.robolectric.shadows.ShadowDownloadManager downloads = shadowOf((android.app.DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest queued = shadowOf(downloads.getRequest(0));
        // The queued URI ends with the server's relative path, while the destination file under
        // FXB/Download is named fjh.apk.
        assertTrue(queued.getUri().toString(), queued.getUri().toString().endsWith("apk/fxb.apk"));
        assertTrue(queued.getDestination().getPath(), queued.getDestination().getPath().endsWith("/FXB/Download/fjh.apk"));
        // A positive update prompt value is stored once 确定 is tapped.
        assertTrue("the prompt is not repeated at once", sp.getUpdatePrompt() > 0);
    }

    /** The sign-in, the city choice it asks for (the device located in 北京市), then the home. */
    @Test
    public void loginSendsThePhoneAndHashedPasswordThenTheCityChoiceOpensTheHome() throws Exception {
        BDLocation fix = new BDLocation();
        fix.setCity("北京市");
        LocationClient.setMockLocation(fix);
        try {
            // Beside authResult 1 and two cities, the answer carries further fields the login
            // reads after a success.
            signIn(server, "\"authResult\":\"1\",\"authority\":\"111111111\",\"status\":\"-1\",\"orderStatus\":\"0\",\"interval\":\"60\","
                    + "\"needRefresh\":\"false\",\"isJoin\":\"false\","
                    + "\"datas\":[{\"name\":\"北京市\",\"pinyin\":\"beijing\"},{\"name\":\"上海市\",\"pinyin\":\"shanghai\"}]");
        } finally {
            LocationClient.setMockLocation(null);
        }

        // Keeps the body of the last recorded request whose method is login, since the sign-in
        // makes other calls as well.
        String posted = "";
        for (LocalServer.Recorded r : server.requests()) {
            posted = r.body.contains("\"methodName\":\"login\"") ? r.body : posted;
        }
        assertTrue(posted, posted.contains("\"methodName\":\"login\"") && posted.contains("\"phonenumber\":\"13800000000\""));
        // The password goes out as MD5Utils.encrypt of the typed secret.
        assertTrue(posted, posted.contains("\"password\":\"" + MD5Utils.encrypt("secret") + "\""));
        // After a success the login shows its toast and stores the returned id and the typed
        // phone.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u-42", sp.getId());
        assertEquals("13800000000", sp.getUserPhone());
        Intent started;
        do {
            started = next();
        } while (started != null && !LocationCityActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("a user without a city chooses one", started);
        // The city choice is opened with intFrom 101; the default 0 would show that the extra was
        // missing.
        assertEquals(101, started.getIntExtra("intFrom", 0));

        LocationCityActivity city = Robolectric.buildActivity(LocationCityActivity.class, started).setup().get();
        // The located city shows in lng_city of the first child, and the third child's
        // layout_location row holds the second city from the server.
        final ListView cities = city.findViewById(R.id.list_view);
        // Waits for at least three children, since the third one is read below.
        waitFor(() -> cities.getChildCount() >= 3);
        assertEquals("北京市", ((TextView) cities.getChildAt(0).findViewById(R.id.lng_city)).getText().toString());
        View shanghai = cities.getChildAt(2).findViewById(R.id.layout_location);
        assertEquals("上海市", ((TextView) shanghai.findViewById(R.id.name)).getText().toString());
        assertTrue("the city row is on screen", shanghai.isShown() && shanghai.getHeight() > 0);
        // Requests are cleared so the next lastRequest is the one made by the tap.
        server.clearRequests();
        shanghai.performClick();
        waitFor(() -> server.lastRequest("aemobile/mobile") != null);
        posted = server.lastRequest("aemobile/mobile").body;
        // Tapping a city sends setUserCity with that city's name, finishes the city screen and
        // starts MainTabActivity next.
        assertTrue(posted, posted.contains("\"methodName\":\"setUserCity\"") && posted.contains("\"city\":\"上海市\""));
        assertTrue(city.isFinishing());

        Intent home = next();
        assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, home).setup().get();
        OlderScreensOpenTest.finishBackgroundWork();
        // The home tabs embed BuildingActivity as the current page, and tapping 发现 swaps in
        // DiscoverActivity, whose title bar reads 发现.
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof BuildingActivity);
        View title = tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.tv_main_title_bar);
        assertTrue("the building tab's title is on screen", title.isShown() && title.getHeight() > 0);
        OlderScreenButtonsTest.click(tabs, "发现");
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof DiscoverActivity);
        title = tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.tv_main_title_bar);
        assertEquals("发现", ((TextView) title).getText().toString());
        assertTrue(title.isShown());
    }

    /** The password the login keeps for the next sign-in is not kept as it is sent, and still fills the login. */
    @Test
    public void keptPasswordIsNotStoredAsSentAndStillFillsTheLogin() throws Exception {
        // Stores the hash through sp, then reads the raw user_pwd value in push_msg_sp: it must be
        // non-empty and must not contain the hash.
        String hashed = MD5Utils.encrypt("secret");
        sp.setUserPwd(hashed);
        String kept = RuntimeEnvironment.getApplication().getSharedPreferences("push_msg_sp", 0).getString("user_pwd", "");
        assertFalse(kept, kept.isEmpty() || kept.contains(hashed));
        // A freshly opened login still fills its password field with the hash, read back through
        // sp.
        assertEquals(hashed, ((EditText) openLogin().findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void titleBarExitClosesTheLoginAndItShowsNoUserNameField() {
        LoginActivity login = openLogin();
        // The older login has no et_username view, and the 退出 text in its title bar finishes it.
        assertNull(login.findViewById(R.id.et_username));
        OlderResultScreensTest.withText(login.getWindow().getDecorView(), "退出").performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndStays() throws Exception {
        // A refusal: the toast shows the server's fmessage, the login stays open, and the id
        // cleared in setUp stays empty.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":0,\"fmessage\":\"密码错误\"}}");
        LoginActivity login = openLogin();
        submit(login, "13800000000", "wrong");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", sp.getId());
    }

    @Test
    public void emptyOrShortPhoneIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = openLogin();
        // Each submit is checked by its toast at once: an empty phone, a seven-digit phone, then
        // an empty password.
        submit(login, "", "secret");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(login, "1380000", "secret");
        assertEquals("手机号格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        submit(login, "13800000000", "");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        // Background work is finished first, so a null lastRequest means no request was sent, not
        // merely one still pending.
        OlderScreensOpenTest.finishBackgroundWork();
        assertNull(server.lastRequest("aemobile/mobile"));
        // 忘记密码 opens the code popup on the typed phone, with its code field
        login.findViewById(R.id.tv_forget_password).performClick();
        // The forget-password popup copies the phone typed on the login into its own et_phone
        // field.
        View popup = latestPopup().getContentView();
        assertEquals("13800000000", ((EditText) popup.findViewById(R.id.et_phone)).getText().toString());
        assertTrue(popup.findViewById(R.id.et_vercode) instanceof EditText);
        // it holds only its own fields, the dynamic code hinted, and 刷新 reloads the code picture
        assertNull(popup.findViewById(R.id.et_password));
        assertEquals("请输入动态码", ((EditText) popup.findViewById(R.id.et_dtm)).getHint().toString());
        // find returns the view showing 刷新, and performClick returning true shows that a click
        // listener handled it.
        assertTrue(OlderScreenButtonsTest.find(popup, "刷新").performClick());
    }

    /** 忘记密码 with the dynamic code typed: the code page draws this phone's code and 获取验证码 sends its IMEI. */
    @Test
    public void forgetPasswordAsksTheCodeForThisPhone() throws Exception {
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\"}}");
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        login.findViewById(R.id.tv_forget_password).performClick();
        View popup = latestPopup().getContentView();
        android.webkit.WebView page = popup.findViewById(R.id.wv_dtm);
        // what dtm.html does on load: it asks myObject for the device id
        ((com.telreza.bean.JSInterface) shadowOf(page).getJavascriptInterface("myObject")).initDeviceId();
        // The shadow WebView records the interface registered as myObject, and initDeviceId is
        // called on it as the page would. Idling the looper then lets the javascript: URL it loads
        // be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // The loaded URL calls setDeviceId with the IMEI the shadow reports as its first, quoted
        // argument.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:setDeviceId('" + ShadowPhoneImei.IMEI + "',"));
        ((EditText) popup.findViewById(R.id.et_dtm)).setText("7k3p");
        // The typed dynamic code goes out as checkCode in generateCheckCode, together with the
        // same IMEI as deviceId.
        popup.findViewById(R.id.btn_getVerCode).performClick();
        waitFor(() -> server.lastRequest("aemobile/mobile") != null);
        String posted = server.lastRequest("aemobile/mobile").body;
        assertTrue(posted, posted.contains("\"methodName\":\"generateCheckCode\"") && posted.contains("\"checkCode\":\"7k3p\"")
                && posted.contains("\"deviceId\":\"" + ShadowPhoneImei.IMEI + "\""));
    }

    @Test
    public void main2EmbedsItsFourScreensAndTheTabsTurnThePages() {
        // Main2Activity holds a ViewPager of four pages whose screens are embedded through its
        // LocalActivityManager under ids such as Home and More.
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class)).setup().get();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(main.getLocalActivityManager().getActivity("Home") instanceof CustomerActivity);
        assertTrue(main.getLocalActivityManager().getActivity("More") instanceof MyActivity);
        // Tapping l_suggest turns the pager to index 2, the third page.
        main.findViewById(R.id.l_suggest).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    /** Signs a broker in through the older login and opens 发现 → 驻场, the rental pages. */
    private ZcViewPagerActivity openRentalPages() throws Exception {
        // Waits for background work after setting up DiscoverActivity and again after the pages
        // are built, so the returned pages have loaded their first data.
        signIn(server, "\"authResult\":\"1\",\"authority\":\"111111111\",\"status\":\"-1\",\"orderStatus\":\"0\"");
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        OlderScreensOpenTest.finishBackgroundWork();
        OlderScreenButtonsTest.click(discover, "驻场");
        Intent started;
        do {
            started = next();
        } while (started != null && !ZcViewPagerActivity.class.getName().equals(started.getComponent().getClassName()));
        ZcViewPagerActivity zc = Robolectric.buildActivity(ZcViewPagerActivity.class, started).setup().get();
        OlderScreensOpenTest.finishBackgroundWork();
        return zc;
    }

    /**
     * 带看确认, the rental pages' third entry (发现 → 驻场): a row's 带看确认 opens the confirm dialog with
     * the row's customer and premises and the premises' consultants in its spinner, the row's own chosen.
     */
    @Test
    public void lookConfirmRowOpensItsDialogWithTheConsultants() throws Exception {
        ZcViewPagerActivity zc = openRentalPages();
        // Answers the qr page's list with one row of status 3 whose conId is c2, the consultant
        // the dialog later preselects.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"1\",\"datas\":[{"
                + "\"f_customerName\":\"李四\",\"f_customerPhone\":\"13700000000\",\"f_sex\":\"1\",\"f_premisesName\":\"东湖花园\","
                + "\"f_prsId\":\"p1\",\"f_disRecordId\":\"d1\",\"f_submitDisCount\":\"0\",\"status\":\"3\",\"conId\":\"c2\"}]}}");
        // iv_zc_qr on the first page swaps the second page to the qr screen, which the group's
        // manager holds under the id qr.
        zc.manager.getActivity("first").findViewById(R.id.iv_zc_qr).performClick();
        OlderScreensOpenTest.finishBackgroundWork();
        final Activity qr = zc.manager.getActivity("qr");
        assertTrue(qr instanceof LookQrActivity);
        waitFor(() -> qr.findViewById(R.id.btn_zc_qr_auth) != null);
        TextView confirm = qr.findViewById(R.id.btn_zc_qr_auth);
        assertEquals("带看确认", confirm.getText().toString());

        // The consultant list starts with a NULL placeholder entry, so three entries give count 3,
        // and c2 selects the name at position 2.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"datas\":["
                + "{\"id\":\"NULL\",\"name\":\"请选择置业顾问\"},{\"id\":\"c1\",\"name\":\"王五\"},{\"id\":\"c2\",\"name\":\"赵六\"}]}}");
        confirm.performClick();
        waitFor(() -> latestPopup() != null);
        final View dialog = latestPopup().getContentView();
        final Spinner consultants = dialog.findViewById(R.id.tv_zc_qr_dialog_zygw);
        waitFor(() -> consultants.getSelectedView() != null);
        assertEquals("赵六", ((TextView) consultants.getSelectedView()).getText().toString());
        assertEquals(3, consultants.getCount());
        assertEquals("李四", ((TextView) dialog.findViewById(R.id.et_zc_qr_dialog_cstName)).getText().toString());
        assertEquals("东湖花园", ((TextView) dialog.findViewById(R.id.tv_zc_qr_dialog_prsName)).getText().toString());
        assertTrue("确定 is on screen", dialog.findViewById(R.id.btn_zc_qr_dialog_ok).isShown());

        // 带看日期 opens the date picker: 年 / 月 / 日 each above its picker, 确定 below them; the year stepped back is taken
        TextView lookDate = dialog.findViewById(R.id.tv_zc_qr_dialog_dk_date);
        lookDate.performClick();
        android.widget.PopupWindow picker = latestPopup();
        View dates = picker.getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        // The date picker's ids are exactly its three number pickers and 确定, and each picker's
        // label is read with labelOf.
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("btn_dp2_ok", "dp_np1", "dp_np2", "dp_np3")), OlderScreenButtonsTest.ids(dates));
        assertEquals("年", OlderScreenButtonsTest.labelOf(dates, R.id.dp_np1));
        assertEquals("日", OlderScreenButtonsTest.labelOf(dates, R.id.dp_np3));
        // Compares window positions: a larger y for 确定 than for the day picker means 确定 is lower
        // on screen.
        int[] dayAt = new int[2], okAt = new int[2];
        dates.findViewById(R.id.dp_np3).getLocationInWindow(dayAt);
        dates.findViewById(R.id.btn_dp2_ok).getLocationInWindow(okAt);
        assertTrue("确定 is below the pickers", dates.findViewById(R.id.dp_np3).getHeight() > 0 && okAt[1] > dayAt[1]);
        ((android.view.ViewGroup) dates.findViewById(R.id.dp_np1)).getChildAt(2).performClick();   // the year's -
        dates.findViewById(R.id.btn_dp2_ok).performClick();
        // The expected text is last year, then the Calendar month plus one, then the day, joined
        // with hyphens and not zero-padded.
        java.util.Calendar today = java.util.Calendar.getInstance();
        assertEquals((today.get(java.util.Calendar.YEAR) - 1) + "-" + (today.get(java.util.Calendar.MONTH) + 1) + "-"
                + today.get(java.util.Calendar.DATE), lookDate.getText().toString());
        assertFalse("the picker closes", picker.isShowing());

        // the row's 报送开发商: the customer's name and phone, each after its label, 取消 / 确定 below them;
        // 确定 opens the share dialog, 取消 below its choices
        qr.findViewById(R.id.btn_bskfs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View send = latestPopup().getContentView();
        // Each check reads the value, its label as the first child of its row, and a button below
        // it, as assertLabelledAbove does.
        assertLabelledAbove(send.findViewById(R.id.tv_zc_auth1_dialog_cstName), "客户姓名", "李四", send.findViewById(R.id.btn_zc_auth1_dialog_ok));
        assertLabelledAbove(send.findViewById(R.id.et_zc_auth1_dialog_phone), "联系方式", "13700000000", send.findViewById(R.id.btn_zc_auth1_dialog_cancel));
        send.findViewById(R.id.btn_zc_auth1_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View share = latestPopup().getContentView();
        assertLabelledAbove(share.findViewById(R.id.tv_wechat_share), "微信", "微信", share.findViewById(R.id.btn_zc_send_dialog_cancel));
    }

    /**
     * One row for premises p1 with consultant c2 and an f_proPeriod field, reused by both
     * look-confirm tests for the qr list and the reload after a confirm.
     */
    private static final String LOOK_ROW = "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"1\",\"datas\":[{"
            + "\"f_customerName\":\"李四\",\"f_customerPhone\":\"13700000000\",\"f_sex\":\"1\",\"f_premisesName\":\"东湖花园\","
            + "\"f_prsId\":\"p1\",\"f_disRecordId\":\"d1\",\"f_submitDisCount\":\"0\",\"status\":\"3\",\"conId\":\"c2\","
            + "\"f_proPeriod\":\"2026-12-31\"}]}}";

    /** 带看确认's dialog on 东湖花园 (p1) for 李四, whose consultant is c2, with these consultants to choose from. */
    private View openLookConfirm(String consultants) throws Exception {
        // Answers the qr list with LOOK_ROW, then queues the consultants given as the datas
        // entries before tapping 带看确认, and returns once 确定 is inside the popup.
        ZcViewPagerActivity zc = openRentalPages();
        server.answer("aemobile/mobile", LOOK_ROW);
        zc.manager.getActivity("first").findViewById(R.id.iv_zc_qr).performClick();
        OlderScreensOpenTest.finishBackgroundWork();
        final Activity qr = zc.manager.getActivity("qr");
        waitFor(() -> qr.findViewById(R.id.btn_zc_qr_auth) != null);
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"datas\":[" + consultants + "]}}");
        qr.findViewById(R.id.btn_zc_qr_auth).performClick();
        waitFor(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.btn_zc_qr_dialog_ok) != null);
        return latestPopup().getContentView();
    }

    /** 带看确认's 确定 sends the row's customer phone and premises with the chosen consultant. */
    @Test
    public void lookConfirmSendsTheCustomersPhoneAndPremises() throws Exception {
        final View dialog = openLookConfirm("{\"id\":\"NULL\",\"name\":\"请选择置业顾问\"},{\"id\":\"c2\",\"name\":\"赵六\"}");
        waitFor(() -> ((Spinner) dialog.findViewById(R.id.tv_zc_qr_dialog_zygw)).getSelectedView() != null);
        // answer returns the server, so clearRequests runs after LOOK_ROW is queued. The search
        // below scans every request, because a list reload follows the update.
        server.answer("aemobile/mobile", LOOK_ROW).clearRequests();   // accepted, then the list again
        dialog.findViewById(R.id.btn_zc_qr_dialog_ok).performClick();
        waitFor(() -> server.requests().stream().anyMatch(r -> r.body.contains("\"methodName\":\"updateDistribNotLook\"")));
        String posted = server.requests().stream().filter(r -> r.body.contains("\"methodName\":\"updateDistribNotLook\"")).findFirst().get().body;
        // The update carries conId c2, the row's customer phone as phonenumber, and the row's
        // prsId p1 as houseID.
        assertTrue(posted, posted.contains("\"conId\":\"c2\"") && posted.contains("\"phonenumber\":\"13700000000\"")
                && posted.contains("\"houseID\":\"p1\""));
    }

    /** A premises without consultants: 带看确认's 确定 asks for one instead of closing the app. */
    @Test
    public void lookConfirmWithoutConsultantsAsksForOne() throws Exception {
        // An empty string leaves datas with no entries, not even the placeholder, so 确定 shows the
        // toast and the dialog stays.
        View dialog = openLookConfirm("");
        dialog.findViewById(R.id.btn_zc_qr_dialog_ok).performClick();
        assertEquals("请选择内场置业顾问!", ShadowToast.getTextOfLatestToast());
    }

    /** value reads text, its row starts with label, and button, shown, stands below it. */
    private static void assertLabelledAbove(TextView value, String label, String text, View button) {
        // Positions are taken in window coordinates; a larger y for the button puts it below the
        // value.
        int[] at = new int[2], buttonAt = new int[2];
        value.getLocationInWindow(at);
        button.getLocationInWindow(buttonAt);
        assertEquals(text, value.getText().toString());
        // The label is taken as the first child of the value's parent.
        assertEquals(label, ((TextView) ((android.view.ViewGroup) value.getParent()).getChildAt(0)).getText().toString());
        assertTrue(text + " is shown above the button", value.isShown() && button.isShown() && value.getHeight() > 0 && buttonAt[1] > at[1]);
    }

    /**
     * 佣金, the rental pages' fourth entry: the signed deals drawn by ScCommisAdapter; a row's 上传图片
     * opens its picture slots, and a slot's 拍照, asked through the pager, uploads the picture for the row's record and type.
     */
    @Test
    public void commissionRowSlotUploadsTheCameraPicture() throws Exception {
        ZcViewPagerActivity zc = openRentalPages();
        // The commission list answer: one row for record d1 with zero picture types and zero
        // pictures.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"1\",\"datas\":[{"
                + "\"f_customerName\":\"李四\",\"f_customerPhone\":\"13700000000\",\"f_premisesName\":\"东湖花园\",\"f_disRecordId\":\"d1\","
                + "\"f_typeCount\":\"0\",\"f_picCount\":\"0\"}]}}");
        // iv_zc_sc swaps the second page to ScCommisActivity, which requests findDistriCommisList.
        zc.manager.getActivity("first").findViewById(R.id.iv_zc_sc).performClick();
        final Activity sc = zc.manager.getActivity("sc");
        assertTrue(sc instanceof ScCommisActivity);
        waitFor(() -> sc.findViewById(R.id.tv_zc_sc_upPic) != null);
        assertEquals("李四", ((TextView) sc.findViewById(R.id.tv_zc_sc_cstName)).getText().toString());
        assertTrue(server.lastRequest("aemobile/mobile").body.contains("\"methodName\":\"findDistriCommisList\""));

        // An empty datas answer for the row's picture slots, which makes every slot start without
        // pictures.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"datas\":[]}}");
        OlderScreenButtonsTest.click(sc, "上传图片");
        waitFor(() -> sc.findViewById(R.id.tl_pic).isShown());
        OlderScreenButtonsTest.click(sc, "第1类");
        // The slot popup's BtnTakePic starts the camera; next() below takes that intent and passes
        // it to takePicture together with the pager.
        latestPopup().getContentView().findViewById(R.id.BtnTakePic).performClick();
        // Requests are cleared so the first one recorded afterwards is the upload.
        server.clearRequests();
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"datas\":[{\"picType\":\"10\",\"picCount\":\"1\","
                + "\"picUrl\":\"commis/a.jpg\",\"commPixId\":\"c9\"}]}}");
        OlderScreenButtonsTest.takePicture(zc, next());
        // the upload, then the row's slots read again
        waitFor(() -> server.lastRequest("aemobile/mobile") != null && server.lastRequest("aemobile/mobile").body.contains("findCommPixTypeCount"));
        // The first recorded body is the upload: uploadCommPix with record d1, slot type 10 and a
        // part carrying a filename.
        String posted = server.requests().get(0).body;
        assertTrue(posted, posted.contains("\"methodName\":\"uploadCommPix\"") && posted.contains("\"disRecordId\":\"d1\"")
                && posted.contains("\"picType\":\"10\"") && posted.contains("filename="));
        // the slot now holding a picture lists its pictures, then the add slot
        final TextView slotCount = sc.findViewById(R.id.tl_pic).findViewWithTag("sc_tv_10");
        waitFor(() -> "第1类(1)".contentEquals(slotCount.getText()));
        OlderScreenButtonsTest.click(sc, "第1类");
        waitFor(() -> latestPopup().getContentView() instanceof android.widget.GridView);
        assertTrue(server.lastRequest("aemobile/mobile").body.contains("\"methodName\":\"findCommPixList\""));
        assertEquals(2, ((android.widget.GridView) latestPopup().getContentView()).getAdapter().getCount());
    }

    /** 驻场's home: each entry is its icon over its word, once; 佣金 tapped swaps the second page to the commission list. */
    @Test
    public void rentalHomeEntriesAreWordedIconsThatSwapTheSecondPage() throws Exception {
        ZcViewPagerActivity zc = openRentalPages();
        Activity first = zc.manager.getActivity("first");
        // Each of the four words must lead to an ImageView with a height, whose parent's second
        // child shows the same word.
        for (String word : new String[]{"预登记", "审核", "确认", "佣金"}) {
            View icon = OlderScreenButtonsTest.find(first.findViewById(android.R.id.content), word);
            assertTrue(word + " is an icon over its word", icon instanceof android.widget.ImageView && icon.getHeight() > 0
                    && word.contentEquals(((TextView) ((android.view.ViewGroup) icon.getParent()).getChildAt(1)).getText()));
        }
        OlderScreenButtonsTest.click(first, "佣金");
        assertTrue(zc.manager.getActivity("sc") instanceof ScCommisActivity);
    }

    @Test
    public void rentalPagesOpenFromDiscoverAndTheIconsSwapTheSecondPage() throws Exception {
        // The user id is set directly instead of signing in, and every call gets a success with
        // datas placed outside result.
        sp.setId("u-42");
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\"},\"datas\":[]}");
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        OlderScreensOpenTest.finishBackgroundWork();
        // Consumes one start from the application's record so the next start checked comes from
        // onZcClick.
        next();
        // onZcClick is called directly with a null view instead of through a tap.
        discover.onZcClick(null);
        Intent started = shadowOf(discover).getNextStartedActivity();
        assertEquals(ZcViewPagerActivity.class.getName(), started.getComponent().getClassName());

        ZcViewPagerActivity zc = Robolectric.buildActivity(ZcViewPagerActivity.class, started).setup().get();
        ViewPager pager = zc.findViewById(R.id.zc_viewpage);
        // The pager holds two pages: first is ZcMainActivity and second LookRegistrationActivity,
        // and loading them asks findPartnerList with acc_id u-42.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(zc.manager.getActivity("first") instanceof ZcMainActivity);
        assertTrue(zc.manager.getActivity("second") instanceof LookRegistrationActivity);
        waitFor(() -> server.lastRequest("aemobile/mobile") != null
                && server.lastRequest("aemobile/mobile").body.contains("findPartnerList"));
        assertTrue(server.lastRequest("aemobile/mobile").body.contains("\"acc_id\":\"u-42\""));

        // iv_zc_sh turns the pager to page 1, sets the static isAudit flag, which stays set for
        // later tests, and makes sh, a RegistrationAuthActivity, the current embedded activity.
        zc.manager.getActivity("first").findViewById(R.id.iv_zc_sh).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(ZcViewPagerActivity.isAudit);
        assertSame(zc.manager.getCurrentActivity(), zc.manager.getActivity("sh"));
        assertTrue(zc.manager.getActivity("sh") instanceof RegistrationAuthActivity);
    }

    /** The rental pages' host resumed, then paused: the page it shows resumes, then pauses, with it. */
    @Test
    public void rentalPagesShownPageResumesAndPausesWithTheHost() throws Exception {
        // Every call gets an empty success so the host can be set up without a sign-in.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\"},\"datas\":[]}");
        org.robolectric.android.controller.ActivityController<ZcViewPagerActivity> host = Robolectric.buildActivity(
                ZcViewPagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZcViewPagerActivity.class)).setup();
        Activity shown = host.get().manager.getCurrentActivity();
        // The embedded activity's mResumed field is read by reflection; it must be true after the
        // host's setup and false after the host's pause.
        assertTrue("the shown page is resumed", (Boolean) org.robolectric.util.ReflectionHelpers.getField(shown, "mResumed"));
        host.pause();
        assertFalse("the shown page is paused", (Boolean) org.robolectric.util.ReflectionHelpers.getField(shown, "mResumed"));
    }

    /**
     * 驻场 (发现 → 驻场): the title bar's 签到打卡 opens the sign records; a pending row's 审核 opens the audit dialog
     * with the customer, where 确定 asks for a status until the slider is moved, and slid to the end passes the row.
     */
    @Test
    public void rentalSignInAndAuditDialogPassesTheRowAsSlid() throws Exception {
        ZcViewPagerActivity zc = openRentalPages();
        // 签到打卡 on the first page starts SignInRecordActivity, found by skipping other starts.
        OlderScreenButtonsTest.click(zc.manager.getActivity("first"), "签到打卡");
        Intent started;
        do {
            started = next();
        } while (started != null && !SignInRecordActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("签到打卡 opens the sign records", started);

        // A row with status 1 for the audit list, whose button opens the audit dialog.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_totalCount\":\"1\",\"datas\":[{"
                + "\"f_customerName\":\"李四\",\"f_customerPhone\":\"13700000000\",\"f_sex\":\"1\",\"f_premisesName\":\"东湖花园\","
                + "\"f_prsId\":\"p1\",\"f_disRecordId\":\"d1\",\"status\":\"1\"}]}}");
        zc.manager.getActivity("first").findViewById(R.id.iv_zc_sh).performClick();
        final Activity audit = zc.manager.getActivity("sh");
        waitFor(() -> audit.findViewById(R.id.btn_zc_ydj_auth_auth) != null);
        audit.findViewById(R.id.btn_zc_ydj_auth_auth).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        TextView customer = dialog.findViewById(R.id.tv_zc_auth2_dialog_cstName);
        assertTrue(customer.getText() + " is on the dialog", customer.getText().toString().contains("李四") && customer.getHeight() > 0);
        View ok = dialog.findViewById(R.id.btn_zc_auth2_dialog_ok);
        server.clearRequests();
        // Each click on 确定 is preceded by an ACTION_DOWN at (1,1). The first one, with the slider
        // untouched, shows the status toast and sends nothing.
        ok.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.performClick();
        assertEquals("请设置审核状态!", ShadowToast.getTextOfLatestToast());
        ((android.widget.SeekBar) dialog.findViewById(R.id.sb_zc_auth2_dialog_authResult)).setProgress(2);
        ok.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.performClick();
        waitFor(() -> server.lastRequest("aemobile/mobile") != null);
        String posted = server.lastRequest("aemobile/mobile").body;
        // Slider progress 2 goes out as auditStatus 1 in updateDistribRecord.
        assertTrue(posted, posted.contains("updateDistribRecord") && posted.contains("\"auditStatus\":\"1\""));
    }

    /**
     * 预登记, the rental pages' second page: a broker's phone searched, 注册/认证 opens the register
     * dialog with the server's cities in its spinner; for a certified broker, 带看预登记 opens the
     * pre-registration with the buildings, then the chosen one's property types.
     */
    @Test
    public void lookRegistrationDialogsOpenWithTheirSpinners() throws Exception {
        ZcViewPagerActivity zc = openRentalPages();
        LookRegistrationActivity look = (LookRegistrationActivity) zc.manager.getActivity("second");

        // f_type 1 makes the result button read 注册/认证, and the same answer also supplies the two
        // cities the register dialog lists.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_type\":\"1\","
                + "\"datas\":[{\"id\":\"11\",\"name\":\"北京市\"},{\"id\":\"12\",\"name\":\"上海市\"}]}}");
        android.app.Dialog register = openDialog(look, "注册/认证", R.id.spn_zc_ydj1_dialog_city);
        Spinner cities = register.findViewById(R.id.spn_zc_ydj1_dialog_city);
        assertEquals("北京市", ((TextView) cities.getSelectedView()).getText().toString());
        assertEquals(2, cities.getCount());
        // the typed company lists the distributors it matches above the field
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"datas\":[{\"name\":\"东湖地产\"}]}}");
        ((EditText) register.findViewById(R.id.et_zc_ydj1_dialog_company)).setText("东湖");
        // Typing the company asks for matching distributors, which are shown in lv_fxs inside a
        // popup that must have a height.
        waitFor(() -> latestPopup() != null
                && latestPopup().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        ListView partners = latestPopup().getContentView().findViewById(R.id.lv_fxs);
        assertTrue("the list has a height", partners.getHeight() > 0);
        assertEquals("东湖地产", ((TextView) partners.getAdapter().getView(0, null, partners).findViewById(R.id.tv_item_spinner)).getText().toString());
        register.findViewById(R.id.btn_zc_ydj1_dialog_cancel).performClick();

        // f_type 3 makes the button read 带看预登记, and the datas become the buildings listed after
        // the 请选择楼盘 entry at position 0.
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_type\":\"3\","
                + "\"datas\":[{\"id\":\"p1\",\"name\":\"东湖花园\"}]}}");
        android.app.Dialog preRegistration = openDialog(look, "带看预登记", R.id.spn_zc_ydj2_dialog);
        Spinner buildings = preRegistration.findViewById(R.id.spn_zc_ydj2_dialog);
        assertEquals("请选择楼盘", ((TextView) buildings.getSelectedView()).getText().toString());
        assertEquals("东湖花园", String.valueOf(buildings.getItemAtPosition(1)));
        // The property-type spinner is filled after the building spinner and shows its own prompt
        // as its selection.
        final Spinner types = preRegistration.findViewById(R.id.spn_zc_ydj2_dialog2);
        waitFor(() -> types.getSelectedView() != null);
        assertEquals("请选择物业类型", ((TextView) types.getSelectedView()).getText().toString());
    }

    /** The broker's phone searched on the look registration, then the action the result offers tapped: the dialog it opens, its spinner shown. */
    private android.app.Dialog openDialog(LookRegistrationActivity look, String action, int spinner) throws Exception {
        // Focuses the search field, types the phone and taps btn_cancel_search to run the search.
        EditText phone = look.findViewById(R.id.et_search_keyword);
        phone.requestFocus();
        phone.setText("13900000000");
        look.findViewById(R.id.btn_cancel_search).performClick();
        final TextView operate = look.findViewById(R.id.btn_zc_ydj);
        // Waits until the result button's text equals the expected action, which shows the
        // server's answer has been applied.
        waitFor(() -> action.contentEquals(operate.getText()));
        operate.performClick();
        final android.app.Dialog[] shown = new android.app.Dialog[1];
        // Scans every shown dialog for one that is showing and has the spinner with a selected
        // view; if several match, the last one wins.
        waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(spinner) != null && ((Spinner) d.findViewById(spinner)).getSelectedView() != null) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        assertNotNull(action + " opens its dialog", shown[0]);
        return shown[0];
    }
}
