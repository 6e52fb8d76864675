/*
 * Tests the photographer's other screens against the stub server. Settings screens are reached by
 * clicking entries in RuShiSettingsActivity and building the activity from the intent it starts.
 * The home and order tabs are reached through openTab, which injects a one-tab configuration
 * before opening RuShiMainActivity. The push test signs in through the program's own Application
 * and points the agent route back at the login module, because the push switches read and write
 * the signed-in agent's setting. tearDown restores the tabs and forgets the sign-in, so later
 * tests start signed out.
 */
package com.cydetec.link.platform.rushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.find;
import static com.cydetec.alliance.AllianceTestSupport.answerTabs;
import static com.cydetec.alliance.AllianceTestSupport.restoreTabs;
import static com.cydetec.alliance.AllianceTestSupport.tabsOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.link.login.bus.LoginRouterFunction;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.rushi.fragment.RuShiHomeFragment;
import com.cydetec.link.platform.rushi.calenderview.CalendarPager;
import com.cydetec.link.platform.rushi.calenderview.CalendarView;
import com.cydetec.link.platform.rushi.fragment.RuShiOrderFragment;
import com.cydetec.link.platform.rushi.fragment.RushiOrderWebFragment;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.router2.AllianceTestRoutes;
import com.telreza.fxb.SignIn;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceAppTestBase;

/** The photographer's settings (push, rest), order web page, and the home and order tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RuShiMoreScreensTest extends AllianceAppTestBase {
    private static final String AGENT_ROUTE = "lianjiaatom://login/method/getAgentInfo";
    @After
    public void tearDown() throws Exception {
        restoreTabs();
        SignIn.forget();
    }

    /**
     * Builds and sets up an activity from a plain explicit intent with no extras, for screens that
     * need none.
     */
    private static <T extends android.app.Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Each call replaces the tab configuration with one tab titled T, so the opened activity's
     * only tab is the fragment for actionUrl.
     */
    private RuShiMainActivity openTab(String actionUrl) throws Exception {
        answerTabs(tabsOf("{\"tabs\":[{\"title\":\"T\",\"actionUrl\":\"" + actionUrl + "\"}]}"));
        return AllianceTestSupport.open(RuShiMainActivity.class, "lianjiaatom://platform/rushiMain", null);
    }

    @Test
    @Config(application = com.telreza.fxb.MyApplication.class)
    public void pushSettingsStoreTheSoundSwitchInTheAgent() throws Exception {
        // the agent's push setting is what the sign-in (in the program's Application) stores from the server's answer
        UriConfig.setDomain(server.url());
        // The stored agent's setting has sound false and shake true, which the push screen must
        // show as the voice box unchecked and the vibration box checked.
        SignIn.signIn(server, "26012345", "Pw#2601", "{\"id\":\"1000000026012345\",\"usercode\":\"26012345\","
                + "\"setting\":{\"sound\":false,\"shake\":true},"
                + "\"loginData\":{\"sign\":\"s-1\",\"ticketGrantingTicket\":{\"id\":\"TGT-1\"}}}", "{}");
        // the login module answers its agent route again (this class's base answers it with its own agent)
        AllianceTestRoutes.putMethod(AGENT_ROUTE, LoginRouterFunction.class.getMethod("getAgentInfo"));

        RuShiSettingsActivity settings = open(RuShiSettingsActivity.class);
        settings.findViewById(R.id.tv_notify).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        RuShiSettingPushActivity activity = Robolectric.buildActivity(RuShiSettingPushActivity.class, intent).setup().get();
        CheckBox voice = activity.findViewById(R.id.cb_switch_voice);
        assertEquals(false, voice.isChecked());
        assertEquals(true, ((CheckBox) activity.findViewById(R.id.cb_switch_vibration)).isChecked());
        // One click turns sound on. The check reads it back from SpInfoUtils' agent info, so the
        // switch must write into the stored agent and not only tick the box.
        voice.performClick();
        assertTrue(SpInfoUtils.getAgentInfo().setting.sound);
    }

    @Test
    public void restSettingRefusesAnOpenEndAndSendsTheSwitch() throws Exception {
        // The start is an hour after now and endTime is 0, an open end. The query answer's status
        // true must tick the rest switch, which the test waits for.
        long start = System.currentTimeMillis() + 3600_000L;
        server.answer("secondhand/cameraman/status/query.json", "{\"errno\":0,\"data\":{\"status\":true,\"isAllDay\":false,"
                + "\"startTime\":" + start + ",\"endTime\":0}}");
        server.answer("secondhand/cameraman/status/set.json", "{\"errno\":0,\"data\":{}}");
        RuShiSettingsActivity settings = open(RuShiSettingsActivity.class);
        settings.findViewById(R.id.tv_rest).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        final RuShiSettingRestActivity activity = Robolectric.buildActivity(RuShiSettingRestActivity.class, intent).setup().get();
        final CheckBox rest = activity.findViewById(R.id.cb_switch);
        AllianceTestSupport.await(rest::isChecked);
        // With an end time of 0 the end-time field shows the default end-time text.
        assertEquals(activity.getString(R.string.rs_setting_rest_endtime_def),
                ((android.widget.TextView) activity.findViewById(R.id.tv_end_time)).getText().toString());

        activity.findViewById(R.id.right).performClick();
        // Saving with rest on and no end time gives the time_error3 toast, and no set request
        // reaches the server.
        assertEquals(activity.getString(R.string.rs_setting_rest_time_error3), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("secondhand/cameraman/status/set.json"));

        // switching rest off clears the times and saves
        rest.performClick();
        activity.findViewById(R.id.right).performClick();
        // After the switch is turned off the save goes through. The sent body must contain status
        // false, and the page must finish with the save-success toast.
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/cameraman/status/set.json") != null);
        String body = server.lastRequest("secondhand/cameraman/status/set.json").body;
        assertTrue(body, body.contains("\"status\":false"));
        AllianceTestSupport.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.save_setting_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderWebPageOpensTheOrderUrl() throws Exception {
        // The URL points at the stub server. The loaded URL is only required to start with it, so
        // anything the page appends after it still passes.
        String url = server.url() + "h5/order.html";
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("title", "订单");
        RushiOrderWebView activity = AllianceTestSupport.open(RushiOrderWebView.class,
                "lianjiaatom://platform/rushiOrderWebview", extras);
        AllianceTestSupport.settle();
        // The fragment is looked up under the tag CommonWebViewFragment but must be the
        // RushiOrderWebFragment type, holding a WebView in its view.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("CommonWebViewFragment");
        assertTrue(fragment instanceof RushiOrderWebFragment);
        android.webkit.WebView web = find(fragment.getView(), android.webkit.WebView.class);
        assertNotNull(web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded != null && loaded.startsWith(url));
    }

    @Test
    public void homeTabListsTheOrderPoolAndOpensAnOrder() throws Exception {
        // One order in the pool answer, whose actionUrl the click must pass to
        // CommonWebViewActivity as KEY_URL.
        server.answer("secondhand/cameraman/order/pool.json", "{\"errno\":0,\"data\":{\"more\":false,\"voList\":["
                + "{\"orderNo\":\"R1\",\"status\":0,\"resblockName\":\"阳光小区\",\"actionUrl\":\"http://127.0.0.1/o/R1\"}]}}");
        RuShiMainActivity activity = openTab("lianjiaatom://tab/rushi/index");
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(RuShiHomeFragment.class.getName());
        assertTrue(fragment instanceof RuShiHomeFragment);
        final ListView list = fragment.getView().findViewById(R.id.list);
        // The list fills from the pool answer, so the test waits for one row before clicking it
        // through onItemClick with its own item.
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ((RuShiHomeFragment) fragment).onItemClick(0,
                (com.cydetec.link.platform.rushi.model.CameramanOrderVo) list.getAdapter().getItem(0), list);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/o/R1", next.getStringExtra(CommonWebViewActivity.KEY_URL));
    }

    @Test
    public void orderTabListsTheDaysOrdersAndRefusesActingOnACancelledOne() throws Exception {
        // The single order has status 5. Its row must show the rs_order_start_5 text, and its
        // photo button must answer with the cancel notice instead of acting.
        server.answer("secondhand/cameraman/order/list.json", "{\"errno\":0,\"data\":{\"totodalCount\":2,\"completeCount\":0,"
                + "\"cancelCount\":1,\"orders\":[{\"orderNo\":\"R2\",\"status\":5,\"serviceTime\":\"10:00\",\"resblockName\":\"阳光小区\"}]}}");
        RuShiMainActivity activity = openTab("lianjiaatom://tab/rushi/order");
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(RuShiOrderFragment.class.getName());
        assertTrue(fragment instanceof RuShiOrderFragment);
        final ListView list = fragment.getView().findViewById(R.id.list);
        // one header row plus the order
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Opening the tab asks for every status, sent as the query value -1.
        assertEquals("-1", server.lastRequest("secondhand/cameraman/order/list.json").query.get("status"));
        // Position 0 is the header row, so getView(1) builds the order's row directly, outside any
        // layout pass.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals(activity.getString(R.string.rs_order_start_5),
                ((android.widget.TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        row.findViewById(R.id.iv_take_photo).performClick();
        assertEquals(activity.getString(R.string.rs_order_cancel_notice), ShadowToast.getTextOfLatestToast());

        // another day tapped in the week row loads that day's orders and brings the month calendar to it
        CalendarPager week = fragment.getView().findViewById(R.id.calendar_week);
        // Picks any day cell on the current week page whose date tag is not today, so the click
        // changes the selected day.
        android.view.View day = find(week.getCurrView(), v -> v.getTag(CalendarView.TAG_DATE) != null
                && !DateUtil.isSameDay((Long) v.getTag(CalendarView.TAG_DATE), System.currentTimeMillis()));
        final long date = (Long) day.getTag(CalendarView.TAG_DATE);
        day.performClick();
        // The latest list request's date must equal the tapped cell's tag, in milliseconds as a
        // string; after that the month pager must display the same day.
        AllianceTestSupport.await(() -> String.valueOf(date).equals(server.lastRequest("secondhand/cameraman/order/list.json").query.get("date")));
        CalendarPager month = fragment.getView().findViewById(R.id.calendar_month);
        assertTrue(DateUtil.isSameDay(date, month.getCurrView().getDisplayDate()));
    }
}
