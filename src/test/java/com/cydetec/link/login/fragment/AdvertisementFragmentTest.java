/*
 * Tests for the start-up ad fragment, hosted by a bare activity that implements SplashInteractor
 * and counts how often it is sent to the main page. Before each test the user is signed in against
 * a local server, with UriConfig pointed at that server. Each test may download a start ad with a
 * count-down length, attaches the fragment and drives the count-down by advancing the main
 * looper's clock. The skip view's text, the main-page count and AdvertisementFragment.showAd show
 * the outcome.
 */
package com.cydetec.link.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.alliance.common.interactor.SplashInteractor;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.link.login.LoginTestEnv;
import com.cydetec.link.login.R;
import com.cydetec.stub.server.LocalServer;
import com.telreza.fxb.SignIn;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start-up ad shown by a splash screen: count-down, skip, and no ad without a valid one. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementFragmentTest {

    /**
     * Public and static so Robolectric can create it. The fragment drives it only through
     * mainPageEntry.
     */
    public static class SplashHost extends FragmentActivity implements SplashInteractor {
        int mainEntries;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The root gets its own id so the fragment transaction has a container id of its own.
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }

        @Override
        public void mainPageEntry() {
            // Each test expects one call at most: once after the count-down or skip, none when no
            // ad is shown.
            mainEntries++;
        }

        @Override
        public void showAdvertisement() {
        }
    }

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // the user signed in through the login screen; the program keeps its agent's ads
        server = LoginTestEnv.start();
        // The domain is set before signing in so that the sign-in and the ad requests go to the
        // local server.
        UriConfig.setDomain(server.url());
        SignIn.signIn(server, "zhangsan", "Secret#2024", "{\"id\":\"1000\",\"orgCode\":\"ORG\","
                + "\"loginData\":{\"sign\":\"s-1\",\"ticketGrantingTicket\":{\"id\":\"TGT-1\"}}}", "{}");
    }

    @After
    public void tearDown() {
        SignIn.forget();
        server.close();
    }

    private SplashHost show() {
        SplashHost host = Robolectric.buildActivity(SplashHost.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up as soon as
        // this returns.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content + 1, new AdvertisementFragment()).commitNow();
        return host;
    }

    @Test
    public void countsDownThenEntersMain() throws Exception {
        // Downloads an ad with a two-second count-down, and the skip view starts at 2.
        LoginTestEnv.downloadStartAd(server, 2);
        assertTrue(AdvertisementFragment.showAd());
        SplashHost host = show();
        TextView skip = host.findViewById(R.id.tv_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("跳过 2", skip.getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_show_detail).getVisibility());
        // Showing the ad records a show time, which later limits how soon it shows again.
        assertTrue(ConfigSpUtils.getHomeAdShowTime() > 0);

        // Each one-second advance lowers the count by one. At zero the fragment sends the host to
        // the main page once.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("跳过 1", skip.getText().toString());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, host.mainEntries);
        // shown just now: not again within 5 hours
        assertFalse(AdvertisementFragment.showAd());
    }

    @Test
    public void skipEntersMainAtOnce() throws Exception {
        LoginTestEnv.downloadStartAd(server, 5);
        SplashHost host = show();
        // A skip click enters the main page without advancing the clock.
        host.findViewById(R.id.tv_skip).performClick();
        assertEquals(1, host.mainEntries);
    }

    @Test
    public void withoutAValidAdNothingIsShown() {
        // With nothing downloaded there is no valid ad. The skip view stays hidden and the
        // fragment does not call mainPageEntry.
        assertFalse(AdvertisementFragment.showAd());
        SplashHost host = show();
        assertEquals(View.GONE, host.findViewById(R.id.tv_skip).getVisibility());
        assertEquals(0, host.mainEntries);
    }
}
