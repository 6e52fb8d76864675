/*
 * Drives the Weibo share handler screen, opened from a router intent, through three outcomes: no
 * app key in the manifest metadata, a key but no usable share client, and a result delivered back
 * as a new intent. ShareManager is a singleton whose persistent and transient listeners outlive
 * each test, so tearDown clears both. The app key is written straight into the package's mutable
 * metadata before the activity is built, so it is already there when the activity starts.
 */
package com.cydetec.alliance.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.cydetec.alliance.share.MultiAppHelper;
import com.cydetec.alliance.share.ShareManager;
import com.cydetec.alliance.share.activity.ShareWeiboHandlerActivity;
import com.cydetec.router2.Router;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The Weibo share screen, reached through the route libcore's ShareDialog asks for. */
@RunWith(RobolectricTestRunner.class)
public class ShareWeiboHandlerActivityTest {

    @After
    public void tearDown() {
        // Without this reset, a listener set in one test would receive the results of the next.
        ShareManager.getInstance().setStateListener(null);
        ShareManager.getInstance().removeTransientStateListener();
    }

    private static Intent route(Bundle extras) {
        // Resolves the route to a concrete intent and checks that it targets the handler, so each
        // test starts the screen the same way the routing table maps it.
        Intent intent = Router.create("lianjiaatom://main/shareWeibo").with(extras).getIntent(RuntimeEnvironment.getApplication());
        assertEquals(ShareWeiboHandlerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Extras for a card share: the card type, a title and a link.
     */
    private static Bundle card(String title) {
        Bundle bundle = new Bundle();
        bundle.putInt(ShareWeiboHandlerActivity.KEY_TYPE, ShareWeiboHandlerActivity.TYPE_CARD);
        bundle.putString(ShareWeiboHandlerActivity.KEY_TITLE, title);
        bundle.putString(ShareWeiboHandlerActivity.KEY_URL, "http://m.house.example/h/1");
        return bundle;
    }

    private static void setWeiboKey(String key) {
        Application app = RuntimeEnvironment.getApplication();
        // The mutable PackageInfo is the object the shadow package manager hands out, so changes
        // made here show up in later metadata lookups.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // metaData may be null when the manifest declares none, so a new Bundle is created rather
        // than writing into null.
        Bundle meta = info.applicationInfo.metaData == null ? new Bundle() : info.applicationInfo.metaData;
        meta.putString(MultiAppHelper.META_WEIBO_APPKEY, key);
        info.applicationInfo.metaData = meta;
    }

    @Test
    public void withoutWeiboKeyRegistrationFails() {
        // This test sets no key, so registration fails and the handler shows a toast and finishes
        // at once.
        ShareWeiboHandlerActivity activity = Robolectric.buildActivity(ShareWeiboHandlerActivity.class, route(card("望京西园 两居"))).setup().get();
        assertEquals("微博注册失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clientWithoutShareApiIsReported() {
        // A key is present but the test environment offers no client share API, so a different
        // toast is shown.
        setWeiboKey("12345");
        ShareWeiboHandlerActivity activity = Robolectric.buildActivity(ShareWeiboHandlerActivity.class, route(card("望京西园 两居"))).setup().get();
        assertEquals("当前微博版本不支持分享", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weiboAnswerReachesTheShareListeners() {
        setWeiboKey("12345");
        // The two-slot arrays let the lambdas record the share type and URLs, since captured
        // locals must be effectively final.
        final Object[] persistent = new Object[2];
        final Object[] transientResult = new Object[2];
        ShareManager.getInstance().setStateListener((type, urls) -> {
            persistent[0] = type;
            persistent[1] = urls;
        });
        ShareManager.getInstance().setTransientStateListener((type, urls) -> {
            transientResult[0] = type;
            transientResult[1] = urls;
        });
        Bundle extras = new Bundle();
        // Only the success URLs are passed; this test needs just the result path, not a card.
        extras.putStringArrayList(ShareWeiboHandlerActivity.KEY_SUCC_URL, new ArrayList<>(Arrays.asList("http://m.house.example/s/1")));
        ActivityController<ShareWeiboHandlerActivity> controller = Robolectric.buildActivity(ShareWeiboHandlerActivity.class, route(extras)).setup();
        // The activity has not finished yet, which shows the screen waits for the client's answer
        // instead of closing after launch.
        assertFalse(controller.get().isFinishing());

        // An answer carrying error code 0 arrives through onNewIntent, the way the client would
        // return to the activity; the test expects it to count as a success.
        Intent answer = new Intent().putExtra(WeiboShareSDK.EXTRA_ERRCODE, 0);
        controller.newIntent(answer);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.cydetec.alliance.share.R.string.share_success), ShadowToast.getTextOfLatestToast());
        // Both listeners get type 4, and the persistent one also gets the URLs passed at launch.
        assertEquals(4, persistent[0]);
        assertEquals(Arrays.asList("http://m.house.example/s/1"), persistent[1]);
        assertEquals(4, transientResult[0]);
        // The transient listener is removed after one delivery, while the persistent one stays
        // until tearDown.
        assertNull(ShareManager.getInstance().getTransientStateListener());
        assertTrue(controller.get().isFinishing());
    }
}
