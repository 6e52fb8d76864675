/*
 * Drives the chat's location flow under Robolectric. A mocked device fix and a shadowed Geocoder
 * fill ChooseLocationMapActivity's place list, and the chosen place comes back as the activity
 * result together with a map thumbnail. The chat's function panel starts that picker and sends its
 * result to LocalIMServer as a location message. A stored location message opens
 * LocationDetailMapActivity. The first two tests set the mock fix and the geocoder places through
 * static state, and tearDown clears the mock fix and closes IM after every test.
 */
package com.cydetec.sdk.chatui.location;

import static com.cydetec.sdk.chatui.ImScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.imserver.LocalIMServer;
import com.cydetec.link.im.ui.ChatDetailActivity;
import com.cydetec.link.im.ui.IMRouterActivity;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.im.bean.msg.LocationMsgBean;
import com.cydetec.stub.server.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The chat's location screens: choosing a place (place list and relocate button on screen with the map)
 * lists the places the device's geocoder knows near the located point and hands the one tapped back
 * to the chat, and a location message tapped in the chat opens the detail map with its place, name,
 * address and 导航 on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ImScreens.InstantScroller.class)
public class LocationScreensTest {

    @After
    public void tearDown() {
        // Clearing the static mock fix keeps a later test from starting with this test's location.
        // closeIM ends any session that openIM started.
        LocationClient.setMockLocation(null);
        ImScreens.closeIM();
    }

    /** The device's geocoder, given the addresses near a point as a test gives a server stand-in data. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * This field is static because Robolectric makes one shadow per Geocoder instance, so a
         * test has to set it before the activity queries. Every query returns this same list,
         * whatever point or limit it passes.
         */
        static List<Address> places;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return places;
        }
    }

    private static Address place(String name, String line, double lat, double lng) {
        Address place = new Address(Locale.CHINA);
        place.setFeatureName(name);
        place.setAddressLine(0, line);
        place.setLocality("Shanghai");
        place.setLatitude(lat);
        place.setLongitude(lng);
        return place;
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void choosingALocationHandsBackThePoint() {
        // The mock fix is a GPS location at 31.23, 121.47, the same point as the first geocoder
        // place, City Hall.
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeGpsLocation);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setAddrStr("1 People's Square");
        here.setCity("Shanghai");
        here.setBuildingName("City Hall");
        LocationClient.setMockLocation(here);
        DeviceGeocoder.places = Arrays.asList(place("City Hall", "1 People's Square", 31.23, 121.47),
                place("Shanghai Museum", "201 Renmin Avenue", 31.228, 121.468));
        SDKInitializer.initialize(RuntimeEnvironment.getApplication()); // as the host's Application does
        // the chat's location button starts the map this way (ChatFragment)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseLocationMapActivity.class);
        // setup() runs the activity through create, start, resume and visible, so its views are
        // laid out with sizes before assertOnScreen reads their width.
        ChooseLocationMapActivity map = Robolectric.buildActivity(ChooseLocationMapActivity.class, intent).setup().get();
        idle(5);
        assertOnScreen("the place list", map.findViewById(R.id.rv_location_list));
        assertOnScreen("the relocate button", map.findViewById(R.id.iv_location));
        // the place here, then the places the geocoder knows near it
        RecyclerView list = map.findViewById(R.id.rv_location_list);
        // Two geocoder places give three rows, so the count also proves that the located point
        // gets a row of its own. The wait covers the asynchronous lookup that fills the adapter.
        ImScreens.waitFor("the places are listed", () -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(2); // as its user scrolls down the list
        ImScreens.waitFor("the last place shows", () -> list.findViewHolderForAdapterPosition(2) != null);
        // Each row's itemView is itself a TextView holding the name and the address joined by a
        // newline, so the cast and the exact text both fail if the row layout changes.
        TextView museum = (TextView) list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Shanghai Museum\n201 Renmin Avenue", museum.getText().toString());
        // Tapping the row selects it, and the title's right button then confirms the choice and
        // finishes the activity with the result.
        museum.performClick();
        map.findViewById(R.id.base_title_right_text_btn).performClick();

        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        // The result carries the museum's geocoder fields, not the mock fix: 31.228 and 121.468,
        // compared within 1e-9, with the city taken from the Address locality.
        LocationBean point = result.getParcelableExtra(ChooseLocationMapActivity.EXTRA_LOCATION_BEAN);
        assertEquals("Shanghai Museum", point.name);
        assertEquals("201 Renmin Avenue", point.address);
        assertEquals("Shanghai", point.city);
        assertEquals(31.228, point.lat, 1e-9);
        assertEquals(121.468, point.lng, 1e-9);
        // The thumbnail extra must name a file that exists, so the activity has to write a map
        // snapshot before it finishes.
        assertTrue(new File(result.getStringExtra(ChooseLocationMapActivity.EXTRA_MAP_THUMBNAIL_PATH)).isFile());
    }

    /**
     * 更多 → 位置 → a place → 发送 in alice's chat with bob: the place goes to bob as a location
     * message (its name, address and point), shown as [位置] in the chat and (its summary) in the
     * list's row; a cancelled pick sends nothing.
     */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void aPickedPlaceIsSentToTheOtherMemberAsALocationMessage() throws Exception {
        // Only the point is mocked here and there is a single geocoder place, so the list should
        // hold two rows.
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeGpsLocation);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        LocationClient.setMockLocation(here);
        DeviceGeocoder.places = Collections.singletonList(place("City Hall", "1 People's Square", 31.23, 121.47));
        SDKInitializer.initialize(RuntimeEnvironment.getApplication());
        // reset drops the users and conversations left by earlier tests before alice, bob and
        // their single conversation are created.
        LocalIMServer.reset();
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser("bob", "Bob", null);
        long convId = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        try (LocalServer server = LocalServer.start()) {
            // The function list the chat panel requests comes back with a single entry, 位置, and
            // that is the cell pickLocation looks for.
            server.answer("chat/function/list", "{\"errno\":0,\"data\":{\"funcList\":[{\"text\":\"位置\","
                    + "\"funcType\":11,\"businessType\":2,\"url\":\"cydetec://ljim/location\"}]}}");
            // useServer points the SDK's HTTP calls at this server before openIM, so the panel's
            // request gets the scripted answer.
            ImScreens.useServer(server.url());
            Application app = ImScreens.openIM("alice");
            // The location permissions are granted up front, so no runtime permission request
            // stops the picker flow.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            IMProxy.goToChat(app, convId);
            // goToChat starts the router, and creating the router starts ChatDetailActivity, so
            // each intent is taken from the activity before it.
            IMRouterActivity router = Robolectric.buildActivity(IMRouterActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
            ChatDetailActivity chat = ImScreens.open(ChatDetailActivity.class, shadowOf(router).getNextStartedActivity());
            chat.findViewById(R.id.btn_chat_more_function).performClick();

            Intent pick = pickLocation(chat);
            ChooseLocationMapActivity map = Robolectric.buildActivity(ChooseLocationMapActivity.class, pick).setup().get();
            RecyclerView places = map.findViewById(R.id.rv_location_list);
            ImScreens.waitFor("the places are listed", () -> places.getAdapter().getItemCount() == 2);
            // The picker is confirmed with no row tapped, so whatever the list selects by default
            // is sent. The assertions below expect City Hall's name, address and point.
            map.findViewById(R.id.base_title_right_text_btn).performClick();
            // The map's result is handed to the chat by hand, because the two activities are built
            // separately and nothing passes the result between them.
            shadowOf(chat).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            // bob's unread count reaching 1 shows that the server stored the send.
            ImScreens.waitFor("the place reaches bob", () -> LocalIMServer.unread("bob", convId) == 1);
            JSONObject sent = new JSONObject(LocalIMServer.latest(convId).body);
            // The stored body is checked by its msgType -9 and its [位置] summary, and msgContent
            // holds the place as nested JSON that parses into a LocationMsgBean.
            assertEquals(-9, sent.getInt("msgType"));
            assertEquals("[位置]", sent.getString("msgSummary"));
            LocationMsgBean place = JsonTools.fromJson(sent.getString("msgContent"), LocationMsgBean.class);
            assertEquals("City Hall", place.name);
            assertEquals("1 People's Square", place.address);
            assertEquals(31.23, place.lat, 1e-9);
            assertEquals(121.47, place.lon, 1e-9);
            RecyclerView list = chat.findViewById(R.id.chat_list_view);
            ImScreens.waitFor("the message shows in the chat", () -> ImScreens.findText(list, "[位置]") != null);

            Intent again = pickLocation(chat);
            // A second pick comes back as RESULT_CANCELED with no data. settle lets any send the
            // chat might start finish before the count is read, so the unread count must still be
            // 1.
            shadowOf(chat).receiveResult(again, Activity.RESULT_CANCELED, null);
            ImScreens.settle();
            assertEquals("a cancelled pick sends nothing", 1, LocalIMServer.unread("bob", convId));
        }
    }

    /** Taps the function panel's 位置 (once past its guard against double taps): the map screen it starts. */
    private static Intent pickLocation(ChatDetailActivity chat) {
        // A one-element array lets the lambda store the intent it finds, because locals captured
        // by a lambda must be effectively final.
        Intent[] started = new Intent[1];
        ImScreens.waitFor("位置 starts the map", () -> {
            TextView item = ImScreens.findText(chat.getWindow().getDecorView(), "位置");
            // The item is clicked on every poll of the wait, repeating the tap until the panel's
            // double-tap guard lets one through.
            if (item != null) {
                View cell = item;
                // Climbs from the text up to the GridView's direct child, because performItemClick
                // needs that cell and its position in the grid.
                while (!(cell.getParent() instanceof GridView)) {
                    cell = (View) cell.getParent();
                }
                GridView grid = (GridView) cell.getParent();
                grid.performItemClick(cell, grid.getPositionForView(cell), 0);
            }
            // Takes every start-for-result recorded so far until one targets
            // ChooseLocationMapActivity. Any other start is discarded, and started[0] stays null
            // until a match is found.
            for (ShadowActivity.IntentForResult next; started[0] == null
                    && (next = shadowOf(chat).getNextStartedActivityForResult()) != null; ) {
                started[0] = ChooseLocationMapActivity.class.getName().equals(next.intent.getComponent().getClassName()) ? next.intent : null;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The view is shown with a size, inside its screen (not pushed below it by the map). */
    private static void assertOnScreen(String what, View view) {
        // A width above zero rules out a view with no size, and AllianceTestSupport.onScreen
        // checks that the view lies within the screen.
        assertTrue(what + " is shown inside the screen", view.getWidth() > 0 && com.cydetec.alliance.AllianceTestSupport.onScreen(view));
    }

    /** Pictures are decoded as on a device, so a marker written as a shape decodes to no bitmap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLocationMessageOpensItsPlace() {
        LocalIMServer.reset();
        LocalIMServer.putUser("alice", "Alice", null);
        LocalIMServer.putUser("bob", "Bob", null);
        long convId = LocalIMServer.openConv("alice", Collections.singletonList("bob"), LocalIMServer.CONV_TYPE_SINGLE, null).convId;
        // alice's message is put straight on the IM server. msgContent is a JSON string inside the
        // body, which is why the escaping is doubled; it carries name, address, city, point and
        // level 17.
        LocalIMServer.send(convId, "alice", "{\"msgType\":-9,\"msgSummary\":\"[位置]\",\"msgContent\":"
                + "\"{\\\"name\\\":\\\"City Hall\\\",\\\"address\\\":\\\"1 People's Square\\\",\\\"city\\\":\\\"Shanghai\\\","
                + "\\\"lat\\\":31.23,\\\"lon\\\":121.47,\\\"level\\\":17}\"}");
        // Opening IM as bob shows the conversation from the receiving side, with alice's location
        // message in it.
        Application app = ImScreens.openIM("bob");
        IMProxy.goToChat(app, convId);
        IMRouterActivity router = Robolectric.buildActivity(IMRouterActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        ChatDetailActivity chat = ImScreens.open(ChatDetailActivity.class, shadowOf(router).getNextStartedActivity());
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        ImScreens.waitFor("the location message shows", () -> list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null);
        // Clicking the message row must start LocationDetailMapActivity, and the recorded intent
        // is checked before the detail screen is built from it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertNotNull("the message opens the map", started);
        assertEquals(LocationDetailMapActivity.class.getName(), started.getComponent().getClassName());

        LocationDetailMapActivity detail = ImScreens.open(LocationDetailMapActivity.class, started);
        // Idling lets the detail screen fill and lay out its text views before their text and
        // position are read.
        idle(5);
        TextView name = detail.findViewById(R.id.tv_location_name);
        TextView address = detail.findViewById(R.id.tv_location_address);
        assertEquals("City Hall", name.getText().toString());
        assertEquals("1 People's Square", address.getText().toString());
        assertOnScreen("the name", name);
        assertOnScreen("the address", address);
        assertOnScreen("导航", detail.findViewById(R.id.btn_navigation));
        assertOnScreen("the title", detail.findViewById(R.id.base_title_center_title));
    }
}
