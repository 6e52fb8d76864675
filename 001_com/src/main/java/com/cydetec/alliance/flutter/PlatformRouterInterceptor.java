/*
 * Catches router requests for two platform pages and opens them as Flutter pages instead.
 * intercept matches the request URI text against fixed prefixes. On a match it calls
 * startFlutterActivity, which picks the router scheme for the current package channel, navigates
 * to the Flutter container route with the page path as an extra, and reports the request as
 * handled. All other requests return false and pass through unchanged.
 */
package com.cydetec.alliance.flutter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.util.channel.PackageChannel;
import com.cydetec.router2.RouteRequest;
import com.cydetec.router2.Router;
import com.cydetec.router2.interceptor.IRouteInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PlatformRouterInterceptor implements IRouteInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Extra key under which the Flutter container route receives the page path.
     */
    private static final String ROUTER_KEY_FLUTTER_URL = "flutter_url";
    /**
     * 关于拦截路由跳转的flutter路由列表，需要时时添加
     */
    private static final String PLATFORM_CONTRACT_DETAIL = "alliance/platform/contract/detail";
    private static final String PLATFORM_SELF_AUTO_REPLY = "alliance/platform/mine/auto_reply";
    private static final String PLATFORM_SELF_BLOCKED_LIST = "alliance/platform/shield/list";
    private static final String PLATFORM_SELF_JOB_MANAGE = "alliance/user/job/manager";
    private static final String PLATFORM_SELF_MSG_SETTING = "alliance/platform/mine/msg_setting";
    private static final String PLATFORM_SELF_REFUND_LIST = "alliance/platform/refund/list";

    // router schema domain per package channel
    private static final String DOMAIN_NAME_ALLIANCE = "lianjiaalliance://";
    private static final String DOMAIN_NAME_FJH = "lianjiaatom://";
    private static final String DOMAIN_NAME_LINK = "lianjialink://";

    @Override
    public boolean intercept(Context context, RouteRequest routeRequest) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, routeRequest}, this, changeQuickRedirect, false,
                5331, new Class[]{Context.class, RouteRequest.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // A null request or an empty URI is never intercepted.
        // mUri is a Uri in this router version: its text is matched.
        if (routeRequest != null && routeRequest.mUri != null && !TextUtils.isEmpty(routeRequest.mUri.toString())) {
            if (routeRequest.mUri.toString().startsWith("lianjiaatom://platform/autoReply")) {
                startFlutterActivity(context, PLATFORM_SELF_AUTO_REPLY, null);
                return true;
            } else if (routeRequest.mUri.toString().startsWith("lianjiaatom://platform/blockedList")) {
                startFlutterActivity(context, PLATFORM_SELF_BLOCKED_LIST, null);
                return true;
            }
        }
        return false;
    }

    /**
     * 路由跳转到某个Flutter页面
     *
     * @param context 发起的Activity
     * @param flutterUrl 页面路由
     * @param args 页面传参
     */
    private boolean startFlutterActivity(Context context, String flutterUrl, Bundle args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, flutterUrl, args}, this, changeQuickRedirect, false,
                5332, new Class[]{Context.class, String.class, Bundle.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        String domainName;
        // LINK is tested before FJH, and any other channel falls back to the alliance scheme. For
        // example, on FJH the target becomes DOMAIN_NAME_FJH + "flutter/boost/page", with
        // flutter_url set to the page path.
        if (PackageChannel.LINK.isCurrentChannel()) {
            domainName = DOMAIN_NAME_LINK;
        } else if (PackageChannel.FJH.isCurrentChannel()) {
            domainName = DOMAIN_NAME_FJH;
        } else {
            domainName = DOMAIN_NAME_ALLIANCE;
        }
        // Returns the result of navigate; both callers above pass null args.
        return Router.create(domainName + "flutter/boost/page")
                .with(ROUTER_KEY_FLUTTER_URL, flutterUrl)
                .with(args)
                .navigate(context);
    }

}
