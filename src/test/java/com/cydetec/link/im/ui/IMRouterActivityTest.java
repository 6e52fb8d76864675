/*
 * Drives the IM plug-in's router activity under Robolectric. Each test starts an IM session, gives
 * the router an intent with a page key, and checks that the router finishes and starts the
 * expected screen. It then builds that screen from the forwarded intent and checks what the screen
 * shows. setUp prepares the session that tearDown ends, so each test begins from the same state.
 */
package com.cydetec.link.im.ui;

import static com.cydetec.sdk.chatui.ImScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.i.Factory;
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.imserver.LocalIMServer;
import com.cydetec.link.im.R;
import com.cydetec.link.im.ui.dialog.BaseDialog;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.plugin.fjhim.event.IMInitEvent;
import com.cydetec.plugin.fjhim.event.IMOpenEvent;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.sdk.chatui.conv.RecentContactsFragment;
import com.cydetec.sdk.chatui.view.ImageBrowser;
import com.cydetec.sdk.chatui.view.PlaceholderView;
import com.ke.lanvanix.LanvaNix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The plug-in's router screen, which the host's IMProxy opens with a page key: it opens the relay
 * list and the image gallery (whose menu button opens the picture's menu).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMRouterActivityTest {

    @Before
    public void setUp() {
        // Clears the local IM server before bob is registered, so each test sees the same single
        // user.
        LocalIMServer.reset();
        LocalIMServer.putUser("bob", "Bob", null);
        LanvaNix.setHostContext(RuntimeEnvironment.getApplication());
        Factory.queryPluginContext(IMProxy.PLUGIN_LINKIM);
        PluginEventBus.post(new IMInitEvent("app", "key", "ua", true));
    }

    @After
    public void tearDown() {
        // Ends the IM session begun by the init event in setUp, so the next test's setUp starts a
        // fresh one.
        PluginEventBus.post(new IMCloseEvent());
    }

    /**
     * Opens the session as bob, then runs the main looper 20 times with a 10 ms sleep between
     * runs, about 200 ms in all, so that work the open hands back to the main thread has landed
     * before the test goes on.
     */
    private static void openIM() throws InterruptedException {
        PluginEventBus.post(new IMOpenEvent("bob", 3, null));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Runs only onCreate on the router, which must have finished itself by then. The activity it
     * started next is returned so the caller can build the target screen; if it started none, the
     * result is null and the caller's getComponent call fails.
     */
    private static Intent routeOnce(Intent toRouter) {
        IMRouterActivity router = Robolectric.buildActivity(IMRouterActivity.class, toRouter).create().get();
        assertTrue(router.isFinishing());
        return shadowOf(router).getNextStartedActivity();
    }

    @Test
    public void relayKeyOpensTheRelayListWithTheRecentConversations() throws Exception {
        openIM();
        Application app = RuntimeEnvironment.getApplication();
        // The host proxy starts the router from the application, so the router's intent is read
        // from the application's started activities.
        IMProxy.goToChooseChatUserActivity(app, -1, "forward me");
        Intent toRelay = routeOnce(shadowOf(app).getNextStartedActivity());
        assertEquals(ChatRelayListActivity.class.getName(), toRelay.getComponent().getClassName());
        ChatRelayListActivity relay = Robolectric.buildActivity(ChatRelayListActivity.class, toRelay).setup().get();
        assertTrue(relay.getSupportFragmentManager().findFragmentById(R.id.fl_chat_container) instanceof RecentContactsFragment);
    }

    /** bob has no chats (IM opened on a fresh database): where they would be listed, the relay list shows the no-data view. */
    @Test
    public void relayListWithoutRecentConversationsShowsTheNoDataView() throws Exception {
        // Uses ImScreens.openIM rather than the local openIM helper, and waitFor below polls for
        // the list's state instead of relying on a fixed number of looper passes.
        Application app = ImScreens.openIM("bob");
        IMProxy.goToChooseChatUserActivity(app, -1, "forward me");
        ChatRelayListActivity relay = Robolectric.buildActivity(ChatRelayListActivity.class,
                routeOnce(shadowOf(app).getNextStartedActivity())).setup().get();
        View list = relay.findViewById(R.id.listview);
        waitFor("the list gives way", () -> list.getVisibility() == View.GONE);
        // The no-data view is taken as the second child of the list's parent, beside the list.
        View noData = ((ViewGroup) list.getParent()).getChildAt(1);
        // The view counts only once it is not a PlaceholderView, is shown and has been measured
        // with a height.
        waitFor("the no-data view shows", () -> !(noData instanceof PlaceholderView) && noData.isShown() && noData.getHeight() > 0);
        assertEquals("暂无会话", ((TextView) ((ViewGroup) noData).getChildAt(0)).getText().toString());
    }

    @Test
    public void galleryKeyOpensTheImagesAtTheChosenPage() throws Exception {
        openIM();
        Bundle data = new Bundle();
        // Two paths with index 1, so the gallery should open on the second path, b.jpg.
        data.putStringArray("data", new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"});
        data.putInt("index", 1);
        Intent toRouter = new Intent(RuntimeEnvironment.getApplication(), IMRouterActivity.class)
                .putExtra("id", "GalleryIMActivity").putExtra("data", data);
        Intent toGallery = routeOnce(toRouter);
        assertEquals(GalleryIMActivity.class.getName(), toGallery.getComponent().getClassName());
        GalleryIMActivity gallery = Robolectric.buildActivity(GalleryIMActivity.class, toGallery).setup().get();
        assertEquals(1, ((ImageBrowser) gallery.findViewById(R.id.imageBrowser)).getPagerIndex());
        // the title bar's menu button is shown above the picture and opens the picture's menu
        shadowOf(Looper.getMainLooper()).idle();
        // The looper was idled just before this, so layout has run and the button's width and
        // height are real sizes.
        View menu = gallery.findViewById(R.id.btn_menu);
        assertTrue(menu.isShown() && menu.getWidth() > 0 && menu.getHeight() > 0);
        menu.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaseDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A picture on the device shows in its page of the gallery. */
    @Test
    public void galleryShowsAPictureOnTheDevice() throws Exception {
        openIM();
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "house.jpg");
        // Writes a 300 by 200 JPEG at quality 90 into the app's files directory, giving the
        // gallery a real file it can decode.
        try (java.io.OutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bundle data = new Bundle();
        data.putStringArray("data", new String[]{picture.getAbsolutePath()});
        data.putInt("index", 0);
        Intent toRouter = new Intent(RuntimeEnvironment.getApplication(), IMRouterActivity.class)
                .putExtra("id", "GalleryIMActivity").putExtra("data", data);
        GalleryIMActivity gallery = Robolectric.buildActivity(GalleryIMActivity.class, routeOnce(toRouter)).setup().get();
        // Idles the main looper so pending main-thread work runs before the page's drawable is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ImageView page = gallery.findViewById(R.id.subsamplingScaleImageView);
        assertTrue(page.isShown());
        assertTrue(page.getDrawable() != null);
    }
}
