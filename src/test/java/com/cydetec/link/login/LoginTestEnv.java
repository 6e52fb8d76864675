package com.cydetec.link.login;

import android.app.Application;
import android.content.Context;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.login.activity.SplashScreenActivity;
import com.cydetec.link.login.utils.SpInfoUtils;
import com.cydetec.router2.Router;
import com.cydetec.stub.server.LocalServer;
import com.ke.lanvanix.LanvaNix;
import com.telreza.fxb.SignIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * What the login module's screens need before they open, pointed at the server stand-in. The
 * alliance LibConfig callback is what the Link plug-in's Application (AllianceApplication, started
 * by the framework stand-in before the first Link page) sets; tests that build a screen directly set
 * an equal one first.
 */
public final class LoginTestEnv {
    private LoginTestEnv() {
    }

    public static LocalServer start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        LanvaNix.setHostContext(app);
        LibConfig.init(new LibConfig.LibConfigCallback() {
            public boolean isLogEnv() { return false; }
            public String getGitVersion() { return ""; }
            public Context getApplicationContext() { return app; }
            public int getEnvType() { return 0; }
        });
        LocalServer server = LocalServer.start();
        ServiceGenerator.setBaseUrl(server.url());
        Router.init(app);
        // the stores an earlier test bound to its Application are bound to this one, as a new start of the program has them
        SignIn.freshProcess();
        SPManager.getInstance().clearAll();
        return server;
    }

    /**
     * The start-up ad (countDown seconds) that the server stand-in hands the signed-in user: the splash
     * screen, opened by its route, asks for the ads of this build's slot and downloads the picture,
     * which the stand-in serves; returns once the program has stored the ad.
     */
    public static void downloadStartAd(LocalServer server, int countDown) throws Exception {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        server.answer("ad/ad1.jpg", "image/jpeg", picture.toByteArray());
        server.answer("GET", "ad/publish/creative", "{\"errno\":0,\"data\":{\"voList\":[{\"adId\":\"100000578\","
                + "\"pubContent\":[{\"pid\":\"ad1\",\"countDown\":" + countDown + ",\"orderCode\":\"o1\","
                + "\"action\":\"lianjiaatom://platform/commonWeb?url=x\",\"startTime\":\"2020-01-01 00:00:00\","
                + "\"endTime\":\"2099-12-31 23:59:59\",\"picUrls\":[{\"matrix\":\"1242*2208\",\"url\":\"" + server.url() + "ad/ad1.jpg\"}]}]}]}}");
        Application app = RuntimeEnvironment.getApplication();
        Router.create("lianjiaatom://login/splash").navigate(app);
        Robolectric.buildActivity(SplashScreenActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        SignIn.await(() -> !SpInfoUtils.getOpenAdListConfig().isEmpty());
    }
}
