/*
 * Runs `HomeAdDialogHandler` on a plain Activity, with a listener that sets `next[0]` when the
 * chain moves on. The tests stub the ad-window endpoint. An `isShow` of 1 shows a `HomeAdDialog`
 * whose close button advances the chain. An `isShow` of 0 advances with no dialog. With no agent
 * stored after logout, the handler advances without asking the server at all.
 */
package com.cydetec.link.platform.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.cydetec.alliance.AllianceTestSupport;
import com.cydetec.link.platform.main.dialog.HomeAdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.cydetec.alliance.AllianceTestBase;

/** The home ad of the platform's dialog chain: shown when the server switches it on, skipped otherwise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeAdDialogHandlerTest extends AllianceTestBase {
    @Test
    public void switchedOnAdIsShownAndItsDismissMovesOn() throws Exception {
        // `isShow` 1, with an image url and a page url, switches the ad on.
        server.answer("haofang/app/activity/window",
                "{\"errno\":0,\"data\":{\"isShow\":1,\"imageUrl\":\"http://127.0.0.1/ad.png\",\"h5Url\":\"http://127.0.0.1/ad\"}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeAdDialogHandler handler = new HomeAdDialogHandler(activity);
        final boolean[] next = new boolean[1];
        handler.setOnShowNextDialogListener(() -> next[0] = true);
        handler.executeShowDialog();
        // The request and the dialog arrive asynchronously, so the test polls for the latest
        // dialog's type.
        AllianceTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof HomeAdDialog);
        assertNotNull(server.lastRequest("haofang/app/activity/window"));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof HomeAdDialog);
        assertTrue(ad.isShowing());
        android.widget.ImageView close = ad.findViewById(com.cydetec.link.platform.R.id.iv_close_window);
        assertNotNull("the close button shows its sign", close.getDrawable());
        // The close tap advances the chain once the looper idles.
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the chain goes on to the next dialog", next[0]);
    }

    @Test
    public void switchedOffAdIsSkipped() throws Exception {
        // `isShow` 0 switches the ad off.
        server.answer("haofang/app/activity/window", "{\"errno\":0,\"data\":{\"isShow\":0}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeAdDialogHandler handler = new HomeAdDialogHandler(activity);
        final boolean[] next = new boolean[1];
        handler.setOnShowNextDialogListener(() -> next[0] = true);
        handler.executeShowDialog();
        AllianceTestSupport.await(() -> next[0]);
        assertTrue(next[0]);
        // No dialog of any kind was recorded.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withNoAgentStoredTheChainMovesOn() throws Exception {
        // Logging out leaves no agent info. The last check shows that the handler then makes no
        // request.
        com.cydetec.link.platform.bus.PlatformMethodRouterUtil.logout();
        assertNull(com.cydetec.alliance.common.storage.ConfigSpUtils.getAgentInfo());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeAdDialogHandler handler = new HomeAdDialogHandler(activity);
        final boolean[] next = new boolean[1];
        handler.setOnShowNextDialogListener(() -> next[0] = true);
        handler.executeShowDialog();
        // With no request made, idling the looper is enough. No polling is needed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the chain goes on to the next dialog", next[0]);
        assertNull(server.lastRequest("haofang/app/activity/window"));
    }
}
