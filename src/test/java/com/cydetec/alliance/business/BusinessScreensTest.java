/*
 * Runs the business lead screens against the local stub server that AllianceTestBase provides as
 * server. Every path is answered with canned JSON before the screen or call is made, and
 * AllianceTestSupport.await then polls until the asynchronous answer has reached the views.
 * Recorded requests are read back to check what each screen asked for: shangjiTypeCode 1 on the
 * first tab and 2 on the rent tab, the lead id on the detail, and the district after a filter
 * pick. The tests also cover the detail's success and failure views, saving keywords with a good
 * and a failing server, and a refresh that marks the previously first lead.
 */
package com.cydetec.alliance.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.business.activity.BusinessConfigurationActivity;
import com.cydetec.alliance.business.activity.BusinessDetailActivity;
import com.cydetec.alliance.business.activity.BusinessMainActivity;
import com.cydetec.alliance.business.bean.BusinessSuggestionBean;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.HouseListFragmentsTest;
import com.cydetec.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import com.cydetec.alliance.AllianceTestBase;

/** The business leads (商机): the list behind lianjiaatom://business/home, a lead's details, the keyword settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BusinessScreensTest extends AllianceTestBase {
    /**
     * The filter answer has one group with key district. Its first child has an empty value and
     * its second has value "1", so picking the second puts district=1 on the next list request.
     */
    static final String SELECTIONS = "{\"errno\":0,\"data\":{\"list\":[{\"key\":\"district\",\"name\":\"区域\",\"children\":"
            + "[{\"name\":\"不限\",\"value\":\"\"},{\"name\":\"朝阳\",\"value\":\"1\"}]}]}}";
    /**
     * The list answer holds two leads, 101 and 102. The test further down reuses the text after
     * its first '[' to put both of them after a newly added lead.
     */
    static final String LIST = "{\"errno\":0,\"data\":{\"total\":2,\"more\":false,\"voList\":["
            + "{\"shangjiId\":101,\"title\":\"望京 两居 急售\",\"location\":\"朝阳-望京\",\"priceOrRange\":\"500万\"},"
            + "{\"shangjiId\":102,\"title\":\"国贸 一居\",\"location\":\"朝阳-国贸\",\"priceOrRange\":\"300万\"}]}}";

    @Test
    public void homeListsTheLeadsForSaleAndOpensOne() throws Exception {
        // Both answers are registered before the screen opens, because the screen asks for
        // selections and the first page while it starts.
        server.answer("home/shangji/saas/selections", SELECTIONS);
        server.answer("home/shangji/saas/listCards", LIST);

        final BusinessMainActivity activity = AllianceTestSupport.open(BusinessMainActivity.class, "lianjiaatom://business/home", null);
        // getAdapter on a ListView with headers or footers returns a wrapper that counts those
        // rows too, hence the at-least check rather than an exact two.
        AllianceTestSupport.await(() -> {
            ListView list = activity.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 2;
        });
        // Both requests of the opening tab carry shangjiTypeCode 1, while the rent test below
        // expects 2 for its tab.
        LocalServer.Recorded request = server.lastRequest("home/shangji/saas/listCards");
        assertEquals("1", request.query.get("shangjiTypeCode"));
        assertEquals("1", server.lastRequest("home/shangji/saas/selections").query.get("shangjiTypeCode"));

        ListView list = activity.findViewById(R.id.list);
        // Clicking the first row opens the detail with that lead's shangjiId passed as the string
        // extra "id", here "101" from LIST.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));

        // the title bar's search button opens the search
        android.view.View search = activity.findViewById(com.cydetec.alliance.common.R.id.right);
        // The search button is the right-hand view of the common title bar, the same id that the
        // keyword screen uses for saving.
        assertTrue(search.isShown());
        search.performClick();
        assertEquals(com.cydetec.alliance.business.search.SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheRentTabListsTheLeadsForRent() throws Exception {
        server.answer("home/shangji/saas/selections", SELECTIONS);
        server.answer("home/shangji/saas/listCards", LIST);
        // The rent tab is found by its label text, and its parent is clicked as the tab itself.
        // The wait scans every recorded request rather than lastRequest.
        BusinessMainActivity activity = AllianceTestSupport.open(BusinessMainActivity.class, "lianjiaatom://business/home", null);
        ((android.view.View) AllianceTestSupport.findText(AllianceTestSupport.root(activity), "出租", true, true).getParent()).performClick();
        // the first tab's own first page may be asked before or after the rent tab's
        AllianceTestSupport.await(() -> server.requests().stream().anyMatch(r -> r.path.equals("home/shangji/saas/listCards")
                && "2".equals(r.query.get("shangjiTypeCode"))));
    }

    @Test
    public void detailShowsTheLeadAndAServerErrorShowsTheFailedView() throws Exception {
        // The detail is asked for with the id extra as shangjiId, which the assertion at the end
        // of this block reads back from the recorded request.
        server.answer("home/shangji/saas/browse", "{\"errno\":0,\"data\":{\"shangjiId\":\"101\",\"shangjiTypeCode\":1,"
                + "\"postTitle\":\"望京 两居 急售\",\"priceOrRange\":\"500万\",\"houseModel\":\"2室1厅\",\"communityName\":\"望京西园\","
                + "\"descriptionDetail\":\"满五唯一\",\"isAbleToContact\":true,\"contactsPhone\":\"13800000000\"}}");
        // The activity is built directly rather than through the route, so the type and id extras
        // are set by hand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class);
        intent.putExtra("type", BusinessType.CHUSHOU);
        intent.putExtra("id", "101");
        final BusinessDetailActivity activity = Robolectric.buildActivity(BusinessDetailActivity.class, intent).setup().get();
        // The price and the description come from the same answer, so once the description is
        // shown the price text can be read at once.
        AllianceTestSupport.await(() -> "满五唯一".equals(((TextView) activity.findViewById(R.id.business_detail_description_tv)).getText().toString()));
        assertEquals("500万", ((TextView) activity.findViewById(R.id.business_detail_layout_price_value_tv)).getText().toString());
        assertEquals("满五唯一", ((TextView) activity.findViewById(R.id.business_detail_description_tv)).getText().toString());
        assertEquals("101", server.lastRequest("home/shangji/saas/browse").query.get("shangjiId"));

        // A non-zero errno with null data is answered next. A second activity built from the same
        // intent must then switch its ProgressLayout to FAILED and toast the error text taken from
        // the answer.
        server.answer("home/shangji/saas/browse", "{\"errno\":30001,\"error\":\"商机已下架\",\"data\":null}");
        final BusinessDetailActivity gone = Robolectric.buildActivity(BusinessDetailActivity.class, intent).setup().get();
        AllianceTestSupport.await(() -> ((ProgressLayout) gone.findViewById(R.id.progress_layout)).getCurrentState() == ProgressLayout.FAILED);
        assertEquals("商机已下架", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A fixed 360x640dp screen with native graphics keeps the layout height stable, so the
     * position of the last row is the same on every run.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void detailShowsEveryRowOfTheHouseBelowTheFold() throws Exception {
        server.answer("home/shangji/saas/browse", "{\"errno\":0,\"data\":{\"shangjiId\":\"101\",\"shangjiTypeCode\":1,\"postTitle\":\"望京 两居\","
                + "\"communityName\":\"望京西园\",\"houseType\":\"普通住宅\",\"dealRightBelong\":\"商品房\",\"floorDesc\":\"中楼层\","
                + "\"decoration\":\"精装\",\"propertyRightAge\":\"70年\",\"otherInfo\":\"有电梯\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class);
        intent.putExtra("type", BusinessType.CHUSHOU);
        intent.putExtra("id", "101");
        final BusinessDetailActivity activity = Robolectric.buildActivity(BusinessDetailActivity.class, intent).setup().get();
        // The wait is on the first house row's value; settle then runs before the row at the
        // bottom is checked.
        AllianceTestSupport.await(() -> AllianceTestSupport.showsExactText(AllianceTestSupport.root(activity), "普通住宅"));
        AllianceTestSupport.settle();
        // the last of the house's eight rows, which lies below the screen's edge until scrolled to
        assertTrue(AllianceTestSupport.showsExactText(AllianceTestSupport.root(activity), "有电梯"));
    }

    /** The search's suggestion list is asked of the server through the lead service and read from its answer. */
    @Test
    public void searchSuggestionsAreAskedOfTheServerAndRead() throws Exception {
        // No screen is involved here: the suggestion call is made on the service interface
        // directly, and the JSON is read into ListVo of BusinessSuggestionBean.
        server.answer("home/shangji/saas/suggestion", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"voList\":[{\"name\":\"望京西园\",\"id\":\"c1\",\"count\":3}]}}");
        // The AtomicReference carries the result out of the callback to the await below, which
        // polls until it is set.
        final AtomicReference<Result<ListVo<BusinessSuggestionBean>>> answer = new AtomicReference<>();
        ServiceGenerator.createService(BusinessApi.class).getBusinessSearchSuggestion()
                .enqueue(new LinkCallbackAdapter<Result<ListVo<BusinessSuggestionBean>>>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(Result<ListVo<BusinessSuggestionBean>> result, HttpCall<?> call) {
                        answer.set(result);
                    }
                });
        AllianceTestSupport.await(() -> answer.get() != null);
        assertEquals("望京西园", answer.get().data.voList.get(0).name);
        assertEquals(3, answer.get().data.voList.get(0).count);
    }

    @Test
    public void keywordSettingsLoadAndSaveTheKeywords() throws Exception {
        // The GET answer holds two keywords, and the POST to the add path is answered separately
        // by method.
        server.answer("api/shangji/keywords", "{\"errno\":0,\"data\":{\"listData\":[\"望京\",\"国贸\"]}}");
        server.answer("POST", "api/shangji/keywords/add", "{\"errno\":0,\"data\":null}");
        final BusinessConfigurationActivity activity = Robolectric.buildActivity(BusinessConfigurationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessConfigurationActivity.class)).setup().get();
        // The container gets one child per loaded keyword, so two children means both keywords are
        // shown. The counter then shows that count before the slash.
        AllianceTestSupport.await(() -> ((android.view.ViewGroup) activity.findViewById(R.id.business_configuration_layout_keyword_container)).getChildCount() == 2);
        assertEquals("2/5", ((TextView) activity.findViewById(R.id.business_configuration_layout_count_tv)).getText().toString());

        // Saving posts the keywords joined by commas in load order as the form field keywords. On
        // success the screen toasts and finishes.
        activity.findViewById(com.cydetec.alliance.common.R.id.right).performClick();
        AllianceTestSupport.await(activity::isFinishing);
        assertEquals("望京,国贸", server.lastRequest("api/shangji/keywords/add").form.get("keywords"));
        assertEquals("关键字设置成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keywordSaveThatTheServerFailsStaysOnTheSettings() throws Exception {
        server.answer("api/shangji/keywords", "{\"errno\":0,\"data\":{\"listData\":[\"望京\"]}}");
        // The POST is answered with HTTP status 500. The toast shows the status in parentheses
        // rather than the answer's error text, and the screen stays open.
        server.answer("POST", "api/shangji/keywords/add", 500, "{\"errno\":500,\"error\":\"服务异常\"}");
        final BusinessConfigurationActivity activity = Robolectric.buildActivity(BusinessConfigurationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessConfigurationActivity.class)).setup().get();
        AllianceTestSupport.await(() -> ((android.view.ViewGroup) activity.findViewById(R.id.business_configuration_layout_keyword_container)).getChildCount() == 1);

        activity.findViewById(com.cydetec.alliance.common.R.id.right).performClick();
        AllianceTestSupport.await(() -> "服务器错误(500)".equals(ShadowToast.getTextOfLatestToast()));
        AllianceTestSupport.settle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPullAfterAFilterChangeMarksTheLeadThatCameFirstBefore() throws Exception {
        server.answer("home/shangji/saas/selections", SELECTIONS);
        server.answer("home/shangji/saas/listCards", LIST);
        final BusinessMainActivity activity = AllianceTestSupport.open(BusinessMainActivity.class, "lianjiaatom://business/home", null);
        AllianceTestSupport.await(() -> {
            ListView list = activity.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= 2;
        });
        final ListView list = activity.findViewById(R.id.list);
        // The district option with value "1" is picked in the filter tabs. The wait that follows
        // checks that the next list request carries it.
        HouseListFragmentsTest.pick(activity.findViewById(R.id.business_selections_tab_group), "区域", "朝阳");
        AllianceTestSupport.await(() -> "1".equals(server.lastRequest("home/shangji/saas/listCards").query.get("district")));
        AllianceTestSupport.settle();

        // a lead has come in since: the pull lists it first, and marks the one that was first before
        server.answer("home/shangji/saas/listCards", "{\"errno\":0,\"data\":{\"total\":3,\"more\":false,\"voList\":["
                + "{\"shangjiId\":103,\"title\":\"酒仙桥 三居\",\"location\":\"朝阳-酒仙桥\",\"priceOrRange\":\"800万\"},"
                + LIST.substring(LIST.indexOf('[') + 1));
        // SwipeRefreshLayout keeps its listener in the private field mListener and has no getter
        // for it. Reflection reads the field and calls onRefresh, just as a pull gesture would,
        // without any touch events.
        java.lang.reflect.Field pull = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(activity.findViewById(R.id.refresh))).onRefresh();
        // Header and footer rows are subtracted so the wait is for exactly the three leads of the
        // new answer.
        AllianceTestSupport.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // The first lead sits right after the headers. Its row, built fresh by getView, hides the
        // last-scan view for the new lead 103 and shows it on 101, which was first before.
        int first = list.getHeaderViewsCount();
        assertEquals(android.view.View.GONE, list.getAdapter().getView(first, null, list).findViewById(R.id.business_item_last_scan_tv).getVisibility());
        assertEquals(android.view.View.VISIBLE, list.getAdapter().getView(first + 1, null, list).findViewById(R.id.business_item_last_scan_tv).getVisibility());
    }
}
