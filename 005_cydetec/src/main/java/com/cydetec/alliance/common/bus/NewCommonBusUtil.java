/*
 * Opens screens by route. Each helper packs its extras into a Bundle and passes the route uri and
 * the bundle through start to Router.create(uri).with(bundle).navigate(context). Most helpers fix
 * the route and differ only in the extras they send; the detail helper picks its route from a
 * scheme url or the house type.
 */
package com.cydetec.alliance.common.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.common.util.ConstantUtil;
import com.cydetec.router2.Router;

/**
 * Page jumps shared by the plug-ins: each opens another module's screen through its route.
 */
public class NewCommonBusUtil {
    /** Lease house types open the hosting detail; others the second-hand house detail. */
    public static final String DEL_TYPE_RENT = "200";

    /**
     * Returns whatever navigate returns for the route.
     */
    public static boolean start(Context context, String uri) {
        return Router.create(uri).navigate(context);
    }

    public static boolean start(Context context, String uri, Bundle bundle) {
        return Router.create(uri).with(bundle).navigate(context);
    }

    public static boolean doActionGoToActivity(Context context, String uri, Bundle bundle) {
        return start(context, uri, bundle);
    }

    /**
     * Passes requestCode along with the route and navigates from the activity rather than from a
     * plain context.
     */
    public static boolean startForResult(Activity activity, String uri, int requestCode, Bundle bundle) {
        return Router.create(uri).with(bundle).requestCode(requestCode).navigate(activity);
    }

    public static void startLoginActivity(Context context, Bundle bundle) {
        // FLAG_ACTIVITY_NEW_TASK lets the login screen start from a context that is not an
        // activity.
        Router.create(ModuleUri.Login.URL_LOGIN).with(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigate(context);
    }

    /** Opens the common web page; false when the url is empty or the page did not open. */
    public static boolean startCommonWebView(Context context, String url, Bundle bundle) {
        // An empty or null url returns false here, before any route is called.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A bundle that is passed in is written to directly, so the caller's bundle gains the url.
        Bundle b = bundle == null ? new Bundle() : bundle;
        b.putString(ModuleUri.PARAM_URL, url);
        return start(context, ModuleUri.Platform.URL_MAIN_COMMON_WEB, b);
    }

    public static void startCommonWebViewWithUrlAndTitle(Context context, String url, String title) {
        Bundle b = new Bundle();
        b.putString(ModuleUri.PARAM_TITLE, title);
        // The result of startCommonWebView is dropped, so an empty url opens nothing and reports
        // nothing.
        startCommonWebView(context, url, b);
    }

    public static void startCommonWebviewFullScreen(Context context, String url, String title, boolean fullScreen) {
        Bundle b = new Bundle();
        b.putString(ModuleUri.PARAM_TITLE, title);
        // The full-screen flag goes under ConstantUtil.IS_FULL_SCREEN, beside the title.
        b.putBoolean(ConstantUtil.IS_FULL_SCREEN, fullScreen);
        startCommonWebView(context, url, b);
    }

    public static void startVRActivity(Context context, String url) {
        Bundle b = new Bundle();
        b.putString(ModuleUri.PARAM_URL, url);
        start(context, ModuleUri.Main.URL_VR_WEBVIEW, b);
    }

    public static void startZhidaoSplashPage(Context context, String actionUrl) {
        Bundle b = new Bundle();
        b.putString(ModuleUri.PARAM_URL, actionUrl);
        start(context, ModuleUri.Plugin.ZHIDAO_SPLASH, b);
    }

    public static void startLeplaySplashPage(Context context, String actionUrl) {
        Bundle b = new Bundle();
        b.putString(ModuleUri.PARAM_URL, actionUrl);
        start(context, ModuleUri.Plugin.LEPLAY_SPLASH, b);
    }

    public static void startRushiMainActivity(Context context) {
        start(context, ModuleUri.Platform.URL_RUSHI_MAIN);
    }

    public static void startCustomerCallActivity(Context context) {
        start(context, ModuleUri.Customer.URL_CUSTOMER_CALLS);
    }

    public static void startAppUpdateDialog(Context context, boolean isManual) {
        Bundle b = new Bundle();
        // The update dialog reads this flag under the key "isManual".
        b.putBoolean("isManual", isManual);
        start(context, ModuleUri.Login.URL_UPDATE_DIALOG, b);
    }

    /** A scheme url wins; otherwise lease types open the hosting detail and the rest the house detail. */
    public static void startHostingOrHouseDetailActivity(Context context, String delType, String schemeUrl, String houseId) {
        // The scheme url itself is used as the route, and houseId is not sent in that case.
        if (!TextUtils.isEmpty(schemeUrl)) {
            start(context, schemeUrl);
            return;
        }
        Bundle b = new Bundle();
        b.putString("house_id", houseId);
        // Example: delType "200" opens the hosting detail with house_id; "100" or null opens the
        // house detail.
        start(context, DEL_TYPE_RENT.equals(delType) ? ModuleUri.Lease.URL_HOSTING_HOUSE_DETAIL : ModuleUri.House.URL_HOUSE_DETAIL, b);
    }

    /** The same with the house list's numeric delType. */
    public static void startHostingOrHouseDetailActivity(Context context, int delType, String schemeUrl, String houseId) {
        // 200 becomes "200", so both forms pick the same route.
        startHostingOrHouseDetailActivity(context, String.valueOf(delType), schemeUrl, houseId);
    }

    public static void goToChooseChatUserActivity(Context context, int type, String content) {
        // The context is not passed on.
        CommonMethodRouterUtil.goToChooseChatUserActivity(type, content);
    }

    /** Device-fingerprint report of the host; nothing is sent here. */
    public static void reportShuzilm(Context context, String id) {
    }
}
