/*
 * Tests the agent's record screens against LocalServer answers. Dispatch status leads to its
 * history through the title bar's right button. The settlement manager list opens the detail
 * screen for an entry that has deals, and the detail of a month is opened directly with FROM_ONE,
 * while a short card's declaration submits edited shares. Besides texts and requests, several
 * checks are about layout: at() gives window positions, and before() checks reading order. DEAL is
 * the one deal used by three tests.
 */
package com.torneza.newlink;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.ui.agent.dispatch.AgentAuthorityHistoryActivity;
import com.torneza.newlink.ui.agent.dispatch.AgentAuthorityStatusActivity;
import com.torneza.newlink.ui.agent.performance.DeclarePerformanceActivity;
import com.torneza.newlink.ui.agent.performance.SettlementPerformanceActivity;
import com.torneza.newlink.ui.agent.performance.SettlementPerformanceThirdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agent's records: dispatch-authority history and the settlement performance screens. */
@RunWith(RobolectricTestRunner.class)
public class NewlinkAgentRecordsTest extends NewlinkTestBase {

    /**
     * One deal's data; the declaration test puts a performanceId in front of it by string
     * replacement, so the same card can be declared.
     */
    private static final String DEAL = "{\"balancePerformance\":\"1200\",\"time\":\"2024-05-03\","
            + "\"performanceDistributionInfo\":[{\"agentRole\":\"主办\",\"agentName\":\"王五\"}],"
            + "\"dealInfo\":{\"customerName\":\"张三\",\"customerId\":\"c1\",\"cityName\":\"北京\",\"resblockName\":\"阳光花园\"}}";

    /**
     * Window coordinates of the view's top-left corner as {x, y}; comparing them across views in
     * one window gives their order, for example back stands left of the title when at(back)[0] <
     * at(title)[0].
     */
    private static int[] at(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy;
    }

    @Test
    public void dispatchHistoryOpensFromTheStatusAndListsThePastStates() throws Exception {
        server.answer("newhouse/agent/dispatch/status", "{\"errno\":0,\"data\":{\"status\":0,\"status_text\":\"正常接单\"}}");
        server.answer("newhouse/agent/dispatch/history", "{\"errno\":0,\"data\":{\"total\":2,\"voList\":["
                + "{\"status\":1,\"status_text\":\"暂停接单\",\"start_time\":1600000000},"
                + "{\"status\":0,\"status_text\":\"正常接单\",\"start_time\":1500000000}]}}");
        Activity status = Robolectric.buildActivity(AgentAuthorityStatusActivity.class,
                route("lianjiaatom://newhouse/agent/dispatchStatus")).setup().get();
        // The title bar's right button opens the history, and its intent is read from the status
        // screen's own shadow.
        status.findViewById(R.id.tv_bar_right).performClick();
        Intent intent = shadowOf(status).getNextStartedActivity();
        assertEquals(AgentAuthorityHistoryActivity.class.getName(), intent.getComponent().getClassName());

        Activity history = Robolectric.buildActivity(AgentAuthorityHistoryActivity.class, intent).setup().get();
        assertEquals("历史记录", text(history, R.id.tv_title));
        ListView list = history.findViewById(R.id.listview);
        // The count toast comes with the list's answer, so the wait covers both rows and the
        // toast.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2
                && ShadowToast.getTextOfLatestToast() != null);
        // The toast formats the answer's total, passed as the string "2".
        assertEquals(history.getString(R.string.newhouse_agent_authority_history_count, "2"), ShadowToast.getTextOfLatestToast());
        // The first page starts at offset 0.
        assertEquals("0", server.lastRequest("newhouse/agent/dispatch/history").query.get("offset"));
        // getView with a null convertView inflates a fresh row for position 0, which is the first
        // entry of the answer, status 1.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("暂停接单", ((TextView) row.findViewById(R.id.agent_authority_status)).getText().toString());
    }

    @Test
    public void performanceEntryShowsTheMonthsSettlementAndOpensTheDetailOfAnEntryWithDeals() throws Exception {
        // Two entries: g1 with count 3 and a title, and g2 with count 0; the item clicks below
        // open a detail only for the entry with deals.
        server.answer("newhouse/performance/settlement/manager", "{\"errno\":0,\"data\":{\"performance\":\"35000\","
                + "\"dealCount\":\"7\",\"addition\":\"500\",\"deduction\":\"200\",\"list\":["
                + "{\"name\":\"一组\",\"title\":\"一组业绩\",\"performance\":\"20000\",\"count\":3,\"id\":\"g1\",\"type\":\"group\"},"
                + "{\"name\":\"二组\",\"performance\":\"0\",\"count\":0,\"id\":\"g2\",\"type\":\"group\"}]}}");
        signIn("{}");
        // The performance entry (我的业绩) opens the settlement performance of the month it names.
        Intent intent = route("lianjiaatom://newhouse/performance/deal", "performance_year", "2024", "performance_month", "5");
        assertEquals(SettlementPerformanceActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SettlementPerformanceActivity.class, intent).setup().get();
        TextView total = screen.findViewById(R.id.tv_total_perfm);
        waitFor(() -> "35000".equals(total.getText().toString()));
        assertEquals("5", server.lastRequest("newhouse/performance/settlement/manager").query.get("month"));
        assertEquals(screen.getString(R.string.work_settlement_manager_title, "5"),
                ((TextView) screen.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals("7", ((TextView) screen.findViewById(R.id.tv_by_see_count)).getText().toString());
        // The title, the month's total and deals stand above the list, which takes the rest.
        assertEquals(screen.getString(R.string.work_settle_manage_title), text(screen, R.id.tv_title));
        // Each of these five views must be shown with a height above zero, so the list neither
        // hides the header above it nor gets squeezed to nothing.
        for (int id : new int[] {R.id.tv_title, R.id.tv_header_title, R.id.tv_total_perfm, R.id.tv_by_see_count,
                R.id.lv_performance_settlement}) {
            View v = screen.findViewById(id);
            assertTrue(v.isShown() && v.getHeight() > 0);
        }

        ListView list = screen.findViewById(R.id.lv_performance_settlement);
        assertEquals(2, list.getAdapter().getCount());
        // A row reads its name, then its performance and its deals.
        View row = list.getChildAt(0);
        // The row reads left to right: each view's right edge is at or before the next one's left
        // edge, in the row's own coordinates.
        assertTrue(row.findViewById(R.id.tv_name).getRight() <= row.findViewById(R.id.text_middle_perfrmance).getLeft()
                && row.findViewById(R.id.text_middle_perfrmance).getRight() <= row.findViewById(R.id.tv_count).getLeft());
        // performItemClick takes (view, position, id), and a null view is accepted; position 1 is
        // g2 with no deals, and position 0 is g1, which opens the detail screen.
        list.performItemClick(null, 1, 1);
        assertNull(shadowOf(screen).getNextStartedActivity()); // no deals, nothing to open
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettlementPerformanceThirdActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent has already been taken, so closing the list screen does not keep it
        // from being built below.
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());

        // Registered after the intent is taken and before the detail screen is built, because that
        // screen requests its deals as it opens; cardType 0 gives the full card.
        server.answer("newhouse/performance/settlement/detail", "{\"errno\":0,\"data\":{\"cardType\":0,\"total\":1,\"voList\":[" + DEAL + "]}}");
        Activity third = Robolectric.buildActivity(SettlementPerformanceThirdActivity.class, detail).setup().get();
        // The title comes from g1's title field, carried by the intent.
        assertEquals("一组业绩", ((TextView) third.findViewById(R.id.tv_title)).getText().toString());
        ListView deals = third.findViewById(R.id.listview);
        // The count of a list with headers or footers includes them, so the wait holds for at
        // least one real card beyond them.
        waitFor(() -> deals.getAdapter() != null && deals.getAdapter().getCount() >= 1 + deals.getHeaderViewsCount() + deals.getFooterViewsCount());
        // The title bar (back, then the title) stands above the deals.
        View back = third.findViewById(R.id.ib_back), title = third.findViewById(R.id.tv_title);
        assertTrue(back.getWidth() > 0 && back.getHeight() > 0 && at(back)[0] < at(title)[0]);
        assertTrue(title.isShown() && title.getHeight() > 0 && at(title)[1] + title.getHeight() <= at(deals)[1]);
        // A card reads its performance's title and amount, then the deal under 成交信息, whose 展开 shows the rest.
        waitFor(() -> deals.getChildCount() > deals.getHeaderViewsCount());
        // The first child after the header views is the first card, since the list is still at its
        // top.
        View full = deals.getChildAt(deals.getHeaderViewsCount());
        // These ids are in reading order, and before() must hold for each neighbouring pair.
        int[] order = {R.id.tv_report_titlee, R.id.tv_performance_salary, R.id.tv_deal_info, R.id.tv_deal_customer, R.id.tv_deal_project};
        for (int i = 1; i < order.length; i++) {
            assertTrue(before(full.findViewById(order[i - 1]), full.findViewById(order[i])));
        }
        // 展开 expands the card: afterwards the button still shows words and the house money is
        // shown.
        full.findViewById(R.id.tv_deal_open).performClick();
        assertTrue(saysWords(full.findViewById(R.id.tv_deal_open)) && full.findViewById(R.id.tv_deal_housemoney).isShown());
        // The detail request carries the entry's id and type from the manager's list, plus the
        // year from the route.
        LocalServer.Recorded sent = server.lastRequest("newhouse/performance/settlement/detail");
        assertEquals("g1", sent.query.get("id"));
        assertEquals("group", sent.query.get("type"));
        assertEquals("2024", sent.query.get("year"));
    }

    @Test
    public void settlementDetailOfTheMonthShowsItsTotalsHeader() throws Exception {
        // The seconddetail answer carries both the header's totals and the cards, with cardType 2
        // selecting the short card.
        server.answer("newhouse/performance/settlement/seconddetail", "{\"errno\":0,\"data\":{\"performance\":\"8000\","
                + "\"dealCount\":\"2\",\"addition\":\"100\",\"deduction\":\"0\",\"cardType\":2,\"total\":1,\"voList\":[" + DEAL + "]}}");
        // Opened by an explicit intent with FROM_ONE rather than by a route, for month 6.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementPerformanceThirdActivity.class)
                .putExtra(SettlementPerformanceThirdActivity.FROM, SettlementPerformanceThirdActivity.FROM_ONE)
                .putExtra("performance_year", "2024").putExtra("performance_month", "6");
        Activity third = Robolectric.buildActivity(SettlementPerformanceThirdActivity.class, intent).setup().get();
        ListView deals = third.findViewById(R.id.listview);
        // The totals sit in the list's single header view, so findViewById on the list reaches
        // them.
        assertEquals(1, deals.getHeaderViewsCount());
        TextView total = deals.findViewById(R.id.tv_total_perfm);
        waitFor(() -> "8000".equals(total.getText().toString()));
        assertEquals(third.getString(R.string.work_settlement_manager_title, "6"),
                ((TextView) deals.findViewById(R.id.tv_header_title)).getText().toString());
        // The addition of 100 must land in this field.
        assertEquals("100", ((TextView) deals.findViewById(R.id.tv_second_increase_and_effective_count)).getText().toString());
        assertTrue(server.lastRequest("newhouse/performance/settlement/seconddetail").query.containsKey("offset"));
        // Deals, additions and deductions stand side by side, each label above its value.
        int[][] pairs = {{R.id.tv_see_count, R.id.tv_by_see_count}, {R.id.tv_first_increase_and_effective_count,
                R.id.tv_second_increase_and_effective_count}, {R.id.tv_rengou_count, R.id.tv_rengou_kuazu_count}};
        for (int[] pair : pairs) {
            View label = deals.findViewById(pair[0]), value = deals.findViewById(pair[1]);
            assertTrue(label.getHeight() > 0 && at(label)[1] + label.getHeight() <= at(value)[1]
                    && at(label)[1] == at(deals.findViewById(R.id.tv_see_count))[1]);
        }

        // Card type 2 shows the short card; its customer opens only with the server's leave.
        server.answer("newhouse/agent/performance/checkagent", "{\"errno\":0,\"data\":{\"permission\":false,\"message\":\"无权查看\"}}");
        waitFor(() -> deals.getAdapter().getCount() > deals.getHeaderViewsCount() + deals.getFooterViewsCount());
        // Because a header was added, getAdapter returns a HeaderViewListAdapter, and
        // getWrappedAdapter gives the adapter that makes the cards.
        android.widget.ListAdapter cards = ((android.widget.HeaderViewListAdapter) deals.getAdapter()).getWrappedAdapter();
        assertTrue(cards instanceof com.torneza.newlink.ui.agent.performance.SettlementShortDetailAdapter);
        // A card built with getView is detached from the list, but its listeners are set, so the
        // customer tap below still runs; the order check uses the list's displayed child, which
        // has been laid out.
        View card = cards.getView(0, null, deals);
        // The short card reads the title and amount, the deal, then the split after its label.
        waitFor(() -> deals.getChildCount() > deals.getHeaderViewsCount());
        View shown = deals.getChildAt(deals.getHeaderViewsCount());
        int[] order = {R.id.tv_report_titlee, R.id.tv_performance_salary, R.id.tv_deal_customer, R.id.tv_deal_project,
                R.id.tv_deal_agent_title, R.id.tv_deal_agents};
        for (int i = 1; i < order.length; i++) {
            assertTrue(before(shown.findViewById(order[i - 1]), shown.findViewById(order[i])));
        }
        card.findViewById(R.id.tv_deal_customer).performClick();
        waitFor(() -> "无权查看".equals(ShadowToast.getTextOfLatestToast()));
        // The tapped card's customer id from DEAL goes out as customer_id.
        assertEquals("c1", server.lastRequest("newhouse/agent/performance/checkagent").query.get("customer_id"));
    }

    @Test
    public void aCardsDeclarationShowsTheDealsRolesAndSubmitsTheirShares() throws Exception {
        // The replacement puts performanceId p7 at the front of the deal's object, and p7 is the
        // id the declaration asks for.
        server.answer("newhouse/performance/settlement/seconddetail", "{\"errno\":0,\"data\":{\"cardType\":2,\"total\":1,\"voList\":["
                + DEAL.replace("{\"balancePerformance\"", "{\"performanceId\":\"p7\",\"balancePerformance\"") + "]}}");
        // One role with one agent at ratio 60; the submit answer is a plain success.
        server.answer("newhouse/performance/declare/info", "{\"errno\":0,\"data\":{\"roles\":[{\"roleName\":\"主办\",\"agents\":["
                + "{\"agentUcid\":\"u5\",\"agentName\":\"王五\",\"agentLevel\":\"A2\",\"orgName\":\"一组\",\"ratio\":60}]}]}}");
        server.answer("newhouse/performance/declare/submit", "{\"errno\":0}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementPerformanceThirdActivity.class)
                .putExtra(SettlementPerformanceThirdActivity.FROM, SettlementPerformanceThirdActivity.FROM_ONE)
                .putExtra("performance_year", "2024").putExtra("performance_month", "6");
        Activity third = Robolectric.buildActivity(SettlementPerformanceThirdActivity.class, intent).setup().get();
        ListView deals = third.findViewById(R.id.listview);
        waitFor(() -> deals.getAdapter().getCount() > deals.getHeaderViewsCount() + deals.getFooterViewsCount());
        android.widget.ListAdapter cards = ((android.widget.HeaderViewListAdapter) deals.getAdapter()).getWrappedAdapter();
        // The short card's 申报 (its adapter keeps it hidden) opens the declaration of its performance.
        cards.getView(0, null, deals).findViewById(R.id.rtv_report).performClick();
        Intent declare = shadowOf(third).getNextStartedActivity();
        assertEquals(DeclarePerformanceActivity.class.getName(), declare.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(DeclarePerformanceActivity.class, declare).setup().get();
        // Waits until the agent's name and level, joined by a slash, are shown.
        waitFor(() -> com.cydetec.alliance.AllianceTestSupport.showsExactText(com.cydetec.alliance.AllianceTestSupport.root(screen), "王五/A2"));
        assertEquals("主办", text(screen, R.id.agent_role_select));
        assertEquals("p7", server.lastRequest("newhouse/performance/declare/info").query.get("id"));
        ((TextView) screen.findViewById(R.id.et_agent_percent)).setText("80");
        screen.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after the submit answer arrives, and it must finish with
        // RESULT_OK.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        LocalServer.Recorded sent = server.lastRequest("newhouse/performance/declare/submit");
        assertEquals("p7", sent.form.get("id"));
        assertTrue(sent.form.get("roles"), sent.form.get("roles").contains("\"agentUcid\":\"u5\"")
                && sent.form.get("roles").contains("\"ratio\":80.0"));
    }
}
