/*
 * Collects HTTP calls registered by an activity and, when doOnDestroy runs, cancels every non-null
 * call not already cancelled; the list is never cleared, so calls remain referenced afterwards.
 */
package com.cydetec.alliance.common.base.plugin;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

public class HttpLifeManager {

    List<HttpCall> mHttpCalls = new ArrayList<>();

    void addCall(HttpCall call) {
        mHttpCalls.add(call);
    }

    void doOnDestroy() {
        if (mHttpCalls != null) {
            for (HttpCall call : mHttpCalls) {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }
    }
}
