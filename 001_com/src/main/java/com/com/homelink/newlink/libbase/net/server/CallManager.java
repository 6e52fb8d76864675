/*
 * Holds at most one call per action, keyed by what UrlSchemeUtil.getAction derives from the
 * request URL. Registering a new call for an action cancels the call that held that action, and
 * clear cancels every held call and empties the map.
 */
package com.com.homelink.newlink.libbase.net.server;

import com.com.homelink.newlink.libbase.util.UrlSchemeUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理请求的call
 */
public class CallManager {

    private Map<String, HttpCall> mHttpCalls;

    /**
     * 添加并管理一个Call
     */
    public <T> HttpCall<T> addCall(HttpCall<T> httpCall) {
        // A call that is already cancelled is returned untouched and never registered.
        if (!httpCall.isCanceled()) {
            synchronized (this) {
                // The map is created lazily under the lock, so clear does nothing before the first
                // registration.
                if (mHttpCalls == null) {
                    mHttpCalls = new HashMap<>();
                }
                String url = httpCall.request().url().toString();
                HttpCall oldHttpCall = mHttpCalls.get(UrlSchemeUtil.getAction(url));
                if (oldHttpCall != null) {
                    oldHttpCall.cancel();
                    mHttpCalls.remove(oldHttpCall);
                }
                mHttpCalls.put(UrlSchemeUtil.getAction(url), httpCall);
            }
        }
        return httpCall;
    }

    public synchronized void clear() {
        if (mHttpCalls != null) {
            Collection<HttpCall> calls = mHttpCalls.values();
            for (HttpCall call :
                    calls) {
                call.cancel();
            }
            mHttpCalls.clear();
        }
    }
}
