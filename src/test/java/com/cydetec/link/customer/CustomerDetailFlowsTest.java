/*
 * Tests the screens reached from a customer's detail, each run against canned server replies
 * registered on the base class's server before the screen opens. openDetail answers the detail
 * call, opens the detail by its route and waits for the name to appear, so the data has arrived
 * before any button is tapped. Each flow then taps a link, takes the intent the detail started and
 * builds the next activity from it. Lists are measured and laid out by hand before rows are read,
 * because a ListView creates no child views until it is laid out.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.inFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.customer.demand.activity.DemandDetailActivity;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.link.customer.detail.activity.CustomerTrackActivity;
import com.cydetec.link.customer.detail.activity.DetailGuideActivity;
import com.cydetec.link.customer.detail.fragment.CustomerTrackListFragment;
import com.cydetec.link.customer.detail.fragment.DemandsDetailFragment;
import com.cydetec.link.customer.input.activity.DemandInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Screens opened from a customer's detail: guided shows, follow-ups, the demand cards and editing the demands. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerDetailFlowsTest extends CustomerTestBase {
    /**
     * Opens the detail with no extra members in its data.
     */
    private CustomerDetailActivity openDetail() throws Exception {
        return openDetail("");
    }

    /** The detail of a customer whose data also holds {@code more} (members after a comma). */
    private CustomerDetailActivity openDetail(String more) throws Exception {
        // {@code more} is spliced in right after the name member, so a non-empty value must begin
        // with its own comma, as the decoration and matched-house tests pass it.
        server.answer("customer/customer/detail", "{\"errno\":0,\"data\":{\"id\":\"k1\",\"uid\":\"u1\",\"name\":\"张先生\"" + more + ","
                + "\"showInfo\":{\"total\":3,\"last\":2,\"next\":0},"
                + "\"customerTrace\":[{\"title\":\"带看\",\"time\":\"12-01\",\"agentName\":\"王经纪\",\"contentList\":[{\"content\":\"看了两套\"}]}]}}");
        Bundle extras = new Bundle();
        extras.putString("id", "k1");
        // The detail is opened by its route with the id in the extras, as a link from elsewhere
        // would open it.
        final CustomerDetailActivity activity = AllianceTestSupport.open(CustomerDetailActivity.class, "lianjiaatom://customer/detail", extras);
        final TextView name = activity.findViewById(R.id.tv_name);
        // The name appears only once the detail reply is applied, so waiting on it keeps later
        // taps from reaching an unfilled screen.
        AllianceTestSupport.await(() -> "张先生".contentEquals(name.getText()));
        return activity;
    }

    @Test
    public void guideRecordsListTheCustomersShows() throws Exception {
        // The condition call is answered as well, because the guide screen requests it separately
        // from the list.
        server.answer("customer/customer/showing/condition", "{\"errno\":0,\"data\":{\"defaultItem\":2,"
                + "\"show\":{\"userList\":[{\"id\":\"a1\",\"name\":\"王经纪\"}],\"timeList\":[1765780000000]}}}");
        server.answer("customer/customer/showing/list", "{\"errno\":0,\"data\":{\"show\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":1,\"start\":1765780000000,\"end\":1765783600000,\"myShow\":true,\"brokerName\":\"王经纪\","
                + "\"feedback\":\"很满意\",\"houseInfoList\":[{\"houseId\":\"h1\",\"resblock\":\"望京花园\",\"room\":\"2室1厅\","
                + "\"buildSize\":89,\"totalPrice\":300,\"feedbackType\":\"满意\",\"showingLabel\":[\"采光好\"]}]}]}}}");
        CustomerDetailActivity detail = openDetail();
        detail.findViewById(R.id.tv_guide_detail).performClick();
        // The guide screen receives the customer's id from the detail, which the next line checks.
        Intent intent = started(detail, DetailGuideActivity.class);
        assertEquals("k1", intent.getStringExtra("id"));

        // Built from the exact intent the detail started, so it sees the same extras a real launch
        // would.
        DetailGuideActivity guide = Robolectric.buildActivity(DetailGuideActivity.class, intent).setup().get();
        final ListView list = guide.findViewById(R.id.list);
        // Rows arrive asynchronously, and the adapter is set or filled only after the list reply
        // is handled.
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        // Without a measure and layout the list has no child views, and getChildAt(0) would return
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View row = list.getChildAt(0);
        assertEquals("王经纪", ((TextView) row.findViewById(R.id.tv_guide_person)).getText().toString());
        assertEquals("很满意", ((TextView) row.findViewById(R.id.tv_guide_remark)).getText().toString());
        // The count comes from the show's houseInfoList, so the single house there reads as 1套.
        assertEquals("1套", ((TextView) row.findViewById(R.id.tv_guide_house)).getText().toString());
        // the guided house draws in the row: its card under the show, with its feedback tag
        TextView house = AllianceTestSupport.findText(row, "望京花园", true, true);
        // A height above zero shows that the house card was laid out inside the row, not merely
        // added to it.
        assertTrue(house.getHeight() > 0);
        assertTrue(AllianceTestSupport.showsShownExactText(row, "采光好"));
        // the conditions are asked for on their own call, beside the list's
        AllianceTestSupport.await(() -> server.lastRequest("customer/customer/showing/condition") != null);
        assertEquals("k1", server.lastRequest("customer/customer/showing/condition").query.get("customerId"));
        // Both calls carry the same customer id under customerId.
        assertEquals("k1", server.lastRequest("customer/customer/showing/list").query.get("customerId"));
    }

    private static String guidePage(boolean more, int id, String broker) {
        return "{\"errno\":0,\"data\":{\"show\":{\"total\":2,\"more\":" + more + ",\"voList\":["
                + "{\"id\":" + id + ",\"start\":1765780000000,\"end\":1765783600000,\"myShow\":true,\"brokerName\":\"" + broker + "\","
                + "\"feedback\":\"很满意\",\"houseInfoList\":[]}]}}}";
    }

    /** Scrolled to the footer, the guide records' next page comes below the first one. */
    @Test
    public void guideRecordsNextPageComesBelowTheFirst() throws Exception {
        server.answer("customer/customer/showing/condition", "{\"errno\":0,\"data\":{\"defaultItem\":2,"
                + "\"show\":{\"userList\":[{\"id\":\"a1\",\"name\":\"王经纪\"}],\"timeList\":[1765780000000]}}}");
        server.answer("customer/customer/showing/list", guidePage(true, 1, "王经纪"));
        CustomerDetailActivity detail = openDetail();
        detail.findViewById(R.id.tv_guide_detail).performClick();
        DetailGuideActivity guide = Robolectric.buildActivity(DetailGuideActivity.class, started(detail, DetailGuideActivity.class)).setup().get();
        final ListView list = guide.findViewById(R.id.list);
        // With more set to true, the first page leaves one footer view on the list, which marks
        // that another page can load.
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getFooterViewsCount() == 1);
        AllianceTestSupport.await(() -> server.lastRequest("customer/customer/showing/condition") != null);
        // Lets pending work finish, so the scroll below is the only thing left that can start a
        // new list call.
        AllianceTestSupport.settle();

        // Re-answered before the scroll, so the next list call receives the second page, whose
        // more is false.
        server.answer("customer/customer/showing/list", guidePage(false, 2, "李经纪"));
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The fragment's scroll listener is called directly with the idle state, as if scrolling
        // had stopped at the footer, and this is what triggers the next page.
        AllianceTestSupport.fragment(guide, com.cydetec.link.customer.bookshow.fragment.CustomerDetailGuideFragment.class)
                .onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The footer goes away once a page with more set to false is applied.
        AllianceTestSupport.await(() -> list.getFooterViewsCount() == 0);
        // The offset advances by the page size, not by the rows received: the first page brought
        // one row, yet the next call asks from 20.
        assertEquals("20", server.lastRequest("customer/customer/showing/list").query.get("offset"));
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Two rows appear, with the first page's broker on top and the appended page's broker
        // below.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("王经纪", ((TextView) list.getChildAt(0).findViewById(R.id.tv_guide_person)).getText().toString());
        assertEquals("李经纪", ((TextView) list.getChildAt(1).findViewById(R.id.tv_guide_person)).getText().toString());
    }

    @Test
    public void decorationCardsLinkShowsItsWordAndCopiesTheLink() throws Exception {
        // The decoration member is spliced into the detail data together with its leading comma.
        CustomerDetailActivity detail = openDetail(",\"decorationInfo\":{\"title\":\"旧房翻新\",\"link\":\"http://example.com/d\"}");
        TextView link = detail.findViewById(R.id.tv_materials_link);
        assertTrue(link.isShown());
        assertEquals("复制链接", link.getText().toString());
        // Tapping the link text copies the link rather than opening it.
        link.performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold exactly the link given in the detail data.
        assertEquals("http://example.com/d", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A matched house shows its card and its description, not the "none" notice. */
    @Test
    public void matchedHouseShowsItsCardInsteadOfTheNoneNotice() throws Exception {
        // isMatchHouse set to true, together with matchingHouseInfo, makes the detail show the
        // card. The "none" notice is then GONE, not just hidden behind the card.
        CustomerDetailActivity detail = openDetail(",\"isMatchHouse\":true,\"matchingHouseInfo\":{\"houseInfo\":{\"houseId\":\"h9\","
                + "\"name\":\"望京花园\"},\"description\":\"与需求相符\"}");
        assertTrue(detail.findViewById(R.id.rl_match_house).isShown());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_match_house_none).getVisibility());
        assertEquals("与需求相符", ((TextView) detail.findViewById(R.id.tv_match_house_description)).getText().toString());
    }

    @Test
    public void followUpsListTheRecordsWithTheirLines() throws Exception {
        // The follow-up screen reads its filter config first, and a single item is enough for it
        // to list records.
        server.answer("secondhand/customer/trace/config.json", "{\"errno\":0,\"data\":{\"items\":[{\"key\":0,\"value\":\"全部\"}]}}");
        server.answer("customer/customer/api/customerAction", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"title\":\"带看\",\"time\":\"12-01\",\"agentName\":\"王经纪\",\"contentList\":[{\"content\":\"看了两套\"}]}]}}");
        CustomerDetailActivity detail = openDetail();
        // The "more" link under the detail's follow-up section opens the full track.
        detail.findViewById(R.id.tv_customer_track_more).performClick();
        Intent intent = started(detail, CustomerTrackActivity.class);
        CustomerTrackActivity track = Robolectric.buildActivity(CustomerTrackActivity.class, intent).setup().get();
        // The list lives inside a fragment, so the helper can return null until that fragment has
        // its view.
        AllianceTestSupport.await(() -> trackList(track) != null && trackList(track).getExpandableListAdapter() != null
                && trackList(track).getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListView list = trackList(track);
        // Groups start collapsed. Expanding the only group turns its content line into a child
        // view at position 1, under the group's row at position 0.
        list.expandGroup(0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("带看", ((TextView) list.getChildAt(0).findViewById(R.id.tv_track_title)).getText().toString());
        assertEquals("看了两套", ((TextView) list.getChildAt(1).findViewById(R.id.tv_track_content)).getText().toString());
    }

    private static ExpandableListView trackList(CustomerTrackActivity activity) {
        // Finds the expandable list inside the track's list fragment by its view id.
        return inFragment(activity, CustomerTrackListFragment.class, R.id.expandable_list_view);
    }

    @Test
    public void demandCardsShowAndEditingSendsTheCheckedDemands() throws Exception {
        server.answer("customer/customer/demand/detail", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"tagName\":\"买二手\",\"tagType\":11,\"expectedPriceLow\":300,\"expectedPriceHigh\":500}]}}");
        // This screen is opened directly with its extras: customer_id, and status set to 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandDetailActivity.class);
        intent.putExtra("customer_id", "k1");
        intent.putExtra("status", 1);
        DemandDetailActivity detail = Robolectric.buildActivity(DemandDetailActivity.class, intent).setup().get();
        final ViewPager pager = detail.findViewById(R.id.view_pager);
        // The pager's single page holds the demands fragment, whose list counts as ready only once
        // cards returns it.
        AllianceTestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1 && cards(detail) != null);
        ListView cards = cards(detail);
        assertEquals(3, cards.getAdapter().getCount()); // progress, base and other demands
        cards.measure(0, 0);
        // The layout is taller than in the other tests so that all three cards get child views.
        cards.layout(0, 0, 480, 2400);
        // The card at position 1 is the base demand card.
        assertEquals(detail.getString(R.string.cu_base_demand), ((TextView) cards.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // editing the demands: the required choice is checked before the update is sent
        server.answer("customer/customer/choiseDemand", "{\"errno\":0,\"data\":{\"demand\":[{\"name\":\"买二手\",\"value\":\"11\",\"isChecked\":true}]}}");
        // The form reply holds one demand whose items are a titled entry followed by a required
        // radio question with two options.
        server.answer("POST", "customer/customer/addDemand", "{\"errno\":0,\"data\":{\"list\":[{\"type\":11,\"name\":\"买二手\",\"delegateType\":\"1\","
                + "\"items\":[{\"type\":51,\"desc\":\"基本信息\"},{\"type\":2,\"required\":true,\"desc\":\"是否首套\",\"radioCheck\":{\"name\":\"firstHome\","
                + "\"options\":[{\"name\":\"是\",\"value\":\"1\"},{\"name\":\"否\",\"value\":\"0\"}]}}]}]}}");
        server.answer("POST", "customer/customer/demand/updateCustomerDemandInfo", "{\"errno\":0,\"data\":{}}");
        // The title bar's right button opens demand editing.
        detail.findViewById(R.id.title_bar).findViewById(R.id.right).performClick();
        Intent edit = started(detail, DemandInputActivity.class);
        assertEquals("k1", edit.getStringExtra("customer_id"));
        DemandInputActivity input = Robolectric.buildActivity(DemandInputActivity.class, edit).setup().get();
        final android.view.ViewGroup container = input.findViewById(R.id.ll_container);
        // The container gets one child per demand returned by the form call.
        AllianceTestSupport.await(() -> container.getChildCount() == 1);
        // The form call's formData carries the customer id.
        assertTrue(server.lastRequest("customer/customer/addDemand").form.get("formData").contains("k1"));

        // Tapping done with the required question unanswered sends nothing and shows a toast
        // instead.
        input.findViewById(R.id.tv_done).performClick();
        // The toast text is the demand's name, then 中的, then the incomplete-check string filled
        // with the unanswered item's desc.
        assertEquals("买二手中的" + String.format(input.getString(R.string.cu_input_demand_check_incomplete), "是否首套"),
                ShadowToast.getTextOfLatestToast());

        ((RadioButton) container.findViewById(R.id.radio_left)).performClick();
        // With the left option chosen the form is complete, so done sends the update and the
        // screen finishes.
        input.findViewById(R.id.tv_done).performClick();
        AllianceTestSupport.await(() -> input.isFinishing());
        String sent = server.lastRequest("customer/customer/demand/updateCustomerDemandInfo").form.get("formData");
        // The sent formData is JSON that holds the customer id as customerId.
        assertTrue(sent, sent.contains("\"customerId\":\"k1\""));
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        // The result extra tells the caller that the demands changed.
        assertTrue(shadowOf(input).getResultIntent().getBooleanExtra(DemandInputActivity.EXTRA_HAS_UPDATED_DEMAND, false));
    }

    /**
     * Returns the demands list only once its fragment has a view and the list has an adapter.
     * Returning null otherwise keeps the caller's await polling.
     */
    private static ListView cards(DemandDetailActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DemandsDetailFragment && f.getView() != null) {
                ListView list = f.getView().findViewById(R.id.list_view);
                // Stops at the first demands fragment that has a view, even if its list is not
                // ready yet.
                return list != null && list.getAdapter() != null ? list : null;
            }
        }
        return null;
    }
}
