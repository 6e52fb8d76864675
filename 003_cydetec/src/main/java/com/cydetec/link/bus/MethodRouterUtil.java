package com.cydetec.link.bus;

import android.content.Context;
import android.os.Bundle;

import com.cydetec.router2.Router;

/** Calls a routed method of another part with a context and arguments. */
public class MethodRouterUtil {
    public static Object callWithContext(String uri, String contextKey, Context context, Bundle args) {
        return Router.create(uri).with(contextKey, context).with(args).call();
    }
}
