/*
 * Tests three screens that host list fragments, against a local stub server. The first goes from
 * the audit summary into the special-approval screen and passes one application. The second covers
 * the business list with its filter tab and help button, and the third the house-select list with
 * its sort dialog and its pick-then-submit flow. Each test registers answers, opens the screen,
 * waits for stubbed text to show, then drives clicks and checks recorded requests, toasts and
 * started intents. setUp clears stored preferences and answers the second-hand config before each
 * test, and tearDown forgets it again.
 */
package com.cydetec.link.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.shownWithId;
import static com.cydetec.alliance.AllianceTestSupport.showsShownText;
import static com.cydetec.alliance.AllianceTestSupport.answerConfig;
import static com.cydetec.alliance.AllianceTestSupport.forgetConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.link.house.audit.activity.HouseAuditActivity;
import com.cydetec.link.house.audit.activity.HouseSpecialAuditActivity;
import com.cydetec.link.house.business.activity.BusinessListActivity;
import com.cydetec.link.house.selected.activity.HouseSelectActivity;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/**
 * Lists that screens host as fragments: the special-approval audit pages, the business filter
 * tabs, the house-select list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HouseHostedListsTest extends AllianceTestBase {
    /**
     * Clearing preferences first keeps values stored by an earlier test from changing what these
     * screens show.
     */
    @Before
    public void setUp() throws Exception {
        SPManager.getInstance().clearAll();
        answerConfig(HouseSearchAndVerifyTest.SECONDHAND_HOUSE);
    }

    @After
    public void tearDown() {
        forgetConfig();
    }

    /**
     * Searches the special-audit screen's fragments for a page that already has a view and whose
     * arguments carry type SPECIAL_CHECKING, and returns that page's shown pass button. A page
     * without arguments, or with no type (read as -1), is skipped, and null comes back while no
     * page matches, which lets the caller poll this in await.
     */
    private static View passToCheck(HouseSpecialAuditActivity special) {
        for (android.support.v4.app.Fragment page : special.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getArguments() != null
                    && page.getArguments().getInt("type", -1) == HouseSpecialAuditActivity.SPECIAL_CHECKING) {
                return shownWithId(page.getView(), R.id.house_check_item_pass_tv);
            }
        }
        return null;
    }

    @Test
    public void specialAuditFromTheAuditSummaryListsTheApplicationsAndPassesOne() throws Exception {
        server.answer("house/audit/detail.json", "{\"errno\":0,\"data\":{\"list\":[{\"type\":\"special\",\"name\":\"特批房源\",\"count\":1}]}}");
        server.answer("house/audit/special/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":[{\"id\":\"s9\","
                + "\"userId\":\"u1\",\"userName\":\"钱经纪\",\"createTime\":\"2026-12-11\",\"endTime\":\"2026-12-31\",\"reason\":\"业主急售\","
                + "\"houseCard\":{\"id\":\"h9\",\"name\":\"望京西园\",\"delType\":1,\"totalPrice\":500}}]}}");
        server.answer("house/audit/special/update.json", "{\"errno\":0}");
        HouseAuditActivity audit = AllianceTestSupport.open(HouseAuditActivity.class, "lianjiaatom://ershou/house/audit", new Bundle());
        final ListView summary = audit.findViewById(R.id.list);
        // Waits until exactly one summary row is both in the adapter and laid out as a child,
        // since the next lines locate and click that child.
        AllianceTestSupport.await(() -> summary.getAdapter() != null && summary.getAdapter().getCount() == 1 && summary.getChildCount() == 1);
        // the row names the audit and, to its right on the same line, how many wait for it
        int[] name = new int[2], count = new int[2];
        AllianceTestSupport.findText(summary, "特批房源", true, true).getLocationInWindow(name);
        AllianceTestSupport.findText(summary, "1条待审核", true, true).getLocationInWindow(count);
        // The name must lie left of the count, and their window y positions may differ by less
        // than 10 px, so both texts count as one line even if their tops differ slightly.
        assertTrue(name[0] < count[0] && Math.abs(name[1] - count[1]) < 10);
        // Clicking the row starts the special audit screen; its intent is read back from the
        // shadow, and the screen is then built below from that same intent, so its extras arrive.
        summary.performItemClick(summary.getChildAt(0), 0, 0);
        Intent next = Shadows.shadowOf(audit).getNextStartedActivity();
        assertEquals(HouseSpecialAuditActivity.class.getName(), next.getComponent().getClassName());

        // setup() runs create, start and resume, so the screen's fragments are created before the
        // waits below.
        final HouseSpecialAuditActivity special = Robolectric.buildActivity(HouseSpecialAuditActivity.class, next).setup().get();
        final View root = root(special);
        // Waits for the stubbed application's reason text, which shows that the search answer
        // reached a page.
        AllianceTestSupport.await(() -> showsShownText(root, "业主急售"));
        // the two pages ask for the applications to check (0) and the checked ones (1)
        AllianceTestSupport.await(() -> java.util.Arrays.asList("0", "1").equals(server.requests().stream()
                .filter(r -> r.path.endsWith("house/audit/special/search.json")).map(r -> r.query.get("type")).sorted().distinct()
                .collect(java.util.stream.Collectors.toList())));
        // the pass button of the page of applications to check (type 0): both pages show the answer
        AllianceTestSupport.await(() -> passToCheck(special) != null);
        // passToCheck is called again rather than keeping a result, since the await above only
        // proves that it became non-null.
        passToCheck(special).performClick();
        // The update is awaited and then read once; its form must carry the application id s9 and
        // the house card's id h9 from the search answer.
        AllianceTestSupport.await(() -> server.lastRequest("house/audit/special/update.json") != null);
        LocalServer.Recorded sent = server.lastRequest("house/audit/special/update.json");
        assertEquals("s9", sent.form.get("id"));
        assertEquals("h9", sent.form.get("houseId"));
        // The update answers errno 0, and the toast must then read the
        // house_focus_check_invalidate string.
        AllianceTestSupport.await(() -> special.getString(R.string.house_focus_check_invalidate).equals(ShadowToast.getTextOfLatestToast()));
        // both screens stand under a title bar naming them, whose back arrow closes the screen
        assertTrue(AllianceTestSupport.showsShownExactText(root(audit), "房源审核"));
        assertTrue(AllianceTestSupport.showsShownExactText(root, "特批房源"));
        // R.id.left is taken to be the title bar's back arrow; clicking it must finish the special
        // screen.
        shownWithId(root, R.id.left).performClick();
        assertTrue(special.isFinishing());
    }

    @Test
    public void businessFilterTabNarrowsTheListAndTheHelpOpensTheServersPage() throws Exception {
        // The tabs are built from HouseScreensTest.FILTERS, and the test relies on that config
        // offering a 户型 tab with a 两居 choice.
        server.answer("secondhand/house/ziroom/business/config.json", HouseScreensTest.FILTERS);
        server.answer("secondhand/house/ziroom/business/search.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,"
                + "\"businessUrl\":\"http://127.0.0.1/help\",\"voList\":[{\"housedelCode\":\"h1\",\"businessId\":\"b1\","
                + "\"housedelAddress\":\"望京西园三区\",\"businessStatusDesc\":\"跟进中\"}]}}");
        final BusinessListActivity activity = AllianceTestSupport.open(BusinessListActivity.class,
                "lianjiaatom://house/business/list", new Bundle());
        AllianceTestSupport.await(() -> showsShownText(root(activity), "望京西园三区"));
        SelectionTabGroup tabs = activity.findViewById(R.id.house_source_business_layout_search_tab);
        AllianceTestSupport.await(() -> showsShownText(tabs, "户型"));
        // Requests recorded while the screen loaded are cleared, so the search awaited next can
        // only be the one the tab pick caused.
        server.clearRequests();
        HouseListFragmentsTest.pick(tabs, "户型", "两居");
        AllianceTestSupport.await(() -> server.lastRequest("secondhand/house/ziroom/business/search.json") != null);
        // Picking 两居 must reach the business search as room=2.
        assertEquals("2", server.lastRequest("secondhand/house/ziroom/business/search.json").query.get("room"));

        // The right button opens help: the started intent must carry the search answer's
        // businessUrl as its url extra.
        activity.findViewById(R.id.right).performClick();
        Intent web = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(web);
        assertEquals("http://127.0.0.1/help", web.getStringExtra("url"));
    }

    @Test
    public void houseSelectListsTheServersHousesAndSubmitsThePicked() throws Exception {
        server.answer("secondhand/house/search/config.json", HouseListFragmentsTest.CONFIG);
        server.answer("allianceHouse/app/user/getWorkCities", "{\"errno\":0,\"data\":{\"citySwitchStatus\":0}}");
        server.answer("secondhand/house/search/order/config.json", "{\"errno\":0,\"data\":{\"defaultValue\":\"1\","
                + "\"list\":[{\"key\":\"sort\",\"name\":\"默认排序\",\"value\":\"1\"}]}}");
        server.answer("secondhand/house/search.json", HouseListFragmentsTest.HOUSES);
        final HouseSelectActivity activity = AllianceTestSupport.open(HouseSelectActivity.class, "lianjiaatom://house/select", new Bundle());
        final View root = root(activity);
        AllianceTestSupport.await(() -> showsShownText(root, "望京西园三区"));
        // The first search uses deal type 1 and sort 1, the defaultValue of the order config.
        assertEquals("1", server.lastRequest("secondhand/house/search.json").query.get("delType"));
        assertEquals("1", server.lastRequest("secondhand/house/search.json").query.get("sort"));
        TextView count = activity.findViewById(R.id.house_select_bottom_count_tv);
        assertEquals("已选(0)", count.getText().toString());
        // the sort button shows over the list once the options came, and offers them
        AllianceTestSupport.settle();
        View sort = activity.findViewById(R.id.house_source_sort_iv);
        assertTrue(sort.isShown() && sort.getHeight() > 0);
        sort.performClick();
        // The latest dialog is taken to be the order list that the click opened; its first item is
        // the order config's one option.
        android.app.AlertDialog orders = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(orders.isShowing());
        assertEquals("默认排序", orders.getListView().getAdapter().getItem(0).toString());
        orders.dismiss();

        // nothing picked: submit is refused
        activity.findViewById(R.id.house_select_bottom_submit_tv).performClick();
        // With nothing picked, the only check is this refusal toast.
        assertEquals(activity.getString(R.string.house_select_editor_house_refuse_tip), ShadowToast.getTextOfLatestToast());

        // The first shown select icon belongs to the one listed house; clicking it raises the
        // count to 已选(1), and the submit then finishes the screen.
        shownWithId(root, R.id.house_item_select_status_iv).performClick();
        assertEquals("已选(1)", count.getText().toString());
        activity.findViewById(R.id.house_select_bottom_submit_tv).performClick();
        assertTrue(activity.isFinishing());
    }
}
