/*
 * Reads the current IMParam from IMManager on every request and sets the ucid, Authorization and
 * app-id headers from it. The interceptor also sets User-Agent, while getIMHeaderParams builds
 * only the first three, as a map. Null fields are skipped, and with no IMParam the request goes
 * out unchanged.
 */
package com.cydetec.sdk.im.net.api;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.param.IMParam;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the signed-in user's IM identity to every IM API request.
 */
public class IMHeaderInterceptor implements Interceptor {
    /** The IM identity headers for a request (also used for image downloads). */
    public java.util.Map<String, String> getIMHeaderParams(Request request) {
        // The request argument is not read; the map depends only on the current IMParam.
        java.util.Map<String, String> headers = new java.util.HashMap<>();
        IMParam param = IMManager.getInstance().getIMParam();
        if (param != null) {
            if (param.ucid != null) {
                headers.put("ucid", param.ucid);
            }
            if (param.token != null) {
                headers.put("Authorization", param.token);
            }
            if (param.appId != null) {
                headers.put("app-id", param.appId);
            }
        }
        return headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // IMParam is read per request, so a changed IMParam takes effect on the next call without
        // rebuilding the client.
        IMParam param = IMManager.getInstance().getIMParam();
        if (param != null) {
            if (param.ucid != null) {
                // header() replaces any existing value of that name rather than adding a second
                // one.
                builder.header("ucid", param.ucid);
            }
            if (param.token != null) {
                builder.header("Authorization", param.token);
            }
            if (param.appId != null) {
                builder.header("app-id", param.appId);
            }
            if (param.ua != null) {
                builder.header("User-Agent", param.ua);
            }
        }
        return chain.proceed(builder.build());
    }
}
