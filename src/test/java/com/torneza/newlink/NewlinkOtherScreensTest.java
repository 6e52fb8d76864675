/*
 * Tests web and share screens opened through their routes or through the static starters their
 * callers use. loaded runs the main looper for a second and returns the URL the shared WebView
 * last loaded, and title reads the common title bar. The remaining checks cover phone links, the
 * house-news button's official account, the share dialog that closes its screen, and
 * openShareByRouter, which starts the share screen once the top-activity callback is registered on
 * the test's Application.
 */
package com.torneza.newlink;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.router2.Router;
import com.torneza.newlink.libcore.ui.share.ShareTransActivity;
import com.torneza.newlink.libcore.ui.webview.CommonWebActivity;
import com.torneza.newlink.ui.house.feed.HouseDynamicOfficialActivity;
import com.torneza.newlink.ui.house.feed.HouseDynamicWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More 002 screens, opened through their routes or the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class NewlinkOtherScreensTest extends NewlinkTestBase {

    /**
     * One second of main-looper time lets the screen's posted setup call loadUrl before the last
     * loaded URL is read.
     */
    private static String loaded(Activity a) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WebView web = a.findViewById(com.cydetec.common.android.R.id.bwv_webview);
        assertNotNull(web);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(com.cydetec.common.android.R.id.tv_title)).getText().toString();
    }

    @Test
    public void commonWebOpensTheCallersUrlAndTitle() {
        Activity from = Robolectric.setupActivity(Activity.class);
        // The static starter builds the intent and starts it from the given activity, so that
        // activity's shadow records it.
        CommonWebActivity.startActivity(from, server.url() + "rule.html", "规则");
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        assertEquals(server.url() + "rule.html", loaded(web));
        assertEquals("规则", title(web));
        // Under the status bar's band, the back arrow and the title stand on screen.
        View back = web.findViewById(com.cydetec.common.android.R.id.btn_back);
        View titleView = web.findViewById(com.cydetec.common.android.R.id.tv_title);
        android.graphics.Rect seen = new android.graphics.Rect();
        // The back arrow is fully on screen, since its visible width equals its own width, and it
        // has an image set.
        assertTrue(back.getGlobalVisibleRect(seen) && seen.width() == back.getWidth() && ((ImageView) back).getDrawable() != null);
        // The title must be visible with a non-zero width and must not extend past the right edge
        // of the window.
        assertTrue(titleView.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.right <= web.getWindow().getDecorView().getWidth());
        // A phone link of the page dials instead of loading.
        WebView view = web.findViewById(com.cydetec.common.android.R.id.bwv_webview);
        // Returning true for a tel: URL means the WebView does not load it; the screen starts an
        // ACTION_DIAL intent with the same data.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4000000000"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        back.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void dmDetailRouteOpensItsPage() {
        // The url and title extras come from the route's query pairs.
        Intent intent = route("lianjiaatom://web/dm/newhouse/detail", "url", server.url() + "dm.html", "title", "楼盘动态");
        assertEquals(HouseDynamicWebActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(HouseDynamicWebActivity.class, intent).setup().get();
        assertEquals(server.url() + "dm.html", loaded(web));
    }

    @Test
    public void resblockDynamicRouteShowsItsOwnTitle() {
        Intent intent = route("lianjiaatom://newhouse/resblock/dynamic", "title", "别的");
        assertEquals(HouseDynamicOfficialActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(HouseDynamicOfficialActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The caller's title is replaced by the screen's own.
        assertEquals(web.getString(R.string.newhouse_house_msgtitle), title(web));
        // Its one button asks for the official account of this app's house news.
        android.view.ViewGroup buttons = web.findViewById(com.cydetec.common.android.R.id.right_container);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        // This button's intent is recorded on the application's shadow, not on the activity's.
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(profile);
        assertEquals("OfficialAccountsActivity", profile.getStringExtra("id"));
        // The expected account depends on which app configuration is current, as
        // CurrentAppConfig.isFjhApp reports it.
        String account = com.torneza.newlink.libcore.config.CurrentAppConfig.isFjhApp() ? "FANG_FANGYUAN" : "NEWH_BUILD_DYNAMIC";
        assertEquals(account, profile.getBundleExtra("data").getString("userId"));
    }

    @Test
    public void shareRouteShowsTheDialogAndClosesWithIt() {
        // The extra keys "tile" and "discription" are spelled the way the share screen reads them.
        Intent intent = route("lianjiaatom://newhouse/trans/share", "tile", "新盘", "discription", "三室",
                "weburl", "https://m.example.com/p_1.html", "imgurl", "http://img.example/a.jpg");
        assertEquals(ShareTransActivity.class.getName(), intent.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(ShareTransActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The share dialog appears after posted work runs; dismissing it finishes the screen that
        // hosts it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareMethodRouteOpensTheShareScreenOverTheTopScreen() {
        // The plug-in tracks the host's screens from its start (LinkApplication), which the framework
        // stand-in runs once per process: on a test's own Application it is joined here, as that start does.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(
                com.torneza.newlink.libcore.ui.share.TopActivityLifecycleCallBack.getInstance());
        // The top activity is set up after the callback is registered, so the callback records it
        // as the screen to open the share screen over.
        Activity top = Robolectric.setupActivity(Activity.class);
        Router.create("lianjiaatom://newhouse/method/openShareByRouter")
                .with("tile", "新盘").with("weburl", "https://m.example.com/p_1.html").call();
        // The route call records the share screen's intent on the application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no share screen over " + top, intent);
        assertEquals(ShareTransActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("新盘", intent.getStringExtra("tile"));
        assertEquals("https://m.example.com/p_1.html", intent.getStringExtra("weburl"));
    }
}
