package com.cydetec.alliance.common.bus;

import android.content.Context;
import android.os.Bundle;

import com.cydetec.router2.Router;

/**
 * Calls a method route (a URI that a route table binds to a method class) and hands back its result.
 * The bundle's values are passed as they are; a context goes under the name the method reads.
 */
public class MethodRouterUtil {

    public static Object call(String uri) {
        return Router.create(uri).call();
    }

    public static Object call(String uri, Bundle params) {
        return Router.create(uri).with(params).call();
    }

    public static Object callWithContext(String uri, String contextKey, Context context) {
        return Router.create(uri).with(contextKey, context).call();
    }

    public static Object callWithContext(String uri, String contextKey, Context context, Bundle params) {
        return Router.create(uri).with(params).with(contextKey, context).call();
    }
}
