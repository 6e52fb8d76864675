/*
 * Posts through Send2Web to the local server and checks how replies are parsed: a success with
 * rows and result fields, a refusal with its message, chat replies kept as separate objects, and
 * an unanswered path that raises IOException. The domain points at the server before each test,
 * and the first two tests share one request built by call().
 */
package com.telreza.baidupush.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cydetec.stub.server.LocalServer;
import com.telreza.ae.mobile.ChatResponseData;
import com.telreza.ae.mobile.HttpUtils;
import com.telreza.ae.mobile.RequestData;
import com.telreza.ae.mobile.ResponseData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.LinkedHashMap;

/** The older screens' server calls reach the stand-in through HttpUtils' address, and read its answer. */
@RunWith(RobolectricTestRunner.class)
public class Send2WebTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        com.torneza.newlink.libcore.config.UriConfig.setDomain(server.url());
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds a findPremisesList call on module premises with acc_id 42; the LinkedHashMap keeps
     * the parameters in insertion order.
     */
    private static RequestData call() {
        RequestData rd = new RequestData();
        rd.setModule("premises");
        rd.setMethodName("findPremisesList");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("acc_id", "42");
        rd.setParameterMap(params);
        return rd;
    }

    @Test
    public void aCallIsPostedAndItsRowsRead() throws Exception {
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":1,\"fmessage\":\"ok\",\"f_record_total_num\":\"1\","
                + "\"datas\":[{\"houseName\":\"示例楼盘\",\"houseId\":\"101\"}]}}");
        // The path HttpUtils.SERVER_PATH is recorded by the server under aemobile/mobile. The
        // ResponseData exposes the datas rows through getResponsedata and any other result field
        // through getValueInResult, here f_record_total_num as the string 1.
        ResponseData data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, call());
        assertTrue(data.isSuccess());
        assertEquals("示例楼盘", data.getResponsedata().get(0).get("houseName"));
        assertEquals("1", data.getValueInResult("f_record_total_num"));
        String posted = server.lastRequest("aemobile/mobile").body;
        assertTrue(posted, posted.contains("\"methodName\":\"findPremisesList\"") && posted.contains("\"acc_id\":\"42\""));
    }

    @Test
    public void aRefusalKeepsTheServersMessage() throws Exception {
        server.answer("aemobile/mobile", "{\"result\":{\"fsuccess\":0,\"fmessage\":\"账号不存在\"}}");
        // fsuccess 0 makes isSuccess false, and getFMessage returns the server's fmessage
        // unchanged.
        ResponseData data = Send2Web.httpPostJson(HttpUtils.SERVER_PATH, call());
        assertFalse(data.isSuccess());
        assertEquals("账号不存在", data.getFMessage());
    }

    @Test
    public void twoChatAnswersHeldAtOnceEachKeepTheirOwn() throws Exception {
        LinkedHashMap<String, Object> msg = new LinkedHashMap<>();
        msg.put("msg", "还有房吗");
        server.answer("aechat/post", "{\"success\":true,\"code\":0}");
        // The two answers are queued and received one after another, and both are asserted only
        // afterwards. This shows that the first ChatResponseData is not overwritten by the second
        // call.
        ChatResponseData sent = Send2Web.httpPostMapTOJson(HttpUtils.POST_PATH, msg);
        server.answer("aechat/post", "{\"success\":false,\"code\":5}");
        ChatResponseData refused = Send2Web.httpPostMapTOJson(HttpUtils.POST_PATH, msg);
        assertTrue(sent.isSuccess());
        assertEquals(0, sent.getCode());
        assertFalse(refused.isSuccess());
        assertEquals(5, refused.getCode());
    }

    @Test
    public void anAnswerThatIsNoReplyThrows() throws Exception {
        // Points the path at a route the server has no answer for; the call must throw IOException
        // instead of returning a ResponseData.
        HttpUtils.setWebPath(server.url() + "/nowhere");
        try {
            Send2Web.httpPostJson(HttpUtils.SERVER_PATH, call());
            fail("a 404 is no reply");
        } catch (IOException expected) {
            // the screens show "服务器连接失败" for it
        }
    }
}
