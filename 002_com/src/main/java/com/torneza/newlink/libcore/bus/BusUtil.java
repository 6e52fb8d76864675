package com.torneza.newlink.libcore.bus;

import android.content.Context;

import com.cydetec.router2.Router;

/**
 * Jumps between modules through the router.
 */
public class BusUtil {

    /** The login screen's route (com.cydetec.link.login.activity.UserLoginActivity). */
    private static final String URL_LOGIN = "lianjiaatom://login/login";

    public static void goToLogin(Context context) {
        Router.create(URL_LOGIN).navigate(context);
    }

    /** Opens the app's web page screen (lianjiaatom://platform/commonWeb) with "url" and "title". */
    public static void gotoWebViewActivity(Context context, String url, String title) {
        Router.create("lianjiaatom://platform/commonWeb")
                .with("url", url)
                .with("title", title)
                .navigate(context);
    }
}
