/*
 * Drives plug-in screens from the server answers registered per path to what they show and what
 * they start next. The screens covered are the exhibition tabs and rows, the register form reached
 * from the login, the official dynamics page, house detail with its discount rooms and benchmark
 * projects, deal news with its likes, and project data. Each test signs in, or starts a fresh
 * process, then builds the routed activity and waits for the expected text to appear. It then
 * clicks, and reads the next started intent or the last request recorded for a path.
 */
package com.torneza.newlink;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.torneza.newlink.fjh.activity.register.RegisterFindPasswordFragment;
import com.torneza.newlink.fjh.activity.register.UserRegisterActivity;
import com.torneza.newlink.manager.ui.ProjectDataActivity;
import com.torneza.newlink.operation.ui.exhibition.ExhibitionListActivity;
import com.torneza.newlink.operation.ui.subscribenews.DealNewsAllLikeActivity;
import com.torneza.newlink.operation.ui.subscribenews.IncreasedLikeActivity;
import com.torneza.newlink.operation.ui.subscribenews.SubscribeNewsListActivity;
import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.ui.house.detail.HouseDetailActivity;
import com.torneza.newlink.ui.house.feed.HouseDynamicOfficialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.cydetec.alliance.AllianceTestSupport.find;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the plug-in that show what the server's answer holds and go on from it: exhibitions, the register form, house and deal data. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class NewlinkShownDataTest extends NewlinkTestBase {

    /**
     * The exhibition list needs a signed-in agent; the empty config leaves the defaults in place.
     */
    @Test
    public void exhibitionTabsFilterTheListAndARowOpensItsHouse() throws Exception {
        signIn("{}");
        server.answer("newhouse/operation/exhibition/list", "{\"errno\":0,\"data\":{\"total\":2,"
                + "\"exhibition_status\":{\"status\":1,\"status_text\":\"本周参展中\"},"
                + "\"summary\":[{\"type\":\"1\",\"title\":\"展示中\"},{\"type\":\"2\",\"title\":\"已结束\"}],"
                + "\"list\":[{\"project_name\":\"中海寰宇\",\"project_id\":\"p7\",\"booth\":\"A1\",\"clickable\":1},"
                + "{\"project_name\":\"龙湖天街\",\"project_id\":\"p9\",\"booth\":\"B2\",\"clickable\":1}]}}");
        // The first load sends no tab type; the answer's summary supplies the two tab titles.
        final Activity screen = Robolectric.buildActivity(ExhibitionListActivity.class,
                route("lianjiaatom://newhouse/agent/exhibitionList")).setup().get();
        // The tab strip, the status line and both rows all come from one answer, so waiting for
        // all four shows it was fully bound.
        waitFor(() -> showsText(root(screen), "中海寰宇") && showsText(root(screen), "龙湖天街") && showsText(root(screen), "已结束")
                && showsText(root(screen), "本周参展中"));
       
        // Clearing the recorded requests means the request awaited next can only be the one the
        // tab click sends.
        server.clearRequests();
        // Clicks the tab titled with the second summary entry, whose type is 2.
        find(root(screen), v -> v instanceof android.widget.TextView && "已结束".equals(((android.widget.TextView) v).getText().toString())).performClick();
        waitFor(() -> server.lastRequest("newhouse/operation/exhibition/list") != null);
        // The tab's type from the summary goes out as the request's type query.
        assertEquals("2", server.lastRequest("newhouse/operation/exhibition/list").query.get("type"));
        ListView rows = (ListView) find(root(screen), v -> v instanceof ListView);
        // Positions count the list's header views, so headers plus 1 is the second row, project
        // p9.
        shadowOf(rows).performItemClick(rows.getHeaderViewsCount() + 1);
        // The row's project_id travels as the projectId extra to the next screen.
        assertEquals("p9", shadowOf(screen).getNextStartedActivity().getStringExtra("projectId"));

        // An answer without tabs: a row still opens its house.
        server.answer("newhouse/operation/exhibition/list", "{\"errno\":0,\"data\":{\"total\":2,"
                + "\"list\":[{\"project_name\":\"万科城\",\"project_id\":\"p8\",\"clickable\":1},"
                + "{\"project_name\":\"金地府\",\"project_id\":\"p6\",\"clickable\":1}]}}");
        // A fresh screen on the same route, now answered without summary or status, checks that
        // rows do not depend on the tabs.
        final Activity noTabs = Robolectric.buildActivity(ExhibitionListActivity.class,
                route("lianjiaatom://newhouse/agent/exhibitionList")).setup().get();
        waitFor(() -> showsText(root(noTabs), "万科城") && showsText(root(noTabs), "金地府"));
        ListView list = (ListView) find(root(noTabs), v -> v instanceof ListView);
        // Position headers plus 0 is the first row, so the house opened must be p8.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent house = shadowOf(noTabs).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("p8", house.getStringExtra("projectId"));
    }

    @Test
    public void houseDynamicsLoadThePageTheSignInConfigured() throws Exception {
        // The dynamics page URL is a value of the sign-in config, here pointing at the local
        // server.
        signIn("{\"resblock_dynamic_url\":\"" + server.url() + "dynamic.html\"}");
        Activity dynamics = Robolectric.buildActivity(HouseDynamicOfficialActivity.class,
                route("lianjiaatom://newhouse/resblock/dynamic")).setup().get();
        // Runs the main looper for up to a second, so the page load requested during setup has
        // been issued.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        android.webkit.WebView web = dynamics.findViewById(com.cydetec.common.android.R.id.bwv_webview);
        assertEquals(server.url() + "dynamic.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theLoginsRegisterLinkOpensOneFormThatRegistersAndGoesBackToTheLogin() throws Exception {
        // Clears any signed-in state so the login screen starts as in a new process.
        com.telreza.fxb.SignIn.freshProcess();
        // Registers the login answers for this user, so the register flow can later return to a
        // working login.
        com.telreza.fxb.SignIn.answer(server, "wangwu", "Pw#5566", "{\"id\":\"2000000077\"}", "{}");
        // Navigating from the application context starts the login, so its intent is read from the
        // application's shadow.
        assertTrue(com.cydetec.router2.Router.create("lianjiaatom://login/login").navigate(RuntimeEnvironment.getApplication()));
        Activity login = Robolectric.buildActivity(com.cydetec.link.login.activity.UserLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The login's register link starts the plug-in's register screen.
        login.findViewById(com.cydetec.link.login.R.id.tv_regist_text).performClick();
        // The register intent is read through SignIn.lastStarted rather than from the login's
        // shadow.
        Intent toRegister = com.telreza.fxb.SignIn.lastStarted();
        assertEquals(UserRegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        FragmentActivity screen = Robolectric.buildActivity(UserRegisterActivity.class, toRegister).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Counts the register-form fragments among those the activity attached; more than one
        // would mean the form was added twice.
        int forms = 0;
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            forms += f instanceof RegisterFindPasswordFragment ? 1 : 0;
        }
        assertEquals(1, forms);
        // The title shows the register text, so the shared form is in its register mode rather
        // than its find-password mode.
        assertTrue(showsText(root(screen), screen.getString(com.torneza.newlink.manager.R.string.register_account)));

        // The city comes back from the city list (its own test); then phone, code, register.
        screen.findViewById(R.id.tv_city).performClick();
        // Tapping the city opens the city list for a result.
        Intent cities = shadowOf(screen).getNextStartedActivity();
        // Feeds back the list's result directly: city 310000 as a long, which the register request
        // later carries as the string 310000.
        shadowOf(screen).receiveResult(cities, Activity.RESULT_OK, new Intent().putExtra("city_id", 310000L).putExtra("city_name", "上海"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ((android.widget.EditText) screen.findViewById(R.id.et_phone)).setText("13700003333");
        server.answer("fjh/agent/account/sendSmsCode", "{\"errno\":0,\"data\":{\"status\":\"1\"}}");
        screen.findViewById(R.id.tv_get_auth_code).performClick();
        // Sending the code goes to the server; the test waits for that request before checking its
        // form fields.
        waitFor(() -> server.lastRequest("fjh/agent/account/sendSmsCode") != null);
        assertEquals("13700003333", server.lastRequest("fjh/agent/account/sendSmsCode").form.get("mobile"));
        ((android.widget.EditText) screen.findViewById(R.id.et_auth_code)).setText("1234");
        // Lets work posted after the code was typed run before the button's state is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        server.answer("fjh/agent/account/register", "{\"errno\":0,\"data\":{\"uc_id\":\"1000000099\"}}");
        // With city, phone and code filled, the submit button must be enabled.
        assertTrue(screen.findViewById(R.id.btn_login).isEnabled());
        screen.findViewById(R.id.btn_login).performClick();
        // A successful register closes the form.
        waitFor(screen::isFinishing);
        LocalServer.Recorded register = server.lastRequest("fjh/agent/account/register");
        assertEquals("1234", register.form.get("sms_code"));
        // The city id picked earlier reaches the register form unchanged.
        assertEquals("310000", register.form.get("city_id"));
        // After registering, the user is sent back to the login screen.
        assertEquals(com.cydetec.link.login.activity.UserLoginActivity.class.getName(),
                com.telreza.fxb.SignIn.lastStarted().getComponent().getClassName());
    }

    @Test
    public void houseDealAndProjectDataReachTheirScreens() throws Exception {
        signIn("{}");
        // The detail answer carries one discount room and one benchmark project, p2, that the
        // screen lists under the house.
        server.answer("newhouse/resblock/detail", "{\"errno\":0,\"data\":{\"projectId\":\"p1\",\"name\":\"阳光花园\","
                + "\"projectName\":\"阳光花园\",\"cityName\":\"北京\",\"area\":\"朝阳\",\"locationInfo\":\"朝阳路1号\","
                + "\"resblockAddr\":\"朝阳路1号\",\"discountRoomTotal\":3,\"discountRoom\":[{\"title\":\"1号楼101\",\"price\":\"300万\"}],"
                + "\"recommendResblock\":{\"source\":\"1\",\"self\":{\"resblockName\":\"阳光花园\"},\"list\":[{\"resblockName\":\"龙湖\",\"projectId\":\"p2\",\"similarity\":80}]}}}");
        final Activity detail = Robolectric.buildActivity(HouseDetailActivity.class,
                route("lianjiaatom://newhouse/resblock/detail", "projectId", "p1")).setup().get();
        // The address is bound from the answer, so its appearing means the detail was shown.
        waitFor(() -> showsText(root(detail), "朝阳路1号"));
        // 特价房 rows show each room with its price; the benchmark projects their rows
        assertTrue(showsText(root(detail), "1号楼101") && showsText(root(detail), "300万") && showsText(root(detail), "1.龙湖"));
        // City and area are shown joined by a slash, here 北京 and 朝阳.
        assertTrue(showsText(root(detail), "北京/朝阳"));
        // No field absent from the answer may be shown as the literal text null.
        assertFalse(showsText(root(detail), "null"));
        // A benchmark project's row asks for that project and, the agent may see it, opens its detail.
        shadowOf(detail).clearNextStartedActivities();
        // Clicks the clickable view that holds the numbered benchmark row.
        find(root(detail), v -> v.hasOnClickListeners() && showsText(v, "1.龙湖")).performClick();
        // The p1 load already recorded a detail request, so the lambda can read its query until
        // the p2 request replaces it.
        waitFor(() -> server.lastRequest("newhouse/resblock/detail").query.get("project_id").equals("p2"));
        // The detail screen opens only once the p2 answer arrives, so every answer is handed over
        // before the start is checked.
        waitForAnswers();
        Intent toRecommended = shadowOf(detail).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), toRecommended.getComponent().getClassName());
        assertEquals("p2", toRecommended.getStringExtra("projectId"));

        // The deal news: the banner of new likes opens who liked, a row's likes all its likers.
        server.answer("newhouse/operation/dealnews/list", "{\"errno\":0,\"data\":{\"total_count\":2,\"new_like_nums\":3,"
                + "\"list\":[{\"id\":7,\"resblock_name\":\"金地\",\"like_num\":2,\"like_agent\":[{\"agent_name\":\"赵六\"},{\"agent_name\":\"钱七\"}],\"agent_list\":[{\"agent_name\":\"王五\",\"district_name\":\"朝阳\",\"group_name\":\"望京店\"}]},"
                + "{\"id\":8,\"resblock_name\":\"万科城\",\"like_num\":0,\"like_agent\":[],\"agent_list\":[{\"agent_name\":\"孙八\",\"district_name\":\"海淀\",\"group_name\":\"中关村店\"}]}]}}");
        // The news answer lists two deals; only the first has likes, two of them.
        final Activity news = Robolectric.buildActivity(SubscribeNewsListActivity.class,
                route("lianjiaatom://newhouse/dealnews")).setup().get();
        waitFor(() -> showsText(root(news), "金地") && showsText(root(news), "万科城"));
        // No field may show the literal text null.
        assertFalse(showsText(root(news), "null"));
        // Registered before the banner click, so the likes screen's first request already finds
        // it.
        server.answer("newhouse/operation/dealnews/increasedlikes", "{\"errno\":0,\"data\":{\"list\":["
                + "{\"id\":7,\"like_agent_count\":\"2\",\"resblock_name\":\"金地\",\"district_name\":\"朝阳\",\"group_name\":\"望京店\","
                + "\"agent_list\":[{\"agent_name\":\"王五\"}],\"like_agent\":[]},"
                + "{\"id\":9,\"like_agent_count\":\"1\",\"resblock_name\":\"龙湖\",\"district_name\":\"海淀\",\"group_name\":\"中关村店\","
                + "\"agent_list\":[{\"agent_name\":\"周九\"}],\"like_agent\":[]}]}}");
        // The banner of new likes opens the increased-likes screen.
        news.findViewById(R.id.tv_increased_like).performClick();
        Intent toIncreased = shadowOf(news).getNextStartedActivity();
        assertEquals(IncreasedLikeActivity.class.getName(), toIncreased.getComponent().getClassName());
        final Activity increased = Robolectric.buildActivity(IncreasedLikeActivity.class, toIncreased).setup().get();
        // Each row joins its district and group with a hyphen.
        waitFor(() -> showsText(root(increased), "朝阳-望京店") && showsText(root(increased), "海淀-中关村店"));
        assertTrue(showsText(root(increased), "王五"));
        assertFalse(showsText(root(increased), "null"));

        // The likers of a single deal, two of them.
        server.answer("newhouse/operation/dealnews/likes", "{\"errno\":0,\"data\":{\"list\":["
                + "{\"agent_name\":\"赵六\",\"agent_id\":\"a6\"},{\"agent_name\":\"钱七\",\"agent_id\":\"a7\"}]}}");
        // Clicks a row's likes area that is on screen; the id extra then tells which deal was
        // chosen.
        find(root(news), v -> v.getId() == R.id.bottom_layout && v.isShown()).performClick();
        Intent toLikes = shadowOf(news).getNextStartedActivity();
        assertEquals(DealNewsAllLikeActivity.class.getName(), toLikes.getComponent().getClassName());
        // Deal 7 is the row with likes, so its likes area is the one that opens the list.
        assertEquals("7", toLikes.getStringExtra("id"));
        final Activity likes = Robolectric.buildActivity(DealNewsAllLikeActivity.class, toLikes).setup().get();
        final android.widget.GridView likers = likes.findViewById(R.id.grid);
        // The grid holds one cell per liker, so two cells match the two likers answered.
        waitFor(() -> likers.getChildCount() == 2 && likers.isShown());
        // The summary is the screen's format string filled with the like count, 2.
        assertTrue(showsText(root(likes), likes.getString(R.string.news_like_summary, "2")));

        // Every figure in both rows is present, so none needs a placeholder.
        server.answer("newhouse/manage/projectdata", "{\"errno\":0,\"data\":{\"city_count\":\"9\",\"new_count\":\"1\","
                + "\"list\":[{\"resblock_name\":\"万科城\",\"subscribe_count\":\"3\",\"commission\":\"20000\","
                + "\"subscribe_average_time\":\"12\",\"register_count\":\"5\",\"visit_count\":\"4\",\"revisit_count\":\"2\","
                + "\"status_date_text\":\"2026.01上架\"},{\"resblock_name\":\"龙湖天街\",\"subscribe_count\":\"1\",\"commission\":\"8000\","
                + "\"subscribe_average_time\":\"30\",\"register_count\":\"2\",\"visit_count\":\"2\",\"revisit_count\":\"1\","
                + "\"status_date_text\":\"2026.02上架\"}]}}");
        final Activity project = Robolectric.buildActivity(ProjectDataActivity.class,
                route("lianjiaatom://newhouse/manage/projectdata")).setup().get();
        // Both projects' names appearing shows the list was bound.
        waitFor(() -> showsText(root(project), "万科城") && showsText(root(project), "龙湖天街"));
        // -- must not appear, since no value in the answer is missing.
        assertFalse(showsText(root(project), "--"));
    }
}
