package com.cydetec.link.platform;

import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.sdk.chatui.ImScreens;
import com.cydetec.stub.server.LocalServer;
import com.telreza.fxb.SignIn;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;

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

    /** The data of the config the sign-in loads (common/index/config.json), e.g. the home's tabs under config.tab. */
    protected String config() {
        return "{}";
    }

    /** The data of the index config the sign-in loads (saasframework/api/index/config/search.json). */
    protected String indexConfig() {
        return "{}";
    }

    @Before
    public void signIn() throws Exception {
        server = LocalServer.start();
        UriConfig.setDomain(server.url());
        SignIn.signIn(server, "wangwu", "Pw#5566", AGENT, config(), indexConfig());
    }

    /** Closes IM and lets the IM thread's queued work end, so none of it runs on into the next test. */
    @After
    public void signOut() {
        PluginEventBus.post(new IMCloseEvent());
        ImScreens.settle();
        SignIn.forget();
        server.close();
    }
}
