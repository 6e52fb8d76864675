package com.cydetec.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.link.login.bus.LoginRouterFunction;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.router2.AllianceTestRoutes;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.google.gson.Gson;
import com.ke.lanvanix.LanvaNix;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * What the alliance tests share: the server stand-in behind ServiceGenerator, the router, and a
 * signed-in agent answered through the login module's method routes; and what tests ask of a screen's views.
 */
public final class AllianceTestSupport {
    public static final String AGENT_JSON = "{\"id\":\"1000000026012345\",\"name\":\"王经纪\",\"usercode\":\"26012345\",\"cityCode\":\"110000\",\"token\":\"t-1\"}";
    private static final String TAB_ROUTE = "lianjiaatom://login/method/getTab";
    private static volatile boolean sLogin = true;
    private static volatile String sTabs;
    private static final String CONFIG_ROUTE = "lianjiaatom://login/method/getConfigInfoVo";
    private static volatile String sConfig;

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
        finishCalls();
        // the login module answers its agent routes again: a later test signs in through it
        for (String name : new String[]{"isLogin", "getAgentInfo", "getUserCode", "getToken"}) {
            putRoute("lianjiaatom://login/method/" + name, LoginRouterFunction.class, name);
        }
        ServiceGenerator.setBaseUrl(null);
        if (server != null) {
            server.close();
        }
    }

    /** Lets the calls still on their way get their answers, delivered in this test and not in a later one. */
    private static void finishCalls() {
        try {
            java.lang.reflect.Field client = ServiceGenerator.class.getDeclaredField("sClient");
            client.setAccessible(true);
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
            for (int i = 0; i < 300 && calls.runningCallsCount() > 0; i++) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The login module's tab route answers these tabs (a JSON list, or null) until {@link #restoreTabs()}. */
    public static void answerTabs(String tabs) {
        sTabs = tabs;
        putTabRoute(AllianceTestSupport.class);
    }

    /** The tabs (JSON list) of an index config. */
    public static String tabsOf(String indexConfig) {
        return new Gson().toJson(new Gson().fromJson(indexConfig, IndexConfigVo.class).tabs);
    }

    public static String getTab() {
        return sTabs;
    }

    /** The login module answers its tab route again. */
    public static void restoreTabs() {
        putTabRoute(LoginRouterFunction.class);
    }

    private static void putTabRoute(Class<?> answerer) {
        putRoute(TAB_ROUTE, answerer, "getTab");
    }

    /** The login module's config route answers this config (the agent's switches) until {@link #forgetConfig()}. */
    public static void answerConfig(String config) {
        sConfig = config;
        putRoute(CONFIG_ROUTE, AllianceTestSupport.class, "getConfigInfoVo");
    }

    public static String getConfigInfoVo() {
        return sConfig;
    }

    public static void forgetConfig() {
        AllianceTestRoutes.removeMethod(CONFIG_ROUTE);
    }

    private static void putRoute(String route, Class<?> answerer, String method) {
        try {
            AllianceTestRoutes.putMethod(route, answerer.getMethod(method));
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
    }

    /** The new-house (newlink) fragments inflate through newlink's LibConfig: release environment, this domain. */
    public static void initNewlink(final String domain) {
        com.torneza.newlink.libcore.config.LibConfig.init(RuntimeEnvironment.getApplication(), "newlink",
                new com.torneza.newlink.libcore.config.LibConfig.Callback() {
                    public boolean isLogEnv() { return false; }
                    public int getEnvType() { return com.torneza.newlink.libcore.config.UriConfig.EVN_RELEASE; }
                    public String getDomain() { return domain; }
                    public String getSession() { return ""; }
                });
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

    /** The screen {@code from} started last, which must be a {@code cls}, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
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

    /** The activity's window root, under which all its views stand. */
    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first view under root (itself included, depth first) that passes the test, or null. */
    public static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type under root (itself included, depth first), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /** The screen's first fragment of this type that has its view, or null. */
    public static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The view with this id in the screen's first fragment of this type that has its view, or null. */
    public static <T extends View> T inFragment(FragmentActivity activity, Class<?> type, int id) {
        Fragment f = (Fragment) fragment(activity, type);
        return f == null ? null : f.getView().findViewById(id);
    }

    /** The first text view under root whose text holds text (with exact: is text), only shown ones with shown. */
    public static TextView findText(View root, String text, boolean exact, boolean shown) {
        return (TextView) find(root, v -> v instanceof TextView && (!shown || v.isShown())
                && (exact ? text.equals(((TextView) v).getText().toString()) : ((TextView) v).getText().toString().contains(text)));
    }

    /** Whether a text view under root holds this text. */
    public static boolean showsText(View root, String text) {
        return findText(root, text, false, false) != null;
    }

    /** Whether a shown text view under root holds this text. */
    public static boolean showsShownText(View root, String text) {
        return findText(root, text, false, true) != null;
    }

    /** Whether a text view under root has exactly this text. */
    public static boolean showsExactText(View root, String text) {
        return findText(root, text, true, false) != null;
    }

    /** Whether a shown text view under root has exactly this text. */
    public static boolean showsShownExactText(View root, String text) {
        return findText(root, text, true, true) != null;
    }

    /** The first shown view under root with this id, or null. */
    public static View shownWithId(View root, int id) {
        return find(root, v -> v.getId() == id && v.isShown());
    }

    static void clearPrefs() {
        SPManager.getInstance().clearAll();
    }
}
