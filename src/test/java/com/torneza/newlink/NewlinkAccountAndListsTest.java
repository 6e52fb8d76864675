/*
 * Exercises more of the new-house screens by the routes the program uses. Each test registers
 * answers on the shared LocalServer and resolves a route to an intent with route(), checking that
 * the intent names the expected screen before building it. waitFor then polls until the
 * asynchronous answer reaches a view, a toast or an adapter. Last, the request the screen sent is
 * read back, its form fields for the POST and its query for the others. openFindPassword is shared
 * by the two password-reset tests.
 */
package com.torneza.newlink;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.fjh.activity.findpwd.FindPasswordActivity;
import com.torneza.newlink.ui.customer.detail.CustomDetailActivity;
import com.torneza.newlink.ui.shangji.official.LJwCustomerOfficialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * More of the new-house plug-in's screens as the program reaches them (routes, intents), with
 * their data from the server stand-in: password reset, official feeds, screens the first commit
 * only names.
 */
@RunWith(RobolectricTestRunner.class)
public class NewlinkAccountAndListsTest extends NewlinkTestBase {

    /**
     * Idling the main looper runs work posted during setup, so the views are settled before the
     * test types into them.
     */
    private Activity openFindPassword() {
        Intent intent = route("lianjiaatom://newhouse/find/password");
        assertEquals(FindPasswordActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void findPasswordSendsTheCodeAndCountsDown() throws Exception {
        // The answer is registered for POST only, the method the code request must use.
        server.answer("POST", "fjh/agent/account/sendSmsCode", "{\"errno\":0,\"data\":{\"status\":\"1\"}}");
        final Activity screen = openFindPassword();
        TextView title = screen.findViewById(R.id.tv_title);
        assertEquals(screen.getString(com.torneza.newlink.manager.R.string.reset_password), title.getText().toString());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800001111");
        final TextView getCode = screen.findViewById(R.id.tv_get_auth_code);
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        // The countdown starts at 59 seconds and ticks down once a second.
        final java.util.Set<String> counting = new java.util.HashSet<>();
        for (int s = 50; s <= 59; s++) {
            counting.add(screen.getString(com.torneza.newlink.manager.R.string.wait_auth_code_prompt, s));
        }
        waitFor(() -> counting.contains(getCode.getText().toString()));
        LocalServer.Recorded sent = server.lastRequest("fjh/agent/account/sendSmsCode");
        assertNotNull(sent);
        // The phone number typed above must reach the server as the mobile form field.
        assertEquals("13800001111", sent.form.get("mobile"));
    }

    @Test
    public void findPasswordShowsTheServersRefusal() throws Exception {
        // errno 0 with status "0" and an error message: even though the request succeeded, the
        // screen must show the server's words as a toast.
        server.answer("POST", "fjh/agent/account/sendSmsCode", "{\"errno\":0,\"error\":\"发送过于频繁\",\"data\":{\"status\":\"0\"}}");
        Activity screen = openFindPassword();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800001111");
        screen.findViewById(R.id.tv_get_auth_code).performClick();
        waitFor(() -> "发送过于频繁".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void channelRecommendationsListTheServersFeed() throws Exception {
        server.answer("newhouse/message/customer/recommend", "{\"errno\":0,\"data\":{\"total\":2,\"voList\":["
                + "{\"title\":\"新客户推荐\",\"content\":\"张先生想看三居\",\"time\":1600000000},"
                + "{\"title\":\"新客户推荐\",\"content\":\"李女士预算300万\",\"time\":1600000100}]}}");
        Intent intent = route("lianjiaatom://newhouse/message/customer/recommend");
        assertEquals(LJwCustomerOfficialActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LJwCustomerOfficialActivity.class, intent).setup().get();
        final ListView list = screen.findViewById(R.id.listview);
        // The adapter may be set before the data arrives, so the wait holds until both entries are
        // there.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        Object first = list.getAdapter().getItem(0);
        // Items are IMFeedItemModel objects, and the first one's content must be the first entry
        // of the answer.
        assertEquals("张先生想看三居", ((com.torneza.newlink.ui.shangji.model.IMFeedItemModel) first).content);
        // The feed is requested in pages of 20.
        assertEquals("20", server.lastRequest("newhouse/message/customer/recommend").query.get("limit"));
    }

    @Test
    public void customerDetailRouteAsksForTheCustomerAndShowsTheServersRefusal() throws Exception {
        server.answer("newhouse/customer/detail", "{\"errno\":1,\"error\":\"无此客户\"}");
        // The route's customerId extra must reach the request as the customer_id query parameter.
        Intent intent = route("lianjiaatom://newhouse/customer/detail/private", "customerId", "c-42");
        assertEquals(CustomDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CustomDetailActivity.class, intent).setup().get();
        waitFor(() -> "无此客户".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("c-42", server.lastRequest("newhouse/customer/detail").query.get("customer_id"));
        screen.findViewById(R.id.ll_customer_info).performClick();
        // After the refusal no customer is loaded, so tapping the info row must start nothing.
        assertNull(shadowOf(screen).getNextStartedActivity()); // no customer, nothing to open
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
