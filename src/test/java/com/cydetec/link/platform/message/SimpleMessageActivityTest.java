/*
 * Opens the system message list with a type of 1 and checks it against a two-message answer from
 * the stub server. It reads the first message bean shown in the list, and the query of the list
 * request: the type sent as bizType, and offset 0 for the first page.
 */
package com.cydetec.link.platform.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.alliance.common.model.MsgFeedBean;
import com.cydetec.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The system message list: the messages the server gives, paged by offset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleMessageActivityTest extends AllianceTestBase {
    @Test
    public void listsTheServersMessages() throws Exception {
        server.answer("user/feed/msg.json", "{\"errno\":0,\"data\":{\"total\":2,\"more\":false,\"voList\":["
                + "{\"key\":\"系统通知\",\"time\":1700000000000,\"info\":\"您的房源已通过审核\"},"
                + "{\"key\":\"短信\",\"time\":1700000100000,\"info\":\"客户预约了明天看房\"}]}}");
        // EXTRA_TYPE 1 is the value the request is later expected to carry as the bizType query
        // parameter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleMessageActivity.class)
                .putExtra(SimpleMessageActivity.EXTRA_TYPE, 1);
        final SimpleMessageActivity activity = Robolectric.buildActivity(SimpleMessageActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(com.cydetec.alliance.common.R.id.list);
        // The adapter can hold rows that are not MsgFeedBean, so the test waits for at least two
        // rows and then searches for the first message bean instead of taking row 0.
        AllianceTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        MsgFeedBean first = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MsgFeedBean) {
                first = (MsgFeedBean) item;
                break;
            }
        }
        assertEquals("您的房源已通过审核", first.info);
        // lastRequest gives the most recent call to the feed endpoint; with a single page (more is
        // false) that is the first-page request.
        LocalServer.Recorded request = server.lastRequest("user/feed/msg.json");
        assertEquals("1", request.query.get("bizType"));
        assertEquals("0", request.query.get("offset"));
    }
}
