package com.telreza.fxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.i.eventbus.PluginEventBus;
import com.cydetec.link.login.bus.LoginMethodRouterUtil;
import com.cydetec.plugin.fjhim.event.IMCloseEvent;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.torneza.newlink.libcore.bus.router.MethodRouterUri;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's method routes (lianjiaatom://main/method/...) as the plug-ins call them: the domain
 * from the program's setting, IM opened for the user the login names, a chat opened in the IM
 * plug-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HostMethodRoutesTest {

    @After
    public void closeIm() {
        PluginEventBus.post(new IMCloseEvent());
    }

    @Test
    public void pluginsGetTheDomainOpenImAndOpenAChat() throws Exception {
        try (LocalServer server = LocalServer.start()) {
            UriConfig.setDomain(server.url());
            assertEquals(server.url(), Router.create(MethodRouterUri.Main.GET_DOMAIN).call());
            assertEquals(server.url(), CommonMethodRouterUtil.getBaseUrl());
        }

        LoginMethodRouterUtil.openIm("2000000077");
        // the IM plug-in's store is one per process: an earlier test's agent may still be in it
        SignIn.await(() -> com.cydetec.link.util.SPManager.getInstance().getUserInfo() != null
                && "2000000077".equals(com.cydetec.link.util.SPManager.getInstance().getUserInfo().id));
        assertEquals("2000000077", com.cydetec.link.util.SPManager.getInstance().getUserInfo().id);

        SignIn.lastStarted();
        CommonMethodRouterUtil.goToChat("2000000088");
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the IM plug-in's chat opens", chat);
        assertEquals("ChatDetailActivity", chat.getStringExtra("id"));
        Bundle data = chat.getBundleExtra("data");
        assertEquals("2000000088", data.getString("userId"));
    }
}
