/*
 * Builds a HybridBridge over two recording callbacks and checks which callback methods page calls
 * reach, and in what order. setUp gives the browser library a dependency and a host context, then
 * attaches the common callback and the base callback, whose methods add readable entries to calls.
 * Plain calls need no token. Token calls look up the token in AuthorityDb: allowed rights reach
 * the callbacks, a right the token lacks ends in onDeny, and an expired token ends in onExpire.
 */
package com.cydetec.common.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydetec.common.browser.authority.AuthorityDb;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.browser.model.TokenInfoBean;
import com.ke.lanvanix.LanvaNix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The web pages' JS bridge: plain calls reach the screen, token calls only with the token's rights. */
@RunWith(RobolectricTestRunner.class)
public class HybridBridgeTest {

    /**
     * Each callback appends one entry in the form "kind argument…", so a test compares the whole
     * sequence with a single list.
     */
    private final List<String> calls = new ArrayList<>();
    private HybridBridge bridge;

    @Before
    public void setUp() {
        LanvaNix.setHostContext(RuntimeEnvironment.getApplication());
        // The bridge needs a set dependency; the key values only need to be present.
        CommonWebBrowserSdk.init(new CommonWebBrowserSdkDependency() {
            public boolean isDebug() { return false; }
            public String getAccessKeyId() { return "key"; }
            public String getAccessKeySecret() { return "secret"; }
        });
        bridge = new HybridBridge(new CommonJsBridgeCallBack() {
            public String getStaticData() { return "{\"app\":\"fxb\"}"; }
            public void onUserInfoObtained(String id, String callback) { calls.add("user " + id + " " + callback); }
            public void actionWithUrlInNative(String url) { calls.add("url " + url); }
            public void actionShareInNative(BaseShareEntity e) { calls.add("share"); }
            public void closeWebInNative(String params) { calls.add("close " + params); }
            public void callAndBackInNative(String actionUrl, String functionName) { calls.add("call " + actionUrl + " " + functionName); }
        });
        bridge.setBaseJsCallback(new BaseJsBridgeCallBack() {
            // Calling cb.onSuccess makes the bridge report success, which shows up as the "ok
            // setPageTitle" entry.
            public void setPageTitleInNative(String title, HybridBridge.NativeResultCallBack cb) { calls.add("title " + title); cb.onSuccess(); }
            public void showTitleBarInNative(String isShow, HybridBridge.NativeResultCallBack cb) { }
            public void copyStringInNative(String s, HybridBridge.NativeResultCallBack cb) { }
            public void saveImageUrlInNative(String url, HybridBridge.NativeResultCallBack cb) { }
            public void saveImageBase64InNative(String b, HybridBridge.NativeResultCallBack cb) { }
            public void setRightButtonInNative(List<BaseRightButtonBean> list) { calls.add("buttons " + list.get(0).name); }
            // These three entries record only the method name the bridge passes as id, so the
            // expected lists read as "ok setPageTitle", "deny actionWithUrlToken" and so on.
            public void onSuccess(String id, String callback) { calls.add("ok " + id); }
            public void onDeny(String id, String callback) { calls.add("deny " + id); }
            public void onExpire(String id, String callback) { calls.add("expire " + id); }
        });
    }

    @Test
    public void plainCallsReachTheScreen() {
        assertEquals("{\"app\":\"fxb\"}", bridge._getStaticData());
        bridge.setPageTitle("楼盘详情");
        bridge.callAndBack("{\"actionUrl\":\"lianjiaatom://pay\",\"functionName\":\"onPaid\"}");
        // Malformed JSON is dropped and leaves no entry in calls.
        bridge.callAndBack("{broken");
        bridge.closeWeb("done");
        // Results are delivered on the main looper, so it is drained before the list is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("title 楼盘详情", "ok setPageTitle", "call lianjiaatom://pay onPaid", "close done"), calls);
    }

    @Test
    public void tokenCallsFollowTheTokensRights() {
        AuthorityDb.getInstance().insert(new TokenInfoBean("tok-ok", "getUserInfo,setRightButtonToken,", 3600));
        // A lifetime of 0 makes this token expired even though its rights list getUserInfo.
        AuthorityDb.getInstance().insert(new TokenInfoBean("tok-old", "getUserInfo,", 0));

        bridge.getUserInfo("tok-ok");
        bridge.setRightButtonToken("[{\"name\":\"分享\",\"clickUrl\":\"lianjiaatom://share\"}]", "tok-ok");
        // tok-ok lacks the actionWithUrlToken right, so the call ends in onDeny and the URL never
        // reaches actionWithUrlInNative.
        bridge.actionWithUrlToken("lianjiaatom://house/detail", "tok-ok");
        bridge.getUserInfo("tok-old");
        shadowOf(Looper.getMainLooper()).idle();

        // Allowed token calls reach the common callback directly, with the method name as id and
        // bridgeCallBack as the callback name, and they add no "ok" entry.
        assertEquals(List.of("user getUserInfo bridgeCallBack", "buttons 分享", "deny actionWithUrlToken", "expire getUserInfo"), calls);
        assertTrue(!calls.contains("url lianjiaatom://house/detail"));
    }
}
