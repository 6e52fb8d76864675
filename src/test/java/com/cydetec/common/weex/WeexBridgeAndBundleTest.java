/*
 * Covers LJWeexBridgeModule's routing of page calls to the two static callbacks, and the download
 * of JS bundles through the service API. The module reads its callbacks from static setters, so
 * tearDown clears them; otherwise one test's recorders would receive calls from the next. Bundle
 * requests go to a local stub server, and their results arrive through CommonWeexCallbackAdapter:
 * dataCorrect is set on success, and getJsBundleError is called on failure. A final check reads
 * stored bundle info for a URL that was never saved.
 */
package com.cydetec.common.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.cydetec.common.weex.bean.BaseButtonBean;
import com.cydetec.common.weex.bean.BaseShareEntity;
import com.cydetec.common.weex.callback.BaseWeexBridgeCallBack;
import com.cydetec.common.weex.callback.CommonWeexBridgeCallBack;
import com.cydetec.common.weex.service.CommonWeexApi;
import com.cydetec.common.weex.service.CommonWeexCallbackAdapter;
import com.cydetec.common.weex.service.CommonWeexServiceGenerator;
import com.cydetec.stub.server.LocalServer;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

/** The weex JS bridge passes page calls to the registered callbacks; JS bundles load from the server. */
@RunWith(RobolectricTestRunner.class)
public class WeexBridgeAndBundleTest {

    /**
     * Entries take the form "kind argument", so the whole sequence of calls can be checked in
     * order.
     */
    private final List<String> calls = new ArrayList<>();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        LJWeexBridgeModule.clearBridgeCallBack();
        server.close();
    }

    @Test
    public void bridgeCallsReachCallbacksAndBadJsonIsDropped() {
        LJWeexBridgeModule.setCommonWeexBridgeCallBack(new CommonWeexBridgeCallBack() {
            public String getStaticData() { return "{\"city\":\"110000\"}"; }
            public String getUserInfo() { return "u"; }
            public void callAndBackInNative(String actionUrl, String functionName, JSCallback jsCallback) {
                calls.add("callAndBack " + actionUrl + " " + functionName);
            }
            public void actionShareInNative(BaseShareEntity e) { calls.add("share " + (e == null ? null : e.getTitle())); }
            public void closeInNative() { calls.add("close"); }
            public void actionWithUrlInNative(String url) { calls.add("url " + url); }
        });
        LJWeexBridgeModule.setBaseWeexBridgeCallBack(new BaseWeexBridgeCallBack() {
            public void setPageTitleInNative(String title) { calls.add("title " + title); }
            public void copyStringInNative(String s) { }
            public void saveImageUrlInNative(String s) { }
            public void saveImageBase64InNative(String s) { }
            public void showTitleBarInNative(String s) { }
            public void setRightButtonInNative(List<BaseButtonBean> list) { calls.add("buttons " + (list == null ? 0 : list.size())); }
        });
        // A new module sees the callbacks set above because they are held statically, not per
        // instance.
        LJWeexBridgeModule module = new LJWeexBridgeModule();

        assertEquals("{\"city\":\"110000\"}", module.getStaticData());
        module.setPageTitle("房源");
        module.callAndBack(null, "{\"actionUrl\":\"lianjiaatom://a\",\"functionName\":\"cb\"}");
        // Text that is not JSON is dropped without an entry, just like the empty string passed to
        // setRightButton2 below.
        module.callAndBack(null, "not json");
        module.setRightButton2("[{\"name\":\"分享\",\"clickUrl\":\"lianjiaatom://s\"}]");
        module.setRightButton2("");
        // closeWeb ignores its argument and reaches closeInNative, which records just "close".
        module.closeWeb("x");

        // Exactly four entries: the two dropped inputs add nothing, and getStaticData records
        // nothing.
        assertEquals(4, calls.size());
        assertEquals("title 房源", calls.get(0));
        assertEquals("callAndBack lianjiaatom://a cb", calls.get(1));
        assertEquals("buttons 1", calls.get(2));
        assertEquals("close", calls.get(3));

        LJWeexBridgeModule.clearBridgeCallBack();
        // With no callback registered, getStaticData returns an empty string rather than failing.
        assertEquals("", module.getStaticData());
    }

    @Test
    public void bundleDownloadIsCorrectOnlyOn200Or304() throws Exception {
        server.answer("GET", "weex/page.js", 200, "{\"bundle\":1}");
        server.answer("GET", "weex/missing.js", 500, "{}");
        // The anonymous callbacks write into arrays because captured locals must be effectively
        // final. Index 0 is the 200 answer and index 1 is the 500 answer.
        final boolean[] error = new boolean[2];
        final boolean[] correct = new boolean[2];
        CommonWeexApi api = CommonWeexServiceGenerator.createService(CommonWeexApi.class);
        for (int i = 0; i < 2; i++) {
            final int n = i;
            api.getJsBundle(server.url() + (i == 0 ? "weex/page.js" : "weex/missing.js"), "etag-1")
                    .enqueue(new CommonWeexCallbackAdapter<ResponseBody>(RuntimeEnvironment.getApplication()) {
                        @Override
                        public void onResponse(ResponseBody t, Response<?> response, Throwable e) {
                            super.onResponse(t, response, e);
                            // dataCorrect is set by super.onResponse, so it is read only after
                            // that call.
                            correct[n] = dataCorrect;
                        }

                        @Override
                        public void getJsBundleError() {
                            error[n] = true;
                        }
                    });
        }
        // Waits until the page bundle is marked correct and the missing one has reported an error,
        // for at most 400 rounds of 50 ms.
        for (int i = 0; i < 400 && !(correct[0] && error[1]); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(correct[0]);
        assertFalse(error[0]);
        assertTrue(error[1]);
        assertFalse(correct[1]);
        // The second argument of getJsBundle is sent as the If-None-Match header.
        assertEquals("etag-1", server.lastRequest("weex/page.js").header("If-None-Match"));
    }

    @Test
    public void missingProtocolGivesNoBundleUrl() {
        // A URL with no stored bundle info gives null.
        assertNull(com.cydetec.common.weex.utils.SpUtils.getJsBundleInfo(RuntimeEnvironment.getApplication(), "http://x/none.js"));
    }
}
