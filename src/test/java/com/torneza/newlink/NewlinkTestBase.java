package com.torneza.newlink;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.router2.IRouter;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.telreza.fxb.SignIn;
import com.torneza.newlink.libcore.config.HostLibConfig;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What the newlink (002) screen tests share: the server stand-in behind the program's domain, the router, their waits. */
public abstract class NewlinkTestBase {

    /** The agent the server stand-in signs in (wangwu / Pw#5566). */
    protected static final String AGENT = "{\"id\":\"2000000077\",\"name\":\"王五\",\"usercode\":\"wangwu\","
            + "\"mobile\":\"13900000077\",\"cityCode\":\"110000\",\"cityName\":\"北京\",\"token\":\"tk-77\","
            + "\"loginData\":{\"sign\":\"s-77\",\"ticketGrantingTicket\":{\"id\":\"TGT-77\"}}}";

    protected LocalServer server;
    private boolean signedIn;

    /** Signs AGENT in through the login screen (config: the data of common/index/config.json); returns the intent of the home it opens. */
    protected Intent signIn(String config) throws Exception {
        return signIn(config, "{}");
    }

    /** As signIn(config), the index config the sign-in loads being indexConfig (e.g. the my tab's menu under mymenu). */
    protected Intent signIn(String config, String indexConfig) throws Exception {
        signedIn = true;
        return SignIn.signIn(server, "wangwu", "Pw#5566", AGENT, config, indexConfig);
    }

    /** ButterKnife's clicks wait for the looper after each click; a looper reset between tests leaves that wait. */
    public static void resetButterKnifeClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Before
    public void startServer() throws Exception {
        resetButterKnifeClicks();
        HostLibConfig.init(RuntimeEnvironment.getApplication());
        server = LocalServer.start();
        UriConfig.setDomain(server.url());
        Router.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() throws Exception {
        // Answers still under way reach this test's screens, not the next test's main looper.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10); !callsDone() && System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Runs what the last click left queued: ButterKnife re-enables clicks (a static flag) on the next loop.
        ShadowLooper.idleMainLooper();
        if (signedIn) {
            PluginEventBus.post(new IMCloseEvent());
            SignIn.forget();
        }
        server.close();
    }

    /** Opens route from a plain screen and returns the intent of the screen the route starts. */
    protected static Intent route(String url, Object... keyValues) {
        Activity from = Robolectric.setupActivity(Activity.class);
        IRouter r = Router.create(url);
        for (int i = 0; i < keyValues.length; i += 2) {
            r = r.with((String) keyValues[i], keyValues[i + 1]);
        }
        assertTrue("route " + url, r.navigate(from));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen for " + url, next);
        return next;
    }

    /** The text of the screen's text view with this id. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on OkHttp's thread), up to 20 s on a busy machine. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        do {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        } while (System.nanoTime() < end);
        throw new AssertionError("timed out");
    }

    /** The calls queued and under way of a part's shared HTTP client (its ApiClient class). */
    public static okhttp3.Dispatcher calls(Class<?> api) {
        return ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) org.robolectric.util.ReflectionHelpers
                .getStaticField(api, "sRetrofit")).callFactory()).dispatcher();
    }

    /** Whether the plug-in's shared HTTP clients (the ApiClient of each part) have no request queued or under way. */
    private static boolean callsDone() {
        for (Class<?> api : new Class<?>[] {com.torneza.newlink.libbase.net.server.ApiClient.class,
                com.com.homelink.newlink.libbase.net.server.ApiClient.class}) {
            okhttp3.Dispatcher calls = calls(api);
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                return false;
            }
        }
        return true;
    }

    /** Waits until every request the plug-in has sent is answered and the answer handed to its screen (e.g. a refusal that shows nothing). */
    protected static void waitForAnswers() throws Exception {
        waitFor(() -> {
            if (!callsDone()) {
                return false;
            }
            ShadowLooper.idleMainLooper(); // the last answer was posted to the main looper as its call ended
            return callsDone();
        });
    }

    /** label shows above value, or on its line left of it. */
    protected static boolean before(View label, View value) {
        if (label == null || !label.isShown() || !value.isShown() || label.getWidth() == 0) {
            return false;
        }
        int[] l = new int[2];
        int[] v = new int[2];
        label.getLocationInWindow(l);
        value.getLocationInWindow(v);
        return l[1] + label.getHeight() <= v[1] || (l[1] < v[1] + value.getHeight() && l[0] + label.getWidth() <= v[0]);
    }

    /** Whether view, or a text view in it, shows words. */
    protected static boolean saysWords(View view) {
        return com.cydetec.alliance.AllianceTestSupport.find(view, v -> v instanceof TextView && v.isShown()
                && v.getWidth() > 0 && ((TextView) v).getText().toString().trim().length() > 1) != null;
    }
}
