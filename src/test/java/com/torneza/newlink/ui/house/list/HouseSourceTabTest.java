/*
 * Robolectric tests for the houses tab. openTab builds a bare FragmentActivity, gets the fragment
 * from the router, adds it, and waits until the house from the search answer is shown. answer sets
 * the replies for the search, price and area paths before each test, and a test may replace one of
 * them before opening the tab. The tests click filter buttons and list rows, then read the latest
 * search query through lastSearch to check the parameters each choice adds or drops.
 */
package com.torneza.newlink.ui.house.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.router2.Router;
import com.torneza.newlink.R;
import com.torneza.newlink.fjh.activity.houselist.HouseSourceFragment;
import com.torneza.newlink.ui.house.NewHouseCitySelectActivity;
import com.torneza.newlink.ui.house.filtermore.HouseFilterMoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import com.torneza.newlink.NewlinkTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;

/**
 * The FJH houses tab (route lianjiaatom://house/fragment/source) and the house list it holds: the
 * houses from the server stand-in, the price, custom price, area and "more" filters, and the city
 * switch.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseSourceTabTest extends NewlinkTestBase {

    private FragmentActivity host;
    /**
     * Kept so closeTab can pause, stop and destroy the host; it stays null in a test that never
     * calls openTab, which closeTab checks.
     */
    private org.robolectric.android.controller.ActivityController<FragmentActivity> hostController;

    @Before
    public void answer() throws Exception {
        // Reset here and again in closeTab, so the city helper starts each test in its reset state
        // whatever ran before.
        NewHouseListCityHelper.reset();
        // One house with total 1; openTab waits for its name, so this answer must carry a name the
        // tab shows.
        server.answer("newhouse/resblock/search", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"projectId\":\"p1\",\"resblockName\":\"龙湖春江\"}]}}");
        // Two price ranges; the second has maxPrice 0.
        server.answer("newhouse/resblock/filter/price", "{\"errno\":0,\"data\":{\"voList\":["
                + "{\"minPrice\":100,\"maxPrice\":300},{\"minPrice\":300,\"maxPrice\":0}]}}");
        // A 不限 entry with an empty cityId, then 北京 with a 不限 district of empty id, the district d1
        // and one subway line.
        server.answer("newhouse/resblock/filter/area", "{\"errno\":0,\"data\":{\"voList\":["
                + "{\"cityName\":\"不限\",\"cityId\":\"\"},"
                + "{\"cityName\":\"北京\",\"cityId\":\"110000\",\"districts\":[{\"id\":\"\",\"name\":\"不限\"},{\"id\":\"d1\",\"name\":\"朝阳\"}],"
                + "\"subways\":[{\"id\":\"s1\",\"name\":\"1号线\"}]}]}}");
    }

    @After
    public void closeTab() throws Exception {
        ShadowLooper.idleMainLooper();
        // The list leaves the event bus when its view goes: no later test's event reaches it.
        if (hostController != null) {
            hostController.pause().stop().destroy();
        }
        NewHouseListCityHelper.reset();
    }

    /**
     * Reads the query of the latest search request; after openTab one has been sent, since the
     * house it waits for comes from that search's answer.
     */
    private Map<String, String> lastSearch() {
        return server.lastRequest("newhouse/resblock/search").query;
    }

    private void openTab() throws Exception {
        hostController = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = hostController.get();
        Object tab = Router.create("lianjiaatom://house/fragment/source").getFragment(host);
        assertTrue(tab instanceof HouseSourceFragment);
        // commitNow adds the fragment at once instead of on a later looper pass, so its view
        // exists before the wait starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) tab).commitNow();
        waitFor(() -> showsShownText(root(host), "龙湖春江"));
    }

    /**
     * Clicks a row by adapter position with no row view, using the position as the id too; the
     * list must already hold that row.
     */
    private void pick(int listId, int position) {
        ListView list = host.findViewById(listId);
        list.performItemClick(null, position, position);
    }

    @Test
    public void houseTabListsTheHousesAndFiltersThemByPriceAndArea() throws Exception {
        openTab();
        assertEquals("0", lastSearch().get("offset"));
        assertTrue(showsShownText(host.findViewById(R.id.btn_search), "楼盘"));
        assertNull("no title bar with a back arrow on the home's house tab", host.findViewById(com.cydetec.alliance.common.R.id.left));

        host.findViewById(R.id.ll_filter_2).performClick();
        // Three rows: the two ranges from the answer and one more, so row 1 below is the first
        // range, 100 to 300.
        waitFor(() -> ((ListView) host.findViewById(R.id.lv_price)).getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_panel_price).getVisibility());
        pick(R.id.lv_price, 1);
        waitFor(() -> "100".equals(lastSearch().get("minPrice")));
        // The range's bounds go into the search as minPrice 100 and maxPrice 300, and the label
        // reads 100-300万.
        assertEquals("300", lastSearch().get("maxPrice"));
        assertEquals("100-300万", ((TextView) host.findViewById(R.id.tv_filter_2)).getText().toString());
        assertEquals(0xFF3072F6, ((TextView) host.findViewById(R.id.tv_filter_2)).getCurrentTextColor());

        // A custom range whose top is below its bottom is refused.
        host.findViewById(R.id.ll_filter_2).performClick();
        ((EditText) host.findViewById(R.id.et_min_price)).setText("500");
        ((EditText) host.findViewById(R.id.et_max_price)).setText("100");
        // Min 500 is above max 100, so confirming shows the toast instead of applying the range.
        host.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入正确的价格区间", ShadowToast.getTextOfLatestToast());

        host.findViewById(R.id.ll_filter_1).performClick();
        // Three groups for the area panel; row 1 of the group list, then row 1 of the area list,
        // picks the district d1 of 北京.
        waitFor(() -> ((ListView) host.findViewById(R.id.lv_group)).getAdapter().getCount() == 3);
        pick(R.id.lv_group, 1);
        pick(R.id.lv_area, 1);
        // Picking the district sends area d1 with 北京's id 110000 as resblockCityId; the label
        // takes the district name and the district panel closes.
        waitFor(() -> "d1".equals(lastSearch().get("area")));
        assertEquals("110000", lastSearch().get("resblockCityId"));
        assertEquals("朝阳", ((TextView) host.findViewById(R.id.tv_filter_1)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.ll_panel_district).getVisibility());
    }

    @Test
    public void anAreaPickedAfterSwitchingToACityWithFewerGroupsSearchesThatCity() throws Exception {
        server.answer("newhouse/resblock/filter/area", "{\"errno\":0,\"data\":{\"voList\":["
                + "{\"cityName\":\"不限\",\"cityId\":\"\"},"
                + "{\"cityName\":\"北京\",\"cityId\":\"110000\",\"districts\":[{\"id\":\"d1\",\"name\":\"朝阳\"}],"
                + "\"subways\":[{\"id\":\"s1\",\"name\":\"1号线\"}]},"
                + "{\"cityName\":\"上海\",\"cityId\":\"310000\",\"districts\":[{\"id\":\"d2\",\"name\":\"浦东\"}]}]}}");
        openTab();
        host.findViewById(R.id.ll_filter_1).performClick();
        waitFor(() -> ((ListView) host.findViewById(R.id.lv_group)).getAdapter().getCount() == 3);
        // Row 2 is a group 北京 has and 上海 lacks; switching city afterwards leaves the chosen group
        // past 上海's two rows.
        pick(R.id.lv_group, 2);
        // 上海 has no subway group: its panel shows 不限 and 区域 only.
        pick(R.id.lv_city, 2);
        pick(R.id.lv_area, 0);
        // The area picked after the switch searches 上海's 310000, sends no subway parameter, and
        // labels the filter with the city name.
        waitFor(() -> "310000".equals(lastSearch().get("resblockCityId")));
        assertEquals(null, lastSearch().get("subway"));
        assertEquals("上海", ((TextView) host.findViewById(R.id.tv_filter_1)).getText().toString());
    }

    @Test
    public void thePricePanelsOwnRangeFieldsShowTheirWholeText() throws Exception {
        openTab();
        host.findViewById(R.id.ll_filter_2).performClick();
        final View root = root(host);
        // The panel opens once the price ranges have their answer.
        waitFor(() -> host.findViewById(R.id.et_min_price).isShown() && !root.isLayoutRequested());
        for (int id : new int[] {R.id.et_min_price, R.id.et_max_price}) {
            EditText field = host.findViewById(id);
            // Room for text is the height minus the compound top and bottom padding; a 60 px field
            // with 15 px each way leaves 30 px, which must reach one line height.
            assertTrue(field.getHeight() - field.getCompoundPaddingTop() - field.getCompoundPaddingBottom() >= field.getLineHeight());
        }
    }

    @Test
    public void moreFilterAndCitySwitchRebuildTheSearch() throws Exception {
        openTab();
        // The fourth filter starts HouseFilterMoreActivity; the test builds it from that started
        // intent so it gets the tab's extras.
        host.findViewById(R.id.ll_filter_4).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(HouseFilterMoreActivity.class.getName(), intent.getComponent().getClassName());
        Activity more = Robolectric.buildActivity(HouseFilterMoreActivity.class, intent).setup().get();
        clickText(more.findViewById(R.id.ll_more_groups), "在售");
        clickText(more.findViewById(R.id.ll_more_groups), "价格从低到高");
        more.findViewById(R.id.btn_more_confirm).performClick();
        assertTrue(more.isFinishing());
        // No result is handed back to host with receiveResult, yet the confirmed choices reach the
        // tab's next search as soldState 1 and sort asc.
        waitFor(() -> "1".equals(lastSearch().get("soldState")));
        assertEquals("asc", lastSearch().get("sort"));

        server.answer("fjh/agent/structure/citylist", "{\"errno\":0,\"data\":{\"city_list\":["
                + "{\"pinyin\":\"B\",\"list\":[{\"city_id\":110000,\"city_name\":\"北京\"}]},"
                + "{\"pinyin\":\"S\",\"list\":[{\"city_id\":310000,\"city_name\":\"上海\"}]}]}}");
        Bundle extras = new Bundle();
        extras.putString(NewHouseCitySelectActivity.KEY_CODE, "110000");
        extras.putString(NewHouseCitySelectActivity.KEY_NAME, "北京");
        Activity cities = Robolectric.buildActivity(NewHouseCitySelectActivity.class,
                new Intent(host, NewHouseCitySelectActivity.class).putExtras(extras)).setup().get();
        ListView list = cities.findViewById(R.id.lv_city_select);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(showsShownText(root(cities), "当前城市：北京"));
        // Row 1 is 上海; picking it finishes the screen and the tab searches 310000 again without
        // the earlier soldState, so a city switch drops the more filter's sale state.
        list.performItemClick(null, 1, 1);
        assertTrue(cities.isFinishing());
        waitFor(() -> "310000".equals(lastSearch().get("resblockCityId")));
        assertEquals(null, lastSearch().get("soldState"));
    }

    /**
     * Walks the tree depth first and clicks each TextView, buttons included, whose whole text
     * equals text; every match is clicked and no match clicks nothing.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
