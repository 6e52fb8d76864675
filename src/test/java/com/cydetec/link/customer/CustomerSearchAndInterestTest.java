/*
 * Covers the comprehensive customer search and a customer's interest-house list. The search tests
 * open the screen by route with type 1 and trigger a search by posting SearchContentRefreshEvent
 * on the plug-in bus through searchSecondHand. They then check the result layouts and the keyWord
 * and delType of the list request; typing a key and pressing search is shown not to send that
 * request. The interest tests build InterestHouseActivity with a one-house answer through
 * openInterest and record each controller in opened so tearDown destroys them. They then delete a
 * house, meet a refused delete, or open the house picker.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.customer.interesthouse.activity.InterestHouseActivity;
import com.cydetec.link.customer.search.activity.CustomerComprehensiveSearchActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** The customer search (its search bar and result list) and a customer's interesting houses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerSearchAndInterestTest extends AllianceTestBase {
    /** The interest screens opened here; they listen on the plug-in bus until destroyed. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /**
     * opened is an instance field, so it holds only the controllers created by the current test.
     */
    @After
    public void tearDown() {
        // destroyed, they leave the bus: a house selection of a later test must not reach them
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private CustomerComprehensiveSearchActivity open() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("type", "1");
        CustomerComprehensiveSearchActivity activity = AllianceTestSupport.open(CustomerComprehensiveSearchActivity.class,
                "lianjiaatom://customer/search", extras);
        // settle runs before returning so the screen has finished starting before a test posts a
        // search.
        AllianceTestSupport.settle();
        return activity;
    }

    /** The search bar's second-hand search (the event its search key posts in second-hand mode). */
    private static void searchSecondHand(String key) throws Exception {
        // Posted straight onto the plug-in bus, bypassing the search field and its key handling.
        com.cydetec.alliance.common.util.PluginEventBusUtil.post(new com.torneza.model.event.SearchContentRefreshEvent(true, key));
    }

    @Test
    public void searchShowsTheFoundCustomers() throws Exception {
        // An empty dealedCustomer block must leave ll_customer_dealed hidden, as checked below.
        server.answer("customer/customer/list", "{\"errno\":0,\"data\":{\"customer\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"k1\",\"uid\":\"u1\",\"name\":\"张先生\",\"demandInfo\":\"两居\"}]},\"dealedCustomer\":{\"total\":0,\"voList\":[]}}}");
        CustomerComprehensiveSearchActivity activity = open();
        searchSecondHand("张");
        final LinearLayout found = activity.findViewById(R.id.ll_customer_layout);
        // One voList entry is expected to become exactly one child of ll_customer_layout.
        AllianceTestSupport.await(() -> found.getChildCount() == 1);
        assertEquals("张先生", ((TextView) found.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_customer_dealed).getVisibility());
        LocalServer.Recorded request = server.lastRequest("customer/customer/list");
        assertEquals("张", request.query.get("keyWord"));
        assertEquals("1", request.query.get("delType"));
    }

    @Test
    public void searchWithNothingFoundShowsTheEmptyView() throws Exception {
        // A total of 0 must show ll_error and hide the result scroll view.
        server.answer("customer/customer/list", "{\"errno\":0,\"data\":{\"customer\":{\"total\":0,\"voList\":[]}}}");
        CustomerComprehensiveSearchActivity activity = open();
        searchSecondHand("无此人");
        final View empty = activity.findViewById(R.id.ll_error);
        AllianceTestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.sv_search_result).getVisibility());
    }

    @Test
    public void searchKeyOutsideSecondHandModeLeavesTheSecondHandListAlone() throws Exception {
        CustomerComprehensiveSearchActivity activity = open();
        EditText key = activity.findViewById(R.id.et_search_key);
        key.setText("张");
        // Once text is typed, the clear icon becomes visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_clear).getVisibility());
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AllianceTestSupport.settle();
        // A null from lastRequest shows that no customer list request was sent at all.
        assertNull(server.lastRequest("customer/customer/list"));
    }

    private InterestHouseActivity openInterest() throws Exception {
        // One interest entry for house h1; its actionTime must end the tv_date text, and its id is
        // what the delete and picker checks use.
        server.answer("secondhand/customer/interest/house/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"actionTime\":\"12-01带看\",\"houseInfo\":{\"id\":\"h1\",\"title\":\"望京西园三区 两居\"}}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterestHouseActivity.class);
        intent.putExtra("id", "k1");
        org.robolectric.android.controller.ActivityController<InterestHouseActivity> controller = Robolectric.buildActivity(InterestHouseActivity.class, intent).setup();
        // Recorded before any await, so tearDown destroys the screen even when the wait fails.
        opened.add(controller);
        InterestHouseActivity activity = controller.get();
        final ListView list = activity.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        return activity;
    }

    /**
     * Lays the list out and returns the first data row after the headers; calling it again after a
     * click lays the list out afresh.
     */
    private static View row(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(list.getHeaderViewsCount());
    }

    @Test
    public void interestHousesListAndDelete() throws Exception {
        InterestHouseActivity activity = openInterest();
        ListView list = activity.findViewById(R.id.list);
        assertEquals("k1", server.lastRequest("secondhand/customer/interest/house/search.json").query.get("customerId"));
        assertTrue(((TextView) row(list).findViewById(R.id.tv_date)).getText().toString().endsWith("12-01带看"));

        // The remove answer is registered for POST, and houseId is read back from the form body
        // rather than the query.
        server.answer("POST", "secondhand/customer/interest/house/remove.json", "{\"errno\":0,\"data\":null}");
        row(list).findViewById(R.id.tv_delete).performClick();
        // The wait needs both the remove request and the success string from resources as the
        // latest toast.
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/customer/interest/house/remove.json") != null
                && activity.getString(R.string.cu_interest_del_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("h1", server.lastRequest("secondhand/customer/interest/house/remove.json").form.get("houseId"));
    }

    @Test
    public void interestHouseDeleteRefusedKeepsTheList() throws Exception {
        InterestHouseActivity activity = openInterest();
        ListView list = activity.findViewById(R.id.list);
        // errno 30001 with an error text: the text must become a toast, and the activity must set
        // no result intent.
        server.answer("POST", "secondhand/customer/interest/house/remove.json", "{\"errno\":30001,\"error\":\"删除失败\",\"data\":null}");
        row(list).findViewById(R.id.tv_delete).performClick();
        AllianceTestSupport.await(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getResultIntent());
    }

    /** The title's add opens the house picker for a result, with the house already on the list chosen. */
    @Test
    public void addingInterestHousesOpensThePickerWithTheListedHouseChosen() throws Exception {
        InterestHouseActivity activity = openInterest();
        // The click on R.id.right must start the picker for a result with request code 1.
        activity.findViewById(R.id.right).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        // The cast is unchecked because selectedItems comes back as a Serializable; the list must
        // hold h1 alone, already checked.
        @SuppressWarnings("unchecked")
        java.util.List<com.cydetec.alliance.common.model.house.HouseSelectListVo> chosen =
                (java.util.List<com.cydetec.alliance.common.model.house.HouseSelectListVo>) picker.intent.getSerializableExtra("selectedItems");
        assertEquals(1, chosen.size());
        assertEquals("h1", chosen.get(0).houseID);
        assertTrue(chosen.get(0).isChecked);
    }

    /**
     * Wraps Shadows.shadowOf for activities, used for the result intent and the started-for-result
     * check.
     */
    private static org.robolectric.shadows.ShadowActivity shadowOf(android.app.Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity);
    }
}
