/*
 * Opens each tenant detail screen against a local stub server and checks what it shows, which
 * requests it sends and where it navigates next. Most screens are reached through
 * AllianceTestSupport.open with a router link and extras. The test then waits with await for the
 * screen's asynchronous load to finish before it asserts. The server field from AllianceTestBase
 * records each request, so tests read back query or form values with lastRequest. The
 * recommend-tag and refuse-reason screens are started instead by explicit intents carrying
 * demandId and houseDelCode.
 */
package com.cydetec.alliance.tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.tenant.activity.CustomerDemandDetailActivity;
import com.cydetec.alliance.tenant.activity.HouseRecommendDetailActivity;
import com.cydetec.alliance.tenant.activity.RushCustomerDemandActivity;
import com.cydetec.alliance.tenant.activity.SquareDemandDetailActivity;
import com.cydetec.alliance.tenant.activity.TenantEditRecommendTagActivity;
import com.cydetec.alliance.tenant.activity.TenantRecommendSelectActivity;
import com.cydetec.alliance.tenant.activity.TenantRefuseReasonEditActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** The tenant detail screens, each opened the way the program reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TenantDetailScreensTest extends AllianceTestBase {
    /**
     * A tag config holding one group, keyed reason, with two tags whose values are "1" and "2";
     * both the recommend screen and the refuse screen are stubbed with it.
     */
    static final String TAGS = "{\"errno\":0,\"data\":{\"list\":[{\"key\":\"reason\",\"name\":\"推荐理由\",\"children\":"
            + "[{\"name\":\"近地铁\",\"value\":\"1\",\"popVO\":{}},{\"name\":\"价格合适\",\"value\":\"2\",\"popVO\":{}}]}]}}";

    @Test
    public void squareDemandDetailShowsTheDemandAndOffersARecommendation() throws Exception {
        // A demand with statusCode 1001 and one info row. Here the recommend button stays enabled,
        // while 1003 in a later test disables it.
        server.answer("fjh/tenant/demand/detail", "{\"errno\":0,\"data\":{\"demandId\":\"d1\",\"title\":\"朝阳 两居 6000元/月\","
                + "\"statusCode\":1001,\"statusName\":\"可推荐\",\"detailInfoList\":[{\"infoKey\":\"户型\",\"infoValue\":\"两居\"}],"
                + "\"brokerInfo\":{\"brand\":\"链家\",\"level\":\"A\"},\"numInfo\":{\"totalNum\":\"2\",\"passedNum\":\"1\",\"pendingNum\":\"1\"},"
                + "\"speechTag\":[\"近地铁\"],\"favorRemark\":\"希望朝南\"}}");
        Bundle extras = new Bundle();
        extras.putString("demandId", "d1");
        final SquareDemandDetailActivity activity = AllianceTestSupport.open(SquareDemandDetailActivity.class,
                "linkalliance://tenant/customer_demand_detail", extras);
        // The button turning visible marks the end of the detail load, so the text checks below
        // run only after the data is bound.
        AllianceTestSupport.await(() -> activity.findViewById(R.id.btnRecommend).getVisibility() == View.VISIBLE);
        assertEquals("朝阳 两居 6000元/月", ((TextView) activity.findViewById(R.id.tvDemandDetailTitle)).getText().toString());
        // tvRecHouseNum shows numInfo.totalNum, which is "2", not passedNum or pendingNum.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvRecHouseNum)).getText().toString());
        TextView recommend = activity.findViewById(R.id.btnRecommend);
        assertTrue(recommend.isEnabled());
        recommend.performClick();
        // The click opens the house picker instead of recommending at once, and it carries the
        // same demandId forward.
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TenantRecommendSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d1", next.getStringExtra("demandId"));
        // The id from the launch extras is the one the detail request sent as its query parameter.
        assertEquals("d1", server.lastRequest("fjh/tenant/demand/detail").query.get("demandId"));
    }

    /**
     * A fixed screen size and native graphics give real layout measurements, so rows past the
     * screen height are actually laid out below the fold.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void squareDemandDetailShowsEveryInfoRowBelowTheFold() throws Exception {
        // Builds forty JSON rows: the first has no leading comma, and rows 2 through 40 each add
        // one.
        StringBuilder rows = new StringBuilder("{\"infoKey\":\"项1\",\"infoValue\":\"值1\"}");
        for (int i = 2; i <= 40; i++) {
            rows.append(",{\"infoKey\":\"项").append(i).append("\",\"infoValue\":\"值").append(i).append("\"}");
        }
        server.answer("fjh/tenant/demand/detail", "{\"errno\":0,\"data\":{\"demandId\":\"d1\",\"title\":\"朝阳 两居\","
                + "\"statusCode\":1001,\"detailInfoList\":[" + rows + "]}}");
        Bundle extras = new Bundle();
        extras.putString("demandId", "d1");
        final SquareDemandDetailActivity activity = AllianceTestSupport.open(SquareDemandDetailActivity.class,
                "linkalliance://tenant/customer_demand_detail", extras);
        // Waits for the first row's value, then settle lets pending layout and messages finish
        // before the last row is checked.
        AllianceTestSupport.await(() -> AllianceTestSupport.showsExactText(AllianceTestSupport.root(activity), "值1"));
        AllianceTestSupport.settle();
        // the last of twenty rows, which lies below the screen's edge until scrolled to
        assertTrue(AllianceTestSupport.showsExactText(AllianceTestSupport.root(activity), "值40"));
    }

    @Test
    public void fullDemandCannotTakeMoreRecommendations() throws Exception {
        // statusCode 1003 and an empty info list; the button should come out disabled and
        // relabelled.
        server.answer("fjh/tenant/demand/detail", "{\"errno\":0,\"data\":{\"demandId\":\"d2\",\"title\":\"海淀 一居\",\"statusCode\":1003,\"detailInfoList\":[]}}");
        Bundle extras = new Bundle();
        extras.putString("demandId", "d2");
        final SquareDemandDetailActivity activity = AllianceTestSupport.open(SquareDemandDetailActivity.class,
                "linkalliance://tenant/customer_demand_detail", extras);
        // Waits on the title text, which is set only once the response is bound, because the
        // button gives no enabled-state signal to wait for.
        AllianceTestSupport.await(() -> "海淀 一居".equals(((TextView) activity.findViewById(R.id.tvDemandDetailTitle)).getText().toString()));
        TextView recommend = activity.findViewById(R.id.btnRecommend);
        assertFalse(recommend.isEnabled());
        assertEquals(activity.getString(R.string.tenant_demand_recommend_full), recommend.getText().toString());
    }

    @Test
    public void demandDetailWithoutInfoRowsStillShowsTheDemand() throws Exception {
        // The response has no detailInfoList at all, unlike the empty array above, and the rest of
        // the demand must still be shown.
        server.answer("fjh/tenant/demand/detail", "{\"errno\":0,\"data\":{\"demandId\":\"d3\",\"title\":\"通州 三居\",\"statusCode\":1001}}");
        Bundle extras = new Bundle();
        extras.putString("demandId", "d3");
        final SquareDemandDetailActivity activity = AllianceTestSupport.open(SquareDemandDetailActivity.class,
                "linkalliance://tenant/customer_demand_detail", extras);
        AllianceTestSupport.await(() -> activity.findViewById(R.id.btnRecommend).getVisibility() == View.VISIBLE);
        assertEquals("通州 三居", ((TextView) activity.findViewById(R.id.tvDemandDetailTitle)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.btnRecommend)).isEnabled());
    }

    @Test
    public void recommendedHouseDetailShowsItsDemandTabs() throws Exception {
        // A house detail with numInfo counts; the demand list endpoint returns one demand, so the
        // tabs have content.
        server.answer("fjh/tenant/recommend/house/detail", "{\"errno\":0,\"data\":{\"houseDelCode\":\"h1\",\"title\":\"望京西园 两居\","
                + "\"totalPrice\":\"500万\",\"numInfo\":{\"totalNum\":\"3\",\"pendingNum\":\"1\",\"passedNum\":\"1\",\"refusedNum\":\"1\"}}}");
        server.answer("fjh/tenant/recommend/house/demand/list", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"demandInfo\":{\"title\":\"朝阳 两居\",\"statusName\":\"待处理\"}}]}}");
        Bundle extras = new Bundle();
        extras.putString("houseDelCode", "h1");
        final HouseRecommendDetailActivity activity = AllianceTestSupport.open(HouseRecommendDetailActivity.class,
                "lianjiaatom://tenant/recommend_house_detail", extras);
        // Waits on the house card name, which is bound from the detail response.
        AllianceTestSupport.await(() -> "望京西园 两居".equals(((TextView) activity.findViewById(R.id.big_house_card_name_tv)).getText().toString()));
        assertEquals("望京西园 两居", ((TextView) activity.findViewById(R.id.big_house_card_name_tv)).getText().toString());
        // The demand list is a second request, awaited on its own, and it must carry the same
        // houseDelCode.
        AllianceTestSupport.await(() -> server.lastRequest("fjh/tenant/recommend/house/demand/list") != null);
        assertEquals("h1", server.lastRequest("fjh/tenant/recommend/house/demand/list").query.get("houseDelCode"));
        // the four tabs share the width: each label is shown
        AllianceTestSupport.settle();
        for (String tab : new String[]{"全部推荐", "待处理", "已通过", "已拒绝"}) {
            // A width above zero after settle shows that each tab label was laid out and not
            // squeezed out.
            assertTrue(tab, AllianceTestSupport.findText(AllianceTestSupport.root(activity), tab, false, true).getWidth() > 0);
        }
    }

    @Test
    public void houseWithoutCodeClosesTheDetail() throws Exception {
        // The detail answer lacks houseDelCode even though one was passed at launch, and the
        // screen treats that as empty data.
        server.answer("fjh/tenant/recommend/house/detail", "{\"errno\":0,\"data\":{\"title\":\"无编号\"}}");
        Bundle extras = new Bundle();
        extras.putString("houseDelCode", "h9");
        final HouseRecommendDetailActivity activity = AllianceTestSupport.open(HouseRecommendDetailActivity.class,
                "linkalliance://tenant/recommend_house_detail", extras);
        // Waits for the activity to finish on its own, then checks the empty-data toast it showed.
        AllianceTestSupport.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.tenant_recommend_house_data_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendingSendsTheChosenTagsAndRemark() throws Exception {
        // Stubs the three calls the tag screen makes: the tag config, the last reason used, and
        // the submit POST.
        server.answer("fjh/tenant/recommend/tag/config", TAGS);
        server.answer("fjh/tenant/recommend/last/reason", "{\"errno\":0,\"data\":{}}");
        server.answer("POST", "fjh/tenant/recommend/submit", "{\"errno\":0,\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenantEditRecommendTagActivity.class);
        intent.putExtra("demandId", "d1");
        intent.putExtra("houseDelCode", "h1");
        final TenantEditRecommendTagActivity activity = Robolectric.buildActivity(TenantEditRecommendTagActivity.class, intent).setup().get();
        // The tag list getting an adapter marks the end of the config load.
        AllianceTestSupport.await(() -> ((ListView) activity.findViewById(R.id.edit_tag_list)).getAdapter() != null);

        // nothing chosen or written: the screen asks for a reason and sends nothing
        activity.findViewById(com.cydetec.alliance.common.R.id.right).performClick();
        // With no tag chosen and no remark, the submit is blocked on the device with the
        // empty-reason toast.
        assertEquals(activity.getString(R.string.recommend_dialog_empty), ShadowToast.getTextOfLatestToast());
        // No submit request was recorded, so the check happens before any network call.
        assertNull(server.lastRequest("fjh/tenant/recommend/submit"));

        // a tapped tag goes with the remark
        AllianceTestSupport.await(() -> AllianceTestSupport.findText(AllianceTestSupport.root(activity), "价格合适", true, true) != null);
        // Tapping "价格合适" chooses the tag whose value is "2".
        AllianceTestSupport.findText(AllianceTestSupport.root(activity), "价格合适", true, true).performClick();
        ((EditText) activity.findViewById(R.id.edit_tag_edit_text)).setText("南北通透，近地铁");
        // The title bar's right button submits the recommendation.
        activity.findViewById(com.cydetec.alliance.common.R.id.right).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("fjh/tenant/recommend/submit") != null);
        LocalServer.Recorded sent = server.lastRequest("fjh/tenant/recommend/submit");
        // demandId and houseDelCode come from the launch intent, and the remark is sent just as
        // typed.
        assertEquals("d1", sent.form.get("demandId"));
        assertEquals("h1", sent.form.get("houseDelCode"));
        assertEquals("南北通透，近地铁", sent.form.get("remark"));
        // The form field is named by the group key "reason" from the config and carries the tapped
        // tag's value "2".
        assertEquals("2", sent.form.get("reason"));
    }

    @Test
    public void refusingWithoutReasonIsRefused() throws Exception {
        // The refuse screen gets the same tag config from its own endpoint.
        server.answer("fjh/tenant/recommend/refuse/config", TAGS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenantRefuseReasonEditActivity.class);
        intent.putExtra("demandId", "d1");
        intent.putExtra("houseDelCode", "h1");
        final TenantRefuseReasonEditActivity activity = Robolectric.buildActivity(TenantRefuseReasonEditActivity.class, intent).setup().get();
        AllianceTestSupport.await(() -> ((ListView) activity.findViewById(R.id.edit_tag_list)).getAdapter() != null);
        ListView tags = activity.findViewById(R.id.edit_tag_list);
        // The count is 1, one row for the single group in the config, even though the group holds
        // two tags.
        assertEquals(1, tags.getAdapter().getCount());
        activity.findViewById(com.cydetec.alliance.common.R.id.right).performClick();
        assertEquals(activity.getString(R.string.tenant_refuse_reason_empty), ShadowToast.getTextOfLatestToast());
        // Without a reason, nothing is sent to the deal endpoint.
        assertNull(server.lastRequest("fjh/tenant/demand/my/recommend/deal"));
    }

    @Test
    public void myDemandDetailListsPendingRecommendations() throws Exception {
        // numInfo gives pending 1, passed 0 and refused 0; these counts become the tab labels
        // checked below.
        server.answer("fjh/tenant/demand/my/detail", "{\"errno\":0,\"data\":{\"demandId\":\"m1\",\"title\":\"我的需求 一居\","
                + "\"numInfo\":{\"pendingNum\":\"1\",\"passedNum\":\"0\",\"refusedNum\":\"0\"}}}");
        server.answer("fjh/tenant/demand/my/recommend/list", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"houseInfo\":{\"title\":\"望京 两居\",\"houseDelCode\":\"h1\"},\"demandInfo\":{\"demandId\":\"m1\"},"
                + "\"brokerInfo\":{\"name\":\"李经纪\"}}]}}");
        Bundle extras = new Bundle();
        extras.putString("demandId", "m1");
        final CustomerDemandDetailActivity activity = AllianceTestSupport.open(CustomerDemandDetailActivity.class,
                "linkalliance://tenant/my_customer_demand_detail", extras);
        // The recommendation list request follows the detail and carries the demand id from the
        // launch extras.
        AllianceTestSupport.await(() -> server.lastRequest("fjh/tenant/demand/my/recommend/list") != null);
        LocalServer.Recorded request = server.lastRequest("fjh/tenant/demand/my/recommend/list");
        assertEquals("m1", request.query.get("demandId"));
        assertEquals("我的需求 一居", ((TextView) activity.findViewById(R.id.tvDemandDetailTitle)).getText().toString());
        // the three tabs share the width: each label is shown
        AllianceTestSupport.settle();
        // Each label joins a tab name with its numInfo count; for example, pendingNum "1" gives
        // 待处理(1).
        for (String tab : new String[]{"待处理(1)", "已通过(0)", "已拒绝(0)"}) {
            assertTrue(tab, AllianceTestSupport.findText(AllianceTestSupport.root(activity), tab, true, true).getWidth() > 0);
        }
    }

    @Test
    public void rushDemandsListTheRushType() throws Exception {
        // One square item with rushStatus 2.
        server.answer("fjh/tenant/demand/square/list", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"demandId\":\"r1\",\"title\":\"急租 望京\",\"rushStatus\":2}]}}");
        final RushCustomerDemandActivity activity = Robolectric.buildActivity(RushCustomerDemandActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RushCustomerDemandActivity.class)).setup().get();
        AllianceTestSupport.await(() -> server.lastRequest("fjh/tenant/demand/square/list") != null);
        // The rush screen requests the square list with type 2, while the home page sends type 1.
        assertEquals("2", server.lastRequest("fjh/tenant/demand/square/list").query.get("type"));
        // The rush fragment's container is visible once the screen is set up.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tenant_rush_demand_fragment).getVisibility());
    }
}
