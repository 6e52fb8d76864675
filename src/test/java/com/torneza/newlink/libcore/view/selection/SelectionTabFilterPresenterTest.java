/*
 * Drives the filter tabs of a customer list under Robolectric. load() builds a SelectionTabGroup
 * in a fresh activity, hands a SelectionTabFilterPresenter the filter-config call, waits for the
 * request and its answer, and leaves whatever the presenter reports in mParams. The first three
 * tests vary the server's answer (a flat filter plus a tag group, a lone two-level filter, an
 * error) and check the tab titles and reported values. The fourth converts a tag group straight
 * through CustomerListFilterVo. The last checks that SingleSelectionListAdapter keeps one chosen
 * row across view recycling.
 */
package com.torneza.newlink.libcore.view.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.com.homelink.newlink.libbase.net.server.ApiClient;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libcore.R;
import com.cydetec.link.customer.common.model.CustomerListFilterVo;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import retrofit2.http.GET;
import com.torneza.newlink.NewlinkTestBase;


/** Filter tabs of a customer list page, built from the filters the server gives. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTabFilterPresenterTest extends NewlinkTestBase {

    /**
     * Lets ApiClient build the HttpCall the presenter is given; its path is the one every load()
     * test answers.
     */
    interface FilterApi {
        @GET("agent/customer/filterconfig")
        HttpCall<Result<ListVo<CustomerListFilterVo>>> filters();
    }

    /**
     * Two top-level entries: "stage", whose default is "1", and a customerTag group holding
     * "intent", whose default is "a". The first test expects two titles and these two defaults in
     * mParams.
     */
    private static final String FILTERS = "{\"errno\":0,\"data\":{\"total\":2,\"voList\":["
            + "{\"key\":\"stage\",\"name\":\"阶段\",\"defaultValue\":\"1\",\"children\":["
            + "{\"name\":\"全部\",\"value\":\"0\"},{\"name\":\"新客\",\"value\":\"1\"}]},"
            + "{\"type\":\"customerTag\",\"name\":\"标签\",\"children\":["
            + "{\"key\":\"intent\",\"name\":\"意向\",\"defaultValue\":\"a\",\"children\":["
            + "{\"name\":\"A\",\"value\":\"a\",\"type\":\"checkbox\"},{\"name\":\"B\",\"value\":\"b\",\"type\":\"checkbox\"}]}]}"
            + "]}}";

    /**
     * The last parameter map the presenter's callback gave. Only the callback sets it, so it stays
     * null in a test where the callback never fires; the failure test relies on that.
     */
    private Map<String, String> mParams;

    private SelectionTabGroup load() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SelectionTabGroup tabs = new SelectionTabGroup(activity, null);
        SelectionTabFilterPresenter presenter = new SelectionTabFilterPresenter();
        // Set before init, so parameters reported while the filters load are caught.
        presenter.setCallBackListener(params -> mParams = params);
        presenter.init(activity, tabs, ApiClient.create(FilterApi.class).filters());
        // Waits first for the request to reach the server and then for its answer to be handled,
        // so the tabs exist before the caller asserts.
        waitFor(() -> !server.requests().isEmpty());
        waitForAnswers();
        return tabs;
    }

    @Test
    public void serverFiltersBecomeTabsWithTheirDefaults() throws Exception {
        server.answer("GET", "agent/customer/filterconfig", FILTERS);
        SelectionTabGroup tabs = load();

        ViewGroup titles = tabs.findViewById(R.id.title_container);
        // One title per top-level entry in voList: "stage" and the tag group make two.
        assertEquals(2, titles.getChildCount());
        assertEquals("1", mParams.get("stage"));
        // The nested "intent" default is reported under its own key, not under the group's.
        assertEquals("a", mParams.get("intent"));
    }

    /** A two-level filter alone: its tab names the default pair of the default row, and a row picked is reported. */
    @Test
    public void twoLevelFilterShowsItsDefaultPairAndReportsAPick() throws Exception {
        // Stage default "0" selects row "全部", whose own default "y" names leaf Y, so the tab text
        // joins the row name and the leaf name with a slash: "全部/Y".
        server.answer("GET", "agent/customer/filterconfig", "{\"errno\":0,\"data\":{\"total\":1,\"voList\":["
                + "{\"key\":\"stage\",\"name\":\"阶段\",\"defaultValue\":\"0\",\"children\":["
                + "{\"key\":\"all\",\"name\":\"全部\",\"value\":\"0\",\"defaultValue\":\"y\",\"children\":["
                + "{\"name\":\"X\",\"value\":\"x\"},{\"name\":\"Y\",\"value\":\"y\"}]},"
                + "{\"key\":\"new\",\"name\":\"新客\",\"value\":\"1\",\"defaultValue\":\"a\",\"children\":["
                + "{\"name\":\"A\",\"value\":\"a\"},{\"name\":\"B\",\"value\":\"b\"}]}]}]}}");
        SelectionTabGroup tabs = load();
        ((Activity) tabs.getContext()).setContentView(tabs);
        ViewGroup titles = tabs.findViewById(R.id.title_container);
        assertEquals("全部/Y", ((TextView) titles.getChildAt(0).findViewById(R.id.text)).getText().toString());

        // Clicking the tab opens a popup; idling the main looper lets it be posted before the
        // latest popup window is looked up.
        titles.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RecyclerView) popup.findViewById(R.id.first_list)).getChildAt(1).performClick();
        // Row 1 of the first list ("新客", value "1") is now chosen. Idling lets the second list
        // refill with A and B before its row 1, B, is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) popup.findViewById(R.id.second_list)).getChildAt(1).performClick();
        // The pick is reported twice over: the row's value under the filter key "stage", and the
        // leaf's value under the row's own key "new".
        assertEquals("1", mParams.get("stage"));
        assertEquals("b", mParams.get("new"));
    }

    @Test
    public void aFailedAnswerAddsNoTabs() throws Exception {
        // A non-zero errno makes the answer a failure, so no title is added and the callback never
        // fires.
        server.answer("GET", "agent/customer/filterconfig", "{\"errno\":500,\"error\":\"busy\"}");
        SelectionTabGroup tabs = load();

        ViewGroup titles = tabs.findViewById(R.id.title_container);
        assertEquals(0, titles.getChildCount());
        assertNull(mParams);
    }

    @Test
    public void tagGroupsKeepServerDefaultsChecked() {
        // Built by hand, without the server: a group defaulting to "b", with one single-choice
        // child and one multi-choice child.
        CustomerListFilterVo group = new CustomerListFilterVo();
        group.name = "意向";
        group.defaultValue = "b";
        CustomerListFilterVo a = new CustomerListFilterVo();
        a.value = "a";
        a.type = CustomerListFilterVo.TYPE_SINGLE;
        CustomerListFilterVo b = new CustomerListFilterVo();
        b.value = "b";
        b.type = CustomerListFilterVo.TYPE_MULT;
        group.children = java.util.Arrays.asList(a, b);
        // Only the outer array is sized here; convertToGroupData fills in the row for the group,
        // which the asserts then read.
        boolean[][] checked = new boolean[1][];
        com.cydetec.alliance.common.view.selection.GroupTagsPopWindowFactory.GroupTagData data =
                CustomerListFilterVo.convertToGroupData(java.util.Collections.singletonList(group), checked);
        assertEquals("意向", data.mCategory[0]);
        // Each child's exclusion status follows its type: -1 for TYPE_SINGLE, 1 for TYPE_MULT.
        assertEquals(-1, data.mSubTags[0][0].mStatusExclusion);
        assertEquals(1, data.mSubTags[0][1].mStatusExclusion);
        // Only the child whose value equals the group's defaultValue starts checked.
        assertEquals(false, checked[0][0]);
        assertEquals(true, checked[0][1]);
    }

    /** A choice list's first row, chosen, scrolls just off (into the list's view cache); row 3 is chosen and row 0 comes back. */
    @Test
    public void aChoiceMadeWhileTheOldRowIsOffScreenLeavesOneRowChosen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        String[] items = new String[20];
        java.util.Arrays.fill(items, "选项");
        list.setAdapter(new SingleSelectionListAdapter(list, R.layout.popwindow_list_item, items, position -> { }));
        // One row taken as 44dp in pixels. The list is five rows tall, so scrolling one row plus a
        // pixel moves row 0 just off screen.
        int row = Math.round(44 * activity.getResources().getDisplayMetrics().density);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5 * row));
        shadowOf(Looper.getMainLooper()).idle();

        // Row 0 is chosen, then scrolled out of view, so its holder leaves the screen while still
        // chosen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.scrollBy(0, row + 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 3 is chosen while row 0 is not attached; the adapter must still clear row 0.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling back brings row 0's holder back. The asserts require its text view to be
        // unselected and row 3's to be selected.
        list.scrollBy(0, -(row + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SingleSelectionListAdapter.SingleSelectionViewHolder) list.findViewHolderForAdapterPosition(0)).mTextView.isSelected());
        assertTrue(((SingleSelectionListAdapter.SingleSelectionViewHolder) list.findViewHolderForAdapterPosition(3)).mTextView.isSelected());
    }
}
