package com.telreza.fxb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.link.login.R;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.link.login.update.AppUpdateDialog;
import com.cydetec.link.login.utils.IndexConfigSPUtil;
import com.cydetec.link.login.utils.MainPageConfigSPUtil;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/**
 * Signs in as a new user does, through the login screen (lianjiaatom://login/login), with an account
 * given to the server stand-in (which the program reaches through its domain setting): the form,
 * the update check (no update), the configs, then the login opens the home. What the program stores
 * on the way (agent, configs, login flag) is the program's own doing.
 */
public final class SignIn {
    private SignIn() {
    }

    /**
     * Signs in on a login screen opened by its route. config: the data of common/index/config.json
     * (e.g. the home's tabs under config.tab). Returns the intent of the screen the login opens
     * (the home).
     */
    public static Intent signIn(LocalServer server, String user, String password, String agentJson, String config)
            throws Exception {
        return signIn(server, user, password, agentJson, config, "{}");
    }

    /** As signIn above, the index config the sign-in loads being indexConfig (e.g. the my tab's menu under mymenu). */
    public static Intent signIn(LocalServer server, String user, String password, String agentJson, String config,
            String indexConfig) throws Exception {
        freshProcess();
        answer(server, user, password, agentJson, config, indexConfig);
        return signInByRoute(user, password);
    }

    /** Opens the login screen by its route and signs in there (the stand-in answered); returns the intent of the screen it opens. */
    public static Intent signInByRoute(String user, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Router.create("lianjiaatom://login/login").navigate(app));
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        return signIn(Robolectric.buildActivity(UserLoginActivity.class, toLogin).setup().get(), user, password);
    }

    /**
     * The stand-in's side of a sign-in: the account, no update, the config (the data of
     * common/index/config.json), and empty index and main page configs.
     */
    public static void answer(LocalServer server, String user, String password, String agentJson, String config) {
        answer(server, user, password, agentJson, config, "{}");
    }

    /** As answer above, the index config (saasframework/api/index/config/search.json) being indexConfig. */
    public static void answer(LocalServer server, String user, String password, String agentJson, String config,
            String indexConfig) {
        server.account(user, password, agentJson);
        server.answer("common/grayversion.json", "{\"errno\":0,\"data\":{}}");
        server.answer("common/index/config.json", "{\"errno\":0,\"data\":" + config + "}");
        server.answer("saasframework/api/index/config/search.json", "{\"errno\":0,\"data\":" + indexConfig + "}");
        server.answer("saasframework/api/index/resource/search.json", "{\"errno\":0,\"data\":{}}");
    }

    /** Signs in on this login screen (the stand-in answered); returns the intent of the screen it opens. */
    public static Intent signIn(UserLoginActivity login, String user, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();

        ShadowActivity shadowLogin = shadowOf(login);
        ShadowActivity.IntentForResult[] checks = new ShadowActivity.IntentForResult[1];
        // The update check is the screen the login starts for a result (besides its permission asks).
        await(() -> {
            for (ShadowActivity.IntentForResult started; checks[0] == null
                    && (started = shadowLogin.getNextStartedActivityForResult()) != null; ) {
                if (started.intent.getComponent() != null
                        && AppUpdateDialog.class.getName().equals(started.intent.getComponent().getClassName())) {
                    checks[0] = started;
                }
            }
            return checks[0] != null;
        });
        ShadowActivity.IntentForResult check = checks[0];
        Activity update = Robolectric.buildActivity(AppUpdateDialog.class, check.intent).setup().get();
        await(update::isFinishing);
        shadowLogin.receiveResult(check.intent, shadowOf(update).getResultCode(), null);

        await(login::isFinishing);
        Intent next = lastStarted();
        assertNotNull("the login opens the next screen", next);
        return next;
    }

    /** The screen started last (null if none), with the ones before it dropped. */
    public static Intent lastStarted() {
        // Robolectric hands the started screens out newest first.
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
        return last;
    }

    /**
     * Each test has its own Application, as a new start of the program has; the stores the program
     * keeps in static singletons (and the Link plug-in's context, which the framework stand-in
     * starts once) are bound to that Application again, with nothing an earlier test stored or read.
     */
    public static void freshProcess() throws Exception {
        bindLibConfig();
        java.lang.reflect.Field stored = SPManager.class.getDeclaredField("sDefault");
        stored.setAccessible(true);
        stored.set(null, null);
        // the file provider's roots were read under an earlier test's data folder
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        dropStores();
    }

    /**
     * Forgets the sign-in, so that a later test's start (its Application, which reads the same
     * singletons) finds no one signed in: the config file the login and the host share and the login's config stores are emptied.
     */
    public static void forget() {
        bindLibConfig();
        SPManager.getInstance().clearAll();
        // the login's config stores keep their files in the context LibConfig still holds
        for (String name : new String[]{com.cydetec.link.login.utils.UIConfig.SP_NAME, IndexConfigSPUtil.SP_NAME,
                MainPageConfigSPUtil.SP_NAME}) {
            LibConfig.getContext().getSharedPreferences(name, 0).edit().clear().commit();
        }
        dropStores();
    }

    /** Runs the main looper until the condition holds, for up to 20 s (the stand-in answers on other threads; a busy machine is slow). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.call());
    }

    /** The Link library's settings (its logs ask them first) bound to this test's Application. */
    private static void bindLibConfig() {
        final Application app = RuntimeEnvironment.getApplication();
        LibConfig.init(new LibConfig.LibConfigCallback() {
            public boolean isLogEnv() { return false; }
            public String getGitVersion() { return ""; }
            public android.content.Context getApplicationContext() { return app; }
            public int getEnvType() { return 0; }
        });
    }

    /** The login's config singletons and the host's stores let go of what they hold; they read their files again when next asked. */
    private static void dropStores() {
        com.cydetec.link.login.utils.UIConfig.getInstance().clear();
        IndexConfigSPUtil.getInstance().clear();
        MainPageConfigSPUtil.getInstance().clear();
        // the platform's reader of the same home config keeps it in a static cache as well
        com.cydetec.alliance.common.storage.MainPageConfigSPUtil.getInstance().clear();
        try {
            java.lang.reflect.Field cached = com.cydetec.alliance.common.storage.MainPageConfigSPUtil.class.getDeclaredField("mMainpageConfigVo");
            cached.setAccessible(true);
            cached.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        com.torneza.newlink.libcore.config.BaseSharedPreferences.close();
        com.torneza.newlink.libcore.config.UIConfig.close();
    }
}
