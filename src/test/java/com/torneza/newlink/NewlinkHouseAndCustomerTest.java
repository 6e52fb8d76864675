/*
 * Robolectric tests for the house detail, customer dispatch, report history and dispatch-authority
 * screens. Each test registers canned JSON on the local server by path, and by method for POSTs.
 * It then opens the screen from a routed intent or a hand-built one and polls with `waitFor` until
 * the asynchronous answer shows. Checks cover views, toasts, finishing state and the recorded
 * request's query or form fields. Order checks use `before` on pairs of views, after waiting for
 * layout to settle so positions are final.
 */
package com.torneza.newlink;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.ui.agent.dispatch.AgentAuthorityStatusActivity;
import com.torneza.newlink.ui.customer.dispatch.NewHouseManagerDistributionSubmitActivity;
import com.torneza.newlink.ui.house.detail.HouseDetailActivity;
import com.torneza.newlink.ui.work.report.history.ReportHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.find;

/**
 * The plug-in's house detail, dispatch, report history and dispatch-authority screens, opened the
 * way the program opens them, with the server stand-in's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class NewlinkHouseAndCustomerTest extends NewlinkTestBase {

    @Test
    public void houseDetailShowsTheProjectFromTheServer() throws Exception {
        // isFollow 1 should turn the follow label into the followed text. The wait watches that
        // label as the sign the answer was applied.
        server.answer("newhouse/resblock/detail", "{\"errno\":0,\"data\":{\"projectId\":\"p1\",\"name\":\"阳光花园\","
                + "\"projectName\":\"阳光花园\",\"isFollow\":1,\"salesOfficePhone\":\"4000000000\"}}");
        // The extra pair passes projectId to the screen. The request sends it as project_id, which
        // the check below reads from the recorded query.
        Intent intent = route("lianjiaatom://newhouse/resblock/detail", "projectId", "p1");
        assertEquals(HouseDetailActivity.class.getName(), intent.getComponent().getClassName());
        final Activity detail = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
        final TextView follow = detail.findViewById(R.id.tv_house_follow);
        waitFor(() -> detail.getString(R.string.house_detail_followed).equals(follow.getText().toString()));
        assertEquals("阳光花园", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("p1", server.lastRequest("newhouse/resblock/detail").query.get("project_id"));
        // The container gains children only when detail sections are built from the answer.
        assertTrue(((LinearLayout) detail.findViewById(R.id.container)).getChildCount() > 0);
    }

    @Test
    public void aRouteUrlsQueryReachesTheScreenItOpens() throws Exception {
        signIn("{}");
        server.answer("newhouse/resblock/detail", "{\"errno\":0,\"data\":{\"projectId\":\"px71\",\"name\":\"阳光花园\"}}");
        Activity from = Robolectric.setupActivity(Activity.class);
        // The URL carries its own query here instead of `route`'s extra pairs. The detail is built
        // from the intent that `doUriAction` started from a plain activity, and the request must
        // carry px71.
        com.cydetec.alliance.common.util.SchemeAction.doUriAction(from, "lianjiaatom://newhouse/resblock/detail?projectId=px71");
        final Activity detail = Robolectric.buildActivity(HouseDetailActivity.class,
                org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor(() -> "阳光花园".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("px71", server.lastRequest("newhouse/resblock/detail").query.get("project_id"));
    }

    @Test
    public void houseDetailShowsTheFailureStateOnABadAnswer() throws Exception {
        server.answer("newhouse/resblock/detail", "{\"errno\":500,\"error\":\"busy\"}");
        final Activity detail = Robolectric.buildActivity(HouseDetailActivity.class,
                route("lianjiaatom://newhouse/resblock/detail", "projectId", "p2")).setup().get();
        final View state = detail.findViewById(R.id.state_layout);
        // The wait needs the request made and the state layout shown and no longer loading, so the
        // screen has settled into its answer to the errno 500 reply.
        waitFor(() -> server.lastRequest("newhouse/resblock/detail") != null && state.getVisibility() == View.VISIBLE
                && ((com.com.homelink.newlink.libbase.view.StateLayout) state).getState()
                != com.com.homelink.newlink.libbase.view.StateLayout.STATE_LOADING);
        assertEquals(0, ((LinearLayout) detail.findViewById(R.id.container)).getChildCount());
        // No house came, so its title bar offers no share (a share tap reads the house's name and state).
        assertFalse(detail.findViewById(R.id.tv_share).isShown());
    }

    @Test
    public void theNavigationGuideClosesOnItsKnowButton() throws Exception {
        server.answer("newhouse/resblock/detail", "{\"errno\":0,\"data\":{\"projectId\":\"p1\",\"name\":\"阳光花园\",\"locationInfo\":\"朝阳路1号\"}}");
        final Activity detail = Robolectric.buildActivity(HouseDetailActivity.class,
                route("lianjiaatom://newhouse/resblock/detail", "projectId", "p1")).setup().get();
        // The guide overlay may be added after setup, so the wait checks for its presence and
        // visibility together.
        waitFor(() -> detail.findViewById(R.id.fl_guide) != null && detail.findViewById(R.id.fl_guide).isShown());
        View guide = detail.findViewById(R.id.fl_guide);
        // `find` picks the shown TextView reading 知道了 inside the guide. Its click should hide the
        // whole guide.
        find(guide, v -> v.isShown() && v instanceof TextView && "知道了".equals(((TextView) v).getText().toString())).performClick();
        assertFalse(guide.isShown());
    }

    /**
     * Builds the dispatch intent with customers 11 and 12 in that order. Agent number and user
     * code are both u100; both dispatch tests use it.
     */
    private Intent dispatchIntent() {
        ArrayList<NewHousePrivateCustomerBean> customers = new ArrayList<>();
        NewHousePrivateCustomerBean a = new NewHousePrivateCustomerBean();
        a.customerId = "11";
        a.name = "张三";
        NewHousePrivateCustomerBean b = new NewHousePrivateCustomerBean();
        b.customerId = "12";
        b.name = "李四";
        customers.add(a);
        customers.add(b);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHouseManagerDistributionSubmitActivity.class);
        intent.putExtra(NewHouseManagerDistributionSubmitActivity.KEY_CUSTOMER_LIST, customers);
        intent.putExtra(NewHouseManagerDistributionSubmitActivity.KEY_AGENT, "王五");
        intent.putExtra(NewHouseManagerDistributionSubmitActivity.KEY_AGENT_NUMBER, "u100");
        intent.putExtra(NewHouseManagerDistributionSubmitActivity.KEY_USERCODE, "u100");
        return intent;
    }

    @Test
    public void dispatchSendsTheCustomersToTheChosenAgent() throws Exception {
        // Success here rests on data.status 0. The screen toasts data.msg and finishes.
        server.answer("POST", "newhouse/manager/business/alloc", "{\"errno\":0,\"data\":{\"status\":0,\"msg\":\"分配成功\"}}");
        final Activity screen = Robolectric.buildActivity(NewHouseManagerDistributionSubmitActivity.class, dispatchIntent()).setup().get();
        // Customer names are joined with "/" in list order.
        assertEquals("张三/李四", ((TextView) screen.findViewById(R.id.tv_manager_distribution_customer)).getText().toString());
        screen.findViewById(R.id.tv_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
        LocalServer.Recorded sent = server.lastRequest("newhouse/manager/business/alloc");
        // The POST form joins customer IDs with commas in the same order.
        assertEquals("11,12", sent.form.get("customer_ids"));
    }

    @Test
    public void dispatchStaysOpenWhenTheServerRefuses() throws Exception {
        // errno is 0, but data.status 1 is a refusal. The screen toasts msg and must not finish,
        // so the outcome hangs on data.status.
        server.answer("POST", "newhouse/manager/business/alloc", "{\"errno\":0,\"data\":{\"status\":1,\"msg\":\"经纪人已满\"}}");
        final Activity screen = Robolectric.buildActivity(NewHouseManagerDistributionSubmitActivity.class, dispatchIntent()).setup().get();
        screen.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "经纪人已满".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void reportHistoryListsTheAgentsReports() throws Exception {
        // Two entries with more false. The wait needs at least two adapter items before rows are
        // read.
        server.answer("newhouse/report/history", "{\"errno\":0,\"data\":{\"total\":2,\"more\":false,\"voList\":["
                + "{\"customer\":\"王先生\",\"resblockName\":\"阳光花园\",\"status\":1,\"recordTime\":1600000000},"
                + "{\"customer\":\"赵女士\",\"resblockName\":\"滨江壹号\",\"status\":0,\"recordTime\":1600000100}]}}");
        Activity screen = Robolectric.buildActivity(ReportHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportHistoryActivity.class)).setup().get();
        final View root = screen.findViewById(R.id.container);
        waitFor(() -> {
            // The list is searched for on each poll, so one attached after the first check is
            // still found.
            RecyclerView list = find(root, RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2;
        });
        assertNotNull(server.lastRequest("newhouse/report/history"));
        // a row reads as the adapter fills it: customer, project, 申请时间 and its time, status, then the second line's label and value
        final RecyclerView list = find(root, RecyclerView.class);
        // Rows are attached only after layout, so this second wait ensures child 0 exists and has
        // positions for `before`.
        waitFor(() -> !root.isLayoutRequested() && list.getChildCount() >= 2);
        View row = list.getChildAt(0);
        View[] order = {row.findViewById(R.id.tv_report_customer_name), row.findViewById(R.id.tv_newhouse_report_housesname),
                com.cydetec.alliance.AllianceTestSupport.findText(row, "申请时间：", true, true), row.findViewById(R.id.tv_newhouse_reprot_time_params),
                row.findViewById(R.id.tv_newhouse_report_state), row.findViewById(R.id.tv_newhouse_report_lastdata),
                row.findViewById(R.id.tv_newhouse_report_lastdata_params)};
        // Consecutive pairs are checked, so all seven views must appear in this exact order. The
        // message names the first pair out of order.
        for (int i = 1; i < order.length; i++) {
            assertTrue("#" + i, before(order[i - 1], order[i]));
        }
    }

    @Test
    public void dispatchAuthorityShowsTheAgentsStatus() throws Exception {
        server.answer("newhouse/agent/dispatch/status", "{\"errno\":0,\"data\":{\"status\":0,\"status_text\":\"正常接单\","
                + "\"dispatchSwitch\":{\"status\":0,\"rule_text\":\"开启后可接收派单\"}}}");
        // The switch answer is errno 0 alone; the test only checks what the tap sends.
        server.answer("newhouse/agent/dispatch/switch", "{\"errno\":0}");
        Intent intent = route("lianjiaatom://newhouse/agent/dispatchStatus");
        assertEquals(AgentAuthorityStatusActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(AgentAuthorityStatusActivity.class, intent).setup().get();
        final TextView status = screen.findViewById(R.id.agent_authority_status);
        waitFor(() -> "正常接单".equals(status.getText().toString()));
        // the title, the back button and the switch each say what they are
        View root = screen.getWindow().getDecorView();
        // Each text must be shown exactly somewhere under the decor view, which covers the title
        // bar as well as the content.
        for (String text : new String[]{"派单权限", "返回", "历史记录", "派单状态", "开启后可接收派单"}) {
            assertTrue(text, com.cydetec.alliance.AllianceTestSupport.showsShownExactText(root, text));
        }
        screen.findViewById(R.id.checkBox).performClick();
        waitFor(() -> server.lastRequest("newhouse/agent/dispatch/switch") != null);
        // The switch's status was 0, so a tap should request open=1.
        assertEquals("1", server.lastRequest("newhouse/agent/dispatch/switch").query.get("open"));
    }

    @Test
    public void aBlockedStatusShowsEachLabelBeforeItsValue() throws Exception {
        // A status of 1 brings start and end times and a reason into the view.
        server.answer("newhouse/agent/dispatch/status", "{\"errno\":0,\"data\":{\"status\":1,\"status_text\":\"已屏蔽\","
                + "\"start_time\":1600000000,\"end_time\":1600086400,\"reason\":\"带看超时\"}}");
        final Activity screen = Robolectric.buildActivity(AgentAuthorityStatusActivity.class,
                route("lianjiaatom://newhouse/agent/dispatchStatus")).setup().get();
        final View root = screen.getWindow().getDecorView();
        final TextView reason = screen.findViewById(R.id.tv_agent_authority_reason);
        // Ordering is read only once the reason is filled and no layout is pending, so positions
        // reflect the answer.
        waitFor(() -> "带看超时".equals(reason.getText().toString()) && !root.isLayoutRequested());
        // Each label must come before its value: the reason title before the reason, and the 结束时间
        // label before the end time.
        assertTrue(before(screen.findViewById(R.id.tv_agent_authority_reason_title), reason));
        assertTrue(before(com.cydetec.alliance.AllianceTestSupport.findText(root, "结束时间", true, true),
                screen.findViewById(R.id.agent_authority_endtime)));
    }
}
