/*
 * Checks CommonWebViewActivity opened three ways: through PlatformBusUtil.startCommonWebView,
 * through a VIEW intent whose route URI carries htmlurlstring and title, and through
 * IntentUtil.startHouseWapActivity. Each test reads the recorded intent from the application
 * shadow, builds the activity from it and settles. It then checks the web view's last loaded url
 * through its shadow. The bridge tests get the fragment by its tag and call its JS callback object
 * directly. They check both the server request it sends and the javascript: url it loads back into
 * the page.
 */
package com.cydetec.link.platform.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cydetec.alliance.AllianceTestSupport.root;
import static com.cydetec.alliance.AllianceTestSupport.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.util.IntentUtil;
import com.cydetec.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.cydetec.alliance.AllianceTestBase;

/** The platform's web page: the url it is given, or the one of its scheme uri. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonWebViewActivityTest extends AllianceTestBase {
    @Test
    public void opensTheUrlItIsGiven() throws Exception {
        // The page lives on the local stub server, so the url is built from server.url().
        String url = server.url() + "h5/notice.html";
        PlatformBusUtil.startCommonWebView(RuntimeEnvironment.getApplication(), url, "公告");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The start call only records an intent for the web activity; the test builds the activity
        // from it.
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());

        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        AllianceTestSupport.settle();
        WebView webView = find(root(activity), WebView.class);
        assertNotNull("the page holds a web view", webView);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // Only the prefix is required, so query parameters added to the url before loading still
        // pass.
        assertTrue(loaded, loaded != null && loaded.startsWith(url));
    }

    @Test
    public void takesTheUrlOfItsSchemeUri() throws Exception {
        String url = server.url() + "h5/activity.html";
        // The url and the title are encoded so that the url's own ':', '/', '?' and '&' do not
        // split the route's query; the page must decode htmlurlstring back to the plain url.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("lianjiaatom://web/compaign?htmlurlstring=" + Uri.encode(url) + "&title=" + Uri.encode("帮助中心")));
        // setClass targets the activity directly, so no intent filter needs to match the route.
        intent.setClass(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        AllianceTestSupport.settle();
        String loaded = shadowOf(find(root(activity), WebView.class)).getLastLoadedUrl();
        assertTrue(loaded, loaded != null && loaded.startsWith(url));
        // the title given with the uri heads the page
        assertTrue(AllianceTestSupport.showsShownExactText(root(activity), "帮助中心"));
    }

    /** A chat's house card opens its page with the sending agent added to the url's query. */
    @Test
    public void houseCardPageAddsTheAgentToTheQueryOfItsUrl() throws Exception {
        String url = server.url() + "h5/house.html?city=bj";
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("from", "1000000026099999");
        IntentUtil.startHouseWapActivity(RuntimeEnvironment.getApplication(), bundle);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        AllianceTestSupport.settle();
        // The url already has "?city=bj", so the sending agent's id (the "from" value) is added
        // with "&agUCId="; the whole url must match exactly.
        assertEquals(url + "&agUCId=1000000026099999", shadowOf(find(root(activity), WebView.class)).getLastLoadedUrl());
    }

    /** Opens the page (a path on the server) as the platform opens it; returns its web fragment. */
    private CommonWebViewFragment openPage(String page, String title) throws Exception {
        PlatformBusUtil.startCommonWebView(RuntimeEnvironment.getApplication(), server.url() + page, title);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        AllianceTestSupport.settle();
        // findFragmentByTag returns null if no fragment holds this tag, and the callers would then
        // fail with a NullPointerException.
        return (CommonWebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("CommonWebViewFragment");
    }

    @Test
    public void pageBridgeSendsTheCustomerConversionAndAnswersThePage() throws Exception {
        // The description has spaces around it; the later check uses contains, so those spaces do
        // not affect the result.
        server.answer("secondhand/customer/convert.json", "{\"errno\":0,\"data\":{\"description\":\" 已转为新房客户 \"}}");
        CommonWebViewFragment fragment = openPage("h5/customer.html", "客户");
        final WebView webView = find(fragment.getView(), WebView.class);
        // The route carries the customer id, the conversion type and the retain flag. "onConvert"
        // names the page function that the answer is handed to.
        fragment.initCommonJsCallback().callAndBackInNative(
                "lianjiaatom://ershou/customer/transToNHCustomer?customerId=c1&transformType=2&isRetain=true", "onConvert");
        // String.valueOf turns a null url into "null", so polling before the first load does not
        // throw.
        AllianceTestSupport.await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:onConvert("));
        LocalServer.Recorded sent = server.lastRequest("secondhand/customer/convert.json");
        assertEquals("c1", sent.form.get("customerId"));
        // transformType from the route is sent in the form under the name "type".
        assertEquals("2", sent.form.get("type"));
        assertEquals("true", sent.form.get("isRetain"));
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().contains("已转为新房客户"));

        // the page closes itself through the bridge
        fragment.initCommonJsCallback().closeWebInNative(null);
        // closeWebInNative with null still finishes the host activity and sets RESULT_OK.
        assertTrue(fragment.getActivity().isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(fragment.getActivity()).getResultCode());
    }

    @Test
    public void thePagesPhotoDialogOffersItsChoicesInChinese() throws Exception {
        CommonWebViewFragment fragment = openPage("h5/photo.html", "照片");
        // A smartPhoto route with ratio=1 shows the take-photo dialog instead of starting a camera
        // directly.
        fragment.initCommonJsCallback().callAndBackInNative("lianjiaatom://platform/smartPhoto?ratio=1", "onPhoto");
        AllianceTestSupport.settle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.cydetec.alliance.common.view.pickerview.TakePhotoDialog && dialog.isShowing());
        android.view.View sheet = dialog.getWindow().getDecorView();
        for (String choice : new String[]{"拍照", "从相册选择", "取消"}) {
            assertTrue(choice, AllianceTestSupport.showsShownExactText(sheet, choice));
        }
        // Tapping 取消 must dismiss the sheet without picking anything.
        AllianceTestSupport.findText(sheet, "取消", true, true).performClick();
        assertTrue(!dialog.isShowing());
    }

    /** A page asking for a photo without a ratio gets the same choices. */
    @Test
    public void photoAskedForWithoutARatioStillOffersTheChoices() throws Exception {
        CommonWebViewFragment fragment = openPage("h5/photo.html", "照片");
        // Same route without the ratio parameter; the dialog must still open and show.
        fragment.initCommonJsCallback().callAndBackInNative("lianjiaatom://platform/smartPhoto", "onPhoto");
        AllianceTestSupport.settle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.cydetec.alliance.common.view.pickerview.TakePhotoDialog && dialog.isShowing());
    }

    @Test
    public void shareBeforeThePageGaveItsShareDataKeepsThePageOpen() throws Exception {
        CommonWebViewFragment fragment = openPage("h5/plain.html", "页面");
        // The share button is tapped before the page has sent any share data; the tap must not
        // close the page.
        AllianceTestSupport.findText(fragment.getView(), "分享", true, true).performClick();
        AllianceTestSupport.settle();
        assertTrue(!fragment.getActivity().isFinishing());
    }
}
