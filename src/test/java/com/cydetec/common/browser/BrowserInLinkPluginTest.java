package com.cydetec.common.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.cydetec.common.browser.authority.AuthorityDb;
import com.cydetec.common.browser.model.TokenInfoBean;
import com.cydetec.common.weex.CommonWeexSdk;
import com.cydetec.common.weex.LJWeexBridgeModule;
import com.cydetec.link.login.LoginTestEnv;
import com.cydetec.link.login.activity.UpdatePasswordActivity;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.taobao.weex.WXSDKEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The browser and weex libraries get their dependency from the Link plug-in's start
 * (AllianceApplication), which the framework runs before a Link page: a browser page shown in a
 * Link page answers the web page's token calls without any set-up of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserInLinkPluginTest {

    public static class UserPage extends CommonWebBrowserFragmentTest.PageFragment {
        final List<String> users = new ArrayList<>();

        @Override
        protected CommonJsBridgeCallBack initCommonJsCallback() {
            final CommonJsBridgeCallBack base = super.initCommonJsCallback();
            return new CommonJsBridgeCallBack() {
                public String getStaticData() { return base.getStaticData(); }
                public void onUserInfoObtained(String id, String callback) { users.add(id + " " + callback); }
                public void actionWithUrlInNative(String url) { }
                public void actionShareInNative(com.cydetec.common.browser.model.BaseShareEntity e) { }
                public void closeWebInNative(String params) { }
                public void callAndBackInNative(String actionUrl, String functionName) { }
            };
        }
    }

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LoginTestEnv.start();
        // Nothing left over from other tests: the libraries start unset and the Link plug-in unstarted.
        ReflectionHelpers.setStaticField(CommonWebBrowserSdk.class, "sDependency", null);
        ReflectionHelpers.setStaticField(CommonWeexSdk.class, "sCommonWeexSdkDependency", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(com.cydetec.i.Factory.class, "sLoaded")).remove("link");
        ((Map<?, ?>) ReflectionHelpers.getStaticField(com.cydetec.i.Factory.class, "sApplications"))
                .remove("com.cydetec.alliance.common.AllianceApplication");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private FragmentActivity openLinkPage() {
        try {
            CommonWebBrowserSdk.getDependency();
            fail("unset before the Link plug-in starts");
        } catch (IllegalStateException expected) {
            // as the library says: init first
        }
        assertTrue(Router.create("lianjiaatom://login/modifyPassword").navigate(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();
    }

    @Test
    public void aBrowserPageInALinkPageAnswersTokenCalls() {
        FragmentActivity page = openLinkPage();
        UserPage browser = new UserPage();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, browser).commitNow();
        AuthorityDb.getInstance().insert(new TokenInfoBean("tok-link", "getUserInfo,", 3600));

        browser.mHybridBridge.getUserInfo("tok-link");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("getUserInfo bridgeCallBack"), browser.users);
        assertNotNull(CommonWebBrowserSdk.getDependency());
    }

    @Test
    public void theLinkPluginStartsWeexWithItsBridgeModule() {
        openLinkPage();
        assertNotNull(CommonWeexSdk.getDependency());
        assertTrue(WXSDKEngine.isInitialized());
        assertSame(LJWeexBridgeModule.class, WXSDKEngine.getModule("LJWeexBridge"));
    }
}
