/*
 * Exercises the share-pool screens with an answered JSON reply per path. The pool search path is
 * answered once and serves both tabs, which the test tells apart by the type query; a row in each
 * tab opens the customer or the call detail, and the test reads which ids travel in which extras.
 * Direct launches of the call detail, potential detail, last-calls and shared-customer detail
 * activities then check the shown fields, the ids sent as queries or form fields, and what follows
 * a refused or an accepted take. Before any child view is read, the row helper lays out the list
 * so the views exist.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.inFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.customer.business.activity.CustomerSharePoolActivity;
import com.cydetec.link.customer.business.activity.CustomerSharePoolDetailActivity;
import com.cydetec.link.customer.business.activity.OpportunityCallsDetailActivity;
import com.cydetec.link.customer.business.activity.PotentialLastCallActivity;
import com.cydetec.link.customer.business.activity.PotentialShareLastCallActivity;
import com.cydetec.link.customer.business.activity.PotentialSharePoolDetailActivity;
import com.cydetec.link.customer.business.fragment.CallsSharePoolListFragment;
import com.cydetec.link.customer.business.fragment.ShareClueListFragment;
import com.cydetec.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.cydetec.alliance.AllianceTestBase;

/** The share pool (customers and 400 calls), a call number's detail and a potential customer's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharePoolTest extends AllianceTestBase {
    /**
     * One path for both tabs, so the same reply fills the customer list and the calls list with
     * the single entry k7.
     */
    private static final String POOL = "secondhand/customer/opportunity/sharedpool/search.json";
    @Test
    public void sharePoolListsTheCustomersAndCallsAndOpensTheirDetails() throws Exception {
        // The entry carries both the customer id k7 and the pool id p1; the clicks below check
        // which extra each detail screen receives.
        server.answer(POOL, "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"k7\",\"name\":\"周先生\",\"phone\":\"13900000007\",\"sharedPoolId\":\"p1\",\"enterTime\":\"12-01\",\"connectStatus\":1,\"callTime\":\"3分\"}]}}");
        CustomerSharePoolActivity activity = AllianceTestSupport.open(CustomerSharePoolActivity.class, "lianjiaatom://customer/sharePool", new Bundle());
        // Both fragments must show a row before going on; rows returns 0 while a fragment, its
        // list or its adapter is missing.
        AllianceTestSupport.await(() -> rows(activity, ShareClueListFragment.class) >= 1 && rows(activity, CallsSharePoolListFragment.class) >= 1);
        // isShown is also false when any ancestor is hidden, so the bar must not be visible in any
        // way.
        assertFalse("no empty button bar under the lists", activity.findViewById(R.id.button_layout).isShown());
        ListView customers = list(activity, ShareClueListFragment.class);
        assertEquals("周先生", ((TextView) row(customers, 0).findViewById(R.id.tv_share_title)).getText().toString());
        // The tabs request the same path with type 1 and type 3; anyMatch over all recorded
        // requests is used because lastRequest would only hold the later one.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith(POOL) && "1".equals(r.query.get("type"))));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith(POOL) && "3".equals(r.query.get("type"))));

        // Position 0 is passed with no header offset.
        customers.performItemClick(row(customers, 0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerSharePoolDetailActivity.class.getName(), next.getComponent().getClassName());
        // Customer detail: id holds the customer id and data the pool id.
        assertEquals("k7", next.getStringExtra("id"));
        assertEquals("p1", next.getStringExtra("data"));

        ListView calls = list(activity, CallsSharePoolListFragment.class);
        calls.performItemClick(row(calls, 0), 0, 0);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpportunityCallsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The call detail uses the extras differently: data holds the phone, id the pool id and
        // userId the customer id, the same layout openCallDetail builds by hand.
        assertEquals("13900000007", next.getStringExtra("data"));
        assertEquals("p1", next.getStringExtra("id"));
        assertEquals("k7", next.getStringExtra("userId"));
    }

    /**
     * Null until the fragment of that class has its list.
     */
    private static ListView list(CustomerSharePoolActivity activity, Class<?> cls) {
        return inFragment(activity, cls, R.id.list);
    }

    /**
     * Treats a missing list or adapter as zero rows so it can be polled from the start.
     */
    private static int rows(CustomerSharePoolActivity activity, Class<?> cls) {
        ListView list = list(activity, cls);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Assumes the list is at its top: the child index is position plus headers, with no
     * first-visible offset, so only rows inside the 1600-pixel layout can be read.
     */
    private static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position + list.getHeaderViewsCount());
    }

    /**
     * Answers the call-detail path with two calls, launches with phone, pool id and record id
     * extras, and returns once the masked number shows as the name.
     */
    private OpportunityCallsDetailActivity openCallDetail() throws Exception {
        server.answer("secondhand/customer/opportunity/call/detail.json", "{\"errno\":0,\"data\":{\"total\":2,\"more\":false,"
                + "\"detail\":{\"callPhone\":\"13900000007\",\"callingNumberMsg\":\"139****0007\",\"sourceMsg\":\"400来电\"},"
                + "\"voList\":[{\"connectStatus\":1,\"startTime\":\"12-01 10:00\",\"callTime\":\"3分\",\"sourceMsg\":\"400来电\"},"
                + "{\"connectStatus\":0,\"startTime\":\"12-02 11:00\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpportunityCallsDetailActivity.class);
        intent.putExtra("data", "13900000007");
        intent.putExtra("id", "p1");
        // r1 is later sent as callRecordId in the check form.
        intent.putExtra("userId", "r1");
        OpportunityCallsDetailActivity activity = Robolectric.buildActivity(OpportunityCallsDetailActivity.class, intent).setup().get();
        final TextView name = activity.findViewById(R.id.cu_tv_call_detail_name);
        // The name view shows callingNumberMsg, not callPhone, so this wait also shows which field
        // fills it.
        AllianceTestSupport.await(() -> "139****0007".contentEquals(name.getText()));
        return activity;
    }

    @Test
    public void callDetailShowsTheCallsAndARefusedTransferShowsTheReason() throws Exception {
        OpportunityCallsDetailActivity activity = openCallDetail();
        // The phone given as the data extra is sent as the callingNumber query.
        assertEquals("13900000007", server.lastRequest("secondhand/customer/opportunity/call/detail.json").query.get("callingNumber"));
        // The title is the count format filled with total 2 from the reply.
        assertEquals(activity.getString(R.string.cu_call_detail_with_count, 2),
                ((LinkTitleBar) activity.findViewById(R.id.title_bar)).getTitleView().getText().toString());
        ListView list = activity.findViewById(R.id.list);
        // Subtracting headers and footers leaves exactly the two calls of voList.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // The form with a method answers a POST; result false with a message is a refused
        // transfer.
        server.answer("POST", "secondhand/customer/opportunity/call/check.json", "{\"errno\":0,\"data\":{\"result\":false,\"message\":\"该商机已被领取\"}}");
        activity.findViewById(R.id.cu_trans_my_potential_tv).performClick();
        // The refusal appears as a dialog, so the test waits for one to show.
        AllianceTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        LocalServer.Recorded check = server.lastRequest("secondhand/customer/opportunity/call/check.json");
        // The ids travel in the POST form, not the query.
        assertEquals("r1", check.form.get("callRecordId"));
        assertEquals("p1", check.form.get("sharedPoolId"));
        // No screen is started after a refused transfer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void potentialDetailShowsTheCustomerAndItsLastCalls() throws Exception {
        // sex 2 is expected to show as 女; remarkInfo fills the note and callInfo fills the
        // last-call row.
        server.answer("secondhand/customer/opportunity/potential/detail.json", "{\"errno\":0,\"data\":{\"potentialID\":\"pt1\",\"name\":\"吴女士\",\"sex\":2,"
                + "\"sourceMsg\":\"网络\",\"remarkInfo\":{\"total\":1,\"synopsis\":{\"remark\":\"只看学区房\",\"time\":\"昨天\",\"name\":\"王经纪\"}},"
                + "\"callInfo\":{\"lastBrokerName\":\"李经纪\",\"connectStatus\":1,\"callTime\":\"5分\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PotentialSharePoolDetailActivity.class);
        // The from extra is sent as the sharedPoolId query.
        intent.putExtra("from", "p1");
        intent.putExtra("id", "pt1");
        PotentialSharePoolDetailActivity activity = Robolectric.buildActivity(PotentialSharePoolDetailActivity.class, intent).setup().get();
        final TextView name = activity.findViewById(R.id.name);
        // The name view appends a separator, so the wait matches the name followed by " ·".
        AllianceTestSupport.await(() -> "吴女士 ·".contentEquals(name.getText()));
        assertEquals("女", ((TextView) activity.findViewById(R.id.sex)).getText().toString());
        assertTrue(AllianceTestSupport.showsShownExactText(root(activity), "客户详情")); // the title bar above the customer
        assertEquals("只看学区房", ((TextView) activity.findViewById(R.id.note_descript)).getText().toString());
        // The call length is shown with its label prefix.
        assertEquals("通话时长：5分", ((TextView) activity.findViewById(R.id.tv_last_call_time_length)).getText().toString());
        // The no-call warning stays hidden with the callInfo given here.
        assertEquals(View.GONE, activity.findViewById(R.id.no_call_warning).getVisibility());
        assertEquals("p1", server.lastRequest("secondhand/customer/opportunity/potential/detail.json").query.get("sharedPoolId"));

        // A refused grab shows the server's reason and stays.
        server.answer("POST", "secondhand/customer/opportunity/potential/grab.json", "{\"errno\":0,\"data\":{\"result\":false,\"message\":\"今日领取已达上限\"}}");
        // Found by its string resource text rather than by id.
        TextView grab = AllianceTestSupport.findText(root(activity), activity.getString(R.string.cu_trans_my_customer), true, true);
        assertTrue(grab.getHeight() > 0); // the worded bar the agent taps
        grab.performClick();
        AllianceTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The id extra pt1 is sent as the potentialId form field.
        assertEquals("pt1", server.lastRequest("secondhand/customer/opportunity/potential/grab.json").form.get("potentialId"));
        // A refused grab leaves the activity open.
        assertFalse(activity.isFinishing());

        // The latest-call row starts the share last-call screen; its intent is then built below.
        activity.findViewById(R.id.rl_latest_call).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PotentialShareLastCallActivity.class.getName(), next.getComponent().getClassName());

        // Answered before the screen is built, since setup sends its request.
        server.answer("secondhand/customer/opportunity/potential/call/detail.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"connectStatus\":1,\"startTime\":\"12-01 10:00\",\"callTime\":\"5分\",\"callingNumberMsg\":\"137****0001\"}]}}");
        Activity calls = Robolectric.buildActivity(PotentialShareLastCallActivity.class, next).setup().get();
        final ListView list = calls.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        // pt1 travels through the intent into the potentialId query.
        assertEquals("pt1", server.lastRequest("secondhand/customer/opportunity/potential/call/detail.json").query.get("potentialId"));
        // The title is the count format filled with total 1.
        assertEquals(calls.getString(R.string.cu_call_detail_with_count, 1),
                ((LinkTitleBar) calls.findViewById(R.id.title_bar)).getTitleView().getText().toString());
        // The row's title view shows the masked caller number.
        assertEquals("137****0001", ((TextView) row(list, 0).findViewById(R.id.tv_share_title)).getText().toString());
    }

    @Test
    public void potentialLastCallsListTheCalls() throws Exception {
        // A separate path from the share last-call screen's, answered with one call.
        server.answer("secondhand/potential/call/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"c1\",\"connectStatus\":1,\"startTime\":\"今天 09:00\",\"source\":\"400来电\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PotentialLastCallActivity.class);
        intent.putExtra("id", "pt1");
        Activity activity = Robolectric.buildActivity(PotentialLastCallActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        // The id extra is sent as the id query.
        assertEquals("pt1", server.lastRequest("secondhand/potential/call/search.json").query.get("id"));
        assertNotNull(row(list, 0));
    }

    @Test
    public void sharedCustomerDetailShowsTheCustomerAndTakesIt() throws Exception {
        // Only the name is awaited from this reply before the take.
        server.answer("secondhand/customer/opportunity/customer/detail.json", "{\"errno\":0,\"data\":{\"id\":\"k7\",\"uid\":\"u7\",\"name\":\"周先生\","
                + "\"showInfo\":{\"total\":0,\"last\":0,\"next\":0},\"remarkInfo\":{\"total\":0}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerSharePoolDetailActivity.class);
        intent.putExtra("id", "k7");
        intent.putExtra("data", "p1");
        CustomerSharePoolDetailActivity activity = Robolectric.buildActivity(CustomerSharePoolDetailActivity.class, intent).setup().get();
        final TextView name = activity.findViewById(R.id.tv_name);
        AllianceTestSupport.await(() -> "周先生".contentEquals(name.getText()));

        // result true with a new id k70 is an accepted take.
        server.answer("POST", "secondhand/customer/opportunity/customer/grab.json", "{\"errno\":0,\"data\":{\"result\":true,\"data\":{\"id\":\"k70\"}}}");
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Finds views by the localized button text; the first match is clicked.
        root(activity).findViewsWithText(found, activity.getString(R.string.cu_transform_delegate), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // An accepted take finishes the activity, so the wait ends there.
        AllianceTestSupport.await(() -> activity.isFinishing());
        // The data extra p1 is sent as the sharedPoolId form field.
        assertEquals("p1", server.lastRequest("secondhand/customer/opportunity/customer/grab.json").form.get("sharedPoolId"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Besides RESULT_OK, the accepted take starts the customer detail screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.cydetec.link.customer.detail.activity.CustomerDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Delegates to JUnit's assertNull.
     */
    private static void assertNull(Object o) {
        org.junit.Assert.assertNull(o);
    }
}
