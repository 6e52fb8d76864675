package com.cydetec.router2;

import java.lang.reflect.Method;

/** Lets the alliance tests answer method routes whose module is not in the build yet. */
public final class AllianceTestRoutes {
    private AllianceTestRoutes() {
    }

    /** Returns the method the route had before, for a test to put back. */
    public static Method putMethod(String uri, Method method) {
        return RouteTableHub.methodRouterTable.put(uri, method);
    }
}
