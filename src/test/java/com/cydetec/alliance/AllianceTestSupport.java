package com.cydetec.alliance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.router2.AllianceTestRoutes;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.ke.lanvanix.LanvaNix;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * What the alliance tests share: the server stand-in behind ServiceGenerator, the router, and a
 * signed-in agent answered through the login module's method routes.
 */
public final class AllianceTestSupport {
    public static final String AGENT_JSON = "{\"id\":\"1000000026012345\",\"name\":\"王经纪\",\"usercode\":\"26012345\",\"cityCode\":\"110000\",\"token\":\"t-1\"}";
    private static volatile boolean sLogin = true;

    private AllianceTestSupport() {
    }

    public static LocalServer start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LanvaNix.setHostContext(app);
        LocalServer server = LocalServer.start();
        ServiceGenerator.setBaseUrl(server.url());
        Router.init(app);
        sLogin = true;
        AllianceTestSupport.class.getName();
        AllianceTestRoutes.putMethod("lianjiaatom://login/method/isLogin", AllianceTestSupport.class.getMethod("isLogin"));
        AllianceTestRoutes.putMethod("lianjiaatom://login/method/getAgentInfo", AllianceTestSupport.class.getMethod("getAgentInfo"));
        AllianceTestRoutes.putMethod("lianjiaatom://login/method/getUserCode", AllianceTestSupport.class.getMethod("getUserCode"));
        AllianceTestRoutes.putMethod("lianjiaatom://login/method/getToken", AllianceTestSupport.class.getMethod("getToken"));
        return server;
    }

    public static void stop(LocalServer server) {
        ServiceGenerator.setBaseUrl(null);
        if (server != null) {
            server.close();
        }
    }

    public static void setLogin(boolean login) {
        sLogin = login;
    }

    public static boolean isLogin() {
        return sLogin;
    }

    public static String getAgentInfo() {
        return sLogin ? AGENT_JSON : null;
    }

    public static String getUserCode() {
        return sLogin ? "26012345" : null;
    }

    public static String getToken() {
        return sLogin ? "t-1" : "";
    }

    /** The activity the route opens, created and resumed. */
    public static <T extends Activity> T open(Class<T> cls, String uri, android.os.Bundle extras) {
        return openController(cls, uri, extras).get();
    }

    /** The same as its controller, so that a test can close the screen (destroy it) as leaving it does. */
    public static <T extends Activity> ActivityController<T> openController(Class<T> cls, String uri, android.os.Bundle extras) {
        Intent intent = Router.create(uri).with(extras).getIntent(RuntimeEnvironment.getApplication());
        if (intent == null || intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("route " + uri + " does not open " + cls.getName() + ": " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.call());
    }

    /** Idles the main looper for a while so pending answers are delivered. */
    public static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clearPrefs() {
        SPManager.getInstance().clearAll();
    }
}
