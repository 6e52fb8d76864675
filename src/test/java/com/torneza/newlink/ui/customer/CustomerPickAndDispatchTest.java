/*
 * Walks the customer flows end to end in Robolectric. A report picks a customer through a chooser
 * list and its search screen, and the customers tab opens a customer's detail, info and remarks. A
 * consultant's info page opens a report and sends an SMS, and a manager dispatches a waiting
 * customer to an agent. Each test signs in with a switch JSON, answers endpoint paths on the
 * shared server, and builds each screen from the Intent the previous one started. Results travel
 * back through receiveResult, so clicks, starts and results follow the screens' own order.
 * Requests are checked through the query or form fields recorded by server.lastRequest.
 */
package com.torneza.newlink.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetec.link.customer.search.activity.CustomerComprehensiveSearchActivity;
import com.cydetec.link.customer.detail.fragment.AllCustomerFragment;
import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.NewlinkTestBase;
import com.torneza.newlink.R;
import com.torneza.newlink.ui.customer.detail.CustomDetailActivity;
import com.torneza.newlink.ui.customer.detail.info.CustomerInfoActivity;
import com.torneza.newlink.ui.customer.detail.remark.CustomerRemarkListActivity;
import com.torneza.newlink.ui.customer.dispatch.NewHouseManagerDistributionSubmitActivity;
import com.torneza.newlink.ui.customer.dispatch.NewHouseManagerSelectPartnerActivity;
import com.torneza.newlink.ui.customer.dispatch.WaitDispatchActivity;
import com.torneza.newlink.ui.customer.list.NewHouseChooseCustomerListActivity;
import com.torneza.newlink.fjh.activity.report.FjhNewReportActivity;
import com.torneza.newlink.ui.house.model.ReportRequestInfo;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.ui.customer.search.NewhouseCustomerSugActivity;
import com.cydetec.router2.Router;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.cydetec.alliance.AllianceTestSupport.find;
import static com.cydetec.alliance.AllianceTestSupport.findText;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a customer for a report, dispatching a waiting customer to an agent, and the new-house
 * customer search: each from its route, the server stand-in answering two customers.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerPickAndDispatchTest extends NewlinkTestBase {

    /**
     * These are two customers, c1 and c2, each with one phone. Tests click by position, so index 0
     * is c1 and index 1 is c2.
     */
    private static final String TWO_CUSTOMERS = "{\"errno\":0,\"data\":{\"total\":2,\"voList\":["
            + "{\"customerId\":\"c1\",\"name\":\"张三\",\"sex\":1,\"phoneList\":[{\"phone\":\"13700001111\"}]},"
            + "{\"customerId\":\"c2\",\"name\":\"李四\",\"sex\":2,\"phoneList\":[{\"phone\":\"13700002222\"}]}]}}";

    @Test
    public void theChosenCustomerGoesBackToTheReport() throws Exception {
        // The login is set up before any screen is built, so every screen that reads it finds it.
        signIn("{}");
        server.answer("newhouse/customer/list", TWO_CUSTOMERS);
        // The route extras name and id give the project the report is for.
        FragmentActivity report = Robolectric.buildActivity(FjhNewReportActivity.class,
                route("lianjiaatom://reportcreater", "name", "万科城", "id", "p1")).setup().get();
        // The first way (pick a phone of a customer) shows the customer row.
        report.findViewById(R.id.report_way).performClick();
        // Idling the main looper lets the dialog opened by the click appear before the test looks
        // it up.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View picker = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Item 0 picks the first way in the dialog's list, and the confirm button is then found by
        // its text.
        shadowOf(find(picker, ListView.class)).performItemClick(0);
        findText(picker, "确定", true, true).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The customer row must be showing after the confirm, or the next click would start
        // nothing.
        assertTrue(report.findViewById(R.id.customer).isShown());
        report.findViewById(R.id.customer).performClick();
        Intent pick = shadowOf(report).getNextStartedActivity();
        assertEquals(NewHouseChooseCustomerListActivity.class.getName(), pick.getComponent().getClassName());
        FragmentActivity screen = Robolectric.buildActivity(NewHouseChooseCustomerListActivity.class, pick).setup().get();
        waitFor(() -> showsText(root(screen), "张三") && showsText(root(screen), "李四"));
        // The chooser's first page is requested with offset 0.
        assertEquals("0", server.lastRequest("newhouse/customer/list").query.get("offset"));

        ListView customers = screen.findViewById(R.id.list);
        // Clicking position 1 picks c2, and the chooser finishes at once with result code 9992 and
        // a ReportRequestInfo under the data extra.
        shadowOf(customers).performItemClick(1);
        assertTrue(screen.isFinishing());
        assertEquals(9992, shadowOf(screen).getResultCode());
        ReportRequestInfo chosen = (ReportRequestInfo) shadowOf(screen).getResultIntent().getSerializableExtra("data");
        assertEquals("c2", chosen.customerId);
        // The sex arrives as the string "2" even though the JSON gave a number.
        assertEquals("2", chosen.sex);

        // The report shows the chosen customer.
        shadowOf(report).receiveResult(pick, 9992, shadowOf(screen).getResultIntent());
        // The report must show both the name and the phone of c2, taken from the returned result.
        waitFor(() -> showsText(root(report), "李四") && showsText(root(report), "13700002222"));
    }

    @Test
    public void theChoosingSearchListsMatchingCustomersAndHandsThePickOn() throws Exception {
        signIn("{}");
        server.answer("newhouse/customer/list", TWO_CUSTOMERS);
        // Here the route's type extra is passed as the int 1.
        FragmentActivity choose = Robolectric.buildActivity(NewHouseChooseCustomerListActivity.class,
                route("lianjiaatom://newhouse/customer/choose", "type", 1)).setup().get();
        // Clicking the search box starts the suggestion screen, and the test reads its Intent
        // back.
        choose.findViewById(R.id.et_search).performClick();
        Intent sugIntent = shadowOf(choose).getNextStartedActivity();
        assertEquals(NewhouseCustomerSugActivity.class.getName(), sugIntent.getComponent().getClassName());
        Activity sug = Robolectric.buildActivity(NewhouseCustomerSugActivity.class, sugIntent).setup().get();
        // the choosing list and the search's first page (no query yet) are answered before the typed search is sent
        waitForAnswers();
        // The answer is replaced only after waitForAnswers, so this one-customer answer can only
        // reach the typed search.
        server.answer("newhouse/customer/list", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"customerId\":\"c2\",\"name\":\"李四\",\"sex\":2}]}}");
        ((EditText) sug.findViewById(R.id.et_search)).setText("李");
        // The typed text must trigger a request whose result shows the match and no longer shows
        // the first customer.
        waitFor(() -> showsText(root(sug), "李四") && !showsText(root(sug), "张三"));
        assertEquals("李", server.lastRequest("newhouse/customer/list").query.get("query"));
        shadowOf((ListView) sug.findViewById(R.id.list)).performItemClick(0);
        // The search screen returns the same code, 9992, as the chooser.
        assertEquals(9992, shadowOf(sug).getResultCode());

        // The pick goes on through the choosing screen to the report.
        shadowOf(choose).receiveResult(sugIntent, 9992, shadowOf(sug).getResultIntent());
        // Given the search's result, the chooser finishes with the same customer, which passes the
        // pick one step further toward the report.
        assertTrue(choose.isFinishing());
        assertEquals("c2", ((ReportRequestInfo) shadowOf(choose).getResultIntent().getSerializableExtra("data")).customerId);
    }

    @Test
    public void theCustomersTabListsTheAgentsCustomersAndARowOpensTheCustomer() throws Exception {
        signIn("{}");
        server.answer("newhouse/customer/list", TWO_CUSTOMERS);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // The tab fragment is obtained from the router by URI. commitNow attaches it
        // synchronously, so its list load starts before the wait.
        Object tab = Router.create("lianjiaatom://customer/fragment/source").getFragment(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) tab).commitNow();
        waitFor(() -> showsText(root(host), "张三"));
        shadowOf((ListView) host.findViewById(R.id.list)).performItemClick(0);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(CustomDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Position 0 is c1, and its id travels as the customerId extra.
        assertEquals("c1", detail.getStringExtra("customerId"));

        // The detail shows the customer the server gives and leads on to its data and remarks.
        server.answer("newhouse/customer/detail", "{\"errno\":0,\"data\":{\"integrityRate\":\"60%\",\"unfollow\":1,"
                + "\"baseInfo\":{\"customerId\":\"c1\",\"name\":\"张三\",\"age\":\"35\"}}}");
        Activity page = Robolectric.buildActivity(CustomDetailActivity.class, detail).setup().get();
        // The integrity rate appears only once the detail answer has been parsed, so it is what
        // the test waits for.
        waitFor(() -> showsText(root(page), "60%"));
        // The customerId extra is sent as the customer_id query parameter.
        assertEquals("c1", server.lastRequest("newhouse/customer/detail").query.get("customer_id"));
        page.findViewById(R.id.ll_customer_info).performClick();
        Intent toInfo = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomerInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(CustomerInfoActivity.class, toInfo).setup().get();
        assertEquals("张三", text(info, R.id.tv_customer_name));
        // Name and age come from the answer's baseInfo, and the age check only needs the text to
        // end with 35.
        assertTrue(text(info, R.id.tv_age).endsWith("35"));
        page.findViewById(R.id.ll_customer_remark).performClick();
        Intent toRemarks = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomerRemarkListActivity.class.getName(), toRemarks.getComponent().getClassName());
        assertEquals("c1", toRemarks.getStringExtra("customerId"));
        // The default of true makes this assertion fail if the extra is missing altogether.
        assertFalse(toRemarks.getBooleanExtra(CustomerRemarkListActivity.IS_FOLLOW, true));

        // The remarks show their title, and their write and back buttons with their words.
        Activity remarks = Robolectric.buildActivity(CustomerRemarkListActivity.class, toRemarks).setup().get();
        assertTrue(showsText(root(remarks), remarks.getString(R.string.customer_detail_remark_list_title)));
        View write = remarks.findViewById(R.id.ll_write_remark);
        // A height above zero shows the write button is actually laid out, not merely present in
        // the tree.
        assertTrue(write.getHeight() > 0 && showsText(write, remarks.getString(R.string.plain_title_write_remark)));
        write.performClick(); // the customer is not followed
        // Clicking write for this customer produces the unattend notice toast.
        assertEquals(remarks.getString(R.string.unattend_notice), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        View back = remarks.findViewById(R.id.btn_back);
        assertTrue(back.isShown() && back.getWidth() > 0);
        back.performClick();
        assertTrue(remarks.isFinishing());
    }

    @Test
    public void aCustomerRowsMessageAndCallButtonsShowTheirPicturesAndWords() throws Exception {
        signIn("{}");
        server.answer("newhouse/customer/list", TWO_CUSTOMERS);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Object tab = Router.create("lianjiaatom://customer/fragment/source").getFragment(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) tab).commitNow();
        waitFor(() -> showsText(root(host), "张三"));
        // findViewById returns the first matching views, which here belong to the first customer's
        // row.
        android.widget.ImageView message = host.findViewById(R.id.iv_message);
        android.widget.ImageView call = host.findViewById(R.id.iv_call);
        assertTrue(message.isShown() && message.getDrawable() != null && call.isShown() && call.getDrawable() != null);
        assertEquals("发消息", String.valueOf(message.getContentDescription()));
        assertEquals("打电话", String.valueOf(call.getContentDescription()));
        message.performClick();
        waitFor(() -> server.lastRequest("newhouse/register/user/property.json") != null);
        // The message click asks the property endpoint with the first customer's phone,
        // 13700001111.
        assertEquals("13700001111", server.lastRequest("newhouse/register/user/property.json").query.get("phone"));
    }

    @Test
    public void aConsultantsCustomerDataShowsItsTitleOnTopAndOpensTheConsultingReport() throws Exception {
        // The sign-in carries the SHELL_CONSULTANT switch under common, and the consult and share
        // entries used below are expected under it.
        signIn("{\"switch\":{\"common\":[\"SHELL_CONSULTANT\"]}}");
        server.answer("newhouse/customer/detail", "{\"errno\":0,\"data\":{\"baseInfo\":{\"customerId\":\"c5\",\"name\":\"赵六\"}}}");
        Activity page = Robolectric.buildActivity(CustomDetailActivity.class,
                route("lianjiaatom://newhouse/customer/detail/private", "customerId", "c5")).setup().get();
        waitFor(() -> showsText(root(page), "赵六"));
        page.findViewById(R.id.ll_customer_info).performClick();
        Activity info = Robolectric.buildActivity(CustomerInfoActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        int[] title = new int[2], name = new int[2];
        findText(root(info), info.getString(R.string.customerinfo), true, true).getLocationOnScreen(title);
        info.findViewById(R.id.tv_customer_name).getLocationOnScreen(name);
        // On-screen positions compare the title and the name: a smaller y for the title means it
        // sits above the name.
        assertTrue(title[1] < name[1]);

        server.answer("newhouse/customer/zhiye/report", "{\"errno\":0,\"data\":{\"url\":\"https://r.example/c5\",\"wx\":{\"title\":\"报告\"}}}");
        View consult = findText(root(info), info.getString(R.string.customerinfo_zhiye_consult), true, true);
        assertTrue(consult.isShown() && consult.getHeight() > 0);
        consult.performClick();
        Intent[] web = new Intent[1];
        // The web screen starts only after the report reply, so the test polls. The Intent is kept
        // in a one-slot array because the lambda cannot assign a local variable.
        waitFor(() -> (web[0] = shadowOf(info).getNextStartedActivity()) != null);
        assertEquals("https://r.example/c5", web[0].getStringExtra("url"));
        assertEquals("c5", server.lastRequest("newhouse/customer/zhiye/report").query.get("customer_id"));
        // Sharing the kept report offers the SMS to the customer.
        server.answer("newhouse/customer/zhiye/sms", "{\"errno\":0}");
        findText(root(info), info.getString(R.string.customerinfo_zhiye_share), true, true).performClick();
        View share = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findText(share, info.getString(R.string.customerinfo_zhiye_send_sms), true, true).performClick();
        // Success is shown as a toast with exactly this text, which the test polls for.
        waitFor(() -> "短信发送成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        info.findViewById(R.id.btn_back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDispatchedCustomerGoesToTheChosenAgent() throws Exception {
        signIn("{}");
        // The config answer has an empty voList, and the list answer reuses the two customers. The
        // agents answer gives u9 and u8, and the alloc answer has status 0.
        server.answer("newhouse/manager/business/config", "{\"errno\":0,\"data\":{\"voList\":[]}}");
        server.answer("newhouse/manager/business/list", TWO_CUSTOMERS);
        server.answer("newhouse/manager/business/agents", "{\"errno\":0,\"data\":["
                + "{\"id\":\"u9\",\"name\":\"王五\",\"usercode\":\"26000009\"},{\"id\":\"u8\",\"name\":\"赵六\",\"usercode\":\"26000008\"}]}");
        server.answer("newhouse/manager/business/alloc", "{\"errno\":0,\"data\":{\"status\":0,\"msg\":\"已派发\"}}");
        Intent intent = route("lianjiaatom://newhouse/customer/distributionlist", "id", "a7");
        Activity waiting = Robolectric.buildActivity(WaitDispatchActivity.class, intent).setup().get();
        // Add buttons appear in rows once the list loads, so the test searches for a shown one and
        // clicks the first one it finds.
        waitFor(() -> find(root(waiting), v -> v.getId() == R.id.btn_add_report && v.isShown()) != null);
        find(root(waiting), v -> v.getId() == R.id.btn_add_report && v.isShown()).performClick();

        Intent pick = shadowOf(waiting).getNextStartedActivity();
        assertEquals(NewHouseManagerSelectPartnerActivity.class.getName(), pick.getComponent().getClassName());
        // The picked customers arrive as a serialized list under
        // manager_distribution_customer_list, and its first entry is the one the alloc must name.
        NewHousePrivateCustomerBean customer = ((java.util.List<NewHousePrivateCustomerBean>)
                pick.getSerializableExtra("manager_distribution_customer_list")).get(0);
        Activity partner = Robolectric.buildActivity(NewHouseManagerSelectPartnerActivity.class, pick).setup().get();
        ListView agents = partner.findViewById(R.id.lv_partner);
        waitFor(() -> agents.getAdapter() != null && agents.getAdapter().getCount() == 2);
        // The adapter's items are agent names, so position 1 is the second agent, u8.
        assertEquals("赵六", agents.getAdapter().getItem(1));
        shadowOf(agents).performItemClick(1);

        Intent confirm = shadowOf(partner).getNextStartedActivity();
        assertEquals(NewHouseManagerDistributionSubmitActivity.class.getName(), confirm.getComponent().getClassName());
        Activity submit = Robolectric.buildActivity(NewHouseManagerDistributionSubmitActivity.class, confirm).setup().get();
        assertTrue(showsText(root(submit), customer.name));
        // The confirm screen shows the agent as its name and usercode joined by a space.
        assertTrue(showsText(root(submit), "赵六 26000008"));
        submit.findViewById(R.id.tv_submit).performClick();
        // The submit click sends the alloc, and the screen finishes after the reply.
        waitFor(submit::isFinishing);
        LocalServer.Recorded alloc = server.lastRequest("newhouse/manager/business/alloc");
        assertEquals(customer.customerId, alloc.form.get("customer_ids"));
        // The alloc is a form post: customer_ids holds the picked customer's id and agent_ucid
        // holds u8.
        assertEquals("u8", alloc.form.get("agent_ucid"));

        // The dispatch done, the choice closes and the waiting list is asked for again.
        shadowOf(partner).receiveResult(confirm, Activity.RESULT_OK, new Intent());
        // RESULT_OK from the confirm screen makes the partner screen finish with RESULT_OK as
        // well.
        assertTrue(partner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(partner).getResultCode());
        // Clearing requests means the list request waited for below can only come from the reload
        // caused by the result.
        server.clearRequests();
        shadowOf(waiting).receiveResult(pick, Activity.RESULT_OK, new Intent());
        waitFor(() -> server.lastRequest("newhouse/manager/business/list") != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theManagersBusinessTabListsItsCustomersAndLoadsAgainAfterADispatch() throws Exception {
        // The sign-in carries the NEWHOUSE_BUSINESS_BIZCIRCLE customer switch, and with it the
        // fragment is expected to ask the manager business endpoints answered below.
        signIn("{\"switch\":{\"customer\":[\"NEWHOUSE_BUSINESS_BIZCIRCLE\"]}}");
        server.answer("newhouse/manager/business/config", "{\"errno\":0,\"data\":{\"voList\":[]}}");
        server.answer("newhouse/manager/business/list", TWO_CUSTOMERS);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AllCustomerFragment()).commitNow();
        waitFor(() -> showsText(root(host), "张三") && showsText(root(host), "李四"));

        find(root(host), v -> v.getId() == R.id.btn_add_report && v.isShown()).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(NewHouseManagerSelectPartnerActivity.class.getName(), pick.getComponent().getClassName());
        // The first shown add button belongs to c1, the first customer in the list answer.
        assertEquals("c1", ((java.util.List<NewHousePrivateCustomerBean>)
                pick.getSerializableExtra("manager_distribution_customer_list")).get(0).customerId);
        // A dispatch done elsewhere (the waiting list's back posts it) loads the tab again.
        server.clearRequests();
        // The event is posted on the default EventBus. Because requests were just cleared, the
        // only list request that can match is a reload caused by this event.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.torneza.model.event.OpporunityForManagerRefreshEvent());
        waitFor(() -> server.lastRequest("newhouse/manager/business/list") != null);
    }

    @Test
    public void theCustomerSearchFindsNewHouseCustomersByName() throws Exception {
        server.answer("newhouse/customer/list", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"customerId\":\"c1\",\"name\":\"张三\",\"sex\":1}]}}");
        signIn("{}");
        Intent intent = route("lianjiaatom://customer/search");
        assertEquals(CustomerComprehensiveSearchActivity.class.getName(), intent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(CustomerComprehensiveSearchActivity.class, intent).setup().get();
        EditText key = search.findViewById(com.cydetec.link.customer.R.id.et_search_key);
        key.setText("张");
        // The query is sent through the IME search action on the key field.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> showsText(root(search), "张三"));
        // The typed key reaches the server as the query parameter.
        assertEquals("张", server.lastRequest("newhouse/customer/list").query.get("query"));

        ListView found = null;
        // The result list sits inside NewhouseCustomerSearchFragment, so the test finds it through
        // the fragment manager. If no such fragment is attached, found stays null and the click
        // below fails.
        for (android.support.v4.app.Fragment f : ((FragmentActivity) search).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.torneza.newlink.ui.customer.search.NewhouseCustomerSearchFragment) {
                found = f.getView().findViewById(R.id.list);
            }
        }
        shadowOf(found).performItemClick(0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(CustomDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row's customer id is handed to the detail screen as the customerId extra.
        assertEquals("c1", detail.getStringExtra("customerId"));
    }
}
