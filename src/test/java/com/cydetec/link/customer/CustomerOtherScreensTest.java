/*
 * Drives five customer-side screens under Robolectric against the server object inherited from
 * AllianceTestBase. Each test primes the JSON answer for a path with server.answer, builds the
 * activity with its intent extras, and waits with AllianceTestSupport.await until the list, pager
 * or request appears. It then checks both the rendered views and what server.lastRequest recorded.
 * List rows are read only after a manual measure and layout, because a ListView has no child views
 * until it is laid out.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.customer.demand.activity.DemandDetailActivity;
import com.cydetec.link.customer.input.activity.CustomerChooseReceiverActivity;
import com.cydetec.link.customer.input.activity.CustomerReceiverSearchActivity;
import com.cydetec.link.customer.input.model.FetchRecommendBrokerVo;
import com.cydetec.link.customer.matchhouse.activity.CustomerFavoriteHouseActivity;
import com.cydetec.link.customer.search.activity.BrokersClientActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.cydetec.alliance.AllianceTestBase;

/** Input-side screens: the receiver choice after customer input and the demand detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerOtherScreensTest extends AllianceTestBase {
    /** The favourites screen opened here; it listens on the plug-in bus until destroyed. */
    private org.robolectric.android.controller.ActivityController<CustomerFavoriteHouseActivity> favorites;

    /**
     * JUnit makes a fresh instance for each test, so only the favourites test leaves this field
     * non-null; every other test skips the teardown.
     */
    @After
    public void tearDown() {
        // destroyed, it leaves the bus: a house selection of a later test must not reach it
        if (favorites != null) {
            favorites.pause().stop().destroy();
        }
    }

    @Test
    public void chooseReceiverListsBrokersAndRecommendsThePickedOne() throws Exception {
        // The single broker b7 is what both the row text and the later recommend request are
        // checked against; the row joins name and level as "钱经纪 · A1".
        server.answer("customer/customer/getSysBrokerList", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"b7\",\"name\":\"钱经纪\",\"level\":\"A1\",\"orgName\":\"望京店\"}]}}");
        server.answer("customer/customer/saveAndRecommendBroker", "{\"errno\":0,\"data\":null}");
        // resultCode 3 travels in the data extra and must reappear in the broker-list request's
        // formData, which shows the screen forwards it.
        FetchRecommendBrokerVo fetch = new FetchRecommendBrokerVo();
        fetch.resultCode = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerChooseReceiverActivity.class);
        intent.putExtra("data", fetch);
        Activity activity = Robolectric.buildActivity(CustomerChooseReceiverActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.list);
        // The adapter of a ListView with headers counts header and footer rows too, so the count
        // must exceed them before at least one broker row has arrived.
        AllianceTestSupport.await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Without this measure and layout pass getChildAt would return null; a 480 by 1600 area is
        // large enough for the one row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The first data row sits after the header rows, hence getHeaderViewsCount as the child
        // index.
        assertEquals("钱经纪 · A1", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(server.lastRequest("customer/customer/getSysBrokerList").form.get("formData").contains("\"resultCode\":3"));

        int row = list.getHeaderViewsCount();
        // Clicking the broker row opens a confirm dialog; its btn_sure sends
        // saveAndRecommendBroker, whose formData must carry the picked id b7.
        list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("customer/customer/saveAndRecommendBroker") != null);
        assertTrue(server.lastRequest("customer/customer/saveAndRecommendBroker").form.get("formData").contains("b7"));
    }

    @Test
    public void demandDetailShowsOnePagePerDemand() throws Exception {
        // Two voList entries should give two pager pages titled by tagName in order, so page 1 is
        // the second entry, 租房.
        server.answer("customer/customer/demand/detail", "{\"errno\":0,\"data\":{\"total\":2,\"more\":false,\"voList\":["
                + "{\"tagName\":\"买二手\"},{\"tagName\":\"租房\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandDetailActivity.class);
        // customer_id must come back as the customerId query parameter of the detail request.
        intent.putExtra("customer_id", "k1");
        intent.putExtra("status", 1);
        Activity activity = Robolectric.buildActivity(DemandDetailActivity.class, intent).setup().get();
        final ViewPager pager = activity.findViewById(R.id.view_pager);
        AllianceTestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("租房", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("k1", server.lastRequest("customer/customer/demand/detail").query.get("customerId"));
    }

    @Test
    public void brokersClientListsTheBrokersCustomers() throws Exception {
        // This answer nests the page under data.customer, unlike the flat voList answers of the
        // other tests.
        server.answer("customer/customer/list", "{\"errno\":0,\"data\":{\"customer\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"k1\",\"uid\":\"u1\",\"name\":\"张先生\",\"demandInfo\":\"两居\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrokersClientActivity.class);
        // The name extra is shown in tv_broker_name, while the id and type extras must arrive as
        // targetId and delType on the list request.
        intent.putExtra("id", "26000007");
        intent.putExtra("name", "26000007");
        intent.putExtra("type", "1");
        Activity activity = Robolectric.buildActivity(BrokersClientActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("26000007", ((TextView) activity.findViewById(R.id.tv_broker_name)).getText().toString());
        LocalServer.Recorded request = server.lastRequest("customer/customer/list");
        assertEquals("26000007", request.query.get("targetId"));
        assertEquals("1", request.query.get("delType"));
    }

    @Test
    public void favouritesAskForTheCustomersHouses() throws Exception {
        server.answer("secondhand/customer/favorites/house/search.json", "{\"errno\":0,\"data\":{\"total\":0,\"more\":false,\"voList\":[]}}");
        // A plain Activity acts as the caller, so the intent built by startActivity can be taken
        // from its shadow instead of being launched.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CustomerFavoriteHouseActivity.startActivity(caller, "k1", 1, "u1", "张先生");
        Intent intent = org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity();
        // setup is kept without get so the controller stays in the field for tearDown to destroy.
        favorites = Robolectric.buildActivity(CustomerFavoriteHouseActivity.class, intent).setup();
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/customer/favorites/house/search.json") != null);
        assertEquals("k1", server.lastRequest("secondhand/customer/favorites/house/search.json").query.get("customerId"));
        // isShown needs the view and all its ancestors to be visible, so button_layout must really
        // be on screen.
        assertTrue(favorites.get().findViewById(R.id.button_layout).isShown());
    }

    @Test
    public void receiverSearchSendsTheKeywordAndListsBrokers() throws Exception {
        server.answer("customer/customer/getSysBrokerList", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"b8\",\"name\":\"孙经纪\",\"level\":\"A2\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerReceiverSearchActivity.class);
        // An empty FetchRecommendBrokerVo is enough here; only the typed keyword is checked.
        intent.putExtra("data", new FetchRecommendBrokerVo());
        Activity activity = Robolectric.buildActivity(CustomerReceiverSearchActivity.class, intent).setup().get();
        android.widget.EditText key = activity.findViewById(R.id.et_search_key);
        key.setText("孙");
        // The DONE action on the search field starts the broker search, and the keyword 孙 must
        // appear in the request's formData.
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        final ListView list = activity.findViewById(R.id.lv_broker_sug);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(server.lastRequest("customer/customer/getSysBrokerList").form.get("formData").contains("孙"));
    }
}
