package com.torneza.newlink.libcore.bus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.android.lib_webview.model.SharePublicEntity;
import com.torneza.newlink.libcore.config.BaseSharedPreferences;
import com.torneza.newlink.libcore.config.LibConfig;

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

    /** Opens what a link names: a route of the program (lianjiaatom://, local://, http(s)://). */
    public static void doUriAction(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Router.create(url).navigate(context);
    }

    /** Opens the plug-in's own web screen (local://webview) on url. */
    public static void goToWebViewActivity2(Context context, String url, String title) {
        Router.create("local://webview")
                .with("url", url)
                .with("title", title)
                .navigate(context);
    }

    /** Opens the share panel (lianjiaatom://newhouse/trans/share) for what a web page shares. */
    public static void toShared(Activity activity, SharePublicEntity entity) {
        if (activity == null || entity == null) {
            return;
        }
        Router.create("lianjiaatom://newhouse/trans/share")
                .with("tile", entity.title)
                .with("discription", entity.desc)
                .with("weburl", entity.url)
                .with("imgurl", entity.imageUrl)
                .navigate(activity);
    }

    /** Opens a project's detail (lianjiaatom://newhouse/resblock/detail). */
    public static void goToHouseDetail(Context context, String projectId) {
        Router.create("lianjiaatom://newhouse/resblock/detail")
                .with("projectId", projectId)
                .navigate(context);
    }

    /** Opens an official account's page in the IM plug-in. */
    public static void askOfficialAccountProfile(String userId) {
        Bundle data = new Bundle();
        data.putString("userId", userId);
        Router.create("lianjiaatom://im/router")
                .with("id", "OfficialAccountsActivity")
                .with("data", data)
                .navigate(LibConfig.getContext());
    }

    /** Opens an agent's profile page of the platform. */
    public static void askUserProfileOfMain(String agentId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", agentId);
        Router.create("lianjiaatom://platform/userProfileDetail").with(bundle).with("context", LibConfig.getContext()).call();
    }

    /** Opens the agent's authentication page, whose address the login answer gave. */
    public static void startAuthActivity(Context context) {
        gotoWebViewActivity(context, BaseSharedPreferences.getInstance().getAuthUrl(), null);
    }
}
