/*
 * Drives the customer screens under Robolectric against a local stub server, where each test first
 * sets the server's answer for every request path its screens use. A test opens an activity, acts
 * on its views, dialogs and pickers, waits with await for the asynchronous loads, and then checks
 * what the screen shows and what query or form the server recorded. Activities that a screen
 * starts are read back from CustomerTestBase.STARTED. That store is cleared before each test so an
 * intent from an earlier test cannot satisfy a later lookup, and settle after each test lets
 * pending answers finish.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.view.MyRatingBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity;
import com.cydetec.link.customer.bookshow.fragment.BookShowListFragment;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.link.customer.detail.activity.CustomerTrackActivity;
import com.cydetec.link.customer.detail.activity.UnFollowActivity;
import com.cydetec.link.customer.detail.fragment.CustomerTrackListFragment;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.link.customer.input.activity.DemandInputActivity;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.link.platform.SignedInTestBase;
import com.cydetec.link.shanghai.common.dialog.SafeDialog;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A customer's jobs as an agent goes through them: adding a customer up to its demand step,
 * not maintaining one, paging its follow-ups, opening a book-show from the list, and the demand
 * cards of its detail; signed in through the login screen on the program's Application.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest extends SignedInTestBase {
    /**
     * Request path of the customer detail, answered by the three tests that open the detail
     * through openDetail; each answer carries name "张先生", which openDetail waits for.
     */
    private static final String DETAIL = "customer/customer/detail";

    @Before
    public void clearStarted() {
        // STARTED is shared across tests, so without this clear a lookup by class could find an
        // intent started by an earlier test.
        CustomerTestBase.STARTED.clear();
    }

    @After
    public void settleAnswers() throws Exception {
        // Lets answers still in flight be delivered before the next test sets its own answers on
        // the server.
        AllianceTestSupport.settle();
    }

    /**
     * Returns the intent recorded for cls started from activity, and null until one has been
     * started, which is why tests poll it inside await.
     */
    private static Intent started(Activity activity, Class<?> cls) {
        return CustomerTestBase.started(activity, cls);
    }

    @Test
    public void aNewCustomerIsCheckedAndItsDemandStepOpens() throws Exception {
        // One phone type and one delegate source "1" with a single child "11"; submitting the
        // source dialog unchanged yields that child, which the form later carries as
        // delegateSource "11".
        server.answer("customer/customer/getCollectionSelection", "{\"errno\":0,\"data\":{\"customer\":{"
                + "\"phone\":[{\"name\":\"手机\",\"value\":\"1\"}],"
                + "\"delegateSource\":[{\"name\":\"门店\",\"value\":\"1\",\"children\":[{\"name\":\"自然到访\",\"value\":\"11\"}]}]}}}");
        // The phone check answer; with this flag the next step goes on to the demand screen, as
        // asserted below.
        server.answer("customer/customer/checkUserPhone", "{\"errno\":0,\"data\":{\"flag\":0}}");
        server.answer("customer/customer/choiseDemand", "{\"errno\":0,\"data\":{\"demand\":[{\"name\":\"买卖\",\"value\":\"11\"},{\"name\":\"租赁\",\"value\":\"21\"}]}}");
        CustomerInputActivity input = AllianceTestSupport.open(CustomerInputActivity.class, "lianjiaatom://customer/addCustomer", new Bundle());
        // The form's fields are only present once this view exists, so nothing is typed before it.
        AllianceTestSupport.await(() -> input.findViewById(R.id.edt_customer_mobile) != null);

        ((EditText) input.findViewById(R.id.edt_customer_name)).setText("周先生");
        ((EditText) input.findViewById(R.id.edt_customer_mobile)).setText("13800000001");
        ((RadioButton) input.findViewById(R.id.rb_male)).setChecked(true);
        input.findViewById(R.id.rl_delegate_from).performClick();
        // Submitting the dialog without moving it accepts its initial pick, the only child "11".
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // the willingness: the third star tapped
        MyRatingBar stars = input.findViewById(R.id.desire_strength_view);
        // A tap at the bar's last pixel gives a rating of 3 as asserted, so the rightmost star is
        // the third.
        tap(stars, stars.getWidth() - 1);
        assertEquals(3, stars.getRating());

        input.findViewById(R.id.btn_go_next).performClick();
        AllianceTestSupport.await(() -> started(input, DemandInputActivity.class) != null);
        // The phone check must be sent with the typed number as its phone query parameter before
        // the next step starts.
        LocalServer.Recorded check = server.lastRequest("customer/customer/checkUserPhone");
        assertEquals("13800000001", check.query.get("phone"));
        Intent next = started(input, DemandInputActivity.class);
        // The whole customer form travels to the demand step as the serializable "data" extra; the
        // rating arrives as the string "3" in willing.
        CustomerInputReqVo form = (CustomerInputReqVo) next.getSerializableExtra("data");
        assertEquals("周先生", form.name);
        assertEquals("3", form.willing);
        assertEquals("11", form.delegateSource);
        // Robolectric only records started activities, so the demand screen is built by hand from
        // the captured intent.
        DemandInputActivity demand = Robolectric.buildActivity(DemandInputActivity.class, next).setup().get();
        AllianceTestSupport.await(() -> AllianceTestSupport.showsShownText(AllianceTestSupport.root(demand), "添加客户需求"));
        assertFalse(demand.isFinishing());
    }

    @Test
    public void aDemandIsAddedThroughThePickerAndItsTextItemFilled() throws Exception {
        // One demand entry "11" with a child "1101"; the added card has one required numerical
        // item whose single blank is named "budget".
        server.answer("customer/customer/choiseDemand", "{\"errno\":0,\"data\":{\"demand\":[{\"name\":\"买卖\",\"value\":\"11\","
                + "\"children\":[{\"name\":\"二手房\",\"value\":\"1101\"}]}]}}");
        server.answer("customer/customer/addDemand", "{\"errno\":0,\"data\":{\"list\":[{\"type\":11,\"name\":\"买卖需求\",\"delegateType\":\"1101\","
                + "\"items\":[{\"type\":7,\"desc\":\"预算\",\"required\":true,\"blanks\":[{\"name\":\"budget\",\"unit\":\"万\",\"numerical\":true}]}]}]}}");
        server.answer("customer/customer/insertCustomer", "{\"errno\":0,\"data\":{\"checkCode\":5,\"checkMsg\":\"已提交\"}}");
        // A form holding only a name is enough to open the demand step directly, without going
        // through the customer step.
        CustomerInputReqVo form = new CustomerInputReqVo();
        form.name = "周先生";
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DemandInputActivity.class).putExtra("data", form);
        DemandInputActivity demand = Robolectric.buildActivity(DemandInputActivity.class, intent).setup().get();
        View root = AllianceTestSupport.root(demand);
        AllianceTestSupport.await(() -> AllianceTestSupport.showsShownText(root, "添加客户需求"));
        demand.findViewById(R.id.ll_add_middle).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Lets the picker fill its lists before its checkbox is searched for.
        AllianceTestSupport.settle();
        AllianceTestSupport.find(picker, android.widget.CheckBox.class).performClick();
        TextView sure = AllianceTestSupport.findText(picker, "确定", true, true);
        // A nonzero height shows the confirm text is laid out on screen, not just present in the
        // tree.
        assertTrue(sure.getHeight() > 0);
        sure.performClick();
        AllianceTestSupport.await(() -> AllianceTestSupport.showsShownText(root, "买卖需求"));
        // The item's text field only gets a size once the card's header has unfolded it.
        demand.findViewById(R.id.ll_title).performClick(); // the card's header unfolds it
        AllianceTestSupport.settle();
        // The edit field of the card's "budget" blank, found among the shown views only.
        EditText budget = (EditText) AllianceTestSupport.shownWithId(root, R.id.edt_content);
        assertTrue(budget.getHeight() > 0);
        budget.setText("300");
        demand.findViewById(R.id.tv_done).performClick();
        AllianceTestSupport.await(() -> server.lastRequest("customer/customer/insertCustomer") != null);
        // formData holds the filled blanks as JSON keyed by blank name, so typing "300" gives
        // "budget":"300", with the number sent as a string.
        assertTrue(server.lastRequest("customer/customer/insertCustomer").form.get("formData").contains("\"budget\":\"300\""));
    }

    /**
     * Synthesises a tap at x, vertically centred, as a down and an up 50 ms apart sharing one down
     * time, sent straight to the view so no window is needed.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void anUnfollowReasonIsEnteredInItsDialogAndSaved() throws Exception {
        server.answer("secondhand/customer/indifference/create.json", "{\"errno\":0,\"data\":null}");
        Bundle extras = new Bundle();
        // The customer arrives as a JSON string extra with its id and name.
        extras.putString("data", "{\"id\":\"k1\",\"name\":\"张先生\"}");
        UnFollowActivity activity = AllianceTestSupport.open(UnFollowActivity.class, "lianjiaatom://customer/unfollow", extras);

        activity.findViewById(R.id.et_reason).performClick();
        // Clicking the reason field opens an AlertDialog holding an EditText rather than editing
        // in place.
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = AllianceTestSupport.find(reason.getWindow().getDecorView(), EditText.class);
        field.setText("客户已在别处成交");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button copies the dialog's text back into the reason field.
        assertEquals("客户已在别处成交", ((TextView) activity.findViewById(R.id.et_reason)).getText().toString());
        // The counter shows the reason's length over the limit: the reason has 8 characters, so
        // "8/200".
        assertEquals("8/200", ((TextView) activity.findViewById(R.id.tv_input_limit)).getText().toString());

        activity.findViewById(R.id.tv_choose_days).performClick();
        SafeDialog days = (SafeDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) days.findViewById(R.id.wheelview)).setValue(2);
        days.findViewById(R.id.submit).performClick();
        ((LinkTitleBar) activity.findViewById(R.id.title_bar)).mRightView.performClick();
        AllianceTestSupport.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LocalServer.Recorded saved = server.lastRequest("secondhand/customer/indifference/create.json");
        assertEquals("客户已在别处成交", saved.form.get("remark"));
        // The picker value is a zero-based index: value 2 is saved as "3" days, just as value 6 in
        // CustomerListTest is shown as "7天" and saved as "7".
        assertEquals("3", saved.form.get("days"));
    }

    @Test
    public void followUpPagesAskByOffsetWithLimit20() throws Exception {
        // A detail with no book-shows; the trace config offers the single filter key 0.
        server.answer(DETAIL, "{\"errno\":0,\"data\":{\"id\":\"k1\",\"uid\":\"u1\",\"name\":\"张先生\",\"showInfo\":{\"total\":0}}}");
        server.answer("secondhand/customer/trace/config.json", "{\"errno\":0,\"data\":{\"items\":[{\"key\":0,\"value\":\"全部\"}]}}");
        // Total 21 with more true and one entry on the page, so the list will ask for another
        // page.
        server.answer("customer/customer/api/customerAction", "{\"errno\":0,\"data\":{\"total\":21,\"more\":true,\"voList\":["
                + "{\"title\":\"带看\",\"time\":\"12-01\",\"agentName\":\"王经纪\",\"contentList\":[]}]}}");
        CustomerDetailActivity detail = openDetail();
        // the follow-ups' link, as the agent reads it
        AllianceTestSupport.findText(AllianceTestSupport.root(detail), "查看更多", true, true).performClick();
        CustomerTrackActivity track = Robolectric.buildActivity(CustomerTrackActivity.class, started(detail, CustomerTrackActivity.class)).setup().get();
        assertTrue(AllianceTestSupport.showsShownExactText(AllianceTestSupport.root(track), "客户轨迹"));
        AllianceTestSupport.await(() -> trackList(track) != null && trackList(track).getExpandableListAdapter() != null);
        LocalServer.Recorded first = server.lastRequest("customer/customer/api/customerAction");
        assertEquals("k1", first.query.get("customerId"));
        // The first page asks from offset 0 with limit 20.
        assertEquals("0", first.query.get("offset"));
        assertEquals("20", first.query.get("limit"));

        // scrolled to the end: the next page
        ExpandableListView list = trackList(track);
        list.measure(0, 0);
        // Without measure and layout the list has no children and cannot tell that its end is in
        // view.
        list.layout(0, 0, 480, 1600);
        CustomerTrackListFragment fragment = AllianceTestSupport.fragment(track, CustomerTrackListFragment.class);
        // An idle scroll state with the single entry's end in view asks for the next page.
        fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next offset is 20 although only one entry came back: the offset grows by the limit,
        // 0 + 20, not by the number of entries received.
        AllianceTestSupport.await(() -> "20".equals(server.lastRequest("customer/customer/api/customerAction").query.get("offset")));
        assertEquals("20", server.lastRequest("customer/customer/api/customerAction").query.get("limit"));
    }

    /** A pull while the next page of follow-ups is still on its way lists the first page again, not that page alone. */
    @Test
    public void aPullWhileTheNextPageLoadsListsTheFirstPageAgain() throws Exception {
        final String actions = "customer/customer/api/customerAction";
        server.answer(DETAIL, "{\"errno\":0,\"data\":{\"id\":\"k1\",\"uid\":\"u1\",\"name\":\"张先生\",\"showInfo\":{\"total\":0}}}");
        server.answer("secondhand/customer/trace/config.json", "{\"errno\":0,\"data\":{\"items\":[{\"key\":0,\"value\":\"全部\"}]}}");
        server.answer(actions, "{\"errno\":0,\"data\":{\"total\":21,\"more\":true,\"voList\":["
                + "{\"title\":\"带看\",\"time\":\"12-01\",\"agentName\":\"王经纪\",\"contentList\":[]}]}}");
        CustomerDetailActivity detail = openDetail();
        AllianceTestSupport.findText(AllianceTestSupport.root(detail), "查看更多", true, true).performClick();
        CustomerTrackActivity track = Robolectric.buildActivity(CustomerTrackActivity.class, started(detail, CustomerTrackActivity.class)).setup().get();
        AllianceTestSupport.await(() -> trackList(track) != null && trackList(track).getExpandableListAdapter() != null);
        ExpandableListView list = trackList(track);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        CustomerTrackListFragment fragment = AllianceTestSupport.fragment(track, CustomerTrackListFragment.class);

        // scrolled to the end: the next page is asked for, and is still on its way when the agent pulls
        java.util.concurrent.CountDownLatch nextPage = server.hold(actions);
        fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AllianceTestSupport.await(() -> "20".equals(server.lastRequest(actions).query.get("offset")));
        // A pause so the page request is already waiting under the first latch before the second
        // hold is set for the pull.
        Thread.sleep(100);
        java.util.concurrent.CountDownLatch firstPage = server.hold(actions);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it lets
        // onRefresh be called as a pull gesture would.
        java.lang.reflect.Field pull = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(fragment.getView().findViewById(R.id.refresh))).onRefresh();

        // The held next page answers first with entry "回访" and more false, and the pull's first
        // page answers later with "面谈".
        server.answer(actions, "{\"errno\":0,\"data\":{\"total\":21,\"more\":false,\"voList\":["
                + "{\"title\":\"回访\",\"time\":\"11-20\",\"agentName\":\"王经纪\",\"contentList\":[]}]}}");
        nextPage.countDown();
        AllianceTestSupport.settle();
        server.answer(actions, "{\"errno\":0,\"data\":{\"total\":22,\"more\":true,\"voList\":["
                + "{\"title\":\"面谈\",\"time\":\"12-02\",\"agentName\":\"王经纪\",\"contentList\":[]}]}}");
        firstPage.countDown();
        // Waits until no network call is running, so both held answers have been handled before
        // the list is checked.
        AllianceTestSupport.await(() -> com.cydetec.lib.network.service.ServiceGenerator.runningCalls() == 0);
        AllianceTestSupport.settle();
        // Only the refreshed first page is listed: the late next-page entry "回访" is neither
        // appended to it nor shown alone.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("面谈", ((com.cydetec.link.customer.detail.model.CustomerTrackInfoVo) list.getExpandableListAdapter().getGroup(0)).title);
    }

    private static ExpandableListView trackList(CustomerTrackActivity activity) {
        // Null until the track fragment's view exists, so callers check it before using the list.
        return AllianceTestSupport.inFragment(activity, CustomerTrackListFragment.class, R.id.expandable_list_view);
    }

    /**
     * Opens the detail for id "k1" and returns once the name from the DETAIL answer is shown, so
     * callers must answer DETAIL with that name first.
     */
    private CustomerDetailActivity openDetail() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("id", "k1");
        CustomerDetailActivity activity = AllianceTestSupport.open(CustomerDetailActivity.class, "lianjiaatom://customer/detail", extras);
        TextView name = activity.findViewById(R.id.tv_name);
        AllianceTestSupport.await(() -> "张先生".contentEquals(name.getText()));
        return activity;
    }

    @Test
    public void aBookShowRowOpensItsDetail() throws Exception {
        // Two rows, "b7" then "b8", in one page with more false.
        server.answer("bookshow/search.json", "{\"errno\":0,\"data\":{\"total\":2,\"more\":false,\"voList\":["
                + "{\"id\":\"b7\",\"callName\":\"赵女士\",\"title\":\"看两套三居\",\"status\":8,\"brokerActionTime\":1765780000000},"
                + "{\"id\":\"b8\",\"callName\":\"钱先生\",\"title\":\"看一套两居\",\"status\":8,\"brokerActionTime\":1765780000000}]}}");
        BookShowListPagerActivity activity = AllianceTestSupport.open(BookShowListPagerActivity.class, "lianjiaatom://customer/bookshow/list", new Bundle());
        // Waits for the list of the page on screen to hold both rows.
        AllianceTestSupport.await(() -> bookShowList(activity) != null && bookShowList(activity).getCount() == 2);
        ListView list = bookShowList(activity);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View row = list.getChildAt(1);
        // Clicking position 1 must open the detail of the second entry, "b8", passed as the "id"
        // extra.
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        Intent detail = started(activity, BookShowDetailActivity.class);
        assertNotNull(detail);
        assertEquals("b8", detail.getStringExtra("id"));
    }

    private static ListView bookShowList(BookShowListPagerActivity activity) {
        // The pager may hold several list fragments; the one whose view starts at the pager's
        // scroll x is the page on screen, and null is returned while none matches.
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.viewpager);
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookShowListFragment && f.getView() != null && f.getView().getParent() == pager
                    && f.getView().getLeft() == pager.getScrollX()) {
                return f.getView().findViewById(R.id.list);
            }
        }
        return null;
    }

    @Test
    public void theDetailsDemandCardsShowTheirTexts() throws Exception {
        // Two cards: the buy card has a step and eight descriptions, the last being "1.2万/月", and
        // the rent card has only a price.
        server.answer(DETAIL, "{\"errno\":0,\"data\":{\"id\":\"k1\",\"uid\":\"u1\",\"name\":\"张先生\",\"showInfo\":{\"total\":0},"
                + "\"demandList\":[{\"type\":11,\"title\":\"买卖需求\",\"showingStep\":\"带看中\",\"priceDesc\":\"300-400万\","
                + "\"areaDesc\":\"80-120平\",\"bedRoomDesc\":\"2-3室\",\"businessAreaNameDesc\":\"望京\",\"paymentTypeDesc\":\"商贷\","
                + "\"purchasePurposeDesc\":\"自住\",\"downpaymentDesc\":\"120万\",\"monthSupplyDesc\":\"1.2万/月\"},"
                + "{\"type\":21,\"title\":\"租赁需求\",\"priceDesc\":\"5000-6000元/月\"}]}}");
        CustomerDetailActivity detail = openDetail();
        AllianceTestSupport.settle();
        View cards = detail.findViewById(R.id.ll_cu_demand_list);
        assertTrue(AllianceTestSupport.showsShownExactText(cards, "买卖需求"));
        assertTrue(AllianceTestSupport.showsShownExactText(cards, "租赁需求"));
        assertTrue(AllianceTestSupport.showsShownExactText(cards, "带看中"));
        assertTrue(AllianceTestSupport.showsShownExactText(cards, "300-400万"));
        // The rent card's price is checked without requiring it to be shown on screen.
        assertTrue(AllianceTestSupport.showsExactText(cards, "5000-6000元/月"));
        // the card's last row (the ninth) is laid out inside the pager, not cut off below it
        View pager = detail.findViewById(R.id.detail_demand_view_pager);
        TextView last = AllianceTestSupport.findText(cards, "1.2万/月", true, true);
        assertNotNull(last);
        int[] rowAt = new int[2];
        int[] pagerAt = new int[2];
        last.getLocationInWindow(rowAt);
        pager.getLocationInWindow(pagerAt);
        assertTrue(last.getHeight() > 0);
        // The last row's bottom in window coordinates must not pass the pager's bottom, so the
        // pager is tall enough for all nine rows.
        assertTrue(rowAt[1] + last.getHeight() <= pagerAt[1] + pager.getHeight());
    }
}
