/*
 * Calls the house module's method routes through Router, as another module would, then checks the
 * started intent, the server request or the returned value. Each test gets a fresh
 * AllianceApplication init, a started stub server and a config whose house switch list holds only
 * SECONDHAND_HOUSE; one test widens it with RENT_DETAIL. The chat test swaps the globally
 * registered chat method for goToChatWithText in this class, which records its arguments in sChat.
 * tearDown puts the replaced method back, so later test classes see the program's own route.
 * Started activities are read from the application's shadow.
 */
package com.cydetec.link.house.common.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.answerConfig;
import static com.cydetec.alliance.AllianceTestSupport.forgetConfig;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.AllianceApplication;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.activity.AddHouseSourceActivity;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.router2.AllianceTestRoutes;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Param;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The house plug-in's method routes (HouseRouterFunction), called through the router as other modules call them. */
@RunWith(RobolectricTestRunner.class)
public class HouseRouterFunctionTest {
    /**
     * The method route that the ershou chat route is expected to forward to.
     */
    private static final String CHAT = "lianjiaatom://main/method/goToChatWithText";
    /**
     * Static because the router calls the static goToChatWithText. Null means the route did not
     * forward.
     */
    private static String sChat;
    /**
     * The method that was registered under CHAT before the swap, kept so tearDown can restore it.
     * It stays null in tests that never swap.
     */
    private java.lang.reflect.Method programsChat;
    private LocalServer server;
    private Application app;

    public static void goToChatWithText(@Param("ucid") String ucid, @Param("message") String message) {
        sChat = ucid + ":" + message;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AllianceApplication.init(app);
        server = AllianceTestSupport.start();
        // The field is static, so it is reset here; otherwise one test's value would carry over
        // into the next.
        sChat = null;
        // Base config for every test: only the SECONDHAND_HOUSE switch is on.
        answerConfig("{\"switch\":{\"house\":[\"SECONDHAND_HOUSE\"]}}");
    }

    @After
    public void tearDown() {
        forgetConfig();
        if (programsChat != null) {
            // the program's own chat route stays for the test classes after this one
            AllianceTestRoutes.putMethod(CHAT, programsChat);
        }
        AllianceTestSupport.stop(server);
    }

    /**
     * Pops the next activity started on the application. Each call consumes one intent, so a
     * second call returns a later intent or null.
     */
    private Intent nextStarted() {
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void addHouseOpensTheAddFlowWithTheLeadsForm() throws Exception {
        // The leads form as JSON. The add screen must show the project name and the door number
        // taken from it.
        String form = "{\"standardHouseId\":\"s501\",\"standardHouseName\":\"望京西园\",\"buildingName\":\"3号楼\","
                + "\"unitName\":\"1单元\",\"floor\":\"5\",\"houseNumber\":\"501\",\"ownerName\":\"李业主\",\"mobileNumber\":\"13800001111\"}";
        Router.create("lianjiaatom://ershou/addhouse").with("context", app).with("formDataString", form).call();
        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals(AddHouseSourceActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the routed intent checks that the form survives the hand-off
        // into the screen.
        AddHouseSourceActivity add = Robolectric.buildActivity(AddHouseSourceActivity.class, intent).setup().get();
        assertEquals("望京西园", ((TextView) add.findViewById(R.id.tv_development_project)).getText().toString());
        assertEquals("501", ((TextView) add.findViewById(R.id.tv_door_number)).getText().toString());
    }

    @Test
    public void shareRouteOpensThePlatformsHouseSharePage() throws Exception {
        Router.create("lianjiaatom://house/method/toShareHouse").with("house_houseId", "h1").call();
        Intent intent = nextStarted();
        assertNotNull(intent);
        // Compared against the component that the platform share route resolves to, so the test
        // does not name that activity's class. The houseId extra comes from the house_houseId
        // parameter.
        assertEquals(Router.create("lianjiaatom://platform/houseShareWeb").getIntent(app).getComponent(), intent.getComponent());
        assertEquals("h1", intent.getStringExtra("houseId"));
    }

    @Test
    public void chatRouteHandsUcidAndTextOnAndDropsAnEmptyUcid() throws Exception {
        programsChat = AllianceTestRoutes.putMethod(CHAT, HouseRouterFunctionTest.class.getMethod("goToChatWithText", String.class, String.class));
        // An empty ucid must not reach the chat method, so sChat stays null. The second call, with
        // u9, forwards both values.
        Router.create("lianjiaatom://ershou/im/sendMessageToUser").with("ucid", "").with("message", "你好").call();
        assertNull(sChat);
        Router.create("lianjiaatom://ershou/im/sendMessageToUser").with("ucid", "u9").with("message", "你好").call();
        assertEquals("u9:你好", sChat);
    }

    @Test
    public void detailFromListAsksTheServerWhenRentDetailIsOnAndOpensTheSecondHandDetail() throws Exception {
        // Adding RENT_DETAIL makes the route ask the server first. The answer redirect false
        // should lead to the second-hand detail.
        answerConfig("{\"switch\":{\"house\":[\"SECONDHAND_HOUSE\",\"RENT_DETAIL\"]}}");
        server.answer("puzu/app/puzu/house/detail/isNewHouseDetail", "{\"errno\":0,\"data\":{\"redirect\":false}}");
        Router.create("lianjiaatom://house/detailfromlist").with("context", app).with("house_id", "h1")
                .with("is_from_house_list", true).call();
        AllianceTestSupport.await(() -> server.lastRequest("puzu/app/puzu/house/detail/isNewHouseDetail") != null);
        // The route's house_id is sent to the server as the delCode query parameter.
        assertEquals("h1", server.lastRequest("puzu/app/puzu/house/detail/isNewHouseDetail").query.get("delCode"));
        // the detail starts when the server's answer comes
        AllianceTestSupport.await(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null
                && String.valueOf(Shadows.shadowOf(app).peekNextStartedActivity().getComponent()).contains(HouseDetailActivity.class.getName()));
        // peek left the intent in place; this call consumes it.
        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals(HouseDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("h1", intent.getStringExtra("house_id"));
        assertTrue(intent.getBooleanExtra("is_from_house_list", false));
    }

    @Test
    public void refreshRouteReloadsAnOpenDetail() throws Exception {
        // The detail screen's own answers, reused from HouseDetailTest, plus an empty
        // recommendation list.
        server.answer("secondhand/house/detail.json", com.cydetec.link.house.detail.HouseDetailTest.DETAIL);
        server.answer("secondhand/house/recommend/search.json", "{\"errno\":0,\"data\":{\"voList\":[]}}");
        Intent intent = new Intent(app, HouseDetailActivity.class).putExtra("house_id", "h1");
        Robolectric.buildActivity(HouseDetailActivity.class, intent).setup();
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/detail.json") != null);
        // settle lets the first load finish, so clearRequests is not raced by a late request.
        // After clearing, any detail request must come from the refresh route.
        AllianceTestSupport.settle();
        server.clearRequests();
        // Called with no house id, yet the reload asks for h1: the refresh reuses the id of the
        // open detail.
        Router.create("lianjiaatom://ershou/house/refreshHouseDetail").call();
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/detail.json") != null);
        assertEquals("h1", server.lastRequest("secondhand/house/detail.json").query.get("houseId"));
    }

    @Test
    public void pushFeedDataIsKeptAndReadBack() {
        // The stored JSON must read back with all three fields intact, including the long time
        // value.
        Router.create("lianjiaatom://house/method/setHousePushFeedData")
                .with("house_feed_data", "{\"time\":1765000000000,\"unReadNum\":3,\"unReadNumBuy\":2}").call();
        String json = (String) Router.create("lianjiaatom://house/method/getHousePushFeedData").call();
        com.google.gson.JsonObject read = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        assertEquals(3, read.get("unReadNum").getAsInt());
        assertEquals(2, read.get("unReadNumBuy").getAsInt());
        assertEquals(1765000000000L, read.get("time").getAsLong());
    }

    @Test
    public void listImageRouteGivesTheSizedUrlAndNothingForNoUrl() {
        // An empty image_url gives back an empty string.
        assertEquals("", Router.create("lianjiaatom://ershou/house/getListListImageUrl").with("image_url", "").call());
        String url = (String) Router.create("lianjiaatom://ershou/house/getListListImageUrl")
                .with("image_url", "http://127.0.0.1/a.jpg").call();
        // A real URL must come back starting with the input, so sizing may only add to its end.
        // The URL is also the assert message on failure.
        assertTrue(url, url.startsWith("http://127.0.0.1/a.jpg"));
    }
}
