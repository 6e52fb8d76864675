/*
 * Stand-in for the router library's entry point. Router.init loads the route tables of every part
 * (RouteTableHub, from RouterBuildInfo.ALL_MODULES) and of started plug-ins (PluginRouteTableHub);
 * Router.create(uri) builds a request that RouterHandle, then PluginRouterHandle, resolve; each of the
 * uri's query parameters is in the request's extras as a string, values given with with(...) after them.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Router implements IRouter {

    private static boolean sInitialized;

    private final RouteRequest mRequest;

    private Router(Uri uri) {
        mRequest = new RouteRequest(uri);
        if (uri != null && uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                extras().putString(key, uri.getQueryParameter(key));
            }
        }
    }

    public static synchronized void init(Context context) {
        if (!sInitialized) {
            sInitialized = true;
            RouteTableHub.init();
        }
        PluginRouteTableHub.init();
    }

    public static IRouter create(String uri) {
        return new Router(uri == null ? null : Uri.parse(uri));
    }

    public static IRouter create(Uri uri) {
        return new Router(uri);
    }

    private RequestHandle chain() {
        RouterHandle handle = new RouterHandle(mRequest);
        handle.setNext(new PluginRouterHandle(mRequest));
        return handle;
    }

    @Override
    public Intent getIntent(Context context) {
        return chain().getIntent(context);
    }

    @Override
    public Object getFragment(Context context) {
        return chain().getFragment(context);
    }

    @Override
    public boolean navigate(Context context) {
        boolean handled = chain().navigate(context);
        if (handled && context instanceof Activity && (mRequest.mEnterAnim != 0 || mRequest.mExitAnim != 0)) {
            ((Activity) context).overridePendingTransition(mRequest.mEnterAnim, mRequest.mExitAnim);
        }
        return handled;
    }

    @Override
    public boolean navigate(android.app.Fragment fragment) {
        return chain().navigate(fragment);
    }

    @Override
    public boolean navigate(android.support.v4.app.Fragment fragment) {
        return chain().navigate(fragment);
    }

    @Override
    public Object call() {
        return chain().call();
    }

    @Override
    public Bundle ipc(Context context) {
        return chain().ipc(context);
    }

    @Override
    public IRouter requestCode(int requestCode) {
        mRequest.mRequestCode = requestCode;
        return this;
    }

    @Override
    public IRouter setAction(String action) {
        mRequest.mAction = action;
        return this;
    }

    @Override
    public IRouter setType(String type) {
        mRequest.mType = type;
        return this;
    }

    @Override
    public IRouter setData(Uri data) {
        mRequest.mData = data;
        return this;
    }

    @Override
    public IRouter with(Bundle data) {
        if (data != null) {
            extras().putAll(data);
        }
        return this;
    }

    private Bundle extras() {
        if (mRequest.mExtras == null) {
            mRequest.mExtras = new Bundle();
        }
        return mRequest.mExtras;
    }

    /** The value is kept as it is (a callback or a Context too): routed methods in this process
     * get the same object, and an intent copies what it can carry. */
    @Override
    public IRouter with(String key, Object value) {
        Bundle extras = extras();
        try {
            extras.putObject(key, value);
        } catch (IllegalArgumentException notBundleType) {
            // A Context or a callback is no Bundle type: kept in the bundle's map as it is.
            try {
                extras.size(); // unparcels, so the map is the live one
                java.lang.reflect.Field map = android.os.BaseBundle.class.getDeclaredField("mMap");
                map.setAccessible(true);
                @SuppressWarnings("unchecked")
                java.util.Map<String, Object> values = (java.util.Map<String, Object>) map.get(extras);
                values.put(key, value);
            } catch (ReflectiveOperationException e) {
                throw notBundleType;
            }
        }
        return this;
    }

    @Override
    public IRouter addFlags(int flags) {
        mRequest.mFlags |= flags;
        return this;
    }

    @Override
    public IRouter anim(int enterAnim, int exitAnim) {
        mRequest.mEnterAnim = enterAnim;
        mRequest.mExitAnim = exitAnim;
        return this;
    }
}
