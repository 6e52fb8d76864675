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
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.google.gson.Gson;
import com.ke.lanvanix.LanvaNix;
import com.telreza.fxb.SignIn;
import com.torneza.newlink.libcore.config.UriConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * What the alliance tests share: the server stand-in behind ServiceGenerator and the program's domain,
 * the router, and an agent signed in through the login screen with the stand-in answering the account
 * (the program stores the agent, its configs and the login flag); and what tests ask of a screen's views.
 */
public final class AllianceTestSupport {
    public static final String AGENT_JSON = "{\"id\":\"1000000026012345\",\"name\":\"王经纪\",\"usercode\":\"26012345\",\"cityCode\":\"110000\",\"token\":\"t-1\","
            + "\"loginData\":{\"sign\":\"s-1\",\"ticketGrantingTicket\":{\"id\":\"TGT-1\"}}}";
    private static final String USER = "26012345";
    private static final String PASSWORD = "Pw#2601";
    /** The stand-in start() gave, and what it answers the sign-in's config and index config (tabs) with. */
    private static volatile LocalServer sServer;
    private static volatile String sConfig = "{}";
    private static volatile String sIndexConfig = "{}";

    private AllianceTestSupport() {
    }

    public static LocalServer start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LanvaNix.setHostContext(app);
        SignIn.freshProcess();
        LocalServer server = LocalServer.start();
        ServiceGenerator.setBaseUrl(server.url());
        Router.init(app);
        if (com.torneza.newlink.libcore.config.LibConfig.getContext() == null) {
            // the new-house plug-in's start (LinkApplication), whose context the domain setting keeps, ran under no Application yet
            com.torneza.newlink.libcore.config.LibConfig.init(app, "newlink");
        }
        UriConfig.setDomain(server.url());
        sServer = server;
        sConfig = "{}";
        sIndexConfig = "{}";
        signIn();
        return server;
    }

    /** Signs in through the login screen (opened by its route), the stand-in answering the account and the configs. */
    private static void signIn() throws Exception {
        SignIn.answer(sServer, USER, PASSWORD, AGENT_JSON, sConfig, sIndexConfig);
        SignIn.signInByRoute(USER, PASSWORD);
        // the test looks at the dialogs its own screens show, not at the login's progress
        ShadowDialog.reset();
    }

    public static void stop(LocalServer server) {
        finishCalls();
        PluginEventBus.post(new IMCloseEvent());
        // a later test's start finds no one signed in
        SignIn.forget();
        sServer = null;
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

    /** The index config the stand-in answers has these tabs (a JSON list, or null); the agent signs in again to load it. */
    public static void answerTabs(String tabs) throws Exception {
        sIndexConfig = tabs == null ? "{}" : "{\"tabs\":" + tabs + "}";
        signIn();
    }

    /** The tabs (JSON list) of an index config. */
    public static String tabsOf(String indexConfig) {
        return new Gson().toJson(new Gson().fromJson(indexConfig, IndexConfigVo.class).tabs);
    }

    /** The stand-in answers the next sign-in with an index config without tabs again. */
    public static void restoreTabs() {
        sIndexConfig = "{}";
    }

    /** The config the stand-in answers (the agent's switches, data of common/index/config.json); the agent signs in again to load it. */
    public static void answerConfig(String config) throws Exception {
        sConfig = config;
        signIn();
    }

    /** The stand-in answers the next sign-in with an empty config again. */
    public static void forgetConfig() {
        sConfig = "{}";
    }

    /**
     * The home as the sign-in opens it for an agent of second-hand houses, on its house tab (the first
     * of config.tab), no tab touched: opening runs the home's verification check, which stores what
     * the stand-in answers for the agent (agentInfo, the data of agent/agent/info), the agent's city
     * with it.
     */
    public static com.telreza.fxb.ui.MainActivity homeOnItsHouseTab(String agentInfo) throws Exception {
        sServer.answer("agent/agent/info", "{\"errno\":0,\"data\":" + agentInfo + "}");
        // the new-house plug-in's stores bind to this test's Application, as a new start of the program has them
        initNewlink(sServer.url());
        SignIn.freshProcess();
        answerConfig("{\"config\":{\"tab\":[{\"title\":\"楼盘\",\"actionUrl\":\"lianjiaatom://tab/house\"},"
                + "{\"title\":\"首页\",\"actionUrl\":\"lianjiaatom://tab/index\"}]},\"switch\":{\"house\":[\"SECONDHAND_HOUSE\"]}}");
        com.telreza.fxb.ui.MainActivity home = Robolectric.buildActivity(com.telreza.fxb.ui.MainActivity.class).setup().get();
        await(() -> sServer.lastRequest("agent/agent/info") != null);
        // the check stores the answer on the main looper, some time after the request reached the stand-in
        await(() -> com.torneza.newlink.libcore.config.BaseSharedPreferences.getInstance().getFjhUserInfo() != null);
        settle();
        return home;
    }

    /**
     * The new-house (newlink) fragments inflate through newlink's LibConfig: release environment, this domain;
     * their page views go to newlink's DigStatisticsManager, which the plug-in's start sets up.
     */
    public static void initNewlink(final String domain) {
        com.torneza.newlink.libcore.config.LibConfig.init(RuntimeEnvironment.getApplication(), "newlink",
                new com.torneza.newlink.libcore.config.LibConfig.Callback() {
                    public boolean isLogEnv() { return false; }
                    public int getEnvType() { return com.torneza.newlink.libcore.config.UriConfig.EVN_RELEASE; }
                    public String getDomain() { return domain; }
                    public String getSession() { return ""; }
                });
        com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager.init(RuntimeEnvironment.getApplication());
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
        for (int i = 0; i < 2000; i++) {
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

    /**
     * The user answers the platform's permission request (the intent the activity started) with answer
     * (a PackageManager.PERMISSION_*) for each permission it asks; one granted is then held.
     */
    public static void answerPermissions(Activity activity, Intent ask, int answer) {
        String[] asked = ask.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] answers = new int[asked.length];
        java.util.Arrays.fill(answers, answer);
        if (answer == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers));
    }

    /** Whether view is shown with a height and lies inside its window. */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /** The first shown view under root with this id, or null. */
    public static View shownWithId(View root, int id) {
        return find(root, v -> v.getId() == id && v.isShown());
    }

    static void clearPrefs() {
        SPManager.getInstance().clearAll();
    }
}
