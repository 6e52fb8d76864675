/*
 * Opens customer screens by route, namely the customer detail, call list, book-show list, detail
 * and pool, and the broker search. Answers are primed per request path, then each test waits on
 * the views and checks what the requests carried. Lists that live inside fragments are reached
 * through callList and bookShowList, which can return null until the fragment is ready, so the
 * await conditions query them again on every poll. Row checks follow a manual measure and layout,
 * and the call-list test also drives the popup kind menu to check a second request with changed
 * parameters.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.inFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity;
import com.cydetec.link.customer.clue.activity.PotentialClueActivity;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The customer screens opened through their routes, with the server stand-in's answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerScreensTest extends AllianceTestBase {
    @Test
    public void customerDetailShowsTheCustomer() throws Exception {
        // Only the name and the remark synopsis are asserted; showInfo and customerTrace fill the
        // rest of the page for the screen to bind.
        server.answer("customer/customer/detail", "{\"errno\":0,\"data\":{\"id\":\"k1\",\"uid\":\"u1\",\"name\":\"张先生\","
                + "\"showInfo\":{\"total\":3,\"last\":2,\"next\":0},"
                + "\"remarkInfo\":{\"total\":1,\"synopsis\":{\"remark\":\"想要南北通透\",\"managerName\":\"王经纪\",\"time\":\"昨天\"}},"
                + "\"customerTrace\":[{\"title\":\"带看\",\"time\":\"12-01\",\"agentName\":\"王经纪\",\"contentList\":[{\"content\":\"看了两套\"}]}]}}");
        Bundle extras = new Bundle();
        extras.putString("id", "k1");
        // This test uses the customer/detail route with an id extra, and the error test uses
        // another route with customer_id; both must end up as the customerId query parameter.
        final CustomerDetailActivity activity = AllianceTestSupport.open(CustomerDetailActivity.class, "lianjiaatom://customer/detail", extras);
        final TextView name = activity.findViewById(R.id.tv_name);
        // contentEquals compares against the CharSequence itself, so styled text still matches.
        AllianceTestSupport.await(() -> "张先生".contentEquals(name.getText()));
        assertEquals("想要南北通透", ((TextView) activity.findViewById(R.id.tv_remark)).getText().toString());
        assertEquals("k1", server.lastRequest("customer/customer/detail").query.get("customerId"));
    }

    @Test
    public void customerDetailServerErrorShowsFailedView() throws Exception {
        server.answer("customer/customer/detail", "{\"errno\":20001,\"error\":\"客户不存在\",\"data\":null}");
        Bundle extras = new Bundle();
        extras.putString("customer_id", "k404");
        // k404 is passed as customer_id and must still reach the request as customerId even though
        // the answer is an error.
        CustomerDetailActivity activity = AllianceTestSupport.open(CustomerDetailActivity.class, "lianjiaatom://ershou/customerdetail", extras);
        final ProgressLayout progress = activity.findViewById(R.id.progress_layout);
        AllianceTestSupport.await(() -> progress.getCurrentState() == ProgressLayout.FAILED);
        assertEquals("客户不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("k404", server.lastRequest("customer/customer/detail").query.get("customerId"));
    }

    @Test
    public void callListShowsTheCalls() throws Exception {
        // The row should show the masked name value, not the full phone number.
        server.answer("secondhand/call/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"c1\",\"name\":\"138****0001\",\"phone\":\"13800000001\",\"connectStatus\":1,\"source\":\"400来电\",\"startTime\":\"今天 10:00\"}]}}");
        Bundle extras = new Bundle();
        extras.putString("labelType", "call");
        PotentialClueActivity activity = AllianceTestSupport.open(PotentialClueActivity.class, "lianjiaatom://customer/callList", extras);
        // callList is evaluated again on every poll, since the fragment and its list may not exist
        // yet.
        AllianceTestSupport.await(() -> callList(activity) != null && callList(activity).getAdapter() != null
                && callList(activity).getAdapter().getCount() >= 1);
        ListView list = callList(activity);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("138****0001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_customer_call_number)).getText().toString());
        // The first page is requested from offset 0.
        assertEquals("0", server.lastRequest("secondhand/call/search.json").query.get("offset"));

        // the title's kind menu: 全部来电 is a worded row; picking it asks for all calls and names the list
        activity.findViewById(R.id.lv_customer_selected).performClick();
        // The click opens a PopupWindow, and its content view is taken from the latest popup the
        // application's shadow has recorded.
        View menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AllianceTestSupport.settle();
        TextView all = AllianceTestSupport.findText(menu, "全部来电", true, true);
        // A positive height shows the row was actually laid out, not merely inflated.
        assertTrue(all.getHeight() > 0);
        ((View) all.getParent()).performClick();
        // The click lands on the text's parent row; the new request must carry type 6, and the
        // title must then read 全部来电.
        AllianceTestSupport.await(() -> "6".equals(server.lastRequest("secondhand/call/search.json").query.get("type")));
        assertEquals("全部来电", ((TextView) activity.findViewById(R.id.tv_customer_calls_title)).getText().toString());
    }

    /**
     * Delegates to inFragment to find R.id.list inside CustomerCallsFragment; the await before
     * each use guards against a null result.
     */
    static ListView callList(PotentialClueActivity activity) {
        return inFragment(activity, com.cydetec.link.customer.clue.fragment.CustomerCallsFragment.class, R.id.list);
    }

    @Test
    public void bookShowListShowsTheBookShows() throws Exception {
        server.answer("bookshow/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"b1\",\"callName\":\"赵女士\",\"title\":\"看两套三居\",\"status\":8,\"brokerActionTime\":1765780000000}]}}");
        // The pager may hold several BookShowListFragment instances, so bookShowList picks the one
        // that is currently usable.
        BookShowListPagerActivity activity = AllianceTestSupport.open(BookShowListPagerActivity.class, "lianjiaatom://customer/bookshow/list", new Bundle());
        AllianceTestSupport.await(() -> bookShowList(activity) != null && bookShowList(activity).getAdapter() != null
                && bookShowList(activity).getAdapter().getCount() >= 1);
        ListView list = bookShowList(activity);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("看两套三居", ((TextView) list.getChildAt(0).findViewById(R.id.tv_house)).getText().toString());
    }

    /**
     * Returns the list of the first BookShowListFragment that is resumed and has a view, skipping
     * any page that is not resumed or has no view. It returns null when none qualifies, for
     * example before the pager has attached its fragments.
     */
    private static ListView bookShowList(BookShowListPagerActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.cydetec.link.customer.bookshow.fragment.BookShowListFragment && f.isResumed() && f.getView() != null) {
                return f.getView().findViewById(R.id.list);
            }
        }
        return null;
    }

    @Test
    public void bookShowDetailOpens() throws Exception {
        server.answer("bookshow/detail.json", "{\"errno\":0,\"data\":{\"id\":\"b1\",\"title\":\"看房\"}}");
        Bundle extras = new Bundle();
        extras.putString("id", "b1");
        BookShowDetailActivity activity = AllianceTestSupport.open(BookShowDetailActivity.class, "lianjiaatom://customer/bookshowDetail", extras);
        // Only the request's id is checked; nothing on screen is asserted.
        AllianceTestSupport.await(() -> server.lastRequest("bookshow/detail.json") != null);
        assertEquals("b1", server.lastRequest("bookshow/detail.json").query.get("id"));
    }

    @Test
    public void bookShowPoolAndBrokerSearchOpenByRoute() throws Exception {
        server.answer("secondhand/bookshow/list/pool.json", "{\"errno\":0,\"data\":{\"total\":0,\"more\":false,\"voList\":[]}}");
        android.app.Activity pool = AllianceTestSupport.open(
                com.cydetec.link.customer.bookshow.activity.BookShowViewPoolActivity.class, "lianjiaatom://customer/bookshowPool", new Bundle());
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/bookshow/list/pool.json") != null);
        // The pool screen's first request must start at offset 0, even with an empty answer.
        assertEquals("0", server.lastRequest("secondhand/bookshow/list/pool.json").query.get("offset"));
        android.app.Activity search = AllianceTestSupport.open(
                com.cydetec.link.customer.search.activity.BrokerManagerSearchActivity.class, "lianjiaatom://customer/brokerSearch", new Bundle());
        // The broker search screen needs no request; its search field being present is enough.
        assertNotNull(search.findViewById(R.id.et_search_key));
        // The pool's root view is checked last, after the search screen has also opened.
        assertNotNull(root(pool));
    }
}
