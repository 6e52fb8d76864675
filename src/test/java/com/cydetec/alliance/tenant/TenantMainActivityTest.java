/*
 * Tests the tenant home activity's three tabs and the house picker used to recommend a house to a
 * demand, each against a stub server from AllianceTestBase. Each tab loads its filter config first
 * and then its list. The tests stub both endpoints for a tab, then wait until the list request is
 * recorded or the adapter fills. openRecommendSelection prepares the picker for the two selection
 * tests, which tap a row's select icon and check whether commit moves on to the reason screen.
 */
package com.cydetec.alliance.tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.alliance.tenant.activity.TenantMainActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The tenant home (lianjiaatom://tenant/homepage): demand square, my demands, my recommendations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TenantMainActivityTest extends AllianceTestBase {
    /**
     * One district filter group with two options, the first with an empty value; the same body
     * serves as the config for every tab and for the picker.
     */
    static final String SQUARE_CONFIG = "{\"errno\":0,\"data\":{\"list\":[{\"key\":\"district\",\"name\":\"区域\",\"children\":["
            + "{\"name\":\"不限\",\"value\":\"\"},{\"name\":\"朝阳\",\"value\":\"23008614\"}]}]}}";
    /**
     * Two demand cards in voList, one rush item in extraList and one broadcast line.
     */
    static final String SQUARE_LIST = "{\"errno\":0,\"data\":{\"total\":2,\"more\":false,"
            + "\"voList\":[{\"demandId\":\"d1\",\"title\":\"朝阳 两居 6000元/月\",\"statusCode\":1001,\"statusName\":\"可推荐\",\"numInfo\":{\"totalNum\":\"2\"}},"
            + "{\"demandId\":\"d2\",\"title\":\"海淀 一居\",\"statusCode\":1003,\"statusName\":\"已满\"}],"
            + "\"extraList\":[{\"demandId\":\"r1\",\"title\":\"急租 望京\",\"rushStatus\":2}],"
            + "\"broadcast\":[\"王经纪 刚刚推荐了房源\"]}}";

    @Test
    public void opensOnTheDemandSquareWithItsCards() throws Exception {
        server.answer("fjh/tenant/demand/square/config", SQUARE_CONFIG);
        server.answer("fjh/tenant/demand/square/list", SQUARE_LIST);

        final TenantMainActivity activity = AllianceTestSupport.open(TenantMainActivity.class, "lianjiaatom://tenant/homepage", null);
        // The expected count of 3 equals the two voList cards plus the one extraList entry.
        AllianceTestSupport.await(() -> {
            RecyclerView list = activity.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        TextView broadcast = activity.findViewById(R.id.tenant_square_broadcast_tv);
        assertEquals("王经纪 刚刚推荐了房源", broadcast.getText().toString());
        LocalServer.Recorded request = server.lastRequest("fjh/tenant/demand/square/list");
        // The first page of the square is requested with type 1 and offset 0.
        assertEquals("1", request.query.get("type"));
        assertEquals("0", request.query.get("offset"));
    }

    @Test
    public void secondTabLoadsMyDemands() throws Exception {
        server.answer("fjh/tenant/demand/square/config", SQUARE_CONFIG);
        server.answer("fjh/tenant/demand/square/list", SQUARE_LIST);
        // The second tab has its own config and list endpoints; the square's are still stubbed
        // because the first tab loads when the activity opens.
        server.answer("fjh/tenant/demand/my/config", SQUARE_CONFIG);
        server.answer("fjh/tenant/demand/my/list", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"demandId\":\"m1\",\"title\":\"我的需求 一居\",\"numInfo\":{\"totalNum\":\"3\",\"pendingNum\":\"1\"}}]}}");

        // This test opens the activity through the linkalliance scheme, while the others use
        // lianjiaatom; both reach TenantMainActivity.
        TenantMainActivity activity = AllianceTestSupport.open(TenantMainActivity.class, "linkalliance://tenant/homepage", null);
        RadioGroup tabs = activity.findViewById(R.id.tenant_tab_container);
        // Checking the radio button switches tabs, and the title bar text follows the tab.
        tabs.check(R.id.radio_secondary);
        AllianceTestSupport.await(() -> server.lastRequest("fjh/tenant/demand/my/list") != null);
        TextView title = activity.findViewById(com.cydetec.alliance.common.R.id.title);
        assertEquals("我的需求", title.getText().toString());
    }

    @Test
    public void thirdTabListsMyRecommendedHouses() throws Exception {
        server.answer("fjh/tenant/demand/square/config", SQUARE_CONFIG);
        server.answer("fjh/tenant/demand/square/list", SQUARE_LIST);
        // The third tab likewise loads its own config before its list.
        server.answer("fjh/tenant/recommend/house/config", SQUARE_CONFIG);
        server.answer("fjh/tenant/recommend/house/list", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"houseDelCode\":\"h1\",\"title\":\"望京西园 两居\",\"numInfo\":{\"totalNum\":\"3\"}}]}}");
        final TenantMainActivity activity = AllianceTestSupport.open(TenantMainActivity.class, "lianjiaatom://tenant/homepage", null);
        ((RadioGroup) activity.findViewById(R.id.tenant_tab_container)).check(R.id.radio_tertiary);
        AllianceTestSupport.await(() -> server.lastRequest("fjh/tenant/recommend/house/list") != null);
        // The first page of my recommendations starts at offset 0.
        assertEquals("0", server.lastRequest("fjh/tenant/recommend/house/list").query.get("offset"));
        TextView title = activity.findViewById(com.cydetec.alliance.common.R.id.title);
        assertEquals("我的推荐", title.getText().toString());
    }

    /** The house picker for recommending to demand d1, once it lists its one house (h7). */
    private com.cydetec.alliance.tenant.activity.TenantRecommendSelectActivity openRecommendSelection() throws Exception {
        // Stubs the picker's config and a list holding one unchecked house, h7.
        server.answer("fjh/tenant/recommend/select/config", SQUARE_CONFIG);
        server.answer("fjh/tenant/recommend/select/list", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"houseDelCode\":\"h7\",\"title\":\"望京西园 两居\",\"isCheck\":false}]}}");
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("demandId", "d1");
        final com.cydetec.alliance.tenant.activity.TenantRecommendSelectActivity activity = AllianceTestSupport.open(
                com.cydetec.alliance.tenant.activity.TenantRecommendSelectActivity.class, "linkalliance://tenant/house_recommend_select_activity", extras);
        // Waits until the ListView holds exactly the one house, so callers can tap its row.
        AllianceTestSupport.await(() -> {
            android.widget.ListView list = activity.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        return activity;
    }

    @Test
    public void recommendSelectionOpensTheReasonScreenForTheChosenHouse() throws Exception {
        final com.cydetec.alliance.tenant.activity.TenantRecommendSelectActivity activity = openRecommendSelection();
        assertEquals("d1", server.lastRequest("fjh/tenant/recommend/select/list").query.get("demandId"));
        TextView commit = activity.findViewById(R.id.tv_recommend_commit);
        // Commit stays unclickable until a house is chosen.
        assertTrue(!commit.isClickable());
        android.widget.ListView list = activity.findViewById(R.id.list);
        // getView builds a row for position 0 outside the list's own layout; the test relies on
        // that row's select icon changing the adapter's selection.
        android.view.View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.house_item_select_status_iv).performClick();
        assertTrue(commit.isClickable());
        commit.performClick();
        // Commit starts the reason screen and passes the chosen house's code.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.cydetec.alliance.tenant.activity.TenantEditRecommendTagActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("h7", next.getStringExtra("houseDelCode"));
    }

    @Test
    public void recommendSelectionIsDroppedWhenAnotherFilterIsChosen() throws Exception {
        final com.cydetec.alliance.tenant.activity.TenantRecommendSelectActivity activity = openRecommendSelection();
        android.widget.ListView list = activity.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.house_item_select_status_iv).performClick();
        TextView commit = activity.findViewById(R.id.tv_recommend_commit);
        assertTrue(commit.isClickable());

        // 区域 → 朝阳: the list now holds another house, and the earlier choice is gone
        server.answer("fjh/tenant/recommend/select/list", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"houseDelCode\":\"h8\",\"title\":\"朝阳公园 一居\",\"isCheck\":false}]}}");
        // Waits until the filter tab shows its 区域 label, which means the config has loaded.
        AllianceTestSupport.await(() -> AllianceTestSupport.showsShownText(activity.findViewById(R.id.tenant_house_selection_tab), "区域"));
        // pick opens the 区域 tab and chooses 朝阳, which reloads the list with that option's value as
        // the district parameter.
        com.cydetec.link.house.HouseListFragmentsTest.pick(activity.findViewById(R.id.tenant_house_selection_tab), "区域", "朝阳");
        // The reload is confirmed by the district query value, which is the 朝阳 option's value from
        // SQUARE_CONFIG.
        AllianceTestSupport.await(() -> "23008614".equals(server.lastRequest("fjh/tenant/recommend/select/list").query.get("district")));
        AllianceTestSupport.settle();
        // After the reload the earlier choice of h7 is gone, so commit starts no activity.
        commit.performClick();
        assertTrue(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void squareConfigErrorShowsTheFailedView() throws Exception {
        // The config call fails with a non-zero errno and null data.
        server.answer("fjh/tenant/demand/square/config", "{\"errno\":500,\"error\":\"服务异常\",\"data\":null}");

        final TenantMainActivity activity = AllianceTestSupport.open(TenantMainActivity.class, "lianjiaatom://tenant/homepage", null);
        // Waits for the progress layout to switch to its FAILED state.
        AllianceTestSupport.await(() -> {
            ProgressLayout layout = activity.findViewById(R.id.progress_layout);
            return layout != null && layout.getCurrentState() == ProgressLayout.FAILED;
        });
        assertNotNull(server.lastRequest("fjh/tenant/demand/square/config"));
        // The list is never requested when the config fails, so the config must succeed before the
        // list loads.
        assertTrue(server.lastRequest("fjh/tenant/demand/square/list") == null);
    }
}
