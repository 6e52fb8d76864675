/*
 * Robolectric tests that open the agent's own screens from routed intents and check what they show
 * against canned answers registered on `server` by request path. Each test registers its answers
 * first, because building the activity with `setup()` is what sends the requests. The answers
 * arrive asynchronously, so tests poll with `waitFor` before checking views, toasts or the intents
 * a tap starts. `selfInfoAfterSignIn` chains sign-in, the home's tab switch, an optional menu tap
 * and the avatar tap to reach the self info screen. It waits on the FJH user info stored in
 * `BaseSharedPreferences`, which the answer at either path fills.
 */
package com.torneza.newlink;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.telreza.fxb.SignIn;
import com.telreza.fxb.ui.MainActivity;
import com.torneza.newlink.fjh.activity.busismanager.MyBussManagerActivity;
import com.torneza.newlink.fjh.activity.findpwd.FindPasswordActivity;
import com.torneza.newlink.fjh.activity.register.RegisterFindPasswordFragment;
import com.torneza.newlink.fjh.activity.register.UserRegisterActivity;
import com.torneza.newlink.fjh.activity.selectcity.CityListActivity;
import com.torneza.newlink.fjh.activity.selfinfo.SelfInfoActivity;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The FJH agent's own screens: business manager, city choice of the register form, self info of the signed-in agent. */
@RunWith(RobolectricTestRunner.class)
public class NewlinkFjhAgentTest extends NewlinkTestBase {

    @Test
    public void businessManagerShowsTheSalesmanAndCallsHim() throws Exception {
        // The answer uses the errno 0 envelope, and its data carries the name and phone that the
        // screen copies into its views.
        server.answer("fjh/agent/agent/verifiedsalemaninfo",
                "{\"errno\":0,\"data\":{\"saleman_name\":\"赵经理\",\"saleman_phone\":\"13800002222\"}}");
        // `route` resolves the scheme URL the way the program does. Asserting the component first
        // proves the URL maps to this screen before the same intent builds it.
        Intent intent = route("lianjiaatom://agent/businessmanager");
        assertEquals(MyBussManagerActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MyBussManagerActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        // The name only appears once the asynchronous answer is applied, so the phone check below
        // runs only after this wait.
        waitFor(() -> "赵经理".equals(name.getText().toString()));
        // The phone view joins a fixed label with `saleman_phone` from the answer.
        assertEquals("联系电话：13800002222", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        // the call button shows its picture (it had none, so nothing showed to tap)
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.iv_call)).getDrawable());
        screen.findViewById(R.id.iv_call).performClick();
        // The call icon's tap should start a dial intent whose tel: URI carries the same number.
        // ACTION_DIAL only opens the dialer with the number filled in.
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800002222", call.getDataString());
    }

    @Test
    public void businessManagerShowsTheServersError() throws Exception {
        // A nonzero errno with an error message takes the screen's failure path rather than
        // filling its views.
        server.answer("fjh/agent/agent/verifiedsalemaninfo", "{\"errno\":1,\"error\":\"未认证\"}");
        Activity screen = Robolectric.buildActivity(MyBussManagerActivity.class,
                route("lianjiaatom://agent/businessmanager")).setup().get();
        // On failure no name ever arrives, so the wait watches the toast instead. The name view is
        // then expected to stay an empty string.
        waitFor(() -> "未认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aTapOnTheEmptyRegisterFormSendsNoRegisterRequest() throws Exception {
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class,
                route("lianjiaatom://newhouse/register")).setup().get();
        // The main looper is idled before the touch so that pending posts from setup have run.
        ShadowLooper.idleMainLooper();
        android.view.View register = reg.findViewById(R.id.btn_login);
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, go through the button's own touch
        // handling instead of `performClick`.
        register.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        register.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        // `waitForAnswers` lets any request the tap started finish, so the null below means no
        // register request was recorded, not that one was still in flight.
        waitForAnswers();
        assertEquals(null, server.lastRequest("fjh/agent/account/register"));
    }

    @Test
    public void theRegisterFormsCityComesFromTheCityList() throws Exception {
        // There are two letter groups with 1 and 2 cities. The wait below expects 3 rows, one per
        // city, so adapter position 1 is the first city of group S.
        server.answer("fjh/agent/structure/citylist", "{\"errno\":0,\"data\":{\"city_list\":["
                + "{\"pinyin\":\"B\",\"list\":[{\"city_id\":110000,\"city_name\":\"北京\"}]},"
                + "{\"pinyin\":\"S\",\"list\":[{\"city_id\":310000,\"city_name\":\"上海\"},{\"city_id\":440300,\"city_name\":\"深圳\"}]}]}}");
        UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class,
                route("lianjiaatom://newhouse/register")).setup().get();
        ShadowLooper.idleMainLooper();
        // The form fragment is taken before the city pick and checked non-null after the result
        // comes back.
        Fragment form = reg.getSupportFragmentManager().findFragmentByTag(RegisterFindPasswordFragment.TAG);
        reg.findViewById(R.id.tv_city).performClick();
        // The tap on the city field starts the list. That same intent builds `CityListActivity`,
        // so its extras reach the list.
        Intent pick = shadowOf(reg).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());

        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        assertEquals("选择城市", text(cities, R.id.tv_title));
        ListView list = cities.findViewById(R.id.lv_city);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The list is laid out so its rows exist; the second row is Shanghai under its letter.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("S", ((TextView) row.findViewById(R.id.tv_letter)).getText().toString());
        // the letter heads its group: it stands above the city
        assertTrue(((android.view.ViewGroup) row).indexOfChild(row.findViewById(R.id.tv_letter))
                < ((android.view.ViewGroup) row).indexOfChild(row.findViewById(R.id.tv_city_name)));
        // Tapping the city name should set RESULT_OK and finish the list.
        row.findViewById(R.id.tv_city_name).performClick();
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());

        // The list's result intent is handed back to the register screen, with `pick` as the
        // request it answers, as if the list had returned. The city field should then read that
        // city's name.
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertNotNull(form);
        assertEquals("上海", ((TextView) reg.findViewById(R.id.tv_city)).getText().toString());
    }

    /**
     * Signs in, goes to the home's my tab and opens the agent's own screen from the avatar there,
     * as the user does. The FJH user info is the server's answer at infoPath: agent/agent/info to
     * the home's verification check, fjh/agent/agent/info to the my tab menu's
     * check (of its business manager row, clicked first).
     */
    private Activity selfInfoAfterSignIn(String infoPath, String fjhUser) throws Exception {
        // `infoPath` decides which check receives this user. Only the fjh/ path is reached by the
        // menu tap below.
        server.answer(infoPath, "{\"errno\":0,\"data\":" + fjhUser + "}");
        // The tab config lists two tabs, so index 1 below is the my tab. The menu config gives
        // that tab one row, routed to the business manager.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, signIn("{\"config\":{\"tab\":["
                + "{\"title\":\"楼盘\",\"actionUrl\":\"lianjiaatom://tab/house\"},"
                + "{\"title\":\"我的\",\"actionUrl\":\"lianjiaatom://tab/my\"}]}}",
                "{\"mymenu\":[{\"title\":\"我的经理\",\"actionUrl\":\"lianjiaatom://agent/businessmanager\"}]}")).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        if (infoPath.startsWith("fjh/")) {
            // A one-element array lets the lambda keep the list it finds, since a captured local
            // must be effectively final.
            ListView[] menu = new ListView[1];
            waitFor(() -> (menu[0] = home.findViewById(com.cydetec.link.platform.R.id.lv_my_menu)) != null
                    && menu[0].getAdapter() != null);
            menu[0].getAdapter().getView(0, null, menu[0]).performClick();
        }
        // The avatar tap needs the stored user info, so this wait covers both paths before
        // tapping.
        waitFor(() -> BaseSharedPreferences.getInstance().getFjhUserInfo() != null);
        home.findViewById(com.cydetec.link.platform.R.id.iv_agent_img).performClick();
        Intent intent = SignIn.lastStarted();
        assertEquals(SelfInfoActivity.class.getName(), intent.getComponent().getClassName());
        // `visible()` attaches and lays out the window, so views get real sizes; the avatar's
        // height check depends on this.
        return Robolectric.buildActivity(SelfInfoActivity.class, intent).setup().visible().get();
    }

    @Test
    public void selfInfoShowsTheSignedInAgentAndOpensThePasswordReset() throws Exception {
        Activity screen = selfInfoAfterSignIn("agent/agent/info", "{\"id\":\"2000000077\",\"name\":\"王五\","
                + "\"mobile\":\"13900000077\",\"fxsCompName\":\"德佑\",\"fxsShopName\":\"望京店\",\"verifyStatus\":2}");
        assertEquals("个人信息", text(screen, R.id.tv_title));
        assertEquals("王五", text(screen, R.id.tv_self_name));
        // Company and shop are joined with a hyphen.
        assertEquals("德佑-望京店", text(screen, R.id.tv_self_company));
        assertEquals("13900000077", text(screen, R.id.tv_self_phone));

        assertEquals(screen.getString(com.torneza.newlink.manager.R.string.reset_password), text(screen, R.id.tv_reset_password));
        screen.findViewById(R.id.tv_reset_password).performClick();
        assertEquals(FindPasswordActivity.class.getName(), SignIn.lastStarted().getComponent().getClassName());
        // the avatar row is there to tap, and its dialog offers its choices in words
        android.view.View avatar = screen.findViewById(R.id.ll_avatar);
        assertTrue(avatar.isShown() && avatar.getHeight() > 0);
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click a frame
        avatar.performClick();
        // The looper is idled again so the dialog opened by the tap exists before
        // `getLatestDialog` reads it.
        ShadowLooper.idleMainLooper();
        android.app.Dialog choices = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("拍照", ((TextView) choices.findViewById(R.id.tv_take_photo)).getText().toString());
    }

    @Test
    public void selfInfoOfAnAgentWaitingForCheckSaysSoAfterTheMyMenusCheck() throws Exception {
        // With verifyStatus 1, the name and company views both show the wait_auth text, although a
        // name is given.
        Activity screen = selfInfoAfterSignIn("fjh/agent/agent/info", "{\"ucId\":\"2000000077\",\"name\":\"王五\",\"verifyStatus\":1}");
        String waiting = screen.getString(com.torneza.newlink.manager.R.string.wait_auth);
        assertEquals(waiting, text(screen, R.id.tv_self_name));
        assertEquals(waiting, text(screen, R.id.tv_self_company));
    }
}
