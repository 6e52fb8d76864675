package com.cydetec.link.house.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.AllianceApplication;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.house.detail.activity.HouseFollowInformationActivity;
import com.cydetec.link.house.detail.activity.HousePriceChangeListActivity;
import com.cydetec.link.house.detail.activity.HouseShowActivity;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The house detail, reached through the house route with the server stand-in's house, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {
    public static final String DETAIL = "{\"errno\":0,\"data\":{\"id\":\"h1\",\"name\":\"望京西园三区\",\"delType\":\"1\",\"area\":89.5,"
            + "\"totalPrice\":350,\"price\":39106,\"priceTrend\":0,\"bedroomAmount\":3,\"parlorAmount\":2,\"cookroomAmount\":1,"
            + "\"toiletAmount\":2,\"delGrade\":\"A\",\"face\":\"南北\",\"floorInfo\":\"中楼层/18层\",\"createDate\":\"2026-11-01\","
            + "\"priceChange\":{\"createTime\":\"2026-12-01\",\"adjustDescription\":\"降价5万\",\"color\":\"FA5741\"},"
            + "\"pricePermission\":true,\"showingPermission\":true,\"showingTotalCount\":7,\"showingTime\":\"2026-12-10\","
            + "\"followPermission\":true,\"follow\":\"最近跟进\",\"followList\":[{\"id\":\"f1\",\"userId\":\"u1\",\"name\":\"张经纪\","
            + "\"content\":\"业主周末可看房\",\"time\":\"2026-12-12\"}]}}";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        AllianceApplication.init(RuntimeEnvironment.getApplication());
        server = AllianceTestSupport.start();
        server.answer("secondhand/house/detail.json", DETAIL);
        server.answer("secondhand/house/recommend/search.json", "{\"errno\":0,\"data\":{\"voList\":[]}}");
    }

    @After
    public void tearDown() {
        AllianceTestSupport.stop(server);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The detail as the house route opens it. */
    static HouseDetailActivity openDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.create("lianjiaatom://ershou/house/detail").with("context", app).with("house_id", "h1").call();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(HouseDetailActivity.class.getName(), intent.getComponent().getClassName());
        final HouseDetailActivity activity = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
        AllianceTestSupport.await(() -> shows(activity.getWindow().getDecorView(), "3-2-1-2"));
        return activity;
    }

    static <T extends Activity> T openNext(Activity from, int rowId, Class<T> cls) {
        from.findViewById(rowId).performClick();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals("h1", next.getStringExtra(cls == HouseFollowInformationActivity.class ? "id" : "house_id"));
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void detailOpensFromTheHouseRouteAndShowsTheServersHouse() throws Exception {
        HouseDetailActivity activity = openDetail();
        View root = activity.getWindow().getDecorView();
        assertEquals("h1", server.lastRequest("secondhand/house/detail.json").query.get("houseId"));
        assertTrue(shows(root, "350万"));
        assertTrue(shows(root, "89.5平"));
        assertTrue(shows(root, "南北"));
        assertTrue(shows(root, "降价5万"));
        ListView follow = activity.findViewById(R.id.house_source_detail_layout_follow_listview);
        assertEquals(1, follow.getAdapter().getCount());
    }

    @Test
    public void showRowOpensTheShowingsOfTheHouse() throws Exception {
        server.answer("secondhand/house/bookshow/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"name\":\"李经纪\",\"orgName\":\"望京店\",\"showingDate\":\"2026-12-10\",\"feedback\":\"客户满意\"}]}}");
        final HouseShowActivity show = openNext(openDetail(), R.id.house_source_detail_layout_show_last_item, HouseShowActivity.class);
        AllianceTestSupport.await(() -> shows(show.getWindow().getDecorView(), "客户满意"));
        assertTrue(shows(show.getWindow().getDecorView(), "李经纪(望京店)"));
    }

    @Test
    public void priceChangeRowOpensThePriceChanges() throws Exception {
        server.answer("secondhand/house/price/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"createTime\":\"2026-12-01\",\"oldPrice\":\"355万\",\"newPrice\":\"350万\"}]}}");
        final HousePriceChangeListActivity prices = openNext(openDetail(), R.id.house_source_detail_layout_pricechange_item,
                HousePriceChangeListActivity.class);
        AllianceTestSupport.await(() -> shows(prices.getWindow().getDecorView(), "355万 → 350万"));
        assertEquals("1", server.lastRequest("secondhand/house/price/search.json").query.get("delType"));
    }

    @Test
    public void followRowOpensTheFollowUpsInTabs() throws Exception {
        server.answer("secondhand/house/follow/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"id\":\"f1\",\"name\":\"张经纪\",\"content\":\"业主周末可看房\",\"time\":\"2026-12-12\"}]}}");
        final HouseFollowInformationActivity follow = openNext(openDetail(), R.id.house_source_detail_layout_follow_item,
                HouseFollowInformationActivity.class);
        AllianceTestSupport.await(() -> shows(follow.getWindow().getDecorView(), "业主周末可看房"));
    }

    static View shownWithId(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownWithId(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void followListMakesAVoiceRecordPublic() throws Exception {
        server.answer("secondhand/house/follow/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"id\":\"f7\",\"name\":\"张经纪\",\"time\":\"2026-12-12\",\"listenPermission\":true,"
                + "\"voicePublicPermission\":true,\"isPublicVoice\":false,\"voiceInfo\":{\"url\":\"http://127.0.0.1/v.mp3\",\"duration\":5000}}]}}");
        server.answer("secondhand/house/follow/voice/public/set.json", "{\"errno\":0}");
        final HouseFollowInformationActivity follow = openNext(openDetail(), R.id.house_source_detail_layout_follow_item,
                HouseFollowInformationActivity.class);
        AllianceTestSupport.await(() -> shownWithId(follow.getWindow().getDecorView(), R.id.tv_open_sound) != null);
        shownWithId(follow.getWindow().getDecorView(), R.id.tv_open_sound).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/follow/voice/public/set.json") != null);
        assertEquals("f7", server.lastRequest("secondhand/house/follow/voice/public/set.json").form.get("followId"));
    }
}
