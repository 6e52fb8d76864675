/*
 * Drives the house detail screen the way the app reaches it: a house route call starts the
 * activity, the activity fetches the house from the test's local server, and each test checks what
 * the screen shows or which screen a row opens. DETAIL is the shared house answer, registered
 * before every test and re-registered with extra fields by tests that need more. openDetail loads
 * the detail and waits for it, and openNext follows a row's click to the next activity. Both
 * helpers are static and used by the other detail test classes, so their checks on route, intent
 * and extras hold there too.
 */
package com.cydetec.link.house.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.shownWithId;
import static com.cydetec.alliance.AllianceTestSupport.showsShownExactText;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.house.detail.activity.HouseFollowInformationActivity;
import com.cydetec.link.house.detail.activity.HousePriceChangeListActivity;
import com.cydetec.link.house.detail.activity.HouseShowActivity;
import com.cydetec.router2.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The house detail, reached through the house route with the server stand-in's house, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest extends HouseDetailTestBase {
    /**
     * A detail answer with errno 0 for house h1. Other tests extend it by replacing the text
     * "pricePermission":true with that text plus extra fields, so this exact substring must stay
     * in the string. It carries one followList entry and room counts 3, 2, 1 and 2.
     */
    public static final String DETAIL = "{\"errno\":0,\"data\":{\"id\":\"h1\",\"name\":\"望京西园三区\",\"delType\":\"1\",\"area\":89.5,"
            + "\"totalPrice\":350,\"price\":39106,\"priceTrend\":0,\"bedroomAmount\":3,\"parlorAmount\":2,\"cookroomAmount\":1,"
            + "\"toiletAmount\":2,\"delGrade\":\"A\",\"face\":\"南北\",\"floorInfo\":\"中楼层/18层\",\"createDate\":\"2026-11-01\","
            + "\"priceChange\":{\"createTime\":\"2026-12-01\",\"adjustDescription\":\"降价5万\",\"color\":\"FA5741\"},"
            + "\"pricePermission\":true,\"showingPermission\":true,\"showingTotalCount\":7,\"showingTime\":\"2026-12-10\","
            + "\"followPermission\":true,\"follow\":\"最近跟进\",\"followList\":[{\"id\":\"f1\",\"userId\":\"u1\",\"name\":\"张经纪\","
            + "\"content\":\"业主周末可看房\",\"time\":\"2026-12-12\"}]}}";

    @Before
    public void setUp() throws Exception {
        server.answer("secondhand/house/detail.json", DETAIL);
    }

    /** The detail as the house route opens it. */
    static HouseDetailActivity openDetail() throws Exception {
        // The route is called with the application as its context, so the started activity is
        // recorded on the application's shadow rather than on any activity.
        Application app = RuntimeEnvironment.getApplication();
        Router.create("lianjiaatom://ershou/house/detail").with("context", app).with("house_id", "h1").call();
        // Takes the intent the route started and checks that it targets HouseDetailActivity before
        // building that activity from it, so the house_id extra reaches the screen as the route
        // set it.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(HouseDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its detail request is
        // sent here.
        final HouseDetailActivity activity = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
        // Returns only once the server's house is on screen: the test expects the four room counts
        // of DETAIL (3, 2, 1, 2) joined by dashes. Every caller therefore gets a loaded detail.
        AllianceTestSupport.await(() -> showsShownExactText(root(activity), "3-2-1-2"));
        return activity;
    }

    /**
     * Clicks the row with the given id, checks that the next started activity is of the expected
     * class, and returns it built and resumed.
     */
    static <T extends Activity> T openNext(Activity from, int rowId, Class<T> cls) {
        from.findViewById(rowId).performClick();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The follow-up screen takes the house id under the extra "id", and every other target
        // takes it under "house_id". Either way the value must be the route's h1.
        assertEquals("h1", next.getStringExtra(cls == HouseFollowInformationActivity.class ? "id" : "house_id"));
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void aNiceHouseShowsItsGroupsWithTheirTitledRows() throws Exception {
        // Adds a haofang block whose one group holds one entry; that entry has confirm 1, an
        // "other" note and a nested list with one reference line.
        server.answer("secondhand/house/detail.json", DETAIL.replace("\"pricePermission\":true", "\"pricePermission\":true,"
                + "\"haofang\":{\"isHaofang\":true,\"detail\":{\"list\":[{\"title\":\"性价比\",\"keyName\":\"costPerformance\","
                + "\"list\":[{\"text\":\"低于小区均价\",\"confirm\":1,\"type\":2,\"other\":\"近三月成交\","
                + "\"list\":[{\"text\":\"同户型近期成交价\"}]}]}]}}"));
        HouseDetailActivity activity = openDetail();
        AllianceTestSupport.settle();
        View root = root(activity);
        for (String text : new String[]{"性价比", "低于小区均价", activity.getString(R.string.house_nice_house_owner_confirm_text), "近三月成交",
                "参考数据", "同户型近期成交价"}) {
            assertTrue("no shown " + text, showsShownExactText(root, text));
        }
        View entry = AllianceTestSupport.findText(root, "低于小区均价", true, true);
        // A positive height shows the entry was laid out, not just added to the view tree.
        assertTrue(entry.getHeight() > 0);
    }

    @Test
    public void detailOpensFromTheHouseRouteAndShowsTheServersHouse() throws Exception {
        HouseDetailActivity activity = openDetail();
        View root = root(activity);
        // The route's house_id h1 must reach the server as the houseId query parameter.
        assertEquals("h1", server.lastRequest("secondhand/house/detail.json").query.get("houseId"));
        // The test expects 350万 from totalPrice 350 and 89.5平 from area 89.5; the checks below
        // cover the orientation and the price change note.
        assertTrue(showsShownExactText(root, "350万"));
        assertTrue(showsShownExactText(root, "89.5平"));
        assertTrue(showsShownExactText(root, "南北"));
        assertTrue(showsShownExactText(root, "降价5万"));
        ListView follow = activity.findViewById(R.id.house_source_detail_layout_follow_listview);
        // DETAIL's followList has exactly one entry, so the follow list adapter must report a
        // count of 1.
        assertEquals(1, follow.getAdapter().getCount());
    }

    @Test
    public void showRowOpensTheShowingsOfTheHouse() throws Exception {
        server.answer("secondhand/house/bookshow/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"name\":\"李经纪\",\"orgName\":\"望京店\",\"showingDate\":\"2026-12-10\",\"feedback\":\"客户满意\"}]}}");
        // openDetail runs first and returns a loaded detail, so the show row is already filled
        // when openNext clicks it.
        final HouseShowActivity show = openNext(openDetail(), R.id.house_source_detail_layout_show_last_item, HouseShowActivity.class);
        AllianceTestSupport.await(() -> showsShownExactText(root(show), "客户满意"));
        // The test expects the entry's name with its orgName in parentheses.
        assertTrue(showsShownExactText(root(show), "李经纪(望京店)"));
    }

    @Test
    public void priceChangeRowOpensThePriceChanges() throws Exception {
        server.answer("secondhand/house/price/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"createTime\":\"2026-12-01\",\"oldPrice\":\"355万\",\"newPrice\":\"350万\"}]}}");
        final HousePriceChangeListActivity prices = openNext(openDetail(), R.id.house_source_detail_layout_pricechange_item,
                HousePriceChangeListActivity.class);
        // The test expects oldPrice and newPrice joined by an arrow: 355万 → 350万.
        AllianceTestSupport.await(() -> showsShownExactText(root(prices), "355万 → 350万"));
        // DETAIL's delType "1" must be passed on as a query parameter of the price search.
        assertEquals("1", server.lastRequest("secondhand/house/price/search.json").query.get("delType"));
        // under a title bar naming them, whose back arrow closes the screen
        assertTrue(showsShownExactText(root(prices), "调价记录"));
        shownWithId(root(prices), R.id.left).performClick();
        assertTrue(prices.isFinishing());
    }

    @Test
    public void followRowOpensTheFollowUpsInTabsUnderWriteFollowUp() throws Exception {
        StringBuilder rows = new StringBuilder("{\"id\":\"f1\",\"name\":\"张经纪\",\"content\":\"业主周末可看房\",\"time\":\"2026-12-12\"}");
        // Appends f2 through f15, so together with f1 the answer holds 15 rows, matching its total
        // of 15.
        for (int i = 2; i <= 15; i++) {
            rows.append(",{\"id\":\"f").append(i).append("\",\"name\":\"王经纪\",\"content\":\"跟进").append(i).append("\",\"time\":\"2026-12-11\"}");
        }
        server.answer("secondhand/house/follow/search.json", "{\"errno\":0,\"data\":{\"total\":15,\"more\":false,\"voList\":[" + rows + "]}}");
        final HouseFollowInformationActivity follow = openNext(openDetail(), R.id.house_source_detail_layout_follow_item,
                HouseFollowInformationActivity.class);
        AllianceTestSupport.await(() -> showsShownExactText(root(follow), "业主周末可看房"));
        for (String text : new String[]{"写跟进", "全部", "文字", "语音"}) {
            // Each label must be on screen, not merely present, so the write-follow-up bar and the
            // tabs stay visible above the 15 rows.
            assertTrue(text + " on screen", AllianceTestSupport.onScreen(AllianceTestSupport.findText(root(follow), text, true, true)));
        }
    }

    @Test
    public void followListMakesAVoiceRecordPublic() throws Exception {
        server.answer("secondhand/house/follow/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"id\":\"f7\",\"name\":\"张经纪\",\"time\":\"2026-12-12\",\"listenPermission\":true,"
                + "\"voicePublicPermission\":true,\"isPublicVoice\":false,\"voiceInfo\":{\"url\":\"http://127.0.0.1/v.mp3\",\"duration\":5000}}]}}");
        server.answer("secondhand/house/follow/voice/public/set.json", "{\"errno\":0}");
        final HouseFollowInformationActivity follow = openNext(openDetail(), R.id.house_source_detail_layout_follow_item,
                HouseFollowInformationActivity.class);
        // Waits for the make-public control, which the test expects once the record with
        // voicePublicPermission true and isPublicVoice false has loaded.
        AllianceTestSupport.await(() -> shownWithId(root(follow), R.id.tv_open_sound) != null);
        shownWithId(root(follow), R.id.tv_open_sound).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/follow/voice/public/set.json") != null);
        // The record's id f7 must be sent as the followId form field.
        assertEquals("f7", server.lastRequest("secondhand/house/follow/voice/public/set.json").form.get("followId"));
    }
}
