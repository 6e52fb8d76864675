/*
 * Hosts the browser fragment in a bare FragmentActivity through a subclass that fixes the page
 * URL, records right-button clicks and finishes the activity when the page asks to close. Each
 * test adds the fragment synchronously, then calls mHybridBridge directly, the way page JavaScript
 * would. It then checks the views, the last loaded URL, toasts or the activity's finishing state.
 * The tests idle the main looper before checking any of the bridge's effects on the screen.
 */
package com.cydetec.common.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.model.BaseShareEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The browser screen: loads its page, registers the JS bridge and follows the page's calls. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebBrowserFragmentTest {

    /**
     * Public and static so the fragment manager can create it without an enclosing test instance.
     */
    public static class PageFragment extends CommonWebBrowserFragment {
        /**
         * Filled by onClickRightButton, in click order.
         */
        final List<String> clicked = new ArrayList<>();

        @Override
        protected String initUrl() {
            return "http://127.0.0.1:9/h5/house.html";
        }

        @Override
        protected CommonJsBridgeCallBack initCommonJsCallback() {
            // Only closeWebInNative acts; it finishes the host activity, which the close test
            // checks through isFinishing.
            return new CommonJsBridgeCallBack() {
                public String getStaticData() { return "{}"; }
                public void onUserInfoObtained(String id, String callback) { }
                public void actionWithUrlInNative(String url) { }
                public void actionShareInNative(BaseShareEntity e) { }
                public void closeWebInNative(String params) { getActivity().finish(); }
                public void callAndBackInNative(String actionUrl, String functionName) { }
            };
        }

        @Override
        protected void onClickRightButton(@NonNull BaseRightButtonBean bean) {
            clicked.add(bean.clickUrl);
        }
    }

    private PageFragment open(FragmentActivity activity) {
        PageFragment fragment = new PageFragment();
        // commitNow makes the fragment's view exist as soon as open returns, so the tests can look
        // up views at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void loadsThePageWithTheBridgeAndFollowsIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = open(activity);
        WebView webView = (WebView) fragment.getView().findViewById(R.id.lib_cwb_webview);
        assertEquals("http://127.0.0.1:9/h5/house.html", shadowOf(webView).getLastLoadedUrl());
        // The bridge object must be registered under JS_INTERFACE_NAME, or page scripts could not
        // reach it.
        assertSame(fragment.mHybridBridge, shadowOf(webView).getJavascriptInterface(CommonWebBrowserFragment.JS_INTERFACE_NAME));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        fragment.mHybridBridge.setPageTitle("楼盘详情");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("楼盘详情", ((TextView) fragment.getView().findViewById(R.id.tv_title)).getText().toString());
        // After setting the title, the bridge reports back to the page by loading a bridgeCallBack
        // javascript URL.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:bridgeCallBack("));

        BaseRightButtonBean share = new BaseRightButtonBean();
        share.name = "分享";
        share.clickUrl = "lianjiaatom://share";
        // addRightButton returns something non-null for the added button. Its view becomes the
        // first child of right_container, and clicking that view must reach onClickRightButton
        // with the bean's clickUrl.
        assertNotNull(fragment.addRightButton(share, true));
        LinearLayout right = (LinearLayout) fragment.getView().findViewById(R.id.right_container);
        right.getChildAt(0).performClick();
        assertEquals("lianjiaatom://share", fragment.clicked.get(0));

        fragment.mHybridBridge.closeWeb("done");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGifFromThePageIsSaved() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = open(activity);
        // An inline base64 GIF data URL, given to the same bridge method that a page uses.
        fragment.mHybridBridge.saveImage("data:image/gif;base64,R0lGODlhAQABAIAAAAAAAP///ywAAAAAAQABAAACAUQAOw==");
        // The toast is not expected right away. The loop sleeps and drains the main looper until
        // one appears, giving up after 100 rounds of 50 ms, about five seconds.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // String.valueOf turns a missing toast into "null", so the assertion fails instead of
        // throwing a NullPointerException.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到"));
    }

    @Test
    public void backWithoutHistoryClosesTheScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = open(activity);
        // A freshly opened page has no history to go back to, so the back button is expected to
        // finish the activity.
        fragment.getView().findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
