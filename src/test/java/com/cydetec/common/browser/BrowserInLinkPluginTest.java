/*
 * Checks that the program's own screens can use the browser and weex libraries once the Link
 * plug-in has supplied their dependency. setUp clears the static state that the libraries and the
 * plug-in loader keep, so each test starts from an unset library. One test opens the program's web
 * page screen and sends a token call through its bridge. The other opens a Link route and then
 * expects weex to be running with the LJWeexBridge module registered. A stub server runs for each
 * test and is closed in tearDown.
 */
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
import android.webkit.WebView;

import com.cydetec.common.browser.authority.AuthorityDb;
import com.cydetec.common.browser.model.TokenInfoBean;
import com.cydetec.common.weex.CommonWeexSdk;
import com.cydetec.common.weex.LJWeexBridgeModule;
import com.cydetec.link.login.LoginTestEnv;
import com.cydetec.link.login.activity.UpdatePasswordActivity;
import com.cydetec.link.platform.web.CommonWebViewActivity;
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

import java.util.Map;

/**
 * The browser and weex libraries get their dependency from the Link plug-in's start
 * (AllianceApplication), which the framework runs before a Link page: the program's web page screen
 * answers the page's token calls without any set-up of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserInLinkPluginTest {

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LoginTestEnv.start();
        // Nothing left over from other tests: the libraries start unset and the Link plug-in unstarted.
        ReflectionHelpers.setStaticField(CommonWebBrowserSdk.class, "sDependency", null);
        // These fields and map entries are static, so they outlive a single test; an earlier test
        // in the same run could already have set them, and then the unset checks below would pass
        // or fail depending on test order.
        ReflectionHelpers.setStaticField(CommonWeexSdk.class, "sCommonWeexSdkDependency", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(com.cydetec.i.Factory.class, "sLoaded")).remove("link");
        ((Map<?, ?>) ReflectionHelpers.getStaticField(com.cydetec.i.Factory.class, "sApplications"))
                .remove("com.cydetec.alliance.common.AllianceApplication");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Checks that the browser library is still unset, then reaches the password change screen
     * through its route. The activity it returns has been fully set up, so whatever start-up work
     * navigation triggers has already run.
     */
    private FragmentActivity openLinkPage() {
        try {
            CommonWebBrowserSdk.getDependency();
            fail("unset before the Link plug-in starts");
        } catch (IllegalStateException expected) {
            // as the library says: init first
        }
        // A false result from navigate fails here, before getNextStartedActivity would hand back a
        // missing intent.
        assertTrue(Router.create("lianjiaatom://login/modifyPassword").navigate(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();
    }

    @Test
    public void theProgramsBrowserScreenAnswersTokenCalls() {
        try {
            CommonWebBrowserSdk.getDependency();
            fail("unset before the Link plug-in starts");
        } catch (IllegalStateException expected) {
            // as the library says: init first
        }
        // as PlatformBusUtil and the settings/profile screens open a web page
        CommonWebViewActivity.startActivity(app, "http://127.0.0.1:9/h5/survey.html", "问卷");
        Intent intent = shadowOf(app).getNextStartedActivity();
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        // Drains work posted during setup, such as adding the browser fragment, before the
        // fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        CommonWebBrowserFragment browser = (CommonWebBrowserFragment) page.getSupportFragmentManager().getFragments().get(0);
        WebView webView = (WebView) browser.getView().findViewById(R.id.lib_cwb_webview);
        assertEquals("http://127.0.0.1:9/h5/survey.html", shadowOf(webView).getLastLoadedUrl());

        // The rights string lists getUserInfo with a trailing comma. The bridge tests treat a
        // lifetime of 3600 as valid and 0 as expired.
        AuthorityDb.getInstance().insert(new TokenInfoBean("tok-link", "getUserInfo,", 3600));
        browser.mHybridBridge.getUserInfo("tok-link");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastLoadedUrl();
        // The bridge answers by loading a javascript:bridgeCallBack(...) URL into the same
        // WebView, so the last loaded URL is the reply. Passing it as the message shows that URL
        // when the check fails.
        assertTrue(answer, answer.startsWith("javascript:bridgeCallBack(") && answer.contains("getUserInfo"));
    }

    @Test
    public void theLinkPluginStartsWeexWithItsBridgeModule() {
        // This test counts on opening a Link page to run the plug-in's start; only after that are
        // the weex dependency and engine expected to be ready.
        openLinkPage();
        assertNotNull(CommonWeexSdk.getDependency());
        assertTrue(WXSDKEngine.isInitialized());
        assertSame(LJWeexBridgeModule.class, WXSDKEngine.getModule("LJWeexBridge"));
    }
}
