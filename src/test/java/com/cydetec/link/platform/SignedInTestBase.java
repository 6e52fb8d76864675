package com.cydetec.link.platform;

import android.app.Application;
import android.content.Intent;

import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.link.login.activity.UserLoginActivity;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.telreza.fxb.SignIn;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A platform test run as the program runs (its Application), signed in through the login screen
 * against the server stand-in (the program's domain setting points at it) before each test method:
 * the agent, the configs and IM are the sign-in's doing.
 */
public abstract class SignedInTestBase {
    public static final String AGENT_ID = "2000000077";
    protected static final String AGENT = "{\"id\":\"" + AGENT_ID + "\",\"name\":\"王五\",\"usercode\":\"wangwu\","
            + "\"mobile\":\"13900000077\",\"cityCode\":\"110000\",\"cityName\":\"北京\",\"token\":\"tk-77\","
            + "\"loginData\":{\"sign\":\"s-77\",\"ticketGrantingTicket\":{\"id\":\"TGT-77\"}}}";
    protected LocalServer server;

    /** The data of the index config the sign-in loads (saasframework/api/index/config/search.json). */
    protected String indexConfig() {
        return "{}";
    }

    @Before
    public void signIn() throws Exception {
        server = LocalServer.start();
        UriConfig.setDomain(server.url());
        SignIn.freshProcess();
        SignIn.answer(server, "wangwu", "Pw#5566", AGENT, "{}");
        server.answer("saasframework/api/index/config/search.json", "{\"errno\":0,\"data\":" + indexConfig() + "}");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Router.create("lianjiaatom://login/login").navigate(app));
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        SignIn.signIn(Robolectric.buildActivity(UserLoginActivity.class, toLogin).setup().get(), "wangwu", "Pw#5566");
        SignIn.lastStarted();
    }

    @After
    public void signOut() {
        PluginEventBus.post(new IMCloseEvent());
        SignIn.forget();
        server.close();
    }
}
