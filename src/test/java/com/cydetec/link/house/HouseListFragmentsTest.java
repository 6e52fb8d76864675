/*
 * Tests the house list fragments inside the screens that host them, against a local stub server.
 * The cases cover the search result list and its filter tabs, reloads, the verify card, city
 * switching, the price range tab and the hosting pick. They also cover the empty and failed
 * states, the back and map buttons, and the platform's house tab with its rent list. setUp clears
 * preferences and answers the filter config, the work cities and the sort config before every
 * test; a test needing another answer registers it afterwards and relies on that later answer
 * being used. The static helpers openResult, pick, popupOf and laidOut are shared, and
 * HouseHostedListsTest also calls pick.
 */
package com.cydetec.link.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;
import static com.cydetec.alliance.AllianceTestSupport.answerTabs;
import static com.cydetec.alliance.AllianceTestSupport.restoreTabs;
import static com.cydetec.alliance.AllianceTestSupport.answerConfig;
import static com.cydetec.alliance.AllianceTestSupport.forgetConfig;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.link.house.map.MapShowHouseActivity;
import com.cydetec.link.house.search.activity.HouseSearchActivity;
import com.cydetec.link.house.search.activity.HouseSearchResultActivity;
import com.cydetec.link.house.selected.activity.HouseSelectSearchResultActivity;
import com.cydetec.link.house.verify.HouseVerifyTruthActivity;
import com.cydetec.router2.HouseTestRoutes;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.link.platform.main.MainActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/**
 * The house list pieces in the screens that host them: the search result's grouped list with its
 * filter tabs (HouseSourceGroupedFragment, HouseSelectionTabGroupFragment, HouseListFragment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseListFragmentsTest extends AllianceTestBase {
    /**
     * One filter item keyed room with two children, an empty value and 两居 with value 2, so
     * pick(tabs, "户型", "两居") leads to a search with room=2.
     */
    static final String CONFIG = "{\"errno\":0,\"data\":{\"items\":[{\"key\":\"room\",\"name\":\"户型\","
            + "\"children\":[{\"key\":\"room\",\"name\":\"不限\",\"value\":\"\"},{\"key\":\"room\",\"name\":\"两居\",\"value\":\"2\"}]}]}}";
    /**
     * A single second-hand house (delType 1); its floorInfo and face feed the row line checked as
     * 中楼层/18层 · 南北.
     */
    static final String HOUSES = "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{\"id\":\"BJ01\","
            + "\"name\":\"望京西园三区\",\"delType\":1,\"bedroomAmount\":2,\"area\":89.0,\"totalPrice\":580,\"floorInfo\":\"中楼层/18层\",\"face\":\"南北\"}]}}";
    /**
     * Built from HOUSES by text replacement: total 1 becomes 2, and the closing }]}} is swapped
     * for a second house object plus that closing. HOUSES must therefore end its voList with }]}}
     * and hold "total":1 once.
     */
    static final String TWO_HOUSES = HOUSES.replace("\"total\":1", "\"total\":2").replace("}]}}",
            "},{\"id\":\"BJ02\",\"name\":\"望京花园\",\"delType\":1,\"bedroomAmount\":3,\"area\":120.0,\"totalPrice\":800,\"floorInfo\":\"高楼层/6层\",\"face\":\"南\"}]}}");

    @Before
    public void setUp() throws Exception {
        SPManager.getInstance().clearAll();
        answerConfig(HouseSearchAndVerifyTest.SECONDHAND_HOUSE);
        // Registered for every test; single tests answer further paths, or these same paths
        // differently, after this.
        server.answer("secondhand/house/search/config.json", CONFIG);
        server.answer("allianceHouse/app/user/getWorkCities", "{\"errno\":0,\"data\":{\"citySwitchStatus\":0}}");
        server.answer("secondhand/house/search/order/config.json", "{\"errno\":0,\"data\":{\"defaultValue\":\"1\","
                + "\"list\":[{\"key\":\"sort\",\"name\":\"默认排序\",\"value\":\"1\"}]}}");
    }

    @After
    public void tearDown() {
        forgetConfig();
    }

    /** Lays out a list that sits in a popup or a pager page, so its rows exist. */
    static RecyclerView laidOut(RecyclerView list) {
        // Measures at exactly 1000 wide and at most 2000 high, then lays out in that box, so a
        // list inside a popup or pager page has laid-out rows and findViewHolderForAdapterPosition
        // finds holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Opens the tab titled {@code tab} and picks {@code item} from its popup list. */
    public static void pick(SelectionTabGroup group, String tab, String item) {
        // Finds the tab by its title text; if two tabs share a title the last one wins, because
        // the loop keeps overwriting index.
        ViewGroup titles = group.findViewById(R.id.title_container);
        int index = -1;
        for (int i = 0; i < titles.getChildCount(); i++) {
            TextView text = titles.getChildAt(i).findViewById(R.id.text);
            if (text != null && tab.equals(text.getText().toString())) {
                index = i;
            }
        }
        assertTrue("no tab " + tab, index >= 0);
        // Clicking the title opens that tab's popup, which popupOf reaches by reflection at the
        // same index.
        titles.getChildAt(index).performClick();
        PopupWindow popup = popupOf(group, index);
        assertTrue(popup.isShowing());
        // The popup's list is laid out by hand so that each adapter position has a view holder to
        // click.
        RecyclerView list = laidOut((RecyclerView) popup.getContentView().findViewById(R.id.recyclerview));
        // Rows are matched by the exact text of R.id.text; the first match is clicked and the
        // method returns, and if no row matches an AssertionError names the item.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (item.equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The popup the group's tab at {@code index} opened. */
    static PopupWindow popupOf(SelectionTabGroup group, int index) {
        try {
            // Reads private fields by name: the group's mControllerList, the element's
            // mController, then TabController's mPopupWindow. Renaming any of them in
            // SelectionTabGroup turns this into an AssertionError wrapping the reflective failure.
            java.lang.reflect.Field list = SelectionTabGroup.class.getDeclaredField("mControllerList");
            list.setAccessible(true);
            // The field is looked up on the element's own class, since the list's element type is
            // not named here.
            Object info = ((java.util.List<?>) list.get(group)).get(index);
            java.lang.reflect.Field controller = info.getClass().getDeclaredField("mController");
            controller.setAccessible(true);
            java.lang.reflect.Field popup = SelectionTabGroup.TabController.class.getDeclaredField("mPopupWindow");
            popup.setAccessible(true);
            return (PopupWindow) popup.get(controller.get(info));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The result screen as the house search opens it for a keyword. */
    static HouseSearchResultActivity openResult(String keyWord, String communityId, int delType) {
        // Opens the search screen first so that the result screen starts the way the search starts
        // it, through the static startActivityForResult with request code 1. The recorded intent
        // is then built into a set-up activity, so its extras carry the keyword, community id and
        // deal type.
        HouseSearchActivity search = AllianceTestSupport.open(HouseSearchActivity.class, "lianjiaatom://house/search", new Bundle());
        HouseSearchResultActivity.startActivityForResult(search, 1, keyWord, communityId, delType);
        Intent next = Shadows.shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(HouseSearchResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HouseSearchResultActivity.class, next).setup().get();
    }

    @Test
    public void searchResultListsTheServersHousesAndAFilterTabNarrowsThem() throws Exception {
        server.answer("secondhand/house/search.json", TWO_HOUSES);
        final HouseSearchResultActivity activity = openResult("望京", "c1", 1);
        final View root = root(activity);
        AllianceTestSupport.await(() -> showsShownText(root, "望京西园三区") && showsShownText(root, "望京花园"));
        // a row's line reads its floor and facing (the server's floorInfo / face), no "null"
        assertTrue(showsShownText(root, "中楼层/18层 · 南北"));
        assertFalse(showsShownText(root, "null"));
        // The list search must carry the keyword, community id and deal type given to openResult,
        // and the filter config must be asked for with the same deal type.
        LocalServer.Recorded list = server.lastRequest("secondhand/house/search.json");
        assertEquals("望京", list.query.get("keyWord"));
        assertEquals("c1", list.query.get("communityId"));
        assertEquals("1", list.query.get("delType"));
        assertEquals("1", server.lastRequest("secondhand/house/search/config.json").query.get("delType"));

        SelectionTabGroup tabs = activity.findViewById(R.id.house_source_layout_search_tab);
        assertTrue(showsShownText(tabs, "户型"));
        // Cleared so that the awaited search is the one the pick caused; besides adding room=2 it
        // must keep the keyword.
        server.clearRequests();
        pick(tabs, "户型", "两居");
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/search.json") != null);
        assertEquals("2", server.lastRequest("secondhand/house/search.json").query.get("room"));
        assertEquals("望京", server.lastRequest("secondhand/house/search.json").query.get("keyWord"));
    }

    /** Each load of the list (a filter pick loads it again) keeps one divider under a house, not one more per load. */
    @Test
    public void reloadingTheListKeepsOneDividerUnderAHouse() throws Exception {
        server.answer("secondhand/house/search.json", TWO_HOUSES);
        final HouseSearchResultActivity activity = openResult("望京", null, 1);
        final View root = root(activity);
        AllianceTestSupport.await(() -> showsShownText(root, "望京西园三区") && showsShownText(root, "望京花园"));
        server.clearRequests();
        pick(activity.findViewById(R.id.house_source_layout_search_tab), "户型", "两居");
        // Waits until no network call is running, so the reload has been applied and not just
        // sent; settle then finishes layout before the decoration is read.
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/search.json") != null
                && com.cydetec.lib.network.service.ServiceGenerator.runningCalls() == 0);
        AllianceTestSupport.settle();
        View row = AllianceTestSupport.findText(root, "望京西园三区", false, true);
        // Climbs from the text view up to the RecyclerView's direct child, whose decoration is
        // measured.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // laidOut forces a layout so that item decorations are applied; the row is then looked up
        // again in the re-laid-out list.
        RecyclerView list = laidOut((RecyclerView) row.getParent());
        row = list.findContainingItemView(AllianceTestSupport.findText(list, "望京西园三区", false, true));
        // the divider is the 1px line under the row: the gap to the next house
        assertEquals(1, list.getLayoutManager().getBottomDecorationHeight(row));
    }

    /** An agent whom the server asks to verify houses finds the verify card above the list; 去核验 opens the verify tasks. */
    @Test
    public void verifyCardShowsAboveTheListAndOpensTheVerifyTasks() throws Exception {
        // needVerify true asks for the card, and its detail text is the one the test waits for.
        server.answer("alliancehouse/app/alliance/trueHouse/houseListEnter", "{\"errno\":0,\"data\":{\"needVerify\":true,\"detail\":\"有2套房源待核验\"}}");
        server.answer("secondhand/house/search.json", HOUSES);
        final View page = openResult("望京", null, 1).getWindow().getDecorView();
        AllianceTestSupport.await(() -> showsShownText(page, "有2套房源待核验") && showsShownText(page, "望京西园三区"));
        AllianceTestSupport.findText(page, "去核验", true, true).performClick();
        // The intent is read from the application's shadow; the test expects the click to start
        // the verify screen there rather than from the result activity.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HouseVerifyTruthActivity.class.getName(), next.getComponent().getClassName());
    }

    /** An agent who may switch the work city finds the city tab first, named after the current city; another city is asked of the server. */
    @Test
    public void cityTabShowsTheWorkCityAndSwitchingAsksTheServer() throws Exception {
        // citySwitchStatus 1 with a current city and two work cities gives a city tab named after
        // curWorkCity, here 北京.
        server.answer("allianceHouse/app/user/getWorkCities", "{\"errno\":0,\"data\":{\"citySwitchStatus\":1,"
                + "\"curWorkCity\":{\"cityCode\":\"110000\",\"cityName\":\"北京\"},\"workCities\":[{\"cityCode\":\"110000\",\"cityName\":\"北京\"},"
                + "{\"cityCode\":\"310000\",\"cityName\":\"上海\"}]}}");
        server.answer("allianceHouse/app/user/changeWorkCity", "{\"errno\":0}");
        final SelectionTabGroup tabs = openResult("望京", null, 1).findViewById(R.id.house_source_layout_search_tab);
        AllianceTestSupport.await(() -> showsShownText(tabs, "北京") && showsShownText(tabs, "户型"));
        // The city tab is picked like a filter tab; choosing 上海 must post its cityCode 310000 in
        // the change request's form.
        pick(tabs, "北京", "上海");
        AllianceTestSupport.await(() -> server.lastRequest("allianceHouse/app/user/changeWorkCity") != null);
        assertEquals("310000", server.lastRequest("allianceHouse/app/user/changeWorkCity").form.get("cityCode"));
        // After the switch the tab reads 上海, and the 户型 tab is still there.
        AllianceTestSupport.await(() -> showsShownText(tabs, "上海") && showsShownText(tabs, "户型"));
    }

    /** After a city switch the tabs show their defaults again, and the list is no longer narrowed by a filter picked before it. */
    @Test
    public void switchingTheCityDropsTheFilterPickedBefore() throws Exception {
        server.answer("allianceHouse/app/user/getWorkCities", "{\"errno\":0,\"data\":{\"citySwitchStatus\":1,"
                + "\"curWorkCity\":{\"cityCode\":\"110000\",\"cityName\":\"北京\"},\"workCities\":[{\"cityCode\":\"110000\",\"cityName\":\"北京\"},"
                + "{\"cityCode\":\"310000\",\"cityName\":\"上海\"}]}}");
        server.answer("allianceHouse/app/user/changeWorkCity", "{\"errno\":0}");
        server.answer("secondhand/house/search.json", HOUSES);
        final HouseSearchResultActivity activity = openResult("望京", null, 1);
        final SelectionTabGroup tabs = activity.findViewById(R.id.house_source_layout_search_tab);
        AllianceTestSupport.await(() -> showsShownText(tabs, "北京") && showsShownText(tabs, "户型")
                && showsShownText(root(activity), "望京西园三区"));
        // Waiting for room=2 proves that the filter was applied before the switch.
        pick(tabs, "户型", "两居");
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/search.json") != null
                && "2".equals(server.lastRequest("secondhand/house/search.json").query.get("room")));

        // Cleared before the switch, so the loop below only sees requests sent after it.
        server.clearRequests();
        pick(tabs, "北京", "上海");
        AllianceTestSupport.await(() -> showsShownText(tabs, "上海") && showsShownText(tabs, "户型")
                && server.lastRequest("secondhand/house/search.json") != null);
        AllianceTestSupport.settle();
        // Each search recorded after the switch must lack room and keep the keyword; matching the
        // last search's path picks the search requests out of the rest.
        for (LocalServer.Recorded list : server.requests()) {
            if (list.path.equals(server.lastRequest("secondhand/house/search.json").path)) {
                assertEquals(null, list.query.get("room"));
                assertEquals("望京", list.query.get("keyWord"));
            }
        }
    }

    /** A price tab whose config holds a range ends its list with the custom row: 最低 and 最高 fields and 确定. */
    @Test
    public void priceTabsCustomRowAsksForTheLowestAndHighestPrice() throws Exception {
        // A range child (type range, with min, max and unit in ext) makes the price tab's list end
        // with the custom row.
        server.answer("secondhand/house/search/config.json", "{\"errno\":0,\"data\":{\"items\":[{\"key\":\"price\",\"name\":\"总价\","
                + "\"children\":[{\"key\":\"price\",\"name\":\"不限\",\"value\":\"\"},"
                + "{\"key\":\"price\",\"type\":\"range\",\"ext\":{\"min\":\"0\",\"max\":\"10000\",\"unit\":\"万\"}}]}]}}");
        final SelectionTabGroup tabs = openResult("望京", null, 1).findViewById(R.id.house_source_layout_search_tab);
        AllianceTestSupport.await(() -> showsShownText(tabs, "总价"));
        ((ViewGroup) tabs.findViewById(R.id.title_container)).getChildAt(0).performClick();
        // Price is the only tab, so its title is child 0 and its popup belongs to controller 0.
        View custom = popupOf(tabs, 0).getContentView();
        // Both field hints and the button text are joined with spaces and compared in one
        // assertion.
        assertEquals("最低 最高 确定", ((TextView) custom.findViewById(R.id.min)).getHint() + " "
                + ((TextView) custom.findViewById(R.id.max)).getHint() + " " + ((TextView) custom.findViewById(R.id.sure)).getText());
    }

    /** A confirmed price range names the tab; figures typed into it afterwards and closed without 确定 leave the tab on the range applied. */
    @Test
    public void priceTabKeepsNamingTheConfirmedRangeWhenLaterFiguresAreNotConfirmed() throws Exception {
        server.answer("secondhand/house/search/config.json", "{\"errno\":0,\"data\":{\"items\":[{\"key\":\"price\",\"name\":\"总价\","
                + "\"children\":[{\"key\":\"price\",\"name\":\"不限\",\"value\":\"\"},"
                + "{\"key\":\"price\",\"type\":\"range\",\"ext\":{\"min\":\"0\",\"max\":\"10000\",\"unit\":\"万\"}}]}]}}");
        final SelectionTabGroup tabs = openResult("望京", null, 1).findViewById(R.id.house_source_layout_search_tab);
        AllianceTestSupport.await(() -> showsShownText(tabs, "总价"));
        View tab = ((ViewGroup) tabs.findViewById(R.id.title_container)).getChildAt(0);
        tab.performClick();
        View custom = popupOf(tabs, 0).getContentView();
        ((TextView) custom.findViewById(R.id.min)).setText("100");
        ((TextView) custom.findViewById(R.id.max)).setText("200");
        // After 100 and 200 are typed, 确定 applies the range, and the tab then names it as min-max
        // plus the unit: 100-200万.
        custom.findViewById(R.id.sure).performClick();
        assertTrue(showsShownText(tabs, "100-200万"));

        // Reopens the popup; the test keeps using the content view fetched before, relying on the
        // popup to keep it.
        tab.performClick();
        ((TextView) custom.findViewById(R.id.min)).setText("150");
        // A second click on the tab closes the popup without 确定, so the typed 150 must leave the
        // tab's text as it was.
        tab.performClick();
        assertFalse(popupOf(tabs, 0).isShowing());
        assertTrue(showsShownText(tabs, "100-200万"));
    }

    /** The hosting house pick (deal type 6) shows the hosting filters even after a pick of deal type 6 showed its own. */
    @Test
    public void hostingPickShowsTheHostingFiltersAfterAPickOfTheSameDealType() throws Exception {
        // The hosting condition path answers CONFIG with its tab renamed 托管户型, so the test can
        // tell which config a screen used.
        server.answer("tuoguan/tts/guest/condition", CONFIG.replace("户型", "托管户型"));
        HouseSearchActivity from = AllianceTestSupport.open(HouseSearchActivity.class, "lianjiaatom://house/search", new Bundle());
        // Both screens get deal type 6: request code 2 gives the plain pick showing 户型, and code 5
        // the hosting pick, which must show 托管户型 although a type-6 pick already loaded.
        HouseSelectSearchResultActivity.startActivityForResult(from, 2, "望京", 6, null, "");
        final SelectionTabGroup pickTabs = AllianceTestSupport.next(from, HouseSelectSearchResultActivity.class)
                .findViewById(R.id.house_source_layout_search_tab);
        AllianceTestSupport.await(() -> showsShownText(pickTabs, "户型"));
        HouseSelectSearchResultActivity.startActivityForResult(from, 5, "望京", 6, null, "");
        final SelectionTabGroup hostingTabs = AllianceTestSupport.next(from, HouseSelectSearchResultActivity.class)
                .findViewById(R.id.house_source_layout_search_tab);
        AllianceTestSupport.await(() -> showsShownText(hostingTabs, "托管户型"));
    }

    @Test
    public void searchWithNoHouseShowsTheNoDataNoticeAboveTheRecommendedHouses() throws Exception {
        // No houses, but one recommended house: the notice and the recommendation title must both
        // be laid out.
        server.answer("secondhand/house/search.json", "{\"errno\":0,\"data\":{\"total\":0,\"more\":false,\"voList\":[],"
                + "\"recommendList\":[{\"id\":\"BJ09\",\"name\":\"望京新城\",\"delType\":1,\"fbExpoId\":\"e1\"}]}}");
        final HouseSearchResultActivity activity = openResult("望京", null, 1);
        final View root = root(activity);
        AllianceTestSupport.await(() -> showsShownText(root, "望京新城"));
        TextView notice = AllianceTestSupport.findText(root, "暂无数据", true, true);
        TextView title = AllianceTestSupport.findText(root, "为你推荐", true, true);
        // The notice must have a top compound drawable, index 1 in the left, top, right, bottom
        // order.
        assertTrue(notice.getHeight() > 0 && notice.getCompoundDrawables()[1] != null);
        assertTrue(title.getHeight() > 0);
        int[] n = new int[2], t = new int[2];
        notice.getLocationInWindow(n);
        title.getLocationInWindow(t);
        // The notice's window y must be smaller than the title's, so the notice sits above it.
        assertTrue(n[1] < t[1]);
    }

    @Test
    public void searchResultsBackButtonShowsAndClosesTheScreen() throws Exception {
        HouseSearchResultActivity activity = openResult("望京", null, 1);
        AllianceTestSupport.settle();
        View back = AllianceTestSupport.shownWithId(root(activity), R.id.iv_back);
        // The back button must have height and be narrower than half the screen, so it is not
        // stretched across the bar.
        assertTrue(back.getHeight() > 0 && back.getWidth() < root(activity).getWidth() / 2);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchResultsMapButtonShowsOverTheListAndOpensTheMap() throws Exception {
        server.answer("secondhand/house/search.json", HOUSES);
        final HouseSearchResultActivity activity = openResult("望京", null, 1);
        AllianceTestSupport.await(() -> showsShownText(root(activity), "望京西园三区"));
        View map = AllianceTestSupport.shownWithId(root(activity), R.id.house_map_icon);
        // The same size rule as the back button holds for the map button before it is clicked.
        assertTrue(map.getHeight() > 0 && map.getWidth() < root(activity).getWidth() / 2);
        map.performClick();
        assertEquals(MapShowHouseActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The link platform's house tab asks for lianjiaatom://house/fragment/source; in the link app the
     * house plug-in answers it with its HouseSourceFragment. This program also holds the fjh host's
     * fragment under that address (002's ImRouteTable), so the test maps it the link app's way.
     */
    @Test
    public void platformHouseTabShowsTheSecondHandListAndItsRentTabTheRentList() throws Exception {
        // The config switches on second-hand, rent and add; the rent tab and the 录入房源 button rely
        // on it.
        answerConfig("{\"switch\":{\"house\":[\"SECONDHAND_HOUSE\",\"SECONDHAND_RENT_HOUSE\",\"SECONDHAND_HOUSE_ADD\"]}}");
        server.answer("secondhand/house/search.json", TWO_HOUSES);
        // One platform tab, whose action URL is also the tag used below to find the house
        // fragment.
        answerTabs("[{\"code\":\"house\",\"title\":\"房源\",\"actionUrl\":\"lianjiaatom://tab/house\",\"imageUrl\":\"lianjiaatom://tab_house\"}]");
        // Maps the route to HouseSourceFragment and keeps the previous class, which the finally
        // block puts back together with the tabs.
        Class<?> before = HouseTestRoutes.putClass("lianjiaatom://house/fragment/source", HouseSourceFragment.class);
        try {
            // init runs after the route and the tabs are set, so the main screen builds its house
            // tab from them.
            com.cydetec.alliance.common.AllianceApplication.init(RuntimeEnvironment.getApplication());
            final MainActivity main = AllianceTestSupport.open(MainActivity.class, "lianjiaatom://main/main", null);
            final HouseSourceFragment tab = (HouseSourceFragment) main.getSupportFragmentManager().findFragmentByTag("lianjiaatom://tab/house");
            // each house is a row of its own height: the second row shows below the first
            AllianceTestSupport.await(() -> showsShownText(tab.getView(), "望京西园三区") && showsShownText(tab.getView(), "望京花园"));
            // The second-hand list searches with delType 1.
            assertEquals("1", server.lastRequest("secondhand/house/search.json").query.get("delType"));

            TabsTitleBar titleBar = tab.getView().findViewById(R.id.house_source_layout_titlebar);
            server.clearRequests();
            // Answered with one house so that the rent list's single row can be measured against
            // the sort button.
            server.answer("secondhand/house/search.json", HOUSES);
            // Clicks each holder whose title equals the rent tab's text.
            for (TabsTitleBar.ViewHolder holder : titleBar.getViewHolders()) {
                if (HouseGroupedFragmentFactory.ANENT_RENT.getTabText().equals(holder.title.getText().toString())) {
                    holder.itemView.performClick();
                }
            }
            AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/search.json") != null);
            // The rent tab searches with delType 2.
            assertEquals("2", server.lastRequest("secondhand/house/search.json").query.get("delType"));
            android.support.v4.app.Fragment rent = tab.getChildFragmentManager().findFragmentByTag(
                    HouseGroupedFragmentFactory.ANENT_RENT.getTag());
            assertTrue(rent instanceof HouseMultiRentTypeFragment);
            // without hosting houses the rent list shows without its hosting tab
            assertEquals(View.GONE, rent.getView().findViewById(R.id.tab_host).getVisibility());
            // the rent list fills the page: its sort button sits at the page's foot, under the one house, not over it
            AllianceTestSupport.await(() -> showsShownText(rent.getView(), "望京西园三区"));
            int[] sort = new int[2], house = new int[2];
            View sortButton = rent.getView().findViewById(R.id.house_source_sort_iv);
            sortButton.getLocationInWindow(sort);
            View row = AllianceTestSupport.findText(rent.getView(), "望京西园三区", true, true);
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            row.getLocationInWindow(house);
            // The sort button's top must lie below the row's bottom, so the button does not cover
            // the house.
            assertTrue(sort[1] > house[1] + row.getHeight());

            // the title bar's search opens the house search for the rent list
            titleBar.findViewById(R.id.left).performClick();
            // The title bar's left button must start the house search screen.
            Intent search = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(HouseSearchActivity.class.getName(), search.getComponent().getClassName());
            // with the right to add, the bar's right reads 录入房源 and opens the add page
            TextView add = titleBar.findViewById(R.id.right);
            assertTrue(add.isShown());
            assertEquals("录入房源", add.getText().toString());
            add.performClick();
            // Here the check is only that some activity starts.
            assertNotNull(Shadows.shadowOf(main).getNextStartedActivity());
        } finally {
            HouseTestRoutes.putClass("lianjiaatom://house/fragment/source", before);
            restoreTabs();
            // Calls onDestroy on the shared dialog helper instance as part of the cleanup after
            // the main screen.
            com.cydetec.link.platform.dialog.DialogControlHelper.getInstance().onDestroy();
        }
    }

    @Test
    public void searchResultShowsTheFailedViewWhenTheFilterConfigFails() throws Exception {
        // With errno 500 for the filter config, the progress layout must reach FAILED, and the
        // house search must never be sent.
        server.answer("secondhand/house/search/config.json", "{\"errno\":500,\"error\":\"系统错误\"}");
        HouseSearchResultActivity activity = openResult("望京", null, 1);
        // The first fragment of the result screen holds the progress layout.
        final com.cydetec.alliance.common.view.ProgressLayout progress = activity.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.progress_layout);
        AllianceTestSupport.await(() -> progress.getCurrentState() == com.cydetec.alliance.common.view.ProgressLayout.FAILED);
        assertEquals(null, server.lastRequest("secondhand/house/search.json"));
    }
}
