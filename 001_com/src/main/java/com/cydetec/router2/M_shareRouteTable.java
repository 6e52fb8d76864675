/*
 * Registers ShareWeiboHandlerActivity for the shareWeibo route under three URI schemes; no method
 * routes are added.
 */
package com.cydetec.router2;

import com.cydetec.alliance.share.activity.ShareWeiboHandlerActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class M_shareRouteTable implements RouteTable {
    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        // Each scheme is a separate key, so a URI whose scheme is not listed here finds no entry
        // in this table.
        map.put("lianjiaalliance://main/shareWeibo", ShareWeiboHandlerActivity.class);
        map.put("lianjialink://main/shareWeibo", ShareWeiboHandlerActivity.class);
        // The atom scheme is the one libcore's ShareDialog asks for.
        map.put("lianjiaatom://main/shareWeibo", ShareWeiboHandlerActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> map) {

    }
}
