package com.cydetec.router2;

import java.lang.reflect.Method;

/** Lets the alliance tests answer method routes whose module is not in the build yet. */
public final class AllianceTestRoutes {
    private AllianceTestRoutes() {
    }

    public static void putMethod(String uri, Method method) {
        RouteTableHub.methodRouterTable.put(uri, method);
    }

    public static void removeMethod(String uri) {
        RouteTableHub.methodRouterTable.remove(uri);
    }
}
