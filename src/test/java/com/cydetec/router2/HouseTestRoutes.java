package com.cydetec.router2;

/** Lets the house tests answer a class route the way one app's own route table does. */
public final class HouseTestRoutes {
    private HouseTestRoutes() {
    }

    /** Maps {@code uri} to {@code cls}; returns what it mapped before, for {@link #putClass} to restore. */
    public static Class<?> putClass(String uri, Class<?> cls) {
        return cls == null ? RouteTableHub.classRouterTable.remove(uri) : RouteTableHub.classRouterTable.put(uri, cls);
    }
}
