/*
 * Drives the book-show editing screens under Robolectric. It opens AddBookShowActivity from a bare
 * host activity, fills its times through the wheel dialog, picks a meeting place in
 * MapSelectPlaceActivity and checks the draft request the screen sends; other tests cover the map
 * screen, place search, the house picker and ModifyBookShowActivity. Results move between
 * activities by hand: a test takes the started Intent from the host's shadow, builds the target
 * activity from it, then feeds the target's result Intent back with receiveResult. setUp installs
 * a GPS fix on LocationClient and an answer for the house-position search the embedded map makes,
 * and tearDown clears the fix. Waits go through AllianceTestSupport.await because markers, located
 * names and server replies arrive asynchronously.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.inFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.storage.SpInfoUtils;
import com.cydetec.link.customer.bookshow.activity.AddBookShowActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowSelectHouseActivity;
import com.cydetec.link.customer.bookshow.activity.LocationListActivity;
import com.cydetec.link.customer.bookshow.activity.MapSelectPlaceActivity;
import com.cydetec.link.customer.bookshow.activity.MeetPlaceMapActivity;
import com.cydetec.link.customer.bookshow.activity.ModifyBookShowActivity;
import com.cydetec.link.customer.bookshow.activity.NearbyHouseListActivity;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.common.utils.map.MeetPlaceMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Arranging a book-show: the edit screen, its meeting-place map and pickers, the house picker, modifying. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookShowEditTest extends CustomerTestBase {
    @Before
    public void setUp() throws Exception {
        // The fix's describe text is what the picker shows as its located name, and its
        // coordinates 39.9 and 116.4 come back later as meetAddrApiStr, the lat extra and the
        // nearby list's longitude.
        LocationClient.setMockLocation(fix(39.9, 116.4, "北京市朝阳区望京街1号", "望京SOHO"));
        // A single position entry with count 1, so each meeting-place map in these tests is
        // expected to hold exactly one marker.
        server.answer("bookshow/house/position/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"latitude\":39.91,\"longitude\":116.41,\"name\":\"望京西园\",\"count\":1}]}}");
    }

    @After
    public void tearDown() throws Exception {
        // The mock location is static, so clearing it keeps a fix set here, or swapped in
        // mid-test, from reaching the next test.
        LocationClient.setMockLocation(null);
    }

    /**
     * Builds a GPS-type BDLocation; address is the street line, and describe is the short name the
     * picker lists and returns as the place name.
     */
    private static BDLocation fix(double latitude, double longitude, String address, String describe) {
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAddrStr(address);
        fix.setLocationDescribe(describe);
        return fix;
    }

    /**
     * Matches only TextViews that have a click listener and whose whole text equals the given
     * text, so a caption with the same words or a label that merely contains them is skipped;
     * BookShowInputTest uses it too.
     */
    static View withText(View v, String text) {
        return AllianceTestSupport.find(v, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()) && x.hasOnClickListeners());
    }

    /**
     * The edit screen's validation hints are read from the content view of the newest dialog.
     */
    private static String latestDialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * Clicks the time field, sets the date, hour and minute wheels of the dialog it opens and
     * submits; the values are wheel positions as that dialog defines them.
     */
    private static void pickTime(Activity activity, int fieldId, int hour, int minute) {
        activity.findViewById(fieldId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.wheel_date)).setValue(1); // tomorrow
        ((NumberPicker) dialog.findViewById(R.id.wheel_hour)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.wheel_minute)).setValue(minute);
        // Submitting is what writes the wheel values into the field; without it the field stays
        // unset and the save check still fails on the time.
        dialog.findViewById(R.id.submit).performClick();
    }

    /**
     * Only houseID and name are set; the saved schedule's houseCode is taken from houseID.
     */
    private static HouseSourceListVo house(String id, String name) {
        HouseSourceListVo house = new HouseSourceListVo();
        house.houseID = id;
        house.name = name;
        return house;
    }

    /** The edit screen as the customer's favourite houses open it: one house chosen, for 张先生. */
    private AddBookShowActivity openAdd() throws Exception {
        // A plain activity hosts startActivityForResult so the Intent it starts can be read back
        // from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HouseSourceListVo> houses = new ArrayList<>();
        houses.add(house("h1", "望京西园 两居"));
        // The ids and the call name given here are what tv_name shows and what later requests
        // carry, such as k1 as the recommendation query's customerId.
        AddBookShowActivity.startActivityForResult(host, null, "k1", "u1", "张先生", houses, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // setup runs create, start and resume, so the embedded map fragment is attached when this
        // returns.
        return Robolectric.buildActivity(AddBookShowActivity.class, intent).setup().get();
    }

    /**
     * The Baidu MapView inside the fragment; its map's marker list is what the tests count.
     */
    private static MapView mapOf(MeetPlaceMapFragment fragment) {
        return fragment.getView().findViewById(R.id.baidu_map);
    }

    /**
     * Save draft checks the start time first and the meeting place second, and only with both set
     * does it POST the draft and open the detail of the id the server returns.
     */
    @Test
    public void addBookShowChecksTimesAndPlaceThenSavesTheDraft() throws Exception {
        server.answer("POST", "bookshow/draft/create.json", "{\"errno\":0,\"data\":{\"id\":\"dk1\"}}");
        AddBookShowActivity activity = openAdd();
        assertEquals("张先生", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_house_count)).getText().toString()
                .contains(activity.getString(R.string.cu_unit_tao, 1)));
        // the embedded meeting-place map marks the house positions the server gives
        final MeetPlaceMapFragment map = (MeetPlaceMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_map_container);
        // Waits for the fragment's view and for the one marker from setUp's answer, since the
        // position search replies after setup.
        AllianceTestSupport.await(() -> map.getView() != null && mapOf(map).getMap().getMarkers().size() == 1);
        // The chosen houses' ids go out as the houseIds query, here only h1.
        assertEquals("h1", server.lastRequest("bookshow/house/position/search.json").query.get("houseIds"));

        // The same button view is kept and clicked three times, once per validation stage.
        View saveDraft = withText(activity.findViewById(R.id.button_layout), activity.getString(R.string.cu_save_draft));
        saveDraft.performClick();
        // Nothing picked yet, so the first failing check is the missing start time.
        assertEquals(activity.getString(R.string.cu_bookshow_no_start_time_hint), latestDialogText());

        pickTime(activity, R.id.tv_begin_time, 10, 0);
        pickTime(activity, R.id.tv_end_time, 11, 30);
        // Both times are now set, so the check moves on to the missing meeting place.
        saveDraft.performClick();
        assertEquals(activity.getString(R.string.cu_bookshow_no_meet_addr_hint), latestDialogText());

        // the meeting place comes from the map picker
        activity.findViewById(R.id.tv_location).performClick();
        // The picker is built from this exact Intent so that receiveResult below can match the
        // reply to its request.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapSelectPlaceActivity.class.getName(), pick.getComponent().getClassName());
        MapSelectPlaceActivity picker = Robolectric.buildActivity(MapSelectPlaceActivity.class, pick).setup().get();
        final TextView located = picker.findViewById(R.id.tv_loca_name);
        // The located name is filled from the mock fix asynchronously; starting with the describe
        // text is enough, as the view may append more.
        AllianceTestSupport.await(() -> located.getText().toString().startsWith("望京SOHO"));
        View confirm = picker.findViewById(R.id.title_bar).findViewById(R.id.right);
        // The title bar's right view serves as the confirm button; it must be shown and labelled
        // with the sure string.
        assertTrue(confirm.isShown() && picker.getString(R.string.sure).contentEquals(((TextView) confirm).getText()));
        confirm.performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to the edit screen as the system would, which fills
        // tv_location.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("望京SOHO", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());

        saveDraft.performClick();
        // The draft POST is sent asynchronously after the click.
        AllianceTestSupport.await(() -> server.lastRequest("bookshow/draft/create.json") != null);
        String schedule = server.lastRequest("bookshow/draft/create.json").form.get("scheduleInfo");
        // scheduleInfo is JSON; it must hold the house code h1, the place name, the coordinates
        // joined as latitude then longitude (39.9,116.4 from the fix) and the call name, and the
        // whole string is printed if the assertion fails.
        assertTrue(schedule, schedule.contains("\"houseCode\":\"h1\"") && schedule.contains("\"meetAddrStr\":\"望京SOHO\"")
                && schedule.contains("\"meetAddrApiStr\":\"39.9,116.4\"") && schedule.contains("\"callName\":\"张先生\""));
        // After the reply the screen opens the detail activity, carrying the dk1 id from the
        // answer as its id extra.
        AllianceTestSupport.await(() -> started(activity, BookShowDetailActivity.class) != null);
        assertEquals("dk1", started(activity, BookShowDetailActivity.class).getStringExtra("id"));
    }

    /** The picker, reopened after the agent moved, selects the last meeting place among its history and returns it. */
    @Test
    public void reopenedPlacePickerSelectsTheLastMeetingPlace() throws Exception {
        AddBookShowActivity activity = openAdd();
        activity.findViewById(R.id.tv_location).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The controller is kept so the picker's lifecycle can be driven to destroy below.
        org.robolectric.android.controller.ActivityController<MapSelectPlaceActivity> first =
                Robolectric.buildActivity(MapSelectPlaceActivity.class, pick).setup();
        final TextView located = first.get().findViewById(R.id.tv_loca_name);
        AllianceTestSupport.await(() -> located.getText().toString().startsWith("望京SOHO"));
        first.get().findViewById(R.id.title_bar).findViewById(R.id.right).performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(first.get()).getResultIntent());
        first.pause().stop().destroy(); // the picker keeps the chosen place in its history as it closes

        // A second fix at another place, so the located name now differs from the stored meeting
        // place and the selection must come from history.
        LocationClient.setMockLocation(fix(39.91, 116.46, "北京市朝阳区建国门外大街1号", "国贸"));
        activity.findViewById(R.id.tv_location).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        MapSelectPlaceActivity picker = Robolectric.buildActivity(MapSelectPlaceActivity.class, again).setup().get();
        final TextView here = picker.findViewById(R.id.tv_loca_name);
        // Waiting for the new fix's name ensures this open has finished locating before the
        // history list is read.
        AllianceTestSupport.await(() -> here.getText().toString().startsWith("国贸"));
        ListView history = picker.findViewById(R.id.main_pois);
        // A ListView has no child rows until it is measured and laid out; 480 by 1600 leaves room
        // for the first row.
        history.measure(0, 0);
        history.layout(0, 0, 480, 1600);
        View row = history.getChildAt(0);
        assertEquals("望京SOHO", ((TextView) row.findViewById(R.id.locationpois_name)).getText().toString());
        // The history row holds the selection mark while the located-place mark is hidden, so
        // exactly one place counts as chosen.
        assertTrue(row.findViewById(R.id.locationpois_selected).isShown());
        assertFalse(picker.findViewById(R.id.loca_sele_state).isShown());
        picker.findViewById(R.id.title_bar).findViewById(R.id.right).performClick();
        assertEquals("望京SOHO", shadowOf(picker).getResultIntent().getStringExtra("name"));
        // The returned latitude is the stored place's 39.9, not the new fix's 39.91, which shows
        // the history entry won.
        assertEquals(39.9, shadowOf(picker).getResultIntent().getDoubleExtra("lat", 0), 1e-9);
    }

    /** Without a fix the picker marks the newest place of its history, and confirming returns that place. */
    @Test
    public void pickerWithoutAFixReturnsTheNewestPlaceOfItsHistory() throws Exception {
        // An Intent with no extras, as when the picker is opened on its own rather than from the
        // edit screen.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MapSelectPlaceActivity.class);
        org.robolectric.android.controller.ActivityController<MapSelectPlaceActivity> first =
                Robolectric.buildActivity(MapSelectPlaceActivity.class, intent).setup();
        final TextView located = first.get().findViewById(R.id.tv_loca_name);
        AllianceTestSupport.await(() -> located.getText().toString().startsWith("望京SOHO"));
        first.get().findViewById(R.id.title_bar).findViewById(R.id.right).performClick();
        first.pause().stop().destroy(); // the picker keeps the chosen place in its history as it closes

        LocationClient.setMockLocation(null); // no fix this time
        MapSelectPlaceActivity picker = Robolectric.buildActivity(MapSelectPlaceActivity.class, intent).setup().get();
        final TextView address = picker.findViewById(R.id.tv_loca_addr_detail);
        // With no fix the address line shows the can-not-locate string, which is the signal that
        // locating has finished.
        AllianceTestSupport.await(() -> picker.getString(R.string.cu_can_not_loca_posi).contentEquals(address.getText()));
        ListView history = picker.findViewById(R.id.main_pois);
        history.measure(0, 0);
        history.layout(0, 0, 480, 1600);
        View row = history.getChildAt(0);
        assertEquals("望京SOHO", ((TextView) row.findViewById(R.id.locationpois_name)).getText().toString());
        // The newest history entry, the place confirmed in the first run, is the marked row.
        assertTrue(row.findViewById(R.id.locationpois_selected).isShown());
        picker.findViewById(R.id.title_bar).findViewById(R.id.right).performClick();
        assertEquals("望京SOHO", shadowOf(picker).getResultIntent().getStringExtra("name"));
        assertEquals(39.9, shadowOf(picker).getResultIntent().getDoubleExtra("lat", 0), 1e-9);
    }

    @Test
    public void meetPlaceMapShowsThePlaceAndTheHouses() throws Exception {
        AddBookShowActivity activity = openAdd();
        // Lets pending work on the main looper run before the map title row is clicked.
        AllianceTestSupport.settle();
        activity.findViewById(R.id.ll_map_layout_tittle).performClick();
        // The map activity is started asynchronously, so peek without consuming the Intent until
        // it appears.
        AllianceTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeetPlaceMapActivity.class.getName(), intent.getComponent().getClassName());
        MeetPlaceMapActivity map = Robolectric.buildActivity(MeetPlaceMapActivity.class, intent).setup().get();
        // On this screen the fragment is found by its map_fragment tag, not by a container id.
        final MeetPlaceMapFragment fragment = (MeetPlaceMapFragment) map.getSupportFragmentManager().findFragmentByTag("map_fragment");
        // The same single marker as on the edit screen, from setUp's position answer.
        AllianceTestSupport.await(() -> fragment.getView() != null && mapOf(fragment).getMap().getMarkers().size() == 1);
    }

    /** The search looks in the agent's city, which the home's verification check stored after the sign-in. */
    @Test
    public void placeSearchListsTheCitysPlacesOrOffersANewPointNamedAfterTheKeyword() throws Exception {
        // Two places share the keyword in different cities; only the one in the stored city is
        // expected among the results.
        PoiSearch.PLACES.clear();
        PoiSearch.PLACES.add(place("望京小区南门", "北京"));
        PoiSearch.PLACES.add(place("望京小区北门", "上海"));
        AllianceTestSupport.homeOnItsHouseTab("{\"id\":\"1000000026012345\",\"name\":\"王经纪\",\"cityCode\":\"110000\","
                + "\"cityName\":\"北京\",\"verifyStatus\":2}");
        // the check's answer (which stores the city) comes on its own after its request
        AllianceTestSupport.await(() -> SpInfoUtils.getCityCode() != null && "北京".equals(SpInfoUtils.getCityCode().name));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MapSelectPlaceActivity.class);
        MapSelectPlaceActivity picker = Robolectric.buildActivity(MapSelectPlaceActivity.class, intent).setup().get();
        picker.findViewById(R.id.rl_search).performClick();
        Intent search = shadowOf(picker).getNextStartedActivity();
        assertEquals(LocationListActivity.class.getName(), search.getComponent().getClassName());
        // The stored city name travels to the search list as its id extra.
        assertEquals("北京", search.getStringExtra("id"));

        LocationListActivity list = Robolectric.buildActivity(LocationListActivity.class, search).setup().get();
        EditText key = list.findViewById(R.id.et_search);
        // Twenty-one characters, one more than the twenty allowed, raise the length toast as soon
        // as the text is set.
        key.setText("一二三四五六七八九十一二三四五六七八九十一");
        assertEquals(list.getString(R.string.cu_diy_location_name_can_not_twenty), ShadowToast.getTextOfLatestToast());
        key.setText("望京");
        final ListView found = list.findViewById(R.id.main_search_pois);
        // The result list becomes visible with an adapter once the search answers.
        AllianceTestSupport.await(() -> found.getVisibility() == View.VISIBLE && found.getAdapter() != null);
        // One result, because the other city's place is left out.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("望京小区南门", ((PoiInfo) found.getAdapter().getItem(0)).name);
        // A keyword that matches no place brings up the row that creates a new point instead.
        key.setText("小区西门");
        final View create = list.findViewById(R.id.ll_create_new_posi);
        AllianceTestSupport.await(() -> create.getVisibility() == View.VISIBLE);
        // the new place's words stand, shown, inside the row the agent taps
        TextView newPlace = AllianceTestSupport.findText(AllianceTestSupport.root(list), list.getString(R.string.cu_create_new_position), false, true);
        assertTrue(newPlace.getText().toString().endsWith("小区西门") && newPlace.getHeight() > 0 && newPlace.getParent() == create);
        create.performClick();
        // Tapping that row finishes the search list with the typed keyword as the new place.
        assertTrue(list.isFinishing());

        shadowOf(picker).receiveResult(search, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        picker.findViewById(R.id.title_bar).findViewById(R.id.right).performClick();
        // Confirming in the picker returns the keyword itself as the place name.
        assertEquals("小区西门", shadowOf(picker).getResultIntent().getStringExtra("name"));
        // PLACES is static, so it is emptied again to keep these entries out of other tests.
        PoiSearch.PLACES.clear();
    }

    /**
     * Only name and city are set; city is what the search compares with the stored city.
     */
    private static PoiInfo place(String name, String city) {
        PoiInfo place = new PoiInfo();
        place.name = name;
        place.city = city;
        return place;
    }

    @Test
    public void selectHouseListsRecommendedHousesAndReturnsThePick() throws Exception {
        // One recommended house h2 and more false, so the list holds a single page.
        server.answer("bookshow/house/recommendation/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"houseInfo\":{\"houseID\":\"h2\",\"name\":\"望京花园 三居\"}}]}}");
        AddBookShowActivity add = openAdd();
        add.findViewById(R.id.tv_add_house).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals(BookShowSelectHouseActivity.class.getName(), intent.getComponent().getClassName());
        BookShowSelectHouseActivity activity = Robolectric.buildActivity(BookShowSelectHouseActivity.class, intent).setup().get();
        AllianceTestSupport.await(() -> recommended(activity) != null && recommended(activity).getAdapter() != null
                && recommended(activity).getAdapter().getCount() >= 1);
        // The recommendation query is made for customer k1, given when the edit screen was opened.
        assertEquals("k1", server.lastRequest("bookshow/house/recommendation/search.json").query.get("customerId"));
        ListView list = recommended(activity);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Header views come first in a ListView, so skipping them gives the first house row.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("望京花园 三居", ((TextView) row.findViewById(R.id.house_item_name_tv)).getText().toString());
        // Tapping the status icon adds h2 to the already chosen h1, which makes the button read
        // two houses.
        row.findViewById(R.id.house_item_select_status_iv).performClick();
        AllianceTestSupport.settle();
        assertNotNull(withText(activity.findViewById(R.id.button_layout), activity.getString(R.string.cu_select_num_houses, 2)));

        withText(activity.findViewById(R.id.button_layout), activity.getString(R.string.cu_confirm_commit)).performClick();
        assertTrue(activity.isFinishing());
        // The data extra holds both houses, the one brought in plus the new pick.
        ArrayList<?> picked = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(2, picked.size());
        shadowOf(add).receiveResult(intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // Back on the edit screen the house count follows the result, from one to two.
        assertTrue(((TextView) add.findViewById(R.id.tv_house_count)).getText().toString().contains(add.getString(R.string.cu_unit_tao, 2)));
    }

    /**
     * Finds the list view with id list inside the activity's RecommendHouseListFragment.
     */
    private static ListView recommended(BookShowSelectHouseActivity activity) {
        return inFragment(activity, com.cydetec.link.customer.bookshow.fragment.RecommendHouseListFragment.class, R.id.list);
    }

    @Test
    public void modifyBookShowOffersNearbyHousesAndSendsTheSchedule() throws Exception {
        // The modify call answers with null data; only the errno matters here.
        server.answer("POST", "bookshow/schedule/modify.json", "{\"errno\":0,\"data\":null}");
        BookShowDetailVo detail = new BookShowDetailVo();
        detail.id = "dk9";
        detail.ucid = "u1";
        detail.customerId = "k1";
        detail.callName = "李女士";
        detail.statusLabel = 21; // the book-show is under way: only the confirm button
        // Start an hour from now and end an hour after that, so both times lie ahead whenever the
        // test runs.
        detail.scheduleStartTime = System.currentTimeMillis() + 3600_000L;
        detail.scheduleEndTime = detail.scheduleStartTime + 3600_000L;
        detail.latitude = 39.9;
        detail.longitude = 116.4;
        detail.meetAddrStr = "望京SOHO";
        detail.houseData = new ArrayList<>();
        detail.houseData.add(new BookShowHouseListVo(house("h1", "望京西园 两居")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModifyBookShowActivity.startActivityForResult(host, detail, 3, 2);
        ModifyBookShowActivity activity = Robolectric.buildActivity(ModifyBookShowActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("李女士", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("望京SOHO", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());

        // houses near here: the located fix goes to the nearby list (which offers no houses on this server)
        activity.findViewById(R.id.rl_suggest_house_entry).performClick();
        AllianceTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent nearbyIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearbyHouseListActivity.class.getName(), nearbyIntent.getComponent().getClassName());
        // The nearby list receives the located longitude 116.4 in its action extra.
        assertEquals(116.4, nearbyIntent.getDoubleExtra("action", 0), 1e-9);
        NearbyHouseListActivity nearby = Robolectric.buildActivity(NearbyHouseListActivity.class, nearbyIntent).setup().get();
        nearby.findViewById(R.id.btn_commit).performClick();
        // This server offers no nearby houses, so committing with none picked raises the no-house
        // toast.
        assertEquals(nearby.getString(R.string.cu_bookshow_no_house_hint), ShadowToast.getTextOfLatestToast());

        withText(activity.findViewById(R.id.button_layout), activity.getString(R.string.cu_confirm_commit_2)).performClick();
        AllianceTestSupport.await(() -> activity.isFinishing());
        String schedule = server.lastRequest("bookshow/schedule/modify.json").form.get("scheduleInfo");
        // The modified schedule carries the book-show's own id dk9 and its house h1.
        assertTrue(schedule, schedule.contains("\"id\":\"dk9\"") && schedule.contains("\"houseCode\":\"h1\""));
        // Success is reported to the caller with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
