/*
 * Opens the customer feed, the IM advisory reply screen and the customer picker by their routes,
 * against canned replies. setUp answers the app config with only the second-hand switch on and
 * starts newlink against the local server. tearDown forgets the config, so a test that answers a
 * wider switch list does not carry it into the next test. feedFragment and feedList find the
 * feed's list inside its fragment and return null until it has a view, which lets awaits poll.
 * openAdvisory answers the pull call and waits for the asker's name before handing the screen to a
 * test.
 */
package com.cydetec.link.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cydetec.alliance.AllianceTestSupport.answerConfig;
import static com.cydetec.alliance.AllianceTestSupport.forgetConfig;
import static com.cydetec.alliance.AllianceTestSupport.initNewlink;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.model.MsgPushFeedBean;
import com.cydetec.link.customer.common.utils.CustomerSpInfoUtils;
import com.cydetec.link.customer.im.activity.CustomerFeedActivity;
import com.cydetec.link.customer.im.activity.CustomerSelectListActivity;
import com.cydetec.link.customer.im.activity.PushIMAdvisoryActivity;
import com.cydetec.link.customer.im.fragment.CustomerFeedFragment;
import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import com.cydetec.alliance.AllianceTestBase;

/** The customer message feed, the IM advisory reply screen and the customer picker, opened by their routes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomerFeedAndImTest extends AllianceTestBase {
    @Before
    public void setUp() throws Exception {
        // With only the second-hand switch on, the feed opens on second-hand messages.
        answerConfig("{\"switch\":{\"house\":[\"SECONDHAND_HOUSE\"]}}");
        // The feed's new-house tab is newlink's fragment, which inflates through newlink's LibConfig.
        initNewlink(server.url());
    }

    @After
    public void tearDown() {
        forgetConfig();
    }

    @Test
    public void feedShowsTheSecondHandMessages() throws Exception {
        server.answer("user/feed/msg.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"key\":\"客户新增\",\"time\":1765780000000,\"info\":\"张先生 想看望京两居\",\"canClick\":true,\"actionUrl\":\"lianjiaatom://customer/detail?id=k1\"}]}}");
        CustomerFeedActivity activity = AllianceTestSupport.open(CustomerFeedActivity.class, "lianjiaatom://customer/feed", new Bundle());
        // The tab bar stays visible even with a single switch.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tab_bar).getVisibility());
        AllianceTestSupport.await(() -> feedList(activity) != null && feedList(activity).getAdapter() != null
                && feedList(activity).getAdapter().getCount() >= 3); // header + row + footer
        ListView list = feedList(activity);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Position 0 is the list's header, so the first message sits at position 1.
        assertEquals("客户新增", ((TextView) list.getChildAt(1).findViewById(R.id.tv_type)).getText().toString());
        // startsWith is used because the content view can hold more than the info text.
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString().startsWith("张先生 想看望京两居"));
        LocalServer.Recorded request = server.lastRequest("user/feed/msg.json");
        // The first page asks for type 1 from offset 0, 20 items at a time.
        assertEquals("1", request.query.get("type"));
        assertEquals("0", request.query.get("offset"));
        assertEquals("20", request.query.get("limit"));
    }

    @Test
    public void feedServerErrorShowsTheEmptyView() throws Exception {
        // errno 500 with null data counts as a failed reply.
        server.answer("user/feed/msg.json", "{\"errno\":500,\"error\":\"系统繁忙\",\"data\":null}");
        CustomerFeedActivity activity = AllianceTestSupport.open(CustomerFeedActivity.class, "lianjiaatom://customer/feed", new Bundle());
        AllianceTestSupport.await(() -> feedFragment(activity) != null && feedFragment(activity).getView() != null
                && feedFragment(activity).getView().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(2, feedList(activity).getAdapter().getCount()); // header and footer only
    }

    @Test
    public void unreadRentMessagesDotTheRentTab() throws Exception {
        // Three switches turn on the rent tab, which takes the middle position.
        answerConfig("{\"switch\":{\"house\":[\"SECONDHAND_HOUSE\",\"SECONDHAND_RENT_HOUSE\",\"NEWHOUSE_HOUSE\"]}}");
        MsgPushFeedBean unread = new MsgPushFeedBean();
        unread.unReadNumRent = 2;
        // The unread counts are saved before opening, so they are present when the tab bar is
        // built.
        CustomerSpInfoUtils.setCustomerPushFeedData(unread);
        CustomerFeedActivity activity = AllianceTestSupport.open(CustomerFeedActivity.class, "lianjiaatom://customer/feed", new Bundle());
        assertEquals(activity.getString(R.string.rent_string), ((TextView) activity.findViewById(R.id.rb_mid)).getText().toString());
        // Only rent has an unread count, so only the middle tab's dot shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_mid_point).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_right_point).getVisibility());
    }

    private static CustomerFeedFragment feedFragment(CustomerFeedActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first feed fragment the manager holds.
            if (f instanceof CustomerFeedFragment) {
                return (CustomerFeedFragment) f;
            }
        }
        return null;
    }

    private static ListView feedList(CustomerFeedActivity activity) {
        CustomerFeedFragment f = feedFragment(activity);
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.list);
    }

    private PushIMAdvisoryActivity openAdvisory() throws Exception {
        // The reply carries a timeout of 600 and one message, and its name is what tv_note shows.
        server.answer("customer/customer/imgrab/pull", "{\"errno\":0,\"data\":{\"name\":\"李女士\",\"userId\":\"u9\",\"timeout\":\"600\","
                + "\"messagelist\":[{\"avatar\":\"\",\"msg_payload\":\"望京有两居吗\"}]}}");
        Bundle extras = new Bundle();
        extras.putString("convId", "conv-1");
        // The conversation id travels in the extras and is sent as convId on the pull call.
        PushIMAdvisoryActivity activity = AllianceTestSupport.open(PushIMAdvisoryActivity.class, "lianjiaatom://customer/pushImAdvisory", extras);
        final TextView note = activity.findViewById(R.id.tv_note);
        AllianceTestSupport.await(() -> "李女士".contentEquals(note.getText()));
        return activity;
    }

    @Test
    public void advisoryShowsTheQuestionAndRefusesAnEmptyReply() throws Exception {
        PushIMAdvisoryActivity activity = openAdvisory();
        assertEquals("conv-1", server.lastRequest("customer/customer/imgrab/pull").query.get("convId"));
        ListView messages = activity.findViewById(R.id.listView);
        assertEquals(1, messages.getAdapter().getCount());
        // The counter reads the typed length over 30, so it shows 0 while the box is empty.
        assertEquals("0/30", ((TextView) activity.findViewById(R.id.tv_answer_number)).getText().toString());
        // Sending an empty answer shows the null-reply toast.
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals(activity.getString(R.string.cu_im_advisory_null), ShadowToast.getTextOfLatestToast());
        // No reply call was made for the empty answer.
        assertNull(server.lastRequest("customer/customer/imgrab/reply"));
    }

    @Test
    public void advisorySendsTheReply() throws Exception {
        server.answer("customer/customer/imgrab/reply", "{\"errno\":0,\"data\":null}");
        PushIMAdvisoryActivity activity = openAdvisory();
        ((EditText) activity.findViewById(R.id.et_answer)).setText("有的，明天可以看");
        activity.findViewById(R.id.tv_send).performClick();
        // The screen finishes only after the reply succeeds.
        AllianceTestSupport.await(() -> activity.isFinishing());
        LocalServer.Recorded reply = server.lastRequest("customer/customer/imgrab/reply");
        assertEquals("有的，明天可以看", reply.query.get("replyContent"));
        // userId comes from the pull reply, not from anything the test typed.
        assertEquals("u9", reply.query.get("userId"));
        // brokerId is supplied by neither the pull reply nor the extras.
        assertEquals("1000000026012345", reply.query.get("brokerId"));
        assertEquals(activity.getString(R.string.cu_im_advisory_send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectListShowsTheCustomers() throws Exception {
        server.answer("secondhand/customer/query/lj.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"k1\",\"uid\":\"u1\",\"name\":\"张先生\"}]}}");
        Bundle extras = new Bundle();
        // The type extra is sent to the server as delType.
        extras.putInt("type", 2);
        CustomerSelectListActivity activity = AllianceTestSupport.open(CustomerSelectListActivity.class, "lianjiaatom://customer/selectList", extras);
        final ListView list = activity.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        assertEquals("2", server.lastRequest("secondhand/customer/query/lj.json").query.get("delType"));
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("张先生", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    /** Opened by its route with no extras (type 1), a tapped customer's chat opens. */
    @Test
    public void selectListOpenedWithoutExtrasOpensTheTappedCustomersChat() throws Exception {
        server.answer("secondhand/customer/query/lj.json", "{\"errno\":0,\"data\":{\"total\":1,\"more\":false,\"voList\":["
                + "{\"id\":\"k1\",\"uid\":\"u1\",\"name\":\"张先生\"}]}}");
        // With no extras at all, the screen falls back to type 1.
        CustomerSelectListActivity activity = AllianceTestSupport.open(CustomerSelectListActivity.class, "lianjiaatom://customer/selectList", null);
        final ListView list = activity.findViewById(R.id.list);
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        assertEquals("1", server.lastRequest("secondhand/customer/query/lj.json").query.get("delType"));
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The first data row sits after any header views.
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // The tapped customer's chat is the next activity started on the application.
        android.content.Intent chat = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The customer's uid, not its id, goes into the chat's data bundle as userId.
        assertEquals("u1", chat.getBundleExtra("data").getString("userId"));
    }
}
