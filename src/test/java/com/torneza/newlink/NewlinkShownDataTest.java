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
public class NewlinkShownDataTest extends NewlinkTestBase {

    @Test
    public void exhibitionTabsFilterTheListAndARowOpensItsHouse() throws Exception {
        server.answer("newhouse/operation/exhibition/list", "{\"errno\":0,\"data\":{\"total\":1,"
                + "\"summary\":[{\"type\":\"1\",\"title\":\"展示中\"},{\"type\":\"2\",\"title\":\"已结束\"}],"
                + "\"list\":[{\"project_name\":\"中海寰宇\",\"project_id\":\"p7\",\"booth\":\"A1\",\"clickable\":1}]}}");
        final Activity screen = Robolectric.buildActivity(ExhibitionListActivity.class,
                route("lianjiaatom://newhouse/agent/exhibitionList")).setup().get();
        waitFor(() -> showsText(root(screen), "中海寰宇") && showsText(root(screen), "已结束"));
        server.clearRequests();
        find(root(screen), v -> v instanceof android.widget.TextView && "已结束".equals(((android.widget.TextView) v).getText().toString())).performClick();
        waitFor(() -> server.lastRequest("newhouse/operation/exhibition/list") != null);
        assertEquals("2", server.lastRequest("newhouse/operation/exhibition/list").query.get("type"));

        // An answer without tabs: a row still opens its house.
        server.answer("newhouse/operation/exhibition/list", "{\"errno\":0,\"data\":{\"total\":1,"
                + "\"list\":[{\"project_name\":\"万科城\",\"project_id\":\"p8\",\"clickable\":1}]}}");
        final Activity noTabs = Robolectric.buildActivity(ExhibitionListActivity.class,
                route("lianjiaatom://newhouse/agent/exhibitionList")).setup().get();
        waitFor(() -> showsText(root(noTabs), "万科城"));
        ListView list = (ListView) find(root(noTabs), v -> v instanceof ListView);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent house = shadowOf(noTabs).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("p8", house.getStringExtra("projectId"));
    }

    @org.junit.After
    public void signOut() {
        com.telreza.fxb.SignIn.forget();
    }

    @Test
    public void houseDynamicsLoadThePageTheSignInConfigured() throws Exception {
        com.telreza.fxb.SignIn.signIn(server, "wangwu", "Pw#5566", "{\"id\":\"2000000077\",\"name\":\"王五\",\"token\":\"tk-77\","
                        + "\"loginData\":{\"sign\":\"s-77\",\"ticketGrantingTicket\":{\"id\":\"TGT-77\"}}}",
                "{\"resblock_dynamic_url\":\"" + server.url() + "dynamic.html\"}");
        Activity dynamics = Robolectric.buildActivity(HouseDynamicOfficialActivity.class,
                route("lianjiaatom://newhouse/resblock/dynamic")).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        android.webkit.WebView web = dynamics.findViewById(com.cydetec.common.android.R.id.bwv_webview);
        assertEquals(server.url() + "dynamic.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void registerShowsOneForm() {
        FragmentActivity screen = Robolectric.buildActivity(UserRegisterActivity.class,
                route("lianjiaatom://newhouse/register")).setup().get();
        int forms = 0;
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            forms += f instanceof RegisterFindPasswordFragment ? 1 : 0;
        }
        assertEquals(1, forms);
    }

    @Test
    public void houseDealAndProjectDataReachTheirScreens() throws Exception {
        server.answer("newhouse/resblock/detail", "{\"errno\":0,\"data\":{\"projectId\":\"p1\",\"name\":\"阳光花园\","
                + "\"projectName\":\"阳光花园\",\"cityName\":\"北京\",\"area\":\"朝阳\",\"locationInfo\":\"朝阳路1号\","
                + "\"resblockAddr\":\"朝阳路1号\"}}");
        final Activity detail = Robolectric.buildActivity(HouseDetailActivity.class,
                route("lianjiaatom://newhouse/resblock/detail", "projectId", "p1")).setup().get();
        waitFor(() -> showsText(root(detail), "朝阳路1号"));
        assertTrue(showsText(root(detail), "北京/朝阳"));
        assertFalse(showsText(root(detail), "null"));

        server.answer("newhouse/operation/dealnews/increasedlikes", "{\"errno\":0,\"data\":{\"list\":[{\"id\":8,\"like_agent_count\":\"2\","
                + "\"resblock_name\":\"金地\",\"district_name\":\"朝阳\",\"group_name\":\"望京店\","
                + "\"agent_list\":[{\"agent_name\":\"王五\"}],\"like_agent\":[]}]}}");
        final Activity increased = Robolectric.buildActivity(IncreasedLikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncreasedLikeActivity.class)).setup().get();
        waitFor(() -> showsText(root(increased), "朝阳-望京店"));
        assertTrue(showsText(root(increased), "王五"));
        assertFalse(showsText(root(increased), "null"));

        server.answer("newhouse/operation/dealnews/likes", "{\"errno\":0,\"data\":{\"list\":["
                + "{\"agent_name\":\"赵六\",\"agent_id\":\"a6\"},{\"agent_name\":\"钱七\",\"agent_id\":\"a7\"}]}}");
        final Activity likes = Robolectric.buildActivity(DealNewsAllLikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DealNewsAllLikeActivity.class).putExtra("id", "7")).setup().get();
        final android.widget.GridView likers = likes.findViewById(R.id.grid);
        waitFor(() -> likers.getChildCount() == 2 && likers.isShown());

        server.answer("newhouse/manage/projectdata", "{\"errno\":0,\"data\":{\"city_count\":\"9\",\"new_count\":\"1\","
                + "\"list\":[{\"resblock_name\":\"万科城\",\"subscribe_count\":\"3\",\"commission\":\"20000\","
                + "\"subscribe_average_time\":\"12\",\"register_count\":\"5\",\"visit_count\":\"4\",\"revisit_count\":\"2\","
                + "\"status_date_text\":\"2026.01上架\"}]}}");
        final Activity project = Robolectric.buildActivity(ProjectDataActivity.class,
                route("lianjiaatom://newhouse/manage/projectdata")).setup().get();
        waitFor(() -> showsText(root(project), "万科城"));
        assertFalse(showsText(root(project), "--"));
    }
}
