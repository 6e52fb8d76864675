/*
 * Opens the splash screen through its route and advances the main looper's clock to see where it
 * goes after its delay. With no user it goes to login; with a signed-in user it goes to the host's
 * main screen; if closed first, nowhere. When a stored ad is no longer listed, it also goes to the
 * main screen. openByRoute asserts that the route resolves to SplashScreenActivity before building
 * it through all setup stages.
 */
package com.cydetec.link.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cydetec.link.login.LoginTestEnv;
import com.cydetec.link.login.R;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.telreza.fxb.SignIn;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** The launch screen: opened by its route, it shows its layout and after its delay moves on. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private Application app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The same setup the other login tests use, which also clears stored preferences so no
        // user from an earlier test remains.
        server = com.cydetec.link.login.LoginTestEnv.start();
    }

    @After
    public void tearDown() {
        SignIn.forget();
        server.close();
    }

    private SplashScreenActivity openByRoute() {
        assertTrue(Router.create("lianjiaatom://login/splash").navigate(app));
        // navigate only queues the intent on the application; the activity itself is built from
        // that intent by Robolectric.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void withoutUserGoesToLoginAfterDelay() {
        SplashScreenActivity splash = openByRoute();
        View root = splash.findViewById(R.id.splash_root);
        assertNotNull(root);
        assertEquals(View.VISIBLE, root.getVisibility());

        // At 500 ms nothing has started yet; after another 600 ms, 1100 ms in all, the next screen
        // must be queued, so the delay lies between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(app).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withStoredUserGoesHomeNotToLogin() throws Exception {
        // the user signed in earlier, through the login screen
        UriConfig.setDomain(server.url());
        SignIn.signIn(server, "zhangsan", "Pw#2001", "{\"id\":\"1000000020001\",\"name\":\"张三\",\"cityCode\":\"110000\","
                + "\"orgCode\":\"ORG1\",\"loginData\":{\"sign\":\"s-1\",\"ticketGrantingTicket\":{\"id\":\"TGT-1\"}}}", "{}");
        // An empty ad list, so no ad screen comes between splash and home.
        server.answer("GET", "ad/publish/creative", 200, "{\"errno\":0,\"data\":{\"voList\":[]}}");

        SplashScreenActivity splash = openByRoute();
        // 1100 ms passes the delay bounded in the first test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        // Home is the host's screen behind its route lianjiaatom://homepage.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.telreza.fxb.ui.MainActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leftBeforeItsDelayOpensNothing() {
        assertTrue(Router.create("lianjiaatom://login/splash").navigate(app));
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Back press and teardown through destroy happen before the delay runs out; nothing may
        // start once the clock passes it.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void anAdTheServerNoLongerListsIsNotShown() throws Exception {
        UriConfig.setDomain(server.url());
        SignIn.signIn(server, "zhangsan", "Pw#2001", "{\"id\":\"1000000020001\",\"name\":\"张三\",\"cityCode\":\"110000\","
                + "\"orgCode\":\"ORG1\",\"loginData\":{\"sign\":\"s-1\",\"ticketGrantingTicket\":{\"id\":\"TGT-1\"}}}", "{}");
        // First stores an ad together with its downloaded picture file.
        LoginTestEnv.downloadStartAd(server, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        SignIn.lastStarted();
        // The stored ad's file name points at the downloaded picture, kept to watch for its
        // deletion.
        final File picture = new File(SpInfoUtils.getOpenAdListConfig().get(0).fileName);
        // The ad id is still listed but with no content, so the stored ad is no longer offered.
        server.answer("GET", "ad/publish/creative", "{\"errno\":0,\"data\":{\"voList\":[{\"adId\":\"100000578\",\"pubContent\":[]}]}}");

        openByRoute();
        // The second splash is expected to delete the picture of the dropped ad and then go home,
        // not to the ad screen.
        SignIn.await(() -> !picture.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("com.telreza.fxb.ui.MainActivity", SignIn.lastStarted().getComponent().getClassName());
    }
}
