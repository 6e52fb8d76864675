/*
 * Opens a shared web page screen through the router and passes it the page address and title as
 * extras.
 */
package com.cydetec.alliance.identity.base;

import android.content.Context;

import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Router路由跳转
 *
 */
public class IdCardRouterUtils {
    private static final String URL = "url";
    private static final String TITLE = "title";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 跳转到H5页
     *
     * @param context 页面上下文
     * @param url     加载的url地址
     * @param title   页面标题
     */
    public static void gotoWebViewActivity(Context context, String url, String title) {
        // When a hot patch handles this static call, navigation is skipped.
        if (PatchProxy.proxy(new Object[]{context, url, title}, null, changeQuickRedirect, true, 5362,
                new Class[]{Context.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The extras use the keys "url" and "title", and the target page must read them under the
        // same names.
        Router.create("lianjiaatom://platform/commonWeb")
                .with(URL, url)
                .with(TITLE, title)
                .navigate(context);
    }
}
