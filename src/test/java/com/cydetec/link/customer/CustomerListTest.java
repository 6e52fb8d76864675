/*
 * Tests the customer list fragment hosted in a bare FragmentActivity and the not-maintain screen,
 * on the plain Application through AllianceTestBase, with the stub server answering the filter,
 * list and save paths. The fragment first loads its filter conditions, and their default values
 * become query parameters of the list request. The list tests check the rows shown, that rows
 * reused while scrolling do not keep another customer's texts, and how a second-level pick under
 * one entry replaces an earlier one. The not-maintain tests check the order of its input prompts,
 * the saved form, and that a refused save keeps the screen open.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.link.shanghai.common.dialog.SafeDialog;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.customer.detail.activity.UnFollowActivity;
import com.cydetec.link.customer.detail.fragment.CustomerListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** The customer list (filters, then the page of customers) and the not-maintain screen it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerListTest extends AllianceTestBase {
    /**
     * Filter conditions, loaded before the list so their defaults can go into its query.
     */
    static final String FILTER = "customer/customer/search/getConditionType";
    static final String LIST = "customer/customer/list";
    /**
     * Save path of the not-maintain screen, answered per test with success or with an error.
     */
    static final String UNFOLLOW = "secondhand/customer/indifference/create.json";
    @Test
    public void filterDefaultsLoadTheCustomers() throws Exception {
        // One radio filter keyed delType with default "1", so the first list request carries
        // delType 1 and offset 0.
        server.answer(FILTER, "{\"errno\":0,\"data\":{\"voList\":[{\"name\":\"类型\",\"key\":\"delType\",\"type\":\"radio\","
                + "\"defaultValue\":\"1\",\"children\":[{\"name\":\"求购\",\"value\":\"1\"},{\"name\":\"求租\",\"value\":\"2\"}]}]}}");
        server.answer(LIST, "{\"errno\":0,\"data\":{\"customer\":{\"total\":2,\"more\":false,\"voList\":["
                + "{\"id\":\"k1\",\"uid\":\"u1\",\"name\":\"张先生\",\"lastStep\":\"带看\",\"brokerName\":\"王经纪\",\"rate\":3,"
                + "\"demandInfo\":\"两居 300万\",\"districtList\":[\"朝阳\"]},"
                + "{\"id\":\"k2\",\"uid\":\"u2\",\"name\":\"李女士\",\"demandInfo\":\"一居\"}]}}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomerListFragment fragment = new CustomerListFragment();
        // commitNow adds the fragment at once, so its view can be searched on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        final ListView list = fragment.getView().findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertEquals("1", server.lastRequest(LIST).query.get("delType"));
        assertEquals("0", server.lastRequest(LIST).query.get("offset"));

        list.measure(0, 0);
        // Lays out the list so its first row exists as a child to read.
        list.layout(0, 0, 480, 1600);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("张先生", name.getText().toString());
        assertEquals("王经纪", ((TextView) list.getChildAt(0).findViewById(R.id.tv_owner)).getText().toString());
    }

    @Test
    public void rowsReusedWhileScrollingShowOnlyTheirOwnDatesAndDistricts() throws Exception {
        server.answer(FILTER, "{\"errno\":0,\"data\":{\"voList\":[{\"name\":\"类型\",\"key\":\"delType\",\"type\":\"radio\","
                + "\"defaultValue\":\"1\",\"children\":[{\"name\":\"求购\",\"value\":\"1\"}]}]}}");
        StringBuilder customers = new StringBuilder();
        // Sixteen customers, and only the first four (i < 4) carry an occupancy date and a
        // district.
        for (int i = 0; i < 16; i++) {
            customers.append(i == 0 ? "" : ",").append("{\"id\":\"k").append(i).append("\",\"name\":\"客户").append(i).append("\"")
                    .append(i < 4 ? ",\"showOccupancy\":{\"name\":\"入住时间\",\"value\":\"2025-01\"},\"districtList\":[\"朝阳\"]" : "")
                    .append("}");
        }
        server.answer(LIST, "{\"errno\":0,\"data\":{\"customer\":{\"total\":16,\"more\":false,\"voList\":[" + customers + "]}}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomerListFragment fragment = new CustomerListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = fragment.getView().findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 16);
        // An exact 480×800 size fits only some rows, so scrolling must reuse row views.
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        list.measure(width, height);
        list.layout(0, 0, 480, 800);
        assertEquals("朝阳", ((TextView) list.getChildAt(0).findViewById(R.id.tv_district)).getText().toString());

        // scrolled to the end: the rows of the first customers are reused for customers without a date or district
        for (int i = 0; i < 40 && list.getLastVisiblePosition() < 15; i++) {
            list.scrollListBy(100);
        }
        // With the first visible position at 4 or more, every shown row is a customer without date
        // or district, so any text left there came from a reused row.
        assertTrue(list.getFirstVisiblePosition() >= 4);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // The row's name is the failure message, naming the customer that kept another's
            // district.
            assertEquals(name.getText().toString(), "", ((TextView) list.getChildAt(i).findViewById(R.id.tv_district)).getText().toString());
            assertEquals(name.getText().toString(), "", ((TextView) list.getChildAt(i).findViewById(R.id.tv_date)).getText().toString());
        }
    }

    @Test
    public void aSecondLevelPickUnderAnotherEntryDropsTheEarlierOne() throws Exception {
        // A source filter whose entries "门店" and "网络" carry their own keys, store and net, each
        // with two children.
        server.answer(FILTER, "{\"errno\":0,\"data\":{\"voList\":[{\"name\":\"来源\",\"key\":\"source\",\"type\":\"radio\",\"defaultValue\":\"0\","
                + "\"children\":[{\"name\":\"全部\",\"value\":\"0\"},"
                + "{\"name\":\"门店\",\"value\":\"1\",\"key\":\"store\",\"children\":[{\"name\":\"到店\",\"value\":\"11\"},{\"name\":\"来电\",\"value\":\"12\"}]},"
                + "{\"name\":\"网络\",\"value\":\"2\",\"key\":\"net\",\"children\":[{\"name\":\"官网\",\"value\":\"21\"},{\"name\":\"App\",\"value\":\"22\"}]}]}]}}");
        server.answer(LIST, "{\"errno\":0,\"data\":{\"customer\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"k1\",\"name\":\"张先生\"}]}}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomerListFragment fragment = new CustomerListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = fragment.getView().findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        SelectionTabGroup tabs = fragment.getView().findViewById(R.id.tab_group);

        pickTwoLevel(tabs, "门店", "到店");
        // Picking "到店" under "门店" sends store=11.
        AllianceTestSupport.await(() -> "11".equals(server.lastRequest(LIST).query.get("store")));
        // a pick made while a load is pending is dropped (PluginBaseLinkFragment), so the next waits for this answer
        final SwipeRefreshLayout refresh = fragment.getView().findViewById(R.id.refresh);
        AllianceTestSupport.await(() -> !refresh.isRefreshing());
        pickTwoLevel(tabs, "网络", "App");
        AllianceTestSupport.await(() -> "22".equals(server.lastRequest(LIST).query.get("net")));
        // The second pick sends source 2 with net 22, and the earlier store parameter is gone.
        assertEquals("2", server.lastRequest(LIST).query.get("source"));
        assertNull(server.lastRequest(LIST).query.get("store"));
    }

    /** Opens the group's first tab and picks {@code sub} under {@code top} in its two lists. */
    private static void pickTwoLevel(SelectionTabGroup group, String top, String sub) {
        ((ViewGroup) group.findViewById(R.id.title_container)).getChildAt(0).performClick();
        // The tab's lists open in a popup window, read as the latest one the application showed.
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickRow(popup.findViewById(R.id.first_list), top);
        clickRow(popup.findViewById(R.id.second_list), sub);
    }

    private static void clickRow(RecyclerView list, String text) {
        // The AT_MOST height lets the RecyclerView lay out its rows up to 1600 px; only rows laid
        // out as children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.text);
            if (text.equals(row.getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test when no laid-out row shows the text.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void unfollowNeedsReasonAndDaysThenSaves() throws Exception {
        server.answer(UNFOLLOW, "{\"errno\":0,\"data\":null}");
        Bundle extras = new Bundle();
        extras.putString("data", "{\"id\":\"k1\",\"name\":\"张先生\"}");
        UnFollowActivity activity = AllianceTestSupport.open(UnFollowActivity.class, "lianjiaatom://customer/unfollow", extras);
        TextView shownName = activity.findViewById(R.id.tv_name);
        assertEquals("张先生", shownName.getText().toString());

        LinkTitleBar titleBar = activity.findViewById(R.id.title_bar);
        // Saving with no reason shows the reason prompt as a toast and does not save.
        titleBar.mRightView.performClick();
        assertEquals(UIUtils.getString(R.string.cu_please_set_unfollow_reason), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.et_reason)).setText("客户暂不考虑");
        // With a reason set but no days, the prompt switches to the days, so the reason is checked
        // first.
        titleBar.mRightView.performClick();
        assertEquals(UIUtils.getString(R.string.cu_please_set_unfollow_time), ShadowToast.getTextOfLatestToast());

        // the day picker: 7 days
        activity.findViewById(R.id.tv_choose_days).performClick();
        SafeDialog dialog = (SafeDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.wheelview)).setValue(6);
        dialog.findViewById(R.id.submit).performClick();
        // Picker value 6 is shown as "7天" and saved as "7" below: days are the value plus one.
        assertEquals("7天", ((TextView) activity.findViewById(R.id.tv_choose_days)).getText().toString());

        titleBar.mRightView.performClick();
        AllianceTestSupport.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        // The saved customerId comes from the id in the "data" extra.
        assertEquals("k1", server.lastRequest(UNFOLLOW).form.get("customerId"));
        assertEquals("7", server.lastRequest(UNFOLLOW).form.get("days"));
    }

    @Test
    public void unfollowServerErrorKeepsThePage() throws Exception {
        // A nonzero errno with an error message, so the save is refused.
        server.answer(UNFOLLOW, "{\"errno\":20001,\"error\":\"客户不存在\",\"data\":null}");
        Bundle extras = new Bundle();
        extras.putString("data", "{\"id\":\"k9\",\"name\":\"赵先生\"}");
        UnFollowActivity activity = AllianceTestSupport.open(UnFollowActivity.class, "lianjiaatom://customer/unfollow", extras);
        ((TextView) activity.findViewById(R.id.et_reason)).setText("重复客户");
        activity.findViewById(R.id.tv_choose_days).performClick();
        // Submitting the day dialog unchanged accepts its initial value, which is enough to pass
        // the days check.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        ((LinkTitleBar) activity.findViewById(R.id.title_bar)).mRightView.performClick();
        // the refusal has come once the save's progress closes
        AllianceTestSupport.await(() -> server.lastRequest(UNFOLLOW) != null && !ShadowDialog.getLatestDialog().isShowing());
        // A refused save leaves the screen open for another try.
        assertFalse(activity.isFinishing());
        assertTrue(server.lastRequest(UNFOLLOW).form.get("remark").contains("重复客户"));
    }
}
