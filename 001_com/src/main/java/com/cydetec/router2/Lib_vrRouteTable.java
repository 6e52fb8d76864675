/*
 * Maps the common VR webview route under three URI schemes to VrWebviewActivity in the router's
 * class map; it adds no method routes.
 */
package com.cydetec.router2;

import com.cydetec.common.vr.webview.VrWebviewActivity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 通用vr的route
 */
public class Lib_vrRouteTable implements RouteTable {

    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        //vr 通用webview
        map.put("lianjialink://vr/common/webview", VrWebviewActivity.class);
        // Keys are whole URI strings, so each scheme needs its own entry.
        map.put("lianjiaalliance://vr/common/webview", VrWebviewActivity.class);
        map.put("lianjiaatom://vr/common/webview", VrWebviewActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> map) {

    }
}
